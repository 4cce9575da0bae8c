/*
 * JUnit tests of the settings form's five tabs, each checked through the user profile and the menu
 * form, plus a check that the profile survives exit and checks of sugar unit conversion. open
 * returns to the main screen, presses its button i, and steps the tab panel with RIGHT. Before
 * each RIGHT, focus moves the focus off the top so the key reaches the tabs and not a control.
 * Widgets are located by class and ordinal through a depth-first walk of the current form. JUnit
 * builds a new instance per test, but Phone.start launches the app only once, so settings carry
 * over between tests.
 */
package org.drarerel.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import unnamed.ContainerPanel;
import unnamed.OptionCheckBox;
import unnamed.OptionGroup;
import unnamed.ProductItem;
import unnamed.RadioOption;
import unnamed.SugarValue;
import unnamed.TabPanel;
import unnamed.TextDisplay;
import unnamed.TextInput;
import unnamed.UserProfile;
import unnamed.Widget;

public class SettingsTest {
	/**
	 * Phone.start returns the running app after its first launch.
	 */
	private final DCJmobile m = Phone.start();

	/** Back to the main screen, then its button i (1 menu .. 5 settings); with a tab index, that settings tab. */
	private static void open(int i, int tab) {
		// A single Назад is enough only when the current form sits directly under the main screen.
		if (!"DCJ mobile".equals(Phone.form().getTitle())) Phone.command("Назад");
		for (int d = 0; d < 5; d++) Phone.press(Phone.UP);
		// Counting from 1 means button 1 needs no DOWN press.
		for (int d = 1; d < i; d++) Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		if (tab < 0) return;
		TabPanel t = (TabPanel) all(TabPanel.class).elementAt(0);
		while (t.getSelectedIndex() != tab) {
			focus(null);
			Phone.press(Phone.RIGHT);
		}
	}

	private static Vector all(Class k) {
		Vector v = new Vector();
		collect(Phone.form(), k, v);
		return v;
	}

