package unnamed;

/** The settings' name for SugarValue. */
public class DoseCalculator extends SugarValue {
	public DoseCalculator() {
	}

	/**
	 * The stored value is in mmol/l of whole blood, as in SugarValue.
	 */
	public DoseCalculator(float stored) {
		super(stored);
	}
}
