/*
 * Holds the translated texts of the views as public static String fields that the Eclipse NLS
 * mechanism fills from a properties resource bundle when the class is initialized. The views only
 * read these fields; no method here builds or formats a text. Loading happens once, in the static
 * initializer, the first time any field of the class is touched, so every field already has its
 * text when first read. The mapping from bundle to field goes by name alone, so the field list and
 * the keys in the bundle must change together.
 */
package com.syrafen.csg.ui.views;

import org.eclipse.osgi.util.NLS;

/**
 * Extends NLS only to reach its static initializeMessages; the class carries no behaviour of its
 * own.
 */
public class ViewMessages extends NLS {

	/**
	 * Base name of the properties bundle handed to NLS.initializeMessages; NLS tries
	 * locale-specific variants of this name before the base one, so changing it moves the lookup
	 * of every field below.
	 */
	private static final String BUNDLE_NAME = ""; //$NON-NLS-1$

	/**
	 * Each field gets the bundle entry whose key equals the field name exactly, so renaming a
	 * field requires the same rename of its key. NLS assigns by reflection, which is why the
	 * fields stay public, static and not final. A field with no matching key is set to NLS's
	 * missing-message text instead of staying null.
	 */
	public static String AbstractGraphicalCalculationView_clear_input;
	public static String AbstractGraphicalCalculationView_editing_mode;
	public static String AbstractGraphicalCalculationView_editing_mode_active_info;
	public static String AbstractGraphicalCalculationView_editing_mode_inactive_info;
	public static String AbstractGraphicalCalculationView_error_msg_1;
	public static String AbstractGraphicalCalculationView_error_msg_2;
	public static String AbstractGraphicalCalculationView_error_msg_3;
	public static String AbstractGraphicalCalculationView_error_msg_4;
	public static String AbstractGraphicalCalculationView_find_chord;
	public static String AbstractGraphicalCalculationView_find_scale;
	public static String CategoryView_chords;
	public static String CategoryView_elements_in_folder;
	public static String CategoryView_error_msg_1;
	public static String CategoryView_error_msg_2;
	public static String CategoryView_error_msg_3;
	public static String CategoryView_error_msg_4;
	public static String CategoryView_error_title;
	public static String CategoryView_instruments;
	public static String CategoryView_scales;
	public static String ChordGenerationView_choose_chord;
	public static String ChordGenerationView_any;
	public static String ChordGenerationView_bass_tone;
	public static String ChordGenerationView_chord;
	public static String ChordGenerationView_fret_range;
	public static String ChordGenerationView_from;
	public static String ChordGenerationView_fundamental_tone;
	public static String ChordGenerationView_generate;
	public static String ChordGenerationView_generate_job;
	public static String ChordGenerationView_grip_width;
	public static String ChordGenerationView_lead_tone;
	public static String ChordGenerationView_level;
	public static String ChordGenerationView_no_chord;
	public static String ChordGenerationView_no_instrument;
	public static String ChordGenerationView_options;
	public static String ChordGenerationView_string_range;
	public static String ChordGenerationView_to;
	public static String ChordGenerationView_without_1st;
	public static String ChordGenerationView_without_3rd;
	public static String ChordGenerationView_without_5th;
	public static String ChordGenerationView_without_intervals;
	/**
	 * Numbered and abbreviated keys such as these carry their wording only in the bundle; keep
	 * them as they are named here.
	 */
	public static String ChordResultsView_1;
	public static String ChordResultsView_2;
	public static String ChordResultsView_3;
	public static String ChordResultsView_4;
	public static String ChordResultsView_absolute_bass_tone;
	public static String ChordResultsView_absolute_bass_tone_tooltip;
	public static String ChordResultsView_absolute_lead_tone;
	public static String ChordResultsView_absolute_lead_tone_tooltip;
	public static String ChordResultsView_bass_interval;
	public static String ChordResultsView_bass_interval_tooltip;
	public static String ChordResultsView_check_all;
	public static String ChordResultsView_chord;
	public static String ChordResultsView_doubled_tones;
	public static String ChordResultsView_ds;
	public static String ChordResultsView_dt;
	public static String ChordResultsView_es;
	public static String ChordResultsView_fret_span;
	public static String ChordResultsView_frets;
	public static String ChordResultsView_fsp;
	public static String ChordResultsView_grip_width;
	public static String ChordResultsView_gw;
	public static String ChordResultsView_information_prompt;
	public static String ChordResultsView_information_title;
	public static String ChordResultsView_intervals;
	public static String ChordResultsView_lead_interval;
	public static String ChordResultsView_lead_interval_tooltip;
	public static String ChordResultsView_level;
	public static String ChordResultsView_max;
	public static String ChordResultsView_max_s;
	public static String ChordResultsView_maximal_string;
	public static String ChordResultsView_maximum_fret;
	public static String ChordResultsView_min;
	public static String ChordResultsView_min_s;
	public static String ChordResultsView_minimal_fret;
	public static String ChordResultsView_minimal_string;
	public static String ChordResultsView_no;
	public static String ChordResultsView_notes;
	public static String ChordResultsView_number_of_damped_strings;
	public static String ChordResultsView_number_of_empty_strings;
	public static String ChordResultsView_relative_bass_tone;
	public static String ChordResultsView_relative_bass_tone_tooltip;
	public static String ChordResultsView_relative_lead_tone;
	public static String ChordResultsView_relative_lead_tone_tooltip;
	public static String ChordResultsView_select_your_favorites;
	public static String ChordResultsView_ssp;
	public static String ChordResultsView_string_span;
	public static String ChordResultsView_uncheck_all;
	public static String ChordResultsView_without_1st;
	public static String ChordResultsView_without_3rd;
	public static String ChordResultsView_without_5th;
	/**
	 * These short keys are separate from the longer without-interval keys above, so each one needs
	 * its own bundle entry.
	 */
	public static String ChordResultsView_wo_1;
	public static String ChordResultsView_wo_3;
	public static String ChordResultsView_wo_5;
	public static String ChordResultsView_yes;
	public static String FretboardView_scale_block_navigation_info;
	public static String InstrumentsView_active;
	public static String NotesView_lock_sign_mode;
	public static String ScaleResultsView_coverage;
	public static String ScaleResultsView_coverage_in_percent;
	public static String ScaleResultsView_ft;
	public static String ScaleResultsView_fundamental_tone;
	public static String ScaleResultsView_intervals;
	public static String ScaleResultsView_no;
	public static String ScaleResultsView_notes;
	public static String ScaleResultsView_reference_intervals;
	public static String ScaleResultsView_reference_notes;
	public static String ScaleResultsView_scale;
	public static String ScaleResultsView_yes;
	public static String ScalesView_fundamental_tone;
	public static String TabView_add_column;
	public static String TabView_remove_column;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, ViewMessages.class);
	}

	/**
	 * No instances are made; the texts are read only through the class, and reading any one of
	 * them first triggers the bundle load.
	 */
	private ViewMessages() {
	}
}
