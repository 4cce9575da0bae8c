/*
 * Runnable that builds a MenuCalculator for the app's current user and calculates over the item
 * and label vectors given at construction. It then stores the result on the calculator screen as
 * its processed value.
 */
package org.drarerel.mobile;

import java.util.Vector;

import unnamed.MenuCalculator;

final class ProcessAllTask implements Runnable {
	public final void run() {
		CalculatorScreen.setProcessed(this.form, (new MenuCalculator(CalculatorScreen.getApp(this.form).getUser())).calculate(this.itemsVector, this.labelsVector));
	}

	ProcessAllTask(CalculatorScreen form, Vector itemsVector, Vector labelsVector) {
		this.form = form;
		this.itemsVector = itemsVector;
		this.labelsVector = labelsVector;
	}

	private final CalculatorScreen form;
	private final Vector itemsVector;
	private final Vector labelsVector;
}
