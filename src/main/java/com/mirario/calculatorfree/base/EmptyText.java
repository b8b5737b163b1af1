package com.mirario.calculatorfree.base;

/** Empty text. */
public class EmptyText {

	public static final String EMPTY = ""; ///< the text that clears a label
}
