package com.syrafen.csg.ui.support;

import com.syrafen.csg.core.model.sets.Category;
import com.syrafen.csg.core.model.sets.CategoryList;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * IContentProvider implementation for the tree-like presentation
 * of a category structure. The category tree is represented by a
 * {@link CategoryList} object.
 *
 */
public class CategoryTreeContentProvider implements ITreeContentProvider {


  /**The {@link CategoryList} managed by this content provider.*/
  private CategoryList categoryList;
   
  
  /**
   * Create a new instance using a {@link CategoryList}.
   * @param pCategoryList The source category list
   */
  public CategoryTreeContentProvider (CategoryList pCategoryList) {
    if(pCategoryList == null) {
      throw new IllegalArgumentException();
    }
    categoryList = pCategoryList;
  }


  /*
   * (non-Javadoc)
   * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
   */
  public Object[] getChildren(Object pElement) {
    boolean isCategory = pElement instanceof Category;
    if (isCategory) {
      Category category = (Category) pElement;
      List children = new ArrayList();
      children.addAll(category.getCategories());
      children.addAll(category.getElements());
      return children.toArray();
    }
    return new Object[0];
  }


  /*
   * (non-Javadoc)
   * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
   */
  public Object getParent(Object pElement) {
    return categoryList.getRootCategory().getCategory(pElement);
  }


  /*
   * (non-Javadoc)
   * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
   */
  public boolean hasChildren(Object pElement) {
    boolean isCategory = pElement instanceof Category;
    if (isCategory) {
      return !((Category) pElement).isEmpty();
    }
    return false;
  }
  

  /*
   * (non-Javadoc)
   * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
   */
  public Object[] getElements(Object pElement) {
    return getChildren(pElement);
  }

  
  /*
   * (non-Javadoc)
   * @see org.eclipse.jface.viewers.IContentProvider#dispose()
   */
  public void dispose() {
    // Do nothing
  }
  

  /*
   * (non-Javadoc)
   * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
   */
  public void inputChanged(Viewer pViewer, Object pOldInput, Object pNewInput) {
    // Do nothing
  }
}
