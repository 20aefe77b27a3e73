package com.syrafen.csg.ui.support;

import com.syrafen.csg.core.model.Factory;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Creates read-only note combo viewers: relative ones hold the twelve notes without octave, absolute ones
 * get their notes (with octave) as input from the caller.
 */
public class ComboFactory {

	private ComboFactory() {
	}

	/** The fundamental tone combo (relative notes). */
	public static ComboViewer createCombo(Composite parent) {
		return createRelativeNoteViewer(parent);
	}

	public static ComboViewer createRelativeNoteViewer(Composite parent) {
		return createRelativeNoteViewer(parent, null);
	}

	public static ComboViewer createAbsoluteNoteViewer(Composite parent) {
		return createAbsoluteNoteViewer(parent, null);
	}

	/** A relative note viewer named in the given notation (null: the notation of the preferences). */
	public static ComboViewer createRelativeNoteViewer(Composite parent, String notation) {
		ComboViewer viewer = create(parent, false, notation);
		List notes = new ArrayList();
		for (int value = 0; value < 12; value++) {
			notes.add(Factory.getInstance().getNote(value));
		}
		viewer.setInput(notes);
		return viewer;
	}

	/** An absolute note viewer named in the given notation (null: the notation of the preferences). */
	public static ComboViewer createAbsoluteNoteViewer(Composite parent, String notation) {
		return create(parent, true, notation);
	}

	private static ComboViewer create(Composite parent, boolean absolute, String notation) {
		ComboViewer viewer = new ComboViewer(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		viewer.setContentProvider(new CollectionContentProvider());
		viewer.setLabelProvider(new NoteLabelProvider(absolute, notation));
		return viewer;
	}
}
