/*
 * Base for unassign actions: run publishes the stored selection and the subclass's target to the
 * shared InstrumentSelection, then removes the selected elements and categories from the
 * subclass's category list. It asks for no confirmation. The removal steps match the remove
 * action: the selection is reduced with SelectionUtil.excludeCategoryChildren, entries are removed
 * while a WbListenerFilter is attached, and one changedWholeList call follows. selectionChanged
 * supplies the stored selection and enables the action only when it is non-empty.
 */
package com.syrafen.csg.ui.actions.base;

import com.syrafen.csg.core.model.Categorizable;
import com.syrafen.csg.core.model.sets.Category;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.dialog.Messages;
import com.syrafen.csg.ui.filters.WbListenerFilter;
import com.syrafen.csg.ui.fretboard.selection.InstrumentSelection;
import com.syrafen.csg.ui.support.SelectionUtil;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IViewPart;

/**
 * Abstract superclass for "unassign" actions on category lists
 */
public abstract class AbstractUnassignAction extends Action implements CategoryListProvider, SelectionHandler {

    private static final String definitionId = decode("");

    private final String actionId = definitionId;

    private IStructuredSelection selection;

    protected IViewPart viewPart;

    public AbstractUnassignAction(IViewPart viewPart) {

        this.viewPart = viewPart;
        setId(getActionId());
        setActionDefinitionId(definitionId);
        setText(Messages.getUnassignText());
        setToolTipText(Messages.getUnassignText());
        setImageDescriptor(Activator.getImageDescriptor(Messages.getUnassignImagePath()));
    }

    // strings are stored XOR-scrambled and restored when the class is loaded
    private static String decode(String encoded) {
        // The key is picked by index % 5, so index 6 gives 6 % 5 = 1 and key 71.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 26;
                break;
            case 1:
                key = 71;
                break;
            case 2:
                key = 41;
                break;
            case 3:
                key = 122;
                break;
            default:
                key = 62;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    protected abstract String getActionId();

    public void run() {

        // set selection
        InstrumentSelection.getInstance().setSelection(selection, getTarget());

        // InstrumentSelection has already received the selection at this point, so it sees the
        // objects as they were before the list changes.
        List listObjects = SelectionUtil.excludeCategoryChildren(selection);

        WbListenerFilter filter = new WbListenerFilter();
        getCategoryList().addChangeListenerFilter(filter);
        for (Iterator iter = listObjects.iterator(); iter.hasNext();) {
            Object object = iter.next();
            // Categorizable is checked before Category, and entries of neither type are left
            // alone.
            if (object instanceof Categorizable) {
                getCategoryList().removeElement((Categorizable) object);
            } else if (object instanceof Category) {
                getCategoryList().removeCategory((Category) object);
            }
        }

        // Detaching the filter before changedWholeList means the single whole-list notification
        // comes after all removals.
        getCategoryList().removeChangeListenerFilter(filter);
        getCategoryList().changedWholeList();
    }

    @Override
    public void selectionChanged(ISelection event) {
        // only accept event if we get a selection
        if (!(event instanceof IStructuredSelection)) {
            // A non-structured selection disables the action; the previously stored selection is
            // kept.
            setEnabled(false);
            return;
        }

        this.selection = (IStructuredSelection) event;
        setEnabled(this.selection == null ? false : !this.selection.isEmpty());
    }

    /**
     * The object passed to InstrumentSelection together with the selection when run starts.
     */
    protected abstract Object getTarget();
}
