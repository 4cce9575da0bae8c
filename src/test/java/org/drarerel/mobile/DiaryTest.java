/*
 * JUnit tests that drive the running app through Phone to check diary behaviour: adding an event
 * from the menu screen, moving through the diary list, and the colour and text of its rows. The
 * helper diary replaces the diary with fixed events and opens main-screen entry 2, and open
 * reaches any entry from the main screen with keys. Each row helper reads the list's private
 * renderer by reflection and renders one row on the UI thread, returning its background colour and
 * first text line. All tests share one app, so each sets the profile fields it relies on.
 */
package org.drarerel.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.util.Calendar;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import unnamed.BaseProduct;
import unnamed.ContainerPanel;
import unnamed.DiaryEvent;
import unnamed.ItemListView;
import unnamed.ListItemRenderer;
import unnamed.MenuProduct;
import unnamed.ProductData;
import unnamed.Spacing;
import unnamed.TextLabel;
import unnamed.UserProfile;

public class DiaryTest {
	/**
	 * Expected row backgrounds for sugar below the minimum, above the maximum, and within the
	 * bounds.
	 */
	static final int LOW = 0xAEF0F8, HIGH = 0xFFD895, GOOD = 0x92F79A;

	/** The menu's Доб. запись: Нет stores nothing; Да stores the event (title by the shifted hour) and its products, saved at exit. */
	@Test
	public void menuMakesADiaryEvent() throws Exception {
		final DCJmobile app = Phone.start();
		UserProfile u = app.getUser();
		int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Picks a shift in -12..11 that makes the shifted hour 12: at hour 20 it is (28 % 24) - 12
		// = -8, and at hour 5 it is (43 % 24) - 12 = 7.
		u.setHourShift((12 - h + 36) % 24 - 12); // the event's hour is 12: Обед
		app.getMenu().removeAllElements();
		for (int i = 0; i < 3; i++) {
			BaseProduct p = (BaseProduct) app.getProds().elementAt(i);
			// Weights 100, 101 and 102 give the 303 g food total checked below.
			app.getMenu().addElement(new MenuProduct(p.getName(), p.getProteinsPer100g(), p.getFatsPer100g(), p.getCarbsPer100g(), p.getCaloriesPer100g(), 100 + i, p.getKey()));
		}
		app.shouldRefreshMenu();
		// Counts are taken first because the shared app may already hold events and records from
		// earlier tests.
		int events = app.getDiary().size(), recs = app.getDiaryRecs().size();
		open(0);
		Phone.command("Доб. запись");
		Phone.dialog("Новое событие");
		Phone.command("Нет");
		assertEquals(events, app.getDiary().size());
		// Expected event time, in shifted local time, allowing up to a minute of drift.
		long now = System.currentTimeMillis() + u.getHourOffset() * 3600000L;
		Phone.command("Доб. запись");
		Phone.dialog("Новое событие");
		// DOWN moves to the dialog's second field, which takes the sugar 3.1.
		Phone.press(Phone.DOWN);
		Phone.type("3.1");
		Phone.command("Да");
		assertEquals(events + 1, app.getDiary().size());
		DiaryEvent e = (DiaryEvent) app.getDiary().lastElement();
		assertEquals("Обед", e.getComment());
		assertTrue(Math.abs(e.getTime() - now) < 60000);
		assertEquals(3.1f, e.getSugar(), 0.001f);
		assertEquals(303, e.getFood().getWeight(), 0.01f);
		assertEquals(u.getCoefs().getScale(), e.getCoefs().getScale(), 0.001f);
		assertEquals(recs + 3, app.getDiaryRecs().size());
		// Each of the three new records must point back to the new event by its id.
		for (int i = recs; i < recs + 3; i++)
			assertEquals(e.getId(), ((MenuProduct) app.getDiaryRecs().elementAt(i)).getEventId());
		// A one-slot array carries the stream out of the anonymous Runnable.
		final DataInputStream[] in = new DataInputStream[1];
		Phone.ui(new Runnable() {
			public void run() {
				app.destroyApp(false);
				try {
					// Record 1 of the diary store holds an event count followed by the events in
					// order.
					in[0] = new DataInputStream(new ByteArrayInputStream(RecordStore.openRecordStore("diary", false).getRecord(1)));
				} catch (Exception x) {
					throw new RuntimeException(x);
				}
			}
		});
		assertEquals(events + 1, in[0].readInt());
		for (int i = 0; i < events; i++)
			new DiaryEvent(in[0]);
		DiaryEvent back = new DiaryEvent(in[0]);
		assertEquals(e.getId(), back.getId());
		assertEquals(3.1f, back.getSugar(), 0.001f);
		Phone.command("Назад");
	}

