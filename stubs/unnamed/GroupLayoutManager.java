/* Stand-in for the bundled UI toolkit (not the original): group layout: a horizontal and a vertical group of sequential/parallel groups place each component on both axes. */
package unnamed;

public class GroupLayoutManager extends LayoutPolicy {
    final ContainerPanel host;
    boolean autoGaps;
    private SequentialLayoutGroup horizontal, vertical;

    /** Components added to this layout's groups are added to host. */
    public GroupLayoutManager(ContainerPanel host) { this.host = host; }

    public SequentialLayoutGroup createSequentialGroup() { return new SequentialLayoutGroup(this); }

    public ParallelLayoutGroup createParallelGroup() { return new ParallelLayoutGroup(this); }

    /** Puts a small gap between neighbours in sequential groups. */
    public void setAutoCreateGaps(boolean on) { autoGaps = on; }

    public void setHorizontalGroup(SequentialLayoutGroup g) { horizontal = g; }

    public void setVerticalGroup(SequentialLayoutGroup g) { vertical = g; }

    void layout(ContainerPanel p, int x, int y, int w, int h) {
        if (horizontal != null) horizontal.place(0, x, w);
        if (vertical != null) vertical.place(1, y, h);
    }

    ItemRenderer preferredSize(ContainerPanel p) {
        return new ItemRenderer(horizontal == null ? 0 : horizontal.sizes(0)[1], vertical == null ? 0 : vertical.sizes(1)[1]);
    }
}
