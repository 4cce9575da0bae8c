/* Stand-in for the bundled UI toolkit (not the original): the look: default font, ticker speed, check box drawing and size. */
package unnamed;

public class ContentView {
    private final Font font = Font.create(0, 0, 8); // system face, plain, small

    public Font getDefaultFont() { return font; }

    /** Milliseconds per ticker step. */
    public int getTickerSpeed() { return 150; }

    private static int box(OptionCheckBox b) { return b.getStyle().getFont().getHeight() - 4; }

    public ItemRenderer getCheckBoxRenderer(OptionCheckBox b) {
        Font f = b.getStyle().getFont();
        return new ItemRenderer(box(b) + 4 + f.textWidth(b.getText()), f.getHeight());
    }

    /** A square with a tick when checked, then the text. */
    public void drawCheckBox(DrawContext c, OptionCheckBox b) {
        Style s = b.getActiveStyle();
        int n = box(b), x = s.getPadding(2), y = (b.getHeight() - n) / 2;
        c.fill(x, y, n, n, 0xFFFFFF, 255);
        c.g.setColor(s.getFgColor());
        c.g.drawRect(x, y, n - 1, n - 1);
        if (b.isChecked()) {
            c.g.drawLine(x + 2, y + n / 2, x + n / 2 - 1, y + n - 3);
            c.g.drawLine(x + n / 2 - 1, y + n - 3, x + n - 3, y + 2);
        }
        c.drawText(b.getText(), x + n + 4, (b.getHeight() - s.getFont().getHeight()) / 2, s);
    }

    /** The toggle-button look is drawn like the standard one here. */
    public void drawCustomCheckBox(DrawContext c, OptionCheckBox b) { drawCheckBox(c, b); }
}
