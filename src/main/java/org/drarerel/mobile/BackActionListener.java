/*
 * Action target that, for any action, has its settings screen save the login fields and ignores
 * the event details.
 */
package org.drarerel.mobile;

import unnamed.ActionTarget;
import unnamed.UiActionEvent;

final class BackActionListener implements ActionTarget {
	private final SettingsScreen owner;

	BackActionListener(SettingsScreen screen) {
		owner = screen;
	}

	public final void actionPerformed(UiActionEvent event) {
		SettingsScreen.saveLoginFields(owner);
	}
}
