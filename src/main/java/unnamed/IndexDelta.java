/*
 * Holds a fixed index and a mutable delta; toString adds both to the default object text.
 */
package unnamed;

final class IndexDelta {

    public final int index;
    public int delta;

    public IndexDelta(final int toUpdate, final int delta) {
        index = toUpdate;
        this.delta = delta;
    }

    public final String toString() {
        return super.toString() + "[index=" + index + ", delta=" + delta + "]";
    }
}
