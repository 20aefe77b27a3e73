/*
 * Ties the generic copy action to the chords catalog: it reports the workbench COPY id as its
 * command id and the ChordList singleton as its target.
 */
package com.syrafen.csg.ui.actions.chords;

import com.syrafen.csg.core.model.sets.ChordList;
import com.syrafen.csg.ui.actions.base.AbstractCopyAction;

import org.eclipse.ui.IViewPart;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Copy: puts the selected chords on the internal clipboard.
 */
public class CopyAction extends AbstractCopyAction {

	public CopyAction(IViewPart viewPart) {
		super();
	}

	protected String getCommandId() {
		return ActionFactory.COPY.getId();
	}

	protected Object getTarget() {
		return ChordList.getInstance();
	}
}
