/*
 * Action that asks a Collapsible view to collapse all its entries, using one shared text for both
 * label and tooltip.
 */
package com.syrafen.csg.ui.actions;

import com.syrafen.csg.ui.views.Collapsible;

import org.eclipse.jface.action.Action;

public class CollapseAllAction extends Action {

	private final Collapsible view;

	public CollapseAllAction(Collapsible view) {
		this.view = view;
		setText(ActionMessages.CollapseAllAction_text);
		setToolTipText(ActionMessages.CollapseAllAction_text);
	}

	public void run() {
		view.collapseAll();
	}
}
