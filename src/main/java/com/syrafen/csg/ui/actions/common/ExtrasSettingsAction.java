package com.syrafen.csg.ui.actions.common;

import com.syrafen.csg.ui.actions.base.AbstractTaskPerspectiveAction;
import com.syrafen.csg.ui.preferencePages.PreferenceMessages;
import com.syrafen.csg.ui.views.ChordResultsView;

import org.eclipse.ui.IWorkbenchWindow;

/**
 * Extras: switches to finding chords.
 */
public class ExtrasSettingsAction extends AbstractTaskPerspectiveAction {

	// preference key of the perspective bound to this task (hidden)
	private static final String perspectiveKey = "";

	public ExtrasSettingsAction(IWorkbenchWindow window) {
		super(window, PreferenceMessages.PerspectivesPreferencePage_find_chord, perspectiveKey,
				ChordResultsView.class.getName());
	}
}
