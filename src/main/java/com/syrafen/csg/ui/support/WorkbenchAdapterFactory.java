/*
 * Maps core domain objects to shared workbench adapters. For the single adapter type it lists,
 * getAdapter picks by the object's runtime type among Category, Instrument, Chord and Scale. It
 * returns one adapter instance per kind, created with this factory, so repeated requests for a
 * kind get the same object. Any other object or adapter type yields null.
 */
package com.syrafen.csg.ui.support;

import com.syrafen.csg.core.model.Chord;
import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.Scale;
import com.syrafen.csg.core.model.sets.Category;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Class creating the workbench adapters for the core domain objects.
 * 
 */
public class WorkbenchAdapterFactory implements IAdapterFactory {

  /**Supported adapter types.*/
  private static Class[] adapterTypes = new Class[]{IWorkbenchAdapter.class};
  
  /**
   * Each adapter is created once per factory instance, holds a reference back to it, and is reused
   * for all objects of its kind.
   */
  private IWorkbenchAdapter categoryAdapter = new CategoryAdapter(this);
  
  private IWorkbenchAdapter instrumentAdapter = new InstrumentAdapter(this);
  
  private IWorkbenchAdapter chordAdapter = new ChordAdapter(this);
 
  private IWorkbenchAdapter scaleAdapter = new ScaleAdapter(this);
  
  
  /*
   * (non-Javadoc)
   * @see org.eclipse.core.runtime.IAdapterFactory#getAdapterList()
   */
  public Class[] getAdapterList() {
    // The same static array is returned on every call.
    return adapterTypes;
  }

  
  /*
   * (non-Javadoc)
   * @see org.eclipse.core.runtime.IAdapterFactory#getAdapter(java.lang.Object, java.lang.Class)
   */
  public Object getAdapter(Object pAdaptableObject, Class pAdapterType) {

    // The checks run in this order, so an object that is an instance of several of these types
    // gets the first match, a Category before an Instrument.
    if (pAdapterType == IWorkbenchAdapter.class && pAdaptableObject instanceof Category) {
      return categoryAdapter;
    }
    if (pAdapterType == IWorkbenchAdapter.class && pAdaptableObject instanceof Instrument) {
      return instrumentAdapter;
    }
    if (pAdapterType == IWorkbenchAdapter.class && pAdaptableObject instanceof Chord) {
      return chordAdapter;
    }
    if (pAdapterType == IWorkbenchAdapter.class && pAdaptableObject instanceof Scale) {
      return scaleAdapter;
    }
    // Null tells the caller that this factory cannot adapt the object to the requested type.
    return null;
  }
}
