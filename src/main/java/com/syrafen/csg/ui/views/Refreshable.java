/*
 * Declares a single no-argument refresh operation that implementing types must provide.
 */
package com.syrafen.csg.ui.views;

public interface Refreshable {
	
	public void refresh();
}
