/*
 * Contract for a view whose shown contents can be collapsed in one call.
 */
package com.syrafen.csg.ui.views;

public interface Collapsible {
	
	void collapseAll();
}
