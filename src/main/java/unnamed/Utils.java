package unnamed;

/**
 * Helpers: rounding, arithmetic input ("100+50" counts as 150; a malformed expression as 0), text
 * replacement, two-digit numbers and a labelled field row. Formats, NumberFormatter and StringUtil
 * are its other names.
 */
public class Utils {
	public static float round(float v, int decimals) {
		float m = 1;
		for (int i = 0; i < decimals; i++)
			m *= 10;
		// Rounds half up, toward +infinity. Example: round(1.25f, 1) gives 1.3, and round(-1.25f,
		// 1) gives -1.2.
		return (float) Math.floor(v * m + 0.5f) / m;
	}

	public static String format(float v, int decimals) {
		return "" + round(v, decimals);
	}

	/** The field's text as an arithmetic expression, rounded; 0 when it is no number. */
	public static float parse(TextInput field, int decimals) {
		FormulaEvaluator fe = new FormulaEvaluator();
		// Commas become dots, so "1,5" reads as 1.5.
		fe.setExpression(replace(field.getText().trim(), ",", "."));
		Double d = fe.evaluate();
		// No result, NaN or infinity (as from 1/0) all give 0.
		if (d == null || d.isNaN() || d.isInfinite())
			return 0f;
		return round(d.floatValue(), decimals);
	}

	public static String replace(String s, String from, String to) {
		StringBuffer sb = new StringBuffer();
		int at = 0, i;
		// from must not be empty, or at would never move forward.
		while ((i = s.indexOf(from, at)) >= 0) {
			sb.append(s.substring(at, i)).append(to);
			at = i + from.length();
		}
		return sb.append(s.substring(at)).toString();
	}

	/** A row: the label (labelWidth px wide when above 0) on the left, the field filling the rest. */
	public static ContainerPanel labeledField(String label, TextInput field, int labelWidth) {
		ContainerPanel row = new ContainerPanel(new BorderLayoutPolicy());
		TextLabel l = new TextLabel(label);
		if (labelWidth > 0)
			l.setPreferredWidth(labelWidth);
		field.addLabel(l);
		row.addComponent("West", l);
		row.addComponent("Center", field);
		return row;
	}

	/** A labelled field on the panel that takes an arithmetic expression ("1+2" mode). */
	public static TextInput expressionField(ContainerPanel panel, String label, float value, int decimals) {
		TextInput t = new TextInput(format(value, decimals));
		t.setInputModeOrder(new String[] { "1+2" });
		panel.addComponent(labeledField(label, t, 0));
		return t;
	}

	public static ContainerPanel labeledField(String label, NumberField field) { return labeledField(label, field, 0); }

	public static String padZero(int n) {
		// Only 0 to 9 get a leading zero: 7 gives "07", 12 gives "12", -3 gives "-3".
		return (n >= 0 && n < 10 ? "0" : "") + n;
	}

	public static String pad(int n) { return padZero(n); }

	public static String twoDigits(int n) { return padZero(n); }
}
