/* Stand-in for the bundled UI toolkit (not the original): a modal dialog form: shows a body with commands, handles events until one is chosen, returns it. */
package unnamed;

public class ModalDialog extends PopupDialog {
    private Command result;

    ModalDialog(String title, Widget body, Command[] cmds) {
        super(title, null);
        setLayout(new BorderLayoutPolicy());
        addComponent("Center", body);
        for (int i = 0; i < cmds.length; i++) addCommand(cmds[i], null);
    }

    /** Shows the dialog over the current form and returns the chosen command (callable from any thread). */
    public static Command show(String title, Widget body, Command[] cmds) { return new ModalDialog(title, body, cmds).showModal(); }

    /** type (3 error, 4 info, 5 warning) and transition are not used. */
    public static Command show(String title, Widget body, Command[] cmds, int type, Object transition) { return show(title, body, cmds); }

    Command showModal() {
        final Environment env = Environment.getInstance();
        if (!env.isUiThread()) {
            env.runAndWait(new Runnable() { public void run() { showModal(); } });
            return result;
        }
        PopupDialog prev = env.getCurrent();
        env.setCurrent(this);
        while (result == null) env.pump();
        if (prev != null && env.getCurrent() == this) env.setCurrent(prev);
        return result;
    }

    void commandChosen(Command c) {
        super.commandChosen(c);
        result = c;
    }

    boolean isModal() { return true; }
}
