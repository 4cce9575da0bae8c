/* Stand-in for the bundled UI toolkit (not the original): the name SettingsScreen uses for BoxLayoutPolicy (2 = one column, top to bottom). */
package unnamed;

public class ColumnLayout extends BoxLayoutPolicy {
    public ColumnLayout(int axis) { super(axis); }
}
