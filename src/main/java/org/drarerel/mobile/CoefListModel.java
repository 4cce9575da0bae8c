/*
 * List model over a caller-supplied Vector of coefficient entries, kept in ascending time order by
 * insertion. It edits that Vector in place, so the caller's collection sees each add and remove.
 * Adds and removes notify ListChangeListeners with an action code (1 for add, 0 for remove) and
 * the index. Selection changes notify RangeListeners with the old and new index.
 */
package org.drarerel.mobile;

import java.util.Vector;

import unnamed.CoefEntry;
import unnamed.ItemList;
import unnamed.ListChangeListener;
import unnamed.RangeListener;

final class CoefListModel implements ItemList {
	private Vector coefficients;
	/**
	 * -1 means nothing is selected.
	 */
	private int selectedIndex = -1;
	private Vector listeners = new Vector();
	private Vector observers = new Vector();

	public CoefListModel(CoefsScreen owner, Vector coefficients) {
		this.coefficients = coefficients;
	}

	public final Object getItem(int index) {
		if (index < coefficients.size() && index >= 0)
			return coefficients.elementAt(index);
		else
			return null;
	}

	public final int getCount() {
		return coefficients.size();
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	public final void setSelectedIndex(int value) {
		// Values past the last entry are ignored without notifying anyone. Observers are still
		// called when the new value equals the old one.
		if (value > coefficients.size() - 1)
			return;
		int oldIndex = selectedIndex;
		selectedIndex = value;
		for (int i = 0; i < observers.size(); i++)
			((RangeListener) observers.elementAt(i)).onRangeChanged(oldIndex,
					selectedIndex);
	}

	// keeps the entries sorted by time
	public final void addItem(Object obj) {
		CoefEntry newCoef = (CoefEntry) obj;
		int searchIndex = 0;
		// The scan moves past entries whose time is <= the new one, so equal times go after
		// existing entries. Example: times 5, 10, 10, 20 with a new time of 10 insert at index 3.
		while (searchIndex < coefficients.size()
				&& ((CoefEntry) coefficients.elementAt(searchIndex)).getTime() <= newCoef
						.getTime())
			searchIndex++;
		coefficients.insertElementAt(newCoef, searchIndex);
		fireChanged(1, searchIndex);
	}

	public final void removeItem(int index) {
		coefficients.removeElementAt(index);
		fireChanged(0, index);
	}

	private void fireChanged(int action, int index) {
		for (int i = 0; i < listeners.size(); i++)
			((ListChangeListener) listeners.elementAt(i)).listChanged(action, index);
	}

	public final void addListener(ListChangeListener listener) {
		this.listeners.addElement(listener);
	}

	public final void removeListener(ListChangeListener listener) {
		this.listeners.removeElement(listener);
	}

	public final void addObserver(RangeListener listener) {
		this.observers.addElement(listener);
	}

	public final void removeObserver(RangeListener listener) {
		this.observers.removeElement(listener);
	}
}
