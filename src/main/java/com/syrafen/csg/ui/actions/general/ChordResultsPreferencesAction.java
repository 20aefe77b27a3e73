package com.syrafen.csg.ui.actions.general;

import com.syrafen.csg.ui.actions.PreferencePageAction;
import com.syrafen.csg.ui.preferencePages.ChordGenerationViewPreferencePage;

/**
 * Opens the preference page of the chord results (visible columns etc.).
 */
public class ChordResultsPreferencesAction extends PreferencePageAction {

	public ChordResultsPreferencesAction() {
		super(ChordGenerationViewPreferencePage.class.getName());
	}
}
