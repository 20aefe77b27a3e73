/*
 * Finds interval containers that report the same intervals. If there are any, it opens a clean-up
 * wizard on the groups it found; otherwise it shows a message that there is nothing to clean up.
 * Subclasses supply the containers to compare and the wizard's input object. run builds the groups
 * first, then hands both to the wizard.
 */
package com.syrafen.csg.ui.actions.base;

import com.syrafen.csg.core.model.IntervalContainer;
import com.syrafen.csg.ui.actions.ActionMessages;
import com.syrafen.csg.ui.cleanup.CleanUpWizard;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchWindow;

public abstract class AbstractCleanUpAction extends Action {

  protected IWorkbenchWindow workbenchWindow;

  public AbstractCleanUpAction(IWorkbenchWindow window) {
    this.workbenchWindow = window;
  }

  public void run() {
    List duplicateContainers = findDuplicateContainers();
    if (duplicateContainers.isEmpty()) {
      MessageDialog
          .openInformation(
            workbenchWindow.getShell(),
            ActionMessages.AbstractCleanUpAction_dialog_title,
              ActionMessages.AbstractCleanUpAction_there_is_nothing_to_clean_up);
      return;
    }
    WizardDialog dialog = new WizardDialog(workbenchWindow
        .getShell(), new CleanUpWizard(duplicateContainers,
        getCleanUpInput()));
    dialog.open();
  }

  /**
   * Returns a list of Sets, each a group of matching containers. Trace with A, B and C, where only
   * A and C match. For A, C is found, so {A, C} is stored and both leave allContainers. For B,
   * only B remains, and the identity test rejects it. For C, B is the only candidate and does not
   * match. Result: [{A, C}].
   */
  private List findDuplicateContainers() {
    List duplicates = new ArrayList();
    List containers = new ArrayList(getContainers());
    // This copy shrinks as groups form, so grouped containers are not matched again. The outer
    // copy is iterated unchanged.
    List allContainers = new ArrayList(getContainers());
    for (Iterator iterator = containers.iterator(); iterator.hasNext();) {
      Set duplicatesSet = new HashSet();
      IntervalContainer container = (IntervalContainer) iterator.next();
      Iterator iterator2 = allContainers.iterator();
      boolean found = false;
      while (iterator2.hasNext()) {
        IntervalContainer element = (IntervalContainer) iterator2.next();
        if (container.hasSameIntervals(element)
            && container != element) {
          found = true;
          duplicatesSet.add(container);
          duplicatesSet.add(element);
        }
      }
      if (found) {
        allContainers.removeAll(duplicatesSet);
        duplicates.add(duplicatesSet);
      }
    }
    return duplicates;
  }

  /**
   * Candidates to compare. Every element must be an IntervalContainer or the casts above throw
   * ClassCastException.
   */
  protected abstract List getContainers();

  /**
   * Passed unchanged to the wizard together with the duplicate groups.
   */
  protected abstract Object getCleanUpInput();
}
