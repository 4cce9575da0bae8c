/*
 * Action handler that asks the calculator screen's app to show form 1, with false as the second
 * argument.
 */
package org.drarerel.mobile;

import unnamed.ActionTarget;
import unnamed.UiActionEvent;

final class ShowMenuAction implements ActionTarget {
	public final void actionPerformed(UiActionEvent event) {
		CalculatorScreen.getApp(this.form).showForm(1, false);
	}

	ShowMenuAction(CalculatorScreen form) {
		this.form = form;
	}

	private final CalculatorScreen form;
}
