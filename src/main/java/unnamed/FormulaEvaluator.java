/*
 * Evaluates arithmetic expressions given as text and returns the result as a Double. setExpression
 * stores the text, and evaluate builds an ExpressionNode tree from it, passing this evaluator so
 * that operands can be resolved through parseOperand or resolveValue. evaluateTree then walks the
 * tree bottom-up and hands each operator node to applyFunction. The operator table is static and
 * shared by every instance, and only the first constructor call fills it.
 */
package unnamed;

import java.util.Hashtable;

public final class FormulaEvaluator
{
  /**
   * Created once and shared by every evaluator; each entry is built with a reference to the
   * evaluator that happened to be constructed first.
   */
  private static FormulaFunction[] functions = null;
  private ExpressionNode tokenizer = null;
  private String expression = null;
  /**
   * Names looked up by parseNumber when an operand is not a numeric literal.
   */
  private Hashtable variables = new Hashtable();
  
  public FormulaEvaluator()
  {
    // The null check makes later constructors reuse the existing table instead of rebuilding it.
    if (functions == null)
    {
      functions = new FormulaFunction[25];
      functions[0] = new FormulaFunction(this, "+", 2, 0);
      functions[1] = new FormulaFunction(this, "-", 2, 0);
      functions[2] = new FormulaFunction(this, "*", 2, 10);
      functions[3] = new FormulaFunction(this, "/", 2, 10);
      functions[4] = new FormulaFunction(this, "^", 2, 10);
      functions[5] = new FormulaFunction(this, "%", 2, 10);
      functions[6] = new FormulaFunction(this, "&", 2, 0);
      functions[7] = new FormulaFunction(this, "|", 2, 0);
      functions[8] = new FormulaFunction(this, "cos", 1, 20);
      functions[9] = new FormulaFunction(this, "sin", 1, 20);
      functions[10] = new FormulaFunction(this, "tan", 1, 20);
      functions[11] = new FormulaFunction(this, "acos", 1, 20);
      functions[12] = new FormulaFunction(this, "asin", 1, 20);
      functions[13] = new FormulaFunction(this, "atan", 1, 20);
      functions[14] = new FormulaFunction(this, "sqrt", 1, 20);
      functions[15] = new FormulaFunction(this, "sqr", 1, 20);
      functions[16] = new FormulaFunction(this, "log", 1, 20);
      functions[17] = new FormulaFunction(this, "min", 2, 0);
      functions[18] = new FormulaFunction(this, "max", 2, 0);
      functions[19] = new FormulaFunction(this, "exp", 1, 20);
      functions[20] = new FormulaFunction(this, "floor", 1, 20);
      functions[21] = new FormulaFunction(this, "ceil", 1, 20);
      functions[22] = new FormulaFunction(this, "abs", 1, 20);
      functions[23] = new FormulaFunction(this, "neg", 1, 20);
      functions[24] = new FormulaFunction(this, "rnd", 1, 20);
    }
  }
  
  public final void setExpression(String argExpression)
  {
    this.expression = argExpression;
  }
  
