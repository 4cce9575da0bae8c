/* Stand-in for the bundled UI toolkit (not the original): Configuration under the name MenuForm uses. */
package unnamed;

public class CommandGroup extends Configuration {
}
