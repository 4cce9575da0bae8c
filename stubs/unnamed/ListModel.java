/* Stand-in for the bundled UI toolkit (not the original): the plain list model over a Vector, selection 0 when not empty. */
package unnamed;

import java.util.Vector;

public class ListModel implements ItemList {
    private Vector items;
    private int selected;
    private Vector listeners = new Vector(), observers = new Vector();

    public ListModel(Vector items) { this.items = items; }

    public ListModel(String[] items) {
        this(new Vector());
        for (int i = 0; i < items.length; i++) this.items.addElement(items[i]);
    }

    public Object getItem(int index) { return index >= 0 && index < items.size() ? items.elementAt(index) : null; }
    public int getCount() { return items.size(); }
    public int getSelectedIndex() { return items.size() == 0 ? -1 : Math.min(selected, items.size() - 1); }

    public void setSelectedIndex(int index) {
        int old = getSelectedIndex();
        selected = index;
        for (int i = 0; i < observers.size(); i++) ((RangeListener) observers.elementAt(i)).onRangeChanged(old, index);
    }

    public void addListener(ListChangeListener l) { listeners.addElement(l); }
    public void removeListener(ListChangeListener l) { listeners.removeElement(l); }
    public void addObserver(RangeListener l) { observers.addElement(l); }
    public void removeObserver(RangeListener l) { observers.removeElement(l); }

    public void addItem(Object item) {
        items.addElement(item);
        fire(1, items.size() - 1);
    }

    public void removeItem(int index) {
        items.removeElementAt(index);
        if (selected >= items.size() && selected > 0) selected = items.size() - 1;
        fire(0, index);
    }

    private void fire(int type, int index) {
        for (int i = 0; i < listeners.size(); i++) ((ListChangeListener) listeners.elementAt(i)).listChanged(type, index);
    }
}
