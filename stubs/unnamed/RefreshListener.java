/* Stand-in for the bundled UI toolkit (not the original): the name some callers use for FormListener. */
package unnamed;

public interface RefreshListener extends FormListener {
}
