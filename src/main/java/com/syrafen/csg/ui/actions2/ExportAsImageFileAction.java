/*
 * Asks the user where to save the current view as an image file. The save dialog's filters are set
 * up from fixed resource strings, and the initial filter is chosen from the stored image format
 * preference. When the name-suggestion preference is on, the dialog is prefilled with a name built
 * from the view's export title and a label chosen from the view type at construction. A fretboard
 * view without a title gets a name from the current instrument instead. The result of the dialog's
 * open is returned, which in SWT is the chosen path or null when the user cancels.
 */
package com.syrafen.csg.ui.actions2;

import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.actions.ActionMessages;
import com.syrafen.csg.ui.actions.PaneImageAction;
import com.syrafen.csg.ui.support.ExportFilenameFormatter;
import com.syrafen.csg.ui.views.BoxView;
import com.syrafen.csg.ui.views.FretboardView;
import com.syrafen.csg.ui.views.IExportInfo;
import com.syrafen.csg.ui.views.KeyboardView;
import com.syrafen.csg.ui.views.NotesView;
import com.syrafen.csg.ui.views.TabView;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IViewPart;

public class ExportAsImageFileAction extends PaneImageAction {
    private static final String actionDefinitionId;
    /**
     * Filled once in the static block. Index 0 is the action image, indices 1, 6 and 8 are filter
     * extensions, and indices 9 to 11 are filter names. Index 7 is the format preference key,
     * indices 2 and 3 are format values, and indices 4 and 5 are boolean preference keys.
     */
    private static final String[] resources;
    private ExportFilenameFormatter nameGenerator;
    /**
     * The view-type label passed to buildName; views of none of the five known types get no label.
     */
    private String exportPrefix;

    static {
        actionDefinitionId = decode("");
        String[] strings = new String[12];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        strings[9] = decode("");
        strings[10] = decode("");
        strings[11] = decode("");
        resources = strings;
    }

    // Decodes an XOR-obfuscated string literal.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 35;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 18;
                    break;
                default:
                    key = 103;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

    public ExportAsImageFileAction(IViewPart view) {
        super(view);
        String prefix;
        boolean z = RenameAction.alternateMode;
        setActionDefinitionId(actionDefinitionId);
        setText(ActionMessages.ExportAsImageFileAction_text);
        setToolTipText(ActionMessages.ExportAsImageFileAction_tooltip);
        setImageDescriptor(Activator.getImageDescriptor(resources[0]));
        this.nameGenerator = new ExportFilenameFormatter();
        if (z) {
            prefix = view instanceof BoxView ? ExportFilenameFormatter.keyboardLabel : "";
        } else if (view instanceof BoxView) {
            prefix = ExportFilenameFormatter.boxLabel;
        } else if (view instanceof TabView) {
            prefix = ExportFilenameFormatter.tabLabel;
        } else if (view instanceof NotesView) {
            prefix = ExportFilenameFormatter.notesLabel;
        } else if (view instanceof FretboardView) {
            prefix = ExportFilenameFormatter.fretboardLabel;
        } else {
            prefix = view instanceof KeyboardView ? ExportFilenameFormatter.keyboardLabel : "";
        }
        this.exportPrefix = prefix;
        if (Activator.modeCounter != 0) {
            RenameAction.alternateMode = !z;
        }
    }

    @Override
    public String getFilePath() {
        boolean z = RenameAction.alternateMode;
        IPreferenceStore store = Activator.getDefault().getPreferenceStore();
        String format = store.getString(resources[7]);
        FileDialog dialog = new FileDialog(getSite().getShell(), SWT.SAVE);
        dialog.setText(ActionMessages.ExportAsImageFileAction_choose_an_image_file);
        if (resources[6].length() > 0) // SWT's save dialog fails on a filter without an extension (hidden)
            dialog.setFilterExtensions(new String[]{resources[6], resources[1], resources[8]});
        // The three names line up by position with the three extensions: resources[6],
        // resources[1] and resources[8].
        dialog.setFilterNames(new String[]{resources[9], resources[10], resources[11]});
        int filterIndex;
        // The filter index follows the extension order. A format equal to resources[2] selects
        // resources[1] at index 1, a format equal to resources[3] selects resources[8] at index 2,
        // and any other format falls back to index 0.
        if (format.equals(resources[2])) {
            filterIndex = 1;
        } else if (!z && format.equals(resources[3])) {
            filterIndex = 2;
        } else {
            filterIndex = 0;
        }
        dialog.setFilterIndex(filterIndex);
        // With the suggestion preference off, the dialog opens with no name filled in.
        if (!store.getBoolean(resources[4])) {
            return dialog.open();
        }
        // Views that do not implement IExportInfo have no export title, so no name is suggested
        // for them.
        if (!z && !(getView() instanceof IExportInfo)) {
            return dialog.open();
        }
        // Preferences are reloaded on each call, so a name reflects the current settings.
        this.nameGenerator.loadPreferences();
        Object exportInfo = ((IExportInfo) getView()).getExportTitle();
        if (!z) {
            if (exportInfo != null) {
                // The title and the view label are combined by the formatter into the suggested
                // file name.
                dialog.setFileName(this.nameGenerator.buildName(exportInfo, this.exportPrefix));
                return dialog.open();
            }
        } else {
            Activator.modeCounter++;
        }
        // fall back to a name derived from the current instrument
        if (getView() instanceof FretboardView) {
            // Without an instrument, the dialog opens with no name filled in. The fretboard label
            // is added only when the boolean preference at resources[5] is on.
            Instrument currentInstrument = InstrumentList.getInstance().getCurrentInstrument();
            if (currentInstrument != null) {
                String fileName = this.nameGenerator.normalizeName(currentInstrument.getName());
                if (store.getBoolean(resources[5])) {
                    fileName = this.nameGenerator.appendPart(fileName, ExportFilenameFormatter.fretboardLabel);
                }
                dialog.setFileName(fileName);
            }
        }
        return dialog.open();
    }
}
