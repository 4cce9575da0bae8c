package unnamed;

import java.util.Hashtable;

/**
 * The dose calculation's inputs of a profile as key/value texts: k1, k2, xe (grams of carbohydrate
 * in a bread unit), drop (sugar drop per unit), s1 and s2 (start and target sugar, mmol/l whole
 * blood). The menu export sends them; MenuForm hands build() to Graphics.release after each good exchange.
 */
public class CalcInputBuilder {
	private final UserProfile user;

	public CalcInputBuilder(UserProfile user) {
		this.user = user;
	}

	public Hashtable build() {
		Hashtable h = new Hashtable();
		// Same mapping calcCoefsbyTime writes: scale k1, offset k2, width drop; height is xe.
		Spacing c = user.getCoefs();
		// Values become texts through Java's float-to-string, for example 1.0 becomes "1.0".
		h.put("k1", "" + c.getScale());
		h.put("k2", "" + c.getOffset());
		h.put("xe", "" + c.getHeight());
		h.put("drop", "" + c.getWidth());
		h.put("s1", "" + user.getStartSugar());
		h.put("s2", "" + user.getTargetSugar());
		return h;
	}
}
