/*
 * Checks the griptable calculator by growing grips of C major string by string on a standard-tuned
 * guitar and asserting which fret strings survive under different calculator settings. build
 * feeds, for each string, the allowed frets into buildUpGriptables and keeps the returned set,
 * while contains looks grips up by their fret string. Fret strings read from the low string to the
 * high one, with x for a damped string.
 */
package com.syrafen.csg.core.calculation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syrafen.csg.core.model.Chord;
import com.syrafen.csg.core.model.Factory;
import com.syrafen.csg.core.model.FingerboardPosition;
import com.syrafen.csg.core.model.Griptable;
import com.syrafen.csg.core.model.Guitars;
import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.Note;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Test;

public class CalculatorTest {

	private static final Factory F = Factory.getInstance();

	/** Builds the grips of C major on frets 0..5, -1 allowed on every string */
	private static Collection build(Chord chord, ICalculator calculator) {
		// The guitar is also made the current instrument, which the calculator may read.
		Instrument guitar = Guitars.standardTuned();
		// Starts from a single griptable of the chord; after each string the set is replaced by
		// the calculator's result, so string s is added only once strings 0 to s-1 are in place.
		Set grips = new HashSet(Arrays.asList(new Griptable(chord)));
		for (int s = 0; s < 6; s++) {
			// A damped string (-1) is always allowed; frets 0 to 5 are added only where the note's
			// value is a chord value, e.g. for the open E4 string with values C, E and G that
			// keeps frets 0 and 3.
			Set choices = new HashSet(Arrays.asList(Byte.valueOf((byte) -1)));
			for (int fret = 0; fret <= 5; fret++) {
				Note note = guitar.getNote(new FingerboardPosition(s, fret));
				if (chord.getNoteValues(new ArrayList()).contains(note.getValue()))
					choices.add(Byte.valueOf((byte) fret));
			}
			grips = (Set) calculator.buildUpGriptables(grips, choices, s, new NullProgressMonitor());
		}
		return grips;
	}

	private static boolean contains(Collection grips, String frets) {
		for (Iterator i = grips.iterator(); i.hasNext();)
			if (((Griptable) i.next()).getFretsString().equals(frets))
				return true;
		return false;
	}

	@Test
	public void buildsTheGripsOfCMajorAndPrunesByTheRules() {
		Chord major = new Chord("");
		major.addInterval(F.getInterval(4), "");
		major.addInterval(F.getInterval(7), "");

		// With all four flags off and both limits zero, full grips and partial ones both come
		// through.
		Collection grips = build(major, CalculatorFactory.getCalculator(false, false, false, false, 0, 0));
		assertTrue(contains(grips, "x-3-2-0-1-0"));
		assertTrue(contains(grips, "x-x-x-0-1-0"));
		assertFalse(contains(grips, "x-x-5-x-1-x")); // five frets
		for (Iterator i = grips.iterator(); i.hasNext();) {
			Griptable grip = (Griptable) i.next();
			// Every grip from this setting spans at most four frets and sounds one note on each
			// undamped string.
			assertTrue(grip.getFretSpan() <= 4);
			assertTrue(grip.getNotes(false).size() == 6 - grip.getDampedStringsCount());
		}
		// B string fret 5 doubles the open E string; open strings with the hand up to fret 5 only as cliches
		assertTrue(contains(build(major, CalculatorFactory.getCalculator(true, true, false, false, 0, 0)), "x-3-x-0-5-0"));
		// The grip appears only when the first two flags are both true; either one alone drops it.
		assertFalse(contains(build(major, CalculatorFactory.getCalculator(true, false, false, false, 0, 0)), "x-3-x-0-5-0"));
		assertFalse(contains(build(major, CalculatorFactory.getCalculator(false, true, false, false, 0, 0)), "x-3-x-0-5-0"));

		// side by side strings, at most three notes, at most one chord tone left out
		grips = build(major, CalculatorFactory.getCalculator(false, false, true, true, 1, 3));
		assertTrue(contains(grips, "x-x-x-0-1-0"));
		// The full grip uses five strings, more than three, so it is dropped.
		assertFalse(contains(grips, "x-3-2-0-1-0"));
		// Here strings are not side by side: a damped string lies between the two sounding ones.
		assertFalse(contains(grips, "x-3-x-0-x-x"));
		// A lone open E leaves out two chord tones, C and G, more than the one allowed.
		assertFalse(contains(grips, "x-x-x-x-x-0"));
		for (Iterator i = grips.iterator(); i.hasNext();) {
			Griptable grip = (Griptable) i.next();
			// A string span equal to the count of sounding strings means no damped string lies
			// inside the grip.
			assertTrue(grip.getStringSpan() == 6 - grip.getDampedStringsCount() && grip.getStringSpan() <= 3);
		}
	}
}
