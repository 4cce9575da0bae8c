package unnamed;

/** An operator or function of FormulaEvaluator: its symbol, arity (1 or 2) and priority. */
public final class FormulaFunction {
	private final String name;
	private final int arity, priority;

	/**
	 * The owner is not kept.
	 */
	FormulaFunction(FormulaEvaluator owner, String name, int arity, int priority) {
		this.name = name;
		this.arity = arity;
		this.priority = priority;
	}

	public String getName() {
		return name;
	}

	/**
	 * The symbol is the name itself.
	 */
	public String getSymbol() { return getName(); }

	public int getArity() {
		return arity;
	}

	public int getPriority() {
		return priority;
	}
}
