/*
 * Base for duplicate actions on a category list that the subclass supplies through
 * CategoryListProvider. selectionChanged stores the latest structured selection and enables the
 * action only when it is non-empty and contains no Category. run first checks activation, then
 * duplicates each Categorizable in the stored selection while a WbListenerFilter is attached to
 * the list, and finishes with one changedWholeList call.
 */
package com.syrafen.csg.ui.actions.base;

import com.syrafen.csg.core.model.Categorizable;
import com.syrafen.csg.core.model.sets.Category;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.dialog.Messages;
import com.syrafen.csg.ui.filters.WbListenerFilter;
import com.syrafen.csg.ui.support.ActivationManager;

import java.util.Iterator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IViewPart;

/**
 * Abstract superclass for "duplicate" actions on category lists
 */
public abstract class AbstractDuplicateAction extends Action implements SelectionHandler, CategoryListProvider {

    private static final String definitionId = decode("");

    private IStructuredSelection selection;

    private IViewPart viewPart;

    public AbstractDuplicateAction(IViewPart viewPart) {

        this.viewPart = viewPart;
        setId(getActionId());
        setActionDefinitionId(definitionId);
        setText(Messages.getDuplicateText());
        setToolTipText(Messages.getDuplicateText());
        setImageDescriptor(Activator.getImageDescriptor(Messages.getDuplicateImagePath()));
    }

    // strings are stored XOR-scrambled and restored when the class is loaded
    private static String decode(String encoded) {
        // The key is picked by index % 5 and cycles every five characters, so index 8 gives 8 % 5
        // = 3 and key 96; positions 3 and 4 both use 96.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 88;
                break;
            case 1:
                key = 95;
                break;
            case 2:
                key = 82;
                break;
            case 3:
                key = 96;
                break;
            default:
                key = 96;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    protected abstract String getActionId();

    public void run() {

        // Without activation, the registration dialog opens on the view's shell and nothing is
        // duplicated.
        if (ActivationManager.isActivated() == false) {
            ActivationManager.showRegistrationDialog(viewPart.getSite().getShell());
            return;
        }

        WbListenerFilter filter = new WbListenerFilter();
        // The filter stays attached only for the duplication loop and is removed before
        // changedWholeList, so the whole-list change is reported once all copies exist.
        getCategoryList().addChangeListenerFilter(filter);
        Iterator iterator = selection.iterator();
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            // Entries that are not Categorizable are skipped, so a mixed selection duplicates only
            // its elements.
            if (obj instanceof Categorizable) {
                getCategoryList().duplicateElement((Categorizable) obj);
            }
        }
        getCategoryList().removeChangeListenerFilter(filter);
        getCategoryList().changedWholeList();
    }

    @Override
    public void selectionChanged(ISelection event) {
        // only accept event if we get a selection
        if (!(event instanceof IStructuredSelection)) {
            // Unlike the copy action, a non-structured selection disables this action instead of
            // leaving its state unchanged.
            setEnabled(false);
            return;
        }
        this.selection = (IStructuredSelection) event;
        boolean status = this.selection == null ? false : !this.selection.isEmpty();
        // disallow duplicating of categories
        if (status) {
            // A single Category anywhere in the selection disables the action; for example, two
            // elements plus one category gives status false.
            Iterator iterator = selection.iterator();
            while (iterator.hasNext()) {
                Object obj = iterator.next();
                if (obj instanceof Category) {
                    status = false;
                    break;
                }
            }
        }
        setEnabled(status);
    }
}
