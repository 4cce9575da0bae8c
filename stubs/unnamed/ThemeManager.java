/* Stand-in for the bundled UI toolkit (not the original): the theme: named component styles, theme constants and the look (ContentView). */
package unnamed;

import java.util.Hashtable;

public class ThemeManager {
    private static ThemeManager instance;
    private final Hashtable theme = new Hashtable();
    private ContentView view;

    ThemeManager() {
        Style d = new Style();
        theme.put("", d);
        put("Container", -1, 0, 0, null, 0);
        put("Form", 0xFFFFFF, 0, 1, null, 0);
        put("Title", 0x1F3F7F, 0xFFFFFF, 2, null, Style.CENTER);
        put("Button", 0xE0E0E0, 0, 2, Borders.createBorder(1, 0x808080), Style.CENTER);
        put("ArrowButton", 0xE0E0E0, 0, 1, Borders.createBorder(1, 0x808080), Style.CENTER);
        put("TextField", 0xFFFFFF, 0, 2, Borders.createBorder(1, 0x808080), 0);
        put("TextArea", 0xFFFFFF, 0, 2, Borders.createBorder(1, 0x808080), 0);
        put("Tab", 0xD0D8E8, 0, 2, Borders.createBorder(1, 0x808080), Style.CENTER);
        theme.put("checkBoxOppositeSideBool", Boolean.FALSE);
    }

    private void put(String name, int bg, int fg, int pad, Borders b, int align) {
        Style s = new Style();
        if (bg >= 0) { s.setBgColor(bg); s.setBgTransparency(255); }
        s.setFgColor(fg);
        s.setPadding(pad);
        s.setBorder(b);
        if (align != 0) s.setAlignment(align);
        theme.put(name, s);
    }

    public static ThemeManager getInstance() {
        if (instance == null) instance = new ThemeManager();
        return instance;
    }

    /** A fresh copy of the named style (the default style for unknown names). */
    public Style getComponentStyle(String name) {
        Object s = theme.get(name);
        return new Style(s instanceof Style ? (Style) s : (Style) theme.get(""));
    }

    /** The focused variant: the same with a light blue background (text fields keep theirs, with a blue border). */
    public Style getSelectedStyle(String name) {
        Style s = getComponentStyle(name);
        if (s.getBorder() != null && s.getBgColor() == 0xFFFFFF) s.setBorder(Borders.createBorder(2, 0x2050C0));
        else { s.setBgColor(0xB8D4FF); s.setBgTransparency(255); }
        return s;
    }

    public Boolean getThemeBoolean(String key) { return (Boolean) theme.get(key); }

    public ContentView getContentView() {
        if (view == null) view = new ContentView();
        return view;
    }

    public ContentView getLookAndFeel() { return getContentView(); }
}
