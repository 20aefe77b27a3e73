/*
 * Opens an editor for the current category after restoring the perspective named by
 * perspectiveKey. Subclasses choose the editor id and build the editor input from the category.
 * run first restores the perspective through PerspectiveUtil, then opens the editor on the view's
 * page. Any workbench failure is logged rather than shown to the user.
 */
package com.syrafen.csg.ui.actions.base;

import com.syrafen.csg.core.model.sets.Category;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.editors.inputs.CategorizableEditorInput;
import com.syrafen.csg.ui.support.PerspectiveUtil;

import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.WorkbenchException;

public abstract class AbstractOpenEditorAction extends AbstractCategoryAction {

  private static final String perspectiveKey = decode("");

  // Decodes a string constant XOR-encoded with this class's key
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // The key cycles 18, 91, 80, 53, 4 by index modulo 5.
      switch (i % 5) {
        case 0:
          key = 18;
          break;
        case 1:
          key = 91;
          break;
        case 2:
          key = 80;
          break;
        case 3:
          key = 53;
          break;
        default:
          key = 4;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  public AbstractOpenEditorAction(IViewPart viewPart) {
    super(viewPart);
  }

  public void run() {
    try {
      // The target is null after its category was removed, so the root is used instead.
      if (null == category) {
        category = getCategoryList().getRootCategory();
      }
      // If restoring throws, the editor is not opened, because control jumps straight to the catch
      // blocks.
      PerspectiveUtil.restorePerspective(
        viewPart.getSite().getWorkbenchWindow().getWorkbench(), perspectiveKey);
      viewPart.getViewSite().getPage()
        .openEditor(createEditorInput(category), getEditorId());
    } catch (PartInitException e) {
      Activator.getDefault().getLog().log(e.getStatus());
    } catch (WorkbenchException e) {
      Activator.getDefault().getLog().log(e.getStatus());
    }
  }

  protected abstract String getEditorId();

  /**
   * Called with the non-null target chosen in run.
   */
  protected abstract CategorizableEditorInput createEditorInput(
      Category cat);
}
