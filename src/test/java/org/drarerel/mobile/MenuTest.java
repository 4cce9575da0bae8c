/*
 * JUnit tests of the menu form: dose figures, info modes, sugar correction, dose rounding,
 * arithmetic weight entry and menu commands, plus direct checks of DoseCalc and FormulaEvaluator.
 * The menu helper works on the UI thread. It clears the menu, fixes the profile (start and target
 * sugar 5.5, rounding index 2, mode 0, k1 1, height 12, k2 0.5, width 2) and adds the named base
 * products. It then shows form 1 and types each weight into its row. Private form fields are read
 * with get, so the asserted numbers follow only from these fixed settings and the app's product
 * data.
 */
package org.drarerel.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

import unnamed.BaseProduct;
import unnamed.DoseCalc;
import unnamed.FormulaEvaluator;
import unnamed.MenuProduct;
import unnamed.ProductData;
import unnamed.Spacing;
import unnamed.SugarTargets;
import unnamed.SugarValue;
import unnamed.TextInput;
import unnamed.TextLabel;

public class MenuTest {
	/**
	 * Looks only at fields declared by the object's own class, not at inherited ones.
	 */
	static Object get(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Returns the first product with exactly this name and fails the test if there is none.
	 */
	static BaseProduct prod(String name) {
		for (int i = 0; i < DCJmobile.getInstance().getProds().size(); i++) {
			BaseProduct p = (BaseProduct) DCJmobile.getInstance().getProds().elementAt(i);
			if (p.getName().equals(name)) return p;
		}
		throw new AssertionError(name);
	}

	/** Shows a menu of these base products (default profile), each weight typed into its row. */
	static MenuForm menu(final String[] names, String[] weights) throws Exception {
		final DCJmobile app = Phone.start();
		Phone.ui(new Runnable() { public void run() {
			app.getMenu().removeAllElements();
			// These values are reset on every call because the profile is shared, and all worked
			// doses below depend on them.
			app.getUser().setStartSugar(5.5f); app.getUser().setTargetSugar(5.5f); app.getUser().setRoundingIndex(2); app.getUser().setPfcMode(0);
			app.getUser().getCoefs().setScaleAndHeight(1f, 12f, false); app.getUser().getCoefs().setOffset(0.5f); app.getUser().getCoefs().setWidth(2f);
			for (int i = 0; i < names.length; i++) app.addProductToMenu(prod(names[i]));
			app.showForm(1, true);
		} });
		// The menu form is entry 1 of the app's private forms array.
		MenuForm m = (MenuForm) ((Object[]) get(app, "forms"))[1];
		// Weights are typed only after the form is shown. An empty string leaves that row's weight
		// empty.
		for (int i = 0; i < weights.length; i++) type(row(m, i).inputField, weights[i]);
		return m;
	}

	static WeightScreen row(MenuForm m, int i) { return (WeightScreen) MenuForm.getItemRows(m).elementAt(i); }

	/**
	 * Focus changes go through the UI thread.
	 */
	static void focus(final TextInput f) {
		Phone.ui(new Runnable() { public void run() { f.requestFocus(); } });
	}

	static void type(TextInput f, String text) {
		focus(f);
		Phone.type(text);
	}

	static String text(MenuForm m, String field) throws Exception { return ((TextLabel) get(m, field)).getText(); }

	@Test
	public void menuDoseFollowsWeightsCoefsSugarsAndInfoMode() throws Exception {
		MenuForm m = menu(new String[] { "Хлеб ржаной" }, new String[] { "100" });
		// 34.2 g carbs / 12 x k1 1 = 2.85; (6.6 x 4 + 1.2 x 9) / 100 x k2 0.5 = 0.19
		assertEquals("2.9 0.2 3.0 6.6-1.2-34.2", text(m, "dbValue") + " " + text(m, "mdValue") + " " + text(m, "totalValue") + " " + text(m, "summaryValue"));
		assertEquals("Меню", Phone.form().getTitle());
		// Mode 2 gives 6.6 x 4 + 1.2 x 9 + 34.2 x 4 = 174 kcal, mode 1 gives 2.85 rounded, and
		// mode 3 gives the total dose.
		String[] info = { "6.6-1.2-34.2", "2.9", "174", "3.0" };
		for (int mode = 0; mode < 4; mode++) {
			DCJmobile.getInstance().getUser().setPfcMode(mode);
			// The snapshot is recalculated after each mode change, before the row's label is read.
			MenuForm.recalcSnapshot(m);
			assertEquals(info[mode], row(m, 0).valueLabel.getText());
		}
		type((TextInput) get(m, "k1Field"), "2");
		// With k1 at 2, the dose is 34.2 / 12 x 2 = 5.7.
		assertEquals("5.7", text(m, "dbValue"));
		Phone.press(Phone.RIGHT); // >> shows С1, С2 and ЦЕИ
		type((TextInput) get(m, "bdField"), "9.5"); // correction (9.5 - 5.5) / 2 = 2
		// 5.7 plus the correction of 2.
		assertEquals("7.7", text(m, "dbValue"));
		assertEquals("Меню Д", Phone.form().getTitle());
		type((TextInput) get(m, "bdField"), "12"); // a drop above 5 offers 12 - 5 = 7
		Phone.dialog("Предупреждение");
		Phone.command("Да");
		// Accepting the warning writes the target both to the menu's field and to the profile.
		assertEquals("7.0", ((TextInput) get(m, "mdField")).getText());
		assertEquals(7f, DCJmobile.getInstance().getUser().getTargetSugar(), 0.01f);
	}

	@Test
	public void doseRules() {
		Spacing k = new Spacing(1f, 0.5f, 2f, 12f);
		ProductData p = new ProductData("x", 10, 20, 24, 0, 50); // 12 g carbs, 5 g proteins, 10 g fats
		DoseCalc none = new DoseCalc(p, k, new SugarTargets());
		assertEquals(1f, none.getCarbDose(), 1e-4); // 12 / 12 x 1
		assertEquals(0.55f, none.getProteinFatDose(), 1e-4); // (5 x 4 + 10 x 9) / 100 x 0.5
		assertEquals(1.55f, none.getTotal(), 1e-4);
		DoseCalc up = new DoseCalc(p, k, new SugarTargets(new SugarValue(9.5f), new SugarValue(5.5f), k));
		assertEquals(2f, up.getFastCorrection(), 1e-4); // a rise goes into the fast dose
		assertEquals(0f, up.getSlowCorrection(), 1e-4);
		DoseCalc down = new DoseCalc(p, k, new SugarTargets(new SugarValue(3.5f), new SugarValue(5.5f), k));
		// (3.5 - 5.5) / 2 = -1 exactly cancels the carb dose of 1, so nothing is left for the slow
		// dose.
		assertEquals(-1f, down.getFastCorrection(), 1e-4); // the fast dose goes to 0 at most, the rest lowers the slow one
		assertEquals(0f, down.getSlowCorrection(), 1e-4);
		DoseCalc deep = new DoseCalc(p, k, new SugarTargets(new SugarValue(1.5f), new SugarValue(5.5f), k));
		// (1.5 - 5.5) / 2 = -2. The fast dose absorbs -1, and the slow dose is capped at its own
		// 0.55.
		assertEquals(-0.55f, deep.getSlowCorrection(), 1e-4); // neither dose below 0
		assertEquals(0f, deep.getTotal(), 1e-4);
	}

	@Test
	public void roundingAddsOrTakesGramsToTheNextStep() throws Exception {
		MenuForm m = menu(new String[] { "Хлеб ржаной", "Говядина отварная" }, new String[] { "100", "100" });
		focus(row(m, 0).inputField);
		Phone.command("Округл. дозу"); // 3.04 + 1.27 (beef) = 4.31; step 0.5: + 6.3 g of bread
		Phone.dialog("Округление");
		Phone.command("Да");
		// 4.31 goes up to the next 0.5 step.
		assertEquals("4.5", text(m, "totalValue"));
		DCJmobile.getInstance().getUser().setRoundingIndex(4); // step 0.1, two decimals
		focus(row(m, 0).inputField);
		Phone.command("Округл. дозу");
		Phone.dialog("Округление");
		Phone.press(Phone.DOWN); // the "-" option
		Phone.press(Phone.FIRE);
		Phone.command("Да");
		assertEquals("4.4", text(m, "totalValue"));
		focus(row(m, 1).inputField);
		Phone.command("Округл. дозу"); // beef has no carbs: refused
		Phone.dialog("Округление");
		// The refusal dialog offers only Ok, and the weight stays as typed.
		assertNull(Phone.find("Да"));
		Phone.command("Ok");
		assertEquals("100", row(m, 1).inputField.getText());
	}

	@Test
	public void arithmeticInputCountsAndMalformedHarmsNothing() throws Exception {
		MenuForm m = menu(new String[] { "Хлеб ржаной" }, new String[] { "50+20" });
		ProductData mp = (ProductData) DCJmobile.getInstance().getMenu().elementAt(0);
		// 50+20 is evaluated to 70 g.
		assertEquals(70f, mp.getWeight(), 0f);
		type(row(m, 0).inputField, "(30+40)*2-40");
		assertEquals(100f, mp.getWeight(), 0f);
		type(row(m, 0).inputField, "50+");
		// A malformed weight counts as 0 g.
		assertEquals(0f, mp.getWeight(), 0f);
		assertEquals("0.0", text(m, "totalValue"));
		type((TextInput) get(m, "k1Field"), "1+");
		// A malformed coefficient keeps its previous value instead of becoming 0.
		assertEquals(1f, DCJmobile.getInstance().getUser().getCoefs().getScale(), 0f);
		FormulaEvaluator fe = new FormulaEvaluator();
		fe.setExpression("6&3"); // bitwise on whole numbers
		assertEquals(2.0, fe.evaluate().doubleValue(), 0);
		fe.setExpression("6|3");
		// 6 | 3 = 7, just as 6 & 3 = 2 above.
		assertEquals(7.0, fe.evaluate().doubleValue(), 0);
	}

	@Test
	public void menuCommands() throws Exception {
		MenuForm m = menu(new String[] { "Хлеб ржаной", "Яблоко", "Банан" }, new String[] { "100", "50", "" });
		final DCJmobile app = DCJmobile.getInstance();
		assertEquals("Меню *", Phone.form().getTitle());
		// The flag is set by hand so the removal can be seen clearing it.
		prod("Яблоко").setInMenu(true);
		focus(row(m, 1).inputField);
		Phone.press(Phone.DOWN); // on the row's info field: still the row the user is on
		Phone.command("Убр. прод.");
		// Removing Яблоко leaves Хлеб ржаной and Банан.
		assertEquals(2, app.getMenu().size());
		assertFalse(prod("Яблоко").isInMenu());
		((MenuProduct) app.getMenu().elementAt(1)).setBaseId(-1); // Банан as if imported
		Phone.command("Убр. старые");
		// Only the entry with base id -1 is dropped.
		assertEquals(1, app.getMenu().size());
		int n = app.getProds().size();
		for (int i = 0; i < 2; i++) {
			Phone.command("Нов. прод.");
			Phone.dialog("Новый продукт");
			// The first pass, with an empty name, adds nothing; the second adds Смесь, so the
			// count grows by exactly one.
			Phone.type(i == 0 ? "" : "Смесь"); // an empty name is refused
			Phone.command("Да");
		}
		assertEquals(n + 1, app.getProds().size());
		// The new product takes the remaining menu's carbs per 100 g and a weight of 100.
		assertEquals(34.2f, prod("Смесь").getCarbsPer100g(), 0.01f);
		assertEquals(100f, prod("Смесь").getWeight(), 0f);
		Phone.command("Очистить");
		assertTrue(app.getMenu().isEmpty());
		menu(new String[] { "Яблоко" }, new String[] { "" });
		// 42 is the key code of the character '*'.
		Phone.press(42); // * goes back to the main screen
		assertEquals("DCJ mobile", Phone.form().getTitle());
	}
}
