/*
 * Evaluates an infix calculator expression string to a BigDecimal. nextToken reads one token at
 * pos and also rewrites the text ahead of pos: it inserts an implicit "*", puts a "_" after a bare
 * unary minus, adds "100" after a standalone "%", and folds "op operand%" into a percent operator.
 * toPostfix drains those tokens through a shunting-yard stack into postfix order, and evaluate
 * runs the postfix list on a value stack. pos is never reset, so each instance parses its
 * expression once.
 */
package com.mirario.calculatorfree.expression;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Stack;

public class ExpressionParser {
	
	/**
	 * After any of these tokens, a '-' starts a negative number rather than a subtraction.
	 */
	public static final ArrayList<String> multiplicativeOps = new ArrayList<>(Arrays.asList("*", "/", "(", "*%", "/%"));	
	private HashMap<String, Operator> operators = new HashMap<String, Operator>();
	private String expression;
	private int pos = 0;

	public ExpressionParser(String expression) {
		this.expression = expression;
		// Higher precedence binds tighter; the last flag marks the four basic operators that may
		// fold a following percent operand, turning for example "+" into "+%".
		operators.put("+", new Operator("+", 1, true, true));
		operators.put("-", new Operator("-", 1, true, true));
		operators.put("*", new Operator("*", 2, true, true));
		operators.put("/", new Operator("/", 2, true, true));
		operators.put("%%", new Operator("%%", 3, true, false));
		operators.put("+%", new Operator("+%", 3, true, false));
		operators.put("-%", new Operator("-%", 3, true, false));
		operators.put("*%", new Operator("*%", 3, true, false));
		operators.put("/%", new Operator("/%", 3, true, false));
		// Internal operator inserted after a bare unary minus: "-(2+3)" tokenizes as -1 _ (2+3),
		// and "_" multiplies at the highest precedence.
		operators.put("_", new Operator("_", 4, true, false));
	}
	
	private String nextToken(String previousToken) {
		String token = "";
		try {
			// A '-' counts as a number sign only at the start or after a token in
			// multiplicativeOps; after "+" or "-" it stays a binary operator.
			if (Character.isDigit(expression.charAt(pos)) || (expression.charAt(pos) == '-' && (multiplicativeOps.contains(previousToken) || previousToken.equals("")))) {
				token = String.valueOf(expression.charAt(pos)); 
				pos++;
				while (pos < expression.length() && (Character.isDigit(expression.charAt(pos)) || (expression.charAt(pos) == '.' || expression.charAt(pos) == 'E'))) {
					// An 'E' also takes the character after it, so the exponent sign in "1E+5"
					// stays inside the number token.
					if (expression.charAt(pos) == 'E') {
						token += String.valueOf(expression.charAt(pos)); 
						pos++;
					}
					token += String.valueOf(expression.charAt(pos)); 
					pos++;
				}
				// A lone "-", as before "(", becomes -1, and "_" is spliced in right after it.
				if (token.length() == 1 && token.charAt(0) == '-') {
					token += "1";
					expression = expression.substring(0, pos) + "_" + expression.substring(pos, expression.length());
				}
			} else {
				token = String.valueOf(expression.charAt(pos));
				pos++;
			}
			if (pos < expression.length()) {
				// Implicit multiplication: "2(3)", ")(" and ")4" get a "*" inserted before the
				// next read.
				if (ExpressionUtil.isNumber(token) && expression.charAt(pos) == '(')
					expression = expression.substring(0, pos) + "*" + expression.substring(pos, expression.length());
				else if (token.equals(")") && (expression.charAt(pos) == '(' || Character.isDigit(expression.charAt(pos))))
					expression = expression.substring(0, pos) + "*" + expression.substring(pos, expression.length());
				else {
					Operator op = operators.get(token);
					if (op != null && op.isPercentAllowed()) {
						// Example: in "200+10%" after "+", tokenEnd finds the '%' after "10", so
						// the token becomes "+%" and the '%' is cut, leaving "200+10".
						int newPos = tokenEnd();
						if (newPos > 0) {
							token = op.getSymbol() + "%";
							if (newPos + 1 < expression.length())
								expression = expression.substring(0, newPos) + expression.substring(newPos + 1,	expression.length());
							else
								expression = expression.substring(0, newPos);
						}
					}				
				}
			}
			// A '%' not folded above becomes "%%" with "100" inserted after it, so "50%" evaluates
			// as 50 %% 100 = 0.5.
			if (token.equals("%")) {
				token = "%%";
				if (pos < expression.length())
					expression = expression.substring(0, pos) + "100" + expression.substring(pos, expression.length());
				else
					expression = expression.substring(0, pos) + "100";
			}
		} catch (Exception e) {}
		return token;
	}

