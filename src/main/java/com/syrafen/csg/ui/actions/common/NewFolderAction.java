/*
 * File menu action that opens the interval container editor on a new, empty Chord. The superclass
 * first restores the perspective bound to element editing, then opens the editor with this input
 * and id.
 */
package com.syrafen.csg.ui.actions.common;

import com.syrafen.csg.core.model.Chord;
import com.syrafen.csg.core.model.sets.ChordList;
import com.syrafen.csg.ui.actions.ActionMessages;
import com.syrafen.csg.ui.actions.base.AbstractNewElementAction;
import com.syrafen.csg.ui.editors.inputs.ChordEditorInput;

import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * File > New: opens the editor for a new chord.
 */
public class NewFolderAction extends AbstractNewElementAction {

	public NewFolderAction(IWorkbenchWindow window) {
		super(window);
		setText(ActionMessages.NewChordAction_text);
		setToolTipText(ActionMessages.NewChordAction_text);
	}

	protected IEditorInput createEditorInput() {
		// The new chord always goes to the root folder, whereas NewChordAction places it in a
		// given folder.
		return new ChordEditorInput(new Chord(), ChordList.getInstance().getRootCategory(), true);
	}

	protected String getEditorId() {
		return "com.syrafen.csg.ui.editors.IntervalContainerEditor"; //$NON-NLS-1$
	}
}
