/* Stand-in for the bundled UI toolkit (not the original): a choice field showing the selected item of its list between arrows; LEFT/RIGHT
   (FIRE: next) change it and tell its listeners. addRadio(RadioOption) also groups radio options (one selected), as MenuForm uses it. */
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;

public class OptionGroup extends ItemListView {
    private RadioGroup radios;

    public OptionGroup() { this(new ListModel(new Vector())); }

    public OptionGroup(ItemList model) {
        super(model);
        setStyleName("TextField");
    }

    public void addRadio(RadioOption r) {
        if (radios == null) radios = new RadioGroup();
        radios.add(r);
    }

    public void append(String item) { getModel().addItem(item); }

    public ItemList getItemList() { return getModel(); }

    public int size() { return getModel().getCount(); }

    /** Told (UiActionEvent, source this) when the user changes the choice. */
    public void setListener(ActionTarget t) { addActionTarget(t); }

    public Style getActiveStyle() { return hasFocus() ? getSelectedStyle() : getStyle(); }

    public boolean wantsKey(int ga) { return ga == Canvas.LEFT || ga == Canvas.RIGHT; }

    public void handleInput(int keyCode, int ga) {
        int n = size(), d = ga == Canvas.LEFT ? -1 : ga == Canvas.RIGHT || ga == Canvas.FIRE ? 1 : 0;
        if (n == 0 || d == 0) return;
        setSelectedIndex((getSelectedIndex() + d + n) % n);
        fire();
    }

    public void pointerReleased(int px, int py) { handleInput(0, px < getAbsoluteX() + w / 2 ? Canvas.LEFT : Canvas.RIGHT); }

    protected ItemRenderer createView() {
        Font f = getStyle().getFont();
        int pw = 0;
        for (int i = 0; i < size(); i++) pw = Math.max(pw, f.textWidth(String.valueOf(getModel().getItem(i))));
        return new ItemRenderer(pw + 2 * f.textWidth("< "), f.getHeight());
    }

    public void paint(DrawContext c) {
        Style s = getActiveStyle();
        Font f = s.getFont();
        Object v = getSelectedValue();
        String t = v == null ? "" : v.toString();
        int y = (h - f.getHeight()) / 2, l = insetLeft(), r = w - insetRight();
        c.drawText("<", l, y, s);
        c.drawText(">", r - f.textWidth(">"), y, s);
        c.drawText(t, l + (r - l - f.textWidth(t)) / 2, y, s);
    }
}
