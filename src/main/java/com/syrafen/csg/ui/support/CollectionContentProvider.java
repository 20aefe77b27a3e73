package com.syrafen.csg.ui.support;

import java.util.Collection;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * A convenience IStructuredContentProvider implementation for collection objects. 
 * <p>
 * The collection object must be input to this provider. The provider accepts any object and if
 * this object is a {@link java.util.Collection}, its elements are returned for content presentation.
 * <p>
 * The elements can in turn be objects which are handled by the registered workbench adapter.
 * 
 */
public class CollectionContentProvider implements IStructuredContentProvider {

  /*
   * (non-Javadoc)
   * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
   */
  public Object[] getElements(Object pElement) {
    if (pElement instanceof Collection) { 
      return ((Collection) pElement).toArray();
    }
    return new Object[0];
  }

  
  /*
   * (non-Javadoc)
   * @see org.eclipse.jface.viewers.IContentProvider#dispose()
   */
  public void dispose() {    
    // nothing to be done here
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
   */
  public void inputChanged(Viewer pViewer, Object pOldInput, Object pNewInput) {
    // nothing to be done here 
  }
}