	/**
	 * Walks depth first in child order. A matching container is itself collected and also
	 * searched.
	 */
	private static void collect(ContainerPanel c, Class k, Vector v) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Widget w = c.getComponentAt(i);
			if (k.isInstance(w)) v.addElement(w);
			if (w instanceof ContainerPanel) collect((ContainerPanel) w, k, v);
		}
	}

	/**
	 * The ordinal counts in the walk order of all; an out-of-range n throws.
	 */
	private static Widget get(Class k, int n) {
		return (Widget) all(k).elementAt(n);
	}

	/** Moves the focus with the keys: up off the top, then down to w. */
	private static void focus(Widget w) {
		// UP is pressed until a press leaves the focus unchanged, or until nothing is focused.
		for (Widget f = Phone.form().getFocused(); f != null; f = Phone.form().getFocused() == f ? null : Phone.form().getFocused()) Phone.press(Phone.UP);
		// At most 12 DOWN presses are made. If w is not reached, focus stays where it stopped and
		// no error is raised.
		if (w != null) for (int d = 0; d < 12 && Phone.form().getFocused() != w; d++) Phone.press(Phone.DOWN);
	}

	private static void type(Widget w, String s) {
		focus(w);
		Phone.type(s);
	}

	private static void fire(Widget w) {
		focus(w);
		Phone.press(Phone.FIRE);
	}

	private static Object field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void userTabSavesLoginPasswordAndServerWithSlash() {
		open(5, 0);
		type(get(TextInput.class, 0), "vasya");
		type(get(TextInput.class, 1), "pw12");
		type(get(TextInput.class, 2), "http://127.0.0.1:8080/dbwork");
		assertEquals("vasya", m.getUser().getLogin());
		assertEquals("pw12", m.getUser().getPassword());
		// A trailing slash is added to the server address.
		assertEquals("http://127.0.0.1:8080/dbwork/", m.getUser().getServerUrl());
		// An empty entry restores the default address, both in the profile and in the field.
		type(get(TextInput.class, 2), "");
		assertEquals("http://sync.example/dbwork/", m.getUser().getServerUrl());
		assertEquals("http://sync.example/dbwork/", ((TextInput) get(TextInput.class, 2)).getText());
	}

	@Test
	public void sugarTabConvertsUnitsAndItsTargetIsTheMenusC2AfterClear() throws Exception {
		open(5, 1);
		// Radios 0 and 1 choose whole blood or plasma, and radios 2 and 3 choose mmol or mg/dL.
		fire(get(RadioOption.class, 0));
		fire(get(RadioOption.class, 2));
		TextInput target = (TextInput) get(TextInput.class, 0), low = (TextInput) get(TextInput.class, 1);
		type(target, "5.5");
		type(low, "3.5");
		fire(get(RadioOption.class, 1));
		// Switching to plasma gives 5.5 x 1.12 = 6.16, shown as 6.2.
		assertEquals("6.2", target.getText());
		fire(get(RadioOption.class, 3));
		assertTrue(m.getUser().isPlasma() && !m.getUser().isMmol());
		// 5.5 x 18 x 1.12 = 110.88, and 3.5 x 20.16 = 70.56, shown rounded to one decimal.
		assertEquals("110.9", target.getText());
		assertEquals("70.6", low.getText());
		type(target, "131");
		// 131 / 20.16 = 6.498, stored in mmol.
		assertEquals(6.5f, m.getUser().getTargetValue(), 0.01f);
		fire(get(RadioOption.class, 0));
		fire(get(RadioOption.class, 2));
		assertEquals("6.5", target.getText());
		open(1, -1);
		Phone.command("Очистить");
		// Clearing the menu resets its target sugar to the profile's target.
		assertEquals(6.5f, m.getUser().getTargetSugar(), 0.01f);
		Object menu = ((Object[]) field(m, "forms"))[1];
		assertEquals("6.5", ((TextInput) field(menu, "mdField")).getText());
	}

	@Test
	public void menuTabRoundingAndInfoModeAreFollowedByTheMenu() throws Exception {
		// A product is added only when the menu is empty, so row 0 always exists.
		if (m.getMenu().isEmpty()) Phone.ui(new Runnable() { public void run() { m.addProductToMenu((ProductItem) m.getProds().elementAt(0)); } });
		open(1, -1);
		// A weight of 100 makes the dose non-zero, so its decimals show.
		type(((WeightScreen) get(WeightScreen.class, 0)).inputField, "100");
		open(5, 2);
		OptionGroup rounding = (OptionGroup) get(OptionGroup.class, 0);
		focus(rounding);
		while (rounding.getSelectedIndex() != 0) Phone.press(Phone.LEFT);
		// The stored rounding index is the option's position plus 1.
		assertEquals(1, m.getUser().getRoundingIndex());
		fire(get(RadioOption.class, 1));
		assertEquals(1, m.getUser().getValuesMode());
		open(1, -1);
		Object menu = ((Object[]) field(m, "forms"))[1];
		String info = ((WeightScreen) get(WeightScreen.class, 0)).valueLabel.getText(), dose = ((TextDisplay) field(menu, "dbValue")).getText();
		// In values mode 1, the row shows no protein-fat-carbs triple.
		assertTrue(info, info.indexOf('-') < 0);
		assertEquals(dose, 1, dose.length() - dose.indexOf('.') - 1);
		open(5, 2);
		focus(rounding);
		for (int d = 0; d < 3; d++) Phone.press(Phone.RIGHT);
		// Three RIGHT presses from position 0 give position 3, which is index 4.
		assertEquals(4, m.getUser().getRoundingIndex());
		fire(get(RadioOption.class, 0));
		assertEquals(0, m.getUser().getValuesMode());
		OptionCheckBox byTime = (OptionCheckBox) get(OptionCheckBox.class, 0);
		fire(byTime);
		// The profile mirrors whatever state the checkbox ends in, since it may have started
		// checked.
		assertEquals(byTime.isChecked(), m.getUser().isCoefsByTime());
		open(1, -1);
		info = ((WeightScreen) get(WeightScreen.class, 0)).valueLabel.getText();
		dose = ((TextDisplay) field(menu, "dbValue")).getText();
		assertEquals(info, 2, info.length() - info.replace("-", "").length());
		// Rounding index 4 shows two decimals, and mode 0 shows a triple with two dashes.
		assertEquals(dose, 2, dose.length() - dose.indexOf('.') - 1);
	}

	@Test
	public void timeTabSetsHourShiftAndExportCorrection() throws Exception {
		// A shift of 23 hours moves the shifted hour across midnight: one hour later before noon,
		// one hour earlier after.
		m.getUser().setHourShift(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12 ? -23 : 23); // past midnight
		open(5, 3);
		SettingsScreen s = (SettingsScreen) ((Object[]) field(m, "forms"))[5];
		OptionGroup hours = (OptionGroup) get(OptionGroup.class, 0), corr = (OptionGroup) get(OptionGroup.class, 1);
		int h = SettingsScreen.getCurrentHour(s);
		assertEquals(h < 12 ? h + 1 : h - 1, hours.getSelectedIndex()); // the list wraps around the day
		focus(hours);
		Phone.press(Phone.RIGHT);
		// The stored offset is the chosen hour minus the current hour.
		assertEquals(hours.getSelectedIndex() - SettingsScreen.getCurrentHour(s), m.getUser().getHourOffset());
		focus(corr);
		while (corr.getSelectedIndex() != 9) Phone.press(Phone.LEFT);
		// Position 9 of the correction list stands for -3.
		assertEquals(-3, m.getUser().getCorrection());
	}

	@Test
	public void programTabAndHelp() {
		open(5, 4);
		OptionCheckBox min = (OptionCheckBox) get(OptionCheckBox.class, 0);
		boolean was = min.isChecked();
		fire(min);
		assertEquals(!was, m.getUser().isMinimized());
		Phone.command("Справка");
		Phone.dialog("Справка");
		Phone.command("Назад");
		// Назад from help returns to the settings form, not to the main screen.
		assertEquals("Настройки", Phone.form().getTitle());
	}

	@Test
	public void everySettingIsSavedOnExit() throws Exception {
		UserProfile u = m.getUser();
		u.setPlasma(true); u.setMmol(false); u.setCalcByTime(true); u.setMinimized(true);
		u.setPfcMode(2); u.setRoundingIndex(5); u.setHourShift(3); u.setCorrection(-4);
		u.setTargetValue(6.5f); u.setMinValue(4f); u.setMaxValue(9f);
		u.setLogin("l"); u.setPassword("p"); u.setServerUrl("http://127.0.0.1:1/");
		// Exit writes the profile to the user record store.
		m.destroyApp(false);
		// Resets the live profile's shift for later tests. The record was already written with 3.
		u.setHourShift(0);
		RecordStore rs = RecordStore.openRecordStore("user", false);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
		rs.closeRecordStore();
		// Skips the leading int, which comes before the profile's fields.
		in.readInt();
		UserProfile r = new UserProfile(in);
		assertTrue(r.isPlasma() && !r.isMmol() && r.isCoefsByTime() && r.isMinimized());
		assertEquals("2 5 3 -4", r.getValuesMode() + " " + r.getRoundingIndex() + " " + r.getHourOffset() + " " + r.getCorrection());
		assertEquals("6.5 4.0 9.0", r.getTargetValue() + " " + r.getMinValue() + " " + r.getMaxValue());
		assertEquals("l p http://127.0.0.1:1/", r.getLogin() + " " + r.getPassword() + " " + r.getServerUrl());
	}

	@Test
	public void sugarConvertsBothWays() {
		SugarValue s = new SugarValue(5.5f);
		// 5.5 mmol whole blood becomes 6.16 as plasma (x 1.12), 99 in mg/dL (x 18), and 110.88 in
		// both (x 20.16).
		assertEquals(5.5f, s.getConverted(true, false), 0.001f);
		assertEquals(6.16f, s.getConverted(true, true), 0.001f);
		assertEquals(99f, s.getConverted(false, false), 0.001f);
		assertEquals(110.88f, s.getConverted(false, true), 0.01f);
		// calculate takes a value in the given units and recovers the same 5.5 mmol whole-blood
		// figure.
		s.calculate(110.88f, false, true);
		assertEquals(5.5f, s.getResult(), 0.001f);
		s.calculate(99f, false, false);
		assertEquals(5.5f, s.getResult(), 0.001f);
		s.calculate(6.16f, true, true);
		assertEquals(5.5f, s.getResult(), 0.001f);
	}
}
