/* Stand-in for the bundled UI toolkit (not the original): the display: MIDP Canvas backend, the UI thread with its event queue, the shown form, soft keys, painting. */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Environment {
    private static Environment instance;
    final Backend canvas = Platform.createBackend();
    final Hashtable softKeys = new Hashtable(); // MIDP command -> Command
    private final Vector queue = new Vector();
    private Display display;
    private Thread uiThread;
    private PopupDialog current;
    private Image frame;
    private boolean dirty, layoutNeeded, away;

    public static Environment getInstance() {
        if (instance == null) instance = new Environment();
        return instance;
    }

    /** Starts the toolkit for a MIDlet (call from startApp): starts the UI thread and shows the canvas. */
    public static void init(MIDlet midlet) {
        final Environment e = getInstance();
        e.display = Display.getDisplay(midlet);
        if (e.uiThread == null) (e.uiThread = new Thread() { public void run() { for (;;) e.pump(); } }).start();
        e.deactivate();
    }

    // ---- threads
    /** True on the UI thread (and on any thread before init). */
    public boolean isUiThread() { return uiThread == null || Thread.currentThread() == uiThread; }

    /** Queues a task for the UI thread. */
    public void callSerially(Runnable r) { post(r); }

    public void runLater(Runnable r) { post(r); }

    /** Runs r on the UI thread (now if already on it) and waits for it. */
    public void runAndWait(final Runnable r) {
        if (isUiThread()) { r.run(); return; }
        final boolean[] done = {false};
        post(new Runnable() { public void run() { try { r.run(); } finally { synchronized (done) { done[0] = true; done.notifyAll(); } } } });
        synchronized (done) { while (!done[0]) try { done.wait(); } catch (InterruptedException ex) { return; } }
    }

    /** Runs blocking work on a new thread; on the UI thread, keeps handling events until it ends. */
    public void runBlocking(final Runnable r) {
        if (!isUiThread()) { r.run(); return; }
        final boolean[] done = {false};
        new Thread() { public void run() { try { r.run(); } catch (Throwable t) { t.printStackTrace(); } finally { done[0] = true; post(null); } } }.start();
        while (!done[0]) pump();
    }

    void post(Object ev) {
        synchronized (queue) { if (ev != null) queue.addElement(ev); queue.notifyAll(); }
    }

    /** One queued event (waits up to 50 ms), animations, a frame; nested loops call it too. */
    void pump() {
        Object ev = null;
        synchronized (queue) {
            if (queue.isEmpty()) try { queue.wait(50); } catch (InterruptedException e) { }
            if (!queue.isEmpty()) { ev = queue.elementAt(0); queue.removeElementAt(0); }
        }
        try {
            if (ev instanceof Runnable) ((Runnable) ev).run();
            else if (ev instanceof Command) { if (current != null) current.commandChosen((Command) ev); }
            else if (ev instanceof int[]) input((int[]) ev);
            if (ev != null) dirty = true; // whatever an event did is drawn
            if (current != null && current.animate()) dirty = true;
            flush();
        } catch (Throwable t) { t.printStackTrace(); }
    }

    private void input(int[] e) {
        if (current == null) return;
        if (e[0] == 0) current.keyPressed(e[1], getGameAction(e[1]));
        else if (e[0] == 3) { frame = null; current.sizeChanged(); revalidate(); }
        else current.pointer(e[0] == 1, e[1], e[2]);
    }

    /** The MIDP game action of a key, 0 for digit, '*' and '#' keys (they are typed, not navigation). */
    public int getGameAction(int keyCode) {
        if (keyCode == Canvas.KEY_STAR || keyCode == Canvas.KEY_POUND || keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) return 0;
        try { return canvas.getGameAction(keyCode); } catch (Exception e) { return 0; }
    }

    // ---- forms
    /** The form shown now (may be null before the first show()). */
    public PopupDialog getCurrent() { return current; }

    /** Makes the form current (PopupDialog.show() calls this); on other threads it is queued. */
    public void setCurrent(final PopupDialog f) {
        if (!isUiThread()) { post(new Runnable() { public void run() { setCurrent(f); } }); return; }
        if (current == f) return;
        if (current != null) current.showTree(false);
        current = f;
        layout();
        f.showTree(true);
        f.initFocus();
        updateSoftKeys();
        repaint();
    }

    /** Puts the current form's commands on the Canvas (MicroEmulator shows them on the soft keys). */
    void updateSoftKeys() {
        for (java.util.Enumeration en = softKeys.keys(); en.hasMoreElements();) canvas.removeCommand((javax.microedition.lcdui.Command) en.nextElement());
        softKeys.clear();
        if (current == null) return;
        Vector v = current.commands;
        for (int i = 0; i < v.size(); i++) {
            Command c = (Command) v.elementAt(i); // back: BACK; modal: first OK, last CANCEL; else SCREEN
            int type = c == current.backCommand ? 2 : !current.isModal() ? 1 : i == 0 ? 4 : i == v.size() - 1 ? 3 : 1;
            javax.microedition.lcdui.Command m = new javax.microedition.lcdui.Command(c.getCommandName(), type, i + 1);
            softKeys.put(m, c);
            canvas.addCommand(m);
        }
    }

    // ---- screen
    public int getDisplayWidth() { return canvas.getWidth(); }

    public int getDisplayHeight() { return canvas.getHeight(); }

    /** Portrait: not wider than tall (a square screen less its soft-key bar counts as portrait). */
    public boolean isPortrait() { return getDisplayWidth() * 4 <= getDisplayHeight() * 5; }

    public boolean isTouchScreen() { return canvas.hasPointerEvents(); }

    /** The "1+2" keypad input mode is offered on every device. */
    public boolean hasKeypadMode() { return true; }

    public Backend getFontSupport() { return canvas; }

    // ---- native screens and background
    /** Shows a MIDP screen (e.g. a TextBox) over the canvas until deactivate(). */
    public void showNative(Displayable d) { away = true; if (display != null) display.setCurrent(d); }

    /** Asks the phone to put the program in the background (until deactivate()). */
    public void minimize() { away = true; if (display != null) display.setCurrent(null); }

    /** True while a native screen is shown or the program is in the background. */
    public boolean isActive() { return away; }

    /** Shows the canvas again (closing a native screen, coming back from the background). */
    public void deactivate() {
        away = false;
        if (display != null) display.setCurrent(canvas);
        repaint();
    }

    // ---- painting
    public void repaint() { dirty = true; }

    public void revalidate() { layoutNeeded = true; dirty = true; }

    int titleHeight() { return ThemeManager.getInstance().getComponentStyle("Title").getFont().getHeight() + 4; }

    private void layout() {
        layoutNeeded = false;
        if (current == null) return;
        int th = titleHeight();
        current.setGeometry(0, th, getDisplayWidth(), getDisplayHeight() - th);
        current.doLayout();
        current.scrollToFocus();
    }

    /** Lays out if needed, draws the form into the frame image and has the Canvas show it. */
    private void flush() {
        if (layoutNeeded) layout();
        if (!dirty || current == null) return;
        dirty = false;
        int w = getDisplayWidth(), h = getDisplayHeight();
        synchronized (this) {
            if (frame == null || frame.getWidth() != w || frame.getHeight() != h) frame = Image.createImage(w, h);
            Graphics g = frame.getGraphics();
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, w, h);
            Style ts = ThemeManager.getInstance().getComponentStyle("Title");
            DrawContext c = new DrawContext(g);
            int th = titleHeight();
            c.fill(0, 0, w, th, ts.getBgColor(), 255);
            String t = current.getTitle() == null ? "" : current.getTitle();
            c.drawText(t, Math.max(2, (w - ts.getFont().textWidth(t)) / 2), 2, ts);
            current.paintTree(c);
        }
        canvas.repaint();
    }

    synchronized void blit(Graphics g) {
        if (frame != null) g.drawImage(frame, 0, 0, Graphics.TOP | Graphics.LEFT);
        else { g.setColor(0xFFFFFF); g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight()); }
    }
}
