/*
 * A workbench preference page that shows eleven check boxes, each bound to one boolean in the
 * plugin's preference store, and also inverts a twelfth stored boolean. init fetches the store,
 * createContents builds the boxes and reads their starting states from it, and performOk writes
 * the selections back. performDefaults resets the boxes to the store's default values without
 * writing those eleven values. The key strings are masked in the class and unmasked once, in the
 * static initializer, into preferenceKeys. Both performOk and performDefaults end with
 * toggleStoredFlag, which flips the twelfth key unless AbstractPreferencePage.skipChecks is set.
 */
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

	/**
	 * Assigned only in init and read by every other method, so init must run before
	 * createContents, performOk or performDefaults.
	 */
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
	/**
	 * Twelve unmasked keys: indices 0 to 10 each belong to one check box and index 11 to the
	 * toggled flag; a button's index must match in createContents, performOk and performDefaults.
	 */
	public static final String[] preferenceKeys;

	static {
		// The static fields are final, so each is assigned exactly once here, at class load.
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
		preferenceKeys = strings;
	}

	// Restores a text masked with a repeating five-value XOR key
	private static String decode(String s) {
		// toCharArray gives a fresh array, so the in-place XOR leaves the argument untouched; an
		// empty input yields an empty result.
		char[] chars = s.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			// The key cycles with position: characters 0, 5, 10 and so on share the first value,
			// 1, 6, 11 the second, and so on. XOR with the same key restores the original, so the
			// same routine both masks and unmasks.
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
		// intern returns the pooled instance, so equal keys share one String object.
		return new String(chars).intern();
	}

	@Override
	public void init(final IWorkbench workbench) {
		// The workbench calls init before createContents, which is what lets addCheckBox read the
		// store.
		preferenceStore = Activator.getDefault().getPreferenceStore();
	}

	@Override
	protected Control createContents(final Composite parent) {

		final Composite pageComposite = new Composite(parent, SWT.NONE);
		// One column, so each check box sits on its own row.
		GridLayoutFactory.fillDefaults().numColumns(1).equalWidth(false).applyTo(pageComposite);

		// Create a group for all parameter settings
		final Group advancedGroup = new Group(pageComposite, SWT.NONE);
		advancedGroup.setText(PreferenceMessages.ChordGenerationViewPreferencePage_advanced_section_members);
		GridLayoutFactory.fillDefaults().numColumns(1).equalWidth(false).margins(5, 5).applyTo(advancedGroup);
		// The group takes extra horizontal space but not vertical space.
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, false).applyTo(advancedGroup);

		// Create certain parameter setting check buttons
		bassToneButton = addCheckBox(advancedGroup,
				PreferenceMessages.ChordGenerationViewPreferencePage_bass_tone, preferenceKeys[7]);

		// Boxes appear top to bottom in call order, which differs from key index order; the first
		// uses preferenceKeys[7] and this second one uses preferenceKeys[5].
		leadToneButton = addCheckBox(advancedGroup,
				PreferenceMessages.ChordGenerationViewPreferencePage_lead_tone, preferenceKeys[5]);

		levelButton = addCheckBox(advancedGroup,
				PreferenceMessages.ChordGenerationViewPreferencePage_level, preferenceKeys[3]);

		stringRangeButton = addCheckBox(advancedGroup,
				PreferenceMessages.ChordGenerationViewPreferencePage_string_range, preferenceKeys[9]);

		fretRangeButton = addCheckBox(advancedGroup,
				PreferenceMessages.ChordGenerationViewPreferencePage_fret_range, preferenceKeys[6]);

		gripWidthButton = addCheckBox(advancedGroup,
				PreferenceMessages.ChordGenerationViewPreferencePage_grip_width, preferenceKeys[8]);

		maxSingleToneButton = addCheckBox(advancedGroup,
				PreferenceMessages.ChordGenerationViewPreferencePage_max_single_tone_numbers, preferenceKeys[1]);

		emptyAndDampedStringsButton = addCheckBox(advancedGroup,
				PreferenceMessages.ChordGenerationViewPreferencePage_empty_and_damped_strings, preferenceKeys[10]);

		onlyPackedStringsButton = addCheckBox(advancedGroup,
				PreferenceMessages.ChordGenerationViewPreferencePage_only_packed_and_only_single_damped_strings, preferenceKeys[2]);

		doubledTonesButton = addCheckBox(advancedGroup,
				PreferenceMessages.ChordGenerationViewPreferencePage_doubled_tones_and_only_ascending_descending_tones, preferenceKeys[4]);

		withoutThirdAndFifthButton = addCheckBox(advancedGroup,
				PreferenceMessages.ChordGenerationViewPreferencePage_without_3rd_and_5th, preferenceKeys[0]);

		// activate plugin help for this page
		Activator.getDefault().setHelp(getControl(), pluginHelpId);

		return pageComposite;
	}

	private Button addCheckBox(final Composite parent, final String label, final String key) {

		final Button checkBoxButton = new Button(parent, SWT.CHECK);
		checkBoxButton.setText(label);
		// getBoolean yields the stored value, else the default, else false.
		checkBoxButton.setSelection(preferenceStore.getBoolean(key));

		return checkBoxButton;
	}

	/** {@inheritDoc} */
	@Override
	public boolean performOk() {
		// Each box's selection is written under the same key it was read from in createContents.
		preferenceStore.setValue(preferenceKeys[7], bassToneButton.getSelection());
		preferenceStore.setValue(preferenceKeys[5], leadToneButton.getSelection());
		preferenceStore.setValue(preferenceKeys[3], levelButton.getSelection());
		preferenceStore.setValue(preferenceKeys[9], stringRangeButton.getSelection());
		preferenceStore.setValue(preferenceKeys[6], fretRangeButton.getSelection());
		preferenceStore.setValue(preferenceKeys[8], gripWidthButton.getSelection());
		preferenceStore.setValue(preferenceKeys[1], maxSingleToneButton.getSelection());
		preferenceStore.setValue(preferenceKeys[10], emptyAndDampedStringsButton.getSelection());
		preferenceStore.setValue(preferenceKeys[2], onlyPackedStringsButton.getSelection());
		preferenceStore.setValue(preferenceKeys[4], doubledTonesButton.getSelection());
		preferenceStore.setValue(preferenceKeys[0], withoutThirdAndFifthButton.getSelection());

		toggleStoredFlag();

		return super.performOk();
	}

	/** {@inheritDoc} */
	@Override
	protected void performDefaults() {
		// Only the widgets change here; the eleven stored values stay as they were until performOk
		// writes the selections.
		bassToneButton.setSelection(preferenceStore.getDefaultBoolean(preferenceKeys[7]));
		leadToneButton.setSelection(preferenceStore.getDefaultBoolean(preferenceKeys[5]));
		levelButton.setSelection(preferenceStore.getDefaultBoolean(preferenceKeys[3]));
		stringRangeButton.setSelection(preferenceStore.getDefaultBoolean(preferenceKeys[9]));
		fretRangeButton.setSelection(preferenceStore.getDefaultBoolean(preferenceKeys[6]));
		gripWidthButton.setSelection(preferenceStore.getDefaultBoolean(preferenceKeys[8]));
		maxSingleToneButton.setSelection(preferenceStore.getDefaultBoolean(preferenceKeys[1]));
		emptyAndDampedStringsButton.setSelection(preferenceStore.getDefaultBoolean(preferenceKeys[10]));
		onlyPackedStringsButton.setSelection(preferenceStore.getDefaultBoolean(preferenceKeys[2]));
		doubledTonesButton.setSelection(preferenceStore.getDefaultBoolean(preferenceKeys[4]));
		withoutThirdAndFifthButton.setSelection(preferenceStore.getDefaultBoolean(preferenceKeys[0]));

		// Defaults also flips the flag, so pressing Restore Defaults and then OK inverts it twice,
		// leaving it where it started when skipChecks is unset.
		toggleStoredFlag();
	}

	/**
	 * Inverts the stored boolean flag, unless the checks are skipped.
	 */
	private void toggleStoredFlag() {

		// A key with no stored or default value reads as false, so the first toggle stores true.
		final boolean flagValue = preferenceStore.getBoolean(preferenceKeys[11]);

		boolean newValue = flagValue;
		// With skipChecks set the value is written back unchanged, so false stays false; otherwise
		// false becomes true and true becomes false.
		if (!AbstractPreferencePage.skipChecks) {
			newValue = !newValue;
		}
		preferenceStore.setValue(preferenceKeys[11], newValue);
	}
}
