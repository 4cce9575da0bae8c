/* Stand-in for the bundled UI toolkit (not the original): the busy screen shown during server exchanges. */
package unnamed;

public class ProgressDialog extends AnimatedScreen {
    public ProgressDialog() { super("Связь с сервером..."); }
}
