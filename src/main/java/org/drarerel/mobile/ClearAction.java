/*
 * Action callback that recalculates the snapshot of the given MenuForm each time it is executed.
 */
package org.drarerel.mobile;

import unnamed.ActionCallback;

final class ClearAction implements ActionCallback {
	public final void execute() {
		MenuForm.recalcSnapshot(this.form);
	}

	private final MenuForm form;

	ClearAction(MenuForm form) {
		this.form = form;
	}
}
