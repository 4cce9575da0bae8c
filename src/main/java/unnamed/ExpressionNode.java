/*
 * Builds a binary parse tree from an arithmetic expression string. Each node removes spaces and
 * redundant outer brackets, prefixes a leading sign with "0" when an operator is found, and
 * rejects unbalanced brackets. It then stores FormulaEvaluator's resolved value for that text.
 * Next it picks the operator at bracket depth zero with the lowest priority, and the rightmost one
 * on ties. It parses the operand text recursively into child nodes. A unary operator at the start
 * gets only a left child. Checked exceptions are thrown unchecked.
 */
package unnamed;

/**
 * Узел дерева разбора арифметического выражения.
 */
public final class ExpressionNode {

    private final FormulaEvaluator context;
    private String expression = null;
    public FormulaFunction operator = null;
    public ExpressionNode left = null;
    public ExpressionNode right = null;
    /**
     * Nesting level: 0 for the root, and the parent's depth plus 1 for each child.
     */
    private int depth = 0;
    public Double value = null;

    public ExpressionNode(final FormulaEvaluator context, final String s) {
        this.context = context;
        parse(null, s, 0);
    }

    private ExpressionNode(final FormulaEvaluator context, final ExpressionNode parent, final String s, final int n) {
        this.context = context;
        parse(parent, s, n);
    }

    private void parse(final ExpressionNode parent, final String s, final int n) {
        String expr = s;

        // удаление пробелов
        final char[] breakers = new char[]{' '};
        for (char breaker1 : breakers) {
            // The loop searches again from s.length(), which is never shorter than the current
            // text, so it always finds the last remaining space; for example, "1 + 2" becomes
            // "1+2".
            int lastBreakIndex = expr.lastIndexOf(breaker1, expr.length());
            while (lastBreakIndex != -1) {
                expr = expr.substring(0, lastBreakIndex) + expr.substring(lastBreakIndex + 1);
                lastBreakIndex = expr.lastIndexOf(breaker1, s.length());
            }
        }

        // Brackets are stripped before the sign check, so "(-3)" is first reduced to "-3".
        expr = normalizeSign(stripOuterBrackets(expr));

        if (bracketBalance(expr) != 0) {
            throw throwUnchecked(new Exception("Wrong number of brackets in [" + expr + "]"));
        }

        this.expression = expr;
        this.value = FormulaEvaluator.resolveValue(context, expr);
        this.depth = n;
        final int l = expr.length();

        int brackets = 0;
        int openingIndex = 0;
        // Characters inside brackets are skipped, so only operators at depth zero can split this
        // node.
        for (int i = 0; i < l; ++i) {
            if (expr.charAt(i) == '(') {
                ++brackets;
            } else if (expr.charAt(i) == ')') {
                --brackets;
            } else if (brackets == 0) {
                FormulaFunction f = findOperator(expression, i);
                // A candidate replaces the current operator when its priority is lower or equal.
                // If '-' and '+' share a priority, "1-2+3" therefore splits at '+', into "1-2" and
                // "3".
                if (f != null && (operator == null || operator.getPriority() >= f.getPriority())) {
                    operator = f;
                    openingIndex = i;
                }
            }
        }

        if (operator != null) {
            // A unary operator is used only at position 0, and a binary one only after it. Any
            // other combination keeps the operator but creates no children.
            if (openingIndex == 0 && operator.getArity() == 1) {
                if (bracketBalance(expr.substring(operator.getSymbol().length())) == 0) {
                    left = new ExpressionNode(context, this, expr.substring(operator.getSymbol().length()), this.depth + 1);
                    right = null;
                } else {
                    throw throwUnchecked(new Exception("Error during parsing... missing brackets in [" + expr + "]"));
                }
            } else if (openingIndex > 0 && operator.getArity() == 2) {
                left = new ExpressionNode(context, this, expr.substring(0, openingIndex), this.depth + 1);
                // The right operand starts after the whole symbol, so multi-character symbols are
                // skipped in full.
                right = new ExpressionNode(context, this, expr.substring(openingIndex + operator.getSymbol().length()), this.depth + 1);
            }
        }
    }

    private FormulaFunction findOperator(final String expression, final int pos) {
        FormulaFunction result = null;

        final FormulaFunction[] functions = FormulaEvaluator.getFunctions();
        String restr = expression.substring(pos);
        final int l = restr.length();
        // The first character is always kept. The text is cut at the next character that is not a
        // lowercase letter or a digit, so "sin(x)" is reduced to "sin" and "+2)" to "+".
        for (int i = 1; i < l; ++i) {
            final char t = restr.charAt(i);
            if ((t > 'z' || t < 'a') && (t > '9' || t < '0')) {
                restr = restr.substring(0, i);
                break;
            }
        }

        // Symbols are tried in array order and the first prefix match wins, so a shorter symbol
        // listed earlier hides a longer one.
        for (int i = 0; i < functions.length; ++i) {
            if (restr.startsWith(functions[i].getSymbol())) {
                result = functions[i];
                break;
            }
        }
        return result;
    }

    /**
     * '(' is counted only while the count is not negative. So ")(" gives -1 and "(()" gives 1.
     */
    private static int bracketBalance(final String str) {
        int brackets = 0;
        int l = str.length();
        for (int i = 0; i < l; ++i) {
            if (str.charAt(i) == '(' && brackets >= 0) {
                ++brackets;
            } else if (str.charAt(i) == ')') {
                --brackets;
            }
        }
        return brackets;
    }

    private String normalizeSign(final String expr) {
        if (expr.startsWith("+") || expr.startsWith("-")) {
            int l = expr.length();
            for (int i = 0; i < l; ++i) {
                // This returns as soon as any position matches, and that includes the leading sign
                // itself when it is a listed symbol.
                if (findOperator(expr, i) != null) {
                    return "0" + expr;
                }
            }
        }
        return expr;
    }

    private String stripOuterBrackets(final String expr) {
        String result = expr;
        do {
            String expr2 = result;
            // Stripping repeats only while the inner text is balanced: "((1+2))" becomes "1+2",
            // but "(1)+(2)" stays as it is because "1)+(2" does not balance.
            if (result.length() > 2 && expr2.startsWith("(") && expr2.endsWith(")")
                    && bracketBalance(result.substring(1, result.length() - 1)) == 0) {
                expr2 = expr2.substring(1, expr2.length() - 1);
            }
            if (expr2.equals(result)) {
                return expr2;
            }
            result = expr2;
        } while (true);
    }

    // проверяемое исключение пробрасывается без объявления throws
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException throwUnchecked(final Throwable thrown) throws T {
        // The return type lets callers write "throw throwUnchecked(...)", even though the method
        // never returns.
        throw (T) thrown;
    }
}
