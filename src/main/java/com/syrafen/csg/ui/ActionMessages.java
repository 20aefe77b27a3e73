/*
 * Holds the menu titles and the exit-prompt texts as static string fields, which Eclipse NLS fills
 * at class load from the bundle named by BUNDLE_NAME.
 */
package com.syrafen.csg.ui;

import org.eclipse.osgi.util.NLS;

public class ActionMessages extends NLS {

	private static final String BUNDLE_NAME = ""; //$NON-NLS-1$

	/**
	 * NLS finds each message by the field's name, so a renamed field needs the matching bundle
	 * key.
	 */
	public static String ApplicationActionBarAdvisor_menu_extras;
	public static String ApplicationActionBarAdvisor_menu_file;
	public static String ApplicationActionBarAdvisor_menu_help;
	public static String ApplicationActionBarAdvisor_menu_navigation;
	public static String ApplicationActionBarAdvisor_menu_new;
	public static String ApplicationActionBarAdvisor_menu_notes_mode;
	public static String ApplicationActionBarAdvisor_menu_open_perspective;
	public static String ApplicationActionBarAdvisor_menu_show_view;
	public static String ApplicationActionBarAdvisor_menu_window;
	public static String ApplicationWorkbenchWindowAdvisorexit_prompt_message;
	public static String ApplicationWorkbenchWindowAdvisorexit_prompt_question;
	public static String ApplicationWorkbenchWindowAdvisorexit_prompt_title;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, ActionMessages.class);
	}

	/**
	 * Only the static fields are used, so no instances are created.
	 */
	private ActionMessages() {
	}
}
