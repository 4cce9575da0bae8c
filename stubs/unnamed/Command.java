/* Stand-in for the bundled UI toolkit (not the original): a soft-key command with a name and an id. */
package unnamed;

public class Command {
    private final String name;
    private final int id;

    public Command(String name) { this(name, 0); }

    public Command(String name, int id) { this.name = name; this.id = id; }

    public String getCommandName() { return name; }

    public int getId() { return id; }

    /** Called on the UI thread when the command is chosen, before the form's ActionTargets. */
    public void actionPerformed(UiActionEvent event) {
    }
}
