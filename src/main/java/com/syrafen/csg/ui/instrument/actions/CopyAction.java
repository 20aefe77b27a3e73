/*
 * Opens the current instrument in the instrument editor, or shows an information dialog when no
 * instrument is current. The editor input holds the instrument and its category from the root
 * category.
 */
package com.syrafen.csg.ui.instrument.actions;

import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.ui.actions.ActionMessages;
import com.syrafen.csg.ui.actions.base.AbstractNewElementAction;
import com.syrafen.csg.ui.editors.InstrumentEditor;
import com.syrafen.csg.ui.editors.inputs.InstrumentEditorInput;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Opens the current instrument in the instrument editor.
 */
public class CopyAction extends AbstractNewElementAction {

	public CopyAction(IWorkbenchWindow window) {
		super(window);
		setText(ActionMessages.OpenCurrentInstrumentAction_tooltip);
		setToolTipText(ActionMessages.OpenCurrentInstrumentAction_tooltip);
	}

	public void run() {
		// The check runs before super.run so that createEditorInput never receives a null
		// instrument.
		if (InstrumentList.getInstance().getCurrentInstrument() == null) {
			MessageDialog.openInformation(window.getShell(), ActionMessages.OpenCurrentInstrumentAction_tooltip,
					ActionMessages.OpenCurrentInstrumentAction_no_active_instrument);
			return;
		}
		super.run();
	}

	/**
	 * The false flag marks an existing instrument; OpenFileAction passes true for a new one.
	 */
	protected IEditorInput createEditorInput() {
		Instrument instrument = InstrumentList.getInstance().getCurrentInstrument();
		return new InstrumentEditorInput(instrument,
				InstrumentList.getInstance().getRootCategory().getCategory(instrument), false);
	}

	protected String getEditorId() {
		return InstrumentEditor.class.getName();
	}
}
