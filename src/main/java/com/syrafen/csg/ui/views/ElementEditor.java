/*
 * Contract for views that start in-place editing and reveal elements.
 */
package com.syrafen.csg.ui.views;

public interface ElementEditor {

	public void startEditing();

	public void reveal(Object element, Object parent);
}
