/* Stand-in for the bundled UI toolkit (not the original): paints an ItemListView's rows by returning a component set up for each one. */
package unnamed;

public interface ListItemRenderer extends SelectionListener {
    UiComponent getListItem(ItemListView view, Object value, int index, boolean selected);

    /** Told when the list's selection moves; a renderer that animates (tickers) is registered as such (HistoryItemRenderer). */
    default void selectionChanged(int oldIndex, int newIndex) { }
}
