/* Stand-in for the bundled UI toolkit (not the original): a command shown under its own label that acts as another command. */
package unnamed;

public class LabeledCommand extends Command {
    private final Command target;

    public LabeledCommand(String label, Command target) {
        super(label, target.getId());
        this.target = target;
    }

    public void actionPerformed(UiActionEvent event) { target.actionPerformed(event); }
}
