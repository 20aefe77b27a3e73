package com.syrafen.csg.ui.fretboard;

import com.syrafen.csg.core.model.FingerboardPosition;
import com.syrafen.csg.core.model.Griptable;
import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.fretboard2.ConfigurableModel;
import com.syrafen.csg.ui.support.enums.FingerboardStyle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.draw2d.Ellipse;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Point;

/**
 * The positions of the box diagram on the grid of a {@link FretGridFigure}: finger numbers or note names in
 * {@link StyledNoteFigure}s, open and damped strings in front of the nut, the note and interval {@link BarFigure}s of
 * a chord, the fret number of the first fret, and while editing a cell to click for every position.
 */
public class FingerboardFigure extends AntialiasLayer {

	/** room for the open string marks in front of the nut and gap before a bar, as FingerboardStyle lays them out */
	private static final int OPEN_ROOM = 30;
	private static final int GAP = 4;
	private static final int DOT = 26;
	private static final int MARK = 12;

	private final ConfigurableModel model;
	private boolean showNames;
	private boolean showSigns;
	private boolean showIntervalNames;
	private final boolean hasSignedNotes;
	private final boolean hasLongIntervalNames;
	private final XYLayout layout = new XYLayout();
	/** cell label -> FingerboardPosition */
	private final Map cells = new HashMap();
	private Label fretLabel;

	public FingerboardFigure(ConfigurableModel model, boolean showNames, boolean showSigns, boolean showIntervalNames,
			boolean hasSignedNotes, boolean hasLongIntervalNames) {
		this.model = model;
		this.showNames = showNames;
		this.showSigns = showSigns;
		this.showIntervalNames = showIntervalNames;
		this.hasSignedNotes = hasSignedNotes;
		this.hasLongIntervalNames = hasLongIntervalNames;
		setLayoutManager(layout);
		rebuild();
	}

	/** Creates the figures anew from the model. */
	public void rebuild() {
		removeAll();
		cells.clear();
		fretLabel = null;
		Instrument instrument = InstrumentList.getInstance().getCurrentInstrument();
		if (instrument == null) {
			return;
		}
		FingerboardStyle style = FingerboardStyle.valueOf(Activator.getDefault().getPreferenceStore().getString(
				FretGridFigure.preferenceKeys[0]));
		boolean bars = model.isBorderEnabled() && !model.isBorderSuppressed();
		boolean noteBars = bars && showSigns;
		boolean intervalBars = bars && showIntervalNames;
		boolean horizontal = style == FingerboardStyle.HORIZONTAL;
		Point box = style.getBoxPosition(noteBars, intervalBars, hasSignedNotes, hasLongIntervalNames);
		int nut = horizontal ? box.x : box.y;
		int fretSpacing = horizontal ? style.getFretWidth() : style.getFretHeight();
		int stringSpacing = horizontal ? style.getFretHeight() : style.getFretWidth();
		int start = model.getStartFret();
		int frets = model.getVisibleFretCount();
		int strings = instrument.getStringCount();
		Griptable grip = model.getGriptable();

		for (int s = 0; s < strings; s++) {
			int across = horizontal ? box.y + s * stringSpacing : box.x + (strings - 1 - s) * stringSpacing;
			FingerboardPosition played = null;
			for (Iterator i = model.getPositions().iterator(); i.hasNext();) {
				FingerboardPosition p = (FingerboardPosition) i.next();
				if (p.getString() != s) {
					continue;
				}
				played = p;
				if (p.getFret() == 0) {
					Ellipse open = new Ellipse();
					open.setFill(false);
					add(open, horizontal, nut - OPEN_ROOM / 2, across, MARK, MARK);
				} else {
					StyledNoteFigure dot = new StyledNoteFigure();
					add(dot, horizontal, nut + (p.getFret() - start) * fretSpacing + fretSpacing / 2, across, DOT, DOT);
					dot.setNoteName(getText(p));
				}
			}
			if (played == null && grip != null && !model.isEditable()) {
				add(new DampedMark(), horizontal, nut - OPEN_ROOM / 2, across, MARK, MARK);
			}
			if (noteBars) {
				BarFigure bar = new BarFigure(BarKind.NOTE, style, !hasSignedNotes);
				int length = horizontal ? style.getNotesBarWidth(!hasSignedNotes) : style.getNotesBarHeight(!hasSignedNotes);
				add(bar, horizontal, nut - OPEN_ROOM - GAP - length / 2, across, length, stringSpacing - GAP);
				bar.update(played, grip.getChord(), !hasSignedNotes);
			}
			if (intervalBars) {
				BarFigure bar = new BarFigure(BarKind.INTERVAL, style, !hasLongIntervalNames);
				int length = horizontal ? style.getIntervalsBarWidth(!hasLongIntervalNames) : style
						.getIntervalsBarHeight(!hasLongIntervalNames);
				add(bar, horizontal, nut + frets * fretSpacing + GAP + length / 2, across, length, stringSpacing - GAP);
				bar.update(played, grip.getChord(), !hasLongIntervalNames);
			}
			if (model.isEditable()) {
				for (int fret = start - 1; fret < start + frets; fret++) {
					Label cell = new Label();
					int along = fret < start ? nut - OPEN_ROOM / 2 : nut + (fret - start) * fretSpacing + fretSpacing / 2;
					add(cell, horizontal, along, across, fret < start ? OPEN_ROOM : fretSpacing, stringSpacing);
					cells.put(cell, new FingerboardPosition(s, fret < start ? 0 : fret));
				}
			}
		}
		if (start > 1 || model.isEditable()) {
			fretLabel = new Label(String.valueOf(start));
			int across = horizontal ? box.y - stringSpacing / 2 - 2 : box.x - stringSpacing / 2 - 2;
			add(fretLabel, horizontal, nut + fretSpacing / 2, across, fretSpacing, 2 * MARK);
		}
	}

