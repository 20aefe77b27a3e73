/*
 * Displays a FretRows model as a zoomable fingerboard. A StringsFigure layer is drawn at the
 * bottom, and an antialiased layer above it holds the figures of the child parts, one for each
 * entry in the model's positions list. While active, the part listens to the model and refreshes
 * on any property except changeKey. Its width and height are computed from the current
 * instrument's string count and the model's max fret, and both are 0 when there is no instrument.
 */
package com.syrafen.csg.ui.fingerboard;

import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.ui.fretboard.AntialiasLayer;
import com.syrafen.csg.ui.fretboard.StringsFigure;
import com.syrafen.csg.ui.fretboard2.FretRows;

import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Layer;
import org.eclipse.draw2d.ScalableLayeredPane;

public class InstrumentEditPart extends ScalableFingerboardEditPart {
	
	/**
	 * These keys are used only by identity to name and order the layers. The antialias layer is
	 * registered under stringsLayerKey, directly after the layer named instrumentLayerKey.
	 */
	private static final Object instrumentLayerKey = new Object();
	private static final Object stringsLayerKey = new Object();

	/**
	 * The content layer holding the figures of the children.
	 */
	private Layer fretboardLayer;
	
	@Override
	public void activate() {
		super.activate();
		// This registration is paired with the removal in deactivate, so the model never holds an
		// inactive part.
		getFretRows().addListener(this);
	}

	/**
	 * Returns the model for this edit part.
	 * @return the model for this edit part.
	 */
	private FretRows getFretRows()
	{
		return (FretRows)getModel();
	}
	
	/**
	 * Creates the zoomable layers. 
	 * @param root The root LayeredPane.
	 */
	@Override
	protected void createLayers(ScalableLayeredPane root)
	{
		root.add(new StringsFigure(getFretRows()), instrumentLayerKey, 0);
		fretboardLayer = new AntialiasLayer();
		root.addLayerAfter(fretboardLayer, stringsLayerKey, instrumentLayerKey);
	}
	
	public IFigure getContentPane()
	{
		// Child figures are added here, so this is null until createLayers has run.
		return fretboardLayer;
	}
	@Override
	protected double getMinScale() {
		return 0.5;
	}

	@Override
	public int getFigureWidth()
	{
		Instrument instrument = InstrumentList.getInstance().getCurrentInstrument();
		if(instrument == null) return 0;
		int stringCount = InstrumentList.getInstance().getCurrentInstrument().getStringCount();
		int minimumFret = 60;
		// Uses the same spacing formulas as the fret labels: the skew, twice the minimum fret
		// distance, and the column spacing times the max fret. With 4 strings and max fret 12 the
		// width is 60 + 43 + 20 + 38 * 12 = 579.
		return minimumFret +((int) (12*(stringCount - 1)*(-0.111*stringCount + 1.666)) + 2*((int) (1.1* stringCount + 5.8)) + (int) (2.8*stringCount + 26.9)*getFretRows().getMaxFret());
	}
	@Override
	public int getFigureHeight() 
	{
		Instrument instrument = InstrumentList.getInstance().getCurrentInstrument();
		if(instrument == null) return 0;
		int stringCount = InstrumentList.getInstance().getCurrentInstrument().getStringCount();
		int minimumStringDistance = 60;
		// Rows are 30 apart, so 4 strings give 60 + 30 * 3 = 150.
		return minimumStringDistance+30*(stringCount-1);
	}
	
	@Override
	protected List getModelChildren()
	{
		return getFretRows().getPositions();
	}

	
	@Override
	public void onChange(Object property, Object value) 
	{
		// Every property triggers a refresh except changeKey.
		if (!FretRows.changeKey.equals(property)) refresh();
	}

	/**{@inheritDoc}*/
	@Override
	public void deactivate()
	{
		// The listener is removed before the superclass deactivates, mirroring the order in
		// activate.
		getFretRows().removeListener(this);
		super.deactivate();
	}
	
}
