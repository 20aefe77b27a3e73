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
	
	private static final Object instrumentLayerKey = new Object();
	private static final Object stringsLayerKey = new Object();

	/**
	 * The content layer holding the figures of the children.
	 */
	private Layer fretboardLayer;
	
	@Override
	public void activate() {
		super.activate();
		layoutLayers().addListener(this);
	}

	/**
	 * Returns the model for this edit part.
	 * @return the model for this edit part.
	 */
	private FretRows layoutLayers()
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
		root.add(new StringsFigure(layoutLayers()), instrumentLayerKey, 0);
		fretboardLayer = new AntialiasLayer();
		root.addLayerAfter(fretboardLayer, stringsLayerKey, instrumentLayerKey);
	}
	
	public IFigure getContentPane()
	{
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
		int instrumentId = InstrumentList.getInstance().getCurrentInstrument().getStringCount();
		int minimumFret = 60;
		int fretsBetweenNut = minimumFret +((int) (12*(instrumentId - 1)*(-0.111*instrumentId + 1.666)) + 2*((int) (1.1* instrumentId + 5.8)) + (int) (2.8*instrumentId + 26.9)*layoutLayers().getMaxFret());
		return fretsBetweenNut;
	}
	@Override
	public int getFigureHeight() 
	{
		Instrument instrument = InstrumentList.getInstance().getCurrentInstrument();
		if(instrument == null) return 0;
		int instrumentId = InstrumentList.getInstance().getCurrentInstrument().getStringCount();
		int minimumStringDistance = 60;
		int stringDistance = minimumStringDistance+30*(instrumentId-1);
		return stringDistance;
	}
	
	@Override
	protected List getModelChildren()
	{
		return layoutLayers().getPositions();
	}

	
	@Override
	public void onChange(Object property, Object value) 
	{
		if (!FretRows.changeKey.equals(property)) refresh();
	}

	/**{@inheritDoc}*/
	@Override
	public void deactivate()
	{
		layoutLayers().removeListener(this);
		super.deactivate();
	}
	
}
