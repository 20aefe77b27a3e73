package com.syrafen.csg.ui.actions.views;

import com.syrafen.csg.core.model.sets.CategoryList;
import com.syrafen.csg.core.model.sets.ScaleList;
import com.syrafen.csg.ui.actions.base.AbstractUnassignAction;

import org.eclipse.ui.IViewPart;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Cut: puts the selected scales on the internal clipboard and removes them from the catalog.
 */
public class CutAction extends AbstractUnassignAction {

	public CutAction(IViewPart viewPart) {
		super(viewPart);
	}

	protected String getActionId() {
		return ActionFactory.CUT.getId();
	}

	public CategoryList getCategoryList() {
		return ScaleList.getInstance();
	}

	protected Object getTarget() {
		return ScaleList.getInstance();
	}
}
