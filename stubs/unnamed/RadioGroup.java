/* Stand-in for the bundled UI toolkit (not the original): a group of radio options of which one is selected. */
package unnamed;

import java.util.Vector;

public class RadioGroup {
    private final Vector options = new Vector();

    public void add(RadioOption r) {
        options.addElement(r);
        r.group = this;
    }

    /** Clears every other option of the group. */
    void selected(RadioOption r) {
        for (int i = 0; i < options.size(); i++) {
            RadioOption o = (RadioOption) options.elementAt(i);
            if (o != r && o.isChecked()) o.setSelected(false);
        }
    }
}
