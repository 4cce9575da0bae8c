/* Stand-in for the bundled UI toolkit (not the original): an image (icons, animation frames). */
package unnamed;

import java.io.IOException;
import javax.microedition.lcdui.Image;

public class FontData {
    final Image image;

    FontData(Image image) { this.image = image; }

    /** Loads a PNG resource, e.g. "/images/left.png". */
    public static FontData load(String path) throws IOException { return new FontData(Image.createImage(path)); }

    public int getWidth() { return image.getWidth(); }

    public int getHeight() { return image.getHeight(); }
}
