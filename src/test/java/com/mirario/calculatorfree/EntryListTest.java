/*
 * Checks EntryList through its first entry: trailing zeros stripped, plain digits up to sixteen
 * nines and exponent form beyond, unparsable input ignored, and removing index 0 resets it instead
 * of deleting it.
 */
package com.mirario.calculatorfree;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class EntryListTest {

	/**
	 * The size checks below read this same list, so they expect EntryList to change the list it
	 * was given.
	 */
	private final ArrayList<LabeledValue> entries = new ArrayList<LabeledValue>(Arrays.asList(
			new LabeledValue("", "0"), new LabeledValue("", "5")));
	private final EntryList memory = new EntryList(entries);

	private String value() {
		return memory.getEntry(0).getValue();
	}

	@Test
	public void valuesUsePlainNotationWithinRangeAndExponentBeyond() {
		memory.setValue(0, "1.50");
		assertEquals("1.5", value());
		memory.setValue(0, "1E+3");
		assertEquals("1000", value());
		memory.addTo(0, "-1000.0");
		assertEquals("0", value());
		memory.setValue(0, "9999999999999999");
		assertEquals("9999999999999999", value());
		// 9999999999999999 plus 1 is 10000000000000000, which is expected in exponent form as
		// "1E+16".
		memory.addTo(0, "1");
		assertEquals("1E+16", value());
		memory.subtractFrom(0, "20000000000000000");
		assertEquals("-1E+16", value());
	}

	@Test
	public void badNumbersAreIgnoredAndTheFirstEntryIsOnlyReset() {
		memory.setValue(0, "7");
		memory.addTo(0, "2+");
		memory.subtractFrom(0, "");
		memory.setValue(0, "x");
		assertEquals("7", value());

		memory.removeEntry(0);
		assertEquals("0", value());
		assertEquals(2, entries.size());
		memory.removeEntry(1);
		assertEquals(1, entries.size());
	}
}
