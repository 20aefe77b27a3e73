package com.syrafen.csg.ui.cleanup;

import com.syrafen.csg.core.model.IntervalContainer;

import java.util.Set;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * IStructuredContentProvider for IntervalContainers.
 *
 */
class IntervalContentProvider
		implements IStructuredContentProvider {

	/** The owning page */
	final CleanUpWizardPage page;

	/**
	 * Creates the provider for the given page.
	 *
	 * @param cleanUpWizardPage
	 * 			the clean up wizard page
	 */
	IntervalContentProvider (CleanUpWizardPage cleanUpWizardPage)
	{
		this.page = cleanUpWizardPage;
	}

	/**
	 * Returns the intervals of the first interval container of the given set.
	 *
	 * @param input
	 * 			a set of interval containers
	 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
	 */
	@Override
	public Object[] getElements (Object input)
	{
		if (!(input instanceof Set)) return null;
		Set containers = (Set) input;
		IntervalContainer container = (IntervalContainer) containers.iterator().next();
		return container.getIntervals().toArray();
	}

	/** @see org.eclipse.jface.viewers.IStructuredContentProvider#dispose() */
	@Override
	public void dispose ()
	{
	}

	/** @see org.eclipse.jface.viewers.IStructuredContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object) */
	@Override
	public void inputChanged (Viewer viewer, Object oldInput, Object newInput)
	{
	}
}
