/*
 * Controls the whole fingering model through three stacked layers: a background layer, which also
 * holds the child figures, with a marker figure and an overlay figure above it. On each refresh
 * the marker is repainted and the overlay rebuilt, and five model properties trigger a refresh.
 * When the view is present and the model is enabled, a click on an image inside a finger-position
 * or note figure removes that position. Otherwise, a click on a PositionFigure in the background
 * adds a position, and its finger value depends on the view's finger mode and the model's
 * handedness. The width depends on preferences and on the number of playable entries, while the
 * height is fixed.
 */
package com.syrafen.csg.ui.fingerboard;

import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.fretboard.BackgroundLayer;
import com.syrafen.csg.ui.fretboard.FingerPositionFigure;
import com.syrafen.csg.ui.fretboard.FretboardImageFigure;
import com.syrafen.csg.ui.fretboard.NoteImageFigure;
import com.syrafen.csg.ui.fretboard.PositionFigure;
import com.syrafen.csg.ui.fretboard.ScheduleFigure;
import com.syrafen.csg.ui.fretboard2.FingeringModel;
import com.syrafen.csg.ui.fretboard2.StringFret;
import com.syrafen.csg.ui.views.NotesView;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.ScalableLayeredPane;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.Request;
import org.eclipse.gef.requests.SelectionRequest;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * The EditPart controlling the whole fingerboard.
 *
 */
