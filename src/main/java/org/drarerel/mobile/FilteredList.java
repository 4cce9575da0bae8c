/*
 * Filtered view over another ItemList that keeps a Vector of source indexes whose names contain a
 * filter string within a category. Until applyFilter runs, matches is null and every index passes
 * straight through. After that, indexes are translated between view and source. The view listens
 * to the source and re-emits its changes with view indexes. Observers, adds and selection are
 * delegated to the source.
 */
package org.drarerel.mobile;

import java.util.Vector;

import unnamed.ItemList;
import unnamed.ListChangeListener;
import unnamed.RangeListener;
import unnamed.RecordItem;

public final class FilteredList implements ItemList, ListChangeListener {
	private ItemList source;

	/**
	 * Null means no filter is applied. Otherwise, element n holds the source index of visible item
	 * n.
	 */
	private Vector matches;

	private Vector listeners = new Vector();

	public FilteredList(ItemList source) {
		this.source = source;
		this.source.addListener((ListChangeListener) this);
	}

	// maps lowercase Cyrillic letters to uppercase, other chars stay
	private static String normalize(String s) {
		String upper = "АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЬЫЭЮЯ";
		String lower = "абвгдеёжзийклмнопрстуфхцчшщъьыэюя";
		char[] mod = new char[s.length()];
		int matchIndex;
		for (int i = 0; i < mod.length; i++)
			if ((matchIndex = lower.indexOf(s.charAt(i))) >= 0)
				mod[i] = upper.charAt(matchIndex);
			else
				mod[i] = s.charAt(i);
		return new String(mod);
	}

	private int mapIndex(int index) {
		if (matches == null)
			return index;
		if (matches.size() > index && index >= 0)
			return ((Integer) matches.elementAt(index)).intValue();
		else
			return -1;
	}

	private int unmapIndex(int index) {
		if (matches == null)
			return index;
		else
			return matches.indexOf(new Integer(index));
	}

	public final void applyFilter(String filterWord, int category) {
		matches = new Vector();
		// Both the filter and each name are upper-cased and then normalized, so matching ignores
		// case. Category -1 accepts every category. Example: filter "ab" with names "Cab" and "Ba"
		// keeps only "Cab".
		String filterStr = normalize(filterWord.toUpperCase());
		for (int i = 0; i < source.getCount(); i++) {
			RecordItem item = ((RecordItem) source.getItem(i));
			if (item.getCategory() == category || category == -1)
				if (normalize(item.getName().toUpperCase()).indexOf(filterStr) >= 0)
					matches.addElement(new Integer(i));
		}
		// Index -1 skips remapping in listChanged, so listeners receive type 2 with index -1.
		listChanged(2, -1);
	}

	/**
	 * Same as applyFilter: matches is rebuilt from scratch on each call.
	 */
	public final void update(String filterWord, int category) { applyFilter(filterWord, category); }

	// //////////////////////////////////////////////////////////////////////////
	// ItemList methods
	// //////////////////////////////////////////////////////////////////////////

	public final Object getItem(int index) {
		if (index < 0)
			return null;
		else
			return source.getItem(mapIndex(index));
	}

	public final int getCount() {
		if (matches == null)
			return source.getCount();
		else
			return matches.size();
	}

	public final int getSelectedIndex() {
		// If the source selection is hidden by the filter, unmapIndex gives -1 and this reports 0
		// instead.
		return Math.max(0, unmapIndex(source.getSelectedIndex()));
	}

	public final void setSelectedIndex(int value) {
		source.setSelectedIndex(mapIndex(value));
	}

	public final void addListener(ListChangeListener listener) {
		listeners.addElement(listener);
	}

	public final void removeListener(ListChangeListener listener) {
		listeners.removeElement(listener);
	}

	public final void addObserver(RangeListener listener) {
		source.addObserver(listener);
	}

	public final void removeObserver(RangeListener listener) {
		source.removeObserver(listener);
	}

	public final void addItem(Object obj) {
		source.addItem(obj);
	}

	public final void removeItem(int index) {
		// The view index is translated to the source index before removal. The source's change
		// event then returns through listChanged.
		source.removeItem(mapIndex(index));
	}

	// //////////////////////////////////////////////////////////////////////////
	// ListChangeListener methods
	// //////////////////////////////////////////////////////////////////////////

	// forwards changes of the source with indexes of the filtered list
	public final void listChanged(int type, int index) {
		// Changes to source rows outside the filter are dropped. Negative indexes pass through
		// unmapped.
		if (index >= 0) {
			index = unmapIndex(index);
			if (index < 0)
				return;
		}
		for (int i = 0; i < listeners.size(); i++)
			((ListChangeListener) listeners.elementAt(i)).listChanged(type, index);
	}

}
