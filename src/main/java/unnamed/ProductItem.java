package unnamed;

/** The products list's view of a base product (BaseProduct): its key (the id) and its in-menu flag. */
public interface ProductItem {
	/**
	 * The base product's id.
	 */
	int getKey();

	/**
	 * True while the product is in the menu.
	 */
	boolean isInMenu();

	void setInMenu(boolean inMenu);
}
