/* Stand-in for the bundled UI toolkit (not the original): told of list content changes (type 0 removed, 1 added, 2 changed; index or -1). */
package unnamed;

public interface ListChangeListener {
    void listChanged(int type, int index);
}
