package com.syrafen.csg.ui.fingerboard;

import com.syrafen.csg.core.model.Chord;
import com.syrafen.csg.core.model.FingerboardPosition;
import com.syrafen.csg.core.model.Griptable;
import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.Interval;
import com.syrafen.csg.core.model.Note;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.fretboard.FingerboardFigure;
import com.syrafen.csg.ui.fretboard.FretGridFigure;
import com.syrafen.csg.ui.fretboard2.ConfigurableModel;
import com.syrafen.csg.ui.support.enums.FingerboardStyle;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.ScalableLayeredPane;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.Request;
import org.eclipse.gef.requests.SelectionRequest;

/**
 * Editpart for a fingerboard
 *
 */
public class FingerboardEditPart extends ScalableFingerboardEditPart {
	
	/** background layer for the grid */
	private static final Object backgroundLayer = new Object();
	/** foreground layer for grips */
	private static final Object foregroundLayer = new Object();
	
	/** figure of the fretgrid */
	private FretGridFigure fretboardFigure;
	/** figure for the fingerboard */
	private FingerboardFigure fingerboardFigure;
	/** specifies wether note names should be displayed */
	private boolean showNames;
	/** specifies wether accidentals should be displayed */
	private boolean showSigns;
	/** specifies wether interval names should be displayed */
	private boolean showIntervalNames;
	
	/** preference keys and values */
	private static final String[] PREFERENCE_STRINGS = { "", "", "" };
	
	/**
	 * Creates a new editpart
	 * @param showNames specifies wether note names should be displayed
	 * @param showSigns specifies wether accidentals should be displayed
	 * @param showIntervalNames specifies wether interval names should be displayed
	 */
	public FingerboardEditPart(boolean showNames, boolean showSigns, boolean showIntervalNames) {
		this.showNames = showNames;
		this.showSigns = showSigns;
		this.showIntervalNames = showIntervalNames;
	}
	
	/**
	 * @see org.eclipse.gef.EditPart#activate()
	 */
	@Override
	public void activate() {
		super.activate();
		getConfigurableModel().addChangeHandler(this);
		Activator.getDefault().addListener(this);
	}

	/**
	 * Gets the {@link ConfigurableModel}
	 * @return the fretboard model
	 */
	private ConfigurableModel getConfigurableModel() {
		return (ConfigurableModel) getModel();
	}

	/**
	 * @see com.syrafen.csg.ui.fingerboard.ScalableFingerboardEditPart#createLayers(org.eclipse.draw2d.ScalableLayeredPane)
	 */
	@Override
	protected void createLayers(ScalableLayeredPane scalingLayer) {
		// fretboard figure
		fretboardFigure = new FretGridFigure(getConfigurableModel(), showSigns, showIntervalNames, hasSignedNotes(), hasLongIntervalNames());
		scalingLayer.add(fretboardFigure, backgroundLayer, 0);
		// fingerboard figure
		fingerboardFigure = new FingerboardFigure(getConfigurableModel(), showNames, showSigns, showIntervalNames, hasSignedNotes(), hasLongIntervalNames());
		scalingLayer.addLayerAfter(fingerboardFigure, foregroundLayer, backgroundLayer);
	}
	
	/**
	 * @see org.eclipse.gef.GraphicalEditPart#getContentPane()
	 */
	public IFigure getContentPane() {
		return fingerboardFigure;
	}
	
	/**
	 * @see com.syrafen.csg.ui.fingerboard.ScalableFingerboardEditPart#getMinScale()
	 */
	@Override
	protected double getMinScale() {
		return 0.5;
	}
	
	/**
	 * @see com.syrafen.csg.ui.fingerboard.ScalableFingerboardEditPart#getFigureWidth()
	 */
	@Override
	public int getFigureWidth() {
		if (getInstrument() == null) {
			return 0;
		}
		FingerboardStyle fb = FingerboardStyle.valueOf(Activator.getDefault().getPreferenceStore().getString(PREFERENCE_STRINGS[0]));
		return fb.getWidth((this.isChordDisplayed()) ? showSigns : false, this.isChordDisplayed() ? 
				showIntervalNames : false, getConfigurableModel().getFretCount(), getInstrument().getStringCount(), this.hasSignedNotes(), this.hasLongIntervalNames());
	}

	/**
	 * @see com.syrafen.csg.ui.fingerboard.ScalableFingerboardEditPart#getFigureHeight()
	 */
	@Override
	public int getFigureHeight() {
		if (getInstrument() == null) {
			return 0;
		}
		FingerboardStyle fb = FingerboardStyle.valueOf(Activator.getDefault().getPreferenceStore().getString(PREFERENCE_STRINGS[0]));
		return fb.getHeight((this.isChordDisplayed()) ? showSigns : false, this.isChordDisplayed() ? 
				showIntervalNames : false, getConfigurableModel().getFretCount(), getInstrument().getStringCount(), this.hasSignedNotes(), this.hasLongIntervalNames());
	}
	
