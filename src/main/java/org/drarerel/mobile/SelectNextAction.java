/*
 * Action callback that recalculates the menu form's snapshot, then moves the input focus from the
 * focused weight row to the next one.
 */
package org.drarerel.mobile;

import unnamed.ActionCallback;

final class SelectNextAction implements ActionCallback {
	public final void execute() {
		MenuForm.recalcSnapshot(this.form);
		if(!MenuForm.getItemRows(this.form).isEmpty()) {
			// The value stays -1 when no row's input field has focus.
			int focusedIndex = -1;

			int index;
			for(index = 0; index < MenuForm.getItemRows(this.form).size(); ++index) {
				if(((WeightScreen)MenuForm.getItemRows(this.form).elementAt(index)).inputField.hasFocus()) {
					focusedIndex = index;
					break;
				}
			}

			// Move the focus to the row after the focused one
			if(focusedIndex >= 0 && focusedIndex < MenuForm.getItemRows(this.form).size() - 1) {
				// Nothing moves when the last row is focused. For example, with 3 rows and row 2
				// focused, 2 < 2 fails.
				index = focusedIndex + 1;
				((WeightScreen)MenuForm.getItemRows(this.form).elementAt(index)).inputField.requestFocus();
			}

		}
	}

	private final MenuForm form;

	SelectNextAction(MenuForm form) {
		this.form = form;
	}
}
