/* Stand-in for the bundled UI toolkit (not the original): a form with a back command and an optional border (PopupDialog). */
package unnamed;

public class DialogForm extends PopupDialog {
    public DialogForm(String title, Command back) { super(title, back); }

    public void setBordered(boolean on) { setBorder(on); }
}
