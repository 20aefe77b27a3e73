package com.syrafen.csg.ui.views;

import com.syrafen.csg.ui.Activator;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/**
	 * This MouseDoubleClickListener enables the editing mode once the user
	 * double-clicks, if it is not enabled yet and the preference allows it.
	 */
	class CanvasMouseListener extends MouseAdapter {
		
		private static final String preferenceKey;

		static {
			preferenceKey = decode("");
		}

		// reverses the XOR encoding of the preference key
		private static String decode(String encoded) {
			char[] chars = encoded.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 37;
					break;
				case 1:
					key = 76;
					break;
				case 2:
					key = 5;
					break;
				case 3:
					key = 16;
					break;
				default:
					key = 8;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}
		
		final AbstractGraphicalCalculationView owner;

		CanvasMouseListener(AbstractGraphicalCalculationView owner) {
			this.owner = owner;
		}

		@Override
		public void mouseDoubleClick(MouseEvent e) {
			boolean switchToEditingMode = owner.isEditingToggleChecked();
			
			if (!ChordGenerationView.controlFlag) {
				if (switchToEditingMode) {
					return;
				}
				switchToEditingMode = Activator.getDefault()
					.getPreferenceStore().getBoolean(preferenceKey);
			}
			
			if (switchToEditingMode) {
				// enable that toolbar button
				AbstractGraphicalCalculationView.getEditingToggle(owner)
					.setChecked(true);

				owner.setEditingMode(true);
			}
		}
	}
