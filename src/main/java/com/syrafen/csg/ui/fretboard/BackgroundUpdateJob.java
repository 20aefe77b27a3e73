/*
 * Recolours one fingerboard cell on the UI thread, either to the active highlight or back to the
 * background of the owner's current layout. The cell is taken from the owner's primary cells in
 * frets-only mode and from its secondary cells otherwise. Nothing happens if no figure exists for
 * the position.
 */
package com.syrafen.csg.ui.fretboard;

import com.syrafen.csg.core.model.FingerboardPosition;
import com.syrafen.csg.ui.views.FretboardView;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.swt.graphics.Color;
import org.eclipse.ui.progress.UIJob;

class BackgroundUpdateJob extends UIJob
{
	private final FingerboardPosition position;
	private final boolean highlight;
	final FretboardPositions owner;

	BackgroundUpdateJob(FretboardPositions owner, String name, FingerboardPosition position, boolean highlight)
	{
		super(name);
		this.owner = owner;
		this.position = position;
		this.highlight = highlight;
	}

	@Override
	public IStatus runInUIThread(IProgressMonitor monitor)
	{
		final NoteFigure figure = (NoteFigure) (FretboardPositions.getMode(owner) == FretboardView.LAYOUT_FRETS_ONLY ? FretboardPositions.getPrimaryCells(owner).get(position) : FretboardPositions
				.getSecondaryCells(owner).get(position));
		Color backColor = highlight ? FretColors.activeBackground
				: (FretboardPositions.getMode(owner) == FretboardView.LAYOUT_FRETS_ONLY) ? FretColors.fretsOnlyBackground : (FretboardPositions.getMode(owner) == FretboardView.LAYOUT_SCALE) ? FretColors.scaleBackground
						: FretColors.defaultBackground;

		if (figure == null)
			return Status.OK_STATUS;
		final Color prevColor = figure.getBackgroundColor();
		// Recolour only when highlighting a cell whose colour is not white, or when clearing a
		// cell that still shows the active colour; any other state is left as it is.
		if ((highlight && !prevColor.equals(ColorConstants.white)) || (!highlight && prevColor.equals(FretColors.activeBackground)))
		{
			figure.setBackgroundColor(backColor);
			FingerboardPosition duplicate = position;
			// An open-string position (fret 0) has a twin cell on the same string at fret count +
			// 1, so for a 12-fret instrument fret 13 gets the same colour.
			if (position.getFret() == 0)
			{
				duplicate = new FingerboardPosition(position.getString(), owner.getInstrument().getFretCount() + 1);
				final NoteFigure duplicateFigure = (NoteFigure) (FretboardPositions.getMode(owner) == FretboardView.LAYOUT_FRETS_ONLY ? FretboardPositions.getPrimaryCells(owner).get(duplicate) : FretboardPositions
						.getSecondaryCells(owner).get(duplicate));

				if (duplicateFigure != null)
					duplicateFigure.setBackgroundColor(backColor);
			}
		}
		return Status.OK_STATUS;
	}
}
