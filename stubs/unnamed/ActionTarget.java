/* Stand-in for the bundled UI toolkit (not the original): receives button, field and command actions. */
package unnamed;

public interface ActionTarget {
    void actionPerformed(UiActionEvent event);
}
