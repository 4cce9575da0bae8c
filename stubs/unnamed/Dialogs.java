/* Stand-in for the bundled UI toolkit (not the original): the name some callers use for ModalDialog (Dialogs.show). */
package unnamed;

public final class Dialogs extends ModalDialog {
    private Dialogs() { super(null, new Widget(), new Command[0]); }
}
