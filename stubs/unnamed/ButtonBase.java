/* Stand-in for the bundled UI toolkit (not the original): a push button: text and/or icon; FIRE or a pointer release fires its ActionTargets. */
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;

public class ButtonBase extends TextLabel {
    private final Vector targets = new Vector();

    public ButtonBase(String text) { this(text, null); }

    public ButtonBase(String text, FontData icon) {
        super(text, icon);
        setStyleName("Button");
        setFocusable(true);
    }

    public void addActionTarget(ActionTarget t) { targets.addElement(t); }

    public void addActionListener(ActionTarget t) { addActionTarget(t); }

    public void setListener(ActionTarget t) { addActionTarget(t); }

    /** The press (released at x, y): fires the ActionTargets. Toggles override it to change state first. */
    public void setBounds(int x, int y) {
        UiActionEvent e = new UiActionEvent(this);
        for (int i = 0; i < targets.size(); i++) ((ActionTarget) targets.elementAt(i)).actionPerformed(e);
        repaint();
    }

    public void handleKey(int keyCode) {
        if (Environment.getInstance().getGameAction(keyCode) == Canvas.FIRE) setBounds(getAbsoluteX(), getAbsoluteY());
    }

    public void pointerReleased(int x, int y) { setBounds(x, y); }

    public void paint(DrawContext c) { handleAction(c); }

    /** Paints the content (the label's text and icon); check boxes and radio options draw their own. */
    public void handleAction(DrawContext c) { super.paint(c); }

    /** Drawn as a toggle button rather than the standard look (no caller asks for it). */
    boolean isCustomPainted() { return false; }
}
