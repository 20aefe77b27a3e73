/*
 * Supplies the category list that category actions read and listen to.
 */
package com.syrafen.csg.ui.actions.base;

import com.syrafen.csg.core.model.sets.CategoryList;

public interface CategoryListProvider {

  public CategoryList getCategoryList();
}
