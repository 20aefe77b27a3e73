/*
 * A Composite that reports a size of zero while hidden and flowSwitch is false, so
 * CodeEntryDialog's status panel takes no room until shown and the shell is re-packed.
 */
package com.syrafen.csg.ui.dialog;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

class CollapsibleComposite extends Composite {
	final CodeEntryDialog dialog;

	public CollapsibleComposite(CodeEntryDialog dialog, Composite parent, int style) {
		super(parent, style);
		this.dialog = dialog;
	}
	
	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		if (!isVisible()) {
			if (!Messages.flowSwitch) {
				return new Point(0, 0);
			}
		}
		
		return super.computeSize(wHint, hHint, changed);
	}
}
