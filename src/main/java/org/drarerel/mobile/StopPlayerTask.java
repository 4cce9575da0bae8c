/*
 * Runnable that stops and closes the MIDlet's shared player, reached through the listener and its
 * alarm task, and then clears the reference.
 */
package org.drarerel.mobile;

import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

final class StopPlayerTask implements Runnable {
	private final StopMediaListener listener;

	StopPlayerTask(StopMediaListener listener) {
		this.listener = listener;
	}

	/**
	 * Stops and releases the player. Any exception from stop is swallowed.
	 */
	public final void run() {
		try {
			if (DCJmobile.getPlayer(AlarmTimerTask.getMidlet(StopMediaListener.getOwner(listener))) != null) {
				DCJmobile.getPlayer(
						AlarmTimerTask.getMidlet(StopMediaListener.getOwner(listener)))
						.stop();
				DCJmobile.getPlayer(AlarmTimerTask.getMidlet(StopMediaListener.getOwner(listener))).close();
			}
		} catch (MediaException e) {
			/* ignore Error */
		} catch (Exception e) {
			/* ignore Error */
		} finally {
			// This runs in finally, so the reference is cleared even when stop or close throws. A
			// later run then finds null and skips stop and close.
			DCJmobile.setPlayer(
					AlarmTimerTask.getMidlet(StopMediaListener.getOwner(listener)), (Player) null);
		}		
	}
}
