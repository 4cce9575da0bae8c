/* Stand-in for the bundled UI toolkit (not the original): something that can bring its display up to date. */
package unnamed;

public interface Page {
    void refresh();
}
