package com.syrafen.csg.ui.views;

import com.syrafen.csg.core.model.Scale;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.fretboard2.FretboardView2;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/**
 * This class is responsible for handling key presses in the fretboard view.
 */
class FretboardKeyListener extends KeyAdapter {
	final FretboardView view;

	/**
	 * The package local constructor.
	 * 
	 * @param view
	 *            the fretboard view
	 */
	FretboardKeyListener(FretboardView view) {
		this.view = view;
	}

	/*
	 * (non-Jsdoc)
	 * @see org.eclipse.swt.events.KeyAdapter#keyPressed(org.eclipse.swt.events.KeyEvent)
	 */
	public void keyPressed(KeyEvent e) {
		if (!((this.view.getSelectedObject() instanceof Scale) && FretboardView
				.getValidOnlyAction(this.view).isChecked())) {
			return;
		}

		Object k = ((e.keyCode == SWT.ARROW_UP) ? FretboardView2.UP
				: ((e.keyCode == SWT.ARROW_DOWN) ? FretboardView2.DOWN
						: ((e.keyCode == SWT.ARROW_LEFT) ? FretboardView2.LEFT
								: ((e.keyCode == SWT.ARROW_RIGHT) ? FretboardView2.RIGHT
										: null))));

		if ((Activator.getDefault().isLeftHanded())
				&& ((k == FretboardView2.LEFT) || (k == FretboardView2.RIGHT))) {
			k = ((k == FretboardView2.LEFT) ? FretboardView2.RIGHT
					: FretboardView2.LEFT);
		}
		if (k == null) {
			return;
		}
		if (FretboardView2.getInstance().move(
				FretboardView.getCurrentScaleBlock(this.view), k)) {
			this.view.setSelection(new StructuredSelection(
					FretboardView.getCurrentScaleBlock(this.view)));
			this.view.updateDescription();
			FretboardView.getScaleBlockFigure(this.view).repaint();
			FretboardView.getHighlightFigure(this.view).updateLayout(false);
		}
	}
}
