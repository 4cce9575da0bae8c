/* Stand-in for the bundled UI toolkit (not the original): a busy screen: reload() shows it, refresh() closes it. */
package unnamed;

public interface Refreshable extends Page {
    void reload();
}
