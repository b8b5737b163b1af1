package com.mirario.calculatorfree;

import android.app.Activity;

import com.mirario.calculatorfree.Expression.ErrorType;
import com.mirario.calculatorfree.expression.ExpressionParser;
import com.mirario.calculatorfree.expression.ExpressionUtil;

import java.math.BigDecimal;
import java.util.ArrayList;

/** Basic calculation functions. */
public class ExpressionEditor {
	
	//##################################################################
	// Evaluate
	//##################################################################
	
	/** Calculate the result of the expression, if available, assign to @ref Expression.result.
	 * 
	 * @param expression the expression
	 * @return the result with any error
	 *  */
	public static Expression evaluate(Expression expression)
	{
		// Stays null when the parentheses are unbalanced or an exception is thrown. In that case
		// the outcome is recorded only on the passed expression.
		Expression result = null;
		
		try {
			// Uses the counter before parsing, so "(2+3" gets MISMATCHED_PARENTHESES without
			// calling the parser.
			if (expression.isBalanced())
			{
				// parentheses are balanced
				// do evaluation
				result = evaluateExpression(expression.getExpression());
				// The passed expression is updated in place as well as returned through result.
				expression.setResult(result.getResult());
				expression.setError(result.getError());
			}
			else
			{
				// parentheses out of balance
				// display error
				expression.setResult("");
				expression.setError(ErrorType.MISMATCHED_PARENTHESES);
			}
		} catch (Exception ex) {
			
		}
		
		return result;
	}
	
	/**
	 * Evaluates an expression and returns an object of type @ref Expression holding result.
	 *
	 * @param strExpression the expression
	 * @return the result with any error
	 */
	private static Expression evaluateExpression(String strExpression) {
		
		// The two-argument constructor recomputes parenDepth from the text.
		Expression result = new Expression(strExpression, "");
		
		try {
			// set default error
			result.setError(ErrorType.NO_ERROR);
			// evaluate the expression
			BigDecimal expressionValue = new ExpressionParser(strExpression).evaluate();

			// round result
			// avoid exponential notation for values between min value and max value 
			if (expressionValue.compareTo(BigDecimal.ZERO) == 0)
			{
				// Zero is written directly because a zero with a scale can format as "0.00" or in
				// exponent form.
				result.setResult("0");
			}
			else
			{
				// Outside the minValue..maxValue range the result may use exponent form, such as
				// "1E+20". Inside it, plain digits are used, e.g. 1.50 becomes "1.5".
				if (expressionValue.compareTo(ExpressionUtil.maxValue) > 0 ||
					expressionValue.compareTo(ExpressionUtil.minValue) < 0)
				{
					result.setResult(expressionValue.stripTrailingZeros().toString());
				}
				else
				{
					result.setResult(expressionValue.stripTrailingZeros().toPlainString());
				}
			}
		} catch (Exception ex) {
			// determine and set error type
			if (ex.toString().contains("Division by zero"))
			{
				result.setError(ErrorType.DIVISION_BY_ZERO);
			}
			else if (ex.toString().contains("Mismatched parentheses"))
			{
				result.setError(ErrorType.MISMATCHED_PARENTHESES);
			}
			else
			{
				result.setError(ErrorType.UNKNOWN_ERROR);
			}

			// clear result but leave the expression
			result.setResult("");
		}
		
		return result;
	}
	
	//##################################################################
	// Append
	//##################################################################
	
