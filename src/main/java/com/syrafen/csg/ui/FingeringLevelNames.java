package com.syrafen.csg.ui;

/**
 * Name tables of the UI: fingering levels, roman fret numbers, clefs and General MIDI instruments.
 */
public final class FingeringLevelNames {

	/** Fingering level names, index = fingering level 0..4. */
	public static final String[] levelNames = { ConstantMessages.Constants_level_easy,
			ConstantMessages.Constants_level_medium, ConstantMessages.Constants_level_hard,
			ConstantMessages.Constants_level_very_hard, ConstantMessages.Constants_level_hell };

	/** Roman fret numbers, index = fret (0 has none); two digits as the fret count field allows. */
	public static final String[] romanNumerals = new String[100];

	/** Clef names, index = instrument clef: none, G clefs, C clefs, F clefs, each from high to low. */
	public static final String[] clefNames = { ConstantMessages.Constants_common_none,
			ConstantMessages.Constants_clef_g_2_octaves_higher, ConstantMessages.Constants_clef_g_1_octave_higher,
			ConstantMessages.Constants_clef_g_chiavette, ConstantMessages.Constants_clef_g_standard,
			ConstantMessages.Constants_clef_g_1_octave_deeper, ConstantMessages.Constants_clef_c_sopran,
			ConstantMessages.Constants_clef_c_mezzosopran, ConstantMessages.Constants_clef_c_alt,
			ConstantMessages.Constants_clef_c_tenor, ConstantMessages.Constants_clef_c_bariton,
			ConstantMessages.Constants_clef_f_chiavette, ConstantMessages.Constants_clef_f_standard,
			ConstantMessages.Constants_clef_f_1_octave_deeper };

	/** General MIDI instrument names, parallel to {@link #midiNumbers}. */
	public static final String[] midiNames = { ConstantMessages.Constants_instrument_acoustic_grand_piano,
			ConstantMessages.Constants_instrument_bright_acoustic_piano,
			ConstantMessages.Constants_instrument_electric_grand_piano,
			ConstantMessages.Constants_instrument_honky_tonk_piano, ConstantMessages.Constants_instrument_electric_piano_1,
			ConstantMessages.Constants_instrument_electric_piano_2, ConstantMessages.Constants_instrument_harpsichord,
			ConstantMessages.Constants_instrument_clavichord, ConstantMessages.Constants_instrument_organ,
			ConstantMessages.Constants_instrument_percussive_organ, ConstantMessages.Constants_instrument_rock_organ,
			ConstantMessages.Constants_instrument_church_organ, ConstantMessages.Constants_instrument_reed_organ,
			ConstantMessages.Constants_instrument_acoustic_guitar_nylon,
			ConstantMessages.Constants_instrument_acoustic_giutar_steel,
			ConstantMessages.Constants_instrument_electric_guitar_jazz,
			ConstantMessages.Constants_instrument_electric_guitar_clean,
			ConstantMessages.Constants_instrument_electric_guitar_muted,
			ConstantMessages.Constants_instrument_overdriven_guitar,
			ConstantMessages.Constants_instrument_distortion_guitar,
			ConstantMessages.Constants_instrument_guitar_harmonics, ConstantMessages.Constants_instrument_acoustic_bass,
			ConstantMessages.Constants_instrument_electric_bass_finger,
			ConstantMessages.Constants_instrument_electric_bass_pick, ConstantMessages.Constants_instrument_fretless_bass,
			ConstantMessages.Constants_instrument_slap_bass_1, ConstantMessages.Constants_instrument_slap_bass_2,
			ConstantMessages.Constants_instrument_synth_bass_1, ConstantMessages.Constants_instrument_synth_bass_2,
			ConstantMessages.Constants_instrument_violin, ConstantMessages.Constants_instrument_viola,
			ConstantMessages.Constants_instrument_cello, ConstantMessages.Constants_instrument_contrabass,
			ConstantMessages.Constants_instrument_pizzicato_strings, ConstantMessages.Constants_instrument_sitar,
			ConstantMessages.Constants_instrument_banjo, ConstantMessages.Constants_instrument_shamisen,
			ConstantMessages.Constants_instrument_koto };

	/** General MIDI program numbers (0-based) of {@link #midiNames}. */
	public static final int[] midiNumbers = { 0, 1, 2, 3, 4, 5, 6, 7, 16, 17, 18, 19, 20, 24, 25, 26, 27, 28, 29, 30,
			31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 45, 104, 105, 106, 107 };

	/** MIDI programs of the sound combos of the sound preferences (items = {@link #midiNames}). */
	public static final int[] soundValues = midiNumbers;

	public static final int[] alternateSoundValues = midiNumbers;

	static {
		String[] tens = { "", "X", "XX", "XXX", "XL", "L", "LX", "LXX", "LXXX", "XC" };
		String[] ones = { "", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX" };
		for (int i = 0; i < romanNumerals.length; i++) {
			romanNumerals[i] = tens[i / 10] + ones[i % 10];
		}
	}

	private FingeringLevelNames() {
	}
}
