package com.syrafen.csg.ui.support;

import org.eclipse.swt.widgets.Text;

/**
 * Reads numbers from text fields; a text that is no number reads as 0.
 */
public class TextNumbers {

	private TextNumbers() {
	}

	public static int getInt(Text text) {
		try {
			return Integer.parseInt(text.getText().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static double getDouble(Text text) {
		try {
			return Double.parseDouble(text.getText().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