	/**
	 * Determines wether the chord name should be displayed or not
	 * @return <tt>true</tt> iff the chord name should be displayed
	 */
	private boolean isChordDisplayed() {
		ConfigurableModel model = getConfigurableModel();
		return model.isChordMode() && !model.isEditable();
	}
	
	/**
	 * Determines wether the currently displayed chord has signed notes
	 * @return <tt>true</tt> iff the currently displayed chord has signed notes
	 */
	private boolean hasSignedNotes() {
		// only do the expensive checks if necessary
		if (!isChordDisplayed() || !showSigns) return false;
		boolean sharps = Activator.getDefault().getPreferenceStore().getString(PREFERENCE_STRINGS[2]).equals(PREFERENCE_STRINGS[1]);
		if (sharps) {
			Griptable grip = getConfigurableModel().getGriptable();
			if (grip == null) {
				return false;
			}
			for (Note n : grip.getNotes(true)) {
				if (n == null) {
					continue;
				}
				if (n.isSignedNote()) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Determines wether an interval name of the current chord is longer than two characters
	 * @return <tt>true</tt> iff an interval name of the current chord is longer than two characters
	 */
	private boolean hasLongIntervalNames() {
		if (!isChordDisplayed() || !showIntervalNames) return false;
		Griptable g = getConfigurableModel().getGriptable();
		if (g == null) {
			return false;
		}
		Chord c = g.getChord();
		for (Interval i : g.getIntervals()) {
			if (i == null) {
				continue;
			}
			if (c.getIntervalName(i).length() > 2) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Gets the current instrument
	 * @return the current instrument
	 */
	private Instrument getInstrument() {
		return InstrumentList.getInstance().getCurrentInstrument();
	}
	
	/**
	 * @see com.syrafen.csg.ui.fingerboard.ScalableFingerboardEditPart#refresh()
	 */
	@Override
	public void refresh() {
		fretboardFigure.revalidate();
		fretboardFigure.repaint();
		fingerboardFigure.rebuild();
		super.refresh();
	}
	
	/**
	 * @see com.syrafen.csg.ui.filters.ChangeHandler#onChange(java.lang.Object, java.lang.Object)
	 */
	@Override
	public void onChange(Object property, Object value) {
		if (ConfigurableModel.PROP_NOTES_CHANGED.equals(property)) {
			fingerboardFigure.refreshLabels();
		}
		if (ConfigurableModel.PROP_LAYOUT_CHANGED.equals(property)) {
			fingerboardFigure.rebuild();
			refresh();
		}
		if (property == Activator.PROP_PREFERENCES_CHANGED) {
			refresh();
		}
	}	

	/**
	 * @see org.eclipse.gef.EditPart#deactivate()
	 */
	@Override
	public void deactivate() {
		Activator.getDefault().removeListener(this);
		getConfigurableModel().removeChangeHandler(this);
		super.deactivate();	
	}
	
	/**
	 * @see org.eclipse.gef.EditPart#performRequest(org.eclipse.gef.Request)
	 */
	public void performRequest(Request req) {
		ConfigurableModel model = getConfigurableModel();
		if (!model.isEditable() || !(req instanceof SelectionRequest)) {
			return;
		}
		Point where = ((SelectionRequest) req).getLocation().getCopy();
		IFigure parent = getFigure();
		parent.translateToRelative(where);
		IFigure figure = parent.findFigureAt(where);
		if (!(figure instanceof Label)) {
			return;
		}
		Label label = (Label) figure;
		if (fingerboardFigure.isEditableLabel(label)) {
			FingerboardEditManager manager = new FingerboardEditManager(this, label, getConfigurableModel(), new TextCellEditorLocator(label), getScale());
			manager.show();
			return;
		}
		FingerboardPosition newPosition = fingerboardFigure.getPosition(label);
		if (newPosition != null) {
			model.selectPosition(newPosition.getFret(), newPosition.getString() + 1);
		}
	}
	
	/**
	 * Sets wether the note names should be drawn or not
	 * @param showNames <tt>true</tt> iff the note names should be drawn
	 */
	public void setShowNames(boolean showNames) {
		this.showNames = showNames;
		fingerboardFigure.setShowNames(showNames);
	}
	
	/**
	 * Sets wether accidentals should be displayed
	 * @param showSigns <tt>true</tt> iff accidentals should be displayed
	 */
	public void setShowSigns(boolean showSigns) {
		this.showSigns = showSigns;
		fretboardFigure.setLeftBorder(showSigns);
		fingerboardFigure.setShowSigns(showSigns);
	}
	
	/**
	 * Sets wether interval names should be displayed
	 * @param showIntervalNames <tt>true</tt> iff interval names should be displayed
	 */
	public void setShowIntervalNames(boolean showIntervalNames) {
		this.showIntervalNames = showIntervalNames;
		fretboardFigure.setRightBorder(showIntervalNames);
		fingerboardFigure.setShowIntervalNames(showIntervalNames);
	}
}
