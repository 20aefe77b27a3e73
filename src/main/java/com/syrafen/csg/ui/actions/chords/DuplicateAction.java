/*
 * Fits the generic duplicate action to the chords catalog through the ChordList singleton.
 */
package com.syrafen.csg.ui.actions.chords;

import com.syrafen.csg.core.model.sets.CategoryList;
import com.syrafen.csg.core.model.sets.ChordList;
import com.syrafen.csg.ui.actions.base.AbstractDuplicateAction;

import org.eclipse.ui.IViewPart;

/**
 * Duplicates the selected chords.
 */
public class DuplicateAction extends AbstractDuplicateAction {

	public DuplicateAction(IViewPart viewPart) {
		super(viewPart);
	}

	/**
	 * The fully qualified class name serves as the id, which keeps it distinct from the ids of
	 * other action classes.
	 */
	protected String getActionId() {
		return getClass().getName();
	}

	public CategoryList getCategoryList() {
		return ChordList.getInstance();
	}
}
