/*
 * Opens the instrument editor on a new, empty Instrument in the root category, with the flag set
 * to true where CopyAction passes false.
 */
package com.syrafen.csg.ui.instrument.actions;

import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.ui.actions.ActionMessages;
import com.syrafen.csg.ui.actions.base.AbstractNewElementAction;
import com.syrafen.csg.ui.editors.InstrumentEditor;
import com.syrafen.csg.ui.editors.inputs.InstrumentEditorInput;

import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * File > New: opens the editor for a new instrument.
 */
public class OpenFileAction extends AbstractNewElementAction {

	public OpenFileAction(IWorkbenchWindow window) {
		super(window);
		setText(ActionMessages.NewInstrumentAction_text);
		setToolTipText(ActionMessages.NewInstrumentAction_text);
	}

	/**
	 * Each call builds a fresh Instrument, so repeated runs never share one instance.
	 */
	protected IEditorInput createEditorInput() {
		return new InstrumentEditorInput(new Instrument(), InstrumentList.getInstance().getRootCategory(), true);
	}

	protected String getEditorId() {
		return InstrumentEditor.class.getName();
	}
}