	/** Replace last operand with the current one.
	 * 
	 * @param expression the expression string
	 * @param operand the operand to replace
	 * @return the expression text with last operand replaced with the new one
	 *  */
	private static String replaceLastOperand(String expression, String operand)
	{
		String newExpression = "";
		// Closing parentheses after the last operand are kept, so "(2+3)" with "7" gives "(2+7)"
		// and the depth still matches the text.
		int closingIndex = expression.replaceAll("\\)+$", "").length();
		String closing = expression.substring(closingIndex);
		expression = expression.substring(0, closingIndex);
		
		// split on "+", "-", "*", "/", "(", ")"
		String[] operands = expression.split("[\\+\\-\\*\\/\\(\\)]");
		// split drops trailing empty strings, so "2+" gives ["2"]. Text made only of separators,
		// such as "(", gives an empty array.
		if (operands.length > 0)
		{
			// last operand is operands[operands.length - 1]
			int operandIndex = expression.lastIndexOf(operands[operands.length - 1]);
			// scientific notation has '+' and '-' which separate the operand into two
			if (operands.length - 1 > 0 && operands[operands.length - 2].contains("E"))
			{
				// it is scientific notation
				operandIndex = expression.lastIndexOf(operands[operands.length - 2]);
			}
			// double check if there is preceded minus sign
			if (operandIndex > 0 &&
					// minus sign
					String.valueOf(expression.charAt(operandIndex - 1)).equals("-") && 
					// not at the beginning of the string
					((operandIndex - 2) < 0 || 
						// first previous character is multiplicative operator
						(ExpressionParser.multiplicativeOps.contains(String.valueOf(expression.charAt(operandIndex - 2)))))
				)
			{
				// Takes in a unary minus at the start or after a multiplicative operator, so
				// "3*-5" has "-5" replaced as a whole.
				operandIndex--;
			}
			
			if (operandIndex > 0)
			{				
				// operator in front of the operand
				String lastOperator = String.valueOf(expression.charAt(operandIndex - 1));

				// The operand must parse as a BigDecimal. If it doesn't, the exception reaches the
				// caller's catch and the expression is left as it was.
				if (new BigDecimal(operand).compareTo(BigDecimal.ZERO) < 0 &&
					(lastOperator.equals("+") || lastOperator.equals("-")))
				{
					// negative operand replaces the preceding plus or minus
					newExpression = expression.substring(0, operandIndex - 1) + operand;
				}
				else
				{
					// operand's preceded by any operator		
					// operand belongs to a calculation
					newExpression = expression.substring(0, operandIndex) + operand;
				}
			}
			else
			{
				// The operand starts at index 0 or was not found, so the whole text is replaced,
				// e.g. "2+" with "7" gives "7".
				newExpression = operand;	
			}
		}
		else
		{
			// expression has no operands
			newExpression = operand;
		}

		return newExpression + closing;
	}
	
	/** Append last calculation to the history.
	 * 
	 * @param activity the activity
	 * @param result the result to append
	 *  */
	public static void addToHistory(Activity activity, Expression result)
	{
		
		// get application history
		ArrayList<Expression> history = ((ApplicationCustom)activity.getApplication()).getHistory();
		// The newest entry goes in at index 0, so index maxHistorySize - 1 holds the oldest, and
		// removing it keeps the list at the limit.
		int maxHistorySize = ((ApplicationCustom)activity.getApplication()).getMaxHistorySize();

		// remove if the history is full
		if (history.size() == maxHistorySize)
		{				
			// remove last operation
			history.remove(maxHistorySize - 1);
		}
		
		// add to history
		history.add(0, result);
	}
	
