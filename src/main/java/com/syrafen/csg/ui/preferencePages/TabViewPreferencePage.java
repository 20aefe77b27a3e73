/*
 * Preference page for the tab view with two boolean check boxes. Their labels come from
 * PreferenceMessages and their keys are built at class load. After the editors are added, the help
 * context id is registered on the page control.
 */
package com.syrafen.csg.ui.preferencePages;

import com.syrafen.csg.ui.Activator;

import org.eclipse.jface.preference.BooleanFieldEditor;

/**
 * 
 * Tab view preference page
 *
 */
public class TabViewPreferencePage extends AbstractPreferencePage {

	public static final String pageHelpKey = decode("");
	/**
	 * help context id of this page
	 */
	public static final String contextId = decode("");
	
	
	private static final String[] prefKeys = { decode(""), decode("") };
	
	@Override
	protected void createFieldEditors() {
		
		// Index 1 goes first, so that check box sits above the one for index 0.
		addField(new BooleanFieldEditor(prefKeys[1],
				PreferenceMessages.TabViewPreferencePage_show_damped_strings, getFieldEditorParent()));
		addField(new BooleanFieldEditor(prefKeys[0],
				PreferenceMessages.TabViewPreferencePage_draw_doubled_strings, getFieldEditorParent()));
		
		Activator.getDefault().setHelp(getControl(), contextId);
	}

	/**
	 * Reveals an obfuscated string constant.
	 */
	private static String decode(String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			// This key cycle differs from the copies on the other pages, so constants must be
			// produced with this exact table to come out right here.
			switch (i % 5) {
			case 0:
				key = 30;
				break;
			case 1:
				key = 91;
				break;
			case 2:
				key = 45;
				break;
			case 3:
				key = 94;
				break;
			default:
				key = 69;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// The result is interned, so repeated equal constants resolve to one shared String
		// instance.
		return new String(chars).intern();
	}

}
