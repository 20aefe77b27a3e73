/*
 * Holds the user-visible texts of the UI as public static String fields that the Eclipse NLS
 * loader fills once, when the class is first initialized. The static block first rebuilds the
 * bundle name from a character array with a position-keyed XOR. It then passes that name and this
 * class to NLS.initializeMessages, which assigns each field from the bundle entry whose key equals
 * the field name. Callers just read the fields. There is no instance state, and the fields hold
 * nothing useful before the static block has run.
 */
package com.syrafen.csg.ui;

import org.eclipse.osgi.util.NLS;

/**
 * Extending NLS is what lets initializeMessages treat this class as the holder of the message
 * fields; the class adds no behavior of its own beyond the static initializer and the private
 * constructor.
 */
public class ListMessages extends NLS {
	/**
	 * Final and assigned exactly once in the static block, before the bundle is loaded, because
	 * initializeMessages reads it in that same block right after it is set.
	 */
	private static final String BUNDLE_NAME;

	/**
	 * Every public static String field below is a message key. The loader matches it to a bundle
	 * entry by exact name, so renaming a field without renaming its key in the bundle leaves that
	 * field without its text. The fields must stay non-final so the loader can assign them by
	 * reflection.
	 */
	public static String ApplicationWorkbenchAdvisor_aeolian;
	public static String ApplicationWorkbenchAdvisor_aeolian_3;
	public static String ApplicationWorkbenchAdvisor_aeolian_6;
	public static String ApplicationWorkbenchAdvisor_aeolian_7;
	public static String ApplicationWorkbenchAdvisor_aeolian_comment1;
	public static String ApplicationWorkbenchAdvisor_aeolian_comment2;
	public static String ApplicationWorkbenchAdvisor_aeolian_order;
	public static String ApplicationWorkbenchAdvisor_aeolian3_comment1;
	public static String ApplicationWorkbenchAdvisor_aeolian3_comment2;
	public static String ApplicationWorkbenchAdvisor_aeolian3_comment3;
	public static String ApplicationWorkbenchAdvisor_aeolian3_order;
	public static String ApplicationWorkbenchAdvisor_aeolian6_comment1;
	public static String ApplicationWorkbenchAdvisor_aeolian6_comment2;
	public static String ApplicationWorkbenchAdvisor_aeolian6_comment3;
	public static String ApplicationWorkbenchAdvisor_aeolian6_comment4;
	public static String ApplicationWorkbenchAdvisor_aeolian6_order;
	public static String ApplicationWorkbenchAdvisor_aeolian7_comment1;
	public static String ApplicationWorkbenchAdvisor_aeolian7_comment2;
	public static String ApplicationWorkbenchAdvisor_aeolian7_comment3;
	public static String ApplicationWorkbenchAdvisor_aeolian7_order;
	public static String ApplicationWorkbenchAdvisor_aka_aeolian;
	public static String ApplicationWorkbenchAdvisor_aka_aeolian_3;
	public static String ApplicationWorkbenchAdvisor_aka_aeolian_6;
	public static String ApplicationWorkbenchAdvisor_aka_aeolian_7;
	public static String ApplicationWorkbenchAdvisor_aka_contrabass;
	public static String ApplicationWorkbenchAdvisor_aka_dorian_4;
	public static String ApplicationWorkbenchAdvisor_aka_ionian;
	public static String ApplicationWorkbenchAdvisor_aka_ionian_5;
	public static String ApplicationWorkbenchAdvisor_aka_locrian_2;
	public static String ApplicationWorkbenchAdvisor_aka_locrian_4;
	public static String ApplicationWorkbenchAdvisor_aka_locrian_6;
	public static String ApplicationWorkbenchAdvisor_aka_locrian_b4;
	public static String ApplicationWorkbenchAdvisor_aka_lydian_2;
	public static String ApplicationWorkbenchAdvisor_aka_lydian_5;
	public static String ApplicationWorkbenchAdvisor_aka_lydian_7;
	public static String ApplicationWorkbenchAdvisor_aka_major_pentatonic;
	public static String ApplicationWorkbenchAdvisor_aka_mandolin_banjo;
	public static String ApplicationWorkbenchAdvisor_aka_minor_pentatonic;
	public static String ApplicationWorkbenchAdvisor_aka_phrygian_3;
	public static String ApplicationWorkbenchAdvisor_aka_phrygian_6;
	public static String ApplicationWorkbenchAdvisor_aka_scottish_pentatonic;
	public static String ApplicationWorkbenchAdvisor_augmented;
	public static String ApplicationWorkbenchAdvisor_banjo;
	public static String ApplicationWorkbenchAdvisor_bass;
	public static String ApplicationWorkbenchAdvisor_blues;
	public static String ApplicationWorkbenchAdvisor_blues_scale;
	public static String ApplicationWorkbenchAdvisor_bluesS_comment;
	public static String ApplicationWorkbenchAdvisor_bowed_instruments;
	public static String ApplicationWorkbenchAdvisor_comment;
	public static String ApplicationWorkbenchAdvisor_comments;
	public static String ApplicationWorkbenchAdvisor_comment_viola;
	public static String ApplicationWorkbenchAdvisor_contrabass;
	public static String ApplicationWorkbenchAdvisor_diminished;
	public static String ApplicationWorkbenchAdvisor_dominant_seventh;
	public static String ApplicationWorkbenchAdvisor_dorian;
	public static String ApplicationWorkbenchAdvisor_dorian_4;
	public static String ApplicationWorkbenchAdvisor_dorian_comment;
	public static String ApplicationWorkbenchAdvisor_dorian_order;
	public static String ApplicationWorkbenchAdvisor_dorian4_comment;
	public static String ApplicationWorkbenchAdvisor_dorian4_order;
	public static String ApplicationWorkbenchAdvisor_ecclesiastical_modes;
	public static String ApplicationWorkbenchAdvisor_guitar;
	public static String ApplicationWorkbenchAdvisor_half_diminished;
	public static String ApplicationWorkbenchAdvisor_harmonic_minor;
	public static String ApplicationWorkbenchAdvisor_ionian;
	public static String ApplicationWorkbenchAdvisor_ionian_5;
	public static String ApplicationWorkbenchAdvisor_ionian_order;
	public static String ApplicationWorkbenchAdvisor_ionian5_comment;
	public static String ApplicationWorkbenchAdvisor_ionian5_order;
	public static String ApplicationWorkbenchAdvisor_key;
	public static String ApplicationWorkbenchAdvisor_key_major;
	public static String ApplicationWorkbenchAdvisor_key_minor;
	public static String ApplicationWorkbenchAdvisor_locrian;
	public static String ApplicationWorkbenchAdvisor_locrian_2;
	public static String ApplicationWorkbenchAdvisor_locrian_4;
	public static String ApplicationWorkbenchAdvisor_locrian_6;
	public static String ApplicationWorkbenchAdvisor_locrian_b4;
	public static String ApplicationWorkbenchAdvisor_locrian_comment;
	public static String ApplicationWorkbenchAdvisor_locrian_order;
	public static String ApplicationWorkbenchAdvisor_locrian2_comment1;
	public static String ApplicationWorkbenchAdvisor_locrian2_comment2;
	public static String ApplicationWorkbenchAdvisor_locrian2_order;
	public static String ApplicationWorkbenchAdvisor_locrian4_order;
	public static String ApplicationWorkbenchAdvisor_locrian5_comment;
	public static String ApplicationWorkbenchAdvisor_locrian6_comment1;
	public static String ApplicationWorkbenchAdvisor_locrian6_comment2;
	public static String ApplicationWorkbenchAdvisor_locrian6_order;
	public static String ApplicationWorkbenchAdvisor_locrianb4_comment;
	public static String ApplicationWorkbenchAdvisor_locrianb4_order;
	public static String ApplicationWorkbenchAdvisor_lydian;
	public static String ApplicationWorkbenchAdvisor_lydian_2;
	public static String ApplicationWorkbenchAdvisor_lydian_5;
	public static String ApplicationWorkbenchAdvisor_lydian_7;
	public static String ApplicationWorkbenchAdvisor_lydian_order;
	public static String ApplicationWorkbenchAdvisor_lydian2_comment;
	public static String ApplicationWorkbenchAdvisor_lydian2_order;
	public static String ApplicationWorkbenchAdvisor_lydian5_comment;
	public static String ApplicationWorkbenchAdvisor_lydian5_order;
	public static String ApplicationWorkbenchAdvisor_lydian7_comment1;
	public static String ApplicationWorkbenchAdvisor_lydian7_comment2;
	public static String ApplicationWorkbenchAdvisor_lydian7_comment3;
	public static String ApplicationWorkbenchAdvisor_lydian7_order;
	public static String ApplicationWorkbenchAdvisor_major;
	public static String ApplicationWorkbenchAdvisor_major_and_natural_minor;
	public static String ApplicationWorkbenchAdvisor_major_pentatonic;
	public static String ApplicationWorkbenchAdvisor_majorP_order;
	public static String ApplicationWorkbenchAdvisor_mandolin;
	public static String ApplicationWorkbenchAdvisor_melodic_minor;
	public static String ApplicationWorkbenchAdvisor_minor;
	public static String ApplicationWorkbenchAdvisor_minor_pentatonic;
	public static String ApplicationWorkbenchAdvisor_minorP_comment;
	public static String ApplicationWorkbenchAdvisor_minorP_order;
	public static String ApplicationWorkbenchAdvisor_mixolydian;
	public static String ApplicationWorkbenchAdvisor_mixolydian_order;
	public static String ApplicationWorkbenchAdvisor_neutral_pentatonic;
	public static String ApplicationWorkbenchAdvisor_neutralP_order;
	public static String ApplicationWorkbenchAdvisor_order;
	public static String ApplicationWorkbenchAdvisor_pentatonic;
	public static String ApplicationWorkbenchAdvisor_phrygian;
	public static String ApplicationWorkbenchAdvisor_phrygian_3;
	public static String ApplicationWorkbenchAdvisor_phrygian_6;
	public static String ApplicationWorkbenchAdvisor_phrygian_order;
	public static String ApplicationWorkbenchAdvisor_phrygian3_comment;
	public static String ApplicationWorkbenchAdvisor_phrygian3_order;
	public static String ApplicationWorkbenchAdvisor_phrygian6_comment1;
	public static String ApplicationWorkbenchAdvisor_phrygian6_comment2;
	public static String ApplicationWorkbenchAdvisor_phrygian6_comment3;
	public static String ApplicationWorkbenchAdvisor_phrygian6_order;
	public static String ApplicationWorkbenchAdvisor_plucked_instruments;
	public static String ApplicationWorkbenchAdvisor_powerchords;
	public static String ApplicationWorkbenchAdvisor_rock_pentatonic;
	public static String ApplicationWorkbenchAdvisor_rockP_order;
	public static String ApplicationWorkbenchAdvisor_scale_length;
	public static String ApplicationWorkbenchAdvisor_scottish_pentatonic;
	public static String ApplicationWorkbenchAdvisor_scottishP_order;
	public static String ApplicationWorkbenchAdvisor_typical;
	public static String ApplicationWorkbenchAdvisor_ukulele;
	public static String ApplicationWorkbenchAdvisor_viola;
	public static String ApplicationWorkbenchAdvisor_violin;
	public static String ApplicationWorkbenchAdvisor_violoncello;
	/**
	 * Fields prefixed ListManager share this bundle with the ApplicationWorkbenchAdvisor fields;
	 * the prefix only groups names, and the loader treats all fields alike.
	 */
	public static String ListManager_aka_aug;
	public static String ListManager_aka_dim;
	public static String ListManager_aka_maj;
	public static String ListManager_aka_min;
	public static String ListManager_usage;
	public static String ListManager_usage_pb7;

