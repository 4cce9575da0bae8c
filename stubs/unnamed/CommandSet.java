/* Stand-in for the bundled UI toolkit (not the original): the name some callers use for Configuration (a row's context commands). */
package unnamed;

public class CommandSet extends Configuration {
}
