/*
 * Item whose action does no work itself but queues a BackgroundTask with callSerially. The task
 * reaches the settings screen through the static getOwner accessor.
 */
package org.drarerel.mobile;

import unnamed.Environment;
import unnamed.Item;

final class DeferredActionListener implements Item {
	private final SettingsScreen owner;

	DeferredActionListener(SettingsScreen screen) {
		owner = screen;
	}

	public final void onAction() {
		Environment.getInstance().callSerially(new BackgroundTask(this));
	}

	static SettingsScreen getOwner(DeferredActionListener listener) {
		return listener.owner;
	}
}
