/* Stand-in for the bundled UI toolkit (not the original): base of the layouts: places a panel's children in its inner area. */
package unnamed;

public abstract class LayoutPolicy {
    LayoutStyle frame;
    int[] pad = {0, 0, 0, 0}; // top, bottom, left, right

    /** A frame line drawn around the panel. */
    public void setStyle(LayoutStyle s) { frame = s; }

    /** Extra space around the children. */
    public void setPadding(int top, int bottom, int left, int right) { pad = new int[] {top, bottom, left, right}; }

    /** Sets each child's bounds inside the area (x, y, w, h) of panel p. */
    abstract void layout(ContainerPanel p, int x, int y, int w, int h);

    /** The children's preferred extent (without the panel's insets). */
    abstract ItemRenderer preferredSize(ContainerPanel p);

    static int pw(Widget c) { return c.getPreferredW(); }

    static int ph(Widget c) { return c.getPreferredH(); }
}
