/*
 * Shared base for category actions. It tracks which category the next run acts on and drops that
 * target when the category is removed. selectionChanged sets the field, removal events from the
 * CategoryList may null it, and subclasses read it in run, using the root when it is null.
 * Subclasses supply the list through getCategoryList, which the constructor already calls.
 */
package com.syrafen.csg.ui.actions.base;

import com.syrafen.csg.core.model.Categorizable;
import com.syrafen.csg.core.model.listeners.IChangeListener;
import com.syrafen.csg.core.model.sets.Category;
import com.syrafen.csg.core.model.sets.CategoryList;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IViewPart;

public abstract class AbstractCategoryAction extends Action implements
    CategoryListProvider, IChangeListener, SelectionHandler {

  /**
   * Target of the next run. It is set to null when the category it points to is removed.
   */
  protected Category category = null;
  protected IViewPart viewPart;

  public AbstractCategoryAction(IViewPart viewPart) {
    this.viewPart = viewPart;
    // Registers for change events so a removed category stops being the target.
    getCategoryList().addChangeListener(this);
    category = getCategoryList().getRootCategory();
  }

  @Override
  public void selectionChanged(ISelection selection) {
    // A non-structured selection leaves the current target unchanged.
    if (!(selection instanceof IStructuredSelection))
      return;
    IStructuredSelection structuredSelection = (IStructuredSelection) selection;
    if (structuredSelection.isEmpty()) {
      category = getCategoryList().getRootCategory();
      return;
    }
    // Only the first element counts. A selected type that is neither Category nor Categorizable
    // keeps the previous target.
    Object selected = structuredSelection.getFirstElement();
    if (selected instanceof Category) {
      category = (Category) selected;
    } else if (selected instanceof Categorizable) {
      // For a plain element, the target becomes the category that holds it, looked up from the
      // root.
      category = getCategoryList().getRootCategory().getCategory(selected);
    }
  }

  public void notifyChange(Object object, Object value, Object property) {
    // Identity comparison: only the list's removal property matters here, and other changes are
    // ignored.
    if (property != CategoryList.PROP_REMOVED)
      return;
    // Only the current target is cleared. Subclasses treat null as the root.
    if (object == category)
      category = null;
  }
}
