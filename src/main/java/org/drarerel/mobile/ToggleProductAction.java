/*
 * Action handler that opens the choice when in choice mode. Otherwise it flips the selected
 * product's in-menu flag and adds the product to, or removes it from, the app's menu to match.
 */
package org.drarerel.mobile;

import unnamed.ActionTarget;
import unnamed.ProductItem;
import unnamed.UiActionEvent;

final class ToggleProductAction implements ActionTarget {
	public final void actionPerformed(UiActionEvent event) {
		// This is read before the mode check. A null selection does nothing outside choice mode.
		ProductItem product = (ProductItem)CalculatorScreen.getProductList(this.form).getSelectedValue();
		if(CalculatorScreen.isInChoiceMode(this.form)) {
			CalculatorScreen.openChoice(this.form);
		} else if(product != null) {
			product.setInMenu(!product.isInMenu());
			if(product.isInMenu()) {
				CalculatorScreen.getApp(this.form).addProductToMenu(product);
			} else {
				CalculatorScreen.getApp(this.form).removeProductFromMenu(product);
			}
		}

	}

	ToggleProductAction(CalculatorScreen form) {
		this.form = form;
	}

	private final CalculatorScreen form;
}
