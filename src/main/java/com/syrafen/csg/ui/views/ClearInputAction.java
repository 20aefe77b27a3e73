/*
 * A JFace action that clears the calculation view's input by setting its element to null. Its
 * command id and its two icon paths are decoded once, when the class loads.
 */
package com.syrafen.csg.ui.views;

import com.syrafen.csg.ui.Activator;

import org.eclipse.jface.action.Action;

class ClearInputAction extends Action {
	
	private static final String actionDefinitionId = decode(""); //$NON-NLS-1$
	private static final String iconPaths[] = new String[] {decode(""), decode("")}; //$NON-NLS-1$ //$NON-NLS-2$
	
	final AbstractGraphicalCalculationView view;

	public ClearInputAction(final AbstractGraphicalCalculationView view) {
		super();
		
		this.view = view;
		this.setActionDefinitionId(actionDefinitionId);
		this.setText(ViewMessages.AbstractGraphicalCalculationView_clear_input);
		this.setToolTipText(ViewMessages.AbstractGraphicalCalculationView_clear_input);
		// Index 1 holds the enabled icon and index 0 holds the disabled one.
		this.setImageDescriptor(Activator.getImageDescriptor(iconPaths[1]));
		this.setDisabledImageDescriptor(Activator.getImageDescriptor(iconPaths[0]));
	}
	
	@SuppressWarnings("synthetic-access")
	public void run() {
		this.view.setElement(null);
	}

	/**
	 * Decodes a string literal that is stored XOR-encoded.
	 */
	private static String decode(final String encoded) {
		// Each character is XORed with one of five keys, picked by its index modulo 5, so index 7
		// uses the case 2 key. An empty input returns an empty string.
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 41;
				break;
			case 1:
				key = 105;
				break;
			case 2:
				key = 65;
				break;
			case 3:
				key = 80;
				break;
			default:
				key = 36;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