	/** Append a numeric value, replacing the last operand where needed.
	 * 
	 * @param value the value to add 
	 * @param expression the expression to add the value to
	 *  */
	public static void appendValue(String value, Expression expression)
	{
		// A non-empty result means the last step was an evaluation, so the new value starts a
		// fresh expression instead of extending the old one.
		try {
			// if default value clear
			if (expression.getResult().length() > 0)
			{
				// reset expression
				resetExpression(expression);
			}
			else
			{
				// clear error
				expression.setError(ErrorType.NO_ERROR);
			}

			String newExpression = "";
			// check if empty
			String expString = expression.getExpression(); 
			if (expString.length() > 0)
			{
				// expression ends with the exponent sign e.g. 3E- or 3E+
				if (expString.length() > 1 && expString.charAt(expString.length() - 2) == 'E' && 
					(expString.charAt(expString.length() - 1) == '+' || expString.charAt(expString.length() - 1) == '-'))
				{
					// replaceLastOperand treats "3E" as the operand, so "2+3E-" with "7" gives
					// "2+7".
					newExpression = replaceLastOperand(expString, value); 
				}
				else
				{
					// check if the last character is an operator or parenthesis
					String priorChar = String.valueOf(expString.charAt(expString.length() - 1));
					if ("+-*/()%".contains(priorChar))
					{
						// A unary minus is dropped so the new value's own sign decides. For
						// example, "-" with "5" gives "5".
						if (priorChar.equals("-") && 
							// minus sign at the beginning
							((expString.length() - 2) < 0 || 
								// preceded by multiplicative operator
								(ExpressionParser.multiplicativeOps.contains(String.valueOf(expString.charAt(expString.length() - 2))))
							)
						)
						{
							// remove the sign to replace it with the new value
							expString = expString.substring(0, expString.length() - 1);
						}
						else if (priorChar.equals("%"))
						{
							// For example, "50%" with "2" gives "50%*2".
							expString += "*";
						}
						else if (new BigDecimal(value).compareTo(BigDecimal.ZERO) < 0 &&
								(priorChar.equals("+") || priorChar.equals("-")))
						{
							// negative value replaces the preceding plus or minus
							expString = expString.substring(0, expString.length() - 1);
						}
						// Example: "4+" with "-3" gives "4-3", while "4*" with "-3" gives "4*-3".
						newExpression = expString + value;
					}
					else
					{
						// replace the last operand
						newExpression = replaceLastOperand(expString, value);
					}
				}
			}
			else
			{
				newExpression = value;
			}
			expression.setExpression(newExpression);

		} catch (Exception ex) {
			
		}
	}
	
	/** Append operand.
	 * 
	 * @param operand the operand to add 
	 * @param expression the expression to add the operand to
	 * @param replaceOperand whether to replace existing operand
	 *  */
	public static void appendOperand(String operand, Expression expression, boolean replaceOperand)
	{		
		try {
			// if default value clear
			if (expression.getResult().length() > 0)
			{
				// reset expression
				resetExpression(expression);

				// cannot replace existing since it has just been reset
				replaceOperand = false;

			}
			else
			{
				// clear error
				expression.setError(ErrorType.NO_ERROR);
			}

			// Below, a lone "0" after an operator is replaced, not extended. "2+0" with "5" gives
			// "2+5", but "10" gives "105" and "2.0" gives "2.05".
			String expString = expression.getExpression();

			// Cannot be true after a reset, because the flag was cleared above.
			if (replaceOperand)
			{
				// replace existing
				expression.setExpression(replaceLastOperand(expString, operand));
			}
			else if (expString.length() < 1 || 
				// check for the only operand e.g. '0'
				(expString.length() == 1 && expString.charAt(0) == '0'))
			{
				// Replaces the default "0" or empty text. Only a typed leading zero is marked
				// entered, so that a leading token keeps it.
				expression.setExpression(operand);
				// mark a leading zero as entered
				if (operand.charAt(0) == '0')
				{
					expression.setEntered(true);
				}
			}
			else
			{
				// replace a zero
				if (expString.length() >= 2 && 
						// neither digit nor letter at last but one position
						Character.getNumericValue(expString.charAt(expString.length() - 2)) == -1 && 
						// not a dot at last but one position
						expString.charAt(expString.length() - 2) != '.' && 
						// zero at last position
						expString.charAt(expString.length() - 1) == '0')
				{
					// replace last zero
					expression.setExpression(expString.subSequence(0, expString.length() - 1).toString()+ operand);
				}
				// percent sign followed by number gets a multiplication
				// e.g. '2%' becomes '2%*3'
				else if (expString.charAt(expString.length() - 1) == '%')
				{
					expression.setExpression(expString + "*" + operand);
				}
				else
				{
					// append after current operator
					expression.setExpression(expString + operand);
				}
			}

		} catch (Exception e) {

		}
	}
	
