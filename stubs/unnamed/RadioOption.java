/* Stand-in for the bundled UI toolkit (not the original): a radio button: a circle and text; pressing selects it and clears the others of its group. */
package unnamed;

public class RadioOption extends ButtonBase {
    private boolean selected;
    RadioGroup group;

    public RadioOption(String text) {
        super(text);
        setStyleName("RadioButton");
    }

    public boolean isChecked() { return selected; }

    public void setSelected(boolean b) {
        selected = b;
        if (b && group != null) group.selected(this);
        repaint();
    }

    public void setBounds(int x, int y) {
        setSelected(true);
        super.setBounds(x, y);
    }

    int getIconWidth() { return getStyle().getFont().getHeight() - 4; }

    int getGap() { return 4; }

    public void handleAction(DrawContext c) {
        super.handleAction(c);
        int n = getIconWidth(), x = insetLeft(), y = (h - n) / 2;
        c.g.setColor(getActiveStyle().getFgColor());
        c.g.drawArc(x, y, n - 1, n - 1, 0, 360);
        if (selected) c.g.fillArc(x + 3, y + 3, n - 6, n - 6, 0, 360);
    }
}
