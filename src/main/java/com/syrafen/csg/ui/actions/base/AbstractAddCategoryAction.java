/*
 * Base for actions that add a new category under the current target category. When run inside an
 * ElementEditor, the action also reveals the new node and starts in-place editing on it. The
 * constructor only sets labels and the icon. The inherited category field, kept current by
 * selection and removal events, decides where the node goes at run time.
 */
package com.syrafen.csg.ui.actions.base;

import com.syrafen.csg.core.model.sets.Category;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.actions.ActionMessages;
import com.syrafen.csg.ui.dialog.Messages;
import com.syrafen.csg.ui.views.ElementEditor;

import org.eclipse.ui.IViewPart;

public abstract class AbstractAddCategoryAction extends AbstractCategoryAction {

  private static final String actionDefinitionId = decode("");

  // Decodes a string constant XOR-encoded with this class's key
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // Each character is XORed with one of five keys picked by its index modulo 5, so index 0
      // uses 31 and index 6 uses 65. Applying the same routine twice restores the input.
      switch (i % 5) {
        case 0:
          key = 31;
          break;
        case 1:
          key = 65;
          break;
        case 2:
          key = 68;
          break;
        case 3:
          key = 16;
          break;
        default:
          key = 97;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  public AbstractAddCategoryAction(IViewPart viewPart, boolean subCategory) {
    super(viewPart);
    setActionDefinitionId(actionDefinitionId);
    // The subCategory flag only changes the label and tooltip. run behaves the same either way,
    // because the parent comes from the current category.
    setText(subCategory ? Messages.getAddSubcategoryText() : Messages
        .getAddCategoryText());
    setToolTipText(subCategory ? Messages.getAddSubcategoryText() : Messages
        .getAddCategoryText());
    setImageDescriptor(Activator
        .getImageDescriptor(Messages.getAddCategoryImagePath()));
  }

  public void run() {
    // The target is null after its category was removed, so the new node goes under the root
    // instead.
    if (null == category) {
      category = getCategoryList().getRootCategory();
    }
    Category newCategory = new Category(ActionMessages.AbstractAddCategoryAction_new_category);
    getCategoryList().addCategory(newCategory, category);
    // Only an ElementEditor can reveal and edit the new node; in other views the category is just
    // added.
    if (viewPart instanceof ElementEditor) {
      ElementEditor editor = (ElementEditor) viewPart;
      editor.reveal(newCategory, category);
      // reveal runs first so the node is visible before editing starts on it.
      editor.startEditing();
    }
  }
}
