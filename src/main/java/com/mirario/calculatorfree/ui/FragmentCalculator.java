/*
 * Runs the calculator screen. Key handlers pass each key's tag to ExpressionEditor, which edits
 * the shared Expression in calculation, and then redraw the operation line or, after '=', the
 * result or error line. A single memory slot, entry 0 of an EntryList, can be set, added to or
 * subtracted from using the current result or a typed number, and can be read back into the
 * expression. Handlers exist only after onActivityCreated, which finds the views, rebuilds
 * calculation and memory from the saved bundle when the retained fields are empty, wires every
 * key, and sizes text once the layout is measured. onSaveInstanceState writes the same bundle keys
 * back, and each stored evaluation is reported to the host through OperationInsertedListener.
 */
package com.mirario.calculatorfree.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirario.calculatorfree.EntryList;
import com.mirario.calculatorfree.Expression;
import com.mirario.calculatorfree.Expression.ErrorType;
import com.mirario.calculatorfree.ExpressionEditor;
import com.mirario.calculatorfree.LabeledValue;
import com.mirario.calculatorfree.R;
import com.mirario.calculatorfree.base.EmptyText;
import com.mirario.calculatorfree.expression.ExpressionUtil;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * The host activity must implement OperationInsertedListener, which onAttach checks, and must also
 * be a Calculator, since updateResult and onActivityCreated cast getActivity() to it.
 */
public class FragmentCalculator extends Fragment {
	
	/**
	 * Implemented by the host activity and called from the result key right after an evaluated
	 * expression has been added to history.
	 */
	public interface OperationInsertedListener {	

		void onOperationInserted();
	}
	
	/**
	 * Null until onActivityCreated creates it or rebuilds it from the bundle; because the instance
	 * is retained it survives configuration changes, and the restore is then skipped.
	 */
	private Expression calculation = null;
	/**
	 * Backing list of one LabeledValue with an empty label; index 0 is the slot every memory
	 * method reads and writes.
	 */
	private ArrayList<LabeledValue> memoryEntries = null;
	/**
	 * Wraps memoryEntries; the memory methods go through it with index 0.
	 */
	private EntryList memory = null;
	/**
	 * Locale decimal character used only for display: stored values keep '.', so a result "3.5"
	 * shows as "3,5" under a comma locale.
	 */
	private char decimalSeparator;
	/**
	 * Pixel value from R.dimen.paddingTop, subtracted from the computed operation and result text
	 * sizes.
	 */
	private int paddingTop;
	private OperationInsertedListener operationListener;
	private HorizontalScrollView scrollOperation, scrollResult, scrollMemory;
	private TextView operationLabel, resultLabel, memoryTitle, memoryLabel;
	
	/**
	 * memoryVisible decides whether the memory row is shown and is saved under "memoryVisible";
	 * freshInput is set after a memory read or a store from a typed number, passed into the next
	 * digit or decimal append, and cleared by every key handler.
	 */
	private Boolean memoryVisible = false, 
					freshInput = false;
	
	/**
	 * Shows the raw expression, without formatForDisplay or scrolling, and blanks the result line;
	 * used by clearCalculation and the long press on delete.
	 */
	private void updateOperationText() { 
		operationLabel.setText(calculation.getExpression());
	    resultLabel.setText(EmptyText.EMPTY);
	}
	
	/**
	 * Any edit blanks the result line so an old "= ..." never stays beside changed input; the
	 * expression is shown with the locale separator and scrolled to its end.
	 */
	private void updateDisplay() {
	    resultLabel.setText(EmptyText.EMPTY);
		operationLabel.setText(ExpressionUtil.formatForDisplay(
					calculation.getExpression(), decimalSeparator));
	    scrollOperationToEnd();
	}
	
