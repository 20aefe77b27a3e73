/*
 * Shows scale results as a seven-column table by supplying the sorter, label provider, columns,
 * actions, context menu and help id that AbstractResultsView declares as hooks. Column widths and
 * visibility, label formatting and row limits are read from the plugin preference store through
 * keys held in the prefKeys table. propertyChange watches those keys and reapplies column
 * settings, refreshes labels or re-feeds the current results. Double-clicking a row plays the
 * scale's fretboard blocks through the shared FretboardPlayer.
 */
package com.syrafen.csg.ui.views;

import com.syrafen.csg.core.model.ScaleResult;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.actions2.CopyScaleBlocksToClipboardAction;
import com.syrafen.csg.ui.actions.general.ScaleResultsPreferencesAction;
import com.syrafen.csg.ui.actions.general.PlayScaleResultAction;
import com.syrafen.csg.ui.fretboard2.ScaleBlocks;
import com.syrafen.csg.ui.midi.FretboardPlayer;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TableColumn;

/**
 * This view lists scale results in a table.
 */
public class ScaleResultsView extends AbstractResultsView {

    /**
     * Set once in the static initializer from decode, like every other string constant here.
     */
    public static final String viewId;
    public static final String helpContextId;

    /**
     * Handles to the toggleable columns, kept so applyColumnPreferences can show or hide them
     * later; the scale-name column is not stored, so no preference hides it.
     */
    private TableColumn         intervalsColumn;
    private TableColumn         notesColumn;
    private TableColumn         referenceIntervalsColumn;
    private TableColumn         referenceNotesColumn;
    private TableColumn         fundamentalToneColumn;
    private TableColumn         coverageColumn;

    /**
     * Kept in a field so the same provider instance stays attached to the viewer.
     */
    private ScaleResultLabelProvider labelProvider;

    private PlayScaleResultAction            playScaleAction;
    private CopyScaleBlocksToClipboardAction copyScaleBlocksAction;
    private ScaleResultsPreferencesAction    preferencesAction;

    /**
     * Indexed table of 22 keys, filled by the static initializer; besides preference keys it also
     * supplies the context-menu group ids and the help context id, so each index must keep its
     * meaning.
     */
    private static final String[] prefKeys;

