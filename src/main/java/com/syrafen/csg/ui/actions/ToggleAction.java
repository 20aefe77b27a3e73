package com.syrafen.csg.ui.actions;

import com.syrafen.csg.ui.Activator;

import org.eclipse.jface.action.Action;

/**
 * A check box bound to a boolean preference; the views listen to the
 * preference and read {@link #isChecked()}.
 */
public class ToggleAction extends Action {

	private final String preferenceKey;

	public ToggleAction(String preferenceKey) {
		super(ActionMessages.ToggleAction_text, AS_CHECK_BOX);
		this.preferenceKey = preferenceKey;
		setToolTipText(ActionMessages.ToggleAction_text);
		setChecked(Activator.getDefault().getPreferenceStore().getBoolean(preferenceKey));
	}

	public void run() {
		Activator.getDefault().getPreferenceStore().setValue(preferenceKey, isChecked());
	}
}
