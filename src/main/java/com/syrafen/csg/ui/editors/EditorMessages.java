/*
 * Supplies the localized text for the chord, scale, instrument and interval-container editors as
 * public static string fields that Eclipse NLS fills from a properties bundle when the class is
 * first loaded. Callers read the fields directly and never create an instance. Loading the class
 * first computes the bundle name in one static block and then passes that name and this class to
 * NLS in a later static block, which assigns each field whose name matches a key in the bundle.
 */
package com.syrafen.csg.ui.editors;

import org.eclipse.osgi.util.NLS;

public class EditorMessages extends NLS {

	/**
	 * Bundle name for this messages portion.
	 */
	private static final String BUNDLE_NAME;
static {
String bundleNameTmp =  ""
		.intern();
BUNDLE_NAME = bundleNameTmp.intern();
}

	/**
	 * NLS matches these fields to bundle keys by exact name, so renaming a field also requires
	 * renaming its key in the properties file, or the field will not get the bundle's text.
	 */
	public static String ChordEditorInput_new_element_name;
	public static String ScaleEditorInput_new_element_name;
	public static String InstrumentEditorInput_new_element_name;
	public static String InstrumentEditor_absolute;
	public static String InstrumentEditor_absolute_note;
	public static String InstrumentEditor_advanced;
	public static String InstrumentEditor_advanced_capo;
	public static String InstrumentEditor_capotasto;
	public static String InstrumentEditor_deepest;
	public static String InstrumentEditor_default_clef;
	public static String InstrumentEditor_dimensions;
	public static String InstrumentEditor_doubled_string_with_octave_jump;
	public static String InstrumentEditor_doubled_strings;
	public static String InstrumentEditor_error_msg;
	public static String InstrumentEditor_error_title;
	public static String InstrumentEditor_fretless;
	public static String InstrumentEditor_highest;
	public static String InstrumentEditor_instrument;
	public static String InstrumentEditor_instrument_must_have_a_name;
	public static String InstrumentEditor_invalid_input;
	public static String InstrumentEditor_lefty_righty;
	public static String InstrumentEditor_link_with_editor_job;
	public static String InstrumentEditor_miscellaneous;
	public static String InstrumentEditor_number_of_frets;
	public static String InstrumentEditor_number_of_strings;
	public static String InstrumentEditor_octave_jump;
	public static String InstrumentEditor_pitch;
	public static String InstrumentEditor_relative;
	public static String InstrumentEditor_relative_note;
	public static String InstrumentEditor_scale_length;
	public static String InstrumentEditor_simple_capo;
	public static String InstrumentEditor_sounds_like;
	public static String InstrumentEditor_test;
	public static String InstrumentEditor_warning_msg;
	public static String InstrumentEditor_warning_prompt;
	public static String InstrumentEditor_warning_title;
	/**
	 * The key uses a double underscore, and the bundle entry must be spelled the same way.
	 */
	public static String IntervalContainerEditor__must_have_a_name;
	public static String IntervalContainerEditor_must_have_at_least_two_intervals;
	public static String IntervalContainerEditor_also_known_as;
	public static String IntervalContainerEditor_a_chord;
	public static String IntervalContainerEditor_a_scale;
	public static String IntervalContainerEditor_chord;
	public static String IntervalContainerEditor_error_msg;
	public static String IntervalContainerEditor_error_title;
	public static String IntervalContainerEditor_invalid_input;
	public static String IntervalContainerEditor_link_with_editor_job;
	public static String IntervalContainerEditor_message_intervals;
	public static String IntervalContainerEditor_intervals_section;
	public static String IntervalContainerEditor_must_have_a_name_and_at_least_two_intervals;
	public static String IntervalContainerEditor_scale;
	public static String IntervalContainerEditor_this_chord;
	public static String IntervalContainerEditor_this_scale;
	public static String CategorizableEditor_comment;
	public static String CategorizableEditor_message_name;
	public static String CategorizableEditor_name;
	public static String CategorizableEditor_save;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, EditorMessages.class);
	}

	/**
	 * Private so the class is never instantiated, since all of its state lives in static fields.
	 */
	private EditorMessages() {
	}
}