public class RootEditPart 
extends ScalableFingerboardEditPart
{
	/**
	 * These keys are identity-only names that fix the stacking order: background at index 0, then
	 * marker, then overlay.
	 */
	private static final Object backgroundLayerKey = new Object();
	private static final Object markerLayerKey     = new Object();
	private static final Object overlayLayerKey    = new Object();
	
	/**
	 * May be null; performRequest then ignores every request.
	 */
	private NotesView notesView;
	
	private BackgroundLayer      backgroundFigure;
	private FretboardImageFigure markerFigure;
	private ScheduleFigure       overlayFigure;
	
	/**
	 * Creates a new RootEditPart for the passed NotesView.
	 * @param  notesView The view, the editor is part of.
	 */
	public RootEditPart(NotesView notesView)
	{
		super();
		this.notesView = notesView;
	}
	
	/**{@inheritDoc}*/
	@Override
	public void activate()
	{
		super.activate();
		getFingeringModel().addListener(this);
	}
	
	/**
	 * Returns the model for this edit part.
	 * @return the model for this edit part.
	 */
	private FingeringModel getFingeringModel()
	{
		return (FingeringModel)getModel();
	}
	
	/**
	 * Creates the zoomable layers. 
	 * @param root The root LayeredPane.
	 */
	@Override
	protected void createLayers(ScalableLayeredPane root)
	{
		// The layers are created in stacking order, and each later one is inserted after the key
		// of the one before it.
		backgroundFigure = new BackgroundLayer(getFingeringModel());
		root.add(backgroundFigure, backgroundLayerKey, 0);
		
		markerFigure = new FretboardImageFigure(getFingeringModel());
		root.addLayerAfter(markerFigure, markerLayerKey, backgroundLayerKey);
		
		overlayFigure = new ScheduleFigure(getFingeringModel());
		root.addLayerAfter(overlayFigure, overlayLayerKey, markerLayerKey);
	}
	
	/**{@inheritDoc}*/
	public IFigure getContentPane()
	{
		// Child figures live in the background layer, which is also where performRequest's second
		// hit test searches.
		return backgroundFigure;
	}
	
	/**{@inheritDoc}*/
	@Override
	protected double getMinScale()
	{
		// Allows zooming out much further than the instrument view, whose minimum is 0.5.
		return 0.14;
	}
	
	
	@Override
	public int getFigureWidth()
	{
		
		//get preference store
		IPreferenceStore store =  Activator.getDefault().getPreferenceStore();
		String secondPrefValue = store.getString(""),
			   firstPrefValue = store.getString("");
		
		// One of two preference values is chosen according to the model's isComplete2 flag.
		String selectedPrefValue = getFingeringModel().isComplete2() ? secondPrefValue : firstPrefValue;
		
		// In the enabled state the preference choice is overridden by a fixed value.
		if(getFingeringModel().isEnabled())
			selectedPrefValue ="";

		int domWidth;
		// For one selected value the width is a fixed 1275. Otherwise it grows by 240 per playable
		// entry: 3 entries give 360 + 720 = 1080.
		if(selectedPrefValue.equals(""))
			domWidth = 1275;
		else
			domWidth = 360 + getFingeringModel().countPlayable()*240;
		
		// A margin of 120 is always added, so 3 playable entries yield 1200.
		domWidth += 120;
		return domWidth;
	}
	
	@Override
	public int getFigureHeight()
	{
		return 1200;
	}
	
	/**{@inheritDoc}*/
	@Override
	public void refresh()
	{
		super.refresh();
		// The layers are not child edit parts, so the superclass refresh does not update them and
		// they are redrawn here.
		markerFigure.repaint();
		overlayFigure.rebuild();
	}
	
	/**{@inheritDoc}*/
	@Override
	public void onChange(Object property, Object value)
	{
		// Only these five properties cause a refresh; any other property is ignored.
		if (FingeringModel.offsetProperty.equals(property))      refresh();
		else if (FingeringModel.noteAddedProperty.equals(property))    refresh();
		else if (FingeringModel.noteRemovedProperty.equals(property))  refresh();
		else if (FingeringModel.griptablesProperty.equals(property))refresh();
		else if (FingeringModel.changeKey.equals(property))            
			refresh();
	}
	
	/**{@inheritDoc}*/
	@Override
	public void deactivate()
	{
		getFingeringModel().removeListener(this);
		super.deactivate();
	}
	
	/**{@inheritDoc}*/
	public void performRequest(Request req)
	{	
		if (notesView == null) return;
		
		if (!getFingeringModel().isEnabled()) return;
		
		if (!(req instanceof SelectionRequest)) return;
		
		// A copy is taken because translateToRelative changes the point in place and the request's
		// location must stay untouched.
		Point pos = ((SelectionRequest)req).getLocation().getCopy();
		IFigure parent = getFigure();
		
		parent.translateToRelative(pos);
		IFigure fig = parent.findFigureAt(pos);
		
		IFigure fparent = fig != null ? fig.getParent() : null;
		StringFret fpos = null;
		// Only the image inside a finger-position or note figure counts as a hit on an existing
		// marker.
		if (fig instanceof ImageFigure && fparent != null && fparent instanceof FingerPositionFigure)
		{
			fpos = new StringFret(((FingerPositionFigure)fparent).getItem());	
		}
		else if(fig instanceof ImageFigure && fparent != null && fparent instanceof NoteImageFigure)
		{
			fpos = new StringFret(((NoteImageFigure)fparent).getItem());	
		}
		
		if (fpos != null)
		{
			// The method returns after removing, so one click never both removes a position and
			// adds another.
			getFingeringModel().removePosition(fpos);
			
			return;
		}
		
		// The point, already relative to the root figure, is translated once more into the
		// background layer's coordinates before its hit test.
		backgroundFigure.translateToRelative(pos);
		fig = backgroundFigure.findFigureAt(pos);
		
		// A click on empty background does nothing.
		if (fig == null) return;
		
		if (fig instanceof PositionFigure)
		{
			StringFret p = new StringFret(((PositionFigure)fig).getPosition());
			
			// 0 outside finger mode, otherwise 1 or -1 depending on the hand
			int finger = 0;
			if (notesView.isFingerMode())
			{
				finger = getFingeringModel().isLeftHanded() ? 1 : -1;
			}
			// Outside finger mode the finger is 0. In finger mode a left-handed model gets 1,
			// otherwise -1.
			p.setFinger(finger);
			
			getFingeringModel().addPosition(p);
		}
	}
}
