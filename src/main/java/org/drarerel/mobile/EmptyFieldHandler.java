/*
 * Action handler that acts only when the calculator's text field is empty. It then updates the
 * output with empty text and the selected item's value, and clears the input state.
 */
package org.drarerel.mobile;

import unnamed.ActionTarget;
import unnamed.EmptyItem;
import unnamed.UiActionEvent;

final class EmptyFieldHandler implements ActionTarget {
	public final void actionPerformed(UiActionEvent event) {
		if(CalculatorScreen.getTextField(this.form).getText().length() == 0) {
			CalculatorScreen.getOutput(this.form).update("", ((EmptyItem)CalculatorScreen.getItemList(this.form).getSelectedItem()).getValue());
			CalculatorScreen.clearInputState(this.form);
		}

	}

	EmptyFieldHandler(CalculatorScreen form) {
		this.form = form;
	}

	private final CalculatorScreen form;
}
