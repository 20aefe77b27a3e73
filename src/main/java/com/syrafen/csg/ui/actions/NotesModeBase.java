package com.syrafen.csg.ui.actions;

import com.syrafen.csg.ui.Activator;

import org.eclipse.jface.action.Action;

/**
 * One of three mutually exclusive notes modes (Extras menu and tool bar). The
 * chosen mode is kept in the preferences, where the views read it.
 */
public abstract class NotesModeBase extends Action {

	private static final String modeKey = "";

	private final int mode;

	private NotesModeBase otherMode1;

	private NotesModeBase otherMode2;

	protected NotesModeBase(String text, int mode) {
		super(text, AS_CHECK_BOX);
		this.mode = mode;
		setId(getClass().getName());
		setToolTipText(text);
		setChecked(Activator.getDefault().getPreferenceStore().getInt(modeKey) == mode);
	}

	public void setOtherModes(NotesModeBase a, NotesModeBase b) {
		otherMode1 = a;
		otherMode2 = b;
	}

	public void run() {
		setChecked(true);
		otherMode1.setChecked(false);
		otherMode2.setChecked(false);
		Activator.getDefault().getPreferenceStore().setValue(modeKey, mode);
	}
}
