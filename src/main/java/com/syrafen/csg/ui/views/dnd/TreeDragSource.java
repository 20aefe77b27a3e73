/*
 * Starts drags from one catalog tree and prepares the dragged list for CategoryDropAdapter. The
 * list is the selection as returned by SelectionUtil.excludeCategoryChildren. Before the list goes
 * to the root's transfer for serialization, each item gets its path relative to the tree's root
 * category stored under dataKey. On a move, the drop side rebuilds the same paths to find the live
 * tree instances.
 */
package com.syrafen.csg.ui.views.dnd;

import com.syrafen.csg.core.model.Categorizable;
import com.syrafen.csg.core.model.sets.Category;
import com.syrafen.csg.ui.support.SelectionUtil;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;

public class TreeDragSource implements DragSourceListener {
  
  private TreeViewer viewer;
  private Object rootItem;
  private static final String dataKey = "".intern();

  public TreeDragSource(TreeViewer viewer, Object rootItem) {
    this.viewer = viewer;
    this.rootItem = rootItem;
  }

  @Override
  public void dragStart(DragSourceEvent event) {
    // Any open cell editor is cancelled before the drag begins.
    viewer.cancelEditing();
    boolean empty = viewer.getSelection().isEmpty();
    if (!SerializedListTransfer.active) {
      empty = !empty;
    }
    event.doit = empty;
  }

  @Override
  public void dragSetData(DragSourceEvent event) {
    IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
    List list = SelectionUtil.excludeCategoryChildren(selection);
    setRelativePaths(list);
    SerializedListTransfer transfer = CatalogTreeRoots.getTransfer(rootItem);
    if (transfer.isSupportedType(event.dataType)) {
      event.data = list;
    }
  }
  
  // stores each dragged item's path relative to the root category on the item itself
  private void setRelativePaths(List list) {
    boolean active = SerializedListTransfer.active;
    Category root = CatalogTreeRoots.getCategory(rootItem);
    // Without a root category nothing is stamped, and a move drop then cannot match these items.
    if (root == null) return;
    Iterator i = list.iterator();
    while (i.hasNext()) {
      Object selectedItem = i.next();
      boolean valid = selectedItem instanceof Categorizable;
      if (!active) {
        if (valid) {
          Categorizable c = (Categorizable) selectedItem;
          String relPath = root.getRelativePathName(c);
          // The stored value has the same form as resolveItems' map keys: the relative path joined
          // with the name.
          String fullPath = relPath + "" + c.getName();
          c.setData(dataKey, fullPath);
          continue;
        }
        valid = selectedItem instanceof Category;
      }
      if (valid) {
        Category c = (Category) selectedItem;
        String relPath = root.getRelativePathName(c);
        String fullPath = relPath + "" + c.getName();
        if (!active) {
          c.setData(dataKey, fullPath);
        }
      }
    }
  }

  @Override
  public void dragFinished(DragSourceEvent event) {
  }
}
