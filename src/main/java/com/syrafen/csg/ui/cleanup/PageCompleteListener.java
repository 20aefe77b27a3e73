package com.syrafen.csg.ui.cleanup;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Listener responsible for completing a wizard page.
 *
 */
class PageCompleteListener
		implements ISelectionChangedListener {

	final CleanUpWizardPage page;

	PageCompleteListener (CleanUpWizardPage cleanUpWizardPage)
	{
		this.page = cleanUpWizardPage;
	}

	/**
	 * Updates the completion state of the wizard page and its controls.
	 *
	 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	@Override
	public void selectionChanged (SelectionChangedEvent event)
	{
		this.page.setPageComplete(this.page.isPageComplete());
		CleanUpWizardPage.updateControls(this.page);
	}
}
