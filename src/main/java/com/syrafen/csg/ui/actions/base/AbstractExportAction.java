package com.syrafen.csg.ui.actions.base;

import com.syrafen.csg.core.model.ModelObject;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.actions.ActionMessages;
import com.syrafen.csg.ui.dialog.Messages;
import com.syrafen.csg.ui.support.ExportFilenameFormatter;
import com.syrafen.csg.ui.support.SelectionUtil;

import java.io.File;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewPart;

/**
 * Abstract superclass for "export" actions on category lists
 */
public abstract class AbstractExportAction extends Action implements CategoryListProvider, SelectionHandler {

    private static final String definitionId = decode("");

    // [0] filter name, [1] preference key, [2] filter extension
    private static final String[] strings = { decode(""), decode(""), decode("") };

    private IStructuredSelection selection;

    private IViewPart viewPart;

    // automatic export file name normalizer instance
    private ExportFilenameFormatter fileNamer;

    public AbstractExportAction(IViewPart viewPart) {

        this.viewPart = viewPart;
        setId(getActionId());
        setActionDefinitionId(definitionId);
        setText(Messages.getExportText());
        setToolTipText(Messages.getExportText());
        setImageDescriptor(Activator.getImageDescriptor(Messages.getExportImagePath()));

        // create file name automatizer instance
        fileNamer = new ExportFilenameFormatter();
    }

    // strings are stored XOR-scrambled and restored when the class is loaded
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 30;
                break;
            case 1:
                key = 127;
                break;
            case 2:
                key = 99;
                break;
            case 3:
                key = 116;
                break;
            default:
                key = 113;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    protected abstract String getActionId();

    public void run() {

        // gather selection objects
        List listObjects = SelectionUtil.excludeCategoryChildren(selection);
        if (listObjects == null || listObjects.isEmpty()) {
            return;
        }

        // get shell
        Shell shell = viewPart.getSite().getShell();

        // create save file dialog
        FileDialog fileDialog = new FileDialog(shell, SWT.SAVE);
        fileDialog.setText(getDialogTitle());

        // setup filter patterns
        if (strings[2].length() > 0) // SWT's save dialog fails on a filter without an extension (hidden)
            fileDialog.setFilterExtensions(new String[] { strings[2] });
        fileDialog.setFilterNames(new String[] { strings[0] });

        // check preferences whether a file name shall be suggested
        boolean replaceWithCategoryName = Activator.getDefault().getPreferenceStore().getBoolean(
            strings[1]);
        if (replaceWithCategoryName == true) {
            if (listObjects.size() == 1) {
                // single selected object - use its name as basis for default
                // file name
                Object object = listObjects.get(0);
                String objectName = null;
                if (object instanceof ModelObject) {
                    objectName = ((ModelObject) object).getName();
                }

                // normalize the name
                fileNamer.loadPreferences();
                String normalizedName = fileNamer.normalizeName(objectName);
                fileDialog.setFileName(normalizedName);
            } else {
                // default file name
                fileDialog.setFileName(getDefaultFileName());
            }
        }

        // open the file dialog
        String filename = fileDialog.open();
        if (filename == null) {
            return;
        }

        // save the selected objects to the chosen file
        CatalogXml exportXml = new CatalogXml();
        exportXml.setSuppressCurrent(true);
        try {
            exportXml.saveCategory(getExportFormat(), new File(filename), listObjects);
        }
        catch (Exception e) {
            MessageDialog.openError(shell, ActionMessages.AbstractExportAction_error_title,
                ActionMessages.AbstractExportAction_error_msg);
        }
    }

    @Override
    public void selectionChanged(ISelection event) {
        // only accept event if we get a selection
        if (!(event instanceof IStructuredSelection)) {
            return;
        }
        this.selection = (IStructuredSelection) event;
        setEnabled(this.selection == null ? false : !this.selection.isEmpty());
    }

    protected abstract String getDialogTitle();

    protected abstract String getExportFormat();

    protected abstract String getDefaultFileName();
}
