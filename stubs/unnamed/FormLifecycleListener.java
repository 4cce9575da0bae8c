/* Stand-in for the bundled UI toolkit (not the original): told when the form holding a widget opens and closes. */
package unnamed;

public interface FormLifecycleListener {
    void onOpen(UiComponent form);

    void onClose(UiComponent form);
}