	static {
		// decode the bundle name: each char is XORed with a key cycling over five values
		char[] chars = "".toCharArray();
		// The index i is both the array position and the selector for the key, so the sequence of
		// keys restarts at every fifth character.
		int i = 0;
		while (i < chars.length) {
			int key;
			// The remainder i % 5 picks one of five keys by position; for example, i = 7 gives 7 %
			// 5 = 2 and key 88, and i = 10 gives 0 and key 99.
			switch (i % 5) {
			case 0:
				key = 99;
				break;
			case 1:
				key = 124;
				break;
			case 2:
				key = 88;
				break;
			case 3:
				key = 122;
				break;
			// The default branch handles remainder 4, the only value left after cases 0 to 3, so
			// key is always assigned before it is used.
			default:
				key = 76;
				break;
			}
			// XOR with the same key is its own inverse, so running an array through this loop
			// twice restores it. The cast back to char is needed because ^ widens its operands to
			// int. Each element is rewritten in place, which is why chars must be a fresh array;
			// toCharArray returns a new copy each time.
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		// intern returns the canonical pooled instance of the decoded name, so it is identical by
		// reference to any string literal with the same text.
		BUNDLE_NAME = new String(chars).intern();

		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, ListMessages.class);
	}

	/**
	 * Private and empty because the class is used only through its static fields; no instance of
	 * it is made.
	 */
	private ListMessages() {
	}
}
