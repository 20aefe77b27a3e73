package com.syrafen.csg.ui.fingerboard;

import com.syrafen.csg.core.model.FingerboardPosition;
import com.syrafen.csg.ui.fretboard2.FingerPosition;

import org.eclipse.gef.commands.Command;

/**
 * Command to change the fret of a specified finger position
 */
public class FretChangeCommand extends Command {
	private FingerPosition selection;
	private int oldFret;
	private int newFret;

	/**
	 * Creates a new command
	 * @param selection the selection to be changed
	 * @param newFret the new fret for the selection
	 */
	public FretChangeCommand(FingerPosition selection, int newFret) {
		this.selection = selection;
		this.newFret = newFret;
	}

	/**
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	public void execute() {
		oldFret = selection.getPosition().getFret();
		redo();
	}

	/**
	 * @see org.eclipse.gef.commands.Command#redo()
	 */
	public void redo() {
		selection.setPosition(new FingerboardPosition(selection.getPosition().getString(), newFret));
	}

	/**
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	public void undo() {
		selection.setPosition(new FingerboardPosition(selection.getPosition().getString(), oldFret));
	}

}
