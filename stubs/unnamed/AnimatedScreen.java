/* Stand-in for the bundled UI toolkit (not the original): a busy screen with a spinning icon and a text; reload() shows it, refresh() returns to the form before. */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimatedScreen extends PopupDialog implements Refreshable {
    private final FontData[] frames = new FontData[8];
    private final RotatingItem item;
    private PopupDialog previous;

    public AnimatedScreen(String text) {
        super(null, null);
        setLayout(new BorderLayoutPolicy());
        for (int i = 0; i < frames.length; i++) { // eight frames of a dot circling
            Image im = Image.createImage(16, 16);
            Graphics g = im.getGraphics();
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, 16, 16);
            g.setColor(0xC0C0C0);
            g.drawArc(1, 1, 13, 13, 0, 360);
            g.setColor(0x1F3F7F);
            g.fillArc(1, 1, 14, 14, 90 - i * 45 - 22, 45);
            frames[i] = new FontData(im);
        }
        item = new RotatingItem(this, text);
        item.setIcon(frames[0]);
        item.getStyle().setAlignment(Style.CENTER);
        addComponent("Center", item);
    }

    static FontData[] getFrames(AnimatedScreen s) { return s.frames; }

    /** Shows the screen and starts the spinner. */
    public void reload() {
        if (!isShown()) previous = Environment.getInstance().getCurrent();
        item.onAction();
        show();
    }

    /** Closes the screen: the form shown before comes back. */
    public void refresh() {
        deregisterAnimation(item);
        if (isShown() && previous != null) previous.show();
    }
}
