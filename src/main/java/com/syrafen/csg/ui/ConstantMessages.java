/*
 * Holds the localized UI texts as public static String fields that NLS.initializeMessages fills
 * once, in the static initializer, from the bundle named by BUNDLE_NAME. Each field is matched to
 * the bundle key with exactly its name, so a field must keep its name, spelling included, or its
 * lookup is lost. The texts cover instrument names, preference defaults, clefs and difficulty
 * levels. The class is never instantiated, and decode serves only to build the bundle name.
 */
package com.syrafen.csg.ui;

import org.eclipse.osgi.util.NLS;

public class ConstantMessages extends NLS {
	/**
	 * Java initializes static members in textual order, so this field must stay above the static
	 * block that reads it.
	 */
	private static final String BUNDLE_NAME = decode(""); //$NON-NLS-1$

	/* Common */
	public static String Constants_common_none;

	/* Instruments */
	public static String Constants_instrument_acoustic_bass;

	/**
	 * Eclipse NLS gives a field with no matching bundle key a placeholder message instead of
	 * leaving it null.
	 */
	public static String Constants_instrument_acoustic_giutar_steel;

	public static String Constants_instrument_acoustic_guitar_nylon;

	public static String Constants_instrument_acoustic_grand_piano;

	public static String Constants_instrument_banjo;

	public static String Constants_instrument_bright_acoustic_piano;

	public static String Constants_instrument_cello;

	public static String Constants_instrument_church_organ;

	public static String Constants_instrument_clavichord;

	public static String Constants_instrument_contrabass;

	public static String Constants_instrument_distortion_guitar;

	public static String Constants_instrument_electric_bass_finger;

	public static String Constants_instrument_electric_bass_pick;

	public static String Constants_instrument_electric_grand_piano;

	public static String Constants_instrument_electric_guitar_clean;

	public static String Constants_instrument_electric_guitar_jazz;

	public static String Constants_instrument_electric_guitar_muted;

	public static String Constants_instrument_electric_piano_1;

	public static String Constants_instrument_electric_piano_2;

	public static String Constants_instrument_fretless_bass;

	public static String Constants_instrument_guitar_harmonics;

	public static String Constants_instrument_harpsichord;

	public static String Constants_instrument_honky_tonk_piano;

	public static String Constants_instrument_koto;

	public static String Constants_instrument_organ;

	public static String Constants_instrument_overdriven_guitar;

	public static String Constants_instrument_percussive_organ;

	public static String Constants_instrument_pizzicato_strings;

	public static String Constants_instrument_reed_organ;

	public static String Constants_instrument_rock_organ;

	public static String Constants_instrument_shamisen;

	public static String Constants_instrument_sitar;

	public static String Constants_instrument_slap_bass_1;

	public static String Constants_instrument_slap_bass_2;

	public static String Constants_instrument_synth_bass_1;

	public static String Constants_instrument_synth_bass_2;

	public static String Constants_instrument_viola;

	public static String Constants_instrument_violin;

	/* Preferences Initializer part */
	public static String PreferenceInitializer_default_b_name;

	public static String PreferenceInitializer_default_h_name;

	/* Clefs */
	public static String Constants_clef_c_sopran;

	public static String Constants_clef_c_mezzosopran;

	public static String Constants_clef_c_alt;

	public static String Constants_clef_c_tenor;

	public static String Constants_clef_c_bariton;

	public static String Constants_clef_f_standard;

	public static String Constants_clef_f_chiavette;

	public static String Constants_clef_f_1_octave_deeper;

	public static String Constants_clef_g_standard;

	public static String Constants_clef_g_chiavette;

	public static String Constants_clef_g_1_octave_deeper;

	public static String Constants_clef_g_1_octave_higher;

	public static String Constants_clef_g_2_octaves_higher;

	/* Level of difficulties */
	public static String Constants_level_easy;

	public static String Constants_level_medium;

	public static String Constants_level_hard;

	public static String Constants_level_very_hard;

	public static String Constants_level_hell;
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, ConstantMessages.class);
	}

	/**
	 * Only static fields are used, so the private constructor prevents instances.
	 */
	private ConstantMessages() {
	}

	/**
	 * Decodes an encoded string literal by XOR-ing each character with a
	 * rotating key.
	 */
	private static String decode(String text) {
		// Works on a copy of the characters, so the input string is left untouched.
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key depends only on the position: indexes 0, 5 and 10 use the first key, indexes
			// 1, 6 and 11 the second, and so on.
			switch (i % 5) {
			case 0:
				key = 80;
				break;
			case 1:
				key = 106;
				break;
			case 2:
				key = 66;
				break;
			case 3:
				key = 18;
				break;
			default:
				key = 88;
				break;
			}
			// XOR with the same key is its own inverse, so applying decode to its own output gives
			// back the original text.
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern() returns the pooled instance, so equal decoded texts share one String object.
		return new String(chars).intern();
	}
}
