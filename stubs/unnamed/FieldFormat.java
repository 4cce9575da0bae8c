/* Stand-in for the bundled UI toolkit (not the original): shows a NumberField's Float with its pattern and reads typed text (an expression) back. */
package unnamed;

public class FieldFormat {
    /** Pattern "#.##": at most two decimals, trailing zeros dropped (1.50 shows "1.5"). Non-Float values show as they are. */
    public String format(Object value, String pattern) {
        if (!(value instanceof Float)) return value == null ? "" : value.toString();
        int dot = pattern == null ? -1 : pattern.indexOf('.');
        int dec = dot < 0 ? 0 : pattern.length() - dot - 1, p = 1;
        for (int i = 0; i < dec; i++) p *= 10;
        long v = Math.round(((Float) value).floatValue() * p);
        String s = (v < 0 ? "-" : "") + Math.abs(v) / p;
        long f = Math.abs(v) % p;
        if (f == 0) return s;
        String fs = String.valueOf(p + f).substring(1);
        while (fs.endsWith("0")) fs = fs.substring(0, fs.length() - 1);
        return s + "." + fs;
    }

    /** The text as a number or arithmetic expression ("1.2+0.3", "," as "."); null when it is none. */
    public Float parse(String text) {
        if (text == null || text.trim().length() == 0) return null;
        FormulaEvaluator ev = new FormulaEvaluator();
        ev.setExpression(text.replace(',', '.'));
        Double d = ev.evaluate();
        return d == null || d.isNaN() || d.isInfinite() ? null : new Float(d.floatValue());
    }
}
