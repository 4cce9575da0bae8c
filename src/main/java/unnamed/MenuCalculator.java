package unnamed;

import java.util.Vector;

/**
 * The info texts of a list of products (per 100 g) in the user's info mode, as the menu's info
 * column shows them: 0 proteins-fats-carbs, 1 bread units, 2 calories, 3 the dose with the
 * current coefficients (no correction).
 */
public class MenuCalculator {
	private final UserProfile user;

	public MenuCalculator(UserProfile user) {
		this.user = user;
	}

	/** Fills labels (emptied first) with one text per product of items; returns labels. */
	public Vector calculate(Vector items, Vector labels) {
		labels.removeAllElements();
		for (int i = 0; i < items.size(); i++) {
			// A copy, so that setting the weight to 100 g does not change the listed product.
			ProductData p = new ProductData((ProductData) items.elementAt(i));
			p.setWeight(100f);
			String s;
			switch (user.getValuesMode()) {
			case 0:
				s = Utils.round(p.getProteins(), 1) + "-" + Utils.round(p.getFats(), 1) + "-" + Utils.round(p.getCarbs(), 1);
				break;
			case 1:
				// Height is the grams of carbs per bread unit. For example, 60 g per 100 g with 12
				// gives ХЕ=5.0.
				s = "ХЕ=" + Utils.round(p.getCarbs() / user.getCoefs().getHeight(), 1);
				break;
			case 2:
				s = "Кал:" + (int) Utils.round(p.getCalories(), 0);
				break;
			default:
				// Any mode other than 0 to 2 lands here. SugarTargets() gives a correction of 0,
				// so only the carb and protein-fat doses count.
				s = "Д=" + Utils.round(new DoseCalc(p, user.getCoefs(), new SugarTargets()).getTotal(), 1);
			}
			labels.addElement(s);
		}
		return labels;
	}
}
