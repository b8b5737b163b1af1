package com.mirario.calculatorfree;

/** Arithmetic expression. */
public class Expression {

	//##################################################################
	// Error types
	//##################################################################
	
	/** Error type. */
	public enum ErrorType {
		/**
		 * fromCode maps codes 0 to 3 back to these constants, so a new type needs a matching
		 * branch there.
		 */
		NO_ERROR(0),
		UNKNOWN_ERROR(1),
		DIVISION_BY_ZERO(2),
		MISMATCHED_PARENTHESES(3),
		;
		
		/** Convert error code to @ref ErrorType.
		 * @param errorCode the error code
		 * @return the error type 
		 * */ 
		public static ErrorType fromCode(int errorCode)
		{
			// Codes without a branch fall back to NO_ERROR, e.g. fromCode(7) returns NO_ERROR.
			ErrorType errorType = ErrorType.NO_ERROR;
			if (errorCode == 0) {
				errorType = ErrorType.NO_ERROR;
			} else if (errorCode == 1) {
				errorType = ErrorType.UNKNOWN_ERROR;				
			} else if (errorCode == 2) { 
				errorType = ErrorType.DIVISION_BY_ZERO;								
			} else if (errorCode == 3) { 
				errorType = ErrorType.MISMATCHED_PARENTHESES;								
			}
			
			return errorType;
		}
		
		//##################################################################
		// Data members
		//##################################################################	
		
		private final int code; ///< error code
		
		//##################################################################
		// Constructor
		//##################################################################
		
		/** Constructor. */
		ErrorType(int code)
		{
			this.code = code;
		}
		
		//##################################################################
		// Getters
		//##################################################################
		
		/** Get the code of the error type. */
		public int getCode() {
			return this.code;
		}
		
		@Override
		public String toString()
		{
			// Returns the numeric code, e.g. "2" for DIVISION_BY_ZERO.
			return String.valueOf(this.code);
		}
	}
	
	//##################################################################
	// Data members
	//##################################################################	
	
	private String expression = "0"; ///< the expression
	/**
	 * Empty means not yet evaluated. When it is non-empty, ExpressionEditor resets the expression before
	 * applying the next input.
	 */
	private String result = ""; ///< the result
	private ErrorType error = ErrorType.NO_ERROR; ///< error type
	/**
	 * Tells a typed "0" apart from the default "0". Only the default is replaced by a leading
	 * token or "(".
	 */
	private boolean entered = false; ///< whether digit was entered
	/**
	 * Positive means more "(" than ")". ExpressionEditor.evaluate parses only when this is 0.
	 */
	private int parenDepth = 0; ///< depth of parentheses out of balance
	
	//##################################################################
	// Constructor
	//##################################################################
	
	/** Constructor. */
	public Expression()
	{
		
	}
	
	/** Constructor.
	 * 
	 * @param expression the expression
	 * @param result the result of the expression
	 *  */
	public Expression(String expression, String result)
	{
		this.expression = expression;
		this.result = result;
		// Depth is recomputed from the text here. The five-argument constructor instead takes the
		// given value without checking it.
		this.parenDepth = countParenBalance(this.expression);
	}
	
	/** Constructor.
	 * 
	 * @param expression the expression
	 * @param result the result of the expression
	 * @param error error type if any
	 * @param entered whether the expression actually has an operand e.g. was being entered
	 * @param parenDepth balance of parentheses: 0 means balance, positive number means extra open parenthesis, negative number means extra close parenthesis
	 *  */
	public Expression(String expression, String result, ErrorType error, boolean entered, int parenDepth)
	{
		this.expression = expression;
		this.result = result;
		this.error = error;
		this.entered = entered;
		this.parenDepth = parenDepth;
	}

	//##################################################################
	// Parentheses
	//##################################################################
	
	// get balance of parantheses
	private int countParenBalance(String expression)
	{
		// Only counts characters and ignores their order. For example, "(2*(3" gives 2 and ")("
		// gives 0.
		int parenDepth = 0;
		for (int characterIndex = 0; characterIndex < expression.length(); characterIndex++)
		{
			if (expression.charAt(characterIndex) == '(')
			{
				parenDepth++;
			}
			else if (expression.charAt(characterIndex) == ')')
			{
				parenDepth--;
			}
		}
		return parenDepth;
	}
	
	//##################################################################
	// Getters
	//##################################################################
	
	/** Get the string representing the expression. */
	public String getExpression()
	{
		return this.expression;
	}
	
	/** Get the result of the expression. */
	public String getResult()
	{
		return this.result;
	}
	
	/** Whether the expression has error. */
	public boolean hasError()
	{
		return !this.error.equals(ErrorType.NO_ERROR);
	}
	
	/** Get the error. */
	public ErrorType getError()
	{
		return this.error;
	}
	
	/** Whether the expression has operand. */
	public boolean isEntered()
	{
		return this.entered;
	}
	
	/** Get the parentheses depth. */
	public int getParenDepth()
	{
		return this.parenDepth;
	}
	
	/** Whether parentheses are balanced i.e. open and close parentheses are equal. */
	public boolean isBalanced()
	{
		// Checks only the counter, not whether the text's parentheses are properly nested.
		return parenDepth == 0;
	}
	
	/** Increase parentheses depth. */
	public void increaseParenDepth()
	{
		this.parenDepth++;
	}
	
	/** Decrease parentheses depth. */
	public void decreaseParenDepth()
	{
		this.parenDepth--;
	}
	
	//##################################################################
	// Setters
	//##################################################################
	
	/** Set the expression.
	 * 
	 * @param expression the expression
	 * */
	public void setExpression(String expression)
	{
		this.expression = expression;
	}	
	
	/** Set the result.
	 * 
	 * @param result the string representation of the result
	 * */
	public void setResult(String result)
	{
		this.result = result;
	}
	
	/** Set whether the expression has entered operand.
	 * 
	 * @param entered the value to set
	 * */
	public void setEntered(boolean entered)
	{
		this.entered = entered;
	}
	
	/** Set the parentheses depth.
	 * 
	 * @param parenDepth the parentheses depth
	 * */
	public void setParenDepth(int parenDepth)
	{
		this.parenDepth = parenDepth;
	}
	
	/** Set the error.
	 * 
	 * @param error the error type
	 * */
	public void setError(ErrorType error)
	{
		this.error = error;
	}
}
