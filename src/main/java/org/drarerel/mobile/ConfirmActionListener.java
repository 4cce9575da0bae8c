/*
 * Action target that, for any action, asks its settings screen to save coefficients.
 */
package org.drarerel.mobile;

import unnamed.ActionTarget;
import unnamed.UiActionEvent;

final class ConfirmActionListener implements ActionTarget {
	private final SettingsScreen owner;

	ConfirmActionListener(SettingsScreen screen) {
		owner = screen;
	}

	public final void actionPerformed(UiActionEvent event) {
		SettingsScreen.saveCoefs(owner);
	}
}
