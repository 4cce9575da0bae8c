/*
 * Action target that forwards every event to MenuForm.showReadoutFirst on its owning menu form.
 */
package org.drarerel.mobile;

import unnamed.ActionTarget;
import unnamed.UiActionEvent;

final class ListCommandListener implements ActionTarget {
	private final MenuForm owner;

	ListCommandListener(MenuForm menu) {
		owner = menu;
	}

	public final void actionPerformed(UiActionEvent event) {
		MenuForm.showReadoutFirst(owner);
	}
}