	private ArrayList<String> toPostfix() {
		ArrayList<String> result = new ArrayList<String>(); 
		Stack<String> stack = new Stack<String>();
		String token =  "";
		while (pos < expression.length()) {
			// Tokens that are not numbers, operators or parentheses fall through and are dropped.
			token = nextToken(token);
			if (ExpressionUtil.isNumber(token))
				result.add(token);
			else {
				Operator operator = operators.get(token);
				if (operator != null) {
					Operator operator2 = null;
					if (!stack.isEmpty())
						operator2 = operators.get(stack.peek());
					// Every registered operator is left associative, so the stack top is popped
					// while its precedence is at least the incoming one; a "(" on top maps to no
					// operator and ends the loop.
					while (operator2 != null
							&& ((operator.isLeftAssociative()
									&& operator.getPrecedence() <= operator2
											.getPrecedence()) || operator
									.getPrecedence() < operator2
									.getPrecedence())) {
						result.add(stack.pop());
						if (!stack.isEmpty())
							operator2 = operators.get(stack.peek());
						else
							operator2 = null;
					}
					stack.push(token);
				} else if ("(".equals(token))
					stack.push(token);
				else if (")".equals(token)) {
					while (!stack.isEmpty() && !stack.peek().equals("("))
						result.add(stack.pop());
					if (stack.isEmpty())
						throw new IllegalArgumentException("Mismatched parentheses"); // syntax exception
					stack.pop(); // pop the left parenthesis
				}
			}
		}
		// An unclosed "(" still on the stack is a syntax error.
		while (!stack.isEmpty()) {
			if (stack.peek().equals("("))
				throw new IllegalArgumentException("Mismatched parentheses"); // syntax exception
			result.add(stack.pop());
		}
		return result;
	}
	
	// Returns the index of a '%' directly following the next operand, or 0 if there is none.
	private int tokenEnd() {
		int newPos = pos;		
		try {
			// The operand is either a possibly signed number or is taken to start with '(' and is
			// scanned to its matching ')'.
			if (Character.isDigit(expression.charAt(newPos)) || expression.charAt(newPos) == '-') {
				newPos++;
				while (newPos < expression.length() && (Character.isDigit(expression.charAt(newPos)) || (expression.charAt(newPos) == '.' || expression.charAt(newPos) == 'E'))) {
					if (expression.charAt(newPos) == 'E')
						newPos++; 
					newPos++; 
				}				
			} else {
				newPos++;
				int parenCount = 1;
				while (newPos < expression.length() && parenCount > 0) {				
					if (expression.charAt(newPos) == '(')
						parenCount++;
					else if (expression.charAt(newPos) == ')')
						parenCount--;
					newPos++;
				}
			}			
		} catch (Exception e) {}
		// 0 can mean "none" because this '%' always follows an operator and at least one operand
		// character, so its index is never 0.
		if (newPos < expression.length()) {
			if (expression.charAt(newPos) != '%')
				newPos = 0;
		} else
			newPos = 0;
		return newPos;	
	}
	
	public BigDecimal evaluate() {
		BigDecimal result = new BigDecimal("0");
		Stack<BigDecimal> stack = new Stack<BigDecimal>();
		// DECIMAL64 rounds each step to 16 significant digits, the same width as ExpressionUtil's
		// bounds.
		MathContext mc = MathContext.DECIMAL64;
		// This local list shadows the expression field.
		ArrayList<String> expression = toPostfix();
		for (int i = 0; i < expression.size(); i++) {
			if (!operators.containsKey(expression.get(i)))
				stack.push(new BigDecimal(expression.get(i)));
			else {
				Operator op = operators.get(expression.get(i));
				// The right operand is on top, so it is popped first.
				BigDecimal p2 = stack.pop();
				BigDecimal p1 = stack.pop();
				if (op.getSymbol() == "+")
					result = p1.add(p2, mc);
				else if (op.getSymbol() == "-")
					result = p1.subtract(p2, mc);
				else if (op.getSymbol() == "*")
					result = p1.multiply(p2, mc);
				else if (op.getSymbol() == "/")
					result = p1.divide(p2, mc);
				else if (op.getSymbol() == "%%")
					result = p1.divide(p2, mc);
				else if (op.getSymbol() == "+%")
					result = p1.add(p1.multiply(p2, mc).divide(new BigDecimal("100"), mc), mc);
				else if (op.getSymbol() == "-%")
					result = p1.subtract(p1.multiply(p2, mc).divide(new BigDecimal("100"), mc), mc);
				else if (op.getSymbol() == "*%")
					result = p1.multiply(p2, mc).divide(new BigDecimal("100"), mc);
				else if (op.getSymbol() == "/%")
					result = p1.divide(p2, mc).multiply(new BigDecimal("100"), mc);
				else if (op.getSymbol() == "_")
					result = p1.multiply(p2, mc);
				stack.push(result);
			}
		}
		// An empty postfix list throws EmptyStackException here, and division by zero throws
		// ArithmeticException above; evaluate catches neither.
		return stack.pop();
	}
	
}
