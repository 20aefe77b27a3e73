/*
 * Receives a selection so an action can update its target category.
 */
package com.syrafen.csg.ui.actions.base;

import org.eclipse.jface.viewers.ISelection;

public interface SelectionHandler {

  public void selectionChanged(ISelection selection);
}
