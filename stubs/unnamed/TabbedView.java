/* Stand-in for the bundled UI toolkit (not the original): a look that draws check boxes from images (none here, so the drawn box is used). */
package unnamed;

public class TabbedView extends ContentView {
    public FontData[] getCheckBoxImages() { return null; }
}
