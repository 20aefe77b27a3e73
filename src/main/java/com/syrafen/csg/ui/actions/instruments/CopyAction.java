/*
 * Copy action for the instruments catalog: the base class does the copying, and this subclass only
 * supplies the standard workbench Copy command id and the InstrumentList singleton as the target.
 */
package com.syrafen.csg.ui.actions.instruments;

import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.ui.actions.base.AbstractCopyAction;

import org.eclipse.ui.actions.ActionFactory;

/**
 * Copy: puts the selected instruments on the internal clipboard.
 */
public class CopyAction extends AbstractCopyAction {

	public CopyAction() {
		super();
	}

	protected String getCommandId() {
		return ActionFactory.COPY.getId();
	}

	protected Object getTarget() {
		return InstrumentList.getInstance();
	}
}
