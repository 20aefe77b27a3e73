/*
 * Plays sequences through the MIDI player, with a per-test preference store installed through an
 * Activator subclass, and checks what the player reports to its listeners. The first test builds a
 * one-string instrument and a three-note scale. It schedules a PlaybackJob over the sequence that
 * the scale-block engine creates, waits for the job, and compares the notes reported on and off
 * with the expected list. It also expects exactly one reset. The second test plays the open
 * strings of a two-string instrument with a capo per string and passes if nothing throws.
 */
package com.syrafen.csg.ui.midi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.syrafen.csg.core.model.Factory;
import com.syrafen.csg.core.model.FingerboardPosition;
import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.Note;
import com.syrafen.csg.core.model.Scale;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.core.model.sets.ScaleList;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.fretboard2.ScaleBlocks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.junit.Test;

/** Needs a MIDI synthesizer; without a sound card run with the ALSA null device. */
public class PlaybackJobTest {

	@Test
	public void playingAScaleReportsEachNoteOnAndOffThenTheEnd() throws Exception {
		final PreferenceStore store = new PreferenceStore();
		store.setValue("", 40); // note duration and delay (ms), velocity: all hidden keys share one value
		new Activator() {
			public IPreferenceStore getPreferenceStore() {
				return store;
			}
		};
		Factory f = Factory.getInstance();
		Instrument guitar = new Instrument();
		guitar.setStringCount(1);
		guitar.setFretCount(12);
		// The single empty string is the lowest note the sequence can start from.
		guitar.setNoteOfEmptyString(f.getNote(4, 2), 1);
		InstrumentList.getInstance().setCurrentInstrument(guitar);
		ScaleList.getInstance().setCurrentFundamentalTone(f.getNote(0));
		Scale triad = new Scale();
		for (int halfsteps : new int[] { 0, 4, 7 })
			triad.addInterval(f.getInterval(halfsteps), "");

		// Synchronized lists, because the listener may be called on a thread other than the test's
		// while the job plays.
		final List on = Collections.synchronizedList(new ArrayList());
		final List off = Collections.synchronizedList(new ArrayList());
		// A one-element array lets the anonymous listener count resets through a final variable.
		final int[] resets = new int[1];
		FretboardPlayer player = FretboardPlayer.getInstance();
		player.addListener(new FingerboardListener() {
			public void onNoteSelected(boolean isOn, Note note, FingerboardPosition position) {
				// Notes from a scale sequence carry no fretboard position.
				assertNull(position);
				(isOn ? on : off).add(note);
			}

			public void onReset() {
				resets[0]++;
			}
		});
		PlaybackJob job = new PlaybackJob(player, ScaleBlocks.getInstance().createSequence(triad));
		job.schedule();
		// join blocks until the job has finished, so both lists are complete before they are
		// compared.
		job.join();

		// C3 E3 G3 C4 from the lowest open string E2 up, played downwards
		List expected = new ArrayList();
		// The indices run from highest to lowest, and both the on list and the off list must show
		// this order exactly.
		for (int index : new int[] { 48, 43, 40, 36 })
			expected.add(f.getNoteByIndex(index));
		assertEquals(expected, on);
		assertEquals(expected, off);
		assertEquals(1, resets[0]);
	}

	@Test
	public void openStringsOfAnInstrumentWithACapoPerStringPlay() throws Exception {
		final PreferenceStore store = new PreferenceStore();
		store.setValue("", 40); // as above
		new Activator() {
			public IPreferenceStore getPreferenceStore() {
				return store;
			}
		};
		Instrument guitar = new Instrument();
		guitar.setStringCount(2);
		guitar.setFretCount(12);
		guitar.setNoteOfEmptyString(Factory.getInstance().getNote(4, 4), 1);
		guitar.setNoteOfEmptyString(Factory.getInstance().getNote(11, 3), 2);
		guitar.setSimpleCapotasto(false);
		// With the simple capo off, each string keeps its own capo fret, 1 and 3.
		guitar.setCapoFrets(new int[] { 1, 3 });
		FretboardPlayer.getInstance().playOpenStrings(guitar); // the instrument editor's test button
		// find(null) returns every job the manager knows; joining each waits until the scheduled
		// playback has finished.
		Job[] jobs = Job.getJobManager().find(null);
		for (int i = 0; i < jobs.length; i++)
			jobs[i].join();
	}
}
