/* Stand-in for the bundled UI toolkit (not the original): a widget holding children placed by a layout, optionally scrolling vertically. */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class ContainerPanel extends Widget {
    final Vector items = new Vector();
    final Hashtable constraints = new Hashtable();
    LayoutPolicy layout;
    boolean scrollable;
    int scrollX, scrollY, contentH;

    public ContainerPanel() { this(new BoxLayoutPolicy(2)); }

    public ContainerPanel(LayoutPolicy layout) { this.layout = layout; setStyleName("Container"); }

    // ---- layout
    public void setLayout(LayoutPolicy l) { layout = l; }

    public LayoutPolicy getLayout() { return layout; }

    public void setScrollable(boolean s) { scrollable = s; }

    public void setBorder(boolean on) { getStyle().setBorder(on ? Borders.createBorder(1) : null); }

    // ---- children
    /** Adds a child; constraint: a BorderLayoutPolicy place ("North", "Center"...) or null. */
    public void addComponent(Object constraint, Widget w) {
        if (w.parent != null) w.parent.removeComponent(w);
        if (constraint != null) {
            Widget old = childAt(constraint);
            if (old != null) removeComponent(old);
            constraints.put(w, constraint);
        }
        items.addElement(w);
        w.parent = this;
    }

    public void addComponent(Widget w) { addComponent(null, w); }

    public void add(String where, Widget w) { addComponent(where, w); }

    public void placeComponent(String where, Widget w) { addComponent(where, w); }

    public void addItem(String where, Widget w) { addComponent(where, w); }

    public void addItem(Widget w) { addComponent(null, w); }

    public void removeComponent(Widget w) {
        if (w.hasFocus()) { PopupDialog f = getForm(); if (f != null) f.setFocused(null); }
        items.removeElement(w);
        constraints.remove(w);
        w.parent = null;
    }

    public void removeAll() { while (!items.isEmpty()) removeComponent((Widget) items.lastElement()); scrollY = 0; }

    /** Puts next where old was; the transition is ignored. */
    public void replace(Widget old, Widget next, Object transition) {
        int i = items.indexOf(old);
        if (i < 0) return;
        Object c = constraints.get(old);
        removeComponent(old);
        if (next.parent != null) next.parent.removeComponent(next);
        items.insertElementAt(next, i);
        next.parent = this;
        if (c != null) constraints.put(next, c);
    }

    public boolean contains(Widget w) {
        for (Widget p = w == null ? null : w.parent; p != null; p = p.parent) if (p == this) return true;
        return false;
    }

    public int getComponentCount() { return items.size(); }

    public Widget getComponentAt(int i) { return (Widget) items.elementAt(i); }

    Widget childAt(Object constraint) {
        for (int i = items.size() - 1; i >= 0; i--) if (constraint.equals(constraints.get(items.elementAt(i)))) return (Widget) items.elementAt(i);
        return null;
    }

    // ---- size and layout
    int insetTop() { return super.insetTop() + layout.pad[0]; }

    int insetBottom() { return super.insetBottom() + layout.pad[1]; }

    int insetLeft() { return super.insetLeft() + layout.pad[2]; }

    int insetRight() { return super.insetRight() + layout.pad[3]; }

    protected ItemRenderer createView() {
        ItemRenderer d = layout.preferredSize(this);
        return new ItemRenderer(d.width + layout.pad[2] + layout.pad[3], d.height + layout.pad[0] + layout.pad[1]);
    }

    /** Places the children, then theirs. A scrolling panel lays out at least at its preferred
     *  height, unless its BorderLayout Center scrolls itself (then that one scrolls). */
    void doLayout() {
        int top = insetTop(), left = insetLeft();
        int iw = w - left - insetRight(), ih = h - top - insetBottom();
        Widget c = layout instanceof BorderLayoutPolicy ? childAt("Center") : null;
        if (scrollable && !(c instanceof ContainerPanel && ((ContainerPanel) c).scrollable || c instanceof ItemListView)) ih = Math.max(ih, layout.preferredSize(this).height);
        contentH = ih + top + insetBottom();
        layout.layout(this, left, top, Math.max(0, iw), Math.max(0, ih));
        scrollBy(0);
        for (int i = 0; i < items.size(); i++) if (items.elementAt(i) instanceof ContainerPanel) ((ContainerPanel) items.elementAt(i)).doLayout();
    }

    /** Scrolls by d pixels; false if it could not move. */
    boolean scrollBy(int d) {
        int old = scrollY;
        scrollY = Math.max(0, Math.min(scrollY + d, contentH - h));
        return scrollY != old;
    }

    // ---- painting and events
    public void paint(DrawContext c) {
        c.g.translate(-scrollX, -scrollY);
        for (int i = 0; i < items.size(); i++) ((Widget) items.elementAt(i)).paintTree(c);
        c.g.translate(scrollX, scrollY);
        if (layout.frame != null) Borders.createBorder(layout.frame.width, layout.frame.color).paint(c, w, h);
        if (scrollable && contentH > h && h > 0) { // scroll indicator
            c.g.setColor(0x808080);
            c.g.fillRect(w - 2, scrollY * h / contentH, 2, Math.max(4, h * h / contentH));
        }
    }

    boolean sideKeyDeep(int gameAction) {
        if (sideKey(gameAction)) return true;
        for (int i = 0; i < items.size(); i++) if (items.elementAt(i) instanceof ContainerPanel && ((ContainerPanel) items.elementAt(i)).sideKeyDeep(gameAction)) return true;
        return false;
    }

    void showTree(boolean shown) {
        super.showTree(shown);
        for (int i = 0; i < items.size(); i++) ((Widget) items.elementAt(i)).showTree(shown);
    }

    void collectFocusable(Vector v) {
        super.collectFocusable(v);
        for (int i = 0; i < items.size(); i++) ((Widget) items.elementAt(i)).collectFocusable(v);
    }

    Widget widgetAt(int ax, int ay) {
        if (super.widgetAt(ax, ay) == null) return null;
        for (int i = items.size() - 1; i >= 0; i--) {
            Widget r = ((Widget) items.elementAt(i)).widgetAt(ax, ay);
            if (r != null) return r;
        }
        return this;
    }

    /** LEFT/RIGHT: a BorderLayout panel presses its West/East button (PageSelector's arrows). */
    boolean sideKey(int gameAction) {
        if (!(layout instanceof BorderLayoutPolicy)) return false;
        Widget b = childAt(gameAction == javax.microedition.lcdui.Canvas.LEFT ? "West" : "East");
        if (!(b instanceof ButtonBase)) return false;
        b.pointerReleased(b.getAbsoluteX(), b.getAbsoluteY());
        return true;
    }
}
