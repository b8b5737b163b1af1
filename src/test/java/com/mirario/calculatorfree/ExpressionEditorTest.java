/*
 * Drives ExpressionEditor's static methods on Expression objects and checks text, result, error
 * and parenthesis balance. The helpers build a typed expression, call one editor method and return
 * its text. The tests cover operands, recalled values, decimal points, binary operators,
 * parentheses, backspace and evaluation.
 */
package com.mirario.calculatorfree;

import com.mirario.calculatorfree.Expression.ErrorType;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ExpressionEditorTest {

	/** An expression being typed: no result, its parentheses counted. */
	private static Expression typed(String text) {
		return new Expression(text, "");
	}

	private static String operand(String text, String operand, boolean replace) {
		Expression expression = typed(text);
		ExpressionEditor.appendOperand(operand, expression, replace);
		return expression.getExpression();
	}

	private static String appended(String text, String value) {
		Expression expression = typed(text);
		ExpressionEditor.appendValue(value, expression);
		return expression.getExpression();
	}

	private static String decimal(String text, boolean replace) {
		Expression expression = typed(text);
		ExpressionEditor.appendDigitOrDecimal(".", expression, replace);
		return expression.getExpression();
	}

	private static String binary(Expression expression, String operator) {
		ExpressionEditor.appendBinaryOperator(operator, expression);
		return expression.getExpression();
	}

	@Test
	public void operandsReplaceTheDefaultZeroAndALoneZeroAfterAnOperator() {
		assertEquals("5", operand("0", "5", false));
		// The '+' before the final '0' has no numeric value and is not a dot, so the zero is
		// replaced; in "10" and "2.0" the second-last character blocks that.
		assertEquals("2+5", operand("2+0", "5", false));
		assertEquals("105", operand("10", "5", false));
		assertEquals("2.05", operand("2.0", "5", false));
		assertEquals("2%*3", operand("2%", "3", false));
		assertEquals("2+3", operand("2+12", "3", true));

		// A non-empty result resets the text to "0" and clears the replace flag, so "7" replaces
		// the zero rather than an operand.
		Expression evaluated = new Expression("2+3", "5");
		ExpressionEditor.appendOperand("7", evaluated, true);
		assertEquals("7", evaluated.getExpression());
		assertEquals("", evaluated.getResult());

		Expression closed = typed("(2+3)");
		ExpressionEditor.appendOperand("7", closed, true);
		ExpressionEditor.evaluate(closed);
		assertEquals("(2+7)", closed.getExpression());
		assertEquals("9", closed.getResult());
	}

	@Test
	public void recalledValuesReplaceTheLastOperandAndItsSign() {
		assertEquals("2+7", appended("2+5", "7"));
		assertEquals("2-7", appended("2+5", "-7"));
		// "3*-5" splits into ["3", "", "5"]; the '-' after '*' is taken into the operand, so "-5"
		// as a whole becomes "7".
		assertEquals("3*7", appended("3*-5", "7"));
		assertEquals("4-3", appended("4+", "-3"));
		assertEquals("4*-3", appended("4*", "-3"));
		assertEquals("5", appended("-", "5"));
		assertEquals("50%*2", appended("50%", "2"));
		// Split drops the trailing empty part, leaving ["2", "3E"]; "3E" follows '+', so it is the
		// operand replaced.
		assertEquals("2+7", appended("2+3E-", "7"));
		assertEquals("1E+5", appended("0", "1E+5"));
	}

	@Test
	public void decimalPointOncePerOperandWithALeadingZero() {
		assertEquals("0.", decimal("", false));
		assertEquals("2+0.", decimal("2+", false));
		assertEquals("5+0.", decimal("5+3", true));
		assertEquals("2.5", decimal("2.5", false));
		assertEquals("2.5+3.", decimal("2.5+3", false));
		assertEquals("2%*0.", decimal("2%", false));
		// "1E+5" splits into ["1E", "5"]; the part before the last holds an E, so no point is
		// added.
		assertEquals("1E+5", decimal("1E+5", false));
		assertEquals("2.", decimal("2.", false));
	}

	@Test
	public void binaryOperatorsAppendReplaceOrStartFromTheResult() {
		assertEquals("-", binary(new Expression(), "-"));
		// The five-argument form marks this zero as entered, so '-' is appended after the digit
		// instead of replacing it.
		assertEquals("0-", binary(new Expression("0", "", ErrorType.NO_ERROR, true, 0), "-"));
		// The '+' has a digit before it, the case where the last operator is swapped for the new
		// one.
		assertEquals("2*", binary(typed("2+"), "*"));
		assertEquals("2*-", binary(typed("2*"), "-"));
		// After '(' neither the append nor the replace branch applies, so the text is left
		// unchanged.
		assertEquals("(", binary(typed("("), "*"));
		assertEquals("(2)%", binary(typed("(2)"), "%"));
		assertEquals("5+", binary(new Expression("2+3", "5"), "+"));
	}

	@Test
	public void parenthesesKeepTheirDepth() {
		Expression expression = new Expression();
		ExpressionEditor.appendParenthesis("(", expression);
		assertEquals("(", expression.getExpression());
		// A ')' right after '(' is not added and the depth stays at one; the second ')' below is
		// dropped because the depth is back at zero.
		ExpressionEditor.appendParenthesis(")", expression);
		assertEquals("(", expression.getExpression());
		ExpressionEditor.appendOperand("2", expression, false);
		ExpressionEditor.appendParenthesis(")", expression);
		ExpressionEditor.appendParenthesis(")", expression);
		assertEquals("(2)", expression.getExpression());
		assertTrue(expression.isBalanced());

		expression = typed("3E-");
		ExpressionEditor.appendParenthesis("(", expression);
		assertEquals("3E-", expression.getExpression());
		assertTrue(expression.isBalanced());
	}

	@Test
	public void backspaceKeepsDepthDropsABareExponentAndEndsAtZero() {
		// The two-argument constructor counts a depth of one here; removing '(' brings it back to
		// zero.
		Expression expression = typed("2*(");
		ExpressionEditor.backspace(expression);
		assertEquals("2*", expression.getExpression());
		assertTrue(expression.isBalanced());

		expression = typed("3E+");
		ExpressionEditor.backspace(expression);
		assertEquals("3", expression.getExpression());

		expression = new Expression("5", "", ErrorType.DIVISION_BY_ZERO, true, 0);
		ExpressionEditor.backspace(expression);
		assertEquals("0", expression.getExpression());
		assertEquals(ErrorType.NO_ERROR, expression.getError());
	}

	@Test
	public void evaluateFormatsResultsAndSortsErrors() {
		Expression expression = typed("1.50*1");
		assertEquals("1.5", ExpressionEditor.evaluate(expression).getResult());
		assertEquals("1.5", expression.getResult());
		assertEquals("0", ExpressionEditor.evaluate(typed("0.5-0.50")).getResult());
		// The product 1E+20 is expected to lie beyond ExpressionUtil.maxValue, so toString gives
		// exponent form.
		assertEquals("1E+20", ExpressionEditor.evaluate(typed("10000000000*10000000000")).getResult());

		expression = typed("7/0");
		assertEquals(ErrorType.DIVISION_BY_ZERO, ExpressionEditor.evaluate(expression).getError());
		assertEquals("", expression.getResult());
		assertEquals(ErrorType.UNKNOWN_ERROR, ExpressionEditor.evaluate(typed("2*")).getError());
		// ")2(" counts as balanced, so the parser runs and the text of its exception decides the
		// error type.
		assertEquals(ErrorType.MISMATCHED_PARENTHESES, ExpressionEditor.evaluate(typed(")2(")).getError());

		expression = typed("(2+3");
		// The unbalanced "(2+3" never reaches the parser: null is returned and the error is set on
		// the passed expression.
		assertNull(ExpressionEditor.evaluate(expression));
		assertEquals(ErrorType.MISMATCHED_PARENTHESES, expression.getError());
	}
}
