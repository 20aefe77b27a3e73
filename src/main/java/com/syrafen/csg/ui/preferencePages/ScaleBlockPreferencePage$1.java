package com.syrafen.csg.ui.preferencePages;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class ScaleBlockPreferencePage$1 extends FocusAdapter {
	final ScaleBlockPreferencePage page;

	ScaleBlockPreferencePage$1(ScaleBlockPreferencePage page) {
		this.page = page;
	}

	public void focusLost(FocusEvent e) {
		this.page.clampFretRange();
	}
}
