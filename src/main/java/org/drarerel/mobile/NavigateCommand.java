/*
 * Command with a label that, when performed, shows the owning settings screen's dialog, whatever
 * the event.
 */
package org.drarerel.mobile;

import unnamed.Command;
import unnamed.UiActionEvent;

final class NavigateCommand extends Command {
	private final SettingsScreen owner;

	NavigateCommand(SettingsScreen screen, String label) {
		super(label);
		owner = screen;
	}

	public final void actionPerformed(UiActionEvent event) {
		owner.dialog.show();
	}
}
