/*
 * Binds the generic add-folder action to the chords catalog. Because the ChordList singleton is
 * returned, every instance adds to the same catalog, and the subCategory flag is passed through to
 * the superclass.
 */
package com.syrafen.csg.ui.actions.chords;

import com.syrafen.csg.core.model.sets.CategoryList;
import com.syrafen.csg.core.model.sets.ChordList;
import com.syrafen.csg.ui.actions.base.AbstractAddCategoryAction;

import org.eclipse.ui.IViewPart;

/**
 * Adds a new folder (or subfolder) to the chords catalog.
 */
public class AddCategoryAction extends AbstractAddCategoryAction {

	public AddCategoryAction(IViewPart viewPart, boolean subCategory) {
		super(viewPart, subCategory);
	}

	public CategoryList getCategoryList() {
		return ChordList.getInstance();
	}
}
