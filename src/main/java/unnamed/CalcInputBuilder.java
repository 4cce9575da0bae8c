package unnamed;

import java.util.Hashtable;

/**
 * The dose calculation's inputs of a profile as key/value texts: k1, k2, xe (grams of carbohydrate
 * in a bread unit), drop (sugar drop per unit), s1 and s2 (start and target sugar, mmol/l whole
 * blood). The menu export sends them; MenuForm hands a() to Graphics.a after each good exchange.
 */
public class CalcInputBuilder {
	private final UserProfile user;

	public CalcInputBuilder(UserProfile user) {
		this.user = user;
	}

	public Hashtable a() {
		Hashtable h = new Hashtable();
		Spacing c = user.a_6();
		h.put("k1", "" + c.a());
		h.put("k2", "" + c.c());
		h.put("xe", "" + c.b());
		h.put("drop", "" + c.d());
		h.put("s1", "" + user.d());
		h.put("s2", "" + user.e());
		return h;
	}
}
