package com.syrafen.csg.ui.cleanup;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/**
 * KeyListener responsible for correcting a name equivalence class.
 *
 */
class DeleteKeyListener
		extends KeyAdapter {

	/** The owning wizard page */
	final CleanUpWizardPage page;

	/**
	 * Sets the page to operate on.
	 *
	 * @param cleanUpWizardPage
	 *            The wizard page to act on
	 */
	DeleteKeyListener (CleanUpWizardPage cleanUpWizardPage)
	{
		this.page = cleanUpWizardPage;
	}

	/**
	 * Removes the selection on the page if delete is hit.
	 *
	 * @see org.eclipse.swt.events.KeyListener#keyPressed(org.eclipse.swt.events.KeyEvent)
	 */
	@Override
	public void keyPressed (KeyEvent event)
	{
		if (event.keyCode == SWT.DEL) CleanUpWizardPage.removeSelection(this.page);
	}
}