	// Updates resultLabel display with the latest active expression result.
	private void updateResult() {

	    // A non-empty result is shown as "= " plus the value with '.' swapped for the separator,
	    // an empty one blanks the label, and the three listed error types get their own strings;
	    // any other error value leaves the label's previous text.
	    ErrorType error = calculation.getError();
	    String result;

	    try {
		    if (error == ErrorType.NO_ERROR) {
		    	result = calculation.getResult();
		        if ( (result.length() != 0) )
		        	resultLabel.setText("= " + result.replace('.', decimalSeparator)); 
		        else resultLabel.setText(EmptyText.EMPTY);
		    }
		    else if (error == ErrorType.UNKNOWN_ERROR) 
		        resultLabel.setText(R.string.error);
		    else if (error == ErrorType.DIVISION_BY_ZERO) 
		        resultLabel.setText(R.string.error_div_zero);
		    else if (error == ErrorType.MISMATCHED_PARENTHESES) 
		        resultLabel.setText(R.string.error_mismatched_parentheses);
		        
		    // Reapplying the style resets the colour, so it must come before the colour override
		    // below; setTextAppearance(int) exists only from API 23, so older releases use the
		    // Context overload.
		    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
		    	resultLabel.setTextAppearance(R.style.TextData_Result);
		    else  resultLabel.setTextAppearance(getActivity(), R.style.TextData_Result);
		    
		    // When the host Calculator has result colouring off, the result line copies the
		    // operation label's colours so both lines match.
		    if (!(((Calculator) getActivity()).isResultColorShown()))
		    	resultLabel.setTextColor(operationLabel.getTextColors()); 

		    scrollOperationToEnd();
		    scrollResultToEnd();
	    }
	    catch (Exception ex) { } 		
	}
	
	/**
	 * post() defers the scroll until after the pending layout, when the new text width is known;
	 * the operation line scrolls right so the latest input stays in view.
	 */
	private void scrollOperationToEnd() {	
		scrollOperation.post(new Runnable() {
			public void run() {
				scrollOperation.fullScroll(View.FOCUS_RIGHT);
			}
		});
	}
	
	/**
	 * Result and memory lines scroll to their left edge instead, so the start of a long number is
	 * what shows.
	 */
	private void scrollResultToEnd() {	
		scrollResult.post(new Runnable() {
			public void run() {
				scrollResult.fullScroll(View.FOCUS_LEFT);
			}
		});
	}
	
	private void scrollMemoryToEnd() {	
		scrollMemory.post(new Runnable() {
			public void run() {
				scrollMemory.fullScroll(View.FOCUS_LEFT);
			}
		});
	}
	
	/**
	 * Unlike the long press on delete, this leaves freshInput as it was.
	 */
	public void clearCalculation() { 
		ExpressionEditor.clearEntry(calculation);
		updateOperationText();
	}

	/**
	 * Removes entry 0 and hides the row; with memoryVisible false the next save marks memory
	 * hidden, so a restore leaves the label empty.
	 */
	public void clearMemory() {
		
		memory.removeEntry(0);
		memoryLabel.setText(EmptyText.EMPTY);
		memoryTitle.setVisibility(View.INVISIBLE); 
		memoryVisible = false;
	}
	
	/**
	 * Inserts the stored value through appendValue. freshInput makes the next digit key start a
	 * new operand.
	 */
	public void readMemory() {
		
		freshInput = true;
		// The slot value is passed in its '.' form; updateDisplay then formats it with the locale
		// separator.
		ExpressionEditor.appendValue(memory.getEntry(0).getValue(), calculation);
		updateDisplay();
	}
	
