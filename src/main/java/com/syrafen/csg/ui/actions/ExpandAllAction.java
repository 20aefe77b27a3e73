/*
 * Action that asks an Expandable view to expand all its entries, using one shared text for both
 * label and tooltip.
 */
package com.syrafen.csg.ui.actions;

import com.syrafen.csg.ui.views.Expandable;

import org.eclipse.jface.action.Action;

public class ExpandAllAction extends Action {

	private final Expandable view;

	public ExpandAllAction(Expandable view) {
		this.view = view;
		setText(ActionMessages.ExpandAllAction_text);
		setToolTipText(ActionMessages.ExpandAllAction_text);
	}

	public void run() {
		view.expandAll();
	}
}
