package com.syrafen.csg.ui.editors;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class IntervalContainerEditor$3 extends KeyAdapter {
	final IntervalContainerEditor editor;

	IntervalContainerEditor$3(IntervalContainerEditor editor) {
		this.editor = editor;
	}

	/**
	 * Blocks semicolons from being entered.
	 */
	public void keyPressed(KeyEvent e) {
		if (CategorizableEditor.counter != 0 || (int) e.character == ';') {
			e.doit = false;
		}
	}
}
