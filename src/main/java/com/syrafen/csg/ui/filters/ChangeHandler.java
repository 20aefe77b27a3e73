/*
 * Callback contract for model changes: onChange receives a property key naming the change and an
 * argument describing it.
 */
package com.syrafen.csg.ui.filters;

public interface ChangeHandler {
	public void onChange(Object prop, Object arg);
}
