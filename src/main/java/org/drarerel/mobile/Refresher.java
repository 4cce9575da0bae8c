/*
 * Runnable that refreshes the given animated screen when run; the calculator screen argument is
 * not stored.
 */
package org.drarerel.mobile;

import unnamed.AnimatedScreen;

final class Refresher implements Runnable {

    private final AnimatedScreen target;

    Refresher(final org.drarerel.mobile.CalculatorScreen calc, final AnimatedScreen t) {
        target = t;
    }

    public final void run() {
        target.refresh();
    }
}
