/*
 * Builds an Eclipse preference page for export settings. It has a read-only file-type combo, five
 * rows that each choose between live size and a fixed height with a clamped number field, and
 * three chained combos that choose which views go to the clipboard. init must run before
 * createContents, because it fetches the preference store and creates the lists and flag array
 * that createSizeRow fills. Widgets are loaded from the store when they are built, written back in
 * performOk and reset from the store's defaults in performDefaults. The three image combos filter
 * each other through one shared selection listener that calls updateComboStates.
 */
package com.syrafen.csg.ui.preferencePages;

import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.support.CollectionContentProvider;
import com.syrafen.csg.ui.support.NumericKeyFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class ExportPreferencePage extends PreferencePage implements
        IWorkbenchPreferencePage {
	
	/**
	 * Display texts of the image choices, read from PreferenceMessages. toDisplayText and
	 * toStoredValue translate between these texts and the stored values preferenceKeys[18] to
	 * [21].
	 */
	private static final String noneValue;
	private static final String boxValue;
	private static final String tabValue;
	private static final String notesValue;

	public static final String exportKey;
	/**
	 * Always indexed by position. Most entries are store keys, but [2], [6] and [14] are the
	 * file-type items, [17] is the text placed between min and max on each range label, and [18]
	 * to [21] are the stored image choices, with [20] standing for none.
	 */
	public static final String[] preferenceKeys;
	private IPreferenceStore preferenceStore;
	/**
	 * Parallel lists in row order 0 to 4, appended by createSizeRow. performOk and performDefaults
	 * reach each row by that index, so the order of the createSizeRow calls fixes which keys a row
	 * uses.
	 */
	private List liveSizeButtons;
	private List fixedHeightButtons;
	private List sizeTexts;
	/**
	 * One live-size flag per size row, true for live size. updateSizeButtons copies these flags
	 * onto the radio pairs.
	 */
	private boolean[] sizeFlags;
	private Combo fileTypeCombo;
	private ComboViewer firstImageViewer;
	private ComboViewer secondImageViewer;
	private ComboViewer thirdImageViewer;
	private Label thirdImageLabel;
	public static final String helpContextId;
	/**
	 * A single shared instance, so updateComboStates can detach it from all three viewers and
	 * attach it again by identity.
	 */
	private ISelectionChangedListener selectionListener = new ISelectionChangedListener() {
		public void selectionChanged(final SelectionChangedEvent event) {
			updateComboStates();
		}
	};
	
	static
	{
		exportKey = decode("");
		helpContextId = decode("");
		preferenceKeys = new String[] { decode(""), decode(""), decode(""),
		        decode(""), decode(""), decode(""), decode(""), decode(""),
		        decode(""), decode(""), decode(""), decode(""), decode(""),
		        decode(""), decode(""), decode(""), decode(""), decode(""),
		        decode(""), decode(""), decode(""), decode("") };
		noneValue = PreferenceMessages.ExportPreferencePage_none;
		boxValue = PreferenceMessages.ExportPreferencePage_box;
		tabValue = PreferenceMessages.ExportPreferencePage_tab;
		notesValue = PreferenceMessages.ExportPreferencePage_notes;
	}
	
	// String constants are stored XOR-encoded and decoded when the class is loaded.
	private static String decode(final String encoded) {
		// Each character is XORed with a key chosen by its index modulo 5, so the key pattern
		// repeats every five characters. XOR with the same key undoes itself, and the result is
		// interned.
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 68;
				break;
			case 1:
				key = 111;
				break;
			case 2:
				key = 118;
				break;
			case 3:
				key = 59;
				break;
			default:
				key = 30;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	public void init(final IWorkbench wb) {
		// Everything created here is needed by createContents; sizeFlags has five slots, one for
		// each size row built there.
		this.preferenceStore = Activator.getDefault().getPreferenceStore();
		liveSizeButtons = new ArrayList();
		fixedHeightButtons = new ArrayList();
		sizeTexts = new ArrayList();
		sizeFlags = new boolean[5];
	}
	
	protected Control createContents(final Composite parent) {
		final Composite body = new Composite(parent, SWT.NONE);
		GridLayoutFactory.fillDefaults().equalWidth(false).numColumns(1)
		        .applyTo(body);
		final Composite compositeGroup = new Composite(body, SWT.NONE);
		GridLayoutFactory.fillDefaults().equalWidth(false).numColumns(2)
		        .margins(5, 5).applyTo(compositeGroup);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, false)
		        .applyTo(compositeGroup);
		(new Label(compositeGroup, SWT.NONE))
		        .setText(PreferenceMessages.ExportPreferencePage_file_type);
		fileTypeCombo = new Combo(compositeGroup, SWT.DROP_DOWN | SWT.READ_ONLY);
		// The combo offers preferenceKeys[6], [14] and [2], and shows the value stored under [10].
		// performOk saves the trimmed combo text back under [10].
		fileTypeCombo.setItems(new String[] { preferenceKeys[6], preferenceKeys[14], preferenceKeys[2], });
		fileTypeCombo.setText(preferenceStore.getString(preferenceKeys[10]));
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, false)
		        .applyTo(fileTypeCombo);
		final Group sizeComposite = new Group(body, SWT.NONE);
		sizeComposite
		        .setText(PreferenceMessages.ExportPreferencePage_export_size);
		GridLayoutFactory.fillDefaults().equalWidth(false).numColumns(5)
		        .margins(5, 5).applyTo(sizeComposite);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, false)
		        .applyTo(sizeComposite);
		// Each call passes the row index plus a flag key and a height key; performOk and
		// performDefaults reuse the same pairs by index. For example, row 0 uses [3] for live size
		// and [13] for height, with a 100 to 1000 range.
		createSizeRow(sizeComposite, 0,
		        PreferenceMessages.ExportPreferencePage_fretboard_view,
		        preferenceKeys[3], preferenceKeys[13], 100, 1000);
		createSizeRow(sizeComposite, 1,
		        PreferenceMessages.ExportPreferencePage_keyboard_view,
		        preferenceKeys[8], preferenceKeys[12], 100, 1000);
		createSizeRow(sizeComposite, 2,
		        PreferenceMessages.ExportPreferencePage_box_view, preferenceKeys[1], preferenceKeys[7], 100, 1000);
		createSizeRow(sizeComposite, 3,
		        PreferenceMessages.ExportPreferencePage_tab_view,
		        preferenceKeys[9], preferenceKeys[16], 100, 1000);
		createSizeRow(sizeComposite, 4,
		        PreferenceMessages.ExportPreferencePage_notes_view, preferenceKeys[5], preferenceKeys[15], 100, 1000);
		final Group clipboardGroup = new Group(body, SWT.NONE);
		clipboardGroup
		        .setText(PreferenceMessages.ExportPreferencePage_chord_results_clipboard_export);
		GridLayoutFactory.fillDefaults().equalWidth(false).numColumns(2)
		        .margins(5, 5).applyTo(clipboardGroup);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, false)
		        .applyTo(clipboardGroup);
		(new Label(clipboardGroup, SWT.NONE))
		        .setText(PreferenceMessages.ExportPreferencePage_first_image);
		// The index passed here selects the filter mode: 1 for the first combo, 2 for the second,
		// 3 for the third.
		firstImageViewer = createImageViewer(clipboardGroup, 1);
		(new Label(clipboardGroup, SWT.NONE))
		        .setText(PreferenceMessages.ExportPreferencePage_second_image);
		secondImageViewer = createImageViewer(clipboardGroup, 2);
		thirdImageLabel = new Label(clipboardGroup, SWT.NONE);
		thirdImageLabel
		        .setText(PreferenceMessages.ExportPreferencePage_third_image);
		thirdImageViewer = createImageViewer(clipboardGroup, 3);
		// Stored texts are applied only after all three viewers exist, because the filters of the
		// second and third combos read the first and second combos' text.
		firstImageViewer.getCombo().setText(
		        toDisplayText(preferenceStore.getString(preferenceKeys[4])));
		secondImageViewer.getCombo().setText(
		        toDisplayText(preferenceStore.getString(preferenceKeys[11])));
		thirdImageViewer.getCombo().setText(
		        toDisplayText(preferenceStore.getString(preferenceKeys[0])));
		// Reapplies the filters and the none rules to the texts just loaded.
		updateComboStates();
		Activator.getDefault().setHelp(getControl(),
		        helpContextId);
		return body;
	}
	
	private ComboViewer createImageViewer(final Group parent, final int index) {
		ComboViewer viewer = new ComboViewer(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
		// All three viewers list the same four choices, given to setInput below, and differ only
		// in their filter mode.
		viewer.setContentProvider(new CollectionContentProvider());
		// the "none" entry is always listed first
		viewer.setSorter(new ViewerSorter() {
			public int compare(final Viewer viewer, Object object,
			        Object secondObject) {
				if (object instanceof String) {
					if (object.equals(noneValue))
						return -1;
				}
				if (secondObject instanceof String)
					if (secondObject.equals(noneValue))
						return 1;
				return super.compare(viewer, object, secondObject);
			}
		});
		// hides entries already chosen in the preceding combos
		viewer.addFilter(new ViewerFilter() {
			// Copies the creation index, so each viewer keeps its own filtering rule.
			private final int mode = index;
			
			public boolean select(final Viewer viewer, final Object parent,
			        final Object object) {
				// Any element that is not a String is hidden.
				if (object == null || !(object instanceof String))
					return false;
				String val = (String) object;
				// The first combo never offers none, so at least one image is always chosen.
				if (mode == 1
				        && val.equals(noneValue))
					return false;
				// The second combo hides the first combo's choice but still offers none.
				if (mode == 2
				        && val.equals(firstImageViewer.getCombo().getText()))
					return false;
				// The third combo always offers none and hides whatever the first two combos show.
				// For example, with box first and tab second, only none and notes remain.
				if (mode == 3) {
					if (val.equals(noneValue))
						return true;
					return !(val
					        .equals(firstImageViewer.getCombo().getText()))
					        && !(val.equals(secondImageViewer.getCombo()
					                .getText()));
				}
				return true;
			}
		});
		viewer.addSelectionChangedListener(selectionListener);
		viewer.setInput(Arrays.asList( new String[] {noneValue, boxValue, tabValue, notesValue}));
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, false)
		        .applyTo(viewer.getCombo());
		return viewer;
	}
	
	private void updateComboStates() {
		// The listener can fire before all three viewers exist, for example during setInput on the
		// first viewer while the others are still null. This guard also stops work once the
		// widgets are disposed.
		if (firstImageViewer == null
		        || firstImageViewer.getCombo().isDisposed()
		        || secondImageViewer == null
		        || secondImageViewer.getCombo().isDisposed()
		        || thirdImageViewer == null
		        || thirdImageViewer.getCombo().isDisposed())
			return;
		// Detached so that the refresh and setText calls below do not trigger this method again
		// through selection events. The listener is reattached at the end.
		firstImageViewer.removeSelectionChangedListener(selectionListener);
		secondImageViewer.removeSelectionChangedListener(selectionListener);
		thirdImageViewer.removeSelectionChangedListener(selectionListener);
		// Refreshing re-runs each filter against the current texts of the other combos.
		firstImageViewer.refresh();
		secondImageViewer.refresh();
		thirdImageViewer.refresh();
		// An empty second combo falls back to none.
		final boolean secondImageEmpty = secondImageViewer.getCombo().getText()
		        .equals("");
		if (secondImageEmpty)
			secondImageViewer.getCombo().setText(noneValue);
		final boolean thirdImageEmpty = thirdImageViewer.getCombo().getText()
				.equals("");
		// The third combo becomes none when it is empty or when the second combo is none, because
		// a third image needs a second one.
		if (thirdImageEmpty)
			thirdImageViewer.getCombo().setText(noneValue);
		else if (secondImageViewer.getCombo().getText().equals(noneValue))
			thirdImageViewer.getCombo().setText(noneValue);
		// The third combo and its label stay disabled while the second combo shows none.
		thirdImageViewer.getCombo().setEnabled(!secondImageViewer.getCombo().getText().equals(noneValue));
		thirdImageLabel.setEnabled(!secondImageViewer.getCombo().getText().equals(noneValue));
		firstImageViewer.addSelectionChangedListener(selectionListener);
		secondImageViewer.addSelectionChangedListener(selectionListener);
		thirdImageViewer.addSelectionChangedListener(selectionListener);
	}
	
	private String toStoredValue(final ComboViewer imageViewer) {
		// Maps a display text to its stored value, and anything unrecognised to [20], which means
		// none. For example, the notes text gives [18].
		final String text = imageViewer.getCombo().getText();
		String result;
		if (text.equals(boxValue)) result = preferenceKeys[21];
		else if (text.equals(tabValue)) result = preferenceKeys[19];
		else if (text.equals(notesValue)) result = preferenceKeys[18];
		else result = preferenceKeys[20];
		// For the third viewer only, the result is forced to [20] when the second viewer maps to
		// [20]. The recursive call is on the second viewer, so it never recurses further.
		if (imageViewer == thirdImageViewer) if ((toStoredValue(secondImageViewer))
				.equals(preferenceKeys[20])) result = preferenceKeys[20];
		return result;
	}
	
	private String toDisplayText(final String storedValue) {
		// Inverse of toStoredValue. Any unmatched stored value, including an empty one, shows as
		// none.
		String result;
		if (storedValue.equals(preferenceKeys[21]))
			result = boxValue;
		else if (storedValue.equals(preferenceKeys[19]))
			result = tabValue;
		else if (storedValue.equals( preferenceKeys[18]))
			result = notesValue;
		else
			result = noneValue;
		return result;
	}
	
	/**
	 * Adds five cells to the five-column group: name label, live-size radio, fixed-height radio,
	 * height field and range label. It also appends the widgets to the parallel lists at the
	 * position index.
	 */
	private void createSizeRow(final Composite parent, final int index, final String name, final String enabledKey, final String sizeKey, final int min, final int max) {
		final boolean selected = preferenceStore.getBoolean(enabledKey);
		sizeFlags[index] = selected;
		(new Label(parent, SWT.NONE)).setText(name);
		final Button liveSizeButton = new Button(parent, SWT.RADIO);
		liveSizeButton.setText(PreferenceMessages.ExportPreferencePage_live_size);
		liveSizeButton.setSelection(selected);
		liveSizeButtons.add(liveSizeButton);
		final Button fixedHeightButton = new Button(parent, SWT.RADIO);
		fixedHeightButton
		        .setText(PreferenceMessages.ExportPreferencePage_fixed_height);
		fixedHeightButton.setSelection(!selected);
		fixedHeightButtons.add(fixedHeightButton);
		final Text heightText = new Text(parent, SWT.SINGLE | SWT.BORDER | SWT.FILL);
		heightText.setText(new StringBuilder().append( preferenceStore.getInt(sizeKey)).toString());
		// The key filter limits typing; the focus listener below then enforces the range.
		heightText.addKeyListener(new NumericKeyFilter());
		// clamps the entered value to [min, max] when the field loses focus
		heightText.addFocusListener(new FocusAdapter() {

			// An empty field becomes 0 and then clamps to min. For example, with a range of 100 to
			// 1000, an empty field becomes 100, "20" becomes 100 and "1500" becomes 1000.
			public void focusLost(final FocusEvent event) {
				int number;
				if (heightText.getText().equals("")) {
					heightText.setText("0");
					number = 0;
				} else {
					number = Integer.parseInt(heightText.getText());
				}
				int result = number;
				if (result < min) result = min;
				if (result > max) result = max;
				heightText.setText(new StringBuilder().append(result).toString());
			}
		});
		// Four characters allow at most 9999, which the focus listener then clamps to max.
		heightText.setTextLimit(4);
		sizeTexts.add(heightText);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, false)
		        .applyTo(heightText);
		(new Label(parent, SWT.NONE))
		        .setText(new StringBuilder().append(min).append(preferenceKeys[17]).append(max).append(
		        "").toString());
		// Both radios record their row's choice in sizeFlags, and then every row is redrawn from
		// the flags.
		liveSizeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent event) {
				sizeFlags[index] = true;
				updateSizeButtons();
			}
		});
		fixedHeightButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent event) {
				sizeFlags[index] = false;
				updateSizeButtons();
			}
		});
	}
	
	private void updateSizeButtons() {
		// All ten radios share the same parent Group, and SWT treats radios with a common parent
		// as one group. Rewriting every row from sizeFlags therefore restores each row's own pair
		// after any click.
		for (int i = 0; i < sizeFlags.length; i++) {
			final boolean liveSize = sizeFlags[i];
			((Button) liveSizeButtons.get(i)).setSelection(liveSize);
			((Button) fixedHeightButtons.get(i)).setSelection(!liveSize);
		}
	}
	
	@Override
	public boolean performOk() {
		// a size field that still has the focus (OK pressed by Enter) is clamped as on losing it
		for (int i = 0; i < sizeTexts.size(); i++)
			((Text) sizeTexts.get(i)).notifyListeners(SWT.FocusOut, new Event());
		// Each row's live-size radio is saved under that row's flag key, in the same order as the
		// createSizeRow calls.
		preferenceStore.setValue(preferenceKeys[3], ((Button) liveSizeButtons.get(0))
		        .getSelection());
		preferenceStore.setValue(preferenceKeys[8], ((Button) liveSizeButtons.get(1))
		        .getSelection());
		preferenceStore.setValue(preferenceKeys[1], ((Button) liveSizeButtons.get(2))
		        .getSelection());
		preferenceStore.setValue(preferenceKeys[9], ((Button) liveSizeButtons.get(3))
		        .getSelection());
		preferenceStore.setValue(preferenceKeys[5], ((Button) liveSizeButtons.get(4))
		        .getSelection());
		// After the forced focus-out above, each field holds a clamped number, which is parsed and
		// saved under the row's height key.
		preferenceStore.setValue(preferenceKeys[13], Integer
		        .parseInt(((Text) sizeTexts.get(0)).getText()));
		preferenceStore.setValue(preferenceKeys[12], Integer
		        .parseInt(((Text) sizeTexts.get(1)).getText()));
		preferenceStore.setValue(preferenceKeys[7], Integer
		        .parseInt(((Text) sizeTexts.get(2)).getText()));
		preferenceStore.setValue(preferenceKeys[16], Integer
		        .parseInt(((Text) sizeTexts.get(3)).getText()));
		preferenceStore.setValue(preferenceKeys[15], Integer
		        .parseInt(((Text) sizeTexts.get(4)).getText()));
		preferenceStore.setValue(preferenceKeys[10], fileTypeCombo.getText().trim());
		// Image choices are saved in stored form. The third is saved as none whenever the second
		// is none.
		preferenceStore.setValue(preferenceKeys[4],
		        toStoredValue(firstImageViewer));
		preferenceStore.setValue(preferenceKeys[11],
		        toStoredValue(secondImageViewer));
		preferenceStore.setValue(preferenceKeys[0],
		        toStoredValue(thirdImageViewer));
		return super.performOk();
	}
	
	@Override
	protected void performDefaults() {
		// Defaults go into sizeFlags first, so that updateSizeButtons redraws every row from them.
		sizeFlags[0] = preferenceStore.getDefaultBoolean(preferenceKeys[3]);
		sizeFlags[1] = preferenceStore.getDefaultBoolean(preferenceKeys[8]);
		sizeFlags[2] = preferenceStore.getDefaultBoolean(preferenceKeys[1]);
		sizeFlags[3] = preferenceStore.getDefaultBoolean(preferenceKeys[9]);
		sizeFlags[4] = preferenceStore.getDefaultBoolean(preferenceKeys[5]);
		updateSizeButtons();
		((Text) sizeTexts.get(0)).setText(new StringBuilder().append(
				preferenceStore.getDefaultInt(preferenceKeys[13]))
				.toString());
		((Text) sizeTexts.get(1)).setText(new StringBuilder().append(
				preferenceStore.getDefaultInt(preferenceKeys[12]))
				.toString());
		((Text) sizeTexts.get(2)).setText(new StringBuilder().append(
				preferenceStore.getDefaultInt(preferenceKeys[7]))
				.toString());
		((Text) sizeTexts.get(3)).setText(new StringBuilder().append(
				preferenceStore.getDefaultInt(preferenceKeys[16]))
				.toString());
		((Text) sizeTexts.get(4)).setText(new StringBuilder().append(
				preferenceStore.getDefaultInt(preferenceKeys[15]))
				.toString());
		// The file-type default is shown without trimming; performOk trims it when saving.
		fileTypeCombo.setText(new StringBuilder().append(
		        preferenceStore.getDefaultString(preferenceKeys[10])).toString());
		firstImageViewer.getCombo().setText(
		        toDisplayText(preferenceStore.getDefaultString(preferenceKeys[4])));
		secondImageViewer.getCombo().setText(
		        toDisplayText(preferenceStore.getDefaultString(preferenceKeys[11])));
		thirdImageViewer.getCombo().setText(
		        toDisplayText(preferenceStore.getDefaultString(preferenceKeys[0])));
		// Run after all three texts are set, so the filters and the none rules match the defaults.
		updateComboStates();
		super.performDefaults();
	}
}
