/* Stand-in for the bundled UI toolkit (not the original): a width and height (a widget's preferred size). */
package unnamed;

public final class ItemRenderer {
    public int width, height;

    public ItemRenderer(int w, int h) { width = w; height = h; }
}
