package org.drarerel.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import unnamed.BaseProduct;
import unnamed.ContainerPanel;
import unnamed.ItemList;
import unnamed.ItemListView;
import unnamed.ListModel;
import unnamed.PageSelector;
import unnamed.ProductData;
import unnamed.TextDisplay;
import unnamed.TextLabel;
import unnamed.Widget;

public class ProductsTest {
	/** The first list view on the form. */
	static ItemListView list(Widget w) {
		if (w instanceof ItemListView) return (ItemListView) w;
		// Depth-first. null if there is no list.
		for (int i = 0; w instanceof ContainerPanel && i < ((ContainerPanel) w).getComponentCount(); i++) {
			ItemListView v = list(((ContainerPanel) w).getComponentAt(i));
			if (v != null) return v;
		}
		return null;
	}

	/** Every label text on the form, each followed by "|". */
	static String texts(Widget w) {
		// Depth-first order, the same as on screen.
		String s = w instanceof TextLabel ? ((TextLabel) w).getText() + "|" : "";
		for (int i = 0; w instanceof ContainerPanel && i < ((ContainerPanel) w).getComponentCount(); i++)
			s += texts(((ContainerPanel) w).getComponentAt(i));
		return s;
	}

	static String names(ItemList l) {
		String s = "";
		for (int i = 0; i < l.getCount(); i++) s += ((BaseProduct) l.getItem(i)).getName() + "|";
		return s;
	}

	@Test
	public void groupSearchAndPutInOrOutOfTheMenu() throws Exception {
		DCJmobile app = Phone.start();
		// Five UPs to the top, then button 1, Продукты.
		for (int d = 0; d < 5; d++) Phone.press(Phone.UP);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		assertEquals("Продукты", Phone.form().getTitle());
		TextLabel info = (TextLabel) Phone.form().getComponentAt(2); // group 1. Все группы: the line under the list shows
		assertEquals("2.8-2.5-4.7", info.getText());
		// The info line must fit inside the form's bottom edge.
		assertTrue(info.getAbsoluteY() + info.getHeight() <= Phone.form().getAbsoluteY() + Phone.form().getHeight());
		Phone.press(Phone.RIGHT); // group 1, Молочные продукты
		Phone.type("мол");
		ItemList shown = list(Phone.form()).getModel();
		// Case is ignored, within the chosen group only.
		assertEquals("Молоко 2,5%|молочный коктейль|Сгущённое молоко с сахаром|", names(shown));
		assertTrue(texts(Phone.form()).indexOf("2.8-2.5-4.7|") >= 0); // the selected one's info
		Phone.press(Phone.DOWN); // into the list
		Phone.press(Phone.FIRE);
		Phone.press(Phone.DOWN);
		Phone.command("В меню/из меню");
		// The second shown product, молочный коктейль, joins the menu.
		assertEquals(2, app.getMenu().size());
		assertTrue(((BaseProduct) shown.getItem(1)).isInMenu());
		Phone.command("Меню");
		String menu = texts(Phone.form());
		assertTrue(menu, menu.indexOf("|Молоко 2,5%|") >= 0 && menu.indexOf("|молочный коктейль|") >= 0);
		Phone.command("Назад");
		Phone.press(Phone.FIRE); // Продукты again, as left
		Phone.command("В меню/из меню");
		assertEquals(1, app.getMenu().size());
		assertFalse(((BaseProduct) shown.getItem(1)).isInMenu());
		Phone.press(Phone.RIGHT); // another group clears the search
		assertTrue(texts(Phone.form()).indexOf("|мол|") < 0);
		assertTrue(names(shown).startsWith("Хлеб ржаной|"));
		Phone.press(Phone.UP); // to the search field
		Phone.type("греч"); // hides the selected Хлеб ржаной: the line below follows the shown Гречка
		assertTrue(texts(Phone.form()), texts(Phone.form()).endsWith("|4.2-1.1-21.3|"));
		// A selector over an empty model.
		PageSelector none = new PageSelector(new ListModel(new Vector()));
		none.setSearching(false); // no group selected: the placeholder
		assertEquals("===", ((TextDisplay) MenuTest.get(none, "display")).getText());
	}

	@Test
	public void filterRules() {
		Vector v = new Vector();
		String[] n = { "Молоко", "молочный коктейль", "Сгущённое молоко", "Хлеб", "Сосиски молочные" };
		int[] g = { 1, 1, 1, 2, 5 };
		for (int i = 0; i < n.length; i++) v.addElement(new BaseProduct(new ProductData(n[i], 1, 1, 1, 1, 100), g[i]));
		FilteredList f = new FilteredList(new ListModel(v));
		assertEquals(5, f.getCount()); // no filter yet: all
		f.applyFilter("мОЛ", 1); // the group only, any case
		assertEquals("Молоко|молочный коктейль|Сгущённое молоко|", names(f));
		f.applyFilter("МОЛ", -1); // -1: every group
		assertEquals("Молоко|молочный коктейль|Сгущённое молоко|Сосиски молочные|", names(f));
		f.applyFilter("сгущЁн", -1); // ё and Ё
		assertEquals("Сгущённое молоко|", names(f));
		f.applyFilter("", 2); // empty: the whole group
		assertEquals("Хлеб|", names(f));
		f.applyFilter("рыба", -1);
		assertEquals(0, f.getCount());
		// Past the end of the shown items, getItem gives null.
		assertEquals(null, f.getItem(0));
		f.applyFilter("МОЛ", -1);
		f.removeItem(3); // the fourth shown, not the source's fourth
		// "Сосиски молочные" is gone from the source.
		assertEquals("Молоко|молочный коктейль|Сгущённое молоко|Хлеб|", names(new ListModel(v)));
	}
}
