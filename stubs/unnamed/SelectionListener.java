/* Stand-in for the bundled UI toolkit (not the original): told when a list's selected index changes. */
package unnamed;

public interface SelectionListener {
    void selectionChanged(int oldIndex, int newIndex);
}
