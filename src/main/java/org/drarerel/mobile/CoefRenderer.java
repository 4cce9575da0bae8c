/*
 * Works as one panel reused for every row: each getListItem call overwrites the four labels and
 * the background and returns this same panel, so the list must draw each row before asking for the
 * next.
 */
package org.drarerel.mobile;

import unnamed.CoefEntry;
import unnamed.ContainerPanel;
import unnamed.GridLayoutPolicy;
import unnamed.ItemListView;
import unnamed.Label;
import unnamed.ListItemRenderer;
import unnamed.Style;
import unnamed.SugarValue;
import unnamed.UiComponent;
import unnamed.UserProfile;
import unnamed.Utils;

/**
 * Row of the coefficients list: time, k1, k2 and ЦЕИ (in the user's units) in the header's four
 * columns; the selected row is highlighted.
 */
final class CoefRenderer extends ContainerPanel implements ListItemRenderer {
	private final CoefsScreen screen;
	private final Label[] cells = new Label[4];

	CoefRenderer(CoefsScreen screen) {
		super(new GridLayoutPolicy(1, 4));
		this.screen = screen;
		for (int i = 0; i < 4; i++) {
			cells[i] = new Label();
			cells[i].getStyle().setAlignment(Style.CENTER);
			addComponent(cells[i]);
		}
		// The background is made fully opaque so the colour set per row shows.
		getStyle().setBgTransparency(255);
	}

	public UiComponent getListItem(ItemListView view, Object value, int index, boolean selected) {
		CoefEntry c = (CoefEntry) value;
		UserProfile u = CoefsScreen.getMidlet(screen).getUser();
		// Minutes after midnight become hours and minutes, for example 450 gives 7 and 30.
		cells[0].setText(Utils.pad(c.getTime() / 60) + ":" + Utils.pad(c.getTime() % 60));
		cells[1].setText(Utils.format(c.getK1(), 2));
		cells[2].setText(Utils.format(c.getK2(), 2));
		// The drop is converted to the user's units, with two decimals for mmol and one otherwise.
		cells[3].setText(Utils.format(new SugarValue(c.getDrop()).getConverted(u.isMmol(), u.isPlasma()), u.isMmol() ? 2 : 1));
		getStyle().setBgColor(selected ? 0x92F79A : 0xFFFFFF);
		return this;
	}
}
