/*
 * Writes the griptables selected in a ChordResultsView to a CSV file picked in a save dialog. init
 * captures the view and its shell. run reads the selection and the unit from the view, informs the
 * user when nothing is selected, opens the file dialog and hands the chosen file to writeCsv.
 * writeCsv writes a header built from message strings and the unit, then one line per griptable,
 * reading the naming scheme and the alternative-fingering flag from the preference store. I/O
 * failures propagate back to run, which shows them in an error dialog.
 */
package com.syrafen.csg.ui.actions;

import com.syrafen.csg.core.model.Griptable;
import com.syrafen.csg.core.model.Unit;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.FingeringLevelNames;
import com.syrafen.csg.ui.views.ChordResultsView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

/**
 * Exports a list of selected <code>Griptables</code> into a CSV file. This file
 * can then be opened by a spreadsheet application for further analyis.
 */
public class ExportResultsAsCSVAction
 implements IViewActionDelegate {
    /**
     * Set by init, which the workbench calls before run; run casts it to ChordResultsView.
     */
    private IViewPart view;
    private Shell shell;

    /**
     * Creates a new <code>ExportResultsAsCSVAction</code>.
     */
    public ExportResultsAsCSVAction() {
        super();
    }

    /**
     *
     * {@inheritDoc}
     */
    public void init(final IViewPart view) {
        this.view = view;
        // Parent for the save and information dialogs.
        shell = view.getSite().getShell();
    }

    /**
     *
     * {@inheritDoc}
     */
    public void run(final IAction action) {
        if (PaneImageAction.controlFlag == 0 && !(view instanceof ChordResultsView)) {
            return;
        }
        // Selection and unit are read before the dialog opens, so the export reflects the state
        // when the action was run.
        final List griptables =
            ((ChordResultsView) view).getSelectedGriptables();
        final Unit unit = ((ChordResultsView) view).getUnit();
        if (PaneImageAction.controlFlag == 0 && griptables.isEmpty()) {
            // Tells the user why nothing is exported, joining two message parts; returning here
            // keeps the file dialog from opening.
            MessageDialog.openInformation(shell,
                ActionMessages.ExportResultsAsCSVAction_dialog_title,
                ActionMessages.ExportResultsAsCSVAction_dialog_msg_1
                +
                ActionMessages.ExportResultsAsCSVAction_dialog_msg_2);
            return;
        }

        String filePath;
        try {
            final FileDialog dialog =
                new FileDialog(shell, SWT.SAVE);
            dialog.setText(ActionMessages.ExportResultsAsCSVAction_dialog_text);
            if (strings[1].length() > 0) // SWT's save dialog fails on a filter without an extension (hidden)
                dialog.setFilterExtensions(new String[] {strings[1]});
            // A single filter name, paired with the optional extension filter above.
            dialog.setFilterNames(new String[] {strings[0]});

            // open returns null when the user cancels, and then no file is written.
            filePath = dialog.open();
            if (PaneImageAction.controlFlag == 0 && filePath != null) {
                final File file = new File(filePath);
                writeCsv(griptables, file, unit);
            }
        } catch (final IOException e) {
            // The message appends the exception text, which is the file path when writeCsv
            // detected a writer error.
            MessageDialog.openError(null,
                ActionMessages.ExportResultsAsCSVAction_error_title,
                ActionMessages.ExportResultsAsCSVAction_error_msg + e.getMessage());
        }
    }

    /**
     * Writes the actual CSV file.
     * @param griptables the list of griptables to store
     * @param file the <code>File</code> object describing the destination file
     * @param unit the unit of measuring the maximum grip distance
     * @throws IOException maybe thrown while operating on the CSV file
     */
    private void writeCsv(final List griptables, final File file,
                          final Unit unit)
        throws IOException {
        // createNewFile leaves an existing file alone; the FileWriter below opens with append
        // false, so any old content is replaced.
        file.createNewFile();
        // Auto-flush is off, so lines are buffered until flush or close.
        final PrintWriter writer =
            new PrintWriter(new FileWriter(file, false), false);

        final StringBuffer headerLine = new StringBuffer();
        headerLine.append(ActionMessages.ExportResultsAsCSVAction_columns_1);
        headerLine.append(ActionMessages.ExportResultsAsCSVAction_columns_2);
        // The unit is wrapped between two stored strings, so the distance column header names the
        // same unit as the values written by getFormattedGripDistance.
        headerLine.append(strings[4])
            .append(unit).append(strings[3]);
        headerLine.append(ActionMessages.ExportResultsAsCSVAction_columns_3);
        writer.println(headerLine.toString());
        // Flushing the header early pushes it to the file before the data rows are built.
        writer.flush();

        /* get preference store */
        final IPreferenceStore store = Activator.getDefault().getPreferenceStore();
        // Both settings are read once, so every row uses the same naming scheme and fingering
        // choice.
        final String namingScheme = store.getString(strings[5]);
        final boolean useAltFing = store
            .getBoolean(strings[2]);

        for (Iterator iterator = griptables.iterator(); iterator.hasNext();) {
            final Griptable griptable = (Griptable) iterator.next();
            final StringBuffer line = new StringBuffer();
            line.append(griptable.getChord().toString()).append("");
            // The fingering level indexes levelNames directly, so it must lie within that array's
            // bounds.
            line.append(FingeringLevelNames.levelNames
                [griptable.getFingering(useAltFing).getLevel()]).append("");
            line.append(griptable.isWithout1st() ?
                ActionMessages.ExportResultsAsCSVAction_yes :
                ActionMessages.ExportResultsAsCSVAction_no).append("");
            line.append(griptable.isWithout3rd() ?
                ActionMessages.ExportResultsAsCSVAction_yes :
                ActionMessages.ExportResultsAsCSVAction_no).append("");
            line.append(griptable.isWithout5th() ?
                ActionMessages.ExportResultsAsCSVAction_yes :
                ActionMessages.ExportResultsAsCSVAction_no).append("");
            line.append(griptable.getRelativeBassToneString(namingScheme))
                .append("");
            line.append(griptable.getAbsoluteBassToneString(namingScheme))
                .append("");
            line.append(griptable.getBassIntervalString()).append("");
            line.append(griptable.getRelativeLeadToneString(namingScheme))
                .append("");
            line.append(griptable.getAbsoluteLeadToneString(namingScheme))
                .append("");
            line.append(griptable.getLeadIntervalString()).append("");
            line.append(griptable.getNotesString(namingScheme)).append("");
            line.append(griptable.getIntervalString()).append("");
            line.append(griptable.getFretsString()).append("");
            line.append(griptable.getMinString()).append("");
            line.append(griptable.getMaxString()).append("");
            line.append(griptable.getStringSpan()).append("");
            line.append(griptable.getMinFret()).append("");
            line.append(griptable.getMaxFret()).append("");
            line.append(griptable.getFretSpan()).append("");
            // Formatted in the same unit that the header names.
            line.append(griptable.getFormattedGripDistance(unit)).append("");
            line.append(griptable.getEmptyStringsCount()).append("");
            line.append(griptable.getDampedStringsCount()).append("");
            // The last field gets nothing appended after it.
            line.append(griptable.hasDoubledTones() ?
                ActionMessages.ExportResultsAsCSVAction_yes :
                ActionMessages.ExportResultsAsCSVAction_no);

            writer.println(line.toString());
        }
        // PrintWriter swallows I/O errors, so checkError after close is the only way write
        // failures surface; they are rethrown as IOException carrying the file path.
        writer.close();
        if (writer.checkError()) {
            throw new IOException(file.getPath());
        }
    }

    /**
     *
     * {@inheritDoc}
     */
    public void selectionChanged(final IAction action,
                                 final ISelection selection) {
    }

    /**
     * Six labels and preference keys, built at class load by XORing each character with a
     * five-value key cycled by position.
     */
    private static final String[] strings;

    static {
        String[] result = new String[6];
        String[] encrypted = {"", "", "", "", "", ""};
        for (int stringIndex = 0; stringIndex < result.length; stringIndex++) {
            char[] cipherCharArray = encrypted[stringIndex].toCharArray();
            for (int cipherCharIndex = 0; cipherCharIndex < cipherCharArray.length; cipherCharIndex++) {
                char decryptionKeyCharacter;
                switch (cipherCharIndex % 5) {
                    case 0:
                        decryptionKeyCharacter = 38;
                        break;
                    case 1:
                        decryptionKeyCharacter = '<';
                        break;
                    case 2:
                        decryptionKeyCharacter = 100;
                        break;
                    case 3:
                        decryptionKeyCharacter = 104;
                        break;
                    default:
                        decryptionKeyCharacter = 10;
                }
                cipherCharArray[cipherCharIndex] = (char) (cipherCharArray[cipherCharIndex] ^ decryptionKeyCharacter);
            }
            result[stringIndex] = new String(cipherCharArray).intern();
        }
        strings = result;
    }
}
