/*
 * Holds a list of labeled values and updates entries by index, parsing strings as BigDecimal and
 * writing each result back as a normalized string. Add, subtract and set share one formatting
 * rule: zero becomes "0", a value beyond ExpressionUtil's ±9999999999999999 bounds keeps
 * scientific notation, and anything else is plain with trailing zeros stripped. Every method that
 * changes an entry swallows exceptions, so a bad index or an unparsable string leaves the list
 * unchanged.
 */
package com.mirario.calculatorfree;

import com.mirario.calculatorfree.expression.ExpressionUtil;
import java.math.BigDecimal;
import java.util.ArrayList;

public class EntryList {
	
	private ArrayList<LabeledValue> entries = null;
	
	public EntryList(ArrayList<LabeledValue> entries) {
		// The list is stored as given, not copied, so changes made here show in the caller's list.
		this.entries = entries;
	}
	
	public LabeledValue getEntry(int idx) {
		return entries.get(idx);
	}
	
	public void addTo(int idx, String newVal) {
		try {
			LabeledValue entry = entries.get(idx);
			// Example: "1.50" plus "2.50" gives 4.00, stored as "4"; a sum of 10000000000000000
			// exceeds maxValue and is stored as "1E+16".
			BigDecimal sum = (new BigDecimal(entry.getValue())).add(new BigDecimal(newVal));
			if (sum.compareTo(BigDecimal.ZERO) == 0)
				entry.setValue("0");
			else if (sum.compareTo(ExpressionUtil.maxValue) > 0 || sum.compareTo(ExpressionUtil.minValue) < 0)
				entry.setValue((sum).stripTrailingZeros().toString());
			else
				entry.setValue((sum).stripTrailingZeros().toPlainString());
		} catch (Exception e) {
		}
	}
	
	public void removeEntry(int idx) {
		try {
			// The first entry is never removed, only reset to "0".
			if (idx == 0)
				entries.get(idx).setValue("0");
			else
				entries.remove(idx);
		} catch (Exception e) {			
		}
	}
	
	public void subtractFrom(int idx, String newVal) {
		try {
			LabeledValue entry = entries.get(idx);
			BigDecimal difference = (new BigDecimal(entry.getValue())).subtract(new BigDecimal(newVal));
			if (difference.compareTo(BigDecimal.ZERO) == 0)
				entry.setValue("0");
			else if (difference.compareTo(ExpressionUtil.maxValue) > 0 || difference.compareTo(ExpressionUtil.minValue) < 0)
				entry.setValue((difference).stripTrailingZeros().toString());
			else
				entry.setValue((difference).stripTrailingZeros().toPlainString());
		} catch (Exception e) {			
		}
	}
	
	public void setValue(int idx, String newVal) {
		try {
			LabeledValue entry = entries.get(idx);
			BigDecimal value = new BigDecimal(newVal);
			if (value.compareTo(BigDecimal.ZERO) == 0)
				entry.setValue("0");
			else if (value.compareTo(ExpressionUtil.maxValue) > 0 || value.compareTo(ExpressionUtil.minValue) < 0)
				entry.setValue((value).stripTrailingZeros().toString());
			else
				entry.setValue((value).stripTrailingZeros().toPlainString());
		} catch (Exception e) {			
		}
	}	
	
}
