/* Stand-in for the bundled UI toolkit (not the original): a group-layout group whose items share the same place on its axis. */
package unnamed;

public class ParallelLayoutGroup extends SequentialLayoutGroup {
    ParallelLayoutGroup(GroupLayoutManager owner) { super(owner); parallel = true; }

    public ParallelLayoutGroup addGroup(SequentialLayoutGroup g) { super.addGroup(g); return this; }
}
