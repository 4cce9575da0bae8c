/*
 * Checks the app's timer. Set from the menu form, it counts down and shows the time left; entering
 * zero cancels it; an expired alarm clears itself and shows the Таймер dialog; and a stored alarm
 * time is either restored or dropped when a new MIDlet starts. UI changes go through Phone.ui, and
 * static getters such as getStatusLabel, getPlayer and getTimer expose the app's internal state to
 * the asserts.
 */
package org.drarerel.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.PopupDialog;
import unnamed.TextLabel;

public class TimerTest {
	/**
	 * Shows form 1 on the UI thread, chooses its Таймер command and waits for the dialog to
	 * appear.
	 */
	private static DCJmobile openMenuTimer() {
		DCJmobile app = Phone.start();
		Phone.ui(new Runnable() { public void run() { DCJmobile.getInstance().showForm(1, false); } });
		Phone.command("Таймер");
		Phone.dialog("Таймер");
		return app;
	}

	@Test
	public void timerFromTheMenuCountsDownAndZeroCancelsIt() {
		DCJmobile app = openMenuTimer();
		// Accepting the dialog unchanged must set an end time 30 minutes ahead, so the time left
		// must be within (29, 30] minutes to allow for the time the press took.
		Phone.command("Да");
		long left = app.getUser().getTime() - System.currentTimeMillis();
		assertTrue(left > 29 * 60000L && left <= 30 * 60000L);
		assertTrue(app.getUser().getMessage().startsWith("БД:"));
		// After 1.1 s the label must read 29:5x, which shows it has been updated at least once
		// since the start.
		Phone.sleep(1100);
		assertTrue(DCJmobile.getStatusLabel(app).getText().startsWith("Осталось 29:5"));

		openMenuTimer();
		// Entering 0 and accepting cancels the timer: the stored time returns to 0, the status
		// label is gone, and no label on the main form starts with Осталось.
		Phone.type("0");
		Phone.command("Да");
		assertEquals(0L, app.getUser().getTime());
		assertNull(DCJmobile.getStatusLabel(app));
		Phone.ui(new Runnable() { public void run() { DCJmobile.getInstance().showForm(0, false); } });
		PopupDialog main = Phone.form();
		for (int i = 0; i < main.getComponentCount(); i++)
			assertTrue(!(main.getComponentAt(i) instanceof TextLabel) || !((TextLabel) main.getComponentAt(i)).getText().startsWith("Осталось"));
	}

	@Test
	public void alarmClearsItselfShowsTheMessageAndMutes() {
		final DCJmobile app = Phone.start();
		Phone.ui(new Runnable() { public void run() {
			// Arms the alarm 500 ms ahead on the UI thread, before the test waits for the Таймер
			// dialog to appear.
			app.getUser().setTime(System.currentTimeMillis() + 500);
			app.getUser().setMessage("БД:2");
			app.enableAlarm(false);
		} });
		Phone.dialog("Таймер");
		// When the alarm fires, it resets the stored time and message and removes the status
		// label.
		assertEquals(0L, app.getUser().getTime());
		assertEquals("", app.getUser().getMessage());
		assertNull(DCJmobile.getStatusLabel(app));
		Phone.press(Phone.FIRE); // Выкл. звук
		// Muting the sound must also release the player.
		assertNull(DCJmobile.getPlayer(app));
		Phone.command("Ok");
		assertTrue(!"Таймер".equals(Phone.form().getTitle()));
	}

	/** Stores the profile with the alarm at the given time, then starts a new MIDlet on the stored data. */
	private static DCJmobile restartWithAlarmAt(final long time) {
		// A one-element array lets the Runnable hand back the new instance. next[0] is returned
		// right after Phone.ui, so the Runnable must have run by then.
		final DCJmobile[] next = new DCJmobile[1];
		Phone.ui(new Runnable() { public void run() {
			DCJmobile app = Phone.start();
			app.getUser().setTime(time);
			// destroyApp(true) comes first so that the new DCJmobile reads the stored alarm time
			// back in startApp.
			app.destroyApp(true);
			next[0] = new DCJmobile();
			next[0].startApp();
		} });
		return next[0];
	}

	@Test
	public void anAlarmAheadIsSetAgainAtStartAndOnePastIsDropped() {
		// With the alarm one hour ahead, the restarted app must schedule a timer ending exactly
		// then. With it one second past, there is no timer and the stored time is cleared to 0.
		long ahead = System.currentTimeMillis() + 3600000L;
		DCJmobile app = restartWithAlarmAt(ahead);
		assertEquals(ahead, DCJmobile.getTimer(app).getEndTime());
		app = restartWithAlarmAt(System.currentTimeMillis() - 1000);
		assertNull(DCJmobile.getTimer(app));
		assertEquals(0L, app.getUser().getTime());
	}
}
