/*
 * Opens the interval container editor on a new, empty Scale: AbstractOpenEditorAction passes the
 * target folder to createEditorInput and opens the editor whose id getEditorId returns, with the
 * ScaleList singleton as the catalog.
 */
package com.syrafen.csg.ui.actions.views;

import com.syrafen.csg.core.model.Scale;
import com.syrafen.csg.core.model.sets.Category;
import com.syrafen.csg.core.model.sets.CategoryList;
import com.syrafen.csg.core.model.sets.ScaleList;
import com.syrafen.csg.ui.actions.ActionMessages;
import com.syrafen.csg.ui.actions.base.AbstractOpenEditorAction;
import com.syrafen.csg.ui.editors.inputs.CategorizableEditorInput;
import com.syrafen.csg.ui.editors.inputs.ScaleEditorInput;

import org.eclipse.ui.IViewPart;

/**
 * Opens the editor for a new scale in the selected folder.
 */
public class NewScaleAction extends AbstractOpenEditorAction {

	public NewScaleAction(IViewPart viewPart, boolean inSubmenu) {
		super(viewPart);
		// Inside a submenu the shorter label is used, while the tooltip always shows the full
		// text.
		setText(inSubmenu ? ActionMessages.NewScaleAction_short_text : ActionMessages.NewScaleAction_text);
		setToolTipText(ActionMessages.NewScaleAction_text);
	}

	public CategoryList getCategoryList() {
		return ScaleList.getInstance();
	}

	protected String getEditorId() {
		// The literal equals the fully qualified name of IntervalContainerEditor and must follow
		// any rename of that class.
		return "com.syrafen.csg.ui.editors.IntervalContainerEditor"; //$NON-NLS-1$
	}

	protected CategorizableEditorInput createEditorInput(Category cat) {
		// Each call builds a fresh Scale, so every run edits a distinct new element filed under
		// folder cat.
		return new ScaleEditorInput(new Scale(), cat, true);
	}
}