	/**
	 * Overwrites the slot with the evaluated result when there is one; otherwise the typed
	 * expression is stored only if it is non-empty and ExpressionUtil.isNumber accepts it, and in
	 * every other case a toast appears and memory is unchanged.
	 */
	public void storeMemory() {
		
		String exp = ""; 
		String res = calculation.getResult();

		// The result takes priority over the expression: if getResult returns "5" after '=', "5"
		// is stored whatever the expression line still shows.
		if (res.length() > 0) { 
			memory.setValue(0, res);
			memoryLabel.setText(memory.getEntry(0).getValue().replace('.', decimalSeparator));
			memoryTitle.setVisibility(View.VISIBLE);
			memoryVisible = true;
			scrollMemoryToEnd();
		}
		else {
			exp = calculation.getExpression();
			if ( (exp.length() > 0) && (ExpressionUtil.isNumber(exp)) ) {
				memory.setValue(0, exp);
				memoryLabel.setText(memory.getEntry(0).getValue().replace('.', decimalSeparator));
				memoryTitle.setVisibility(View.VISIBLE);
				memoryVisible = true;
				// freshInput is set only on this typed-number branch, not after storing a result.
				freshInput = true;
				scrollMemoryToEnd();
			}
			else {
				 Toast.makeText(getActivity().getApplicationContext(), 
						 R.string.alert_no_resolve_operation, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Same source order and toast as storeMemory, but the value goes to memory.addTo and the label
	 * then shows the slot's updated value.
	 */
	public void addToMemory() {
		
		String exp = ""; 
		String res = calculation.getResult();
		if (res.length() > 0) { 
			memory.addTo(0, res);
			memoryLabel.setText(memory.getEntry(0).getValue().replace('.', decimalSeparator));
			memoryTitle.setVisibility(View.VISIBLE);
			memoryVisible = true;
			scrollMemoryToEnd();
		}
		else {
			exp = calculation.getExpression();
			if ( (exp.length() > 0) && (ExpressionUtil.isNumber(exp)) ) {
				memory.addTo(0, exp);
				memoryLabel.setText(memory.getEntry(0).getValue().replace('.', decimalSeparator));
				memoryTitle.setVisibility(View.VISIBLE);
				memoryVisible = true;
				freshInput = true;
				scrollMemoryToEnd();
			}
			else {
				 Toast.makeText(getActivity().getApplicationContext(), 
						 R.string.alert_no_resolve_operation, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Mirrors addToMemory through memory.subtractFrom, with the same result-first order and toast.
	 */
	public void subtractFromMemory() {
	
		String exp = ""; 
		String res = calculation.getResult();
		if (res.length() > 0) { 
			memory.subtractFrom(0, res);
			memoryLabel.setText(memory.getEntry(0).getValue().replace('.', decimalSeparator));
			memoryTitle.setVisibility(View.VISIBLE);
			memoryVisible = true;
			scrollMemoryToEnd();
		}
		else {
			exp = calculation.getExpression();
			if ( (exp.length() > 0) && (ExpressionUtil.isNumber(exp)) ) {
				memory.subtractFrom(0, exp);
				memoryLabel.setText(memory.getEntry(0).getValue().replace('.', decimalSeparator));
				memoryTitle.setVisibility(View.VISIBLE);
				memoryVisible = true;
				freshInput = true;
				scrollMemoryToEnd();
			}
			else {
				 Toast.makeText(getActivity().getApplicationContext(), 
						 R.string.alert_no_resolve_operation, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override 
	public void onActivityCreated(Bundle state) {
		super.onActivityCreated(state);
	        
	    try {	 
	    	// Read once per creation; labels and the dot key use it, while stored values and
	    	// results keep '.'.
	    	decimalSeparator = new DecimalFormatSymbols(Locale.getDefault()).getDecimalSeparator();
	    	
	    	paddingTop = (int)getResources().getDimension(R.dimen.paddingTop);
	    	
	    	// Views are found through the activity rather than the fragment's own view, so the
	    	// first view with each id in the activity's window is used.
	    	scrollOperation = (HorizontalScrollView)getActivity().findViewById(R.id.scrollViewOperation);
	    	operationLabel = (TextView)getActivity().findViewById(R.id.lblOperation);
	    	scrollResult = (HorizontalScrollView)getActivity().findViewById(R.id.scrollViewResult);
	    	resultLabel = (TextView)getActivity().findViewById(R.id.lblResult);	    	
	    	memoryTitle = (TextView)getActivity().findViewById(R.id.lblMemoryTitle);
	    	scrollMemory = (HorizontalScrollView)getActivity().findViewById(R.id.scrollViewMemory);
	    	memoryLabel = (TextView)getActivity().findViewById(R.id.lblMemory);

	    	// Skipped when the retained instance already holds an expression; with a bundle, the
	    	// expression is rebuilt from the keys onSaveInstanceState writes, the error through
	    	// ErrorType.fromCode; without one, a new Expression is made.
	    	if(calculation == null) {
	    		if (state != null) {
	    			if (state.containsKey("operation")) {
	    				calculation = new Expression(state.getString("operation"), 
	    						state.getString("result"), 
	    						ErrorType.fromCode(state.getInt("error")), 
	    						state.getBoolean("firstZero"), 
	    						state.getInt("parentheses")
	    				);
	    			}
	    		}
	    		else calculation = new Expression();
	    	}
	    	
	    	// Memory is restored the same way: visibility and value from the bundle, or else a
	    	// fresh slot holding "0" that starts hidden.
	    	if (memoryEntries == null) {
	    		if (state != null) {
	    			if (state.containsKey("memoryVisible")) 
	    				memoryVisible = state.getBoolean("memoryVisible");
	    			if (state.containsKey("memoryValue")) {
	    				memoryEntries = new ArrayList<LabeledValue>(Arrays.asList(new LabeledValue[] {
	    						new LabeledValue("", state.getString("memoryValue"))
	    				}));
	    				memory = new EntryList(memoryEntries);
	    			}
	    		}
	    		else {
	    			memoryEntries = new ArrayList<LabeledValue>(Arrays.asList(new LabeledValue[] {
						new LabeledValue("", "0")
	    			}));
	    			memory = new EntryList(memoryEntries);
	    			memoryVisible = false;
	    		}
	    	}
	    	
	    	// Applies memoryVisible to the views whichever path above set it, showing the stored
	    	// value with the locale separator.
	    	if (memoryVisible) {
	    		memoryLabel.setText(memory.getEntry(0).getValue().replace('.', decimalSeparator));
	    		memoryTitle.setVisibility(View.VISIBLE);
	    	}
			else {
				memoryLabel.setText(EmptyText.EMPTY);
				memoryTitle.setVisibility(View.INVISIBLE);
			} 
	    	
	    	// The four memory keys are looked up and wired only when the host reports
	    	// hasMemoryButtons().
	    	if ( ((Calculator) getActivity()).hasMemoryButtons() ) {
	    		final Button memReadButton =  (Button)getActivity().findViewById(R.id.btnButtonMemRead);
	    		memReadButton.setOnClickListener(new View.OnClickListener() {
	        		public void onClick(View v) {
	        			readMemory();
	        		}
	    		});        	
	    		final Button memStoreButton = (Button)getActivity().findViewById(R.id.btnButtonMemStore);
	    		memStoreButton.setOnClickListener(new View.OnClickListener() {
	        		public void onClick(View v) {
	        			storeMemory();
	        		}
	    		});
	    		final Button memPlusButton = (Button)getActivity().findViewById(R.id.btnButtonMemPlus);
	    		memPlusButton.setOnClickListener(new View.OnClickListener() {
	        		public void onClick(View v) {
	        			addToMemory();        			
	        		}
	    		});
	    		final Button memMinusButton  = (Button)getActivity().findViewById(R.id.btnButtonMemMinus);
	    		memMinusButton.setOnClickListener(new View.OnClickListener() {
	        		public void onClick(View v) {
	        			subtractFromMemory();
	        		}
	    		});	
	    		
	    		// One-shot sizing after the first layout: the memory keys' text is the read key's
	    		// height divided by 2.2 in pixels, so a 44 px key gives (int)(44 / 2.2) = 20 px.
	    		memReadButton.getViewTreeObserver().addOnGlobalLayoutListener(
	    				new ViewTreeObserver.OnGlobalLayoutListener() {
	    				    @SuppressWarnings("deprecation")
	    					@SuppressLint("NewApi")
	    					@Override 
	    				    public void onGlobalLayout() {
	    				    	
	    				    	int buttonHeight = memReadButton.getHeight();
		    				    int textSize;
		    				    
	    				    	if (buttonHeight > 0) {
		    				        textSize = (int)(buttonHeight / 2.2f); 
		    				        memReadButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		    				        memStoreButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		    				        memPlusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		    				        memMinusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		    				    }
	    				    
	    				        // The listener removes itself even when the height was still 0, so
	    				        // sizing is tried on one layout pass only;
	    				        // removeOnGlobalLayoutListener needs API 16, and older releases
	    				        // use the deprecated name.
	    				        ViewTreeObserver obs = memReadButton.getViewTreeObserver();
	    				        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
	    				        	obs.removeOnGlobalLayoutListener(this);
	    				        else obs.removeGlobalOnLayoutListener(this);
	    				    }
	    				}
	    			);
	    	}

	        // Digit setup.
	    	final Button digit0Button = (Button)getActivity().findViewById(R.id.btnButton0); 
	    	digit0Button.setOnClickListener(
	        			new View.OnClickListener() {
	        				public void onClick(View v) {
	        					// The key's tag, not its visible text, is what gets appended;
	        					// freshInput applies to this one append and is then cleared.
	        					ExpressionEditor.appendOperand(v.getTag().toString(), calculation, freshInput);
	        					freshInput = false;
	        					updateDisplay();
	        				}
	        			}
	        		);
	        	
	    	final Button digit1Button = (Button)getActivity().findViewById(R.id.btnButton1);
	    	digit1Button.setOnClickListener(
		    		new View.OnClickListener() {
		    			public void onClick(View v) {
		    				ExpressionEditor.appendOperand(v.getTag().toString(), calculation, freshInput);
		    				freshInput = false;
		    				updateDisplay();
		    			}
		    		}
		    	);
		        	
	    	final Button digit2Button = (Button)getActivity().findViewById(R.id.btnButton2);
	    	digit2Button.setOnClickListener(
		        	new View.OnClickListener() {
		       			public void onClick(View v) {
		       				ExpressionEditor.appendOperand(v.getTag().toString(), calculation, freshInput);
		       				freshInput = false;
		        			updateDisplay();
		        		}
		        	}
		        );
		        	
	    	final Button digit3Button = (Button)getActivity().findViewById(R.id.btnButton3);
	    	digit3Button.setOnClickListener(
		        	new View.OnClickListener() {
		        		public void onClick(View v) {
		        			ExpressionEditor.appendOperand(v.getTag().toString(), calculation, freshInput);
		        			freshInput = false;
		        			updateDisplay();
		        		}
		        	}
		        );

	    	final Button digit4Button = (Button)getActivity().findViewById(R.id.btnButton4); 
	    	digit4Button.setOnClickListener(
		        	new View.OnClickListener() {
		       			public void onClick(View v) {
		       				ExpressionEditor.appendOperand(v.getTag().toString(), calculation, freshInput);
		       				freshInput = false;
		       				updateDisplay();
		       			}
		        	}
		        );
		        	
	    	final Button digit5Button = (Button)getActivity().findViewById(R.id.btnButton5);
	    	digit5Button.setOnClickListener(
		        	new View.OnClickListener() {
		       			public void onClick(View v) {
		       				ExpressionEditor.appendOperand(v.getTag().toString(), calculation, freshInput);
		       				freshInput = false;
		       				updateDisplay();
		       			}
		       		}
		        );
		        	
	    	final Button digit6Button = (Button)getActivity().findViewById(R.id.btnButton6);
	    	digit6Button.setOnClickListener(
		        	new View.OnClickListener() {
		       			public void onClick(View v) {
		       				ExpressionEditor.appendOperand(v.getTag().toString(), calculation, freshInput);
		       				freshInput = false;
		       				updateDisplay();
		       			}
		       		}
		        );
		        	
	    	final Button digit7Button = (Button)getActivity().findViewById(R.id.btnButton7);
	    	digit7Button.setOnClickListener(
		        	new View.OnClickListener() {
		       			public void onClick(View v) {
		       				ExpressionEditor.appendOperand(v.getTag().toString(), calculation, freshInput);
		       				freshInput = false;
		       				updateDisplay();
		       			}
		       		}
		       	);
		        	
	    	final Button digit8Button = (Button)getActivity().findViewById(R.id.btnButton8);
	    	digit8Button.setOnClickListener(
		        	new View.OnClickListener() {
		       			public void onClick(View v) {
		       				ExpressionEditor.appendOperand(v.getTag().toString(), calculation, freshInput);
		       				freshInput = false;
		       				updateDisplay();
		       			}
		       		}
		       	);
		        	
	    	final Button digit9Button = (Button)getActivity().findViewById(R.id.btnButton9);
	    	digit9Button.setOnClickListener(
		       			new View.OnClickListener() {
		       				public void onClick(View v) {
		       					ExpressionEditor.appendOperand(v.getTag().toString(), calculation, freshInput);
		       					freshInput = false;
		       					updateDisplay();
		       				}
		       			}
		       	);

			// Decimal setup.
	    	final Button dotButton = (Button)getActivity().findViewById(R.id.btnButtonDot);
	    	// The dot key shows the locale separator, but its tag is what goes into the
	    	// expression.
	    	dotButton.setText(String.valueOf(decimalSeparator));
		    dotButton.setOnClickListener(
		       			new View.OnClickListener() {
		       				public void onClick(View v) {
		       					// Uses appendDigitOrDecimal rather than the appendOperand call the
		       					// digit keys make, and also consumes freshInput.
		       					ExpressionEditor.appendDigitOrDecimal(v.getTag().toString(), calculation, freshInput);
		       					freshInput = false;
		       					updateDisplay();
		       			   }
		       			}
		       	);

	    	// Binary operators setup. 
			View.OnClickListener binaryOpListener = new View.OnClickListener() {
			    // One listener serves percent, divide, multiply, minus and plus; the tag tells
			    // appendBinaryOperator which operator was pressed.
			    public void onClick(View v) {
			    	ExpressionEditor.appendBinaryOperator(v.getTag().toString(), calculation);
			    	freshInput = false;
			    	updateDisplay();
			    } 
			};

			final Button percentageButton = (Button)getActivity().findViewById(R.id.btnButtonPercentage); 
	    	percentageButton.setOnClickListener(binaryOpListener);
	    	final Button divButton = (Button)getActivity().findViewById(R.id.btnButtonDiv); 
	    	divButton.setOnClickListener(binaryOpListener);
	    	final Button multButton = (Button)getActivity().findViewById(R.id.btnButtonMult); 
	    	multButton.setOnClickListener(binaryOpListener);
	    	final Button minusButton = (Button)getActivity().findViewById(R.id.btnButtonMinus); 
	    	minusButton.setOnClickListener(binaryOpListener);
	    	final Button plusButton = (Button)getActivity().findViewById(R.id.btnButtonPlus); 
	    	plusButton.setOnClickListener(binaryOpListener);

	        // Parenthesis setup.
			View.OnClickListener parenListener = new View.OnClickListener() {
			    // Both parenthesis keys share this listener; the tag tells appendParenthesis which
			    // side to add.
			    public void onClick(View v) {
			    	ExpressionEditor.appendParenthesis(v.getTag().toString(), calculation);
			    	freshInput = false;
			    	updateDisplay();
			    }
			};

			final Button parenLeftButton = (Button)getActivity().findViewById(R.id.btnButtonParenthesesLeft); 
	    	parenLeftButton.setOnClickListener(parenListener);
	    	final Button parenRightButton = (Button)getActivity().findViewById(R.id.btnButtonParenthesesRight); 
	    	parenRightButton.setOnClickListener(parenListener);

	        // Backspace, Clear setup.
		    final ImageButton delButton = (ImageButton)getActivity().findViewById(R.id.btnButtonDel);
	    	delButton.setOnClickListener(
		        	new View.OnClickListener() {
		        		public void onClick(View v) {
		        			// Removes one step of input and redraws the formatted line, which also
		        			// blanks any shown result.
		        			ExpressionEditor.backspace(calculation);
		        			freshInput = false;
		        			updateDisplay();
		        		}
		        	}
		        );
	    	// Long press clears the whole entry; returning true consumes the event, so the click
	    	// handler does not also run a backspace.
	    	delButton.setOnLongClickListener(
		        	new View.OnLongClickListener() {
				        public boolean onLongClick(View v) {
				        	ExpressionEditor.clearEntry(calculation);
				        	freshInput = false;
				        	updateOperationText();
				            return true;
				        }
				    }
		        );

	        // Result setup.
	    	final Button resultButton = (Button)getActivity().findViewById(R.id.btnButtonResult); 
	    	resultButton.setOnClickListener(
		        	new View.OnClickListener() {
		        		public void onClick(View v) {
		        			
		        			String exp = "";
		        			try {
		        				exp = calculation.getExpression();
		        				// With an empty expression nothing is evaluated and only the
		        				// alert_input toast appears.
		        				if (exp.length() > 0) { 
		        					freshInput = false;

		        					// Resolve and add operation to history list and adapter
		        					Expression evaluated = ExpressionEditor.evaluate(calculation);
		        					// History gets the evaluated expression only when evaluation
		        					// returned one without an error and the input was not just "0"
		        					// after trimming; the host is notified right after, and
		        					// updateResult runs in every case so errors reach the result
		        					// line.
		        					if ( (evaluated != null) && (!evaluated.hasError()) && 
		        							!(exp.trim().equals("0"))) {
		        						ExpressionEditor.addToHistory(getActivity(), evaluated);
		        						operationListener.onOperationInserted();	
		        					}

		        					// Update results display values (operation display, results display)
		        					updateResult();
		        				}
		        				else Toast.makeText(getActivity(), R.string.alert_input, Toast.LENGTH_SHORT).show();
		        			}
		        			catch (Exception ex) { }
		        		}
		        	}
		    );
	    	
	        // Both listeners below size text from this layout's height once and then remove
	        // themselves.
	        final LinearLayout operationsLayout = (LinearLayout)getActivity().findViewById(R.id.layoutOperations);

	    	operationsLayout.getViewTreeObserver().addOnGlobalLayoutListener(
	    			new ViewTreeObserver.OnGlobalLayoutListener() {
	    			    @SuppressWarnings("deprecation")
	    				@SuppressLint("NewApi")
	    				@Override 
	    			    public void onGlobalLayout() {

	    			    	int layoutHeight = operationsLayout.getHeight();
	    			    	int textSize;

	    			    	if (layoutHeight > 0) {

	    			    		// Label size is half the height left after the resource percentage
	    			    		// cut, minus paddingTop, in integer pixels: height 200 with
	    			    		// reduction 20 gives 200*20/100 = 40, (200-40)/2 = 80, minus
	    			    		// paddingTop 8 = 72 px; the result label uses its own reduction
	    			    		// value.
	    			    		textSize = ( (layoutHeight - (layoutHeight * 
	    			    				getContext().getResources().getInteger(
	    			    						R.integer.reductionFontSizeOperation) / 100) ) / 2) - 
	    			    				paddingTop;
	    			    		operationLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

	    			    		textSize = ( (layoutHeight - (layoutHeight * 
	    			    				getContext().getResources().getInteger(
	    			    						R.integer.reductionFontSizeResult) / 100)) / 2) - 
	    			    				paddingTop;
	    			    		resultLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

	    			    		// Rescrolls because the new text size changes the content width.
	    			    		scrollOperationToEnd();
	    			    		scrollResultToEnd();
	    			    	}

	    			        ViewTreeObserver obs = operationsLayout.getViewTreeObserver();
	    			        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
	    			        	obs.removeOnGlobalLayoutListener(this);
	    			        else obs.removeGlobalOnLayoutListener(this);
	    			    }
	    			}
	    	);

	    	operationsLayout.getViewTreeObserver().addOnGlobalLayoutListener(
	    			new ViewTreeObserver.OnGlobalLayoutListener() {
	    			    @SuppressWarnings("deprecation")
	    				@SuppressLint("NewApi")
	    				@Override 
	    			    public void onGlobalLayout() {

	    			    	// Keypad text is half of the operations layout's height, so 100 px
	    			    	// gives 50 px, applied to digits, dot, operators, '=' and parentheses;
	    			    	// the delete key is an ImageButton and keeps its size.
	    			    	int buttonHeight = operationsLayout.getHeight();
	    			    	int textSize;

	    			    	if (buttonHeight > 0) {

	    			    		textSize = (int)(buttonHeight / 2f); 

	    			    		digit0Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	    			    		digit1Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	    			    		digit2Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	    			    		digit3Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	    			    		digit4Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	    			    		digit5Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	    			    		digit6Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	    			    		digit7Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	    			    		digit8Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	    			    		digit9Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	    			    		dotButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

	    			    		percentageButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	    			    		divButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	    			    		multButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	    			    		minusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	    			    		plusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	    			    		resultButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

	    			    		parenLeftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	    			    		parenRightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	    			    	}

	    			        ViewTreeObserver obs = operationsLayout.getViewTreeObserver();
	    			        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
	    			        	obs.removeOnGlobalLayoutListener(this);
	    			        else obs.removeGlobalOnLayoutListener(this);
	    			    }
	    			}
	    	);
	    }
	    catch (Exception ex) { } 
	}

	/**
	 * Binds the host as the listener the result key notifies; a host that does not implement it
	 * fails here with a ClassCastException naming the activity.
	 */
	@Override
	public void onAttach(Activity activity) {		
		super.onAttach(activity);
	        
	    try { operationListener = (OperationInsertedListener)activity; } 
	    catch (ClassCastException ex) { 
	    	throw new ClassCastException(activity.toString() + " must implement OnOperationInsertedListener");
	    }
	}
	
	@Override 
	public void onCreate(Bundle state) {
	        super.onCreate(state);
	        // Retaining the instance keeps calculation and memory across configuration changes,
	        // which is why onActivityCreated restores only fields that are still null.
	        setRetainInstance(true);
	}
	
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        // Inflated with a null root, so the layout's root layout parameters are not resolved
	        // against a parent here.
	        return inflater.inflate(R.layout.fragment_calculator, null);
	}
	
	@Override
	public void onResume() {
	    super.onResume();
		// Redraws both lines on every resume, so a result or error from the last evaluation is
		// shown again.
		updateDisplay();
	    updateResult();
	    if (memoryVisible) {
	    	scrollMemoryToEnd();	  
	    }
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (calculation != null) {
			// These are the keys onActivityCreated reads back; isEntered is saved as "firstZero"
			// and getParenDepth as "parentheses".
			outState.putString("operation", calculation.getExpression());
	        outState.putString("result", calculation.getResult());
	        outState.putInt("error", calculation.getError().getCode());
			outState.putBoolean("firstZero", calculation.isEntered());
			outState.putInt("parentheses", calculation.getParenDepth());
		}
	     
		outState.putBoolean("memoryVisible", memoryVisible);
		// The memory value is written even while the row is hidden, so it survives with the
		// visibility flag beside it.
		outState.putString("memoryValue", memory.getEntry(0).getValue());
	        
	}	
	
}
