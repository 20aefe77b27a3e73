package com.syrafen.csg.ui.cleanup;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * SelectionListener responsible for correcting a name equivalence class.
 *
 */
class DeleteSelectionListener
		extends SelectionAdapter {

	/** The owning wizard page */
	final CleanUpWizardPage page;

	/**
	 * Sets the page to operate on.
	 *
	 * @param cleanUpWizardPage
	 *            The page to operate on
	 */
	DeleteSelectionListener (CleanUpWizardPage cleanUpWizardPage)
	{
		this.page = cleanUpWizardPage;
	}

	/**
	 * Removes the selection on the page when the widget is selected.
	 *
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	@Override
	public void widgetSelected (SelectionEvent event)
	{
		CleanUpWizardPage.removeSelection(this.page);
	}
}
