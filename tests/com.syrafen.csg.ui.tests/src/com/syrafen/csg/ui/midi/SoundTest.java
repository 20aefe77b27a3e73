/*
 * Plays a C major grip through PlaySoundAction while registered as a player listener, and collects
 * each note reported as switched on. The collected set must equal the five notes of the grip's
 * strings that are played. Events are dispatched for up to ten seconds until five distinct notes
 * have arrived. The test removes itself as a listener in finally so that later playback does not
 * feed its set.
 */
package com.syrafen.csg.ui.midi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrafen.csg.core.model.Chord;
import com.syrafen.csg.core.model.Factory;
import com.syrafen.csg.core.model.FingerboardPosition;
import com.syrafen.csg.core.model.Griptable;
import com.syrafen.csg.core.model.Note;
import com.syrafen.csg.core.model.listeners.IChangeListener;
import com.syrafen.csg.ui.actions2.PlaySoundAction;
import com.syrafen.csg.ui.tests.UI;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.Test;

/**
 * Listens to the player like the fretboard and keyboard views do: the player tells its listeners each note the
 * sequencer sends to the synthesizer (removeListener takes a change listener, as those views are).
 */
public class SoundTest implements FingerboardListener, IChangeListener {

	/**
	 * A synchronized set, because notes may be reported from another thread; a note heard twice
	 * counts once.
	 */
	private final Set sounding = Collections.synchronizedSet(new HashSet());

	public void onNoteSelected(boolean on, Note note, FingerboardPosition position) {
		// Only note-on reports are kept; note-off and the unused position are ignored.
		if (on)
			sounding.add(note);
	}

	/**
	 * Empty; the test needs no reset handling and no change notifications, only the interfaces.
	 */
	public void onReset() {
	}

	public void notifyChange(Object source, Object parentOrOldValue, Object property) {
	}

	@Test
	public void playSoundSendsTheSelectedGripToTheSynthesizer() {
		UI.standardGuitar();
		Griptable grip = new Griptable(new Chord());
		// Index 0 is the first string, and -1 on the sixth string is the muted x.
		byte[] frets = { 0, 1, 0, 2, 3, -1 }; // C major x-3-2-0-1-0, the first string first
		for (int string = 0; string < frets.length; string++)
			grip.setValue(frets[string], string);
		PlaySoundAction play = (PlaySoundAction) UI.action(PlaySoundAction.class);
		// The grip is passed as the selection directly, which must enable the action.
		play.selectionChanged(null, new StructuredSelection(grip));
		assertTrue(play.isEnabled());
		FretboardPlayer.getInstance().addListener(this);
		try {
			play.run();
			// The loop stops after five distinct notes or ten seconds, whichever comes first.
			for (long end = System.currentTimeMillis() + 10000; sounding.size() < 5 && System.currentTimeMillis() < end;)
				UI.flush();
		} finally {
			FretboardPlayer.getInstance().removeListener(this);
		}
		Factory notes = Factory.getInstance();
		// The expected notes are three in octave 3 and two in octave 4.
		assertEquals(new HashSet(Arrays.asList(new Note[] { notes.getNote(0, 3), notes.getNote(4, 3), notes.getNote(7, 3),
				notes.getNote(0, 4), notes.getNote(4, 4) })), sounding);
	}
}
