/* Stand-in for the bundled UI toolkit (not the original): the name some callers use for TextLabel. */
package unnamed;

public class Label extends TextLabel {
    public Label() { super(""); }

    public Label(String text) { super(text); }
}
