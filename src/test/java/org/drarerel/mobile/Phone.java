package org.drarerel.mobile;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.ui.CommandUI;

import unnamed.Environment;
import unnamed.PopupDialog;

/** Starts the MIDlet headless in this JVM (once) and works it as a user: keys, soft-key commands, text boxes. */
final class Phone {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

	/**
	 * The MIDlet is started once per JVM. Later calls return the running instance, so state
	 * carries across tests.
	 */
	static DCJmobile start() {
		if (DCJmobile.getInstance() == null) {
			new Thread() {
				public void run() {
					org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "org.drarerel.mobile.DCJmobile"});
				}
			}.start();
			// Ready only when the instance exists and a form is shown.
			waitFor("main screen", new Check() { public boolean ok() { return DCJmobile.getInstance() != null && Environment.getInstance().getCurrent() != null; } });
		}
		return DCJmobile.getInstance();
	}

	interface Check { boolean ok(); }

	static void waitFor(String what, Check c) {
		// Polls every 20 ms and fails after 10 s.
		long end = System.currentTimeMillis() + 10000;
		while (!c.ok()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
			sleep(20);
		}
		idle();
	}

	static void sleep(long ms) {
		// An interruption ends the test unchecked.
		try { Thread.sleep(ms); } catch (InterruptedException e) { throw new RuntimeException(e); }
	}

	/** Lets the UI thread finish what is queued. */
	static void idle() {
		// The pause lets key events reach the queue before the marker below is queued behind them.
		sleep(30);
		// On the UI thread the marker could not run while this loop waits, so the wait is skipped
		// there.
		if (!Environment.getInstance().isUiThread()) {
			final boolean[] done = {false};
			Environment.getInstance().callSerially(new Runnable() { public void run() { done[0] = true; } });
			while (!done[0]) sleep(10);
		}
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static PopupDialog form() {
		idle();
		return Environment.getInstance().getCurrent();
	}

	static void press(int key) {
		display().keyPressed(key);
		display().keyReleased(key);
		idle();
	}

	/** Chooses the soft-key command with this label on the current screen. */
	static void command(final String label) {
		// Screens change asynchronously, so the command may appear only after a while.
		waitFor("command " + label, new Check() { public boolean ok() { return find(label) != null; } });
		display().commandAction(find(label), display().getCurrent());
		idle();
	}

	static Command find(String label) {
		Displayable d = display().getCurrent();
		if (d == null) return null;
		// Labels must match exactly. The first match is used.
		Vector v = display().getCurrentUI().getCommandsUI();
		for (int i = 0; i < v.size(); i++) {
			Command c = ((CommandUI) v.elementAt(i)).getCommand();
			if (c.getLabel().equals(label)) return c;
		}
		return null;
	}

	/** Opens the focused text field's editor with FIRE, types the text and takes it with Ok. */
	static void type(String text) {
		press(FIRE);
		waitFor("editor", new Check() { public boolean ok() { return display().getCurrent() instanceof TextBox; } });
		((TextBox) display().getCurrent()).setString(text);
		command("Ok");
		// Waits until the text box has closed and the form is back.
		waitFor("form back", new Check() { public boolean ok() { return !(display().getCurrent() instanceof TextBox); } });
	}

	/** Runs r on the UI thread and waits. */
	static void ui(Runnable r) {
		Environment.getInstance().runAndWait(r);
		idle();
	}

	/** Waits for the modal dialog titled so to be up. */
	static PopupDialog dialog(final String title) {
		waitFor("dialog " + title, new Check() { public boolean ok() { PopupDialog f = Environment.getInstance().getCurrent(); return f != null && title.equals(f.getTitle()); } });
		return form();
	}
}
