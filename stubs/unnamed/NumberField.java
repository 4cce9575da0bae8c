/* Stand-in for the bundled UI toolkit (not the original): a field holding a value shown with a pattern ("#.##": a Float; other values as text),
   read back from the typed text (an expression); NumberField(showNumbers) is also the plain list-row renderer. */
package unnamed;

public class NumberField extends TextInput implements ListItemRenderer {
    private String pattern;
    private Object value;
    private FieldFormat format = new FieldFormat();
    private boolean numbers;

    public NumberField(String pattern) { this.pattern = pattern; }

    /** A list renderer: a row shows its value's text, numbered "1. " when showNumbers. */
    public NumberField(boolean showNumbers) {
        numbers = showNumbers;
        setEditable(false);
    }

    public void setFormat(FieldFormat f) {
        format = f;
        if (value != null) setFieldValue(value);
    }

    public void setFieldValue(Object v) {
        value = v;
        setValue(format.format(v, pattern));
    }

    /** The value: a Float read from the text (kept when the text is no number), other values as the text. */
    public Object getFieldValue() {
        if (!(value instanceof Float)) return getText();
        Float f = format.parse(getText());
        if (f != null) value = f;
        return value;
    }

    /** A committed edit shows the value read back ("1+2" shows "3"; no number shows the previous one). */
    public void syncTarget() {
        if (value instanceof Float) setFieldValue(getFieldValue());
        super.syncTarget();
    }

    public UiComponent getListItem(ItemListView view, Object v, int index, boolean selected) {
        setValue((numbers ? (index + 1) + ". " : "") + (v == null ? "" : v.toString()));
        selectedLook = selected;
        return this;
    }
}
