/*
 * List box that lets the base class handle input first. When the selector's mode is non-zero, it
 * then passes the key of the selected product to the calculator's selector.
 */
package org.drarerel.mobile;

import unnamed.ItemList;
import unnamed.ListBox;
import unnamed.ProductItem;

final class SelectionSyncList extends ListBox {
	public final void handleInput(int first, int second) {
		super.handleInput(first, second);
		// Pass the selected product on to the selector when a valid row is selected
		if(CalculatorScreen.getSelector(this.form).getMode() != 0) {
			// These checks guard the read of the selected value. The model must be non-empty and
			// the index must lie within 0..size-1, so with 4 products an index of -1 or 4 is
			// skipped.
			if(CalculatorScreen.getProductList(this.form).getModel().getSize() != 0) {
				if(CalculatorScreen.getProductList(this.form).getSelectedIndex() >= 0) {
					if(CalculatorScreen.getProductList(this.form).getSelectedIndex() <= CalculatorScreen.getProductList(this.form).getModel().getSize() - 1) {
						CalculatorScreen.getSelector(this.form).select(((ProductItem)CalculatorScreen.getProductList(this.form).getSelectedValue()).getKey());
					}
				}
			}
		}
	}

	SelectionSyncList(CalculatorScreen form, ItemList items) {
		super(items);
		this.form = form;
	}

	private final CalculatorScreen form;
}
