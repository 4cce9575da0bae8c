/*
 * Timer task that shows the time left as zero-padded minutes and seconds, computed from the app
 * timer's end time, in the app's status label; it does nothing while that label is null.
 */
package org.drarerel.mobile;

import java.util.TimerTask;

import unnamed.StringUtil;

/**
 * Обновляет надпись с оставшимся временем таймера.
 */
final class CountdownTask extends TimerTask {

    private final org.drarerel.mobile.DCJmobile app;

    CountdownTask(final org.drarerel.mobile.DCJmobile app) {
        this.app = app;
    }

    public final void run() {
        if (org.drarerel.mobile.DCJmobile.getStatusLabel(app) != null) {
            // Whole seconds left, split below; for example, 125 seconds gives 2 and 5, and both
            // pass through StringUtil.padZero.
            long timer = (org.drarerel.mobile.DCJmobile.getTimer(app).getEndTime() - System.currentTimeMillis()) / 1000L;
            int l1 = (int) timer / 60;
            int l2 = (int) timer % 60;
            org.drarerel.mobile.DCJmobile.getStatusLabel(app).setText(new StringBuffer().append("Осталось ").append(StringUtil.padZero(l1)).append(":").append(StringUtil.padZero(l2)).toString());
        }
    }
}
