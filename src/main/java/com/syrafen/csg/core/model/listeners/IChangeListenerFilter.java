package com.syrafen.csg.core.model.listeners;

/**
 * A listener is notified only if every installed filter passes it.
 */
public interface IChangeListenerFilter {

	public boolean passFilter(IChangeListener listener);
}