	/** Delete character.
	 * 
	 * @param expression the expression to delete character from
	 *  */
	public static void backspace(Expression expression) 
	{
		try {

			String text = expression.getExpression();

			// Empty text makes charAt throw, and the catch leaves the expression unchanged.
			char c = text.charAt(text.length() - 1);
			String newText = text.substring(0, text.length() - 1);

			// Deleting the only character resets to "0" with depth 0, not to empty text.
			if (newText.length() > 0) {
				
				// remove character
				if (c == '(') {
					// Adjusts the depth for the removed parenthesis so it keeps matching the count
					// in the text.
					expression.decreaseParenDepth();
				} else if (c == ')') {
					expression.increaseParenDepth();
				}
				else if ((c == '+' || c == '-') &&
						// exponent sign E in front of the removed character
						newText.charAt(newText.length() - 1) == 'E'
						)
				{
					// remove the E left without its sign
							newText = newText.substring(0, newText.length() - 1);				
				}

				// For "3E+" the now-bare "E" is also removed, giving "3".
				expression.setExpression(newText);
				
				// reset result
				expression.setResult("");
				// clear error
				expression.setError(ErrorType.NO_ERROR);
			} else {
				// clear expression
				resetExpression(expression);
			}
		} catch (Exception ex) {
		
		}
	}
	
	/** Append all binary operator.
	 * 
	 * @param operator the operator to add 
	 * @param expression the expression to add the operator to
	 *  */
	public static void appendBinaryOperator(String operator, Expression expression)
	{
		try {
			// if default value clear
			String result = expression.getResult();
			// Continues from the last value. For example, after result "5", "+" gives "5+". The
			// result may be in exponent form.
			if (result.length() > 0)
			{
				// reset expression
				resetExpression(expression);
				// continue with the result as the expression
				expression.setExpression(result);
			}
			else
			{
				// clear error
				expression.setError(ErrorType.NO_ERROR);
			}

			String text = expression.getExpression();

			if (ExpressionUtil.leadingTokens.contains(operator) &&
					text.length() == 0)
			{
				// add leading token
				expression.setExpression(operator);
			}
			else if (text.length() > 0)
			{
				// Only the default "0" is replaced. A typed "0" gets the operator appended
				// instead.
				if (ExpressionUtil.leadingTokens.contains(operator) && text.length() == 1 && text.charAt(0) == '0' && expression.isEntered() == false)
				{
					// replace the initial zero with the leading token
					expression.setExpression(operator);
				}
				// last character is a digit
				else if (Character.isDigit(text.charAt(text.length() - 1)))
				{
					// append operator after the digit
					expression.setExpression(text + operator);		
				} 
				// append operator for multiplication
				else if (operator.equals("*"))
				{
					// check if character allows for appending multiplication operator
					if (ExpressionUtil.charsBeforeMultiplication.contains(text.charAt(text.length() - 1)))
					{
						// When neither branch of an operator applies, the text is left unchanged.
						expression.setExpression(text + operator);
					}
					else if (text.charAt(text.length() - 1) != '(' &&
							text.length() - 1 > 0 &&
							(ExpressionUtil.charsBeforeMultiplication.contains(text.charAt(text.length() - 2)) || Character.isDigit(text.charAt(text.length() - 2))))
					{
						// replace last operator
						expression.setExpression(text.substring(0, text.length() - 1) + operator);
					}
				}
				// append division
				else if (operator.equals("/"))
				{
					// check if character allows for appending division operator
					if (ExpressionUtil.charsBeforeDivision.contains(text.charAt(text.length() - 1)))
					{
						expression.setExpression(text + operator);
					}
					else if (text.charAt(text.length() - 1) != '(' &&
							text.length() - 1 > 0 &&
							(ExpressionUtil.charsBeforeDivision.contains(text.charAt(text.length() - 2)) || Character.isDigit(text.charAt(text.length() - 2))))
					{
						// replace last operator
						expression.setExpression(text.substring(0, text.length() - 1) + operator);
					}
				}
				// append addition operator
				else if (operator.equals("+"))
				{
					if (ExpressionUtil.charsBeforeAddition.contains(text.charAt(text.length() - 1)))
					{
						expression.setExpression(text + operator);							
					}
					else if (text.charAt(text.length() - 1) != '(' &&
							text.length() - 1 > 0 && 
							(ExpressionUtil.charsBeforeAddition.contains(text.charAt(text.length() - 2)) || Character.isDigit(text.charAt(text.length() - 2))))
					{
						// replace last operator
						expression.setExpression(text.substring(0, text.length() - 1) + operator);
					}
				}
				// append subtraction operator
				else if (operator.equals("-"))
				{
					if (ExpressionUtil.charsBeforeSubtraction.contains(text.charAt(text.length() - 1)))
					{
						expression.setExpression(text + operator);							
					}
					else if (text.length() - 1 > 0 && 
							(ExpressionUtil.charsBeforeSubtraction.contains(text.charAt(text.length() - 2)) || Character.isDigit(text.charAt(text.length() - 2))))
					{
						// replace last operator, also after an open parenthesis
						expression.setExpression(text.substring(0, text.length() - 1) + operator);
					}
				}
				// append percent operator
				else if (operator.equals("%"))
				{
					if (ExpressionUtil.charsBeforePercent.contains(text.charAt(text.length() - 1)))
					{
						expression.setExpression(text + operator);							
					}
					else if (text.charAt(text.length() - 1) != '(' &&
							text.length() - 1 > 0 && 
							(ExpressionUtil.charsBeforePercent.contains(text.charAt(text.length() - 2)) || Character.isDigit(text.charAt(text.length() - 2))))
					{
						// replace last operator
						expression.setExpression(text.substring(0, text.length() - 1) + operator);
					}
				}
			}
		} catch (Exception ex) {
			
		}
	}
	
