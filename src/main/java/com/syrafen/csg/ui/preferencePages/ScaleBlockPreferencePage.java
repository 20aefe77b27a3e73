/*
 * Builds a preference page for scale-block settings: a radio group picks between fret blocks and
 * octave blocks, and three hand-built controls sit below it (a fret-range text field and two
 * checkboxes). The static block fills the key table once through decode, and every widget and
 * store call finds its preference by an index into that table. init must run before
 * createFieldEditors, because the hand-built controls take their starting values from the store it
 * caches. The radio group is registered through addField, while performOk writes back the three
 * hand-built controls and performDefaults resets them from store defaults.
 */
package com.syrafen.csg.ui.preferencePages;

import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.support.NumericKeyFilter;
import com.syrafen.csg.ui.support.TextNumbers;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;

public class ScaleBlockPreferencePage extends AbstractPreferencePage {
	public final static String helpPrefix;
	public final static String helpContextId;
	public final static String[] keys;
	static {
		helpPrefix = decode("");
		helpContextId = decode("");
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
			// The mask cycles with the character index: index 7 gives 7 % 5 = 2 and takes the
			// third mask, and index 10 gives 0 and takes the first.
			switch (i % 5) {
			case 0:
				mask = 122;
				break;
			case 1:
				mask = 13;
				break;
			case 2:
				mask = 46;
				break;
			case 3:
				mask = 19;
				break;
			default:
				mask = 16;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Interning returns the pooled instance, so equal decoded strings are one shared object.
		return new String(chars).intern();
	}

	private IPreferenceStore preferenceStore;

	private Text fretRangeText;
	private Button includeEmptyButton;
	private Button jumpToFundamentalButton;

	@Override
	public void init(IWorkbench workbench) {
		// Caches the plugin store; createFieldEditors, performOk and performDefaults all go
		// through this reference, so it has to be set first.
		preferenceStore = Activator.getDefault().getPreferenceStore();
	}

	@Override
	protected void createFieldEditors() {
		// The mode preference holds one of the two strings keys[3] or keys[2], shown in three
		// columns inside a group; as a registered field editor it is not written by the code in
		// performOk.
		RadioGroupFieldEditor modeEditor = new RadioGroupFieldEditor(keys[5],
				PreferenceMessages.ScaleBlockPreferencePage_scale_block_mode,
				3, new String[][] {
						{ PreferenceMessages.ScaleBlockPreferencePage_fret_blocks, keys[3] },
						{ PreferenceMessages.ScaleBlockPreferencePage_octave_blocks, keys[2] } }, getFieldEditorParent(), true);
		addField(modeEditor);

		Group fretGroup = new Group(getFieldEditorParent(), SWT.NONE);
		fretGroup.setText(PreferenceMessages.ScaleBlockPreferencePage_fret_blocks_settings);
		// Spans two columns of the parent grid so the settings group sits at full width under the
		// radio group.
		GridDataFactory.fillDefaults().span(2, 1).applyTo(fretGroup);
		GridLayoutFactory.fillDefaults().numColumns(3).equalWidth(false).margins(5, 5).applyTo(fretGroup);

		Label fretRangeLabel = new Label(fretGroup, SWT.LEFT);
		fretRangeLabel.setText(PreferenceMessages.ScaleBlockPreferencePage_fret_range);
		fretRangeText = new Text(fretGroup, SWT.BORDER | SWT.SINGLE);
		fretRangeText.setText("" + preferenceStore.getInt(keys[6]));
		fretRangeText.addKeyListener(new NumericKeyFilter());
		fretRangeText.addFocusListener(new FretRangeFocusListener(this));
		// A one-character limit allows a single typed character, and clampFretRange then narrows
		// the value to 2 through 4.
		fretRangeText.setTextLimit(1);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, false).applyTo(fretRangeText);

		Label emptyNotesLabel = new Label(fretGroup, SWT.LEFT);
		// The label shows the decoded keys[0] string itself, not a message text.
		emptyNotesLabel.setText(keys[0]);
		includeEmptyButton = new Button(fretGroup, SWT.CHECK);
		includeEmptyButton.setText(PreferenceMessages.ScaleBlockPreferencePage_include_empty_string_notes);
		includeEmptyButton.setSelection(preferenceStore.getBoolean(keys[1]));
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).span(3, 1).grab(true, false).applyTo(includeEmptyButton);

		Group octaveGroup = new Group(getFieldEditorParent(), SWT.NONE);
		octaveGroup.setText(PreferenceMessages.ScaleBlockPreferencePage_octave_blocks_settings);
		GridLayoutFactory.fillDefaults().numColumns(1).equalWidth(false).margins(5, 5).applyTo(octaveGroup);
		GridDataFactory.fillDefaults().span(2, 1).applyTo(octaveGroup);

		jumpToFundamentalButton = new Button(octaveGroup, SWT.CHECK);
		jumpToFundamentalButton.setText(PreferenceMessages.ScaleBlockPreferencePage_jump_only_to_next_fundamental_tone);
		jumpToFundamentalButton.setSelection(preferenceStore.getBoolean(keys[4]));

		Activator.getDefault().setHelp(getControl(), helpContextId);
		// Gives the radio box the group's font so the mode choice and the settings groups look
		// alike.
		modeEditor.getRadioBoxControl(getFieldEditorParent()).setFont(fretGroup.getFont());
	}
	
	/**
	 * Forces the entry into 2..4 and rewrites the field: a typed 7 becomes 4, a 1 becomes 2, a 3
	 * stays 3. It runs on focus loss and again before saving.
	 */
	protected void clampFretRange() {
		if (fretRangeText.getText().equals(""))
			fretRangeText.setText("");
		int range = TextNumbers.getInt(fretRangeText);
		if (range < 2)
			range = 2;
		if (range > 4)
			range = 4;
		fretRangeText.setText(range + "");
	}

	@Override
	public boolean performOk() {
		// Clamping first leaves the text as a single digit from 2 to 4, so parseInt cannot meet an
		// empty or out-of-range entry and the stored range always lies in 2..4.
		clampFretRange();
		preferenceStore.setValue(keys[6], Integer.parseInt(fretRangeText.getText()));
		preferenceStore.setValue(keys[1], includeEmptyButton.getSelection());
		preferenceStore.setValue(keys[4], jumpToFundamentalButton.getSelection());
		return super.performOk();
	}

	@Override
	protected void performDefaults() {
		// Only the widgets change here; the store keeps its current values until performOk writes
		// them.
		fretRangeText.setText("" + preferenceStore.getDefaultInt(keys[6]));
		includeEmptyButton.setSelection(preferenceStore.getDefaultBoolean(keys[1]));
		jumpToFundamentalButton.setSelection(preferenceStore.getDefaultBoolean(keys[4]));
		super.performDefaults();
	}

	/**
	 * Holds the page in a field and reclamps the fret-range entry each time that field loses
	 * focus, so an out-of-range value is corrected as soon as the user leaves it.
	 */
	private static class FretRangeFocusListener extends FocusAdapter {
		final ScaleBlockPreferencePage page;

		FretRangeFocusListener(ScaleBlockPreferencePage page) {
			this.page = page;
		}

		public void focusLost(FocusEvent e) {
			this.page.clampFretRange();
		}
	}
}
