/*
 * Text input that switches itself into editing mode whenever its item changes.
 */
package org.drarerel.mobile;

import unnamed.TextInput;

final class AutoCloseForm extends TextInput {
	AutoCloseForm(SettingsScreen screen, String title) {
		super(title);
	}

	public final void onItemChanged(int from, int to) {
		setEditing(true);
	}
}
