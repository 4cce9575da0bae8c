/*
 * Selection listener that, on every selection change, updates the calculator output with the
 * current text and the selected item's value. The passed indexes are not used.
 */
package org.drarerel.mobile;

import unnamed.EmptyItem;
import unnamed.SelectionListener;

final class ListSelectionHandler implements SelectionListener {
	public final void selectionChanged(int oldIndex, int newIndex) {
		CalculatorScreen.getOutput(this.form).update(CalculatorScreen.getTextField(this.form).getText(), ((EmptyItem)CalculatorScreen.getItemList(this.form).getSelectedItem()).getValue());
	}

	ListSelectionHandler(CalculatorScreen form) {
		this.form = form;
	}

	private final CalculatorScreen form;
}
