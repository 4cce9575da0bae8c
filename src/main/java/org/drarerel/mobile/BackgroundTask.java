/*
 * Runnable that, when run, saves the coefficients through SettingsScreen for the owner of the
 * given deferred action listener.
 */
package org.drarerel.mobile;

final class BackgroundTask implements Runnable {
	public final void run() {
		SettingsScreen.saveCoefs(DeferredActionListener.getOwner(this.listener));
	}

	BackgroundTask(DeferredActionListener listener) {
		this.listener = listener;
	}

	private final DeferredActionListener listener;
}
