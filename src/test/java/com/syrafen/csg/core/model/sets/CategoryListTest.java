/*
 * Checks that the chord and instrument list singletons report add, move, duplicate and remove as
 * (source, parent, property) events, that a filter can mute them, and that removing the current
 * instrument leaves none current. Because the lists are shared singletons, each test detaches its
 * listener in finally, and the chord test also clears the list before and after itself.
 */
package com.syrafen.csg.core.model.sets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.syrafen.csg.core.model.Chord;
import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.listeners.IChangeListener;
import com.syrafen.csg.core.model.listeners.IChangeListenerFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CategoryListTest {

	/**
	 * Each notification is stored as a three-item list so it compares by equals in
	 * assertLastEvent.
	 */
	private final List events = new ArrayList();

	private final IChangeListener listener = new IChangeListener() {
		public void notifyChange(Object source, Object parent, Object property) {
			events.add(Arrays.asList(source, parent, property));
		}
	};

	private void assertLastEvent(Object source, Object parent, Object property) {
		assertEquals(Arrays.asList(source, parent, property), events.get(events.size() - 1));
	}

	@Test
	public void addMoveDuplicateRemoveFireEvents() {
		ChordList list = ChordList.getInstance();
		// Cleared first because the singleton may still hold elements from other tests.
		list.clear();
		list.addChangeListener(listener);
		try {
			Category root = list.getRootCategory();
			Category major = new Category("major");
			Category sub = new Category("sub");
			list.addCategory(major, root);
			list.addCategory(sub, major);
			Chord chord = new Chord("maj7");
			list.addElement(chord, sub);
			assertLastEvent(chord, sub, CategoryList.PROP_ADDED);
			assertEquals("major/sub/", root.getRelativePathName(chord));
			assertEquals(Arrays.asList(major, sub, chord), root.getCategoryPath(chord, true));
			assertSame(chord, root.getFirstElement());

			list.moveElement(chord, root);
			assertLastEvent(chord, root, CategoryList.PROP_MOVED);
			assertSame(root, root.getCategory(chord));
			assertTrue(sub.isEmpty());

			// The copy lands in the same category as the original under a new name, so looking up
			// the old name still finds the original.
			Chord copy = (Chord) list.duplicateElement(chord);
			assertLastEvent(copy, root, CategoryList.PROP_ADDED);
			assertNotSame(chord, copy);
			assertEquals(chord.getIntervals(), copy.getIntervals());
			assertTrue(!copy.getName().equals(chord.getName()));
			assertSame(chord, list.getElement("maj7"));

			// Removing major also takes sub with it, leaving root without categories.
			list.removeCategory(major);
			assertLastEvent(major, root, CategoryList.PROP_REMOVED);
			assertTrue(root.getAllCategories().isEmpty());

			// a filter that passes nobody mutes the list
			IChangeListenerFilter filter = new IChangeListenerFilter() {
				public boolean passFilter(IChangeListener l) {
					return false;
				}
			};
			// Counting before and after shows that the removal fired no event while the filter
			// rejected every listener.
			int count = events.size();
			list.addChangeListenerFilter(filter);
			list.removeElement(copy);
			assertEquals(count, events.size());
			list.removeChangeListenerFilter(filter);
			// The copy is gone even though no event was reported.
			assertEquals(Arrays.asList(chord), root.getAllElements());
		} finally {
			list.removeChangeListener(listener);
			list.clear();
		}
	}

	@Test
	public void removingTheCurrentInstrumentLeavesNoneCurrent() {
		InstrumentList list = InstrumentList.getInstance();
		Instrument guitar = new Instrument();
		list.addElement(guitar, list.getRootCategory());
		list.setCurrentInstrument(guitar);
		list.addChangeListener(listener);
		try {
			list.removeElement(guitar);
			assertNull(list.getCurrentInstrument());
			// The event reports the new current instrument, null, as source and the removed guitar
			// as parent.
			assertLastEvent(null, guitar, InstrumentList.PROP_CURRENT_INSTRUMENT_CHANGED);
		} finally {
			list.removeChangeListener(listener);
		}
	}
}
