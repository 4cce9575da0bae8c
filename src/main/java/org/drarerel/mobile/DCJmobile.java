package org.drarerel.mobile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import unnamed.BaseProduct;
import unnamed.ButtonBase;
import unnamed.CoefEntry;
import unnamed.Command;
import unnamed.DiaryEvent;
import unnamed.DiaryRecord;
import unnamed.EmptyItem;
import unnamed.Environment;
import unnamed.MenuProduct;
import unnamed.PopupDialog;
import unnamed.ProductItem;
import unnamed.Spacing;
import unnamed.TextLabel;
import unnamed.UiActionEvent;
import unnamed.UserProfile;
import unnamed.Widget;

/**
 * The MIDlet. Loads the stored data (one record store per collection, one record holding the
 * count and the items), builds the main screen with a button per form, keeps the forms, the
 * save flags and the alarm timer, and saves on exit.
 */
public final class DCJmobile extends MIDlet {
	private static DCJmobile instance;
	// record stores and the kind of item each holds (0 profile, 1 group, 2 product, 3 menu product, 4 event, 5 coefs)
	private static final String[] STORES = { "user", "groups", "prods", "menu", "diary", "recs", "coefs" };
	/**
	 * Kept index-aligned with STORES, data[] and the getters 0..6. "recs" holds menu products
	 * (kind 3), which DiaryScreen reads as MenuProduct.
	 */
	private static final int[] KINDS = { 0, 1, 2, 3, 4, 3, 5 };
	private final Vector[] data = new Vector[7];
	/**
	 * Slot 0 is the main screen, which showForm handles itself. Slots 1..5 match the buttons'
	 * indexes i + 1 in formIndexes.
	 */
	private final ChoiceDialog[] forms = { null, new MenuForm(), new CalculatorScreen(), new DiaryScreen(),
			new CoefsScreen(), new SettingsScreen() };
	/**
	 * Indexed like forms. Only slots 1, 2 and 3 are ever set.
	 */
	private final boolean[] refresh = new boolean[6];
	private boolean saveBase, saveCoefs, saveDiary;
	private final Hashtable formIndexes = new Hashtable();
	private PopupDialog main;
	private Command back;
	// alarm: the timer, the status label on the main screen, the tune
	private AlarmTimer timer;
	private TextLabel status;
	private Player player;

	/** The alarm's timer knows when the alarm is due. */
	static final class AlarmTimer extends Timer {
		private final long end;

		AlarmTimer(long end) {
			this.end = end;
		}

		long getEndTime() {
			return end;
		}
	}

	public static DCJmobile getInstance() {
		return instance;
	}

	protected void startApp() {
		// startApp runs again after a pause. The same instance then reloads nothing.
		if (instance == this) {
			return;
		}
		instance = this;
		Environment.init(this);
		for (int i = 0; i < data.length; i++) {
			data[i] = load(i);
		}
		// getUser() reads element 0, so the profile store must never be left empty.
		if (data[0].isEmpty()) {
			data[0].addElement(new UserProfile());
		}
		// With no products stored, the groups are dropped too and the shipped base is loaded. A
		// missing resource leaves both empty.
		if (getProds().isEmpty()) {
			getGroups().removeAllElements();
			try {
				BaseProduct.loadShipped(getGroups(), getProds());
			} catch (IOException e) {
			}
		}
		// the in-menu flags follow the stored menu
		for (int i = 0; i < getProds().size(); i++) {
			ProductItem p = (ProductItem) getProds().elementAt(i);
			p.setInMenu(menuIndex(p.getKey()) >= 0);
		}
		// Needs the coefs store loaded first; this sets the profile's coefficients before any form
		// is shown.
		calcCoefsbyTime();
		main = new PopupDialog("DCJ mobile", null);
		String[] names = { "Меню", "Продукты", "Дневник", "Коэффициенты", "Настройки" };
		FormSwitchListener switcher = new FormSwitchListener(this);
		for (int i = 0; i < names.length; i++) {
			ButtonBase b = new ButtonBase(names[i]);
			b.addActionTarget(switcher);
			// Button i opens form i + 1: Меню 1 … Настройки 5, the indexes showForm expects.
			formIndexes.put(b, new Integer(i + 1));
			main.addComponent(b);
		}
		main.addCommand(new NamedCommand(this, "Выход", new OkButton("Ok", 7)), null);
		main.addFormListener(new MenuRefreshAction(this));
		back = new Command("Назад") {
			public void actionPerformed(UiActionEvent e) {
				showForm(0, false);
			}
		};
		// an alarm still ahead is set again, one already past is dropped
		if (getUser().getTime() > System.currentTimeMillis()) {
			enableAlarm(false);
		} else {
			// A time of 0 means no alarm is set.
			getUser().setTime(0L);
		}
		showForm(0, false);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		// the profile and the menu change without flags: always saved
		save(0);
		save(3);
		if (saveBase) {
			save(1);
			save(2);
		}
		if (saveDiary) {
			save(4);
			save(5);
		}
		if (saveCoefs) {
			save(6);
		}
		// Cleared after saving, so a second call rewrites only stores 0 and 3.
		saveBase = saveDiary = saveCoefs = false;
	}

