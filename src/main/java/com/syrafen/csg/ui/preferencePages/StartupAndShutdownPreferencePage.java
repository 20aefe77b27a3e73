/*
 * Preference page with two boolean check boxes. Their preference keys and the page's help context
 * id are built at class load by the character routine at the bottom. The editors are added first,
 * and then the page control is linked to the help context through the activator.
 */
package com.syrafen.csg.ui.preferencePages;

import com.syrafen.csg.ui.Activator;

import org.eclipse.jface.preference.BooleanFieldEditor;

/**
 * Start up and shutdown preference page
 * 
 *
 */
public class StartupAndShutdownPreferencePage extends AbstractPreferencePage {

	public static final String pageHelpKey = decode("");

	/**
	 * help context id of this page
	 */
	public static final String contextId = decode("");

	private static final String[] prefKeys = { decode(""), decode("") };
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void createFieldEditors() {
	
		// The key at index 1 is added before the one at index 0, so its check box is laid out
		// first on the page.
		addField(new BooleanFieldEditor(prefKeys[1],PreferenceMessages.StartupAndShutdownPreferencePage_show_activation_dialog, getFieldEditorParent()));
		addField(new BooleanFieldEditor(prefKeys[0],PreferenceMessages.StartupAndShutdownPreferencePage_confirm_exit, getFieldEditorParent()));
			
		Activator.getDefault().setHelp(getControl(), contextId);		
	}

	/**
	 * Reveals an obfuscated string constant.
	 */
	private static String decode(String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			// Each character gets one of five keys, picked by its position modulo 5; positions 4,
			// 9 and so on fall through to the default key.
			switch (i % 5) {
			case 0:
				key = 88;
				break;
			case 1:
				key = 56;
				break;
			case 2:
				key = 77;
				break;
			case 3:
				key = 4;
				break;
			default:
				key = 1;
				break;
			}
			// XOR with the same key is its own inverse, so running a string through this loop
			// twice gives back the input.
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning returns the canonical instance, so equal constants from different calls share
		// one String object.
		return new String(chars).intern();
	}

}
