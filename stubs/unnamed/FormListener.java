/* Stand-in for the bundled UI toolkit (not the original): told when a form must be rebuilt (screen size changed). */
package unnamed;

public interface FormListener {
    void refresh();
}
