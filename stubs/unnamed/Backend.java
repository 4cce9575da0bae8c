/* Stand-in for the bundled UI toolkit (not the original): the MIDP Canvas the toolkit draws on; also its font support (handles are MIDP Fonts). */
package unnamed;

import javax.microedition.lcdui.Canvas;

public abstract class Backend extends Canvas {
    /** The MIDP font of a handle; null (Font.getDefault()) means the theme's default font. */
    static javax.microedition.lcdui.Font lcd(Object h) {
        if (h == null) h = ThemeManager.getInstance().getContentView().getDefaultFont().getHandle();
        return h instanceof javax.microedition.lcdui.Font ? (javax.microedition.lcdui.Font) h : javax.microedition.lcdui.Font.getDefaultFont();
    }

    public Object createFont(int face, int style, int size) { return javax.microedition.lcdui.Font.getFont(face, style, size); }

    public int charsWidth(Object h, char[] d, int off, int len) { return lcd(h).charsWidth(d, off, len); }

    public int stringWidth(Object h, String s) { return lcd(h).stringWidth(s); }

    public int charWidth(Object h, char c) { return lcd(h).charWidth(c); }

    public int getHeight(Object h) { return lcd(h).getHeight(); }

    public int getAscent(Object h) { return lcd(h).getBaselinePosition(); }

    public int getDescent(Object h) { return lcd(h).getHeight() - lcd(h).getBaselinePosition(); }

    public int getLeading(Object h) { return 0; }
}
