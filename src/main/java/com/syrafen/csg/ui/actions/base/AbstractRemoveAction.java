/*
 * Base for remove actions on a category list that the subclass supplies through
 * CategoryListProvider. selectionChanged stores the latest structured selection and enables the
 * action when it is non-empty. run asks confirmRemoval first, then reduces the stored selection
 * with SelectionUtil.excludeCategoryChildren. It removes each remaining element or category while
 * a WbListenerFilter is attached to the list and finishes with a single changedWholeList call.
 */
package com.syrafen.csg.ui.actions.base;

import com.syrafen.csg.core.model.Categorizable;
import com.syrafen.csg.core.model.sets.Category;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.actions.ActionMessages;
import com.syrafen.csg.ui.dialog.Messages;
import com.syrafen.csg.ui.filters.WbListenerFilter;
import com.syrafen.csg.ui.support.SelectionUtil;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IViewPart;

/**
 * Abstract superclass for "remove" actions on category lists
 */
public abstract class AbstractRemoveAction extends Action implements CategoryListProvider, SelectionHandler {

    private static final String definitionId = decode("");

    private final String actionId = definitionId;

    private IStructuredSelection selection;

    protected IViewPart viewPart;

    public AbstractRemoveAction(IViewPart viewPart) {

        this.viewPart = viewPart;
        setId(getActionId());
        setActionDefinitionId(definitionId);
        setText(Messages.getRemoveText());
        setToolTipText(Messages.getRemoveText());
        setImageDescriptor(Activator.getImageDescriptor(Messages.getRemoveImagePath()));
    }

    // strings are stored XOR-scrambled and restored when the class is loaded
    private static String decode(String encoded) {
        // The key is picked by index % 5, so index 5 wraps to 0 and uses key 2 again.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 2;
                break;
            case 1:
                key = 69;
                break;
            case 2:
                key = 124;
                break;
            case 3:
                key = 55;
                break;
            default:
                key = 77;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    protected abstract String getActionId();

    public void run() {

        // If the user declines the confirmation, the method returns before the list is touched.
        if (!confirmRemoval(selection)) {
            return;
        }

        // Removal works on the list returned by excludeCategoryChildren rather than on the raw
        // selection.
        List listObjects = SelectionUtil.excludeCategoryChildren(selection);

        WbListenerFilter filter = new WbListenerFilter();
        // The filter is detached before changedWholeList, so the whole-list change is reported
        // after every removal has happened.
        getCategoryList().addChangeListenerFilter(filter);
        for (Iterator iter = listObjects.iterator(); iter.hasNext();) {
            Object object = iter.next();
            // Categorizable is tested before Category, so an object of both types is removed as an
            // element; objects of neither type are skipped.
            if (object instanceof Categorizable) {
                getCategoryList().removeElement((Categorizable) object);
            } else if (object instanceof Category) {
                getCategoryList().removeCategory((Category) object);
            }
        }
        getCategoryList().removeChangeListenerFilter(filter);
        getCategoryList().changedWholeList();
    }

    /**
     * Subclasses can override this hook: a true result lets run go on, and false cancels the
     * removal.
     */
    protected boolean confirmRemoval(IStructuredSelection selection) {
        return MessageDialog.openConfirm(viewPart.getSite().getShell(),
            ActionMessages.AbstractRemoveAction_confirm_dialog_title,
            ActionMessages.AbstractRemoveAction_confirm_dialog_msg);

    }

    @Override
    public void selectionChanged(ISelection event) {
        // only accept event if we get a selection
        if (!(event instanceof IStructuredSelection)) {
            // A non-structured selection disables the action and keeps the previously stored
            // selection.
            setEnabled(false);
            return;
        }

        this.selection = (IStructuredSelection) event;
        setEnabled(this.selection == null ? false : !this.selection.isEmpty());
    }

    /**
     * Gives subclasses the view whose shell is used for the confirmation dialog.
     */
    protected IViewPart getViewPart() {
        return viewPart;
    }
}
