package com.syrafen.csg.ui.instrument.actions;

import com.syrafen.csg.ui.actions.base.AbstractTaskPerspectiveAction;
import com.syrafen.csg.ui.preferencePages.PreferenceMessages;
import com.syrafen.csg.ui.views.ChordGenerationView;

import org.eclipse.ui.IWorkbenchWindow;

/**
 * Extras: switches to chord generation.
 */
public class ExtrasSearchAction extends AbstractTaskPerspectiveAction {

	// preference key of the perspective bound to this task (hidden)
	private static final String perspectiveKey = "";

	public ExtrasSearchAction(IWorkbenchWindow window) {
		super(window, PreferenceMessages.PerspectivesPreferencePage_chord_generation, perspectiveKey,
				ChordGenerationView.class.getName());
	}
}
