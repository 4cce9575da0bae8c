/* Stand-in for the bundled UI toolkit (not the original): an action a keypad runs after an edit (refresh is its other name). */
package unnamed;

public interface Item {
    void onAction();
    default void refresh() { onAction(); }
}
