package com.mirario.calculatorfree;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mirario.calculatorfree.Expression.ErrorType;
import com.mirario.calculatorfree.base.EmptyText;
import com.mirario.calculatorfree.expression.ExpressionUtil;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/** Display operations as a list. */
public class ExpressionAdapter extends ArrayAdapter<Expression> {

	//##################################################################
	// Data members
	//##################################################################

	private boolean resultColorShown; ///< whether the result keeps its own color (otherwise it takes the operation color)
	private Activity activity; ///< the current activity
	private ArrayList<Expression> expressions; ///< get collection of data items for this adapter
	private char decimalSeparator; ///< decimal separator
	
	//##################################################################
	// Constructor
	//##################################################################

	/** Constructor. */
	public ExpressionAdapter(Activity activity, ArrayList<Expression> expressions) {
		
		super(activity, R.layout.listitem_operations, expressions);
		this.activity = activity;
		this.expressions = expressions;
		// get decimal separator
		this.decimalSeparator = new DecimalFormatSymbols(Locale.getDefault()).getDecimalSeparator();
	}
	
	/** Set whether the result keeps its own color.
	 * @param resultColorShown true to keep the result color, false to use the operation color
	 * */
	public void setResultColorShown(boolean resultColorShown)
	{
		this.resultColorShown = resultColorShown;
		// Rebinds the rows so that visible rows pick up the new color setting.
		notifyDataSetChanged();
	}
	
	//##################################################################
	// View holder
	//##################################################################

	/** View holder for all operations. */
    private final class ExpressionViewHolder {
    	
    	TextView operation; ///< operation expression
    	TextView result; ///< operation result
    }
    
	//##################################################################
	// Getting the view
	//##################################################################

    /** The view for the each data item.
     * 
     * @param position the position of the data item
     * @param convertView if not NULL convertView provides a previously returned view which will be reused, a NULL value means there is no view to reuse
     * @param parent the parent view for this view
     * @return the view
     *  */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = null;
		ExpressionViewHolder viewHolder = null;
		
		try {
			// whether to create new view or reuse existing
			if (convertView == null) {
				// create new view
				view = this.activity.getLayoutInflater().inflate(R.layout.listitem_operations, null);
				viewHolder = new ExpressionViewHolder();
				viewHolder.operation = (TextView)view.findViewById(R.id.lblOperation);
				viewHolder.result = (TextView)view.findViewById(R.id.lblResult);
				
				view.setTag(viewHolder);
			}
			else {
				// reuse existing view
				view = convertView;
				viewHolder = (ExpressionViewHolder)view.getTag();
			}
			
			// set view properties
			viewHolder.operation.setText(ExpressionUtil.formatForDisplay(this.expressions.get(position).getExpression(), this.decimalSeparator));
			ErrorType errorType = this.expressions.get(position).getError();
			if (errorType == ErrorType.NO_ERROR)
			{
				// An empty result with no error means the expression is not evaluated yet, so only
				// "=" is shown.
				if (this.expressions.get(position).getResult().length() == 0)
				{
					// no result
					// display only equals sign
					if (this.expressions.get(position).getExpression().length() > 0)
					{	
						viewHolder.result.setText("=");
					}
					else
					{
						// clear the result a recycled row may still show
						viewHolder.result.setText(EmptyText.EMPTY);
					}
				}
				else
				{
					// Results are stored with '.' as the separator. For example, "1.5" shows as "=
					// 1,5" in a comma locale.
					viewHolder.result.setText("= " + this.expressions.get(position).getResult().replace('.', decimalSeparator));
				}
			} 
			else if (errorType == ErrorType.UNKNOWN_ERROR) 
			{	
				// unknown error 
				viewHolder.result.setText(R.string.error);
			} 
			else if (errorType == ErrorType.DIVISION_BY_ZERO) 
			{	
				// division by zero
				viewHolder.result.setText(R.string.error_div_zero);
			} 
			else if (errorType == ErrorType.MISMATCHED_PARENTHESES) 
			{
				// mismatched parenthesis
				viewHolder.result.setText(R.string.error_mismatched_parentheses);
			}
			// setTextAppearance(int) exists only from API 23. Older versions need the overload
			// that takes a Context.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// Reapplying the style on every bind also clears a color left over from a recycled
				// row.
				viewHolder.result.setTextAppearance(R.style.TextData_Result);
			} else {
				viewHolder.result.setTextAppearance(activity, R.style.TextData_Result);				
			}

			// Must run after setTextAppearance. Otherwise the style would overwrite the copied
			// operation color.
			if (!resultColorShown)
			{
				viewHolder.result.setTextColor(viewHolder.operation.getTextColors());
			}

		} catch (Exception e) {

		}
		
		return view;
	}
}
