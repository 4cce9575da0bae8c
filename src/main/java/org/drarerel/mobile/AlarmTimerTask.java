/*
 * Runs when the alarm timer fires. It reads the stored alarm message, then resets the alarm state
 * on the midlet, cancels the timer and drops the alarm references. It then tries to play a MIDI
 * tune from the JAR and shows a modal dialog with the message and a mute button. When the dialog
 * returns, it stops and releases the player. The midlet's player slot is shared with the mute
 * button's listener, which is given this task.
 */
package org.drarerel.mobile;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

import unnamed.BorderLayoutPolicy;
import unnamed.ButtonBase;
import unnamed.Command;
import unnamed.ContainerPanel;
import unnamed.Environment;
import unnamed.InputTarget;
import unnamed.ModalDialog;
import unnamed.Style;
import unnamed.Widget;

final class AlarmTimerTask extends TimerTask {
	public final void run() {
		// The message must be read here, because the next line resets it to an empty string.
		String message = DCJmobile.getAlarmState(this.midlet).getMessage();
		DCJmobile.getAlarmState(this.midlet).setMessage("");
		DCJmobile.getAlarmState(this.midlet).setTime(0L);
		// Cancelling the timer and removing the alarm handle stops the alarm from firing again.
		// Only after that are the midlet's references nulled.
		DCJmobile.getTimer(this.midlet).cancel();
		DCJmobile.getInstance().removeAlarm(DCJmobile.getAlarmHandle(this.midlet));
		DCJmobile.setTimer(this.midlet, (Timer)null);
		DCJmobile.setAlarmForm(this.midlet, (Widget)null);
		DCJmobile.setAlarmInfo(this.midlet, null);
		DCJmobile.setAlarmValue(this.midlet, (CountdownTask)null);
		ContainerPanel panel;
		if(Environment.getInstance().isActive()) {
			Environment.getInstance().deactivate();
		}

		// The slot is cleared first, so that if creating the player throws, it stays null and the
		// stop step below is skipped.
		DCJmobile.setPlayer(this.midlet, (Player)null);

		InputTarget messageField;
		// Play the alarm tune; sound problems are ignored
		try {
			DCJmobile.setPlayer(this.midlet, Manager.createPlayer(this.getClass().getResourceAsStream("/alarm.mid"), "audio/midi"));
			DCJmobile.getPlayer(this.midlet).start();
		} catch (IOException e) {
			;
		} catch (MediaException e) {
			;
		} catch (Exception e) {
			;
		}

		panel = new ContainerPanel(new BorderLayoutPolicy());
		messageField = new InputTarget(message);
		messageField.setEditable(false);
		panel.add("Center", messageField);
		ButtonBase muteButton;
		(muteButton = new ButtonBase("Выкл. звук")).getStyle().setAlignment(Style.CENTER);
		muteButton.addActionListener(new StopMediaListener(this));
		panel.add("South", muteButton);
		// The mute button and the Ok command both act on this dialog. The sound keeps playing
		// until one of them is used.
		ModalDialog.show("Таймер", panel, new Command[]{(new Command("Ok"))});

		// Stop the sound and release the player once the dialog has returned
		try {
			// Null when the player could not be created above, or the mute button released it.
			if(DCJmobile.getPlayer(this.midlet) != null) {
				DCJmobile.getPlayer(this.midlet).stop();
				DCJmobile.getPlayer(this.midlet).close();
			}
		} catch (MediaException e) {
			;
		} catch (Exception e) {
			;
		} finally {
			// This runs even when stop or close throws, so a failed or closed player is never left
			// in the slot.
			DCJmobile.setPlayer(this.midlet, (Player)null);
		}

	}

	private AlarmTimerTask(DCJmobile midlet, byte unused) {
		this.midlet = midlet;
	}

	AlarmTimerTask(DCJmobile midlet) {
		this(midlet, (byte)0);
	}

	/**
	 * Gives classes in this package access to the private midlet field.
	 */
	static DCJmobile getMidlet(AlarmTimerTask task) {
		return task.midlet;
	}

	private final DCJmobile midlet;
}
