/*
 * Runnable that, when run, saves the login fields through SettingsScreen for the owner of the
 * given confirm listener.
 */
package org.drarerel.mobile;

final class ClearTask implements Runnable {
	public final void run() {
		SettingsScreen.saveLoginFields(ConfirmOkListener.getOwner(this.listener));
	}

	ClearTask(ConfirmOkListener listener) {
		this.listener = listener;
	}

	private final ConfirmOkListener listener;
}
