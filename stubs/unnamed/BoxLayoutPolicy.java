/* Stand-in for the bundled UI toolkit (not the original): layout in one line: axis 2 = top to bottom at preferred heights, 1 = left to right at preferred widths. */
package unnamed;

public class BoxLayoutPolicy extends LayoutPolicy {
    private final boolean vertical;

    public BoxLayoutPolicy(int axis) { vertical = axis == 2; }

    void layout(ContainerPanel p, int x, int y, int w, int h) {
        int pos = 0;
        for (int i = 0; i < p.getComponentCount(); i++) {
            Widget c = p.getComponentAt(i);
            if (vertical) { int ch = ph(c); c.setGeometry(x, y + pos, w, ch); pos += ch; }
            else { int cw = pw(c); c.setGeometry(x + pos, y, cw, h); pos += cw; }
        }
    }

    ItemRenderer preferredSize(ContainerPanel p) {
        int a = 0, b = 0;
        for (int i = 0; i < p.getComponentCount(); i++) {
            ItemRenderer r = p.getComponentAt(i).getPreferredSize();
            if (vertical) { a = Math.max(a, r.width); b += r.height; } else { a += r.width; b = Math.max(b, r.height); }
        }
        return new ItemRenderer(a, b);
    }
}
