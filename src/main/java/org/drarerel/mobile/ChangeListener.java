/*
 * Range listener that refreshes the calculator screen's slider only when the value actually
 * changes. Notifications where the old and new values are equal are ignored.
 */
package org.drarerel.mobile;

import unnamed.RangeListener;

final class ChangeListener implements RangeListener {
	public final void onRangeChanged(int oldValue, int newValue) {
		if(oldValue != newValue) {
			CalculatorScreen.getSlider(this.form).refresh();
		}

	}

	ChangeListener(CalculatorScreen form) {
		this.form = form;
	}

	private final CalculatorScreen form;
}
