/* Stand-in for the bundled UI toolkit (not the original): a list showing an ItemList's rows through a renderer; UP/DOWN move the selection
   (kept in the model), the list scrolls to keep it in view. */
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;

public class ItemListView extends Widget implements RangeListener, ListChangeListener {
    private ItemList model;
    private ListItemRenderer renderer;
    private final Vector targets = new Vector();
    private int top;

    public ItemListView(ItemList model) {
        setStyleName("List");
        setFocusable(true);
        setModel(model);
    }

    /** The list keeps its look when focused; the selected row shows it. */
    public Style getActiveStyle() { return getStyle(); }

    public void setModel(ItemList m) {
        if (model != null) { model.removeObserver(this); model.removeListener(this); }
        model = m;
        m.addObserver(this);
        m.addListener(this);
        top = 0;
        revalidate();
    }

    public ItemList getModel() { return model; }

    public void setRenderer(ListItemRenderer r) { renderer = r; revalidate(); }

    private ListItemRenderer renderer() {
        if (renderer == null) renderer = new NumberField(false);
        return renderer;
    }

    public int getSelectedIndex() { return model.getSelectedIndex(); }

    public void setSelectedIndex(int i) { model.setSelectedIndex(i); }

    /** The list always scrolls to the selection. */
    public void setSelectedIndex(int i, boolean scroll) { setSelectedIndex(i); }

    public Object getSelectedValue() { return model.getItem(getSelectedIndex()); }

    /** Told (UiActionEvent, source this list) on FIRE (OptionGroup: on a change of the choice). */
    public void addActionTarget(ActionTarget t) { targets.addElement(t); }

    void fire() {
        UiActionEvent e = new UiActionEvent(this);
        for (int i = 0; i < targets.size(); i++) ((ActionTarget) targets.elementAt(i)).actionPerformed(e);
    }

    public void onRangeChanged(int from, int to) { onItemChanged(from, to); }

    /** The selection moved (the model tells it): the renderer is told, the list repaints. */
    public void onItemChanged(int from, int to) {
        renderer().selectionChanged(from, to);
        repaint();
    }

    public void listChanged(int type, int index) { revalidate(); }

    public boolean wantsKey(int ga) {
        int s = getSelectedIndex();
        return ga == Canvas.UP && s > 0 || ga == Canvas.DOWN && s < model.getCount() - 1;
    }

    public void handleKey(int keyCode) { handleInput(keyCode, Environment.getInstance().getGameAction(keyCode)); }

    /** A key on the focused list: UP/DOWN move the selection, FIRE fires the ActionTargets. */
    public void handleInput(int keyCode, int gameAction) {
        int s = getSelectedIndex();
        if (gameAction == Canvas.UP && s > 0) setSelectedIndex(s - 1);
        else if (gameAction == Canvas.DOWN && s < model.getCount() - 1) setSelectedIndex(s + 1);
        else if (gameAction == Canvas.FIRE) fire();
    }

    public void pointerReleased(int px, int py) {
        int y = getAbsoluteY() + insetTop();
        for (int i = top; i < model.getCount() && y < getAbsoluteY() + h; i++) {
            y += row(i).getPreferredH();
            if (py < y) { setSelectedIndex(i); return; }
        }
    }

    private Widget row(int i) { return (Widget) renderer().getListItem(this, model.getItem(i), i, i == getSelectedIndex()); }

    /** All rows, but not taller than three quarters of the screen (the list scrolls itself). */
    protected ItemRenderer createView() {
        int pw = 0, ph = 0, max = Environment.getInstance().getDisplayHeight() * 3 / 4;
        for (int i = 0; i < model.getCount() && ph < max; i++) {
            ItemRenderer d = row(i).getPreferredSize();
            pw = Math.max(pw, d.width);
            ph += d.height;
        }
        return new ItemRenderer(pw, Math.min(ph, max));
    }

    public void paint(DrawContext c) {
        int n = model.getCount(), s = getSelectedIndex(), room = h - insetTop() - insetBottom(), rw = w - insetLeft() - insetRight();
        if (s >= 0 && s < top) top = s;
        if (top >= n) top = Math.max(0, n - 1);
        while (s > top) {
            int sum = 0;
            for (int i = top; i <= s; i++) sum += row(i).getPreferredH();
            if (sum <= room) break;
            top++;
        }
        int y = insetTop(), i = top;
        for (; i < n && y < insetTop() + room; i++) {
            Widget r = row(i);
            r.setGeometry(insetLeft(), y, rw, r.getPreferredH());
            if (r instanceof ContainerPanel) ((ContainerPanel) r).doLayout();
            r.paintTree(c);
            y += r.h;
        }
        if (top > 0 || i < n || y > insetTop() + room) { // scroll mark
            c.g.setColor(0x808080);
            c.g.fillRect(w - 2, top * h / n, 2, Math.max(4, h / n));
        }
    }
}
