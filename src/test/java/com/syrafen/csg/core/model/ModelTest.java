/*
 * Exercises the core model on a 650 scale-length standard guitar built anew before each test: note
 * and interval arithmetic and naming, the note at a string and fret with and without capo, and the
 * analysis of a griptable and its fingering. String indexes run from 0 for the high E to 5 for the
 * low E. The grip helper turns a low-to-high fret list into those indexes, so grips read as in a
 * chord chart.
 */
package com.syrafen.csg.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syrafen.csg.core.util.NamesUtil;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;

public class ModelTest {

	private final Factory f = Factory.getInstance();
	private Instrument guitar;

	/**
	 * Rebuilt per test because the capo test changes the guitar and standardTuned also makes it
	 * the list's current instrument.
	 */
	@Before
	public void standardGuitar() {
		guitar = Guitars.standardTuned();
		// Scale length feeds getGripDistance in the C major test.
		guitar.setScaleLength(650);
	}

	/**
	 * Index i of the list goes to string 5-i, so the first value lands on the low E; -1 marks a
	 * damped string, e.g. grip(major, -1, 3, 2, 0, 1, 0) is x-3-2-0-1-0.
	 */
	private Griptable grip(Chord chord, int... fretsFromLowString) {
		Griptable grip = new Griptable(chord);
		for (int i = 0; i < fretsFromLowString.length; i++)
			grip.setValue((byte) fretsFromLowString[i], 5 - i);
		return grip;
	}

	@Test
	public void noteAndIntervalArithmeticAcrossTheOctave() {
		Note b3 = f.getNote(11, 3);
		Note c4 = b3.calcNote(f.getInterval(1));
		assertEquals(f.getNoteByIndex(48), c4);
		// (level 4 + 1) * 12 + value 0 gives 60.
		assertEquals(60, (c4.getLevel() + 1) * 12 + c4.getValue());
		assertEquals(f.getInterval(3), f.getNote(9, 3).calcInterval(c4));
		// Value 10 plus 4 halfsteps is 14, which wraps to 2.
		assertEquals(f.getNote(2), f.getNote(10).calcNote(f.getInterval(4)));
		assertEquals(b3, c4.getNextDeeperNote());
		assertNull(f.getNote(0, 8).getNextHigherNote());
		assertFalse(f.isValidNote(1, 8));
		assertTrue(c4.compareTo(b3) > 0);

		assertEquals("b3", f.getInterval(3).getDefaultName());
		// E up to C is 8 halfsteps, named #5.
		assertEquals("#5", f.getNote(4).calcInterval(f.getNote(0)).getDefaultName());
		assertEquals("9", f.getInterval(14).getDefaultName());
		assertEquals(2, NamesUtil.getIntervalNameOctaveNumber(f.getInterval(2), "9"));
		assertEquals(1, NamesUtil.getIntervalNameOctaveNumber(f.getInterval(3), "b3"));

		assertEquals("A#/Bb", f.getNote(10).getRelativeName());
		assertEquals("C#4/Db4", f.getNote(1, 4).getAbsoluteName());
		// The name setters are static, so the names are set back before the test ends.
		NamesUtil.setHName("H");
		NamesUtil.setBName("B");
		assertEquals("A#/B", f.getNote(10).getRelativeName());
		assertEquals(f.getNote(11, 2), f.getNote("H", 2));
		NamesUtil.setHName("");
		NamesUtil.setBName("");
		assertEquals("B", f.getNote(11).getRelativeName_dim());
	}

	@Test
	public void instrumentNoteAtStringAndFret() {
		assertEquals(f.getNote(7, 2), guitar.getNote(new FingerboardPosition(5, 3)));
		// String 0 (E4) at fret 12 is one octave up, E5.
		assertEquals(f.getNote(4, 5), guitar.getNote(new FingerboardPosition(0, 12)));
		assertNull(guitar.getNote(new FingerboardPosition(0, -1)));
		// E4 sits at string 0 fret 0, string 1 (B3) fret 5 and string 2 (G3) fret 9.
		assertEquals(new HashSet(Arrays.asList(new FingerboardPosition(0, 0), new FingerboardPosition(1, 5),
				new FingerboardPosition(2, 9))), guitar.getFingerboardPositions(f.getNote(4, 4), false));
		// By value only, frets 0 to 5 give E at string 0 fret 0, string 1 fret 5, string 3 fret 2
		// and string 5 fret 0: four positions.
		assertEquals(4, guitar.getFingerboardPositions(f.getNote(4), 0, 5, true).size());

		guitar.setCapoFret(2, 1);
		assertEquals(2, guitar.getCapoFret(6));
		assertEquals(2, guitar.getMinFret());
		// Low E2 with the capo at fret 2 sounds F#2.
		assertEquals(f.getNote(6, 2), guitar.getNote(new FingerboardPosition(5, guitar.getCapoFret(6))));
		guitar.setSimpleCapotasto(false);
		assertEquals(0, guitar.getCapoFret(6));
		assertEquals(0, guitar.getMinFret());
	}

	@Test
	public void griptableOfOpenCMajor() {
		Chord major = new Chord("");
		major.addInterval(f.getInterval(4), "");
		major.addInterval(f.getInterval(7), "");
		Griptable c = grip(major, -1, 3, 2, 0, 1, 0);

		// The grip sounds C3, E3, G3, C4 and E4: three values, five notes.
		assertEquals(new HashSet(Arrays.asList(f.getNote(0), f.getNote(4), f.getNote(7))), c.getNotes(true));
		assertEquals(5, c.getNotes(false).size());
		assertEquals(f.getNote(0, 3), c.getBassTone());
		assertEquals(f.getNote(4, 4), c.getLeadTone());
		assertEquals("1", c.getBassIntervalString());
		assertEquals("3", c.getLeadIntervalString());
		assertEquals("x-3-2-0-1-0", c.getFretsString());
		assertEquals(1, c.getMinString());
		assertEquals(5, c.getMaxString());
		assertEquals(3, c.getFretSpan());
		assertEquals(2, c.getEmptyStringsCount());
		assertEquals(1, c.getDampedStringsCount());
		assertTrue(c.hasDoubledTones());
		assertFalse(c.isWithout3rd() || c.isWithout5th());
		assertTrue(grip(major, -1, 3, 2, -1, 1, -1).isWithout5th());
		// Fret 3 lies 650 * (1 - 2^(-3/12)), about 103.4, from the nut.
		assertEquals(650 * (1 - Math.pow(2, -3 / 12.0)), c.getGripDistance(), 1e-9);

		Fingering fingering = c.getFingering(false);
		assertEquals(0, fingering.getLevel());
		assertFalse(fingering.hasBarre());
		assertEquals(Byte.valueOf((byte) 3), fingering.getFingerNumber(new FingerboardPosition(4, 3)));
		assertEquals(Byte.valueOf((byte) 1), fingering.getFingerNumber(new FingerboardPosition(1, 1)));
		assertNull(fingering.getFingerNumber(new FingerboardPosition(0, 0)));

		Fingering barreF = grip(major, 1, 3, 3, 2, 1, 1).getFingering(false);
		assertTrue(barreF.hasBarre());
		// Finger 1 holds fret 1 on strings 0, 1 and 5, three positions.
		assertEquals(3, barreF.getFretboardPositions((byte) 1).size());
		assertEquals(Byte.valueOf((byte) 4), barreF.getFingerNumber(new FingerboardPosition(3, 3)));
	}
}
