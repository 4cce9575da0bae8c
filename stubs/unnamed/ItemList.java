/* Stand-in for the bundled UI toolkit (not the original): the list model interface (items, selection, listeners). */
package unnamed;

public interface ItemList {
    Object getItem(int index);
    int getCount();
    int getSelectedIndex();
    void setSelectedIndex(int index);
    void addListener(ListChangeListener l);
    void removeListener(ListChangeListener l);
    void addObserver(RangeListener l);
    void removeObserver(RangeListener l);
    void addItem(Object item);
    void removeItem(int index);
    default int getSize() { return getCount(); }
    default Object getItemAt(int index) { return getItem(index); }
    default void addRangeListener(RangeListener l) { addObserver(l); }
    default void removeAt(int index) { removeItem(index); }
}
