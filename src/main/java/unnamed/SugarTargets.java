package unnamed;

/**
 * The correction for a start and a target sugar: (start - target) / sugar drop per unit (the
 * coefficients' width), in insulin units. Without sugars (or with a drop of 0) it is 0.
 */
public class SugarTargets {
	final float correction;

	public SugarTargets() {
		correction = 0f;
	}

	public SugarTargets(SugarValue start, SugarValue target, Spacing coefs) {
		// Example: start 9.5, target 5.5, drop 2 gives 2 units. Below target the correction is
		// negative.
		correction = coefs.getWidth() > 0f ? (start.getResult() - target.getResult()) / coefs.getWidth() : 0f;
	}
}
