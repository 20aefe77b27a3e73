package com.syrafen.csg.ui.actions.general;

import com.syrafen.csg.ui.actions.ActionItem;
import com.syrafen.csg.ui.preferencePages.ChordGenerationViewPreferencePage;

/**
 * Opens the preference page of the chord results (visible columns etc.).
 */
public class ResetColumnsAction extends ActionItem {

	public ResetColumnsAction() {
		super(ChordGenerationViewPreferencePage.class.getName());
	}
}
