package com.syrafen.csg.ui.instrument.actions;

import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.actions.ActionMessages;
import com.syrafen.csg.ui.actions.base.SelectionHandler;
import com.syrafen.csg.ui.fretboard.selection.InstrumentSelection;
import com.syrafen.csg.ui.support.PerspectiveUtil;
import com.syrafen.csg.ui.views.ChordResultsView;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * An action to change the currently active {@link Instrument}.
 *
 * Changing the instrument clears an open {@link ChordResultsView}. If that
 * view is not empty, the user is asked for confirmation first, unless the
 * confirmation has been switched off.
 */
public class SetCurrentInstrumentAction extends Action implements SelectionHandler {

	private final static String ACTION_ID;
	private final static String DEFINITION_ID;

	private IViewPart viewPart;
	private Instrument selectedInstrument;

	// the strings are stored encoded and decoded when the class is loaded
	private final static String[] STRINGS;

	static {
		ACTION_ID = decode("");
		DEFINITION_ID = decode("");
		STRINGS = new String[] { decode(""), decode(""), decode("") };
	}

	private static String decode(final String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 17;
				break;
			case 1:
				key = 96;
				break;
			case 2:
				key = 5;
				break;
			case 3:
				key = 25;
				break;
			default:
				key = 77;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Creates a new {@link SetCurrentInstrumentAction}.
	 *
	 * @param viewPart the view the action is bound to
	 */
	public SetCurrentInstrumentAction(final IViewPart viewPart) {
		this.viewPart = viewPart;
		setId(ACTION_ID);
		setActionDefinitionId(DEFINITION_ID);
		setText(ActionMessages.SetCurrentInstrumentAction_text);
		setToolTipText(ActionMessages.SetCurrentInstrumentAction_tooltip);
		setImageDescriptor(Activator.getImageDescriptor(STRINGS[2]));
	}

	public void run() {
		selectInstrument(selectedInstrument, viewPart.getSite().getWorkbenchWindow());
	}

	@Override
	public void selectionChanged(final ISelection selection) {
		if (CurrentInstrumentContribution.forceDisabled) {
			return;
		}
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection structuredSelection = (IStructuredSelection) selection;

			// if one and only one element is selected, it has to be an instrument element!
			boolean enabled = structuredSelection.size() == 1 || CurrentInstrumentContribution.forceDisabled;
			setEnabled(enabled);

			Object firstElement = structuredSelection.getFirstElement();
			if (CurrentInstrumentContribution.forceDisabled) {
				return;
			}
			if (firstElement instanceof Instrument) {
				selectedInstrument = (Instrument) firstElement;
				setEnabled(enabled);
			} else {
				setEnabled(false);
			}

		} else {
			setEnabled(false);
		}
	}

	/**
	 * Makes the given instrument the current one. Nothing happens if the
	 * instrument is null or already the current one.
	 */
	public static void selectInstrument(final Instrument instrument, final IWorkbenchWindow workbenchWindow) {
		if (CurrentInstrumentContribution.forceDisabled || instrument == null) {
			return;
		}

		Instrument currentInstrument = InstrumentList.getInstance().getCurrentInstrument();

		// if instruments are equal, don't reload anything...
		if (currentInstrument != instrument) {
			boolean changeInstrument = true;
			MessageDialogWithToggle dialog = null;

			// ask for confirmation, if the ChordResultsView is open and not empty
			ChordResultsView chordResultsView = (ChordResultsView) PerspectiveUtil.findViewInPerspectives(workbenchWindow, PerspectiveUtil.getPartId(ChordResultsView.class));
			IPreferenceStore store = Activator.getDefault().getPreferenceStore();
			boolean skipDialog = store.getBoolean(STRINGS[0]);
			if (chordResultsView == null || chordResultsView.isInputEmpty() || skipDialog) {
				// no confirmation dialog necessary
			} else {
				dialog = MessageDialogWithToggle.openOkCancelConfirm(workbenchWindow.getShell(), ActionMessages.SetCurrentInstrumentAction_confirm_dialog_title, ActionMessages.SetCurrentInstrumentAction_confirm_dialog_msg, ActionMessages.SetCurrentInstrumentAction_confirm_dialog_prompt, skipDialog, null, null);
				changeInstrument = dialog.getReturnCode() == Window.OK;
			}

			if(changeInstrument){

				if (dialog != null) {
					// store selection of the user
					store.setValue(STRINGS[0], dialog.getToggleState());
				}

				if (chordResultsView != null) {
					chordResultsView.clear();
				}

				InstrumentList.getInstance().setCurrentInstrument(instrument);
				InstrumentSelection.getInstance().setSelectedInstrument(null);
			}

		}

	}

}
