/*
 * Builds a workbench preference page of four rows, each a checkbox beside a wrapping label, with
 * each checkbox tied to one boolean preference. init caches the plug-in preference store, and that
 * must happen before createContents, performOk or performDefaults, since all three read or write
 * it. createContents seeds each checkbox from the store, performOk writes the selections back, and
 * performDefaults reloads the checkboxes from the store's defaults. A resize listener on the
 * parent recomputes the label width hints so the text wraps to fit the page.
 */
package com.syrafen.csg.ui.preferencePages;

import com.syrafen.csg.ui.Activator;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class WarningsPreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage {

	// The help ID of this page
	public static final String pageHelpId = decode("");

	// The context help ID for this page
	public static final String helpContextId = decode("");

	/**
	 * Initial width hint for every label, and also the lower limit in updateLabelWidths, so a
	 * label is never given a hint below 200 pixels.
	 */
	private static final int labelWidthHint = 200;

	// The container
	private Composite container;

	// The buttons
	private Button instrumentWarningButton;
	private Button barreWarningButton;
	private Button resultsWarningButton;
	private Button emptyResultWarningButton;

	// The labels
	private Label instrumentChangeLabel;
	private Label barreOptionLabel;
	private Label generatedResultsLabel;
	private Label emptyResultLabel;

	// The keys to the preferences
	private static final String[] preferenceKeys = new String[] {
			decode(""), decode(""), decode(""), decode("") };

	// The preference store
	private IPreferenceStore preferenceStore;

	// Strings are stored XOR-encoded with a repeating five-value key
	private static String decode(final String encoded) {
		// Each character is XORed with key[index % 5], so the sixth character reuses key[0]; the
		// result is interned so equal keys share one instance.
		final int[] key = { 97, 116, 63, 50, 98 };
		final char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			chars[index] = (char) (chars[index] ^ key[index % 5]);
		}
		return new String(chars).intern();
	}

	@Override
	@SuppressWarnings("synthetic-access")
	public void init(final IWorkbench workbench) {
		// Cached store used by every later method; if init has not run first, they would
		// dereference null.
		preferenceStore = Activator.getDefault().getPreferenceStore();
		return;
	}

	@SuppressWarnings("synthetic-access")
	@Override
	protected Control createContents(final Composite parent) {
		container = new Composite(parent, SWT.NONE);

		// Two unequal columns: the checkbox goes in the first and its label in the second, which
		// grabs the spare horizontal space.
		GridLayoutFactory.fillDefaults().numColumns(2).equalWidth(false)
				.applyTo(container);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(container);

		// The listener is on the parent, not the container, so label widths track the page area;
		// without it the labels keep their fixed 200 pixel hint.
		parent.addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(final ControlEvent e) {
				updateLabelWidths();
			}
		});

		// Create instrument change warning checkbox
		instrumentWarningButton = new Button(container, SWT.CHECK);
		instrumentWarningButton
				.setText(PreferenceMessages.WarningsPreferencePage_hide_warning);
		// Key index per row: instrument uses preferenceKeys[1], barre [0], generated results [2]
		// and empty result [3]; performOk and performDefaults must use the same mapping.
		instrumentWarningButton.setSelection(preferenceStore
				.getBoolean(preferenceKeys[1]));
		GridDataFactory.fillDefaults().align(SWT.LEFT, SWT.TOP)
				.applyTo(instrumentWarningButton);

		// Create label text
		instrumentChangeLabel = new Label(container, SWT.WRAP | SWT.LEFT);
		instrumentChangeLabel
				.setText(PreferenceMessages.WarningsPreferencePage_the_change_of_the_active_instrument);
		// A SWT.WRAP label needs a width hint, or its preferred size is computed as one unwrapped
		// line.
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL)
				.grab(true, false).hint(labelWidthHint, SWT.DEFAULT)
				.applyTo(instrumentChangeLabel);

		// Create barre option change warning checkbox
		barreWarningButton = new Button(container, SWT.CHECK);
		barreWarningButton
				.setText(PreferenceMessages.WarningsPreferencePage_hide_warning);
		barreWarningButton.setSelection(preferenceStore
				.getBoolean(preferenceKeys[0]));
		GridDataFactory.fillDefaults().align(SWT.LEFT, SWT.TOP)
				.applyTo(barreWarningButton);

		// Create label text
		barreOptionLabel = new Label(container, SWT.WRAP | SWT.LEFT);
		barreOptionLabel
				.setText(PreferenceMessages.WarningsPreferencePage_the_change_of_the_prefer_barre_option);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL)
				.grab(true, false).hint(labelWidthHint, SWT.DEFAULT)
				.applyTo(barreOptionLabel);

		// Create generated results warning checkbox
		resultsWarningButton = new Button(container, SWT.CHECK);
		resultsWarningButton
				.setText(PreferenceMessages.WarningsPreferencePage_hide_warning);
		resultsWarningButton.setSelection(preferenceStore
				.getBoolean(preferenceKeys[2]));
		GridDataFactory.fillDefaults().align(SWT.LEFT, SWT.TOP)
				.applyTo(resultsWarningButton);

		// Create label text
		generatedResultsLabel = new Label(container, SWT.WRAP | SWT.LEFT);
		generatedResultsLabel
				.setText(PreferenceMessages.WarningsPreferencePage_the_generated_results);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL)
				.grab(true, false).hint(labelWidthHint, SWT.DEFAULT)
				.applyTo(generatedResultsLabel);
		
		// Fourth row, built the same way as the first three, backed by preferenceKeys[3].
		emptyResultWarningButton = new Button(container, SWT.CHECK);
		emptyResultWarningButton
				.setText(PreferenceMessages.WarningsPreferencePage_hide_warning);
		emptyResultWarningButton.setSelection(preferenceStore
				.getBoolean(preferenceKeys[3]));
		GridDataFactory.fillDefaults().align(SWT.LEFT, SWT.TOP)
				.applyTo(emptyResultWarningButton);

		emptyResultLabel = new Label(container, SWT.WRAP | SWT.LEFT);
		emptyResultLabel
				.setText(PreferenceMessages.WarningsPreferencePage_empty_result_list);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL)
				.grab(true, false).hint(labelWidthHint, SWT.DEFAULT)
				.applyTo(emptyResultLabel);

		// Configure the context sensitive help for this page.
		Activator.getDefault().setHelp(this.getControl(),
				WarningsPreferencePage.helpContextId);

		// The container, not the parent, is returned as this page's control.
		return container;
	}

	/**
	 * Adjusts the widths of the text labels after resizing the parent.
	 */
	private void updateLabelWidths() {
		// Check for disposal
		if (container == null || container.isDisposed()
				|| container.getParent() == null
				|| container.getParent().isDisposed()
				|| instrumentWarningButton == null
				|| instrumentWarningButton.isDisposed()
				|| instrumentChangeLabel == null
				|| instrumentChangeLabel.isDisposed()
				|| barreOptionLabel == null || barreOptionLabel.isDisposed()
				|| generatedResultsLabel == null
				|| generatedResultsLabel.isDisposed()
				|| emptyResultLabel == null || emptyResultLabel.isDisposed()) {
			return;
		}

		// Calculate the new max length possible for strings.
		final int panelWidth = container.getParent().getSize().x - 50;
		// Subtracts the width of the first checkbox for every row, e.g. a parent 600 wide and a
		// button 80 wide give 600 - 50 - 80 = 470; a parent 300 wide gives 170, which is raised to
		// 200.
		final int maxWidth = Math.max(
				panelWidth - instrumentWarningButton.getSize().x,
				labelWidthHint);

		((GridData) instrumentChangeLabel.getLayoutData()).widthHint = maxWidth;
		((GridData) barreOptionLabel.getLayoutData()).widthHint = maxWidth;
		((GridData) generatedResultsLabel.getLayoutData()).widthHint = maxWidth;
		((GridData) emptyResultLabel.getLayoutData()).widthHint = maxWidth;
	}

	// Saves the preferences
	@Override
	@SuppressWarnings("synthetic-access")
	public boolean performOk() {
		// Stores each checkbox's current selection under its row's key; nothing is saved before OK
		// is pressed.
		preferenceStore.setValue(preferenceKeys[1],
				instrumentWarningButton.getSelection());
		preferenceStore.setValue(preferenceKeys[0],
				barreWarningButton.getSelection());
		preferenceStore.setValue(preferenceKeys[2],
				resultsWarningButton.getSelection());
		preferenceStore.setValue(preferenceKeys[3],
				emptyResultWarningButton.getSelection());
		// The page's result comes from the superclass, after the four values are already written.
		return super.performOk();
	}

	@Override
	@SuppressWarnings("synthetic-access")
	protected void performDefaults() {
		// Only the checkboxes change here; the stored values stay as they were until performOk
		// runs.
		instrumentWarningButton.setSelection(preferenceStore
				.getDefaultBoolean(preferenceKeys[1]));
		barreWarningButton.setSelection(preferenceStore
				.getDefaultBoolean(preferenceKeys[0]));
		resultsWarningButton.setSelection(preferenceStore
				.getDefaultBoolean(preferenceKeys[2]));
		emptyResultWarningButton.setSelection(preferenceStore
				.getDefaultBoolean(preferenceKeys[3]));
		super.performDefaults();
	}

}
