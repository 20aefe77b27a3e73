/*
 * Opens the interval container editor on a new, empty Chord placed in a given folder of the chords
 * catalog. The superclass works with the ChordList returned here, the editor id and the input
 * built for a folder.
 */
package com.syrafen.csg.ui.actions.chords;

import com.syrafen.csg.core.model.Chord;
import com.syrafen.csg.core.model.sets.Category;
import com.syrafen.csg.core.model.sets.CategoryList;
import com.syrafen.csg.core.model.sets.ChordList;
import com.syrafen.csg.ui.actions.ActionMessages;
import com.syrafen.csg.ui.actions.base.AbstractOpenEditorAction;
import com.syrafen.csg.ui.editors.inputs.CategorizableEditorInput;
import com.syrafen.csg.ui.editors.inputs.ChordEditorInput;

import org.eclipse.ui.IViewPart;

/**
 * Opens the editor for a new chord in the selected folder.
 */
public class NewChordAction extends AbstractOpenEditorAction {

	public NewChordAction(IViewPart viewPart, boolean inSubmenu) {
		super(viewPart);
		// In a submenu the short text is shown, but the tooltip always uses the full text.
		setText(inSubmenu ? ActionMessages.NewChordAction_short_text : ActionMessages.NewChordAction_text);
		setToolTipText(ActionMessages.NewChordAction_text);
	}

	public CategoryList getCategoryList() {
		return ChordList.getInstance();
	}

	protected String getEditorId() {
		return "com.syrafen.csg.ui.editors.IntervalContainerEditor"; //$NON-NLS-1$
	}

	protected CategorizableEditorInput createEditorInput(Category cat) {
		// Each call builds a new Chord, so two editors opened this way never share one instance.
		return new ChordEditorInput(new Chord(), cat, true);
	}
}
