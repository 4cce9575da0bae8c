package unnamed;

/** The filter's view of a base product (BaseProduct): its name and category (the group id). */
public interface RecordItem {
	String getName();

	/**
	 * The group id, as given by EmptyItem.getValue().
	 */
	int getCategory();
}
