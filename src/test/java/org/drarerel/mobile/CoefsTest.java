/*
 * UI tests that drive the app through the Phone helper to check the time-of-day coefficient
 * entries. They check that adding, editing and deleting entries keeps the list ordered by time and
 * that the order survives the exit save. They also check that the by-time setting puts the entry
 * in force at the shifted current hour into the menu. Direct tests cover CoefEntry.inForce, sorted
 * insertion through CoefListModel, and how CoefEditor reads typed times.
 */
package org.drarerel.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import unnamed.CoefEntry;

public class CoefsTest {
	/**
	 * Entry times are in minutes, so dividing by 60 gives whole hours: 360 shows as "6|".
	 */
	static String times(Vector v) {
		String s = "";
		for (int i = 0; i < v.size(); i++) s += ((CoefEntry) v.elementAt(i)).getTime() / 60 + "|";
		return s;
	}

	/**
	 * Relies on the dialog's field order: the time comes first, then one DOWN reaches k1.
	 */
	static void add(String time, String k1) {
		Phone.command("Новые коэф.");
		Phone.dialog("Новые коэф-ты");
		Phone.type(time);
		Phone.press(Phone.DOWN);
		Phone.type(k1);
		Phone.command("Да");
	}

	@Test
	public void addEditDeleteKeepsTheListSortedAndSaved() throws Exception {
		final DCJmobile app = Phone.start();
		Phone.ui(new Runnable() { public void run() { app.getCoefs().removeAllElements(); app.showForm(0, false); } });
		for (int d = 0; d < 5; d++) Phone.press(Phone.UP);
		for (int d = 0; d < 3; d++) Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		assertEquals("Коэфф.", Phone.form().getTitle());
		add("12:00", "1.5");
		add("6:00", "1.2");
		add("18:00", "2");
		// Entries were added as 12, 6, 18 but come back ordered by time.
		assertEquals("6|12|18|", times(app.getCoefs()));
		assertEquals(1.2f, ((CoefEntry) app.getCoefs().elementAt(0)).getK1(), 1e-6);
		Phone.press(Phone.DOWN); // selects the first entry; edit and delete come up
		Phone.command("Изм. коэф.");
		Phone.dialog("Изменен. коэф-ты");
		Phone.type("20:00");
		Phone.command("Нет"); // dropped
		assertEquals("6|12|18|", times(app.getCoefs()));
		Phone.command("Изм. коэф.");
		Phone.dialog("Изменен. коэф-ты");
		Phone.type("20:00");
		Phone.command("Да");
		// Moving the 6:00 entry to 20:00 re-sorts it to the end, and its k1 of 1.2 moves with it.
		assertEquals("12|18|20|", times(app.getCoefs()));
		assertEquals(1.2f, ((CoefEntry) app.getCoefs().elementAt(2)).getK1(), 1e-6);
		// Deletes the entry still selected, the one now at 12:00.
		Phone.command("Удал. коэф.");
		assertEquals("18|20|", times(app.getCoefs()));
		// exit saves the marked coefficients; read them back as a new start does
		app.destroyApp(true);
		RecordStore rs = RecordStore.openRecordStore("coefs", false);
		// Record 1 holds an int count followed by that many stored entries.
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
		rs.closeRecordStore();
		Vector back = new Vector();
		for (int n = in.readInt(); n > 0; n--) back.addElement(new CoefEntry(in));
		assertEquals("18|20|", times(back));
	}

