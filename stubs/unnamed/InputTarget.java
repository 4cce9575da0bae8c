/* Stand-in for the bundled UI toolkit (not the original): a text area: wrapped lines of text, editable or not, with MIDP TextField constraints. */
package unnamed;

public class InputTarget extends TextLabel {
    private boolean editable = true;
    private int constraint;

    public InputTarget(String text) {
        super(text);
        setStyleName("TextArea");
        setWrapped(true);
        setShowEvenIfBlank(true);
        setFocusable(true);
    }

    /** Rows and columns are not kept: the text wraps to the width it gets. */
    public InputTarget(String text, int rows, int columns) { this(text); }

    /** A read-only area is not focused and has no frame (a message). */
    public void setEditable(boolean b) {
        editable = b;
        setFocusable(b);
        if (!b) setStyleName("Label");
    }

    public boolean isEditable() { return editable; }

    /** MIDP TextField constraints (ANY 0, NUMERIC 2, URL 4, DECIMAL 5; PASSWORD 0x10000). */
    public void setConstraint(int c) { constraint = c; }

    public int getConstraint() { return constraint; }

    /** The text an editor opens with. */
    public String getInitialText() { return getText(); }
}
