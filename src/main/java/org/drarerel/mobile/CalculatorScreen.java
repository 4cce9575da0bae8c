package org.drarerel.mobile;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import unnamed.AnimatedScreen;
import unnamed.BaseProduct;
import unnamed.BorderLayoutPolicy;
import unnamed.Command;
import unnamed.ContainerPanel;
import unnamed.EmptyItem;
import unnamed.Environment;
import unnamed.ItemListView;
import unnamed.ListChangeListener;
import unnamed.ListItemRenderer;
import unnamed.ListModel;
import unnamed.NumberField;
import unnamed.Page;
import unnamed.PageSelector;
import unnamed.TextInput;
import unnamed.TextLabel;
import unnamed.UiComponent;

/**
 * Products base: the group selector (its first entry, id -1, stands for all groups), the search
 * field and the group's products whose name holds the search text ("+" marks those in the menu).
 * A command (and FIRE on the list) puts the selected product in the menu or takes it out; another
 * shows the menu. The line below the list (the slider) shows the selected product's info per
 * 100 g in the user's info mode; the info texts are worked out on every show, off the UI thread.
 */
public final class CalculatorScreen extends ChoiceDialog implements ListItemRenderer, ListChangeListener, Page {
	private static final Command toggleCmd = new Command("В меню/из меню", 50);
	private static final Command menuCmd = new Command("Меню", 51);
	private DCJmobile app;
	private PageSelector groups;
	private TextInput search;
	private FilteredList output;
	private SelectionSyncList products;
	/**
	 * Read by index into app.getProds() in refresh(), so its order follows that list. setProcessed
	 * replaces the whole vector rather than editing this one.
	 */
	private Vector labels = new Vector();
	private final NumberField row = new NumberField(false);
	private final TextLabel info = new TextLabel("");
	private boolean dirty;
	// choice mode (nothing enters it yet): the list picks a product for the menu instead of toggling
	private int mode;
	private int chosen = -1;

	public String getTitle() {
		return "Продукты";
	}

	public String getSubtitle() {
		return "products";
	}

	protected void applyOptions(MIDlet m, boolean build) {
		if (build) {
			app = (DCJmobile) m;
			Vector g = new Vector();
			g.addElement(new EmptyItem("Все группы", -1));
			for (int i = 0; i < app.getGroups().size(); i++) {
				g.addElement(app.getGroups().elementAt(i));
			}
			groups = new PageSelector(new ListModel(g));
			groups.addListener(new ValueChangedHandler(this));
			search = new TextInput();
			search.setHint("поиск");
			search.setListener(new EmptyFieldHandler(this));
			search.addSelectionListener(new ListSelectionHandler(this));
			output = new FilteredList(new ListModel(app.getProds()));
			output.addObserver(new ChangeListener(this));
			output.addListener(this);
			products = new SelectionSyncList(this, output);
			products.setRenderer(this);
			ContainerPanel top = new ContainerPanel();
			top.addComponent(groups);
			top.addComponent(search);
			dialog.setLayout(new BorderLayoutPolicy());
			dialog.addComponent("North", top);
			dialog.addComponent("Center", products);
			dialog.addComponent("South", info);
			ToggleProductAction toggle = new ToggleProductAction(this);
			products.addActionTarget(toggle);
			dialog.addCommand(toggleCmd, toggle);
			dialog.addCommand(menuCmd, new ShowMenuAction(this));
			// the same group "changed" while dirty: the list is reset once (first filter, first product)
			dirty = true;
			groups.setSelectedIndex(groups.getSelectedIndex());
		}
		AnimatedScreen busy = new AnimatedScreen("Подождите...");
		busy.reload();
		// Runs on every show, not only on build, so the texts follow the current info mode. The
		// labels are built first, then the busy screen is handled, then the page refresh is queued
		// on the UI thread.
		Environment.getInstance().runBlocking(new ProcessAllTask(this, app.getProds(), labels));
		Environment.getInstance().runAndWait(new Refresher(this, busy));
		Environment.getInstance().callSerially(new PageRefreshTask(this, this));
	}

	/** A row: the in-menu mark and the name. */
	public UiComponent getListItem(ItemListView view, Object value, int index, boolean selected) {
		BaseProduct p = (BaseProduct) value;
		// One shared NumberField serves every row and is refilled on each call. No row can keep
		// its own component.
		return row.getListItem(view, (p.isInMenu() ? "+ " : "") + p.getName(), index, selected);
	}

	/** The slider: the selected product's info text. */
	public void refresh() {
		// k is -1 when nothing is selected or the value is not in the product list.
		int k = app.getProds().indexOf(products.getSelectedValue());
		// labels may be shorter than the product list, for example before the first processing is
		// done. The slider then shows an empty text.
		info.setText(k >= 0 && k < labels.size() ? (String) labels.elementAt(k) : "");
		products.repaint();
	}

	/** A new filter may show another product as selected: the slider follows. */
	public void listChanged(int type, int index) {
		refresh();
	}

	// the selector (this screen): in choice mode it follows the selected product
	public int getMode() {
		return mode;
	}

	public void select(int key) {
		chosen = key;
	}

	static DCJmobile getApp(CalculatorScreen s) {
		return s.app;
	}

	static PageSelector getItemList(CalculatorScreen s) {
		return s.groups;
	}

	static FilteredList getOutput(CalculatorScreen s) {
		return s.output;
	}

	static TextInput getTextField(CalculatorScreen s) {
		return s.search;
	}

	static SelectionSyncList getProductList(CalculatorScreen s) {
		return s.products;
	}

	static CalculatorScreen getSelector(CalculatorScreen s) {
		return s;
	}

	static Page getSlider(CalculatorScreen s) {
		return s;
	}

	static void clearInputState(CalculatorScreen s) {
		s.search.setValue("");
	}

	static boolean isDirty(CalculatorScreen s) {
		return s.dirty;
	}

	static void setDirty(CalculatorScreen s, boolean d) {
		s.dirty = d;
	}

	static void setProcessed(CalculatorScreen s, Vector labels) {
		s.labels = labels;
	}

	static boolean isInChoiceMode(CalculatorScreen s) {
		return s.mode != 0;
	}

	/** The chosen product goes into the menu (if not there yet) and the menu is shown. */
	static void openChoice(CalculatorScreen s) {
		// Choice mode ends even when no product matches chosen.
		s.mode = 0;
		for (int i = 0; i < s.app.getProds().size(); i++) {
			BaseProduct p = (BaseProduct) s.app.getProds().elementAt(i);
			// The in-menu check keeps a product from entering the menu twice. If chosen was never
			// set, it stays -1.
			if (p.getKey() == s.chosen && !p.isInMenu()) {
				p.setInMenu(true);
				s.app.addProductToMenu(p);
			}
		}
		// addProductToMenu already set the menu's refresh flag, so form 1 is rebuilt on this show.
		s.app.showForm(1, false);
	}
}
