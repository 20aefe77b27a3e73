package com.syrafen.csg.ui.preferencePages;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

class SoundPreferencePage$4 extends SelectionAdapter {
	final SoundPreferencePage page;

	SoundPreferencePage$4(SoundPreferencePage page) {
		this.page = page;
	}

	public void widgetSelected(SelectionEvent e) {
		Button button;
		if (!((e.widget instanceof Button)))
			return;
		button = (Button) e.widget;
		if (button.getData() == SoundPreferencePage.getFirstGroupKey())
			SoundPreferencePage.handleFirstGroupSelection(this.page, button);
		else if (button.getData() == SoundPreferencePage.getSecondGroupKey())
			SoundPreferencePage.handleSecondGroupSelection(this.page, button);
		else if (button.getData() == SoundPreferencePage.getThirdGroupKey())
			SoundPreferencePage.handleThirdGroupSelection(this.page, button);
	}
}
