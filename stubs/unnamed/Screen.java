/* Stand-in for the bundled UI toolkit (not the original): an input-mode handler (keypad) bound to text fields. Its input modes set how the
   fields are edited ("1+2": an arithmetic expression), its commands are the editor's; when a bound field's edit is committed it tells its
   listeners and runs its callback (update). The key layouts are kept by name only: the phone's TextBox is the editor. */
package unnamed;

import java.util.Vector;

public class Screen {
    String[] modes = new String[0];
    final Vector commands = new Vector();
    private final Vector targets = new Vector();
    private ActionCallback callback;

    /** Adds an input mode (its key layout is not drawn). */
    public void setKeys(String mode, String[][] keys) {
        String[] m = new String[modes.length + 1];
        System.arraycopy(modes, 0, m, 0, modes.length);
        m[modes.length] = mode;
        modes = m;
    }

    /** The input modes in the order offered; the first is the bound fields' default. */
    public void setCharSets(String[] order) { modes = order; }

    public void setLines(String[] order) { setCharSets(order); }

    /** A command of the editor (one of a name: a new one replaces it); then updateCommands runs. */
    public void addCommand(Command c) {
        for (int i = commands.size() - 1; i >= 0; i--) if (((Command) commands.elementAt(i)).getCommandName().equals(c.getCommandName())) commands.removeElementAt(i);
        commands.addElement(c);
        updateCommands();
    }

    public void updateCommands() { update(); }

    /** After a committed edit: runs the callback. */
    public void update() { if (callback != null) callback.execute(); }

    /** Told (UiActionEvent: the field, the editor command chosen) when a bound field's edit is committed. */
    public void setListener(ActionTarget t) { targets.addElement(t); }

    public void setCallback(ActionCallback c) { callback = c; }

    void commit(TextInput t, Command c) {
        UiActionEvent e = new UiActionEvent(t, c != null ? c : commands.isEmpty() ? new Command("Ok", 5) : (Command) commands.elementAt(0));
        for (int i = 0; i < targets.size(); i++) ((ActionTarget) targets.elementAt(i)).actionPerformed(e);
        updateCommands();
    }

    /** Binds the keypad to the field. */
    public static void bind(TextInput t, Screen s) { t.keypad = s; }

    public static void attachHandler(TextInput t, Screen s) { bind(t, s); }

    /** Direct input: while it has the focus the field takes digits in place (else only through the editor). */
    public static void setFocused(TextInput t, boolean direct) { t.direct = direct; }
}
