/*
 * Ties the shared drop logic to the instrument tree: the INSTRUMENT root supplies the transfer and
 * root category, and every drop changes the InstrumentList singleton.
 */
package com.syrafen.csg.ui.views.dnd;

import com.syrafen.csg.core.model.sets.CategoryList;
import com.syrafen.csg.core.model.sets.InstrumentList;

import org.eclipse.jface.viewers.TreeViewer;

public class InstrumentDropAdapter extends CategoryDropAdapter {

  public InstrumentDropAdapter(TreeViewer viewer) {
    super(viewer, CatalogTreeRoots.INSTRUMENT);
  }

  @Override
  protected CategoryList getCategoryList() {
    return InstrumentList.getInstance();
  }
}
