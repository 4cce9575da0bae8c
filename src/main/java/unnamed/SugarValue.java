package unnamed;

/**
 * A blood-sugar value. It is stored in mmol/l of whole blood and shown in the user's units:
 * mg/dl = mmol/l x 18, plasma = whole blood x 1.12. DoseCalculator and Accumulator are its other names.
 */
public class SugarValue {
	private float v;

	public SugarValue() {
	}

	public SugarValue(float stored) {
		v = stored;
	}

	public final float getResult() {
		return v;
	}

	public final void setValue(float stored) {
		v = stored;
	}

	// the stored value in the given units
	public final float getConverted(boolean mmol, boolean plasma) {
		// Example: 5 mmol/l of whole blood shown as plasma in mg/dl is 5 x 1.12 x 18 = 100.8.
		return v * (plasma ? 1.12f : 1f) * (mmol ? 1f : 18f);
	}

	/**
	 * The same as getConverted.
	 */
	public final float calculate(boolean mmol, boolean plasma) { return getConverted(mmol, plasma); }

	// stores a value given in the given units
	public final void calculate(float shown, boolean mmol, boolean plasma) {
		// The inverse of getConverted: 100.8 shown as plasma mg/dl is stored as 5.
		v = shown / (plasma ? 1.12f : 1f) / (mmol ? 1f : 18f);
	}
}
