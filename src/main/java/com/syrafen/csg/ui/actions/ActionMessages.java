/*
 * Holds the localized texts of the actions as public static String fields, which the Eclipse NLS
 * mechanism fills from a properties bundle when the class is first loaded. Actions read these
 * fields for labels, tooltips, dialog titles and messages. For example, CollapseAllAction uses
 * CollapseAllAction_text as both its text and its tooltip. Only the static initializer assigns the
 * fields, so their values stay fixed once the class is loaded.
 */
package com.syrafen.csg.ui.actions;

import org.eclipse.osgi.util.NLS;

/**
 * Extending NLS gives access to initializeMessages, which matches bundle keys to these field names
 * by reflection.
 */
public class ActionMessages extends NLS {

	/**
	 * Base name of the properties bundle handed to NLS.initializeMessages; moving or renaming the
	 * properties file means changing this value.
	 */
	private static final String BUNDLE_NAME = ""; //$NON-NLS-1$

	/**
	 * Each field name must equal a bundle key exactly. NLS gives a field without a key a
	 * placeholder text instead of a translation, so renaming only the field or only the key breaks
	 * the text the user sees.
	 */
	public static String AbstractAddCategoryAction_new_category;
	public static String AbstractCleanUpAction_dialog_title;
	public static String AbstractCleanUpAction_there_is_nothing_to_clean_up;
	public static String AbstractExportAction_error_msg;
	public static String AbstractExportAction_error_title;
	public static String AbstractImportAction_error_msg;
	public static String AbstractImportAction_error_title;
	public static String AbstractRemoveAction_confirm_dialog_msg;
	public static String AbstractRemoveAction_confirm_dialog_title;
	public static String CleanUpAction_short_text;
	public static String CopyAction_text;
	public static String CopyAction_tooltip;
	public static String CopyResultsToClipboardAction_copy_image;
	public static String CopyResultsToClipboardAction_copy_selected_chord_results;
	public static String CopyResultsToClipboardAction_copy_to_clipboard;
	public static String CopyResultsToClipboardAction_no_griptable;
	public static String CopyResultsToClipboardAction_please_check;
	public static String CopyScaleBlocksToClipboardAction_no_scale_blocks_available;
	public static String CopyScaleBlocksToClipboardAction_text;
	public static String CopyToClipboardAction_text;
	public static String EnableEditorAreaAction_text;
	public static String EnableEditorAreaAction_tooltip;
	public static String ExportAsImageFileAction_choose_an_image_file;
	public static String ExportAsImageFileAction_text;
	public static String ExportAsImageFileAction_tooltip;
	public static String ExportResultsAsCSVAction_columns_1;
	public static String ExportResultsAsCSVAction_columns_2;
	public static String ExportResultsAsCSVAction_columns_3;
	public static String ExportResultsAsCSVAction_dialog_msg_1;
	public static String ExportResultsAsCSVAction_dialog_msg_2;
	public static String ExportResultsAsCSVAction_dialog_text;
	public static String ExportResultsAsCSVAction_dialog_title;
	public static String ExportResultsAsCSVAction_error_msg;
	public static String ExportResultsAsCSVAction_error_title;
	public static String ExportResultsAsCSVAction_no;
	public static String ExportResultsAsCSVAction_yes;
	public static String LeftRightHanderContributionItem_double_click_toggles_hand;
	public static String LeftRightHanderContributionItem_left_hander;
	public static String LeftRightHanderContributionItem_right_hander;
	public static String OpenCurrentInstrumentAction_no_active_instrument;
	public static String OpenCurrentInstrumentAction_tooltip;
	public static String PlaySoundAction_text;
	public static String PlaySoundAction_tooltip;
	public static String SetCurrentInstrumentAction_confirm_dialog_msg;
	public static String SetCurrentInstrumentAction_confirm_dialog_prompt;
	public static String SetCurrentInstrumentAction_confirm_dialog_title;
	public static String SetCurrentInstrumentAction_text;
	public static String SetCurrentInstrumentAction_tooltip;
	public static String ShowVideoTutorialsActions_href;
	public static String ShowVideoTutorialsActions_text;
	public static String ShowVideoTutorialsActions_tooltip;
	public static String UpdateAction_search_for_updates;
	/**
	 * From here on the fields are not in alphabetical order; NLS matches by name, so the order of
	 * fields in the class has no effect.
	 */
	public static String ActionItem_text;
	public static String CollapseAllAction_text;
	public static String ExpandAllAction_text;
	public static String ExtrasCycleAction_text;
	public static String FilterAction_text;
	public static String FirstModeAction_text;
	public static String FretsOnlyAction_text;
	public static String NewChordAction_short_text;
	public static String NewChordAction_text;
	public static String NewInstrumentAction_short_text;
	public static String NewInstrumentAction_text;
	public static String NewScaleAction_short_text;
	public static String NewScaleAction_text;
	public static String NotesModeOneAction_text;
	public static String NotesModeThreeAction_text;
	public static String NotesModeTwoAction_text;
	public static String PerspectiveAction_text;
	public static String PerspectiveHost_dialog_msg;
	public static String PerspectiveHost_text;
	public static String ScaleFilterAction_text;
	public static String SecondModeAction_text;
	public static String ToggleAction_text;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, ActionMessages.class);
	}

	/**
	 * The private constructor keeps the class from being instantiated; all access goes through the
	 * static fields.
	 */
	private ActionMessages() {
	}
}
