package com.syrafen.csg.ui.support;

import com.syrafen.csg.ui.dialog.CodeEntryDialog;
import com.syrafen.csg.ui.dialog.OpenKeyDialogAction;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.swt.widgets.Shell;

/**
 * Registration state of the program. No code in this program creates an activation, so it stays not activated.
 */
public class ActivationManager {

	private static boolean activated;

	/** The key entry of the Help menu (added while not activated) and that menu. */
	private static OpenKeyDialogAction keyAction;

	private static IMenuManager keyMenu;

	private ActivationManager() {
	}

	public static boolean isActivated() {
		return activated;
	}

	/**
	 * Asks for registration: opens the key dialog.
	 */
	public static void showRegistrationDialog(Shell shell) {
		OpenKeyDialogAction.openDialog(CodeEntryDialog.modeMarkerB);
	}

	/**
	 * Drops the activation; the key entry of the Help menu stays usable.
	 */
	public static void deactivate() {
		activated = false;
		if (keyMenu != null) {
			keyAction.setEnabled(true);
			keyMenu.update(true);
		}
	}

	public static void setMenuContext(OpenKeyDialogAction action, IMenuManager menu) {
		keyAction = action;
		keyMenu = menu;
	}

	/**
	 * The hardware address of the first network interface that has one, as hex pairs joined by '-'; "" if none.
	 */
	public static String getMacAddressText() {
		try {
			for (Enumeration e = NetworkInterface.getNetworkInterfaces(); e != null && e.hasMoreElements();) {
				NetworkInterface ni = (NetworkInterface) e.nextElement();
				byte[] mac = ni.isLoopback() ? null : ni.getHardwareAddress();
				if (mac == null || mac.length == 0) {
					continue;
				}
				StringBuffer text = new StringBuffer();
				for (int i = 0; i < mac.length; i++) {
					if (i > 0) {
						text.append('-');
					}
					text.append(String.format("%02X", new Object[] { Byte.valueOf(mac[i]) }));
				}
				return text.toString();
			}
		} catch (SocketException ex) {
		}
		return "";
	}
}
