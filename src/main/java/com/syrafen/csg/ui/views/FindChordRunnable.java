package com.syrafen.csg.ui.views;

import com.syrafen.csg.core.model.Chord;
import com.syrafen.csg.core.model.Factory;
import com.syrafen.csg.core.model.Griptable;
import com.syrafen.csg.core.model.Interval;
import com.syrafen.csg.core.model.Note;
import com.syrafen.csg.core.model.sets.ChordList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PartInitException;

/**
 * Finds the chords that the notes entered in a view's editing mode make: the
 * grips of the notes on the current instrument, each named by every chord of
 * the chord list, on every root, whose notes contain the entered ones. The
 * results go to the chord results view.
 */
class FindChordRunnable implements IRunnableWithProgress {

	final FindChordAction action;

	FindChordRunnable(FindChordAction action) {
		this.action = action;
	}

	public void run(IProgressMonitor monitor) throws InterruptedException {
		AbstractGraphicalCalculationView view = FindChordAction.getView(action);
		List chords = ChordList.getInstance().getRootCategory().getAllElements();
		monitor.beginTask(ViewMessages.AbstractGraphicalCalculationView_find_chord, 100 + chords.size());
		Collection grips = view.getModel().generate(monitor, 100);
		Set values = getNoteValues(view.getModel().getNotes());

		final List results = new ArrayList();
		for (Iterator it = chords.iterator(); it.hasNext();) {
			Chord chord = (Chord) it.next();
			for (int root = 0; root < 12; root++) {
				if (monitor.isCanceled())
					throw new InterruptedException();
				Chord rooted = createChord(chord, Factory.getInstance().getNote(root));
				if (rooted.getNoteValues(new ArrayList()).containsAll(values))
					results.addAll(createGriptables(rooted, grips));
			}
			monitor.worked(1);
		}
		monitor.done();
		showResults(view, results);
	}

	/** The values (0..11) of the notes. */
	static Set getNoteValues(Collection notes) {
		Set values = new HashSet();
		for (Iterator it = notes.iterator(); it.hasNext();)
			values.add(Integer.valueOf(((Note) it.next()).getValue()));
		return values;
	}

	/** A copy of the chord on the root. */
	private static Chord createChord(Chord chord, Note root) {
		Chord rooted = new Chord(chord.getName());
		for (Iterator it = chord.getIntervals().iterator(); it.hasNext();) {
			Interval interval = (Interval) it.next();
			rooted.addInterval(interval, chord.getIntervalName(interval));
		}
		rooted.setFundamentalTone(root);
		return rooted;
	}

	/** The grips with the frets of the found ones, for the chord. */
	private static List createGriptables(Chord chord, Collection grips) {
		List griptables = new ArrayList();
		for (Iterator it = grips.iterator(); it.hasNext();) {
			byte[] frets = ((Griptable) it.next()).getAssignment();
			Griptable griptable = new Griptable(chord);
			for (int string = 0; string < frets.length; string++)
				griptable.setValue(frets[string], string);
			griptables.add(griptable);
		}
		return griptables;
	}

	private static void showResults(final AbstractGraphicalCalculationView view, final List results) {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				try {
					((ChordResultsView) view.getSite().getPage().showView(ChordResultsView.class.getName())).onInputChanged(results);
				} catch (PartInitException e) {
				}
			}
		});
	}
}
