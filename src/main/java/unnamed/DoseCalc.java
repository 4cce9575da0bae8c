package unnamed;

/**
 * Insulin doses for a product or a whole menu (nutrition values per 100 g, scaled by the weight):
 * - carbohydrate dose getCarbDose() = carbs (g) / grams of carbohydrate in a bread unit (ХЕ) x k1;
 * - protein-fat dose getProteinFatDose() = (proteins x 4 + fats x 9 kcal) / 100 kcal x k2;
 * - correction = (start sugar - target sugar) / sugar drop per unit (ЦЕИ), see SugarTargets.
 * The correction goes with the fast dose: getFastCorrection() = correction, but a negative
 * correction takes the fast dose down to 0 at most; what is left of it lowers the slow dose:
 * getSlowCorrection(), again not below 0.
 * Fast dose (БД) = carbohydrate dose + fast correction, slow dose (МД) = protein-fat dose + slow
 * correction, getTotal() = the sum of all four.
 */
public class DoseCalc {
	private final float carb, pf, fastCorr, slowCorr;

	public DoseCalc(ProductData p, Spacing k, SugarTargets t) {
		// Example: 60 g of carbs, ХЕ 12 g, k1 1 gives 60 / 12 x 1 = 5 units.
		carb = p.getCarbs() / k.getHeight() * k.getScale();
		// Example: 10 g of proteins and 10 g of fats with k2 0.5 give (40 + 90) / 100 x 0.5 =
		// 0.65.
		pf = (p.getProteins() * 4f + p.getFats() * 9f) / 100f * k.getOffset();
		// A negative correction takes at most the whole carb dose. With carb 5 and correction -7
		// this gives -5.
		fastCorr = Math.max(t.correction, -carb);
		// The remaining -2 lowers the slow dose, but only down to 0. With pf 0.65 this gives
		// -0.65. A positive correction leaves 0 here.
		slowCorr = Math.max(t.correction - fastCorr, -pf);
	}

	public final float getCarbDose() {
		return carb;
	}

	public final float getProteinFatDose() {
		return pf;
	}

	public final float getFastCorrection() {
		return fastCorr;
	}

	public final float getSlowCorrection() {
		return slowCorr;
	}

	public final float getTotal() {
		return carb + fastCorr + pf + slowCorr;
	}
}
