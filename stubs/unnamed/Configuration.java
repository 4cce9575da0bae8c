/* Stand-in for the bundled UI toolkit (not the original): context commands (e.g. a row's or a list entry's) shown on the current form while their state is on. */
package unnamed;

import java.util.Vector;

public class Configuration {
    private final Vector commands = new Vector(), targets = new Vector();

    public void addCommand(Command c, ActionTarget t) {
        commands.addElement(c);
        targets.addElement(t);
    }

    public int size() { return commands.size(); }

    /** on: adds the commands to the current form; off: takes them away. */
    public void updateState(boolean on) {
        PopupDialog f = Environment.getInstance().getCurrent();
        for (int i = 0; f != null && i < commands.size(); i++) {
            if (on) f.addCommand((Command) commands.elementAt(i), (ActionTarget) targets.elementAt(i));
            else f.removeCommand((Command) commands.elementAt(i));
        }
    }
}
