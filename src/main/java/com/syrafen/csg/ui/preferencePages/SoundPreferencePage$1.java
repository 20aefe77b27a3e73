package com.syrafen.csg.ui.preferencePages;

import com.syrafen.csg.ui.FingeringLevelNames;
import com.syrafen.csg.ui.midi.FretboardPlayer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SoundPreferencePage$1 extends SelectionAdapter {
	final SoundPreferencePage page;

	SoundPreferencePage$1(SoundPreferencePage page) {
		this.page = page;
	}

	public void widgetSelected(SelectionEvent e) {
		int m = FingeringLevelNames.soundValues[SoundPreferencePage.getSoundCombo(this.page).getSelectionIndex()];
		int x = Integer.parseInt(SoundPreferencePage.getVelocityText(this.page).getText());
		int y = Integer.parseInt(SoundPreferencePage.getDurationText(this.page).getText());
		// muted: each note stops when the next one starts; else the notes ring to the end
		FretboardPlayer.getInstance().playNotes(this.page.getSample(), null, null, m,
				SoundPreferencePage.getMuteButton(this.page).getSelection() ? y : y * this.page.getSample().size(), y,
				SoundPreferencePage.getPlayAs(this.page), x, false);
	}
}
