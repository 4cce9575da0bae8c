/* Stand-in for the bundled UI toolkit (not the original): a label with an icon that can animate (advance() is its animation step). */
package unnamed;

public class IconLabel extends TextLabel {
    public IconLabel(String text) { super(text); }

    /** One animation step; true when the look changed. */
    public boolean advance() { return false; }

    public boolean needsRepaint() { return advance(); }
}
