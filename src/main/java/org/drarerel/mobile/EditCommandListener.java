/*
 * Action target that forwards every event to MenuForm.showRatioFirst on its owning menu form.
 */
package org.drarerel.mobile;

import unnamed.ActionTarget;
import unnamed.UiActionEvent;

final class EditCommandListener implements ActionTarget {
	private final MenuForm owner;

	EditCommandListener(MenuForm menu) {
		owner = menu;
	}

	public final void actionPerformed(UiActionEvent event) {
		MenuForm.showRatioFirst(owner);
	}
}
