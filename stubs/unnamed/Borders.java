/* Stand-in for the bundled UI toolkit (not the original): a line border of a thickness and colour. */
package unnamed;

public class Borders {
    final int thickness, color;

    Borders(int thickness, int color) { this.thickness = thickness; this.color = color; }

    public static Borders createBorder(int thickness) { return new Borders(thickness, 0x808080); }

    public static Borders createBorder(int thickness, int color) { return new Borders(thickness, color); }

    void paint(DrawContext c, int w, int h) {
        c.g.setColor(color);
        for (int i = 0; i < thickness; i++) c.g.drawRect(i, i, w - 1 - 2 * i, h - 1 - 2 * i);
    }
}
