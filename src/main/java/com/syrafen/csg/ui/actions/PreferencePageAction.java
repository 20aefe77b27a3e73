package com.syrafen.csg.ui.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * Opens the preference page with the given id (the settings of the view that
 * adds this action to its menu).
 */
public class PreferencePageAction extends Action {

	private final String pageId;

	public PreferencePageAction(String pageId) {
		this.pageId = pageId;
		setText(ActionMessages.ActionItem_text);
		setToolTipText(ActionMessages.ActionItem_text);
	}

	public void run() {
		PreferencesUtil.createPreferenceDialogOn(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
				pageId, new String[] { pageId }, null).open();
	}
}
