/*
 * Contract for components whose content can be expanded all at once.
 */
package com.syrafen.csg.ui.views;

public interface Expandable {
	
	void expandAll();
}
