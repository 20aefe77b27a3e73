/*
 * Turns arrow-key presses in the fretboard view into moves of the current scale block. It acts
 * only when a Scale is selected and the valid-only toggle is checked. After a successful move it
 * publishes the block again as the view's selection and refreshes the description, the block
 * figure and the highlight layout, using the view's static accessors.
 */
package com.syrafen.csg.ui.views;

import com.syrafen.csg.core.model.Scale;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.fretboard2.ScaleBlocks;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/**
 * This class is responsible for handling key presses in the fretboard view.
 */
class FretboardKeyListener extends KeyAdapter {
	/**
	 * The view whose state is read and refreshed; it creates this listener in its constructor,
	 * passing itself.
	 */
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
		// The guard reads validOnlyAction, so keys pressed before the view has built its actions
		// would reach a null action.
		if (!((this.view.getSelectedObject() instanceof Scale) && FretboardView
				.getValidOnlyAction(this.view).isChecked())) {
			return;
		}

		// Any key other than the four arrows maps to null, and the handler returns right after the
		// handedness step below.
		Object k = ((e.keyCode == SWT.ARROW_UP) ? ScaleBlocks.UP
				: ((e.keyCode == SWT.ARROW_DOWN) ? ScaleBlocks.DOWN
						: ((e.keyCode == SWT.ARROW_LEFT) ? ScaleBlocks.LEFT
								: ((e.keyCode == SWT.ARROW_RIGHT) ? ScaleBlocks.RIGHT
										: null))));

		// For left-handed players the horizontal directions swap: the left arrow asks for
		// ScaleBlocks.RIGHT and the right arrow for LEFT. Up and down stay the same.
		if ((Activator.getDefault().isLeftHanded())
				&& ((k == ScaleBlocks.LEFT) || (k == ScaleBlocks.RIGHT))) {
			k = ((k == ScaleBlocks.LEFT) ? ScaleBlocks.RIGHT
					: ScaleBlocks.LEFT);
		}
		if (k == null) {
			return;
		}
		// The refresh below runs only when move returns true.
		if (ScaleBlocks.getInstance().move(
				FretboardView.getCurrentScaleBlock(this.view), k)) {
			this.view.setSelection(new StructuredSelection(
					FretboardView.getCurrentScaleBlock(this.view)));
			this.view.updateDescription();
			FretboardView.getScaleBlockFigure(this.view).repaint();
			FretboardView.getHighlightFigure(this.view).updateLayout(false);
		}
	}
}
