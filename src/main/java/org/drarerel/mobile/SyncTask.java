/*
 * Runnable that sends diary changes to the server. For each non-empty vector of added, updated or
 * deleted items, it creates a new DiarySync for the midlet's user and runs the matching call. It
 * stores each result in its own slot on the diary screen. An empty vector leaves its slot
 * unchanged.
 */
package org.drarerel.mobile;

import java.util.Vector;

import unnamed.DiarySync;

final class SyncTask implements Runnable {

    private final Vector addedItems, updatedItems, deletedItems;
    private final DiaryScreen sync;

    SyncTask(final DiaryScreen tils, final Vector added, final Vector upd, final Vector delVec) {
        sync = tils;
        addedItems = added;
        updatedItems = upd;
        deletedItems = delVec;
    }

    public final void run() {
        if (!addedItems.isEmpty()) {
            DiaryScreen.setSyncResultA(sync, new DiarySync(DiaryScreen.getMidlet(sync).getUser()).syncAdded(addedItems, DiaryScreen.getMidlet(sync)));
        }
        if (!updatedItems.isEmpty()) {
            DiaryScreen.setSyncResultB(sync, new DiarySync(DiaryScreen.getMidlet(sync).getUser()).syncUpdated(updatedItems, DiaryScreen.getMidlet(sync)));
        }
        if (!deletedItems.isEmpty()) {
            DiaryScreen.setSyncResultC(sync, new DiarySync(DiaryScreen.getMidlet(sync).getUser()).syncDeleted(deletedItems, DiaryScreen.getMidlet(sync)));
        }
    }
}
