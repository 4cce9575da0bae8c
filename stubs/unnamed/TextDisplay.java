/* Stand-in for the bundled UI toolkit (not the original): a read-only text field (one line, ticker) for results and names. */
package unnamed;

public class TextDisplay extends TextLabel {
    public TextDisplay() { super(""); }

    public void setSingleLine(boolean b) { setWrapped(!b); }

    public void setCentered(boolean b) {
        getStyle().setAlignment(b ? Style.CENTER : Style.LEFT);
        getSelectedStyle().setAlignment(b ? Style.CENTER : Style.LEFT);
    }

    /** Sets the font; with both, also for the focused look. */
    public void setFont(Font f, boolean both) {
        getStyle().setFont(f);
        if (both) getSelectedStyle().setFont(f);
    }

    /** True while the focus is in the panel holding this display (the row it names is the active one). */
    public boolean getState() { return focusInParent(); }
}
