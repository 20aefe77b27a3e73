/*
 * Ties the shared drop logic to the scale tree: the SCALE root supplies the transfer and root
 * category, and every drop changes the ScaleList singleton.
 */
package com.syrafen.csg.ui.views.dnd;

import com.syrafen.csg.core.model.sets.CategoryList;
import com.syrafen.csg.core.model.sets.ScaleList;

import org.eclipse.jface.viewers.TreeViewer;

public class ScaleDropAdapter extends CategoryDropAdapter {

  public ScaleDropAdapter(TreeViewer viewer) {
    super(viewer, CatalogTreeRoots.SCALE);
  }

  @Override
  protected CategoryList getCategoryList() {
    return ScaleList.getInstance();
  }
}
