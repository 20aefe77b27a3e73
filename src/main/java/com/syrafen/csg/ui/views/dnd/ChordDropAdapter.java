/*
 * Ties the shared drop logic to the chord tree: the CHORD root supplies the transfer and root
 * category, and every drop changes the ChordList singleton.
 */
package com.syrafen.csg.ui.views.dnd;

import com.syrafen.csg.core.model.sets.CategoryList;
import com.syrafen.csg.core.model.sets.ChordList;

import org.eclipse.jface.viewers.TreeViewer;

public class ChordDropAdapter extends CategoryDropAdapter {

  public ChordDropAdapter(TreeViewer viewer) {
    super(viewer, CatalogTreeRoots.CHORD);
  }

  @Override
  protected CategoryList getCategoryList() {
    return ChordList.getInstance();
  }
}
