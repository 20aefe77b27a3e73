/*
 * Drives chord generation from the generation view and chord finding from the tab view, then
 * checks the grips the results view receives. addChord builds a chord from half-step intervals and
 * puts it in the root category of the chord catalog. select sets a combo index and notifies its
 * listeners. values reduces a grip to the set of its note values. toolBarAction fetches a view's
 * tool bar action by class so it can be run the way a button press runs it. Results are cleared
 * before and after each test so each test sees only its own grips.
 */
package com.syrafen.csg.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syrafen.csg.core.model.Chord;
import com.syrafen.csg.core.model.Factory;
import com.syrafen.csg.core.model.FingerboardPosition;
import com.syrafen.csg.core.model.Griptable;
import com.syrafen.csg.core.model.Note;
import com.syrafen.csg.core.model.sets.ChordList;
import com.syrafen.csg.ui.fretboard2.FretRows;
import com.syrafen.csg.ui.tests.UI;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IViewPart;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GenerationTest {

	/** Adds a chord of the intervals to the catalog, as the user does in the chord editor (the free catalog has neither major nor maj7). */
	static Chord addChord(String name, int[] halfsteps) {
		// Each number is an interval in half steps from the fundamental tone. The chord is added
		// to the shared catalog and stays there after the test.
		Chord chord = new Chord(name);
		for (int i = 0; i < halfsteps.length; i++)
			chord.addInterval(Factory.getInstance().getInterval(halfsteps[i]), "");
		ChordList.getInstance().addElement(chord, ChordList.getInstance().getRootCategory());
		return chord;
	}

	static void select(Combo combo, int index) {
		combo.select(index);
		// Combo.select sends no Selection event, so the listeners are notified by hand, as they
		// are when the user picks an entry.
		combo.notifyListeners(SWT.Selection, new Event());
	}

	/** Values of the notes of the grip. */
	static Set values(Griptable grip) {
		Set values = new HashSet();
		for (Note note : grip.getNotes(true))
			values.add(Integer.valueOf(note.getValue()));
		return values;
	}

	@Before
	@After
	public void clearResults() throws Exception {
		// the results view takes every setting change as its own (the settings share one hidden key): start and end without results
		((ChordResultsView) UI.view(ChordResultsView.class)).clear();
	}

	@Test
	public void cMaj7OnFretsZeroToFiveGivesGripsOfItsFourNotes() throws Exception {
		UI.standardGuitar();
		ChordGenerationView view = (ChordGenerationView) UI.view(ChordGenerationView.class);
		// The generation controls sit in the first child composite of the view. Child index 1
		// there is the combo for the fundamental tone.
		Composite top = (Composite) ChordGenerationView.getComposite(view).getChildren()[0];
		select((Combo) top.getChildren()[1], 0); // fundamental tone C
		ChordGenerationView.getChordViewer(view).setSelection(new StructuredSelection(addChord("maj7", new int[] { 4, 7, 11 })));
		ChordGenerationView.getMinViewer(view).setSelection(new StructuredSelection(Integer.valueOf(1)));
		ChordGenerationView.getMaxViewer(view).setSelection(new StructuredSelection(Integer.valueOf(6)));
		Combo min = ChordGenerationView.getMinCombo(view), max = ChordGenerationView.getMaxCombo(view);
		select(min, 0);
		select(max, 3);
		select(min, 5); // above the maximum: the maximum follows
		assertEquals(5, max.getSelectionIndex());
		select(max, 2); // below the minimum: the minimum follows
		assertEquals(2, min.getSelectionIndex());
		// The final range, indexes 0 to 5, is the one checked below: no grip may go past fret 5.
		select(min, 0);
		select(max, 5);

		view.generate();
		ChordResultsView results = (ChordResultsView) UI.view(ChordResultsView.class);
		assertFalse(results.getResults().isEmpty());
		Set cMaj7 = new HashSet();
		// The values C, E, G, B, that is {0, 4, 7, 11}, are the four notes every generated grip
		// must hold.
		for (int i = 0; i < 4; i++)
			cMaj7.add(Integer.valueOf(new int[] { 0, 4, 7, 11 }[i]));
		for (Iterator it = results.getResults().iterator(); it.hasNext();) {
			Griptable grip = (Griptable) it.next();
			assertEquals(cMaj7, values(grip));
			assertFalse(grip.getMaxFret() > 5);
		}
	}

	/** The view's tool bar action of the class, as the user presses it. */
	static IAction toolBarAction(IViewPart view, Class actionClass) {
		// If no tool bar item carries an action of the class, an AssertionError naming that class
		// fails the test.
		IContributionItem[] items = view.getViewSite().getActionBars().getToolBarManager().getItems();
		for (int i = 0; i < items.length; i++)
			if (items[i] instanceof ActionContributionItem && actionClass.isInstance(((ActionContributionItem) items[i]).getAction()))
				return ((ActionContributionItem) items[i]).getAction();
		throw new AssertionError(actionClass);
	}

	@Test
	public void notesCEGEnteredInTheTabFindCMajor() throws Exception {
		UI.standardGuitar();
		Chord major = addChord("major", new int[] { 4, 7 });
		TabView tab = (TabView) UI.view(TabView.class);
		IAction editing = toolBarAction(tab, EditingModeAction.class), find = toolBarAction(tab, FindChordAction.class);
		// The checked state is set before run, as the click on a toggle button does before running
		// its action.
		editing.setChecked(true);
		editing.run();
		FretRows rows = (FretRows) tab.getModel();
		rows.addPosition(1, new FingerboardPosition(4, 3)); // C on the A string
		assertFalse(find.isEnabled()); // one note is not enough
		rows.addPosition(1, new FingerboardPosition(3, 2)); // E
		rows.addPosition(1, new FingerboardPosition(2, 0)); // G
		assertTrue(find.isEnabled());

		find.run();
		boolean cMajor = false;
		for (Iterator it = ((ChordResultsView) UI.view(ChordResultsView.class)).getResults().iterator(); it.hasNext();) {
			Chord chord = ((Griptable) it.next()).getChord();
			// Names are compared by reference, so only a chord carrying the very name String of
			// the added chord counts. Its fundamental tone must also have value 0, which is C.
			cMajor |= chord.getName() == major.getName() && chord.getFundamentalTone().getValue() == 0;
		}
		assertTrue(cMajor);
	}
}
