/* Stand-in for the bundled UI toolkit (not the original): tabs: a row of tab titles over the selected tab's panel; LEFT/RIGHT or a tap on a title switch tabs. */
package unnamed;

import java.util.Vector;

public class TabPanel extends ContainerPanel {
    private final Vector titles = new Vector(), panels = new Vector();
    private int selected = -1;

    public TabPanel() { super(new BorderLayoutPolicy()); setScrollable(true); } // its tab panels scroll, not the form

    public void addTab(String title, ContainerPanel panel) {
        titles.addElement(title);
        panels.addElement(panel);
        panel.setScrollable(true);
        if (selected < 0) setSelectedIndex(0);
    }

    public int getSelectedIndex() { return selected; }

    public void setSelectedIndex(int i) {
        if (i < 0 || i >= panels.size() || i == selected) return;
        selected = i;
        removeAll();
        addComponent("Center", (Widget) panels.elementAt(i));
        PopupDialog f = getForm();
        if (f != null) { f.setFocused(null); f.initFocus(); }
        revalidate();
    }

    private Style tabStyle(boolean sel) {
        Style s = ThemeManager.getInstance().getComponentStyle("Tab");
        if (sel) s.setBgColor(0xFFFFFF);
        return s;
    }

    private int headerH() { return tabStyle(false).getFont().getHeight() + 6; }

    int insetTop() { return super.insetTop() + headerH(); }

    /** Left edge of tab i (shifted so the selected tab is visible). */
    private int tabX(int i) {
        Font f = tabStyle(false).getFont();
        int x = 0, shift = 0;
        for (int j = 0; j <= selected; j++) shift += f.textWidth((String) titles.elementAt(j)) + 8;
        shift = Math.max(0, shift - w);
        for (int j = 0; j < i; j++) x += f.textWidth((String) titles.elementAt(j)) + 8;
        return x - shift;
    }

    public void paint(DrawContext c) {
        super.paint(c);
        int top = super.insetTop(), hh = headerH();
        for (int i = 0; i < titles.size(); i++) {
            Style s = tabStyle(i == selected);
            String t = (String) titles.elementAt(i);
            int x = tabX(i), tw = s.getFont().textWidth(t) + 8;
            c.fill(x, top + (i == selected ? 0 : 2), tw, hh, s.getBgColor(), 255);
            c.g.setColor(0x808080);
            c.g.drawRect(x, top + (i == selected ? 0 : 2), tw - 1, hh - 1);
            c.drawText(t, x + 4, top + 3, s);
        }
        c.g.setColor(0x808080);
        c.g.drawLine(0, top + hh - 1, w, top + hh - 1);
    }

    boolean sideKey(int gameAction) {
        int n = selected + (gameAction == javax.microedition.lcdui.Canvas.LEFT ? -1 : 1);
        setSelectedIndex((n + panels.size()) % Math.max(1, panels.size()));
        return true;
    }

    public void pointerReleased(int px, int py) {
        int lx = px - getAbsoluteX();
        if (py - getAbsoluteY() >= insetTop()) return;
        for (int i = titles.size() - 1; i >= 0; i--) if (lx >= tabX(i)) { setSelectedIndex(i); return; }
    }
}
