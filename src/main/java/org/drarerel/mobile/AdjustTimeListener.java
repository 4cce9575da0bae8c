/*
 * Writes the settings screen's time choices into the user. The hour choice sets an hour shift
 * relative to the current hour, and any other source sets a correction.
 */
package org.drarerel.mobile;

import unnamed.ActionTarget;
import unnamed.UiActionEvent;

final class AdjustTimeListener implements ActionTarget {
	private final SettingsScreen owner;

	AdjustTimeListener(SettingsScreen screen) {
		owner = screen;
	}

	public final void actionPerformed(UiActionEvent event) {
		// Example: selected hour 14 with current hour 12 stores a shift of 2. When coefficients
		// follow time, they are recalculated and the menu is marked for refresh.
		if (event.getSource() == SettingsScreen.getHourChoice(owner)) {
			SettingsScreen.getMidlet(owner).getUser().setHourShift(
					SettingsScreen.getHourChoice(owner).getSelectedIndex()
							- SettingsScreen.getCurrentHour(owner));
			if (SettingsScreen.getMidlet(owner).getUser().isCoefsByTime()) {
				SettingsScreen.getMidlet(owner).calcCoefsbyTime();
				SettingsScreen.getMidlet(owner).shouldRefreshMenu();
			}
		} else {
			// Index 12 stores a correction of 0, and index 10 stores -2.
			SettingsScreen.getMidlet(owner).getUser().setCorrection(
					SettingsScreen.getCorrectionChoice(owner).getSelectedIndex()
							- 12);
		}
	}
}
