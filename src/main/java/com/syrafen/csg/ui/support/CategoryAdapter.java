package com.syrafen.csg.ui.support;

import com.syrafen.csg.core.model.sets.Category;
import com.syrafen.csg.ui.Activator;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.WorkbenchAdapter;

/**
 * Workbench adapter implementation for category objects.
 * 
 * @see org.eclipse.ui.model.IWorkbenchAdapter
 */
class CategoryAdapter extends WorkbenchAdapter {

  /** Image key for category icon. */
  private static final String imageKey = decrypt("");

  /** Reference to the factory that created this adapter. */
  final WorkbenchAdapterFactory factory;
  
  
  /**
   * Create a new instance using the provided factory.
   * 
   * @param pFactory Factory creating this adapter
   */
  CategoryAdapter(WorkbenchAdapterFactory pFactory) {
    factory = pFactory;
  }


  /*
   * (non-Javadoc)
   * @see org.eclipse.ui.model.IWorkbenchAdapter#getLabel(java.lang.Object)
   */
  public String getLabel(Object pObject) {
    Category category = (Category) pObject;
    return category.getName();
  }


  /*
   * (non-Javadoc)
   * @see org.eclipse.ui.model.IWorkbenchAdapter#getImageDescriptor(java.lang.Object)
   */
  public ImageDescriptor getImageDescriptor(Object pObject) {
    return Activator.getImageDescriptor(imageKey);
  }


  /**
   * Reverses the XOR encoding of a string constant.
   * @param pEncoded The encoded string
   * @return The decoded, interned string
   */
  private static String decrypt(String pEncoded) {
    char[] chars = pEncoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 5) {
        case 0:
          mask = 69;
          break;
        case 1:
          mask = 58;
          break;
        case 2:
          mask = 31;
          break;
        case 3:
          mask = 84;
          break;
        default:
          mask = 93;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }
}
