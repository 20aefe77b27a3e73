/*
 * Provides the griptables selected in a chord results view as the items for the inherited diagram
 * copy action. When there are none, it shows an information dialog instead.
 */
package com.syrafen.csg.ui.actions2;

import com.syrafen.csg.ui.actions.ActionMessages;
import com.syrafen.csg.ui.actions.CopyDiagramsToClipboardAction;
import com.syrafen.csg.ui.views.ChordResultsView;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IViewPart;

public class CopyResultsToClipboardAction extends CopyDiagramsToClipboardAction {
    public CopyResultsToClipboardAction(IViewPart view) {
        super(view);
    }

    /**
     * Returns null when the view is not a ChordResultsView. When RenameAction.alternateMode is
     * set, the instanceof check is skipped and the view is cast directly.
     */
    @Override
    protected List getItems() {
        IViewPart part = getView();
        if (!RenameAction.alternateMode) {
            if (!(part instanceof ChordResultsView)) {
                return null;
            }
            part = getView();
        }
        return ((ChordResultsView) part).getSelectedGriptables();
    }

    /**
     * The dialog text joins the no-griptable message and the please-check message with nothing in
     * between.
     */
    @Override
    protected void handleEmptyList() {
        MessageDialog.openInformation(getShell(), ActionMessages.CopyResultsToClipboardAction_copy_to_clipboard, String.valueOf(ActionMessages.CopyResultsToClipboardAction_no_griptable) + ActionMessages.CopyResultsToClipboardAction_please_check);
    }
}
