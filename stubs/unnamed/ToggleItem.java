/* Stand-in for the bundled UI toolkit (not the original): the name some callers use for RadioOption. */
package unnamed;

public class ToggleItem extends RadioOption {
    public ToggleItem(String text) { super(text); }
}
