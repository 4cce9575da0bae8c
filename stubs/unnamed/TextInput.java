/* Stand-in for the bundled UI toolkit (not the original): a one-line text field. FIRE edits it in a MIDP TextBox (Ok writes the text back and
   fires its listeners and its keypad); a field set direct (Screen.setFocused) also takes digits in place ('#' deletes), committed by FIRE or on leaving it. */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class TextInput extends InputTarget {
    private String[] modes = new String[0];
    private String mode, hint;
    private int caret, len;
    private final Vector targets = new Vector(), lifecycle = new Vector();
    Screen keypad;
    boolean direct;
    private boolean fresh, dirty;

    public TextInput() { this(""); }

    public TextInput(String text) {
        super(text);
        setStyleName("TextField");
        setWrapped(false);
    }

    /** The input modes offered (e.g. "1+2": an arithmetic expression; "Abc", "123"); the first becomes current if none is. */
    public void setInputModeOrder(String[] m) {
        modes = m;
        if (mode == null && m.length > 0) mode = m[0];
    }

    public void setSuggestions(String[] m) { setInputModeOrder(m); }

    public void setInputMode(String m) { mode = m; }

    /** Sets the text; a text that names one of the field's input modes selects that mode instead (how SettingsScreen sets modes). */
    public void setText(String s) {
        for (int i = 0; i < modes.length; i++) if (modes[i].equals(s)) { setInputMode(s); return; }
        super.setText(s);
    }

    public void setValue(String s) { super.setText(s); }

    public String getValue() { return getText(); }

    /** Shown greyed while the field is empty. */
    public void setHint(String h) { hint = h; }

    /** The label shows selected while this field has the focus. */
    public void addLabel(TextLabel l) { l.labelFor = this; }

    public void setLinkedField(TextLabel l) { addLabel(l); }

    /** Told (UiActionEvent, source this field) when an edit is committed. */
    public void setListener(ActionTarget t) { targets.addElement(t); }

    /** Told selectionChanged(old text length, new text length) when an edit is committed. */
    public void addSelectionListener(SelectionListener l) { targets.addElement(l); }

    /** Told when the form holding this field opens and closes. */
    public void addListener(FormLifecycleListener l) { lifecycle.addElement(l); }

    /** The focus is in the panel holding the field: the row the user is on (WeightScreen). */
    public boolean isInputValid() { return focusInParent(); }

    public boolean isValid() { return validate(getText()); }

    /** Accepts text fitting the input mode ("1+2": digits, . , + - * / ( ) and spaces) or the NUMERIC/DECIMAL constraint. */
    public boolean validate(String s) {
        int c = getConstraint() & 0xFFFF;
        String ok = "1+2".equals(mode()) ? "0123456789.,+-*/() " : c == TextField.NUMERIC ? "0123456789-" : c == TextField.DECIMAL ? "0123456789.,-" : null;
        for (int i = 0; ok != null && i < s.length(); i++) if (ok.indexOf(s.charAt(i)) < 0) return false;
        return true;
    }

    private String mode() { return mode != null || keypad == null || keypad.modes.length == 0 ? mode : keypad.modes[0]; }

    public int getCaretPosition() { return Math.min(caret, getText().length()); }

    public void setCaretPosition(int p) { caret = p; }

    /** Commit: the text was changed by the user; tells the listeners. */
    public void syncTarget() {
        dirty = false;
        int old = len;
        len = getText().length();
        UiActionEvent e = new UiActionEvent(this);
        for (int i = 0; i < targets.size(); i++) {
            Object l = targets.elementAt(i);
            if (l instanceof ActionTarget) ((ActionTarget) l).actionPerformed(e); else ((SelectionListener) l).selectionChanged(old, len);
        }
    }

    private void committed(Command c) {
        syncTarget();
        if (keypad != null) keypad.commit(this, c);
    }

    /** Called with (0,1) when the field gains the focus and (1,0) when it loses it. */
    public void onItemChanged(int from, int to) {
    }

    void onFocusGained() {
        fresh = true;
        caret = getText().length();
        onItemChanged(0, 1);
    }

    void onFocusLost() {
        if (dirty) committed(null);
        onItemChanged(1, 0);
    }

    protected void onShow() { for (int i = 0; i < lifecycle.size(); i++) ((FormLifecycleListener) lifecycle.elementAt(i)).onOpen(getForm()); }

    protected void onHide() { for (int i = 0; i < lifecycle.size(); i++) ((FormLifecycleListener) lifecycle.elementAt(i)).onClose(getForm()); }

    public void handleKey(int keyCode) {
        if (!isEditable()) return;
        String t = getText(), old = t;
        int p = getCaretPosition();
        if (Environment.getInstance().getGameAction(keyCode) == Canvas.FIRE) {
            if (dirty) committed(null); else setEditing(true);
            return;
        }
        if (direct && keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            if (fresh) { t = ""; p = 0; }
            setValue(t.substring(0, p) + (char) keyCode + t.substring(p));
            caret = p + 1;
        } else if (direct && keyCode == Canvas.KEY_POUND && p > 0) {
            setValue(t.substring(0, p - 1) + t.substring(p));
            caret = p - 1;
        } else return;
        fresh = false;
        dirty |= !old.equals(getText());
        repaint();
    }

    /** true (with the focus): opens the editor, a MIDP TextBox with the keypad's commands and "Отмена". */
    public void setEditing(boolean on) {
        if (!on || !hasFocus() || !isEditable()) return;
        final Environment env = Environment.getInstance();
        int c = "1+2".equals(mode()) ? TextField.ANY : getConstraint();
        String t = getText();
        TextBox b;
        try {
            b = new TextBox(hint, t, Math.max(200, t.length()), c);
        } catch (IllegalArgumentException e) {
            b = new TextBox(hint, "", Math.max(200, t.length()), TextField.ANY);
            b.setString(t);
        }
        final TextBox box = b;
        final Hashtable cmds = new Hashtable();
        Vector v = keypad == null ? new Vector() : keypad.commands;
        for (int i = 0; i <= v.size(); i++) {
            Command k = i < v.size() ? (Command) v.elementAt(i) : null;
            if (k == null && !v.isEmpty()) break;
            javax.microedition.lcdui.Command m = new javax.microedition.lcdui.Command(k == null ? "Ok" : k.getCommandName(), i == 0 ? javax.microedition.lcdui.Command.OK : javax.microedition.lcdui.Command.SCREEN, i + 1);
            cmds.put(m, k == null ? (Object) "" : k);
            box.addCommand(m);
        }
        box.addCommand(new javax.microedition.lcdui.Command("Отмена", javax.microedition.lcdui.Command.BACK, 9));
        box.setCommandListener(new CommandListener() {
            public void commandAction(final javax.microedition.lcdui.Command m, Displayable d) {
                final String s = box.getString();
                env.callSerially(new Runnable() {
                    public void run() {
                        env.deactivate();
                        Object k = cmds.get(m);
                        if (k == null || !validate(s)) return;
                        setValue(s);
                        caret = s.length();
                        committed(k instanceof Command ? (Command) k : null);
                    }
                });
            }
        });
        env.showNative(box);
    }

    String shown() {
        String t = getText();
        if (t.length() == 0 && hint != null && !hasFocus()) return hint;
        if ((getConstraint() & TextField.PASSWORD) == 0) return t;
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < t.length(); i++) b.append('*');
        return b.toString();
    }

    public void paint(DrawContext c) {
        super.paint(c);
        if (!direct || !hasFocus()) return;
        Style s = getActiveStyle();
        int x = insetLeft() + s.getFont().textWidth(getText().substring(0, getCaretPosition()));
        c.g.setColor(s.getFgColor());
        c.g.drawLine(x, insetTop(), x, h - insetBottom() - 1);
    }
}
