/*
 * Range listener that resets the calculator when the value changes or the screen is dirty. It
 * clears the input state, shows empty text with the selected item's value, selects the first
 * product if there is one, and clears the dirty flag.
 */
package org.drarerel.mobile;

import unnamed.EmptyItem;
import unnamed.RangeListener;

final class ValueChangedHandler implements RangeListener {
	public final void onRangeChanged(int oldValue, int newValue) {
		if(!(oldValue == newValue) || CalculatorScreen.isDirty(this.form)) {
			CalculatorScreen.clearInputState(this.form);
			CalculatorScreen.getOutput(this.form).update("", ((EmptyItem)CalculatorScreen.getItemList(this.form).getSelectedItem()).getValue());
			if(CalculatorScreen.getProductList(this.form).getModel().getSize() > 0) {
				CalculatorScreen.getProductList(this.form).setSelectedIndex(0, true);
			}

			// Once the flag is cleared, a later notification with equal values is ignored again.
			if(CalculatorScreen.isDirty(this.form)) {
				CalculatorScreen.setDirty(this.form, false);
			}

		}
	}

	ValueChangedHandler(CalculatorScreen form) {
		this.form = form;
	}

	private final CalculatorScreen form;
}
