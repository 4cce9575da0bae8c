/* Stand-in for the bundled UI toolkit (not the original): a full-screen form: title, content (the form itself is its content pane), soft-key commands, focus, animations. */
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;

public class PopupDialog extends ContainerPanel implements Page {
    private String title;
    final Vector commands = new Vector();
    private final Vector targets = new Vector();
    private final Vector formListeners = new Vector();
    private final Vector animations = new Vector();
    Command backCommand;
    private Widget focused;

    /** back: a command (e.g. "Назад") doing its own actionPerformed when chosen. */
    public PopupDialog(String title, Command back) {
        this.title = title;
        setStyleName("Form");
        setScrollable(true);
        if (back != null) { backCommand = back; addCommand(back, null); }
    }

    public String getTitle() { return title; }

    public void setTitle(String t) { title = t; repaint(); }

    public ContainerPanel getContentPane() { return this; }

    public void show() { Environment.getInstance().setCurrent(this); }

    public boolean isShown() { return Environment.getInstance().getCurrent() == this; }

    public void refresh() { revalidate(); }

    /** Adds a soft-key command once; when chosen its actionPerformed runs, then the target's. */
    public void addCommand(Command c, ActionTarget target) {
        if (commands.contains(c)) return;
        commands.addElement(c);
        targets.addElement(target == null ? (Object) "" : target);
        if (isShown()) Environment.getInstance().updateSoftKeys();
    }

    public void removeCommand(Command c) {
        int i = commands.indexOf(c);
        if (i < 0) return;
        commands.removeElementAt(i);
        targets.removeElementAt(i);
        if (isShown()) Environment.getInstance().updateSoftKeys();
    }

    void commandChosen(Command c) {
        int i = commands.indexOf(c);
        UiActionEvent e = new UiActionEvent(c, c);
        c.actionPerformed(e);
        if (i >= 0 && targets.elementAt(i) instanceof ActionTarget) ((ActionTarget) targets.elementAt(i)).actionPerformed(e);
    }

    boolean isModal() { return false; }

    /** refresh() is called when the screen size changes, before the new layout. */
    public void addFormListener(FormListener l) { formListeners.addElement(l); }

    void sizeChanged() { for (int i = 0; i < formListeners.size(); i++) ((FormListener) formListeners.elementAt(i)).refresh(); }

    /** needsRepaint() is polled about every 50 ms while the form is shown. */
    public void registerAnimation(Animated a) { if (!animations.contains(a)) animations.addElement(a); }

    public void registerAnimation(SelectionListener a) { registerAnimation((Animated) a); }

    public void deregisterAnimation(Animated a) { animations.removeElement(a); }

    boolean animate() {
        boolean r = false;
        for (int i = 0; i < animations.size(); i++) r |= ((Animated) animations.elementAt(i)).needsRepaint();
        return r;
    }

    public Widget getFocused() { return focused != null && focused.getForm() == this ? focused : null; }

    /** Focuses w (null: none) and scrolls it into view. */
    public void setFocused(Widget w) {
        Widget old = focused;
        focused = w;
        if (old != null && old != w) old.setFocus(false);
        if (w != null && old != w) w.setFocus(true);
        scrollToFocus();
    }

    void initFocus() {
        if (getFocused() != null) return;
        Vector v = new Vector();
        collectFocusable(v);
        if (!v.isEmpty()) setFocused((Widget) v.elementAt(0));
    }

    /** Scrolls the panels around the focused widget to show it. */
    void scrollToFocus() {
        Widget f = getFocused();
        if (f == null) return;
        for (ContainerPanel p = f.parent; p != null; p = p.parent) {
            if (!p.scrollable) continue;
            int top = f.getAbsoluteY() - p.getAbsoluteY(), bottom = top + f.h;
            if (bottom > p.h) p.scrollBy(bottom - p.h);
            if (top < 0 || f.h > p.h) p.scrollBy(f.getAbsoluteY() - p.getAbsoluteY());
        }
        repaint();
    }

    void keyPressed(int code, int ga) {
        Widget f = getFocused();
        if (f != null && (ga == 0 || ga == Canvas.FIRE || f.wantsKey(ga))) { f.handleKey(code); return; }
        if (ga == Canvas.UP || ga == Canvas.DOWN) {
            int d = ga == Canvas.DOWN ? 1 : -1;
            Vector v = new Vector();
            collectFocusable(v);
            int i = f == null ? -1 : v.indexOf(f);
            int n = i < 0 ? (d > 0 ? 0 : v.size() - 1) : i + d;
            if (n >= 0 && n < v.size() && visibleEnough((Widget) v.elementAt(n))) setFocused((Widget) v.elementAt(n));
            else if (n < 0 && i == 0 && inTab(f)) setFocused(null); // UP off a tab's first field: LEFT/RIGHT then switch tabs
            else scrollPage(f, d);
        } else if (ga == Canvas.LEFT || ga == Canvas.RIGHT) {
            for (ContainerPanel p = f == null ? this : f.parent; p != null; p = p.parent) if (p.sideKey(ga)) return;
            sideKeyDeep(ga);
        } else if (f != null) f.handleKey(code);
    }

    private static boolean inTab(Widget w) { for (ContainerPanel p = w.parent; p != null; p = p.parent) if (p instanceof TabPanel) return true; return false; }

    /** A widget far out of view is reached by scrolling first (long texts stay readable). */
    private boolean visibleEnough(Widget w) {
        int y = w.getAbsoluteY();
        return y + w.h > getAbsoluteY() - h / 2 && y < getAbsoluteY() + h + h / 2;
    }

    private void scrollPage(Widget f, int d) {
        for (ContainerPanel p = f == null ? this : f.parent; p != null; p = p.parent) if (p.scrollable && p.scrollBy(d * p.h / 3)) { repaint(); return; }
        if (f == null) { scrollBy(d * h / 3); repaint(); }
    }

    void pointer(boolean pressed, int x, int y) {
        Widget w = widgetAt(x, y);
        if (w == null) return;
        if (pressed) {
            if (w.isFocusable()) setFocused(w);
            w.pointerPressed(x, y);
        } else w.pointerReleased(x, y);
        repaint();
    }
}
