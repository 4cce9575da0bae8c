/* Stand-in for the bundled UI toolkit (not the original): a font registered from an image strip; measured and drawn like the default font here. */
package unnamed;

final class FontImpl extends Font {
    FontImpl(FontData strip, int[] offsets, int[] widths, String chars) {
    }
}
