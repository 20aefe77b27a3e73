package com.syrafen.csg.ui.actions.general;

import com.syrafen.csg.ui.actions.ActionItem;
import com.syrafen.csg.ui.preferencePages.ScaleResultsViewPreferencePage;

/**
 * Opens the preference page of the scale results (visible columns etc.).
 */
public class GlobalAction extends ActionItem {

	public GlobalAction() {
		super(ScaleResultsViewPreferencePage.class.getName());
	}
}
