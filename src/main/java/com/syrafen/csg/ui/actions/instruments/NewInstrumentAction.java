/*
 * Opens an InstrumentEditor on a new, empty Instrument: AbstractOpenEditorAction passes the target
 * folder to createEditorInput and opens the editor whose id getEditorId returns, with the
 * InstrumentList singleton as the catalog.
 */
package com.syrafen.csg.ui.actions.instruments;

import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.sets.Category;
import com.syrafen.csg.core.model.sets.CategoryList;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.ui.actions.ActionMessages;
import com.syrafen.csg.ui.actions.base.AbstractOpenEditorAction;
import com.syrafen.csg.ui.editors.InstrumentEditor;
import com.syrafen.csg.ui.editors.inputs.CategorizableEditorInput;
import com.syrafen.csg.ui.editors.inputs.InstrumentEditorInput;

import org.eclipse.ui.IViewPart;

/**
 * Opens the editor for a new instrument in the selected folder.
 */
public class NewInstrumentAction extends AbstractOpenEditorAction {

	public NewInstrumentAction(IViewPart viewPart, boolean inSubmenu) {
		super(viewPart);
		// Inside a submenu the shorter label is used, while the tooltip below always shows the
		// full text.
		setText(inSubmenu ? ActionMessages.NewInstrumentAction_short_text : ActionMessages.NewInstrumentAction_text);
		setToolTipText(ActionMessages.NewInstrumentAction_text);
	}

	public CategoryList getCategoryList() {
		return InstrumentList.getInstance();
	}

	protected String getEditorId() {
		return InstrumentEditor.class.getName();
	}

	protected CategorizableEditorInput createEditorInput(Category cat) {
		// Each call builds a fresh Instrument, so every run edits a distinct new element filed
		// under folder cat.
		return new InstrumentEditorInput(new Instrument(), cat, true);
	}
}
