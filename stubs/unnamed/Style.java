/* Stand-in for the bundled UI toolkit (not the original): colours, transparency, font, border, padding and alignment of a widget. */
package unnamed;

public class Style {
    public static final int LEFT = 1, RIGHT = 3, CENTER = 4;
    private int bgColor = 0xFFFFFF, bgTransparency, fgColor, align = LEFT;
    private Font font;
    private Borders border;
    private int[] pad = {1, 1, 1, 1}; // top, bottom, left, right

    public Style() {
    }

    public Style(Style s) {
        bgColor = s.bgColor; bgTransparency = s.bgTransparency; fgColor = s.fgColor; align = s.align;
        font = s.font; border = s.border; pad = new int[] {s.pad[0], s.pad[1], s.pad[2], s.pad[3]};
    }

    public void setAlignment(int a) { align = a; }

    public int getAlignment() { return align; }

    public void setBgColor(int c) { bgColor = c; }

    public int getBgColor() { return bgColor; }

    /** 0 = no background, 255 = opaque. */
    public void setBgTransparency(int t) { bgTransparency = t; }

    public int getBgTransparency() { return bgTransparency; }

    public void setFgColor(int c) { fgColor = c; }

    public int getFgColor() { return fgColor; }

    public void setFont(Font f) { font = f; }

    public Font getFont() { return font != null ? font : ThemeManager.getInstance().getContentView().getDefaultFont(); }

    public void setBorder(Borders b) { border = b; }

    public Borders getBorder() { return border; }

    public void setPadding(int p) { setPadding(p, p, p, p); }

    public void setPadding(int top, int bottom, int left, int right) { pad = new int[] {top, bottom, left, right}; }

    /** side: 0 top, 1 bottom, 2 left, 3 right. */
    public int getPadding(int side) { return pad[side]; }
}
