/* Stand-in for the bundled UI toolkit (not the original): the name some callers use for Borders' factory (createBorder). */
package unnamed;

public final class StyleFactory extends Borders {
    private StyleFactory() { super(0, 0); }
}
