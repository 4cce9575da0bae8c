/* Stand-in for the bundled UI toolkit (not the original): the Canvas backend: queues MIDP key, pointer, size and command events for the UI thread and shows the frame it draws. */
package unnamed;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

final class DefaultBackend extends Backend implements CommandListener {
    DefaultBackend() {
        setFullScreenMode(false); // MicroEmulator then shows the commands on its soft keys
        setCommandListener(this);
    }

    protected void paint(Graphics g) { Environment.getInstance().blit(g); }

    protected void keyPressed(int k) { Environment.getInstance().post(new int[] {0, k, 0}); }

    protected void keyRepeated(int k) { keyPressed(k); }

    protected void pointerPressed(int x, int y) { Environment.getInstance().post(new int[] {1, x, y}); }

    protected void pointerReleased(int x, int y) { Environment.getInstance().post(new int[] {2, x, y}); }

    protected void sizeChanged(int w, int h) { Environment.getInstance().post(new int[] {3, w, h}); }

    protected void showNotify() { Environment.getInstance().repaint(); }

    public void commandAction(javax.microedition.lcdui.Command c, Displayable d) {
        Object cmd = Environment.getInstance().softKeys.get(c);
        if (cmd != null) Environment.getInstance().post(cmd);
    }
}
