package com.syrafen.csg.ui.dialog;

import java.util.Locale;

/**
 * Texts, image keys and links of the key dialogs and of the shared category actions.
 */
public class Messages {

	/** Toggled by {@link MessageDialog2}; read by the key dialog and its listeners. */
	public static boolean flowSwitch;

	private Messages() {
	}

	public static String cancelText() { return ""; }
	public static String checkboxText() { return ""; }
	public static String codeDialogTitle() { return ""; }
	public static String codeEntryText() { return ""; }
	public static String contactText() { return ""; }
	public static String contactUrl() { return ""; }
	public static String dialogImageKey() { return ""; }
	public static String errorDialogTitle() { return ""; }
	public static String errorMessage() { return ""; }
	public static String helpLinkText() { return ""; }
	public static String helpUrl() { return ""; }
	public static String hintImageKey() { return ""; }
	public static String hintText() { return ""; }
	public static String infoDialogTitle() { return ""; }
	public static String infoMessage() { return ""; }
	public static String retryMessage() { return ""; }
	public static String statusImageKey() { return ""; }
	public static String successMessage() { return ""; }
	public static String getText() { return ""; }
	public static String getMenuLabel() { return ""; }
	public static String getSubmenuText() { return ""; }
	public static String getAddCategoryText() { return ""; }
	public static String getAddSubcategoryText() { return ""; }
	public static String getAddCategoryImagePath() { return ""; }
	public static String getDuplicateText() { return ""; }
	public static String getDuplicateImagePath() { return ""; }
	public static String getExportText() { return ""; }
	public static String getExportImagePath() { return ""; }
	public static String getImportText() { return ""; }
	public static String getImportImagePath() { return ""; }
	public static String getRemoveText() { return ""; }
	public static String getRemoveImagePath() { return ""; }
	public static String getUnassignText() { return ""; }
	public static String getUnassignImagePath() { return ""; }

	/** The licence server address, passed by the start script as a system property. */
	public static String serverUrl() {
		return System.getProperty("com.syrafen.csg.licenceServer");
	}

	/** The language code of the running locale (preset files per language). */
	public static String getLocaleCode() {
		return Locale.getDefault().getLanguage();
	}
}
