/* Stand-in for the bundled UI toolkit (not the original): an action from a widget or a command. */
package unnamed;

public class UiActionEvent {
    private final Object source;
    private final Command command;

    public UiActionEvent(Object source) { this(source, null); }

    public UiActionEvent(Object source, Command command) { this.source = source; this.command = command; }

    public Object getSource() { return source; }

    /** The chosen command, or null for a widget action. */
    public Command getCommand() { return command; }
}
