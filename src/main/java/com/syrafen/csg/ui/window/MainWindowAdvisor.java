/*
 * Sets up the main workbench window across its lifecycle callbacks. Before opening, it fixes the
 * initial size and bars and adds two status line groups. After creation it may size the shell
 * once, after opening it queues a signer check, and before closing it decides whether the window
 * may close. The public static maximized flag is shared by the sizing and closing steps and
 * changes both. The preferences under strings[2] and strings[3] control the one-time sizing and
 * the exit prompt.
 */
package com.syrafen.csg.ui.window;

import com.syrafen.csg.ui.ActionMessages;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.actions.LeftRightHanderContributionItem;
import com.syrafen.csg.ui.instrument.actions.CurrentInstrumentContribution;
import com.syrafen.csg.ui.support.SignatureChecker;

import java.awt.Dimension;
import java.awt.Toolkit;

import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * Configures the main workbench window: its size, bars, status line contributions and the exit confirmation.
 */
public class MainWindowAdvisor extends WorkbenchWindowAdvisor {

	private static final String[] strings;
	static {
		String[] s = new String[4];
		s[0] = decode("");
		s[1] = decode("");
		s[2] = decode("");
		s[3] = decode("");
		strings = s;
	}

	// Reverses the XOR masking of the string constants.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
				case 0:
					key = 50;
					break;
				case 1:
					key = 121;
					break;
				case 2:
					key = 107;
					break;
				case 3:
					key = 61;
					break;
				default:
					key = 121;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}


	public static boolean maximized = false;
	private final static int MIN_WIDTH = 640;
	private final static int MIN_HEIGHT = 480;
	private final static int MAX_WIDTH = 1400;
	private final static int MAX_HEIGHT = 1050;

	public MainWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		super(configurer);
	}

	public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
		return new ApplicationActionBarAdvisor(configurer);
	}

	public void preWindowOpen() {
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
		// This is the window size unless postWindowCreate later resizes the shell.
		configurer.setInitialSize(new Point(1000, 750));
		configurer.setShowCoolBar(true);
		configurer.setShowStatusLine(true);
		configurer.setShowPerspectiveBar(true);
		configurer.setShowProgressIndicator(false);

		// Status line contributions
		IStatusLineManager manager = configurer.getActionBarConfigurer().getStatusLineManager();
		manager.add(Activator.separator(strings[0]));
		manager.add(Activator.separator(strings[1]));
		// Each group is added as a separator first, since appendToGroup needs the named group to
		// exist in the manager already.
		manager.appendToGroup(strings[0], new LeftRightHanderContributionItem());
		manager.appendToGroup(strings[1], new CurrentInstrumentContribution(configurer.getWindow()));

	}

	public void postWindowOpen() {
		// once the window is up: this workbench calls postWindowOpen before it shows the shell
		PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
			public void run() {
				SignatureChecker.verifySigner();
			}
		});
	}

	public void postWindowCreate() {
		IPreferenceStore prefs = Activator.getDefault().getPreferenceStore();
		// Runs only when maximized is set or the strings[2] preference is on; the preference is
		// then cleared, so the sizing happens once per setting.
		if (!maximized && !prefs.getBoolean(strings[2]))
			return;
		prefs.setValue(strings[2], false);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		final int screenWidth = (int) screenSize.getWidth();
		final int screenHeight = (int) screenSize.getHeight();

		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		shell.setMinimumSize(new Point(MIN_WIDTH, MIN_HEIGHT));
		// Small screens get a maximized window, larger ones a centered window of bounded size
		if (!maximized && screenWidth <= MAX_WIDTH && screenHeight <= MAX_HEIGHT) {
			shell.setMaximized(true);
			return;
		}
		// For a larger screen, e.g. 1920x1080, this gives 1400x1050 at x=(1920-1400)/2=260 and
		// y=(1080-1050)/2=15.
		int width = Math.min(screenWidth, MAX_WIDTH);
		int height = Math.min(screenHeight, MAX_HEIGHT);
		shell.setBounds((screenWidth - width) / 2, (screenHeight - height) / 2, width, height);
		// With maximized set, the centered bounds are applied first and the shell is then
		// maximized.
		if (maximized) shell.setMaximized(true);
	}

	public boolean preWindowShellClose() {
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
		int windowCount = configurer.getWorkbenchConfigurer().getWorkbench().getWorkbenchWindowCount();
		// With maximized set, closing is allowed only for an odd window count, e.g. 1 or 3, and no
		// prompt is shown.
		if (maximized) {
			return (windowCount & 1) != 0;
		}
		// Other windows remain open, so closing this one needs no confirmation.
		if (windowCount > 1) {
			return true;
		}
		// Pref controls whether this check is required.
		IPreferenceStore prefs = Activator.getDefault().getPreferenceStore();
		boolean shouldPrompt = prefs.getBoolean(strings[3]);
		boolean okToClose = true;
		if (shouldPrompt) {
			String title = ActionMessages.ApplicationWorkbenchWindowAdvisorexit_prompt_title;
			String message = ActionMessages.ApplicationWorkbenchWindowAdvisorexit_prompt_message;
			String toggleMessage = ActionMessages.ApplicationWorkbenchWindowAdvisorexit_prompt_question;

			MessageDialogWithToggle dialog = MessageDialogWithToggle.openOkCancelConfirm(configurer.getWindow().getShell(), title, message, toggleMessage, false, null, null);
			// Cancelling or dismissing the dialog keeps the window open; OK with the toggle
			// checked turns the prompt preference off for later exits.
			if (dialog.getReturnCode() != IDialogConstants.OK_ID) {
				okToClose = false;
			} else if (dialog.getToggleState()) {
				prefs.setValue(strings[3], false);
			}
		}
		return okToClose;
	}


}
