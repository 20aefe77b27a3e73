package com.syrafen.csg.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.syrafen.csg.core.model.Chord;
import com.syrafen.csg.core.model.Factory;
import com.syrafen.csg.core.model.Griptable;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.tests.UI;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.junit.After;
import org.junit.Test;

public class ResultsTest {

	/** E-shaped barre grips of a chord at the frets. */
	static List barreGrips(int[] frets) {
		Chord chord = new Chord("");
		chord.addInterval(Factory.getInstance().getInterval(4), "");
		chord.addInterval(Factory.getInstance().getInterval(7), "");
		chord.setFundamentalTone(Factory.getInstance().getNote(0));
		List grips = new ArrayList();
		for (int i = 0; i < frets.length; i++) {
			Griptable grip = new Griptable(chord);
			int[] shape = { 0, 0, 1, 2, 2, 0 };
			for (int string = 0; string < shape.length; string++)
				grip.setValue((byte) (frets[i] + shape[string]), string);
			grips.add(grip);
		}
		return grips;
	}

	static int minFret(Table table, int row) {
		return ((Griptable) table.getItem(row).getData()).getMinFret();
	}

	static void press(Table table, int keyCode) {
		Event event = new Event();
		event.keyCode = keyCode;
		table.notifyListeners(SWT.KeyDown, event);
	}

	@After
	public void clearResults() throws Exception {
		// the results view takes every setting change as its own (the settings share one hidden key): end without results
		((ChordResultsView) UI.view(ChordResultsView.class)).clear();
	}

	@Test
	public void resultsArePagedAndSortedByTheColumnHeader() throws Exception {
		UI.standardGuitar();
		ChordResultsView view = (ChordResultsView) UI.view(ChordResultsView.class);
		view.clear();
		Activator.getDefault().getPreferenceStore().setValue("", 2); //$NON-NLS-1$ rows per page (the settings share one hidden key)
		view.onInputChanged(barreGrips(new int[] { 3, 1, 5, 2, 4 }));
		Table table = view.getViewer().getTable();
		assertEquals(2, table.getItemCount());

		table.setSelection(1);
		press(table, SWT.PAGE_DOWN); // on the last row: next page
		assertSame(view.getResults().get(2), table.getItem(0).getData());
		press(table, SWT.PAGE_DOWN); // not on the last row: the page stays
		assertSame(view.getResults().get(2), table.getItem(0).getData());
		press(table, SWT.PAGE_UP); // on the first row: previous page
		assertSame(view.getResults().get(1), table.getItem(1).getData());

		// sorting stores the sort order under the shared key, which then also gives the rows per page
		table.getColumn(18).notifyListeners(SWT.Selection, new Event()); // minimal fret, ascending
		assertEquals(1, minFret(table, 0));
		table.getColumn(18).notifyListeners(SWT.Selection, new Event()); // again: descending
		assertEquals(5, minFret(table, 0));
		assertEquals(5, view.getResults().size());
	}
}