	@Test
	public void byTimeTheMenuTakesTheEntryInForceNow() {
		final DCJmobile app = Phone.start();
		Phone.ui(new Runnable() {
			public void run() {
				app.getCoefs().removeAllElements();
				// Because there is one entry per hour, the entry in force at any hour has a known
				// k1 and k2.
				for (int h = 0; h < 24; h++) { // k1 = hour + 1, k2 = hour / 10
					CoefEntry e = new CoefEntry();
					e.setTime(h * 60);
					e.setK1(h + 1);
					e.setK2(h / 10f);
					app.getCoefs().addElement(e);
				}
				app.getUser().setHourShift(2);
				app.showForm(0, false);
			}
		});
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		for (int d = 0; d < 5; d++) Phone.press(Phone.UP);
		for (int d = 0; d < 4; d++) Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		assertEquals("Настройки", Phone.form().getTitle());
		Phone.press(Phone.RIGHT);
		Phone.press(Phone.RIGHT); // tab Меню
		for (int d = 0; d < 5; d++) Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE); // рассчитывать по времени
		assertTrue(app.getUser().isCoefsByTime());
		Phone.command("Назад");
		for (int d = 0; d < 5; d++) Phone.press(Phone.UP);
		Phone.press(Phone.FIRE);
		assertTrue(Phone.form().getTitle(), Phone.form().getTitle().startsWith("Меню"));
		// If the clock passed an hour boundary, the expected entry is ambiguous, so the test stops
		// without asserting.
		if (hour != Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) return; // the hour turned meanwhile
		// The two-hour shift wraps past midnight: at hour 23, h = 1 and the expected k1 is 2.
		int h = (hour + 2) % 24;
		String menu = ProductsTest.texts(Phone.form());
		// Accepts the k1 text with or without a trailing ".0".
		assertTrue(menu, menu.indexOf("|k1|" + (h + 1) + "|") >= 0 || menu.indexOf("|k1|" + (h + 1) + ".0|") >= 0);
		assertEquals(h + 1, app.getUser().getCoefs().getScale(), 1e-6);
		assertEquals(h / 10f, app.getUser().getCoefs().getOffset(), 1e-6);
	}

	@Test
	public void entryInForce() {
		Vector v = new Vector();
		assertNull(CoefEntry.inForce(v, 600));
		int[] t = { 360, 720, 1080 };
		for (int i = 0; i < t.length; i++) {
			CoefEntry e = new CoefEntry();
			e.setTime(t[i]);
			v.addElement(e);
		}
		assertEquals(1080, CoefEntry.inForce(v, 300).getTime()); // before the first: the last, from the day before
		assertEquals(360, CoefEntry.inForce(v, 360).getTime()); // from its own minute on
		assertEquals(720, CoefEntry.inForce(v, 1079).getTime()); // between two
		assertEquals(1080, CoefEntry.inForce(v, 1439).getTime()); // after the last
	}

	@Test
	public void sortedInsertAndEditorTimes() {
		Vector v = new Vector();
		CoefListModel m = new CoefListModel(null, v);
		int[] t = { 720, 480, 1080, 720 };
		for (int i = 0; i < t.length; i++) {
			CoefEntry e = new CoefEntry();
			e.setTime(t[i]);
			e.setK1(i);
			m.addItem(e);
		}
		// Times 720, 480, 1080, 720 insert as 8, 12, 12, 18.
		assertEquals("8|12|12|18|", times(v));
		assertEquals(3f, ((CoefEntry) v.elementAt(2)).getK1(), 0); // an equal time goes after
		final String[] in = { "7", "25:30", "7:5", "утро" };
		final int[] out = new int[in.length];
		Phone.start();
		Phone.ui(new Runnable() {
			public void run() {
				// One entry is reused for every input, so a rejected text leaves the previous
				// iteration's time in place.
				CoefEntry e = new CoefEntry();
				for (int i = 0; i < in.length; i++) {
					// The editor's first component is the time row, whose second child is the text
					// field.
					unnamed.CoefEditor ed = new unnamed.CoefEditor(e, DCJmobile.getInstance().getUser());
					((unnamed.TextInput) ((unnamed.ContainerPanel) ed.getComponentAt(0)).getComponentAt(1)).setText(in[i]);
					out[i] = ed.getEntry().getTime();
				}
			}
		});
		assertEquals(420, out[0]);
		// "25:30" is 1530 minutes, and one day (1440) is taken off, giving 90.
		assertEquals(90, out[1]); // past midnight: the next day's
		// "7:5" reads as 7 hours 5 minutes, which is 425.
		assertEquals(425, out[2]);
		assertEquals(425, out[3]); // no time: kept
	}
}
