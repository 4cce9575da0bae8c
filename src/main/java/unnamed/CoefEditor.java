package unnamed;

/**
 * Editor of a coefficients entry: the time it starts ("ЧЧ:ММ"), k1, k2 and ЦЕИ (in the user's
 * units). The entry changes only in getEntry(), called after Да; a time that is no time is kept.
 */
public class CoefEditor extends ContainerPanel {
	private final CoefEntry entry;
	private final UserProfile user;
	private final TextInput time, k1, k2, drop;

	public CoefEditor(CoefEntry c, UserProfile u) {
		entry = c;
		user = u;
		time = new TextInput(Utils.pad(c.getTime() / 60) + ":" + Utils.pad(c.getTime() % 60));
		addComponent(Utils.labeledField("Время", time, 0));
		k1 = Utils.expressionField(this, "k1", c.getK1(), 2);
		k2 = Utils.expressionField(this, "k2", c.getK2(), 2);
		drop = Utils.expressionField(this, "ЦЕИ", new SugarValue(c.getDrop()).getConverted(u.isMmol(), u.isPlasma()), 2);
	}

	public final CoefEntry getEntry() {
		String t = time.getText().trim();
		int p = t.indexOf(':');
		try {
			// "7:30" gives 450 and "7" gives 420. "25:00" gives 1500, wrapped to 60; "-1:00" wraps
			// to 1380.
			int m = Integer.parseInt(p < 0 ? t : t.substring(0, p).trim()) * 60
					+ (p < 0 ? 0 : Integer.parseInt(t.substring(p + 1).trim()));
			entry.setTime((m % 1440 + 1440) % 1440);
		} catch (NumberFormatException e) {
		}
		entry.setK1(Utils.parse(k1, 2));
		entry.setK2(Utils.parse(k2, 2));
		SugarValue s = new SugarValue();
		// Converted back from the user's units to mmol/l whole blood, the stored unit.
		s.calculate(Utils.parse(drop, 2), user.isMmol(), user.isPlasma());
		entry.setDrop(s.getResult());
		return entry;
	}
}
