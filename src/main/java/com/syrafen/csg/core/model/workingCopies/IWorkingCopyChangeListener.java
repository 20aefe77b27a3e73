package com.syrafen.csg.core.model.workingCopies;

/**
 * Listener to the changes of a working copy.
 */
public interface IWorkingCopyChangeListener {

	/**
	 * @param newValue the new value of the property
	 * @param property one of the PROP_ constants of the working copy, compared by identity
	 */
	public void notifyChange(Object newValue, Object property);
}
