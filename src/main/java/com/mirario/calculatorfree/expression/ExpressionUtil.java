/*
 * Static helpers for calculator expressions: character lists, ±9999999999999999 bounds, a
 * formatter that turns the internal expression syntax into display text, and a test for whether a
 * string is a numeric token. The parser uses isNumber to tell operands from operators, and
 * EntryList uses the bounds to choose between plain and scientific notation.
 */
package com.mirario.calculatorfree.expression;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

public class ExpressionUtil {
	
	public static final ArrayList<String> leadingTokens = new ArrayList<>(Arrays.asList("(", "-"));
	public static final ArrayList<Character> charsBeforeClosingParenthesis = new ArrayList<>(Arrays.asList(')', '%', '.'));
	public static final ArrayList<Character> charsBeforeDivision = new ArrayList<>(Arrays.asList(')', '%', '.'));
	public static final ArrayList<Character> charsBeforeMultiplication = new ArrayList<>(Arrays.asList(')', '%', '.'));
	public static final ArrayList<Character> charsBeforeAddition = new ArrayList<>(Arrays.asList(')', '%', '.'));
	public static final ArrayList<Character> charsBeforeSubtraction = new ArrayList<>(Arrays.asList('*', '/', '%', '(', ')', '.'));
	public static final ArrayList<Character> charsBeforePercent = new ArrayList<>(Arrays.asList(')', '%', '.'));
	/**
	 * Sixteen nines, the largest integer of 16 digits.
	 */
	public static final BigDecimal maxValue = new BigDecimal("9999999999999999");
	public static final BigDecimal minValue = new BigDecimal("-9999999999999999");
	
	public static String formatForDisplay(String expression, char decimalSep)
	{
		String result = expression;
		// each branch advances idx itself
		for(int idx = 0; idx < result.length(); )
		{
			// '.' is swapped one-for-one for the given separator.
			if (result.charAt(idx) == '.')
			{
				result = result.substring(0, idx) + String.valueOf(decimalSep) + result.substring(idx+1);
				idx++;
			}
			else if (result.charAt(idx) == '*')
			{
				// Each operator becomes its symbol with a space on each side, three characters for
				// one, so idx skips all three; "2*-3" becomes "2 × -3".
				result = result.substring(0, idx) + " \u00D7 " + result.substring(idx+1);
				idx = idx + 3;  
			}
			else if (result.charAt(idx) == '/')
			{
				result = result.substring(0, idx) + " \u00F7 " + result.substring(idx+1);
				idx = idx + 3;  
			}
			else if (result.charAt(idx) == '+' && idx - 1 > 0 && result.charAt(idx-1) == 'E')
			{
				idx++;
			}
			else if (result.charAt(idx) == '+')
			{
				result = result.substring(0, idx) + " + " + result.substring(idx+1);
				idx = idx + 3;  
			}
			else if (result.charAt(idx) == '-' && (idx - 1 < 0 || result.charAt(idx-1) == ' ' || result.charAt(idx-1) == '('))
			{
				idx++;
			}
			else if (result.charAt(idx) == '-' && (idx - 1 > 0 && result.charAt(idx-1) == 'E'))
			{
				idx++;
			}
			else if (result.charAt(idx) == '-')
			{
				result = result.substring(0, idx) + " \u2212 " + result.substring(idx+1);
				idx = idx + 3;  
			}
			else
				idx++;
		}
		return result;
	}
	
	public static boolean isNumber(String fragment) {
        boolean result = false;
		// Rejects the empty string, a lone "-", and a string ending in "E+" or "E-"; for example
		// "3E+" is false while "3E+2" is true.
		if (fragment.length() != 0 &&
				!(fragment.charAt(0) == '-' && fragment.length() == 1) &&
				!(fragment.length() > 1 && fragment.charAt(fragment.length() - 2) == 'E' && (fragment.charAt(fragment.length() - 1) == '+' || fragment.charAt(fragment.length() - 1) == '-'))) {					
			int pos = 0;
			char previousChar = ' ';
			for (char ch : fragment.toCharArray()) {
				// '-' is accepted only first or after 'E', and '+' only after 'E'; any other
				// character makes the result false, so "-12.5" passes and "1+2" fails.
				if (Character.isDigit(ch) || (pos == 0 && ch == '-') || ch == '.' || ch == 'E' || (previousChar == 'E' && (ch == '+' || ch == '-'))) {
					pos++;
					previousChar = ch;
				} else		
					return result;
			}
			result = true;
		}
		return result;
	}

}
