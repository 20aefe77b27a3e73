/*
 * Holds the cleanup wizard's user-visible strings as public static fields, which Eclipse NLS fills
 * from a resource bundle when the class loads.
 */
package com.syrafen.csg.ui.cleanup;

import org.eclipse.osgi.util.NLS;

/**
 * Externalized wizard message strings (cf. properties file).
 *
 */
public class WizardMessages
		extends NLS {

	/**
	 * Bundle base name, derived in the static initializer before initializeMessages uses it.
	 */
	private static final String BUNDLE_NAME;

	/**
	 * Never instantiated; only the static fields are read.
	 */
	private WizardMessages ()
	{
	}

	/**
	 * NLS assigns each field the bundle value whose key matches the field's name.
	 */
	public static String CleanUpWizardPage_chords;
	public static String CleanUpWizardPage_description;
	public static String CleanUpWizard_clean_up_chords_title;
	public static String CleanUpWizard_clean_up_scales_title;
	public static String CleanUpWizardPage_and;
	public static String CleanUpWizardPage_intervals;
	public static String CleanUpWizardPage_names;
	public static String CleanUpWizardPage_remove_name;
	public static String CleanUpWizardPage_scales;

	static {
		// decode the bundle name
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// Each character is XORed with a key chosen by its index modulo 5.
			switch (i % 5) {
				case 0:
					key = 26;
					break;
				case 1:
					key = 123;
					break;
				case 2:
					key = 26;
					break;
				case 3:
					key = 50;
					break;
				default:
					key = 23;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		BUNDLE_NAME = new String(chars).intern();
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, WizardMessages.class);
	}
}
