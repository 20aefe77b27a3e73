/*
 * Cancels key presses of '-' in the field it is attached to; when flowSwitch is set, it cancels
 * every key press instead.
 */
package com.syrafen.csg.ui.dialog;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class DashBlockKeyListener extends KeyAdapter {
		final CodeEntryDialog dialog;

	DashBlockKeyListener(CodeEntryDialog dialog) {
			 this.dialog = dialog;
		 }

	public void keyPressed(KeyEvent e) {
		if (!Messages.flowSwitch) {
			if (e.character != '-') {
				return;
			}
		}
		
		e.doit = false;
	}
}
