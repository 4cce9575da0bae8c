/* Stand-in for the bundled UI toolkit (not the original): the name some callers use for ThemeManager (AppRuntime.getInstance()). */
package unnamed;

public final class AppRuntime extends ThemeManager {
}
