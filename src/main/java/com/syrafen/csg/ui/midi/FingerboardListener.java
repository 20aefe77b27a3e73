package com.syrafen.csg.ui.midi;

import com.syrafen.csg.core.model.FingerboardPosition;
import com.syrafen.csg.core.model.Note;

/**
 * Told by the {@link FretboardPlayer} which notes sound while a sequence plays.
 */
public interface FingerboardListener {

	/**
	 * A note starts (on) or stops sounding.
	 * @param position where the note is played, null if it has no position
	 */
	void onNoteSelected(boolean on, Note note, FingerboardPosition position);

	/** The playback has ended or was stopped. */
	void onReset();
}
