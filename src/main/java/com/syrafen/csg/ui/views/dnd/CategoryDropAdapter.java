/*
 * Handles drops onto a catalog tree by adding or moving categories and elements in the
 * CategoryList that a subclass supplies. The rootItem, looked up through CatalogTreeRoots, picks
 * both the accepted transfer and the root category used for paths. On a move, the dropped objects
 * are deserialized copies, so resolveItems matches them back to the live tree instances by the
 * relative path stored on each item before the drag. Moves run with a WbListenerFilter installed
 * and end with one changedWholeList call, while copies add each item directly.
 */
package com.syrafen.csg.ui.views.dnd;

import com.syrafen.csg.core.model.Categorizable;
import com.syrafen.csg.core.model.sets.Category;
import com.syrafen.csg.core.model.sets.CategoryList;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.filters.WbListenerFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TransferData;

public abstract class CategoryDropAdapter extends ViewerDropAdapter {

  /**
   * Key into CatalogTreeRoots for this tree's root category and transfer.
   */
  private Object rootItem;
  private static final String dataKey = "".intern();
  
  public CategoryDropAdapter(TreeViewer viewer, Object rootItem) {
    super(viewer);
    this.rootItem = rootItem;
    // Turns off the insert-before and insert-after feedback that JFace would otherwise show while
    // dragging over items.
    setFeedbackEnabled(false);
  }
  
  protected abstract CategoryList getCategoryList();
  
  // maps the dropped items to the instances in the tree by their stored relative paths
  protected List resolveItems(List list) {
    boolean active = SerializedListTransfer.active;
    List items = new ArrayList();
    // Map keys come from the root itself and every category and element below it, each keyed by
    // its relative path joined with its name; a later item with the same key replaces an earlier
    // one.
    Category rootCategory = CatalogTreeRoots.getCategory(rootItem);
    items.add(rootCategory);
    items.addAll(rootCategory.getAllCategories());
    items.addAll(rootCategory.getAllElements());
    Map map = new HashMap();
    if (active) {
      Activator.counter++;
    }
    for (Iterator j = items.iterator(); j.hasNext();) {
      Object object = j.next();
      boolean valid = object instanceof Categorizable;
      if (!active) {
        if (valid) {
          Categorizable element = (Categorizable) object;
          String relPath = rootCategory.getRelativePathName(element);
          String fullPath = relPath + "" + element.getName();
          map.put(fullPath, object);
          continue;
        }
        valid = object instanceof Category;
      }
      if (valid) {
        Category category = (Category) object;
        String relPath = rootCategory.getRelativePathName(category);
        String fullPath = relPath + "" + category.getName();
        map.put(fullPath, object);
      }
    }
    List realItems = new ArrayList();
    // Dropped items whose stored path is absent or unmatched are skipped without error, so the
    // result can be shorter than the input; its order follows the dropped list.
    for (Iterator j = list.iterator(); j.hasNext();) {
      Object object = j.next();
      boolean valid = object instanceof Category;
      if (!active) {
        if (valid) {
          Category category = (Category) object;
          String path = (String) category.getData(dataKey);
          Category category2 = (Category) map.get(path);
          if (category2 != null) {
            realItems.add(category2);
          }
          continue;
        }
        valid = object instanceof Categorizable;
      }
      if (valid) {
        Categorizable categorizable = (Categorizable) object;
        String path = (String) categorizable.getData(dataKey);
        Categorizable categorizable2 = (Categorizable) map.get(path);
        if (categorizable2 != null) {
          realItems.add(categorizable2);
        }
      }
    }
    
    return realItems;
  }

  @Override
  public boolean performDrop(Object data) {
    boolean active = SerializedListTransfer.active;
    // The data is whatever the transfer's nativeToJava returned, which is null when
    // deserialization failed.
    List items = (List) data;
    if (!active) {
      if (items == null) return false;
    }
    boolean empty = items.isEmpty();
    if (!active) {
      if (empty) return false;
    }
    int operation = getCurrentOperation();
    Object targetCategory = getCurrentTarget();
    Category parentCategory = null;
    boolean valid = false;
    // With the active flag clear, the target decides the parent: no target gives the list's root
    // category, a category gives itself, and an element gives the category that holds it.
    if (!active && targetCategory == null) {
      parentCategory = getCategoryList().getRootCategory();
    } else {
      valid = targetCategory instanceof Category;
      if (!active && valid) {
        parentCategory = (Category) targetCategory;
      } else {
        if (!active) {
          valid = targetCategory instanceof Categorizable;
        }
        if (valid) {
          parentCategory = getCategoryList().getRootCategory()
                                            .getCategory(targetCategory);
        }
      }
    }
    // A target of any other type leaves no parent and rejects the drop.
    if (parentCategory == null) return false;
    if (!active) {
      // A copy adds each dropped item under the parent and reports success; items of other types
      // are ignored.
      if (operation == DND.DROP_COPY) {
        for (Iterator j = items.iterator(); j.hasNext(); ) {
          Object object = j.next();
          if (object instanceof Category) {
            getCategoryList().addCategory((Category) object, parentCategory);
          } else if (object instanceof Categorizable) {
            getCategoryList().addElement((Categorizable) object, parentCategory);
          }
        }
        return true;
      }
    }
    if (operation == DND.DROP_MOVE) {
      List realItems = resolveItems(items);
      // refuse moving into the current parent, into the item itself or into one of its subcategories
      for (Iterator j = realItems.iterator(); j.hasNext(); ) {
        Object object = j.next();
        Category category = getCategoryList().getRootCategory().getCategory(object);
        // One offending item rejects the whole drop before anything has moved, so a move is all or
        // nothing.
        if (category.equals(parentCategory)) return false;
        if (object instanceof Category) {
          Category movedCategory = (Category) object;
          if (movedCategory.equals(parentCategory)
              || movedCategory.getAllCategories().contains(parentCategory)) {
            return false;
          }
        }
      }
      // The filter is added for the individual moves and removed before the single
      // changedWholeList call, so that call runs without it.
      WbListenerFilter filter = new WbListenerFilter();
      getCategoryList().addChangeListenerFilter(filter);
      for (Iterator j = realItems.iterator(); j.hasNext(); ){
        Object item = j.next();
        if (item instanceof Category) {
          getCategoryList().moveCategory((Category) item, parentCategory);
        } else if (item instanceof Categorizable) {
          getCategoryList().moveElement((Categorizable) item, parentCategory);
        }
      }
      getCategoryList().removeChangeListenerFilter(filter);
      getCategoryList().changedWholeList();
    }
    // Operations other than copy and move reach this line and report success without changing the
    // list.
    return true;
  }

  @Override
  public boolean validateDrop(Object target, int operation, TransferData transferType) {
    // Accepts any target and operation as long as this tree's transfer supports the data type;
    // performDrop does the real checks.
    SerializedListTransfer transfer = CatalogTreeRoots.getTransfer(rootItem);
    return transfer.isSupportedType(transferType);
  }

}
