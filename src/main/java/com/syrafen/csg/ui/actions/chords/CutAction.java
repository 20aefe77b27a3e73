package com.syrafen.csg.ui.actions.chords;

import com.syrafen.csg.core.model.sets.CategoryList;
import com.syrafen.csg.core.model.sets.ChordList;
import com.syrafen.csg.ui.actions.base.AbstractUnassignAction;

import org.eclipse.ui.IViewPart;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Cut: puts the selected chords on the internal clipboard and removes them from the catalog.
 */
public class CutAction extends AbstractUnassignAction {

	public CutAction(IViewPart viewPart) {
		super(viewPart);
	}

	protected String getActionId() {
		return ActionFactory.CUT.getId();
	}

	public CategoryList getCategoryList() {
		return ChordList.getInstance();
	}

	protected Object getTarget() {
		return ChordList.getInstance();
	}
}
