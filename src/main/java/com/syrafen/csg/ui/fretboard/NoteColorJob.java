/*
 * A UI job that recolours the label figures of one note on a KeyboardNotesLayer on the UI thread.
 * It looks up the note's alternate or signed figure and its plain figure through static accessors
 * on the layer. It then picks a colour and changes each figure's background only when the current
 * colour shows that the requested highlight state is not already applied.
 */
package com.syrafen.csg.ui.fretboard;

import com.syrafen.csg.core.model.Note;
import com.syrafen.csg.ui.views.KeyboardView;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.swt.graphics.Color;
import org.eclipse.ui.progress.UIJob;

class NoteColorJob extends UIJob
{

	private final boolean	highlight;
	private final Note		note;
	final KeyboardNotesLayer	panel;

	NoteColorJob(KeyboardNotesLayer notesLayer, String name, Note n, boolean highlightNote)
	{
		super(name);
		panel = notesLayer;
		note = n;
		highlight = highlightNote;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.progress.UIJob#runInUIThread(org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public IStatus runInUIThread(IProgressMonitor monitor)
	{
		boolean noCache = AntialiasLayer.noCache;
		NameLabelFigure signedNote = noCache ? (NameLabelFigure) (Object) panel :
				KeyboardNotesLayer.isAlternateLabels(panel) ? (NameLabelFigure) KeyboardNotesLayer.getAlternateFigures(panel).get(note) :
						(NameLabelFigure) KeyboardNotesLayer.getSignedFigures(panel).get(note);
		NameLabelFigure plainNote = (NameLabelFigure) KeyboardNotesLayer.getPlainFigures(panel).get(note);
		// When highlighting, the highlight colour is used. Otherwise the layer's mode chooses
		// between the first-mode colour and the default colour.
		Color processedColor =
				noCache ?
						(Object) this == KeyboardView.MODE_FIRST ? FretColors.FIRST_MODE_COLOR
								: FretColors.DEFAULT_COLOR :
						highlight ? FretColors.HIGHLIGHT : KeyboardNotesLayer.getMode(panel) == KeyboardView.MODE_FIRST ? FretColors.FIRST_MODE_COLOR
								: FretColors.DEFAULT_COLOR;
		if (!noCache && signedNote != null)
		{
			Color signedColor = signedNote.getBackgroundColor();
			// A figure is recoloured when highlighting and its background is not white, or when
			// unhighlighting and it still shows the highlight colour. White backgrounds therefore
			// stay white on highlight, and other colours are left alone on unhighlight.
			if ((highlight && !signedColor.equals(ColorConstants.white))
					|| (!highlight && signedColor.equals(FretColors.HIGHLIGHT)))
			{
				signedNote.setBackgroundColor(processedColor);
			}
		}
		NameLabelFigure checkedNote = noCache ? signedNote : plainNote;
		// If the note has no plain figure, there is nothing more to recolour.
		if (!noCache && checkedNote == null)
		{
			return Status.OK_STATUS;
		}
		Color checkedColor = checkedNote.getBackgroundColor();
		if (noCache ? highlight
				: (highlight && !checkedColor.equals(ColorConstants.white))
						|| (!highlight && checkedColor.equals(FretColors.HIGHLIGHT)))
		{
			plainNote.setBackgroundColor(processedColor);
		}
		return Status.OK_STATUS;
	}
}
