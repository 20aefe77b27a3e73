/*
 * NLS message holder: the static block fills the four public string fields from the bundle named
 * by BUNDLE_NAME, matching each field name to a key, and the private constructor blocks
 * instantiation.
 */
package com.syrafen.csg.ui.fretboard;

import org.eclipse.osgi.util.NLS;

public class FigureMessages extends NLS {

	private static final String BUNDLE_NAME = ""; //$NON-NLS-1$

	public static String FretboardNotesLayer_draw_input_ui_job;
	public static String FretboardNotesLayer_play_note_ui_job;
	public static String KeyboardNotesLayer_draw_input_ui_job;
	public static String KeyboardNotesLayer_play_note_ui_job;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, FigureMessages.class);
	}

	private FigureMessages() {
	}
}
