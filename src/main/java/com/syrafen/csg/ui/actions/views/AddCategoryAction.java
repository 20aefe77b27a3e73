/*
 * Points the shared add-folder logic of AbstractAddCategoryAction at the scales catalog;
 * subCategory is handed through unchanged and chooses between a folder and a subfolder.
 */
package com.syrafen.csg.ui.actions.views;

import com.syrafen.csg.core.model.sets.CategoryList;
import com.syrafen.csg.core.model.sets.ScaleList;
import com.syrafen.csg.ui.actions.base.AbstractAddCategoryAction;

import org.eclipse.ui.IViewPart;

/**
 * Adds a new folder (or subfolder) to the scales catalog.
 */
public class AddCategoryAction extends AbstractAddCategoryAction {

	public AddCategoryAction(IViewPart viewPart, boolean subCategory) {
		super(viewPart, subCategory);
	}

	public CategoryList getCategoryList() {
		return ScaleList.getInstance();
	}
}
