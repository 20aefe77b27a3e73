/*
 * A check-box action that turns the calculation view's editing mode on or off to match its own
 * checked state. Its command id and icon path are decoded once, when the class loads.
 */
package com.syrafen.csg.ui.views;

import com.syrafen.csg.ui.Activator;

import org.eclipse.jface.action.Action;

class EditingModeAction extends Action {

	private static final String actionDefinitionId = decode(""); //$NON-NLS-1$
	private static final String iconPath = decode(""); //$NON-NLS-1$
	
	final AbstractGraphicalCalculationView view;

	public EditingModeAction(final AbstractGraphicalCalculationView view) {
		super();
		
		this.view = view;
		this.setActionDefinitionId(actionDefinitionId);
		this.setText(ViewMessages.AbstractGraphicalCalculationView_editing_mode);
		this.setToolTipText(ViewMessages.AbstractGraphicalCalculationView_editing_mode);
		this.setImageDescriptor(Activator.getImageDescriptor(iconPath));
	}
	
	@Override
	public int getStyle() {
		// Returning AS_CHECK_BOX makes JFace flip the checked state before calling run, so run
		// reads the new state.
		return AS_CHECK_BOX;
	}
	
	@SuppressWarnings("synthetic-access")
	public void run() {
		this.view.setEditingMode(this.isChecked());
	}

	/**
	 * Decodes a string literal that is stored XOR-encoded.
	 */
	private static String decode(final String encoded) {
		// The key for each character comes from its index modulo 5, and XOR with the same key
		// reverses it.
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 27;
				break;
			case 1:
				key = 35;
				break;
			case 2:
				key = 37;
				break;
			case 3:
				key = 77;
				break;
			default:
				key = 90;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
