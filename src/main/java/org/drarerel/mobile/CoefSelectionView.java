/*
 * List view that, after each selection change, pushes the selected coefficient entry's state into
 * the screen's command set.
 */
package org.drarerel.mobile;

import unnamed.CoefEntry;
import unnamed.ItemList;
import unnamed.ItemListView;

final class CoefSelectionView extends ItemListView {
	private final CoefsScreen owner;

	CoefSelectionView(CoefsScreen screen, ItemList model) {
		super(model);
		owner = screen;
	}

	public final void onItemChanged(int from, int to) {
		super.onItemChanged(from, to);
		// The update is skipped while the command set is empty, the list is empty, or the
		// selection lies outside 0..count-1. Because of this, getItem here always returns an entry
		// rather than null.
		if (CoefsScreen.getCommands(owner).size() == 0)
			return;
		if (CoefsScreen.getCoefList(owner).getModel().getCount() == 0)
			return;
		if (CoefsScreen.getCoefList(owner).getSelectedIndex() < 0
				|| CoefsScreen.getCoefList(owner).getSelectedIndex() > CoefsScreen.getCoefList(owner)
						.getModel().getCount() - 1)
			return;
		CoefsScreen.getCommands(owner).updateState(
				((CoefEntry) ((CoefListModel) CoefsScreen.getCoefList(
						owner).getModel()).getItem(CoefsScreen.getCoefList(
						owner).getSelectedIndex())).getState());
	}
}
