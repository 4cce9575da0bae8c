/* Stand-in for the bundled UI toolkit (not the original): a group of a group layout: items one after another on its axis (ParallelLayoutGroup: side by side). */
package unnamed;

import java.util.Vector;

public class SequentialLayoutGroup {
    static final int GAP = 2, HUGE = 32767;
    final GroupLayoutManager owner;
    final Vector items = new Vector(); // Widget, group or Integer (gap)
    final Vector limits = new Vector(); // int[] {min, pref, max} per item (-1 = the widget's preferred size)
    boolean parallel;

    SequentialLayoutGroup(GroupLayoutManager owner) { this.owner = owner; }

    /** Adds a component with min, preferred and max sizes (-1: its preferred size; a max of 32767 stretches). */
    public SequentialLayoutGroup addComponent(Widget w, int min, int pref, int max) {
        if (w.parent != owner.host) owner.host.addComponent(w);
        items.addElement(w);
        limits.addElement(new int[] {min, pref, max});
        return this;
    }

    public SequentialLayoutGroup addComponent(Widget w) { return addComponent(w, -1, -1, -1); }

    public SequentialLayoutGroup addGroup(SequentialLayoutGroup g) { items.addElement(g); limits.addElement(null); return this; }

    /** A gap of px pixels. */
    public SequentialLayoutGroup addGap(int px) { items.addElement(new Integer(px)); limits.addElement(null); return this; }

    /** {min, pref, max} of item i on an axis (0 horizontal, 1 vertical). */
    private int[] itemSizes(int i, int axis) {
        Object o = items.elementAt(i);
        if (o instanceof Integer) { int g = ((Integer) o).intValue(); return new int[] {g, g, g}; }
        if (o instanceof SequentialLayoutGroup) return ((SequentialLayoutGroup) o).sizes(axis);
        int[] l = (int[]) limits.elementAt(i);
        Widget w = (Widget) o;
        int p = l[1] >= 0 ? l[1] : axis == 0 ? w.getPreferredW() : w.getPreferredH();
        return new int[] {l[0] >= 0 ? Math.min(l[0], p) : p, p, l[2] >= 0 ? Math.max(l[2], p) : p};
    }

    private int gapBefore(int i) {
        return !parallel && owner.autoGaps && i > 0 && !(items.elementAt(i) instanceof Integer) && !(items.elementAt(i - 1) instanceof Integer) ? GAP : 0;
    }

    /** {min, pref, max} of the whole group. */
    int[] sizes(int axis) {
        int[] r = new int[3];
        for (int i = 0; i < items.size(); i++) {
            int[] s = itemSizes(i, axis);
            int g = gapBefore(i);
            for (int k = 0; k < 3; k++) r[k] = parallel ? Math.max(r[k], s[k]) : Math.min(HUGE, r[k] + s[k] + g);
        }
        return r;
    }

    /** Places the items on an axis over len pixels from pos; spare or missing room goes to stretchable ones. */
    void place(int axis, int pos, int len) {
        int n = items.size(), total = 0, room = 0;
        int[][] s = new int[n][];
        for (int i = 0; i < n; i++) {
            s[i] = itemSizes(i, axis);
            total += s[i][1] + gapBefore(i);
        }
        for (int i = 0; i < n; i++) room += len > total ? s[i][2] - s[i][1] : s[i][1] - s[i][0];
        int spare = len - total;
        for (int i = 0; i < n; i++) {
            int size;
            if (parallel) size = s[i][2] > s[i][1] ? Math.min(s[i][2], Math.max(s[i][0], len)) : Math.min(s[i][1], len);
            else {
                int flex = spare > 0 ? s[i][2] - s[i][1] : s[i][1] - s[i][0];
                size = s[i][1] + (room == 0 ? 0 : (int) ((long) spare * flex / room));
                size = spare > 0 ? Math.min(size, s[i][2]) : Math.max(size, s[i][0]);
                pos += gapBefore(i);
            }
            Object o = items.elementAt(i);
            if (o instanceof SequentialLayoutGroup) ((SequentialLayoutGroup) o).place(axis, pos, size);
            else if (o instanceof Widget) {
                Widget w = (Widget) o;
                if (axis == 0) { w.x = pos; w.w = size; } else { w.y = pos; w.h = size; }
            }
            if (!parallel) pos += size;
        }
    }
}
