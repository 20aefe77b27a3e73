/*
 * Plays the grip currently selected in the chord results view: run reads the view's selection when
 * invoked and passes a Griptable to the shared FretboardPlayer singleton.
 */
package com.syrafen.csg.ui.actions.general;

import com.syrafen.csg.core.model.Griptable;
import com.syrafen.csg.ui.actions.ActionMessages;
import com.syrafen.csg.ui.midi.FretboardPlayer;
import com.syrafen.csg.ui.views.ChordResultsView;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Plays the chord result selected in the chord results view.
 */
public class PlayChordResultAction extends Action {

	private final ChordResultsView view;

	public PlayChordResultAction(ChordResultsView view) {
		this.view = view;
		setText(ActionMessages.PlaySoundAction_text);
		setToolTipText(ActionMessages.PlaySoundAction_tooltip);
	}

	public void run() {
		// Only the first selected element is played, and the cast assumes the site's selection
		// provider yields a structured selection.
		Object element = ((IStructuredSelection) view.getSite().getSelectionProvider().getSelection())
				.getFirstElement();
		if (element instanceof Griptable)
			FretboardPlayer.getInstance().playGrip((Griptable) element);
	}
}
