/* Stand-in for the bundled UI toolkit (not the original): a callback an input mode runs when input is done. */
package unnamed;

public interface ActionCallback {
    void execute();
}
