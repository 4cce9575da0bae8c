/* Stand-in for the bundled UI toolkit (not the original): the name some callers use for GroupLayoutManager. */
package unnamed;

public class GroupedLayout extends GroupLayoutManager {
    public GroupedLayout(ContainerPanel host) { super(host); }
}
