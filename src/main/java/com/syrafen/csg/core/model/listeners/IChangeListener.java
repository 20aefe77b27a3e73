package com.syrafen.csg.core.model.listeners;

public interface IChangeListener {

	/**
	 * @param source the changed object
	 * @param parentOrOldValue the parent category or the old value, depending on the property
	 * @param property the kind of change, compared by identity
	 */
	public void notifyChange(Object source, Object parentOrOldValue, Object property);
}
