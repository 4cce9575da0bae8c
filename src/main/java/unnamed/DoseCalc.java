package unnamed;

/**
 * Insulin doses for a product or a whole menu (nutrition values per 100 g, scaled by the weight):
 * - carbohydrate dose c() = carbs (g) / grams of carbohydrate in a bread unit (ХЕ) x k1;
 * - protein-fat dose b() = (proteins x 4 + fats x 9 kcal) / 100 kcal x k2;
 * - correction = (start sugar - target sugar) / sugar drop per unit (ЦЕИ), see SugarTargets.
 * The correction goes with the fast dose: e() = correction, but a negative correction takes the
 * fast dose down to 0 at most; what is left of it lowers the slow dose: a_2(), again not below 0.
 * Fast dose (БД) = c() + e(), slow dose (МД) = b() + a_2(), total d() = the sum of all four.
 */
public class DoseCalc {
	private final float carb, pf, fastCorr, slowCorr;

	public DoseCalc(ProductData p, Spacing k, SugarTargets t) {
		carb = p.getCarbs() / k.getHeight() * k.getScale();
		pf = (p.getProteins() * 4f + p.getFats() * 9f) / 100f * k.getOffset();
		fastCorr = Math.max(t.correction, -carb);
		slowCorr = Math.max(t.correction - fastCorr, -pf);
	}

	public final float c() {
		return carb;
	}

	public final float b() {
		return pf;
	}

	public final float e() {
		return fastCorr;
	}

	public final float a_2() {
		return slowCorr;
	}

	public final float d() {
		return carb + fastCorr + pf + slowCorr;
	}
}