  /**
   * Returns null when no expression is set or when parsing or evaluation throws.
   */
  public final Double evaluate()
  {
    if (this.expression == null) {
      return null;
    }
    try
    {
      // The tree is rebuilt from the text on every call, so a change made with setExpression takes
      // effect on the next evaluate.
      this.tokenizer = new ExpressionNode(this, this.expression);
      return evaluateTree(this.tokenizer);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }
  
  /**
   * Recurses into the children first and then applies the node's operator to their values, storing
   * the result in node.value so the parent can read it. A node with no operator or no children is
   * a leaf and returns whatever value it already holds. For a "*" node whose children hold 2.0 and
   * 3.0, the result is 6.0.
   */
  private static Double evaluateTree(ExpressionNode node)
  {
    if ((node.operator != null) && ((node.left != null) || (node.right != null)))
    {
      if (node.operator.getArity() == 1)
      {
        FormulaFunction function = node.operator;
        // Unary operators read only the left child; the right operand is passed as null.
        Double local = applyFunction(function, evaluateTree(node.left), null);
        node.value = local;
      }
      else if (node.operator.getArity() == 2)
      {
        FormulaFunction function = node.operator;
        Double local = applyFunction(function, evaluateTree(node.left), evaluateTree(node.right));
        node.value = local;
      }
    }
    return node.value;
  }
  
  // functions without a branch here evaluate to null
  private static Double applyFunction(FormulaFunction atom, Double number1, Double number2)
  {
    // A null operand on a branch that uses it makes the unboxing throw NullPointerException, which
    // evaluate catches and turns into a null result.
    Double local = null;
    String name = atom.getName();
    if ("+".equals(name)) {
      local = new Double(number1.doubleValue() + number2.doubleValue());
    } else if ("-".equals(name)) {
      local = new Double(number1.doubleValue() - number2.doubleValue());
    } else if ("*".equals(name)) {
      local = new Double(number1.doubleValue() * number2.doubleValue());
    } else if ("/".equals(name)) {
      // Division by zero follows IEEE rules: 1/0 gives Infinity and 0/0 gives NaN, with no
      // exception.
      local = new Double(number1.doubleValue() / number2.doubleValue());
    } else if ("%".equals(name)) {
      // The sign of the remainder follows the left operand, so -7 % 3 gives -1.0.
      local = new Double(number1.doubleValue() % number2.doubleValue());
    } else if ("&".equals(name)) {
      // bitwise on the whole parts: 6&3 gives 2.0, 6|3 gives 7.0
      local = new Double((long) number1.doubleValue() & (long) number2.doubleValue());
    } else if ("|".equals(name)) {
      local = new Double((long) number1.doubleValue() | (long) number2.doubleValue());
    } else if ("cos".equals(name)) {
      local = new Double(Math.cos(number1.doubleValue()));
    } else if ("sin".equals(name)) {
      local = new Double(Math.sin(number1.doubleValue()));
    } else if ("tan".equals(name)) {
      local = new Double(Math.tan(number1.doubleValue()));
    } else if ("sqr".equals(name)) {
      local = new Double(number1.doubleValue() * number1.doubleValue());
    } else if ("sqrt".equals(name)) {
      local = new Double(Math.sqrt(number1.doubleValue()));
    } else if ("min".equals(name)) {
      local = new Double(Math.min(number1.doubleValue(), number2.doubleValue()));
    } else if ("max".equals(name)) {
      local = new Double(Math.max(number1.doubleValue(), number2.doubleValue()));
    } else if ("floor".equals(name)) {
      local = new Double(Math.floor(number1.doubleValue()));
    } else if ("ceil".equals(name)) {
      local = new Double(Math.ceil(number1.doubleValue()));
    } else if ("abs".equals(name)) {
      local = new Double(Math.abs(number1.doubleValue()));
    } else if ("neg".equals(name)) {
      local = new Double(-number1.doubleValue());
    }
    return local;
  }
  
  // a number literal, otherwise the value of a variable
  private Double parseNumber(String str)
  {
    // A null string gives null, and a name missing from the variables table also gives null.
    if (str == null) {
      return null;
    }
    try
    {
      return new Double(Double.parseDouble(str));
    }
    catch (Exception e) {}
    return (Double)this.variables.get(str);
  }
  
  protected static FormulaFunction[] getFunctions()
  {
    return functions;
  }
  
  /**
   * Package-level bridge that lets other classes in the package resolve operands through the
   * private parseNumber.
   */
  static Double parseOperand(FormulaEvaluator evaluator, String str)
  {
    return evaluator.parseNumber(str);
  }

  static Double resolveValue(FormulaEvaluator evaluator, String str) { return parseOperand(evaluator, str); }
}
