/* Stand-in for the bundled UI toolkit (not the original): something a form polls on its animation tick. */
package unnamed;

public interface Animated {
    /** Advances one step; true when the screen must be repainted. */
    boolean needsRepaint();
}
