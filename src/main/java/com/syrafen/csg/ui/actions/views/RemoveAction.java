/*
 * Remove action for the scales catalog: AbstractRemoveAction does the work, and this subclass
 * supplies the standard workbench Delete id and the ScaleList singleton as the catalog to remove
 * from.
 */
package com.syrafen.csg.ui.actions.views;

import com.syrafen.csg.core.model.sets.CategoryList;
import com.syrafen.csg.core.model.sets.ScaleList;
import com.syrafen.csg.ui.actions.base.AbstractRemoveAction;

import org.eclipse.ui.IViewPart;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Removes the selected scales and folders after confirmation.
 */
public class RemoveAction extends AbstractRemoveAction {

	public RemoveAction(IViewPart viewPart) {
		super(viewPart);
	}

	protected String getActionId() {
		return ActionFactory.DELETE.getId();
	}

	public CategoryList getCategoryList() {
		return ScaleList.getInstance();
	}
}
