/*
 * Checks the expression evaluator and its display helpers by feeding short input strings and
 * comparing plain-text results. Every evaluation goes through eval, which parses, evaluates and
 * normalizes the BigDecimal, so expected values are written without trailing zeros or exponent
 * notation. The tests cover precedence, percent forms, unary minus, implicit multiplication, the
 * two error messages, display formatting and number validation.
 */
package com.mirario.calculatorfree.expression;

import org.junit.Test;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ExpressionParserTest {

	private static String eval(String expression) {
		// stripTrailingZeros alone would turn a result such as 20 into 2E+1; toPlainString brings
		// it back to "20", so expected strings stay in plain decimal form.
		return new ExpressionParser(expression).evaluate().stripTrailingZeros().toPlainString();
	}

	@Test
	public void precedenceAndParentheses() {
		assertEquals("14", eval("2+3*4"));
		assertEquals("20", eval("(2+3)*4"));
		assertEquals("1", eval("8/4/2"));
		assertEquals("3", eval("10-5-2"));
		// The quotient is rounded to sixteen digits after the point instead of failing as a
		// non-terminating decimal.
		assertEquals("0.3333333333333333", eval("1/3"));
	}

	@Test
	public void percentForms() {
		// After + or -, a percent is taken of the left operand: 200+10% is 200 + 20 = 220, and
		// 200-10% is 200 - 20 = 180. After * or / it is only the number over 100, so 200/10% is
		// 200 / 0.1 = 2000.
		assertEquals("220", eval("200+10%"));
		assertEquals("180", eval("200-10%"));
		assertEquals("20", eval("200*10%"));
		assertEquals("2000", eval("200/10%"));
		assertEquals("0.5", eval("50%"));
		assertEquals("1", eval("50%*2"));
		// A percent after a parenthesized group applies to the group's value: (10+5)% of 200 is
		// 30, giving 230.
		assertEquals("230", eval("200+(10+5)%"));
	}

	@Test
	public void unaryMinusAndImplicitMultiplication() {
		assertEquals("-6", eval("2*-3"));
		assertEquals("-5", eval("-(2+3)"));
		assertEquals("-1", eval("-3+2"));
		assertEquals("10", eval("2(3+2)"));
		assertEquals("20", eval("(1+1)(10)"));
		assertEquals("6", eval("(2)3"));
		// The E is read as scientific notation, so 2E-5 is 0.00002 and not 2 times E minus 5.
		assertEquals("0.00002", eval("2E-5"));
	}

	@Test
	public void divisionByZeroAndMismatchedParenthesesThrow() {
		try {
			eval("7/0");
			fail();
		} catch (ArithmeticException expected) {
			assertEquals("Division by zero", expected.getMessage());
		}
		try {
			eval("2+3)");
			fail();
		} catch (IllegalArgumentException expected) {
			assertEquals("Mismatched parentheses", expected.getMessage());
		}
		try {
			eval("(2+3");
			fail();
		} catch (IllegalArgumentException expected) {
			assertEquals("Mismatched parentheses", expected.getMessage());
		}
	}

	@Test
	public void formatForDisplaySpacesOperatorsButNotSigns() {
		// Binary operators get spaces and display signs, while a minus straight after an operator
		// or an opening parenthesis stays a bare sign.
		assertEquals("2 \u00D7 -3 \u2212 4 \u00F7 2", ExpressionUtil.formatForDisplay("2*-3-4/2", '.'));
		// The second argument replaces the decimal point with that separator, and the sign inside
		// an exponent such as 1E+5 is not spaced.
		assertEquals("1E+5 + 1,5", ExpressionUtil.formatForDisplay("1E+5+1.5", ','));
		assertEquals("-(2 \u2212 1E-3)", ExpressionUtil.formatForDisplay("-(2-1E-3)", '.'));
	}

	@Test
	public void isNumberRejectsUnfinishedEntries() {
		// A complete signed number with an exponent passes, while entries that stop at a sign or
		// an exponent, or hold an operator, fail.
		assertTrue(ExpressionUtil.isNumber("-1.5E+3"));
		assertFalse(ExpressionUtil.isNumber(""));
		assertFalse(ExpressionUtil.isNumber("-"));
		assertFalse(ExpressionUtil.isNumber("3E-"));
		assertFalse(ExpressionUtil.isNumber("2+3"));
	}
}
