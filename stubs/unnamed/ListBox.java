/* Stand-in for the bundled UI toolkit (not the original): the name some callers use for ItemListView. */
package unnamed;

public class ListBox extends ItemListView {
    public ListBox(ItemList model) { super(model); }
}
