package com.syrafen.csg.ui.actions.project;

import com.syrafen.csg.ui.actions.base.AbstractTaskPerspectiveAction;
import com.syrafen.csg.ui.preferencePages.PreferenceMessages;
import com.syrafen.csg.ui.views.ScaleResultsView;

import org.eclipse.ui.IWorkbenchWindow;

/**
 * Extras: switches to finding scales.
 */
public class ExtrasPasteAction extends AbstractTaskPerspectiveAction {

	// preference key of the perspective bound to this task (hidden)
	private static final String perspectiveKey = "";

	public ExtrasPasteAction(IWorkbenchWindow window) {
		super(window, PreferenceMessages.PerspectivesPreferencePage_find_scale, perspectiveKey,
				ScaleResultsView.class.getName());
	}
}
