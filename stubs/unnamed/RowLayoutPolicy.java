/* Stand-in for the bundled UI toolkit (not the original): the name some callers use for BoxLayoutPolicy (2 = rows top to bottom). */
package unnamed;

public class RowLayoutPolicy extends BoxLayoutPolicy {
    public RowLayoutPolicy(int axis) { super(axis); }
}