    /**
     * {@inheritDoc}
     */
    @Override
    protected SortOrderComparator createSorter() {
        return new ScaleResultsComparator();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getMaxRowsPreference() {
    	// Reads the same key that propertyChange reacts to by passing all results back through
    	// onInputChanged.
    	return Activator.getDefault().getPreferenceStore().getInt(prefKeys[13]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void configureViewer(final TableViewer viewer) {

        labelProvider = new ScaleResultLabelProvider();
        viewer.setLabelProvider(labelProvider);

        // Only the first selected element is played; an empty selection gives null and the click
        // does nothing.
        viewer.addDoubleClickListener(new IDoubleClickListener() {
            public void doubleClick(final DoubleClickEvent event) {

                ScaleResult scaleResult = (ScaleResult) ((IStructuredSelection) viewer.getSelection()).getFirstElement();

                if (scaleResult != null) {
                    FretboardPlayer.getInstance().playScale(ScaleBlocks.getInstance().getBlocks(scaleResult));
                }
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void createColumns(TableViewer viewer) {

        IPreferenceStore store = Activator.getDefault().getPreferenceStore();

        // Each column index given here must match the case in
        // ScaleResultLabelProvider.getColumnText that produces its text, 0 for the name through 6
        // for coverage; the width comes from that column's own preference key.
        addColumn(viewer.getTable(), ViewMessages.ScaleResultsView_scale,      ViewMessages.ScaleResultsView_scale,                     store.getInt(prefKeys[12]),  true, SWT.LEFT,  0, prefKeys[12]);
        intervalsColumn         = addColumn(viewer.getTable(), ViewMessages.ScaleResultsView_intervals,   ViewMessages.ScaleResultsView_intervals,                  store.getInt(prefKeys[4]), true, SWT.LEFT,  1, prefKeys[4]);
        notesColumn             = addColumn(viewer.getTable(), ViewMessages.ScaleResultsView_notes,       ViewMessages.ScaleResultsView_notes,                      store.getInt(prefKeys[8]), true, SWT.LEFT,  2, prefKeys[8]);
        referenceIntervalsColumn = addColumn(viewer.getTable(), ViewMessages.ScaleResultsView_reference_intervals, ViewMessages.ScaleResultsView_reference_intervals, store.getInt(prefKeys[10]), true, SWT.LEFT,  3, prefKeys[10]);
        referenceNotesColumn    = addColumn(viewer.getTable(), ViewMessages.ScaleResultsView_reference_notes, ViewMessages.ScaleResultsView_reference_notes,      store.getInt(prefKeys[11]), true, SWT.LEFT,  4, prefKeys[11]);
        // The short header label is paired with a longer second message, the fundamental tone
        // text.
        fundamentalToneColumn   = addColumn(viewer.getTable(), ViewMessages.ScaleResultsView_ft,          ViewMessages.ScaleResultsView_fundamental_tone,               store.getInt(prefKeys[1]),             true, SWT.CENTER, 5, prefKeys[1]);
        coverageColumn          = addColumn(viewer.getTable(), ViewMessages.ScaleResultsView_coverage,    ViewMessages.ScaleResultsView_coverage_in_percent,        store.getInt(prefKeys[2]),            true, SWT.CENTER, 6, prefKeys[2]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void applyColumnPreferences() {

        IPreferenceStore store = Activator.getDefault().getPreferenceStore();

        // Each call pairs a boolean visibility key with the width key the column was created with,
        // so showing a column again restores its stored width; intervals, for example, use
        // prefKeys[0] for visibility and prefKeys[4] for width.
        setColumnVisible(intervalsColumn,            store.getBoolean(prefKeys[0]), store.getInt(prefKeys[4]));
        setColumnVisible(notesColumn,                store.getBoolean(prefKeys[9]), store.getInt(prefKeys[8]));
        setColumnVisible(referenceIntervalsColumn,   store.getBoolean(prefKeys[6]), store.getInt(prefKeys[10]));
        setColumnVisible(referenceNotesColumn,       store.getBoolean(prefKeys[7]), store.getInt(prefKeys[11]));
        setColumnVisible(fundamentalToneColumn,      store.getBoolean(prefKeys[5]), store.getInt(prefKeys[1]));
        setColumnVisible(coverageColumn,             store.getBoolean(prefKeys[3]), store.getInt(prefKeys[2]));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void createActions() {

    	playScaleAction = new PlayScaleResultAction(this);
    	copyScaleBlocksAction = new CopyScaleBlocksToClipboardAction(this);
    	preferencesAction = new ScaleResultsPreferencesAction();

        // Each action is first added to the view and then registered with the view's site under
        // the plugin activator.
        addAction(playScaleAction);
        addAction(copyScaleBlocksAction);
        addAction(preferencesAction);

        Activator activator = Activator.getDefault();
        activator.registerAction(this.getSite(), playScaleAction);
        activator.registerAction(this.getSite(), copyScaleBlocksAction);
        activator.registerAction(this.getSite(), preferencesAction);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void fillContextMenu(IMenuManager manager) {
       // The group ids come from prefKeys, so the menu manager must already contain groups with
       // those ids.
       manager.appendToGroup(prefKeys[15], playScaleAction);
       manager.appendToGroup(prefKeys[16], copyScaleBlocksAction);
       manager.appendToGroup(prefKeys[14], preferencesAction);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getHelpContextId() {
        return prefKeys[17];
    }

    /**
     * {@inheritDoc}
     */
    public void propertyChange(PropertyChangeEvent event) {

        // Changes to any of the six column-visibility keys reapply the visibility and width of
        // every toggleable column at once.
        if (event.getProperty().equals(prefKeys[0])
                || event.getProperty().equals(prefKeys[9])
                || event.getProperty().equals(prefKeys[6])
                || event.getProperty().equals(prefKeys[7])
                || event.getProperty().equals(prefKeys[5])
                || event.getProperty().equals(prefKeys[3])) {
            applyColumnPreferences();
        }

        // These keys affect only how labels are rendered, so a label-updating refresh is enough
        // and the input is left unchanged.
        if (event.getProperty().equals(prefKeys[20])
                || event.getProperty().equals(prefKeys[19])
                || event.getProperty().equals(prefKeys[21])) {
            getViewer().refresh(true);
        }

        // With no results there is nothing to trim or re-feed, so the row-limit keys below are
        // ignored.
        if (getResults().isEmpty()) {
            return;
        }

        if (event.getProperty().equals(prefKeys[18])) {

            IPreferenceStore store = Activator.getDefault().getPreferenceStore();
            int maxElements = store.getInt(prefKeys[18]);
            // Trims only when the list exceeds the new limit: with 50 results and a limit of 20,
            // rows 0 to 19 are passed on; a limit of 50 or more leaves the input as it is.
            if (getResults().size() > maxElements) {
                onInputChanged(getResults().subList(0, maxElements));
            }
        }

        if (event.getProperty().equals(prefKeys[13])) {
            onInputChanged(getResults());
        }
    }

    @Override
    protected String getViewId() {
        // Returns the helpContextId constant, not viewId.
        return helpContextId;
    }


    /** Label provider for the table */
    private static class ScaleResultLabelProvider extends LabelProvider implements ITableLabelProvider {

        /**
         * Resolved through this nested class's own decode, whose keys differ from the outer
         * class's, so the same encoded text would give a different result here.
         */
        private static final String formatPrefKey;

        static {
            formatPrefKey = decode("");
        }

        /** Reverses the XOR scrambling of a string constant. */
        private static String decode(String encoded) {
            // Each character is XORed with one of five fixed keys chosen by its position modulo 5;
            // index 0 uses 63, so 'A' (65) becomes '~' (126). Applying the same key twice restores
            // the character, so this method both encodes and decodes.
            char[] chars = encoded.toCharArray();
            int k = 0;
            while (k < chars.length) {
                switch (k % 5) {
                case 0: chars[k] = (char) (chars[k] ^ 63); break;
                case 1: chars[k] = (char) (chars[k] ^ 9); break;
                case 2: chars[k] = (char) (chars[k] ^ 121); break;
                case 3: chars[k] = (char) (chars[k] ^ 18); break;
                default: chars[k] = (char) (chars[k] ^ 4); break;
                }
                k++;
            }
            // Interning returns the canonical String instance, so equal decoded keys share one
            // object.
            return new String(chars).intern();
        }

        public Image getColumnImage(Object element, int columnIndex) {
            return null;
        }

        public String getColumnText(Object element, int columnIndex) {

            if (!(element instanceof ScaleResult)) {
                return null;
            }

            ScaleResult scale = (ScaleResult) element;
            // Read on every cell, so a changed format preference appears at the next refresh
            // without rebuilding the provider.
            String formatPref  = Activator.getDefault().getPreferenceStore().getString(formatPrefKey);

            switch (columnIndex) {
            case 0:
                return scale.getName(formatPref);
            case 1:
                return scale.getIntervalString();
            case 2:
                return scale.getNoteString(formatPref);
            case 3:
                return scale.getReferenceIntervalString();
            case 4:
                return scale.getReferenceNoteString(formatPref);
            case 5:
                return scale.isFundamentalToneContained() ? ViewMessages.ScaleResultsView_yes : ViewMessages.ScaleResultsView_no;
            case 6:
                // Coverage is converted with plain string concatenation, with no percent sign or
                // number formatting.
                return scale.getCoverage() + ""; //$NON-NLS-1$
            }
            // Any column index outside 0 to 6 gets no text.
            return null;
        }
    }

    static {

    	viewId = decode("");
    	helpContextId = decode("");

    	// The keys are built in a local array and assigned to the final field in one step once all
    	// 22 entries are set.
    	String[] tempPrefKeys = new String[22];
    	tempPrefKeys[0] = decode("");
    	tempPrefKeys[1] = decode("");
    	tempPrefKeys[2] = decode("");
    	tempPrefKeys[3] = decode("");
    	tempPrefKeys[4] = decode("");
    	tempPrefKeys[5] = decode("");
    	tempPrefKeys[6] = decode("");
    	tempPrefKeys[7] = decode("");
    	tempPrefKeys[8] = decode("");
    	tempPrefKeys[9] = decode("");
    	tempPrefKeys[10] = decode("");
    	tempPrefKeys[11] = decode("");
    	tempPrefKeys[12] = decode("");
    	tempPrefKeys[13] = decode("");
    	tempPrefKeys[14] = decode("");
    	tempPrefKeys[15] = decode("");
    	tempPrefKeys[16] = decode("");
    	tempPrefKeys[17] = decode("");
    	tempPrefKeys[18] = decode("");
    	tempPrefKeys[19] = decode("");
    	tempPrefKeys[20] = decode("");
    	tempPrefKeys[21] = decode("");

    	prefKeys = tempPrefKeys;
    }

    /** Reverses the XOR scrambling of a string constant. */
    private static String decode(String encoded) {
    	char[] chars = encoded.toCharArray();
    	int k = 0;
    	while (k < chars.length) {
    		switch (k % 5) {
    		// Same position-modulo-5 XOR scheme as the nested decode but with character keys; at
    		// index 6 the key is '\n' (10), so 'a' (97) becomes 'k' (107).
    		case 0: chars[k] = (char) (chars[k] ^ 'y'); break;
    		case 1: chars[k] = (char) (chars[k] ^ '\n'); break;
    		case 2: chars[k] = (char) (chars[k] ^ 'j'); break;
    		case 3: chars[k] = (char) (chars[k] ^ '\\'); break;
    		default: chars[k] = (char) (chars[k] ^ '='); break;
    		}
    		k++;
    	}
    	return new String(chars).intern();
    }
}
