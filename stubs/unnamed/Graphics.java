/* Stand-in for the bundled UI toolkit (not the original): the drawing target Font.drawChars names; MenuForm hands it the calculator input table to release. */
package unnamed;

import java.util.Hashtable;

public final class Graphics {
    /** Releases a table that is no longer needed. */
    public static void release(Hashtable table) { if (table != null) table.clear(); }
}
