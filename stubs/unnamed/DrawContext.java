/* Stand-in for the bundled UI toolkit (not the original): what widgets paint on: the MIDP Graphics plus helpers. */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class DrawContext {
    /** The MIDP graphics, translated so (0,0) is the painted widget's top-left. */
    public final Graphics g;

    DrawContext(Graphics g) { this.g = g; }

    public void setFont(Font f) { g.setFont(Backend.lcd(f == null ? null : f.getHandle())); }

    /** Draws text with the style's font and colour, top-left at (x, y). */
    public void drawText(String s, int x, int y, Style st) {
        if (s == null) return;
        setFont(st.getFont());
        g.setColor(st.getFgColor());
        g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /** Fills a rectangle; alpha below 255 is blended with white. */
    public void fill(int x, int y, int w, int h, int rgb, int alpha) {
        if (alpha <= 0) return;
        if (alpha < 255) {
            int r = ((rgb >> 16 & 255) * alpha + 255 * (255 - alpha)) / 255;
            int gr = ((rgb >> 8 & 255) * alpha + 255 * (255 - alpha)) / 255;
            int b = ((rgb & 255) * alpha + 255 * (255 - alpha)) / 255;
            rgb = r << 16 | gr << 8 | b;
        }
        g.setColor(rgb);
        g.fillRect(x, y, w, h);
    }

    public void drawImage(FontData img, int x, int y) {
        if (img != null && img.image != null) g.drawImage(img.image, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
