/*
 * Copy action for the scales catalog: the base class does the copying, and this subclass only
 * supplies the standard workbench Copy command id and the ScaleList singleton as the target.
 */
package com.syrafen.csg.ui.actions.views;

import com.syrafen.csg.core.model.sets.ScaleList;
import com.syrafen.csg.ui.actions.base.AbstractCopyAction;

import org.eclipse.ui.IViewPart;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Copy: puts the selected scales on the internal clipboard.
 */
public class CopyAction extends AbstractCopyAction {

	public CopyAction(IViewPart viewPart) {
		super();
	}

	protected String getCommandId() {
		return ActionFactory.COPY.getId();
	}

	protected Object getTarget() {
		return ScaleList.getInstance();
	}
}
