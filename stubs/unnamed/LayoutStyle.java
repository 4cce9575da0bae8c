/* Stand-in for the bundled UI toolkit (not the original): a frame line (width, colour) a layout draws around its panel. */
package unnamed;

public final class LayoutStyle {
    final int width, color;

    private LayoutStyle(int width, int color) { this.width = width; this.color = color; }

    public static LayoutStyle of(int width, int color) { return new LayoutStyle(width, color); }
}
