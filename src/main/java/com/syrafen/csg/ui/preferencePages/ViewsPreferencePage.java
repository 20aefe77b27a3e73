package com.syrafen.csg.ui.preferencePages;

import com.syrafen.csg.ui.Activator;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Group;

public class ViewsPreferencePage extends AbstractPreferencePage {

	// The help ID of this page
	public static final String pageHelpId = decode("");

	// The context help ID for this page
	public static final String helpContextId = decode("");

	// The keys to the preferences
	private static final String[] preferenceKeys = new String[] {
			decode(""), decode(""), decode(""), decode("") };

	// Strings are stored XOR-encoded with a repeating five-value key
	private static String decode(final String encoded) {
		final int[] key = { 111, 67, 126, 56, 38 };
		final char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			chars[index] = (char) (chars[index] ^ key[index % 5]);
		}
		return new String(chars).intern();
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("synthetic-access")
	@Override
	protected void createFieldEditors() {

		// Show info texts group
		Group infoGroup = new Group(this.getFieldEditorParent(), SWT.NONE);
		infoGroup.setText(PreferenceMessages.ViewsPreferencePage_info_group);
		GridLayoutFactory.fillDefaults().applyTo(infoGroup);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(infoGroup);

		// Showing of the input info text
		BooleanFieldEditor inputInfo = new BooleanFieldEditor(
				preferenceKeys[1],
				PreferenceMessages.ViewsPreferencePage_show_info_input,
				infoGroup);
		addField(inputInfo);
		GridDataFactory.fillDefaults().indent(5, 5)
				.applyTo(inputInfo.getDescriptionControl(infoGroup));

		// Showing of the editing mode info text
		BooleanFieldEditor editingInfo = new BooleanFieldEditor(
				preferenceKeys[3],
				PreferenceMessages.ViewsPreferencePage_show_info_editing_mode,
				infoGroup);
		addField(editingInfo);
		GridDataFactory.fillDefaults().indent(5, 0)
				.applyTo(editingInfo.getDescriptionControl(infoGroup));

		// Editing mode group
		Group editingModeGroup = new Group(this.getFieldEditorParent(),
				SWT.NONE);
		editingModeGroup
				.setText(PreferenceMessages.ViewsPreferencePage_editing_mode_group);
		GridLayoutFactory.fillDefaults().applyTo(editingModeGroup);
		GridDataFactory.fillDefaults().grab(true, false)
				.applyTo(editingModeGroup);

		// Option: Enable double click to enter editing mode.
		BooleanFieldEditor enableDoubleClick = new BooleanFieldEditor(
				preferenceKeys[0],
				PreferenceMessages.ViewsPreferencePage_editing_mode_enable_double_click,
				editingModeGroup);
		addField(enableDoubleClick);
		GridDataFactory.fillDefaults().indent(5, 5)
				.applyTo(enableDoubleClick.getDescriptionControl(
						editingModeGroup));

		// Option: Enable ESC key to finish entry in editing mode.
		BooleanFieldEditor enableEscKey = new BooleanFieldEditor(
				preferenceKeys[2],
				PreferenceMessages.ViewsPreferencePage_editing_mode_enable_esc_key,
				editingModeGroup);
		addField(enableEscKey);
		GridDataFactory.fillDefaults().indent(5, 0)
				.applyTo(enableEscKey.getDescriptionControl(editingModeGroup));

		// Configure the context sensitive help for this page.
		Activator.getDefault().setHelp(this.getControl(), ViewsPreferencePage.helpContextId);

	}

}
