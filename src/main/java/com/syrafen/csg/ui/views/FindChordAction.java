/*
 * Leaves editing mode, then runs a chord search inside a modal progress dialog on the view's
 * shell. The runnable is given the action itself and can reach the view through the static getView
 * accessor. An exception inside the runnable is logged under the action's label. A user cancel
 * ends the run quietly. The command id and icon paths are decoded once, when the class loads.
 */
package com.syrafen.csg.ui.views;

import com.syrafen.csg.ui.Activator;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;

class FindChordAction extends Action {

	private final static String actionDefinitionId = decode(""); //$NON-NLS-1$
	private final static String iconPaths[] = new String[] {decode(""), decode("")}; //$NON-NLS-1$ //$NON-NLS-2$
	
	final AbstractGraphicalCalculationView view;
	
	public FindChordAction(final AbstractGraphicalCalculationView view) {
		super();
		this.view = view;
		this.setActionDefinitionId(actionDefinitionId);
		this.setText(ViewMessages.AbstractGraphicalCalculationView_find_chord);
		this.setToolTipText(ViewMessages.AbstractGraphicalCalculationView_find_chord);
		this.setImageDescriptor(Activator.getImageDescriptor(iconPaths[1]));
		this.setDisabledImageDescriptor(Activator.getImageDescriptor(iconPaths[0]));
	}
	
	@SuppressWarnings("synthetic-access")
	public void run() {
		/*
		 * Turn off the editing mode if it is active;
		 */
		AbstractGraphicalCalculationView.getEditingToggle(this.view).setChecked(false);
		
		// The toggle is unchecked first so that its button matches the mode being switched off
		// here.
		this.view.setEditingMode(false);
		
		final FindChordRunnable runnable = new FindChordRunnable(this);
		try {
			// The first true forks the runnable onto another thread, and the second lets the user
			// cancel it. The call blocks until the dialog closes.
			new ProgressMonitorDialog(this.view.getSite().getShell()).run(true, true, runnable);
		} catch (final InvocationTargetException e) {
		/*
		 * This was caused by an exception and cancels the calculation.
		 */
			Activator.getDefault().getLog().error(ViewMessages.AbstractGraphicalCalculationView_find_chord, e.getTargetException());
		} catch (final InterruptedException e) {
		/*
		 * This was cancelled by the user.
		 */
		}
	}

	/**
	 * Static accessor for the view this action was built with.
	 */
	static AbstractGraphicalCalculationView getView(final FindChordAction action) {
		return action.view;
	}

	/**
	 * Decodes a string literal that is stored XOR-encoded.
	 */
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 38;
				break;
			case 1:
				key = 77;
				break;
			case 2:
				key = 74;
				break;
			case 3:
				key = 33;
				break;
			default:
				key = 34;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
