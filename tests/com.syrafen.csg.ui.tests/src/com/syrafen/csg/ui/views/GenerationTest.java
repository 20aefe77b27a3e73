package com.syrafen.csg.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.syrafen.csg.core.model.Chord;
import com.syrafen.csg.core.model.Factory;
import com.syrafen.csg.core.model.Griptable;
import com.syrafen.csg.core.model.Note;
import com.syrafen.csg.core.model.sets.ChordList;
import com.syrafen.csg.ui.tests.UI;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.junit.Test;

public class GenerationTest {

	/** Adds a chord of the intervals to the catalog, as the user does in the chord editor (the free catalog has neither major nor maj7). */
	static Chord addChord(String name, int[] halfsteps) {
		Chord chord = new Chord(name);
		for (int i = 0; i < halfsteps.length; i++)
			chord.addInterval(Factory.getInstance().getInterval(halfsteps[i]), "");
		ChordList.getInstance().addElement(chord, ChordList.getInstance().getRootCategory());
		return chord;
	}

	static void select(Combo combo, int index) {
		combo.select(index);
		combo.notifyListeners(SWT.Selection, new Event());
	}

	/** Values of the notes of the grip. */
	static Set values(Griptable grip) {
		Set values = new HashSet();
		for (Note note : grip.getNotes(true))
			values.add(Integer.valueOf(note.getValue()));
		return values;
	}

	@Test
	public void cMaj7OnFretsZeroToFiveGivesGripsOfItsFourNotes() throws Exception {
		UI.standardGuitar();
		((ChordResultsView) UI.view(ChordResultsView.class)).clear(); // results take the view's settings as their own: they share one key
		ChordGenerationView view = (ChordGenerationView) UI.view(ChordGenerationView.class);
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
		select(min, 0);
		select(max, 5);

		view.generate();
		ChordResultsView results = (ChordResultsView) UI.view(ChordResultsView.class);
		assertFalse(results.getResults().isEmpty());
		Set cMaj7 = new HashSet();
		for (int i = 0; i < 4; i++)
			cMaj7.add(Integer.valueOf(new int[] { 0, 4, 7, 11 }[i]));
		for (Iterator it = results.getResults().iterator(); it.hasNext();) {
			Griptable grip = (Griptable) it.next();
			assertEquals(cMaj7, values(grip));
			assertFalse(grip.getMaxFret() > 5);
		}
	}
}
