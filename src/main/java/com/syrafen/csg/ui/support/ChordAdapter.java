package com.syrafen.csg.ui.support;

import com.syrafen.csg.core.model.Chord;
import com.syrafen.csg.ui.Activator;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.WorkbenchAdapter;

/**
 * Workbench adapter implementation for chord objects.
 * 
 * @see org.eclipse.ui.model.IWorkbenchAdapter
 */
class ChordAdapter extends WorkbenchAdapter {

  /**Image key for chord icon.*/
  private static final String imageKey = decrypt("");
  
  /** Reference to the factory that created this adapter.*/
  final WorkbenchAdapterFactory factory;
  
  
  /**
   * Create a new instance using the provided factory as a creator.
   * 
   * @param pFactory Factory creating the adapter instance
   */
  ChordAdapter(WorkbenchAdapterFactory pFactory) {
    factory = pFactory;
  }
  
  
  /*
   * (non-Javadoc)
   * @see org.eclipse.ui.model.IWorkbenchAdapter#getLabel(java.lang.Object)
   */
  public String getLabel(Object pObject) {
    Chord chord = (Chord) pObject;
    return chord.getName();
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
          mask = 93;
          break;
        case 1:
          mask = 74;
          break;
        case 2:
          mask = 61;
          break;
        case 3:
          mask = 101;
          break;
        default:
          mask = 111;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }
}
