package com.syrafen.csg.ui.preferencePages;

import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.support.CalculatorPreferences;
import com.syrafen.csg.ui.support.NumericKeyFilter;
import com.syrafen.csg.ui.support.TextNumbers;
import com.syrafen.csg.ui.views.ChordResultsView;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * The options of the grip calculator (see {@link CalculatorPreferences}).
 */
public class CalculatorPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	private static final String[] keys = CalculatorPreferences.preferenceKeys;
	/** Key of the maximum number of results, read by the chord results view */
	private static final String maxResultsKey = ChordResultsView.lookupStrings[8];

	private IPreferenceStore preferenceStore;
	private Button clichesButton;
	private Button duplicatesButton;
	private Button centerButton;
	private Button limitButton;
	private Spinner maxNotesSpinner;
	private Text inputField;
	private ComboViewer excludedViewer;

	public void init(IWorkbench workbench) {
		preferenceStore = Activator.getDefault().getPreferenceStore();
	}

	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		clichesButton = createCheckBox(composite, PreferenceMessages.CalculatorPreferencePage_use_cliches);
		duplicatesButton = createCheckBox(composite, PreferenceMessages.CalculatorPreferencePage_allow_duplicates);
		centerButton = createCheckBox(composite, PreferenceMessages.CalculatorPreferencePage_center_chord);
		limitButton = new Button(composite, SWT.CHECK);
		limitButton.setText(PreferenceMessages.CalculatorPreferencePage_limit_notes);
		limitButton.addSelectionListener(new CalculatorPreferencePage$5(this));
		maxNotesSpinner = new Spinner(composite, SWT.BORDER);
		maxNotesSpinner.setValues(6, 1, 12, 0, 1, 1);
		maxNotesSpinner.addSelectionListener(new CalculatorPreferencePage$5(this));

		new Label(composite, SWT.NONE).setText(PreferenceMessages.CalculatorPreferencePage_max_results);
		inputField = new Text(composite, SWT.BORDER);
		inputField.setLayoutData(new GridData(80, SWT.DEFAULT));
		inputField.addKeyListener(new NumericKeyFilter());
		inputField.addFocusListener(new CalculatorPreferencePage$1(this));

		new Label(composite, SWT.NONE).setText(PreferenceMessages.CalculatorPreferencePage_excluded_intervals);
		excludedViewer = new ComboViewer(composite, SWT.READ_ONLY);
		excludedViewer.setContentProvider(new ArrayContentProvider());
		excludedViewer.setSorter(new CalculatorPreferencePage$2(this));
		excludedViewer.setLabelProvider(new CalculatorPreferencePage$3(this));
		excludedViewer.addFilter(new CalculatorPreferencePage$4(this));
		excludedViewer.setInput(new Integer[] { Integer.valueOf(0), Integer.valueOf(1), Integer.valueOf(2) });

		load(false);
		return composite;
	}

	private Button createCheckBox(Composite parent, String text) {
		Button button = new Button(parent, SWT.CHECK);
		button.setText(text);
		button.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1));
		return button;
	}

	/** Shows the stored (or default) values */
	private void load(boolean defaults) {
		clichesButton.setSelection(defaults ? preferenceStore.getDefaultBoolean(keys[2]) : preferenceStore.getBoolean(keys[2]));
		duplicatesButton.setSelection(defaults ? preferenceStore.getDefaultBoolean(keys[5]) : preferenceStore.getBoolean(keys[5]));
		centerButton.setSelection(defaults ? preferenceStore.getDefaultBoolean(keys[4]) : preferenceStore.getBoolean(keys[4]));
		limitButton.setSelection(defaults ? preferenceStore.getDefaultBoolean(keys[3]) : preferenceStore.getBoolean(keys[3]));
		maxNotesSpinner.setSelection(defaults ? preferenceStore.getDefaultInt(keys[0]) : preferenceStore.getInt(keys[0]));
		int max = defaults ? preferenceStore.getDefaultInt(maxResultsKey) : preferenceStore.getInt(maxResultsKey);
		inputField.setText(String.valueOf(Math.min(10000, Math.max(100, max))));
		int excluded = defaults ? preferenceStore.getDefaultInt(keys[1]) : preferenceStore.getInt(keys[1]);
		excludedViewer.setSelection(new StructuredSelection(Integer.valueOf(Math.min(2, Math.max(0, excluded)))));
		updateSelection(this);
	}

	protected void performDefaults() {
		load(true);
		super.performDefaults();
	}

	public boolean performOk() {
		preferenceStore.setValue(keys[2], clichesButton.getSelection());
		preferenceStore.setValue(keys[5], duplicatesButton.getSelection());
		preferenceStore.setValue(keys[4], centerButton.getSelection());
		preferenceStore.setValue(keys[3], limitButton.getSelection());
		preferenceStore.setValue(keys[0], maxNotesSpinner.getSelection());
		preferenceStore.setValue(maxResultsKey, Math.min(10000, Math.max(100, TextNumbers.getInt(inputField))));
		Object excluded = ((IStructuredSelection) excludedViewer.getSelection()).getFirstElement();
		preferenceStore.setValue(keys[1], excluded instanceof Integer ? ((Integer) excluded).intValue() : 0);
		return super.performOk();
	}

	static Text getInputField(CalculatorPreferencePage page) {
		return page.inputField;
	}

	/** @return the most notes a grip may have: two excluded intervals need three notes at least */
	static int getIntervalCount(CalculatorPreferencePage page) {
		return page.limitButton.getSelection() ? page.maxNotesSpinner.getSelection() : Integer.MAX_VALUE;
	}

	/** The number of notes can only be set while it is limited; it decides which excluded interval counts are offered */
	static void updateSelection(CalculatorPreferencePage page) {
		page.maxNotesSpinner.setEnabled(page.limitButton.getSelection());
		Object selected = ((IStructuredSelection) page.excludedViewer.getSelection()).getFirstElement();
		page.excludedViewer.refresh();
		if (page.excludedViewer.getSelection().isEmpty())
			page.excludedViewer.setSelection(new StructuredSelection(Integer.valueOf(selected == null ? 0 : 1)));
	}
}
