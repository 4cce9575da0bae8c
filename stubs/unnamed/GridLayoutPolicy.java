/* Stand-in for the bundled UI toolkit (not the original): layout in equal cells, row by row (rows grow if more children come). */
package unnamed;

public class GridLayoutPolicy extends LayoutPolicy {
    private final int rows, cols;

    public GridLayoutPolicy(int rows, int cols) { this.rows = rows; this.cols = cols; }

    private int rows(ContainerPanel p) { return Math.max(rows, (p.getComponentCount() + cols - 1) / cols); }

    void layout(ContainerPanel p, int x, int y, int w, int h) {
        int r = rows(p);
        for (int i = 0; i < p.getComponentCount(); i++) {
            int cx = i % cols, cy = i / cols;
            p.getComponentAt(i).setGeometry(x + cx * w / cols, y + cy * h / r, (cx + 1) * w / cols - cx * w / cols, (cy + 1) * h / r - cy * h / r);
        }
    }

    ItemRenderer preferredSize(ContainerPanel p) {
        int a = 0, b = 0;
        for (int i = 0; i < p.getComponentCount(); i++) {
            ItemRenderer d = p.getComponentAt(i).getPreferredSize();
            a = Math.max(a, d.width); b = Math.max(b, d.height);
        }
        return new ItemRenderer(a * cols, b * rows(p));
    }
}
