/*
 * Reacts only to the command named "Ok", then queues a ClearTask through callSerially; other
 * commands do nothing. getOwner lets the task reach the settings screen.
 */
package org.drarerel.mobile;

import unnamed.ActionTarget;
import unnamed.Environment;
import unnamed.UiActionEvent;

final class ConfirmOkListener implements ActionTarget {
	private final SettingsScreen owner;

	ConfirmOkListener(SettingsScreen screen) {
		owner = screen;
	}

	public final void actionPerformed(UiActionEvent event) {
		if (event.getCommand().getCommandName().equals("Ok"))
			Environment.getInstance().callSerially(new ClearTask(this));
	}

	static SettingsScreen getOwner(ConfirmOkListener listener) {
		return listener.owner;
	}
}
