/*
 * Plays the scale result selected in the scale results view by turning it into fretboard blocks
 * and handing them to the shared FretboardPlayer.
 */
package com.syrafen.csg.ui.actions.general;

import com.syrafen.csg.core.model.ScaleResult;
import com.syrafen.csg.ui.actions.ActionMessages;
import com.syrafen.csg.ui.fretboard2.ScaleBlocks;
import com.syrafen.csg.ui.midi.FretboardPlayer;
import com.syrafen.csg.ui.views.ScaleResultsView;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Plays the scale result selected in the scale results view.
 */
public class PlayScaleResultAction extends Action {

	private final ScaleResultsView view;

	public PlayScaleResultAction(ScaleResultsView view) {
		this.view = view;
		setText(ActionMessages.PlaySoundAction_text);
		setToolTipText(ActionMessages.PlaySoundAction_tooltip);
	}

	public void run() {
		Object element = ((IStructuredSelection) view.getSite().getSelectionProvider().getSelection())
				.getFirstElement();
		// A null first element from an empty selection fails the instanceof test, so nothing
		// plays; otherwise ScaleBlocks converts the result into blocks before playback.
		if (element instanceof ScaleResult)
			FretboardPlayer.getInstance().playScale(ScaleBlocks.getInstance().getBlocks((ScaleResult) element));
	}
}
