package com.syrafen.csg.ui.editors;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class IntervalContainerEditor$2 extends KeyAdapter {
	final IntervalContainerEditor editor;

	IntervalContainerEditor$2(IntervalContainerEditor editor) {
		this.editor = editor;
	}

	/**
	 * Blocks commas and semicolons from being entered.
	 */
	public void keyPressed(KeyEvent e) {
		if (CategorizableEditor.counter != 0 || (int) e.character == ',' || (int) e.character == ';') {
			e.doit = false;
		}
	}
}
