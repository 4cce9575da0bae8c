/*
 * On any action, queues a StopPlayerTask through callSerially instead of stopping media directly.
 * The task reaches the alarm task, and through it the MIDlet, using getOwner.
 */
package org.drarerel.mobile;

import unnamed.ActionTarget;
import unnamed.Environment;
import unnamed.UiActionEvent;

final class StopMediaListener implements ActionTarget {
	private final AlarmTimerTask owner;

	StopMediaListener(AlarmTimerTask task) {
		owner = task;
	}

	public final void actionPerformed(UiActionEvent e) {
		Environment.getInstance().callSerially(new StopPlayerTask(this));
	}

	static AlarmTimerTask getOwner(StopMediaListener listener) {
		return listener.owner;
	}
}
