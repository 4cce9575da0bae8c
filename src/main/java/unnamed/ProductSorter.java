package unnamed;

import java.util.Vector;

/** Sorts a Vector of base products: key 1 by name (ignoring case), any other key by id. */
public final class ProductSorter {
	/**
	 * One key for all sorts; set it before sort().
	 */
	private static int key;

	public static void setSortKey(int sortKey) {
		key = sortKey;
	}

	public static void sort(Vector v) {
		// Insertion sort. It stops at the first element not greater, so equal names or ids keep
		// their order.
		for (int i = 1; i < v.size(); i++) {
			Object o = v.elementAt(i);
			int j = i;
			while (j > 0 && compare(v.elementAt(j - 1), o) > 0)
				j--;
			if (j < i) {
				v.removeElementAt(i);
				v.insertElementAt(o, j);
			}
		}
	}

	private static int compare(Object x, Object y) {
		if (key == 1)
			return ((ProductData) x).getName().toUpperCase().compareTo(((ProductData) y).getName().toUpperCase());
		// Key 1 needs ProductData elements; any other key needs BaseProduct elements.
		return ((BaseProduct) x).getKey() - ((BaseProduct) y).getKey();
	}
}
