/* Stand-in for the bundled UI toolkit (not the original): Configuration under MenuForm's one-letter names. */
package unnamed;

public class CommandGroup extends Configuration {
    public final int a() { return size(); }

    public final void a(Command c, ActionTarget t) { addCommand(c, t); }
}