	/** The diary screen lists the events, the last one selected; UP/DOWN move the selection and its detailed row. */
	@Test
	public void diaryListsAndMovesThroughEvents() throws Exception {
		DCJmobile app = Phone.start();
		// Mode 0 makes the detail a protein-fat-carbs bracket.
		app.getUser().setPfcMode(0);
		ItemListView list = diary(app, new float[] { 3, 9 });
		assertEquals(1, list.getSelectedIndex());
		assertTrue(row(list, 1)[1].endsWith(" СК 9.0 [1.0-2.0-30.0]"));
		// An unselected row has no detail bracket, only the sugar after its first 15 characters.
		assertEquals("СК 3.0", row(list, 0)[1].substring(15));
		Phone.press(Phone.UP);
		assertEquals(0, list.getSelectedIndex());
		assertTrue(row(list, 0)[1].endsWith(" СК 3.0 [1.0-2.0-30.0]"));
		// With the default bounds, sugar 3 falls below and 9 above.
		assertEquals(LOW, Integer.parseInt(row(list, 0)[0]));
		assertEquals(HIGH, Integer.parseInt(row(list, 1)[0]));
		Phone.press(Phone.DOWN);
		assertEquals(1, list.getSelectedIndex());
		Phone.command("Назад");
	}

	/** Rows coloured by sugar against the bounds (a bound itself is good), notes apart; the detail per info mode, sugar in the user's units. */
	@Test
	public void rowColourAndDetailRules() throws Exception {
		DCJmobile app = Phone.start();
		UserProfile u = app.getUser();
		u.setMinValue(3.5f);
		u.setMaxValue(8);
		u.setPfcMode(0);
		// Bounds are 3.5..8, so 3.4 is low, 3.5 and 8 are good, and 8.1 is high. The fifth event
		// is the selected one used for details.
		ItemListView list = diary(app, new float[] { 3.4f, 3.5f, 8, 8.1f, 5 });
		int[] colours = { LOW, GOOD, GOOD, HIGH };
		for (int i = 0; i < 4; i++)
			assertEquals(colours[i], Integer.parseInt(row(list, i)[0]));
		DiaryEvent note = (DiaryEvent) app.getDiary().elementAt(0);
		// Type 2 turns the first event into a note, rendered here as selected.
		note.setType(2);
		assertEquals(0xFFFFFF, Integer.parseInt(row(list, 0, true)[0]));
		assertTrue(row(list, 0, true)[1].indexOf("СК") < 0);
		// Mode 1 gives 30 g carbs / height 12 = 2.5. Mode 2 gives the food's 200 kcal, mode 3
		// prefixes the dose 1.5, and mode 4 shows a placeholder.
		String[] detail = { "[1.0-2.0-30.0]", "[ХЕ=2.5]", "[Кал:200]", "[Д=1.5 1.0-2.0-30.0]", "[===]" };
		for (int m = 0; m < 5; m++) {
			u.setPfcMode(m);
			assertTrue(row(list, 4)[1], row(list, 4)[1].endsWith(" СК 5.0 " + detail[m]));
		}
		u.setMmol(false);
		u.setPlasma(true);
		// Whole blood in mmol times 18 times 1.12 gives plasma in mg/dL: 5 gives 100.8 and 8.1
		// gives 163.3. Row 3 is unselected, so it has no bracket.
		assertTrue(row(list, 4)[1].endsWith(" СК 100.8 [===]"));
		assertTrue(row(list, 3)[1].endsWith(" СК 163.3"));
		// Restores the units on the shared profile for later tests.
		u.setMmol(true);
		u.setPlasma(false);
		Phone.command("Назад");
	}

	/** Fills the diary with events of these sugars (100 g food: 1-2-30, 200 kcal; dose 1.5) and opens it from the main screen. */
	static ItemListView diary(DCJmobile app, float[] sugars) {
		app.getDiary().removeAllElements();
		for (int i = 0; i < sugars.length; i++)
			app.getDiary().addElement(new DiaryEvent(-1, System.currentTimeMillis(), "Обед", sugars[i], 5.5f, new Spacing(),
					1.5f, new ProductData("Каша", 1, 2, 30, 200, 100)));
		// Height 12 is the divisor in the mode 1 detail.
		app.getUser().getCoefs().setHeight(12);
		app.shouldRefreshDiary();
		open(2);
		assertEquals("Дневник", Phone.form().getTitle());
		return (ItemListView) Phone.form().getComponentAt(0);
	}

	/** Opens the main screen's form i with its keys. */
	static void open(int i) {
		// Shows the main screen. Five UP presses put the focus on its first entry before counting
		// DOWN.
		Phone.ui(new Runnable() { public void run() { DCJmobile.getInstance().showForm(0, false); } });
		for (int d = 0; d < 5; d++) Phone.press(Phone.UP);
		for (int d = 0; d < i; d++) Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
	}

	static String[] row(ItemListView list, int i) throws Exception {
		// Renders the row as the list would, selected only when it is the list's selection.
		return row(list, i, i == list.getSelectedIndex());
	}

	/** The row the list's own renderer makes: its colour and its first line. */
	static String[] row(final ItemListView list, final int i, final boolean sel) throws Exception {
		Field f = ItemListView.class.getDeclaredField("renderer");
		f.setAccessible(true);
		final ListItemRenderer r = (ListItemRenderer) f.get(list);
		final String[] s = new String[2];
		Phone.ui(new Runnable() {
			public void run() {
				ContainerPanel p = (ContainerPanel) r.getListItem(list, list.getModel().getItem(i), i, sel);
				// A selected row carries its colour on the panel itself; otherwise the colour is
				// on the panel's first child.
				s[0] = "" + (sel ? p : p.getComponentAt(0)).getStyle().getBgColor();
				s[1] = ((TextLabel) p.getComponentAt(0)).getText();
			}
		});
		return s;
	}
}
