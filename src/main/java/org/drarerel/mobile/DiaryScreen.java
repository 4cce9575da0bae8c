package org.drarerel.mobile;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import unnamed.ActionTarget;
import unnamed.BorderLayoutPolicy;
import unnamed.Command;
import unnamed.DiaryEvent;
import unnamed.DiaryEventEditor;
import unnamed.Environment;
import unnamed.InputTarget;
import unnamed.ItemListView;
import unnamed.ListModel;
import unnamed.MenuProduct;
import unnamed.ModalDialog;
import unnamed.ProgressDialog;
import unnamed.UiActionEvent;
import unnamed.Utils;

/**
 * The diary: its events in a list (HistoryItemRenderer), edit and delete of the selected one,
 * and the sync with the server of what was added, changed and deleted since the last sync. What
 * the server holds is known in this run: after a new start every event is sent once more as
 * added (the server keeps one copy per id), and a deletion is always sent.
 */
public final class DiaryScreen extends ChoiceDialog implements ActionTarget {
	private static final Command syncCmd = new Command("Синхр.", 60);
	private static final Command editCmd = new Command("Изменить", 61);
	private static final Command deleteCmd = new Command("Удалить", 62);
	private static final Command yesCmd = new Command("Да", 63);
	private static final Command noCmd = new Command("Нет", 64);
	private DCJmobile midlet;
	private ItemListView list;
	// events the server holds; changed and deleted ones still to be sent
	private final Hashtable sent = new Hashtable();
	private final Vector changed = new Vector();
	private final Vector deleted = new Vector();
	/**
	 * Replies for added, changed and deleted, in that order. A null reply counts as no error and
	 * leaves its items pending.
	 */
	private Hashtable resultA, resultB, resultC;

	public String getTitle() {
		return "Дневник";
	}

	public String getSubtitle() {
		return "diary";
	}

	protected void applyOptions(MIDlet m, boolean build) {
		if (!build) {
			return;
		}
		midlet = (DCJmobile) m;
		list = new ItemListView(new ListModel(midlet.getDiary()));
		list.setRenderer(new HistoryItemRenderer(this));
		// -1 for an empty diary.
		list.setSelectedIndex(midlet.getDiary().size() - 1);
		dialog.setLayout(new BorderLayoutPolicy());
		dialog.addComponent("Center", list);
		dialog.addCommand(syncCmd, this);
		dialog.addCommand(editCmd, this);
		dialog.addCommand(deleteCmd, this);
	}

	public void actionPerformed(UiActionEvent e) {
		// Read before the command is checked. Sync needs no selection; edit and delete need ev to
		// be non-null.
		int i = list.getSelectedIndex();
		DiaryEvent ev = (DiaryEvent) list.getSelectedValue();
		if (e.getCommand() == syncCmd) {
			sync();
		} else if (ev != null && e.getCommand() == editCmd) {
			DiaryEventEditor ed = new DiaryEventEditor(ev, midlet.getUser());
			if (ModalDialog.show("Событие", ed, new Command[] { yesCmd, noCmd }) == yesCmd) {
				// The event is edited in place; the returned reference is the same object.
				ed.getEvent();
				// Only events the server holds are queued as changed. Unsent ones go out as added
				// anyway, so nothing is queued twice.
				if (sent.containsKey(ev) && !changed.contains(ev)) {
					changed.addElement(ev);
				}
				midlet.setNeedSaveDiary();
			}
		} else if (ev != null && e.getCommand() == deleteCmd) {
			list.getModel().removeItem(i);
			// Walks backwards, so removing an element does not skip the next one.
			for (int j = midlet.getDiaryRecs().size() - 1; j >= 0; j--) {
				if (((MenuProduct) midlet.getDiaryRecs().elementAt(j)).getEventId() == ev.getId()) {
					midlet.getDiaryRecs().removeElementAt(j);
				}
			}
			changed.removeElement(ev);
			sent.remove(ev);
			deleted.addElement(ev);
			midlet.setNeedSaveDiary();
		}
		list.repaint();
	}

	/** Sends the changes off the UI thread behind the busy screen, then tells the outcome. */
	private void sync() {
		// Every event not yet in sent, taken fresh on each sync.
		Vector added = new Vector();
		for (int i = 0; i < midlet.getDiary().size(); i++) {
			if (!sent.containsKey(midlet.getDiary().elementAt(i))) {
				added.addElement(midlet.getDiary().elementAt(i));
			}
		}
		// Snapshots: outcome removes acknowledged items from changed and deleted while iterating
		// these copies.
		Vector upd = copy(changed), del = copy(deleted);
		// Cleared so a reply from an earlier sync is never read.
		resultA = resultB = resultC = null;
		ProgressDialog busy = new ProgressDialog();
		busy.reload();
		Environment.getInstance().runBlocking(new SyncTask(this, added, upd, del));
		busy.refresh();
		// Each part adds only its error text, so an empty total means every part succeeded or was
		// not sent.
		String err = outcome(resultA, added, null) + outcome(resultB, upd, changed) + outcome(resultC, del, deleted);
		InputTarget msg = new InputTarget(err.length() == 0 ? "Дневник синхронизирован"
				: "При синхронизации произошли ошибки\n" + err);
		msg.setEditable(false);
		ModalDialog.show(err.length() == 0 ? "Сообщение" : "Ошибка", msg, new Command[] { new Command("Ok") });
	}

	private static Vector copy(Vector v) {
		Vector c = new Vector();
		for (int i = 0; i < v.size(); i++) {
			c.addElement(v.elementAt(i));
		}
		return c;
	}

	/** A list sent with "IT'S OK" leaves its pending list (added ones become sent); else the error text. */
	private String outcome(Hashtable r, Vector items, Vector pending) {
		if (r == null) {
			return "";
		}
		String err = (String) r.get("error");
		if (!"IT'S OK".equals(err)) {
			// With no "error" key, String.valueOf gives "null" as the message.
			return Utils.replace(String.valueOf(err), "<br>", "\n") + "\n";
		}
		for (int i = 0; i < items.size(); i++) {
			if (pending == null) {
				// sent is used as a set. Hashtable takes no null values, hence "".
				sent.put(items.elementAt(i), "");
			} else {
				pending.removeElement(items.elementAt(i));
			}
		}
		return "";
	}

	static DCJmobile getMidlet(DiaryScreen s) {
		return s.midlet;
	}

	static void setSyncResultA(DiaryScreen s, Hashtable r) {
		s.resultA = r;
	}

	static void setSyncResultB(DiaryScreen s, Hashtable r) {
		s.resultB = r;
	}

	static void setSyncResultC(DiaryScreen s, Hashtable r) {
		s.resultC = r;
	}
}
