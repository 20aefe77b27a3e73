package com.syrafen.csg.ui.preferencePages;

import com.syrafen.csg.ui.Activator;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class ChordGenerationViewPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	public static final String pageKey;

	/** The plugin help id that is bound to the page */
	public static final String pluginHelpId;

	private IPreferenceStore preferenceStore;
	private Button bassToneButton;
	private Button leadToneButton;
	private Button levelButton;
	private Button stringRangeButton;
	private Button fretRangeButton;
	private Button gripWidthButton;
	private Button maxSingleToneButton;
	private Button emptyAndDampedStringsButton;
	private Button onlyPackedStringsButton;
	private Button doubledTonesButton;
	private Button withoutThirdAndFifthButton;
	public static final String[] encodedStrings;

	static {
		pageKey = decode("");
		pluginHelpId = decode("");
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
		encodedStrings = strings;
	}

	// Restores a text masked with a repeating five-value XOR key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
				case 0:
					key = 76;
					break;
				case 1:
					key = 111;
					break;
				case 2:
					key = 30;
					break;
				case 3:
					key = 114;
					break;
				default:
					key = 119;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}

	@Override
	public void init(final IWorkbench workbench) {
		preferenceStore = Activator.getDefault().getPreferenceStore();
	}

	@Override
	protected Control createContents(final Composite parent) {

		final Composite pageComposite = new Composite(parent, SWT.NONE);
		GridLayoutFactory.fillDefaults().numColumns(1).equalWidth(false).applyTo(pageComposite);

		// Create a group for all parameter settings
		final Group advancedGroup = new Group(pageComposite, SWT.NONE);
		advancedGroup.setText(PreferenceMessages.ChordGenerationViewPreferencePage_advanced_section_members);
		GridLayoutFactory.fillDefaults().numColumns(1).equalWidth(false).margins(5, 5).applyTo(advancedGroup);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, false).applyTo(advancedGroup);

		// Create certain parameter setting check buttons
		bassToneButton = addCheckBox(advancedGroup,
				PreferenceMessages.ChordGenerationViewPreferencePage_bass_tone, encodedStrings[7]);

		leadToneButton = addCheckBox(advancedGroup,
				PreferenceMessages.ChordGenerationViewPreferencePage_lead_tone, encodedStrings[5]);

		levelButton = addCheckBox(advancedGroup,
				PreferenceMessages.ChordGenerationViewPreferencePage_level, encodedStrings[3]);

		stringRangeButton = addCheckBox(advancedGroup,
				PreferenceMessages.ChordGenerationViewPreferencePage_string_range, encodedStrings[9]);

		fretRangeButton = addCheckBox(advancedGroup,
				PreferenceMessages.ChordGenerationViewPreferencePage_fret_range, encodedStrings[6]);

		gripWidthButton = addCheckBox(advancedGroup,
				PreferenceMessages.ChordGenerationViewPreferencePage_grip_width, encodedStrings[8]);

		maxSingleToneButton = addCheckBox(advancedGroup,
				PreferenceMessages.ChordGenerationViewPreferencePage_max_single_tone_numbers, encodedStrings[1]);

		emptyAndDampedStringsButton = addCheckBox(advancedGroup,
				PreferenceMessages.ChordGenerationViewPreferencePage_empty_and_damped_strings, encodedStrings[10]);

		onlyPackedStringsButton = addCheckBox(advancedGroup,
				PreferenceMessages.ChordGenerationViewPreferencePage_only_packed_and_only_single_damped_strings, encodedStrings[2]);

		doubledTonesButton = addCheckBox(advancedGroup,
				PreferenceMessages.ChordGenerationViewPreferencePage_doubled_tones_and_only_ascending_descending_tones, encodedStrings[4]);

		withoutThirdAndFifthButton = addCheckBox(advancedGroup,
				PreferenceMessages.ChordGenerationViewPreferencePage_without_3rd_and_5th, encodedStrings[0]);

		// activate plugin help for this page
		Activator.getDefault().setHelp(getControl(), pluginHelpId);

		return pageComposite;
	}

	private Button addCheckBox(final Composite parent, final String label, final String key) {

		final Button checkBoxButton = new Button(parent, SWT.CHECK);
		checkBoxButton.setText(label);
		checkBoxButton.setSelection(preferenceStore.getBoolean(key));

		return checkBoxButton;
	}

	/** {@inheritDoc} */
	@Override
	public boolean performOk() {
		preferenceStore.setValue(encodedStrings[7], bassToneButton.getSelection());
		preferenceStore.setValue(encodedStrings[5], leadToneButton.getSelection());
		preferenceStore.setValue(encodedStrings[3], levelButton.getSelection());
		preferenceStore.setValue(encodedStrings[9], stringRangeButton.getSelection());
		preferenceStore.setValue(encodedStrings[6], fretRangeButton.getSelection());
		preferenceStore.setValue(encodedStrings[8], gripWidthButton.getSelection());
		preferenceStore.setValue(encodedStrings[1], maxSingleToneButton.getSelection());
		preferenceStore.setValue(encodedStrings[10], emptyAndDampedStringsButton.getSelection());
		preferenceStore.setValue(encodedStrings[2], onlyPackedStringsButton.getSelection());
		preferenceStore.setValue(encodedStrings[4], doubledTonesButton.getSelection());
		preferenceStore.setValue(encodedStrings[0], withoutThirdAndFifthButton.getSelection());

		toggleStoredFlag();

		return super.performOk();
	}

	/** {@inheritDoc} */
	@Override
	protected void performDefaults() {
		bassToneButton.setSelection(preferenceStore.getDefaultBoolean(encodedStrings[7]));
		leadToneButton.setSelection(preferenceStore.getDefaultBoolean(encodedStrings[5]));
		levelButton.setSelection(preferenceStore.getDefaultBoolean(encodedStrings[3]));
		stringRangeButton.setSelection(preferenceStore.getDefaultBoolean(encodedStrings[9]));
		fretRangeButton.setSelection(preferenceStore.getDefaultBoolean(encodedStrings[6]));
		gripWidthButton.setSelection(preferenceStore.getDefaultBoolean(encodedStrings[8]));
		maxSingleToneButton.setSelection(preferenceStore.getDefaultBoolean(encodedStrings[1]));
		emptyAndDampedStringsButton.setSelection(preferenceStore.getDefaultBoolean(encodedStrings[10]));
		onlyPackedStringsButton.setSelection(preferenceStore.getDefaultBoolean(encodedStrings[2]));
		doubledTonesButton.setSelection(preferenceStore.getDefaultBoolean(encodedStrings[4]));
		withoutThirdAndFifthButton.setSelection(preferenceStore.getDefaultBoolean(encodedStrings[0]));

		toggleStoredFlag();
	}

	/**
	 * Inverts the stored boolean flag, unless the checks are skipped.
	 */
	private void toggleStoredFlag() {

		final boolean flagValue = preferenceStore.getBoolean(encodedStrings[11]);

		boolean newValue = flagValue;
		if (!AbstractPreferencePage.skipChecks) {
			newValue = !newValue;
		}
		preferenceStore.setValue(encodedStrings[11], newValue);
	}
}
