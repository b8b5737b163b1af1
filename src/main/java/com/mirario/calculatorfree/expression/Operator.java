/*
 * Immutable description of an infix operator, read by ExpressionParser: its symbol, a precedence
 * where larger binds tighter, associativity for the shunting-yard pop rule, and whether it can
 * fold a trailing percent operand.
 */
package com.mirario.calculatorfree.expression;

public class Operator {
	
	private String symbol;
	private int precedence;
	private boolean leftAssociative;
	private boolean percentAllowed;
	
	public Operator(String symbol, int precedence, boolean leftAssociative, boolean percentAllowed) {
		this.symbol = symbol;
		this.precedence = precedence;
		this.leftAssociative = leftAssociative;
		this.percentAllowed = percentAllowed;
	}
	
	public String getSymbol() { return symbol; }
	public int getPrecedence() { return precedence; }
	public boolean isLeftAssociative() { return leftAssociative; }
	public boolean isPercentAllowed() { return percentAllowed; }
	
}
