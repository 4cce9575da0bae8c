/* Stand-in for the bundled UI toolkit (not the original): the base widget: bounds, style, focus, preferred size, painting, key and pointer hooks. */
package unnamed;

public class Widget extends UiComponent implements Animated {
    /** Bounds; x and y are relative to the parent's top-left (before the parent's scrolling). */
    int x, y, w, h;
    ContainerPanel parent;
    private Style style, selStyle;
    private String styleName = "";
    private boolean focusable, focused;
    private int prefW = -1;

    public Widget() { setStyleName(""); }

    public int getHeight() { return h; }

    public void setGeometry(int x, int y, int w, int h) { this.x = x; this.y = y; this.w = w; this.h = h; }

    public int getAbsoluteX() { return parent == null ? x : parent.getAbsoluteX() + x - parent.scrollX; }

    public int getAbsoluteY() { return parent == null ? y : parent.getAbsoluteY() + y - parent.scrollY; }

    public ContainerPanel getParent() { return parent; }

    /** The form this widget is shown in, or null. */
    public PopupDialog getForm() {
        Widget p = this;
        while (p != null && !(p instanceof PopupDialog)) p = p.parent;
        return (PopupDialog) p;
    }

    // ---- style
    public Style getStyle() { return style; }

    /** The style used while the widget has the focus. */
    public Style getSelectedStyle() { return selStyle; }

    /** The style to paint with now. */
    public Style getActiveStyle() { return focused ? selStyle : style; }

    /** Takes copies of the theme's styles of this name ("Button", "Label", "TextField"...). */
    public void setStyleName(String name) {
        styleName = name;
        style = ThemeManager.getInstance().getComponentStyle(name);
        selStyle = ThemeManager.getInstance().getSelectedStyle(name);
    }

    public void reloadSettings() { setStyleName(styleName); }

    // ---- size
    /** Content size without padding and border (subclasses override it). */
    protected ItemRenderer createView() { return new ItemRenderer(0, 0); }

    public ItemRenderer getPreferredSize() {
        ItemRenderer d = createView();
        Style s = style;
        int b = s.getBorder() == null ? 0 : 2 * s.getBorder().thickness;
        return new ItemRenderer(prefW >= 0 ? prefW : d.width + s.getPadding(2) + s.getPadding(3) + b,
            d.height + s.getPadding(0) + s.getPadding(1) + b);
    }

    public int getPreferredW() { return getPreferredSize().width; }

    public int getPreferredH() { return getPreferredSize().height; }

    public void setPreferredWidth(int w) { prefW = w; }

    /** Inner area offsets: padding plus border. */
    int insetTop() { return style.getPadding(0) + bw(); }

    int insetBottom() { return style.getPadding(1) + bw(); }

    int insetLeft() { return style.getPadding(2) + bw(); }

    int insetRight() { return style.getPadding(3) + bw(); }

    private int bw() { return style.getBorder() == null ? 0 : style.getBorder().thickness; }

    // ---- focus
    public void setFocusable(boolean f) { focusable = f; }

    public boolean isFocusable() { return focusable; }

    public boolean hasFocus() { return focused; }

    /** True while the focus is in the panel holding this widget (e.g. the menu row the user is on). */
    boolean focusInParent() {
        PopupDialog f = getForm();
        for (Widget w = f == null ? null : f.getFocused(); w != null && parent != null; w = w.getParent()) if (w == parent) return true;
        return false;
    }

    public void requestFocus() {
        PopupDialog f = getForm();
        if (f != null) f.setFocused(this);
    }

    void setFocus(boolean f) { focused = f; if (f) onFocusGained(); else onFocusLost(); repaint(); }

    void onFocusGained() { }

    void onFocusLost() { }

    // ---- painting
    /** Paints the content in local coordinates (0,0 = own top-left); background and border are done. */
    public void paint(DrawContext c) { }

    /** Background, paint(), border, clipped; the origin is the parent's top-left. */
    void paintTree(DrawContext c) {
        javax.microedition.lcdui.Graphics g = c.g;
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        g.clipRect(x, y, w, h);
        if (g.getClipWidth() > 0 && g.getClipHeight() > 0) {
            g.translate(x, y);
            Style s = getActiveStyle();
            c.fill(0, 0, w, h, s.getBgColor(), s.getBgTransparency());
            paint(c);
            if (s.getBorder() != null) s.getBorder().paint(c, w, h);
            g.translate(-x, -y);
        }
        g.setClip(cx, cy, cw, ch);
    }

    public void repaint() { Environment.getInstance().repaint(); }

    public void revalidate() { Environment.getInstance().revalidate(); }

    public boolean needsRepaint() { return false; }

    // ---- events
    /** A MIDP key code pressed or repeated while focused. */
    public void handleKey(int keyCode) { }

    /** True to take this arrow (game action) instead of the form moving the focus. */
    public boolean wantsKey(int gameAction) { return false; }

    /** Pointer events on this widget, in screen coordinates. */
    public void pointerPressed(int x, int y) { }

    public void pointerReleased(int x, int y) { }

    /** The form holding this widget was shown / left. */
    protected void onShow() { }

    protected void onHide() { }

    // ---- tree helpers
    void showTree(boolean shown) { if (shown) onShow(); else onHide(); }

    void collectFocusable(java.util.Vector v) { if (focusable) v.addElement(this); }

    /** The deepest widget at a screen point, or null. */
    Widget widgetAt(int ax, int ay) {
        int x0 = getAbsoluteX(), y0 = getAbsoluteY();
        return ax >= x0 && ay >= y0 && ax < x0 + w && ay < y0 + h ? this : null;
    }

    protected String describe() { return getClass().getName() + "[" + x + "," + y + "," + w + "x" + h + "]"; }
}
