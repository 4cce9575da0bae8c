/* Stand-in for the bundled UI toolkit (not the original): the component type list renderers return; Widget is the real base. */
package unnamed;

public abstract class UiComponent {
}
