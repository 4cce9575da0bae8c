/*
 * Drives the emulated phone through the main screen: for each of the five entries it moves the
 * focus up, steps down to the entry, opens it with FIRE, checks the opened form's title and
 * returns with Назад. It then checks the toolkit font's width of a substring.
 */
package org.drarerel.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.Font;

public class StartTest {
	@Test
	public void mainScreenOpensEveryFormAndTakesItBack() {
		Phone.start();
		assertEquals("DCJ mobile", Phone.form().getTitle());
		String[] titles = { "Меню", "Продукты", "Дневник", "Коэфф.", "Настройки" };
		for (int i = 0; i < titles.length; i++) {
			for (int d = 0; d < 5; d++) Phone.press(Phone.UP);
			for (int d = 0; d < i; d++) Phone.press(Phone.DOWN);
			Phone.press(Phone.FIRE);
			// Only the title's prefix is compared, and the actual title is passed as the failure
			// message.
			assertTrue(Phone.form().getTitle(), Phone.form().getTitle().startsWith(titles[i]));
			Phone.command("Назад");
			assertEquals("DCJ mobile", Phone.form().getTitle());
		}
		Font f = Font.getDefault();
		assertEquals(f.textWidth("WW"), f.stringWidth("iiWW", 2, 2)); // the characters from the offset
	}
}
