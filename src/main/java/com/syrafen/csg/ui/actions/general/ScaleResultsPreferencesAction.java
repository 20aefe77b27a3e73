package com.syrafen.csg.ui.actions.general;

import com.syrafen.csg.ui.actions.PreferencePageAction;
import com.syrafen.csg.ui.preferencePages.ScaleResultsViewPreferencePage;

/**
 * Opens the preference page of the scale results (visible columns etc.).
 */
public class ScaleResultsPreferencesAction extends PreferencePageAction {

	public ScaleResultsPreferencesAction() {
		super(ScaleResultsViewPreferencePage.class.getName());
	}
}
