/*
 * Builds a preference page for the scale results view: an integer field for entries per page and a
 * group of six checkboxes, one for each visible column. createCheckBox makes each box and reads
 * its starting state from the store, so init must fetch the store first. performOk writes each
 * box's state back under its key, and performDefaults loads store defaults into the boxes. Both
 * methods pair the buttons with the same keys, in an order that differs from the order on screen.
 * The integer field is registered with addField and is not written by the code here.
 */
package com.syrafen.csg.ui.preferencePages;

import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.support.IntegerFieldEditor;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.IWorkbench;

public class ScaleResultsViewPreferencePage extends AbstractPreferencePage {
	public final static String helpPrefix;
	public final static String helpContextId;
	private final static String[] keys;
	static {
		helpContextId = decode("");
		helpPrefix = decode("");
		String[] k = new String[7];
		k[0] = decode("");
		k[1] = decode("");
		k[2] = decode("");
		k[3] = decode("");
		k[4] = decode("");
		k[5] = decode("");
		k[6] = decode("");
		keys = k;
	}

	// Stored strings are masked by XOR with a repeating five-value key.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// Index 12 gives 12 % 5 = 2 and so the third mask; this mask set differs from the
			// block page's, so the two decode methods are not interchangeable.
			switch (i % 5) {
			case 0:
				mask = 70;
				break;
			case 1:
				mask = 116;
				break;
			case 2:
				mask = 103;
				break;
			case 3:
				mask = 62;
				break;
			default:
				mask = 101;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	private IPreferenceStore preferenceStore;

	private Button intervalsButton;
	private Button notesButton;
	private Button referenceIntervalsButton;
	private Button referenceNotesButton;
	private Button fundamentalToneButton;
	private Button coverageButton;

	@Override
	public void init(IWorkbench workbench) {
		super.init(workbench);
		// Must be set before createFieldEditors, which reads the initial state of every checkbox
		// through it.
		preferenceStore = Activator.getDefault().getPreferenceStore();
	}

	@Override
	protected void createFieldEditors() {
		// Entries per page is stored under keys[6]; because it goes through addField, performOk
		// below does not write it.
		addField(new IntegerFieldEditor(keys[6], PreferenceMessages.ScaleResultsViewPreferencePage_entries_per_page, getFieldEditorParent(), 3, 10, 500));

		Group columnsGroup = new Group(getFieldEditorParent(), SWT.NONE);
		columnsGroup.setText(PreferenceMessages.ScaleResultsViewPreferencePage_visible_columns);
		GridLayoutFactory.fillDefaults().numColumns(1).equalWidth(false).margins(5, 5).applyTo(columnsGroup);
		// Spans three columns of the parent grid so the checkbox group takes the full row.
		GridDataFactory.fillDefaults().span(3, 1).applyTo(columnsGroup);
		// Key indices do not follow screen order (intervals use keys[1], notes use keys[0], and so
		// on); performOk and performDefaults must keep this same pairing, or values would swap
		// between columns.
		intervalsButton = createCheckBox(columnsGroup, PreferenceMessages.ScaleResultsViewPreferencePage_intervals, keys[1]);
		notesButton = createCheckBox(columnsGroup, PreferenceMessages.ScaleResultsViewPreferencePage_notes, keys[0]);
		referenceIntervalsButton = createCheckBox(columnsGroup, PreferenceMessages.ScaleResultsViewPreferencePage_reference_intervals, keys[5]);
		referenceNotesButton = createCheckBox(columnsGroup, PreferenceMessages.ScaleResultsViewPreferencePage_reference_notes, keys[2]);
		fundamentalToneButton = createCheckBox(columnsGroup, PreferenceMessages.ScaleResultsViewPreferencePage_fundamental_tone, keys[4]);
		coverageButton = createCheckBox(columnsGroup, PreferenceMessages.ScaleResultsViewPreferencePage_coverage, keys[3]);

		Activator.getDefault().setHelp(getControl(), helpContextId);
	}

	/**
	 * Creates a checkbox and seeds it from the store's current boolean; the key is used only for
	 * that read, so saving depends on the caller keeping the button in a field and writing it
	 * under the same key.
	 */
	private Button createCheckBox(Composite parent, String label, String key) {
		Button button = new Button(parent, SWT.CHECK);
		button.setText(label);
		button.setSelection(preferenceStore.getBoolean(key));
		return button;
	}

	@Override
	public boolean performOk() {
		// Writes each box under the key it was created with, then super.performOk runs last.
		preferenceStore.setValue(keys[1], intervalsButton.getSelection());
		preferenceStore.setValue(keys[0], notesButton.getSelection());
		preferenceStore.setValue(keys[5], referenceIntervalsButton.getSelection());
		preferenceStore.setValue(keys[2], referenceNotesButton.getSelection());
		preferenceStore.setValue(keys[4], fundamentalToneButton.getSelection());
		preferenceStore.setValue(keys[3], coverageButton.getSelection());
		return super.performOk();
	}

	@Override
	protected void performDefaults() {
		// Resets only the checkbox widgets to store defaults; nothing reaches the store until
		// performOk runs.
		intervalsButton.setSelection(preferenceStore.getDefaultBoolean(keys[1]));
		notesButton.setSelection(preferenceStore.getDefaultBoolean(keys[0]));
		referenceIntervalsButton.setSelection(preferenceStore.getDefaultBoolean(keys[5]));
		referenceNotesButton.setSelection(preferenceStore.getDefaultBoolean(keys[2]));
		fundamentalToneButton.setSelection(preferenceStore.getDefaultBoolean(keys[4]));
		coverageButton.setSelection(preferenceStore.getDefaultBoolean(keys[3]));
		super.performDefaults();
	}
}