	/** Append digit or decimal.
	 * 
	 * @param digitOrDecimal digit or decimal to append 
	 * @param expression the expression to add digit or decimal to
	 * @param replaceOperand whether to replace existing operand
	 *  */
	public static void appendDigitOrDecimal(String digitOrDecimal, Expression expression, boolean replaceOperand)
	{
		try {
			// if default value clear
			if (expression.getResult().length() > 0)
			{
				// reset expression
				resetExpression(expression);
				// cannot replace the just cleared expression
				replaceOperand = false;
			}
			else
			{
				// clear error
				expression.setError(ErrorType.NO_ERROR);
			}

			String text = expression.getExpression();

			// The new operand always gets a leading zero. For example, "5+3" with "." gives
			// "5+0.".
			if (replaceOperand)
			{
				// replace last operand with new value
				expression.setExpression(replaceLastOperand(text, "0" + digitOrDecimal));
			}
			else if (text.length() > 0)
			{
				// last character is a digit
				if (Character.isDigit(text.charAt(text.length() - 1)))
				{
					int decimalPointIndex = -1;
					// avoid multiple decimal separators
					String[] operands = text.split("[\\+\\-\\*\\/\\(\\)]");
					// "1E+5" splits into ["1E", "5"], so the last part is an exponent and a
					// decimal point is refused.
					if (// token has a scientific notation
							operands.length - 1 > 0 && operands[operands.length - 2].contains("E"))
					{
						// no decimal point in the exponent
						decimalPointIndex = 0;
					}
					else if (operands.length > 0)
					{
						// position of the decimal point in the last operand
						decimalPointIndex = operands[operands.length - 1].indexOf(digitOrDecimal);
					}
					// Appends only if the last operand has no separator yet, so "2.5" ignores
					// another ".".
					if (decimalPointIndex < 0)
					{
						expression.setExpression(expression.getExpression() + digitOrDecimal);							
					}
				}
				// percent sign followed by the number gets a multiplication
				// e.g. '2%' becomes '2%*0.'
				else if (text.charAt(text.length() - 1) == '%')
				{
					// For example, "2%" with "." gives "2%*0.".
					expression.setExpression(text + "*" + "0" + digitOrDecimal);
				}
				// immediately after the sign of scientific notation e.g. 3E- or 3E+
				else if (
					text.length() - 1 > 0 &&
						text.charAt(text.length() - 2) == 'E' &&
							(text.charAt(text.length() - 1) == '+' ||
							text.charAt(text.length() - 1) == '-')
					)
				{
					// do nothing
				}
				// check for the dot sign
				else if (text.charAt(text.length() - 1) == '.')
				{
					// do nothing
					// previous character is a dot e.g. 2.
				}
				else
				{
					// append zero before decimal point
					// e.g. 2+ becomes 2+0.
					expression.setExpression(text + "0" + digitOrDecimal);
				}
			}
			else
			{
				// empty expression
				// append zero before decimal point
				expression.setExpression("0" + digitOrDecimal);
			}
		} catch (Exception e) {

		}
	}
	
