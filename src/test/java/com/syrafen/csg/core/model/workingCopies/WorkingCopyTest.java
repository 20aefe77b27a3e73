/*
 * Checks that working copies buffer edits of a chord or instrument until save, refuse a name
 * already used in the list, and are shared per element by the manager until disposed as often as
 * they were fetched. A listener on the copy records each change as a value and property pair. The
 * lists are singletons, so the chord test clears its list and the instrument test removes the
 * instrument it added.
 */
package com.syrafen.csg.core.model.workingCopies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.syrafen.csg.core.model.Chord;
import com.syrafen.csg.core.model.Factory;
import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.sets.Category;
import com.syrafen.csg.core.model.sets.ChordList;
import com.syrafen.csg.core.model.sets.InstrumentList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class WorkingCopyTest {

	@Test
	public void savesChangesAndRefusesADuplicateName() {
		ChordList list = ChordList.getInstance();
		list.clear();
		Category root = list.getRootCategory();
		Chord maj7 = new Chord("maj7");
		Chord m7 = new Chord("m7");
		list.addElement(maj7, root);
		list.addElement(m7, root);
		WorkingCopyManager manager = WorkingCopyManager.getInstance();
		// The last argument is false for an element already in the list; the instrument test
		// passes true for a new one, which starts dirty.
		IntervalContainerWorkingCopy copy = (IntervalContainerWorkingCopy) manager.getWorkingCopy(m7, root, false);
		final List events = new ArrayList();
		copy.addListener(new IWorkingCopyChangeListener() {
			public void notifyChange(Object newValue, Object property) {
				events.add(Arrays.asList(newValue, property));
			}
		});

		// A rename first reports the new name, then the dirty flag turning true.
		copy.setName("maj7");
		assertEquals(Arrays.asList(Arrays.asList("maj7", WorkingCopy.PROP_NAME_CHANGED),
				Arrays.asList(Boolean.TRUE, WorkingCopy.PROP_DIRTY_STATE_CHANGED)), events);
		// The name is taken by another chord, so saving it fails and the element keeps m7.
		assertFalse(copy.saveName());
		assertEquals("m7", m7.getName());

		copy.setAlsoKnownAsString("min7, -7", false);
		copy.setName("min7", true);
		// After renaming to min7, that name no longer appears among the other names, leaving -7.
		assertEquals("-7", copy.getAlsoKnownAsString());
		copy.addInterval(Factory.getInstance().getInterval(3), "");
		// The added interval stays in the copy until save.
		assertEquals(1, m7.getIntervals().size());
		copy.save();
		assertEquals("min7", m7.getName());
		assertEquals(Arrays.asList("-7"), m7.getAlsoKnownAsNamesList());
		assertTrue(m7.getIntervals().contains(Factory.getInstance().getInterval(3)));
		assertFalse(copy.isDirty());

		// shared until the last user disposes it
		assertSame(copy, manager.getWorkingCopy(m7, root, false));
		// The copy was fetched twice, so two disposes release it and the next fetch yields a new
		// one, which the third dispose releases.
		manager.disposeWorkingCopy(m7);
		manager.disposeWorkingCopy(m7);
		assertNotSame(copy, manager.getWorkingCopy(m7, root, false));
		manager.disposeWorkingCopy(m7);
		list.clear();
	}

	@Test
	public void savingANewInstrumentAddsItToItsCategory() {
		InstrumentList list = InstrumentList.getInstance();
		Instrument instrument = new Instrument();
		instrument.setName("new instrument");
		InstrumentWorkingCopy copy = (InstrumentWorkingCopy) WorkingCopyManager.getInstance().getWorkingCopy(
				instrument, list.getRootCategory(), true);
		assertTrue(copy.isDirty());
		copy.setStringCount(3);
		copy.setNoteOfEmptyString(Factory.getInstance().getNote(4, 4), 1);
		copy.setFretCount(12);
		// The element still has 2 strings; the change lives only in the copy until save.
		assertEquals(2, instrument.getStringCount());
		assertFalse(copy.isValidNoteOfEmptyString(Factory.getInstance().getNote(0, 8)));
		copy.save();
		WorkingCopyManager.getInstance().disposeWorkingCopy(instrument);
		// Saving a new element adds it to the category given when the copy was fetched.
		assertSame(instrument, list.getElement("new instrument"));
		assertEquals(Factory.getInstance().getNote(4, 4), instrument.getNoteOfEmptyString(1));
		// String 3 was never set on the copy, yet after save it holds C4.
		assertEquals(Factory.getInstance().getNote(0, 4), instrument.getNoteOfEmptyString(3));
		list.removeElement(instrument);
	}
}
