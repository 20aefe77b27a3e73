/*
 * Builds the root edit part of the notes view's GEF viewer, tying each FingeringModel to the view
 * that owns it.
 */
package com.syrafen.csg.ui.editparts;

import com.syrafen.csg.ui.fingerboard.RootEditPart;
import com.syrafen.csg.ui.fretboard2.FingeringModel;
import com.syrafen.csg.ui.views.NotesView;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

public class NotesEditPartFactory implements EditPartFactory {

	/**
	 * The view passed to every RootEditPart this factory creates.
	 */
	private NotesView notesView;
	/**
	 * @param view NotesView
	 */
	public NotesEditPartFactory(NotesView view) {
		super();
		notesView = view;
	}
	

	public EditPart createEditPart(EditPart context, Object modelElement) {
		// get EditPart for model element
		EditPart part = null;

		if(modelElement instanceof FingeringModel) {
			// The root part receives the view so it can reach the view's state.
			part = new RootEditPart(notesView);
		} 
		part.setModel(modelElement);
		return part;
	}


}
