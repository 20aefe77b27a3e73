/*
 * Tests the scale-block engine on a standard-tuned guitar with the fundamental tone set to note 0.
 * Before each test, an Activator subclass is built whose getPreferenceStore returns the test's own
 * store. The test then builds a C major scale and resets the shared engine. The first two tests
 * choose the block kind through preference values, then move the block and check where it starts.
 * The third sets capo frets on the current instrument and checks that the fingering model offers a
 * grip that uses the capo fret.
 */
package com.syrafen.csg.ui.fretboard2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.syrafen.csg.core.model.Chord;
import com.syrafen.csg.core.model.Factory;
import com.syrafen.csg.core.model.FingerboardPosition;
import com.syrafen.csg.core.model.FretScaleBlock;
import com.syrafen.csg.core.model.Griptable;
import com.syrafen.csg.core.model.Guitars;
import com.syrafen.csg.core.model.OctaveScaleBlock;
import com.syrafen.csg.core.model.Scale;
import com.syrafen.csg.core.model.sets.ChordList;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.core.model.sets.ScaleList;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.preferencePages.ScaleBlockPreferencePage;

import java.util.Iterator;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.junit.Before;
import org.junit.Test;

public class ScaleBlocksTest {

	private final Factory f = Factory.getInstance();
	private final PreferenceStore store = new PreferenceStore();
	/**
	 * The engine is a singleton shared by all tests, which is why the setup resets it.
	 */
	private final ScaleBlocks engine = ScaleBlocks.getInstance();
	private Scale cMajor;

	@Before
	public void guitarInCMajor() {
		// The instance is not kept; it is built only for its override, so that preferences read
		// through it come from this test's store.
		new Activator() {
			public IPreferenceStore getPreferenceStore() {
				return store;
			}
		};
		Guitars.standardTuned();
		ScaleList.getInstance().setCurrentFundamentalTone(f.getNote(0));
		cMajor = new Scale();
		// Half steps 0, 2, 4, 5, 7, 9, 11 above the fundamental tone give the seven tones of the
		// major scale.
		for (int halfsteps : new int[] { 0, 2, 4, 5, 7, 9, 11 })
			cMajor.addInterval(f.getInterval(halfsteps), "");
		// Without this reset, a block that an earlier test moved along the neck would be returned
		// again with its old start fret.
		engine.reset();
	}

	@Test
	public void threeFretBlocksMoveAlongTheNeckUpToItsEnds() {
		// Writes 3 under the key at index 6; the test name ties that value to three-fret blocks,
		// and the cast below expects a FretScaleBlock.
		store.setValue(ScaleBlockPreferencePage.keys[6], 3);
		FretScaleBlock block = (FretScaleBlock) engine.getScaleBlock(cMajor);
		assertEquals(1, block.getStartFret());
		// The window starting at fret 1 holds 11 scale positions, among them string 5 at fret 1.
		assertEquals(11, block.getFretboardPositions().size());
		assertTrue(block.getFretboardPositions().contains(new FingerboardPosition(5, 1)));
		assertTrue(block.isValid());

		// Moving right shifts this same block object from fret 1 to 2, so getScaleBlock returns it
		// again, and position (5, 1) falls out of the window.
		assertTrue(engine.move(block, ScaleBlocks.RIGHT));
		assertSame(block, engine.getScaleBlock(cMajor));
		assertEquals(2, block.getStartFret());
		assertFalse(block.getFretboardPositions().contains(new FingerboardPosition(5, 1)));
		assertTrue(engine.move(block, ScaleBlocks.LEFT));
		// Once back at fret 1, a further left move and an up move both return false and leave the
		// start fret at 1.
		assertFalse(engine.move(block, ScaleBlocks.LEFT));
		assertFalse(engine.move(block, ScaleBlocks.UP));
		assertEquals(1, block.getStartFret());

		// Ten horizontal steps from fret 1 are expected to end at fret 10, not 11.
		for (int i = 0; i < 10; i++)
			engine.moveBlock(block, ScaleBlocks.HORIZONTAL);
		assertEquals(10, block.getStartFret());
		engine.reset();
		assertEquals(1, ((FretScaleBlock) engine.getScaleBlock(cMajor)).getStartFret());
	}

	@Test
	public void octaveBlocksStartOnTheRootOfTheLowestStringAndStepAcross() {
		// Stores the key string at index 2 under the key at index 5; from then on the engine is
		// expected to hand out an OctaveScaleBlock.
		store.setValue(ScaleBlockPreferencePage.keys[5], ScaleBlockPreferencePage.keys[2]);
		OctaveScaleBlock block = (OctaveScaleBlock) engine.getScaleBlock(cMajor);
		assertEquals(new FingerboardPosition(5, 8), block.getStartFretboardPosition());
		assertTrue(block.isComplete());
		// Eight positions, one more than the scale's seven tones, make a complete block.
		assertEquals(8, block.getFretboardPositions().size());

		// One horizontal step moves the start along the same string, from fret 8 to fret 10.
		engine.moveBlock(block, ScaleBlocks.HORIZONTAL);
		assertEquals(new FingerboardPosition(5, 10), block.getStartFretboardPosition());
		// A vertical step moves the start to string 4 at fret 0; moving down then brings it back
		// to string 5.
		engine.moveBlock(block, ScaleBlocks.VERTICAL);
		assertEquals(new FingerboardPosition(4, 0), block.getStartFretboardPosition());
		assertTrue(engine.move(block, ScaleBlocks.DOWN));
		assertTrue(block.isValid());
		assertEquals(5, block.getStartFretboardPosition().getString());
	}

	@Test
	public void aNoteAtTheCapoFretIsOfferedWithFretsAboveTheFirstWindow() throws Exception {
		store.setValue("", true); // the calculator's rules (one hidden key): open strings with the hand anywhere
		// All six strings get capo fret 2, so fret 2 on string 5 is the capo position the expected
		// grip uses.
		InstrumentList.getInstance().getCurrentInstrument().setCapoFrets(new int[] { 2, 2, 2, 2, 2, 2 });
		Chord chord = new Chord("");
		ChordList.getInstance().getRootCategory().addElement(chord);
		Griptable grip = new Griptable(chord); // F#2 at the capo of the low E string, F3 at fret 8 of the A string
		grip.setValue((byte) 2, 5);
		grip.setValue((byte) 8, 4);
		boolean found = false;
		// Scans every generated grip for one whose frets string reads 2 and 8 on the first two
		// strings with the rest muted.
		for (Iterator i = new FingeringModel(grip, 0, false).generate(new NullProgressMonitor(), 100).iterator(); i.hasNext();)
			found |= ((Griptable) i.next()).getFretsString().equals("2-8-x-x-x-x");
		// The chord is removed before the assertion, so a failed check still leaves the chord list
		// without it.
		ChordList.getInstance().removeElement(chord);
		assertTrue(found);
	}
}
