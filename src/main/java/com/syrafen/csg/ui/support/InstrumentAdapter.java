package com.syrafen.csg.ui.support;

import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.views.ViewMessages;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.WorkbenchAdapter;

/**
 * Workbench adapter implementation for instrument objects.
 * 
 * @see org.eclipse.ui.model.IWorkbenchAdapter
 */
class InstrumentAdapter extends WorkbenchAdapter {

  
  /**Keys for images: index 0 for inactive, index 1 for the current instrument.*/
  private static final String[] imageKeys = {decrypt(""), decrypt("")};
  
  
  /** Reference to the factory that created this adapter.*/
  final WorkbenchAdapterFactory factory;
  

  /**
   * Create a new instance using the provided factory as creator.
   * 
   * @param pFactory Adapter factory creating this instance
   */
  InstrumentAdapter(WorkbenchAdapterFactory pFactory) {
    factory = pFactory;
  }
 
  /*
   * (non-Javadoc)
   * @see org.eclipse.ui.model.IWorkbenchAdapter#getLabel(java.lang.Object)
   */
  public String getLabel(Object pObject) {
    Instrument instrument = (Instrument) pObject;
    String label = instrument.getName();
    Instrument current = InstrumentList.getInstance().getCurrentInstrument();
    if (current == instrument) {
      label = label + ViewMessages.InstrumentsView_active;
    }
    return label;
  }

  
  /*
   * (non-Javadoc)
   * @see org.eclipse.ui.model.IWorkbenchAdapter#getImageDescriptor(java.lang.Object)
   */
  public ImageDescriptor getImageDescriptor(Object pObject) {
    Instrument instrument = (Instrument) pObject;
    Instrument current = InstrumentList.getInstance().getCurrentInstrument();
    if (current == instrument) {
      return Activator.getImageDescriptor(imageKeys[1]);
    }
    return Activator.getImageDescriptor(imageKeys[0]);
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
          mask = 38;
          break;
        case 1:
          mask = 92;
          break;
        case 2:
          mask = 63;
          break;
        case 3:
          mask = 79;
          break;
        default:
          mask = 8;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    return new String(chars).intern();
  }
}
