/*
 * Enters notes in the tab view, runs the find-scale action, and checks the scale results and the
 * scale highlighted on the fretboard. It also checks that the combo of the scales view sets the
 * catalog's current fundamental tone. Both result views are cleared before and after each test so
 * results from one test cannot reach the next.
 */
package com.syrafen.csg.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.syrafen.csg.core.model.FingerboardPosition;
import com.syrafen.csg.core.model.IScaleBlock;
import com.syrafen.csg.core.model.Interval;
import com.syrafen.csg.core.model.ScaleResult;
import com.syrafen.csg.core.model.sets.ScaleList;
import com.syrafen.csg.ui.fretboard2.FretRows;
import com.syrafen.csg.ui.tests.UI;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ScaleResultsTest {

	@Before
	@After
	public void clearResults() throws Exception {
		((ChordResultsView) UI.view(ChordResultsView.class)).clear();
		((ScaleResultsView) UI.view(ScaleResultsView.class)).clear();
	}

	@Test
	public void notesCDEFGABEnteredInTheTabFindGMixolydianShownOnTheFretboard() throws Exception {
		UI.standardGuitar();
		TabView tab = (TabView) UI.view(TabView.class);
		GenerationTest.toolBarAction(tab, ClearInputAction.class).run(); // no notes of an earlier grip
		IAction editing = GenerationTest.toolBarAction(tab, EditingModeAction.class);
		editing.setChecked(true);
		editing.run();
		FretRows rows = (FretRows) tab.getModel();
		rows.setMaxFret(2);
		// Each triple gives the input row, then the two FingerboardPosition arguments. This puts
		// three notes in row 1 and four in row 2.
		int[][] positions = { { 1, 4, 3 }, { 1, 3, 2 }, { 1, 2, 0 }, { 2, 4, 5 }, { 2, 3, 3 }, { 2, 2, 2 }, { 2, 1, 0 } }; // C E G, D F A B
		for (int i = 0; i < positions.length; i++)
			rows.addPosition(positions[i][0], new FingerboardPosition(positions[i][1], positions[i][2]));
		FretboardView fretboard = (FretboardView) UI.view(FretboardView.class);
		GenerationTest.toolBarAction(tab, FindScaleAction.class).run();

		ScaleResultsView view = (ScaleResultsView) UI.view(ScaleResultsView.class);
		Set mixolydian = new HashSet();
		for (int i = 0; i < 7; i++)
			mixolydian.add(Integer.valueOf(new int[] { 0, 2, 4, 5, 7, 9, 10 }[i]));
		ScaleResult found = null;
		for (Iterator it = view.getResults().iterator(); it.hasNext();) {
			ScaleResult result = (ScaleResult) it.next();
			Set halfsteps = new HashSet();
			for (Iterator i = result.getScale().getIntervals().iterator(); i.hasNext();)
				halfsteps.add(Integer.valueOf(((Interval) i.next()).getHalfsteps() % 12));
			// A match needs fundamental tone value 7, which is G, and exactly the mixolydian set.
			// Any later match overwrites an earlier one.
			if (result.getFundamentalTone().getValue() == 7 && halfsteps.equals(mixolydian))
				found = result;
		}
		assertEquals(4, view.getResults().size()); // the notes of G mixolydian: also D dorian, A aeolian, B locrian
		assertNotNull(found);
		assertEquals(100, found.getCoverage());

		// The first row the viewer shows may differ from the first item of getResults, so the
		// highlight is compared with the row that was actually selected.
		ScaleResult shown = (ScaleResult) view.getViewer().getElementAt(0); // the rows per page share the hidden key
		view.getViewer().setSelection(new StructuredSelection(shown));
		UI.flush();
		IScaleBlock block = (IScaleBlock) FretboardView.getHighlightFigure(fretboard).getModel();
		// The scale name is compared by reference and the fundamental tone by identity.
		assertTrue(block.getScale().getName() == shown.getName() && block.getScale().getFundamentalTone() == shown.getFundamentalTone());
	}

	@Test
	public void theScalesViewShowsTheScalesAndItsComboSetsTheFundamentalTone() throws Exception {
		ScalesView view = (ScalesView) UI.view(ScalesView.class);
		assertNotNull(view.getTreeViewer().testFindItem(ScaleList.getInstance().getRootCategory().getAllElements().get(0)));
		// ScaleList is a shared singleton. Choosing index 2 sets the current fundamental tone to
		// value 2, and index 0 is picked again afterwards so later tests find it there.
		GenerationTest.select(view.fundamentalToneViewer.getCombo(), 2);
		assertEquals(2, ScaleList.getInstance().getCurrentFundamentalTone().getValue());
		GenerationTest.select(view.fundamentalToneViewer.getCombo(), 0);
	}
}