	/** Adds the figure centred on the point along the strings and across them. */
	private void add(IFigure figure, boolean horizontal, int along, int across, int length, int width) {
		Rectangle bounds = horizontal ? new Rectangle(along - length / 2, across - width / 2, length, width)
				: new Rectangle(across - width / 2, along - length / 2, width, length);
		add(figure);
		figure.setBounds(bounds);
		layout.setConstraint(figure, bounds);
	}

	/** The note name or the finger of the position. */
	private String getText(FingerboardPosition position) {
		if (showNames) {
			return InstrumentList.getInstance().getCurrentInstrument().getNote(position).getRelativeName();
		}
		Byte finger = model.getGriptable() != null ? model.getGriptable().getFingering(false).getFingerNumber(position)
				: model.getScaleBlock() != null ? model.getScaleBlock().getFingerNumber(position) : null;
		return finger == null ? "" : finger.toString();
	}

	/** Shows the changed positions. */
	public void refreshLabels() {
		rebuild();
	}

	/** The fret number can be edited in place. */
	public boolean isEditableLabel(Label label) {
		return label == fretLabel && model.isEditable();
	}

	/** The position of a cell, null for other labels. */
	public FingerboardPosition getPosition(Label label) {
		return (FingerboardPosition) cells.get(label);
	}

	public void setShowNames(boolean showNames) {
		this.showNames = showNames;
		rebuild();
	}

	public void setShowSigns(boolean showSigns) {
		this.showSigns = showSigns;
		rebuild();
	}

	public void setShowIntervalNames(boolean showIntervalNames) {
		this.showIntervalNames = showIntervalNames;
		rebuild();
	}

	/** The cross of a string that is not played. */
	private static class DampedMark extends Figure {
		@Override
		protected void paintFigure(Graphics graphics) {
			Rectangle r = getBounds();
			graphics.drawLine(r.x, r.y, r.right() - 1, r.bottom() - 1);
			graphics.drawLine(r.x, r.bottom() - 1, r.right() - 1, r.y);
		}
	}
}