	public void closeApp() {
		cancelTimer();
		destroyApp(true);
		notifyDestroyed();
	}

	private static Vector load(int store) {
		Vector v = new Vector();
		try {
			// false: no store is created. A missing store throws, and the collection starts empty.
			RecordStore rs = RecordStore.openRecordStore(STORES[store], false);
			// save leaves exactly one record in a freshly created store, so it has record id 1.
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
			rs.closeRecordStore();
			// A read failure partway keeps the items read so far.
			for (int n = in.readInt(); n > 0; n--) {
				switch (KINDS[store]) {
				case 0: v.addElement(new UserProfile(in)); break;
				case 1: v.addElement(new EmptyItem(in)); break;
				case 2: v.addElement(new BaseProduct(in)); break;
				case 3: v.addElement(new MenuProduct(in)); break;
				case 4: v.addElement(new DiaryEvent(in)); break;
				// Covers kind 5, the coefficients.
				default: v.addElement(new CoefEntry(in));
				}
			}
		} catch (Exception e) {
			// no store yet (or unreadable): start empty
		}
		return v;
	}

	private void save(int store) {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			DataOutputStream o = new DataOutputStream(bo);
			Vector v = data[store];
			o.writeInt(v.size());
			for (int i = 0; i < v.size(); i++) {
				Object x = v.elementAt(i);
				// The writer is chosen by the item's class, not by KINDS. Each write must mirror
				// the stream constructor load uses.
				if (x instanceof UserProfile) ((UserProfile) x).write(o);
				else if (x instanceof EmptyItem) ((EmptyItem) x).write(o);
				else if (x instanceof BaseProduct) ((BaseProduct) x).write(o);
				else if (x instanceof MenuProduct) ((MenuProduct) x).write(o);
				else if (x instanceof DiaryRecord) ((DiaryRecord) x).write(o);
				else ((CoefEntry) x).write(o);
			}
			try {
				// The items are serialized in memory first, so an error there leaves the old store
				// as it was. Deleting and recreating keeps a single record.
				RecordStore.deleteRecordStore(STORES[store]);
			} catch (Exception e) {
			}
			RecordStore rs = RecordStore.openRecordStore(STORES[store], true);
			byte[] b = bo.toByteArray();
			rs.addRecord(b, 0, b.length);
			rs.closeRecordStore();
		} catch (Exception e) {
		}
	}

	public UserProfile getUser() {
		return (UserProfile) data[0].elementAt(0);
	}

	public Vector getGroups() {
		return data[1];
	}

	public Vector getProds() {
		return data[2];
	}

	public Vector getMenu() {
		return data[3];
	}

	public Vector getDiary() {
		return data[4];
	}

	public Vector getDiaryRecs() {
		return data[5];
	}

	public Vector getCoefs() {
		return data[6];
	}

	/** 0 the main screen; 1 menu, 2 products, 3 diary, 4 coefficients, 5 settings. */
	public void showForm(int index, boolean force) {
		if (index == 0) {
			main.show();
		} else {
			// Shown rebuilt when forced or flagged. The flag is cleared once used.
			forms[index].show(back, this, force || refresh[index]);
			refresh[index] = false;
		}
	}

	public void shouldRefreshMenu() {
		refresh[1] = true;
	}

	public void shouldRefreshProductsForm() {
		refresh[2] = true;
	}

	public void shouldRefreshDiary() {
		refresh[3] = true;
	}

	public void setNeedSaveBase() {
		saveBase = true;
	}

	public void setNeedSaveCoefs() {
		saveCoefs = true;
	}

	public void setNeedSaveDiary() {
		saveDiary = true;
	}

	/** With coefficients by time on, the profile takes the entry in force now (plus the hour shift). */
	public void calcCoefsbyTime() {
		if (!getUser().isCoefsByTime()) {
			return;
		}
		Calendar c = Calendar.getInstance();
		// The hour shift can push this out of 0..1439. For example, 23:30 with +2 gives 1530,
		// which becomes 90 (01:30).
		int m = (c.get(Calendar.HOUR_OF_DAY) + getUser().getHourOffset()) * 60 + c.get(Calendar.MINUTE);
		// Java's % keeps the sign, hence the double modulo: -120 becomes 1320 (22:00). inForce
		// expects getCoefs() sorted by time.
		CoefEntry e = CoefEntry.inForce(getCoefs(), (m % 1440 + 1440) % 1440);
		if (e != null) {
			Spacing s = getUser().getCoefs();
			// k1 goes to scale, k2 to offset, drop to width, which are the fields CalcInputBuilder
			// reads.
			s.setScale(e.getK1());
			s.setOffset(e.getK2());
			s.setWidth(e.getDrop());
		}
	}

	private int menuIndex(int key) {
		for (int i = 0; i < getMenu().size(); i++) {
			if (((MenuProduct) getMenu().elementAt(i)).getBaseId() == key) {
				return i;
			}
		}
		return -1;
	}

	public void addProductToMenu(ProductItem item) {
		BaseProduct p = (BaseProduct) item;
		// Weight 0 and the base product's key as base id; menuIndex finds copies by that id.
		getMenu().addElement(new MenuProduct(p.getName(), p.getProteinsPer100g(), p.getFatsPer100g(), p.getCarbsPer100g(), p.getCaloriesPer100g(), 0, p.getKey()));
		shouldRefreshMenu();
	}

	public void removeProductFromMenu(ProductItem item) {
		int i;
		// Removes every menu copy with this key, not only the first.
		while ((i = menuIndex(item.getKey())) >= 0) {
			getMenu().removeElementAt(i);
		}
		shouldRefreshMenu();
	}

	// ---- timer and alarm

	/** Arms the alarm at the profile's time: a countdown on the main screen each second, the alarm task at the time. */
	public void enableAlarm(boolean goBackground) {
		// Drops any earlier timer and label, so only one countdown exists.
		cancelTimer();
		long end = getUser().getTime();
		timer = new AlarmTimer(end);
		status = new TextLabel("");
		main.addComponent(status);
		main.revalidate();
		// java.util.Timer runs a task due in the past at once, so an end already passed fires
		// immediately.
		timer.schedule(new CountdownTask(this), 0L, 1000L);
		timer.schedule(new AlarmTimerTask(this), new Date(end));
		if (goBackground && getUser().isMinimized()) {
			Environment.getInstance().minimize();
		}
	}

	public void cancelAlarm() {
		getUser().setTime(0L);
		getUser().setMessage("");
		cancelTimer();
	}

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}
		removeAlarm(status);
		status = null; // first: a countdown tick that still runs sees no label and stops there
		timer = null;
	}

	/** Takes the countdown label off the main screen, on the UI thread (the alarm runs on the timer's). */
	public void removeAlarm(final Widget label) {
		if (label != null) {
			Environment.getInstance().callSerially(new Runnable() {
				public void run() {
					main.removeComponent(label);
					main.revalidate();
				}
			});
		}
	}

	// ---- accessors for the listeners and timer tasks

	static Hashtable getFormIndexes(DCJmobile m) {
		return m.formIndexes;
	}

	static UserProfile getAlarmState(DCJmobile m) {
		return m.getUser();
	}

	static AlarmTimer getTimer(DCJmobile m) {
		return m.timer;
	}

	static void setTimer(DCJmobile m, Timer t) {
		// Accepts only an AlarmTimer or null; another Timer throws ClassCastException.
		m.timer = (AlarmTimer) t;
	}

	static TextLabel getStatusLabel(DCJmobile m) {
		return m.status;
	}

	static Widget getAlarmHandle(DCJmobile m) {
		return m.status;
	}

	static void setAlarmForm(DCJmobile m, Widget w) {
		// Accepts only a TextLabel or null.
		m.status = (TextLabel) w;
	}

	// AlarmTimerTask clears these; nothing reads them, so nothing is kept
	static void setAlarmInfo(DCJmobile m, Object info) {
	}

	static void setAlarmValue(DCJmobile m, CountdownTask t) {
	}

	static Player getPlayer(DCJmobile m) {
		return m.player;
	}

	static void setPlayer(DCJmobile m, Player p) {
		m.player = p;
	}
}