	/** Clear entry.
	 *  */
	public static void clearEntry(Expression expression)
	{
		try {
			resetExpression(expression);
		} catch (Exception ex) {
			
		}
	}

	/** Append parenthesis.
	 * 
	 * @param parenthesis the parenthesis to add
	 * @param expression the expression to add token to
	 *  */
	public static void appendParenthesis(String parenthesis, Expression expression)
	{
		try {
			
			// if default value clear
			if (expression.getResult().length() > 0)
			{
				// reset expression
				resetExpression(expression);									
			}
			else
			{
				// clear error
				expression.setError(ErrorType.NO_ERROR);
			}
			
			String text = expression.getExpression();

			if (parenthesis.equals("("))
			{
				if (ExpressionUtil.leadingTokens.contains(parenthesis) &&
						// only '0'
						text.length() == 1 && text.charAt(0) == '0' && expression.isEntered() == false)
				{
					// replace zero value with open parenthesis
					expression.setExpression(parenthesis);
				}
				else 
				{
					// This early return skips the depth increase below, so an ignored "(" does not
					// change the count.
					if ((text.length() - 1) > 0 && 
							// preceding exponent sign e.g. 3E-
							text.charAt(text.length() - 2) == 'E' &&
							(text.charAt(text.length() - 1) == '+' ||
							text.charAt(text.length() - 1) == '-')
							)
					{
						// no parenthesis after the exponent sign
						return;
					}

					// The depth is raised only after the text changes, keeping it equal to the
					// number of unclosed "(".
					expression.setExpression(text + parenthesis);
				}

				// increase balance of open parentheses
				expression.increaseParenDepth();
			}
			else if (expression.isBalanced() == false) // check if there are any open parentheses
			{
				// ")" is added only while unbalanced and after a digit or an allowed closing
				// character, so this method never makes the depth negative.
				if (Character.isDigit(text.charAt(text.length() - 1))
						|| ExpressionUtil.charsBeforeClosingParenthesis.contains(text.charAt(text.length() - 1)))
				{
					// append parentheses character
					expression.setExpression(text + parenthesis);

					expression.decreaseParenDepth();
				}
			}
		} catch (Exception ex) {
			
		}
	}
	
	//##################################################################
	// Reset expression
	//##################################################################
	
	/** Reset the expression to default values.
	 * 
	 * @param expression the expression to reset
	 *  */
	private static void resetExpression(Expression expression)
	{
		// Same state as new Expression(): "0", no result, not entered, depth 0 and no error.
		expression.setExpression("0");
		expression.setResult("");
		expression.setEntered(false);
		expression.setParenDepth(0);
		expression.setError(ErrorType.NO_ERROR);
	}
	
}
