/*
 * Plays the listener's note when its figure is pressed with mouse button 1, with velocity read
 * from the preference store once at construction and duration and program read again on every
 * press. getPositions is the hook that subclasses override to send positions along with the note.
 * A non-null result also sets the last playNotes argument to true.
 */
package com.syrafen.csg.ui.fretboard;

import com.syrafen.csg.core.model.Note;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.midi.FretboardPlayer;

import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.jface.preference.IPreferenceStore;

/**

A listener that plays the associated note
 */

public class NoteMouseListener implements MouseListener {

	private Note note;
	private IPreferenceStore preferences;
	private int velocity;

	/** Strings decoded once when the class is loaded. */
	private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode("") };

	/**
	 * Each character is XORed with one of five fixed keys, chosen by its index modulo 5, and the
	 * result is interned so equal keys share one instance.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 69;
				break;
			case 1:
				key = 79;
				break;
			case 2:
				key = 34;
				break;
			case 3:
				key = 33;
				break;
			default:
				key = 29;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public NoteMouseListener(Note note) {
		this.note = note;
		this.preferences = Activator.getDefault().getPreferenceStore();
		// Velocity is cached here, so a later preference change reaches only listeners created
		// after it.
		velocity = preferences.getInt(STRINGS[3]);
	}

	public void mouseDoubleClicked(MouseEvent me) {}

	public void mousePressed(MouseEvent me) {

		// Only button 1 plays; other buttons are ignored.
		if (me.button == 1) {
			int noteDuration = preferences.getInt(STRINGS[0]);
			int program = preferences.getInt(STRINGS[1]);
			// With a null note nothing plays until setNote supplies one.
			if (note != null) {
				FretboardPlayer.getInstance().playNotes(
					Collections.singletonList(note),
					getPositions(),
					null,
					program,
					noteDuration,
					0,
					STRINGS[2],
					velocity,
					getPositions() != null);
			}
		}

	}

	public void mouseReleased(MouseEvent me) {}

	/** The positions played with the note (sent to the views as note events), or null. */
	protected List getPositions() {
		return null;
	}

	public void setNote(Note note) {
		this.note = note;
	}

}
