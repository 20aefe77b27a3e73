package com.syrafen.csg.ui.fretboard;

import com.syrafen.csg.core.model.Chord;
import com.syrafen.csg.core.model.Factory;
import com.syrafen.csg.core.model.FingerboardPosition;
import com.syrafen.csg.core.model.Griptable;
import com.syrafen.csg.core.model.IScaleBlock;
import com.syrafen.csg.core.model.Interval;
import com.syrafen.csg.core.model.IntervalContainer;
import com.syrafen.csg.core.model.Note;
import com.syrafen.csg.core.model.Scale;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.views.FretboardView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.ui.progress.UIJob;

/*
 * Layer that draws the note cells of the fretboard. Every fingerboard position has a
 * narrow primary cell and a wide secondary cell; normally only one of both is visible.
 * The cells show the current grip or scale block together with finger numbers, note
 * names or interval names, depending on the current mode. A separate figure marks barres.
 */
public class FretboardPositions extends FretLayout
{		
	private final static String[] strings;
	
	static {		
		final String[] buffers = new String[10];
		/* Encoded preference keys and values */
		final String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		
		for(int i = 0; i < encoded.length; i++)
		{
			char[] ac = encoded[i].toCharArray();
			for(int k = 0; k < ac.length; k++)
			{
				int key;
				switch(k % 5) {
				case 0: key = 13; break;
				case 1: key = 57; break;
				case 2: key = 17; break;
				case 3: key = 107; break;
				default: key = 12; break;
				}
				ac[k] ^= key;
			}
			buffers[i] = new String(ac).intern();
		}
		strings = buffers;
	}
	
	/* The layout manager that is attached to this figure-container */
	private XYLayout layout = new XYLayout();
	/* Primary cells by fingerboard position */
	private Map primaryCells;
	/* Secondary cells by fingerboard position */
	private Map secondaryCells;	
	private Object mode;
	private Object model;
	private String notation;
	/* true, if this Layer should currently show a barre-Highlighting*/
	private boolean showBarre;
	/* The barre figure is one additional figure, that goes over fret positions*/
	private BoundsRoundedRectangle barreFigure;		
	
	/**
	 * Creates the fretboard positions layer and builds its cells.
	 */
	public FretboardPositions()
	{
		setLayoutManager(layout);
		rebuild();
	}
	
	/* Removes all figures and creates the barre figure and the cell figures again.
	 */
	private void rebuild()
	{
		/* Remove all figures of this layer */
		removeAll();
		
		/* Reset the map of figures */
		primaryCells = new HashMap();
		secondaryCells = new HashMap();
		
		/* If no instrument was set, abort */
		if(getInstrument() == null)
			return;				
				
		/* Create the barre-highlighting figure */
		createBarreFigure();
		
		/* Create the secondary cells */
		createCells(false);
		
		/* Create the primary cells */
		createCells(true);
	}
	
	/* Creates one set of cells: the narrow primary cells (initially hidden) or the wide
	 * secondary cells (initially visible). */
	private void createCells(boolean active)
	{		
		int fh = (active ? 20 : 40);
		int x = (60 - fh) / 2;
		/* Y-Position of the first string */
		int y = getBaseY() - 10;

		int fc = getInstrument().getFretCount();
		
		/* If enabled, one more fret column repeats the open strings */
		boolean show_open = Activator.getDefault().getPreferenceStore().getBoolean(strings[3]);
		if(show_open) {
			fc++;
		}
				
		/* Create a cell figure for each fingerboard position and add it to the
		 * position-to-cell hash map. */				
		for(int fret = 0; fret <= fc; fret++)
		{
			for(int string = 0; string < getInstrument().getStringCount(); string++)
			{
				/* Get the note that corresponds to this fingerboard position */
				FingerboardPosition fp = new FingerboardPosition(string, (fret == getInstrument().getFretCount() + 1 ? 0 : fret));
				Note note = getInstrument().getNote(fp);
				
				/* Create the primary or secondary figure */
				NoteFigure figure = new NoteFigure(active, note, fp);
				figure.setCornerDimensions(new Dimension(20, 20));
				figure.setForegroundColor(ColorConstants.black);
				figure.setBackgroundColor(ColorConstants.white);
				figure.setLineStyle(SWT.LINE_SOLID);
				figure.setVisible(!active);
				
				/* Pass the current fingerboard position object to our mouse listener. */
				figure.addMouseListener(new PositionNoteMouseListener(note, fp));
				
				/* Add the figure to this layer */
				add(figure);
				/* Calculate the coordinates for that label. */
				layout.setConstraint(figure, new Rectangle(x + fretToPixel(fret), y + (string * 30), fh, 20));
						
				FingerboardPosition fp_primary = new FingerboardPosition(string, fret);
				
				/* Assign the primary or secondary cells */
				if(active)
					primaryCells.put(fp_primary, figure);
				else
						secondaryCells.put(fp_primary, figure);
						
				/* Add the tooltip for that fret-position */
				note = getInstrument().getNote(fp);
				boolean doubled = getInstrument().isDoubledStringWithOctaveJump(string + 1);
				
				Label tooltip = new Label();
				tooltip.setBackgroundColor(FretColors.TOOLTIP_BACKGROUND);
				StringBuffer letter = new StringBuffer();							
							
				letter.append(" ");
				
				if(!doubled)
					letter.append(note.getAbsoluteName());
				else {				
					/* If this string is a doubled one with an octave jump, show
					 * both notes. Calculate the next higher note, that has the same name.. */
					Note note1 = Factory.getInstance().getNote(note.getValue(), note.getLevel() + 1);
					
					letter.append(note.getAbsoluteName_aug());
					letter.append(" ");
					letter.append(note1.getAbsoluteName_aug());
					
					/* If the note is signed, also show the other names */
					if(note.isSignedNote())
					{												
						letter.append("");
						letter.append(note.getAbsoluteName_dim());
						letter.append(" ");
						letter.append(note1.getAbsoluteName_dim());												
					}
				}	
				
				letter.append(" ");
				tooltip.setText(letter.toString());
					
				/* Finally add the created tooltip to the figure */
				figure.setToolTip(tooltip);
			}
		}							
	}
	
	/** Create the barre figure. This method is called by rebuild() before the cell figures are
	 * created. */
	private void createBarreFigure()
	{
		barreFigure = new BoundsRoundedRectangle();
		/* Indicate that the figure is round-edged */
		barreFigure.setCornerDimensions(new Dimension(20, 20));
		/* Initially black foreground and white background */
		barreFigure.setForegroundColor(ColorConstants.black);
		barreFigure.setBackgroundColor(ColorConstants.white);
		barreFigure.setLineStyle(SWT.LINE_SOLID);
					
		/* Add the figure to this layer */
		add(barreFigure);		
	}
	
	/**
	 * Sets the model that is currently used for highlighting and refreshes this layer.
	 * @param model A grip or scale block or null.
	 */
	public void setModel(Object model)
	{		
		/* If model is null, everything is possible. Otherwise
		 * it has to be a grip- or scale-block. */
		if(model != null && !(model instanceof Griptable) && !(model instanceof IScaleBlock))
			throw new IllegalArgumentException();
		
		this.model = model;		
		if(model == null) // no model, e.g. another instrument: cells for its strings first
			rebuild();
			
		refresh();		
	}
	
	/**
	 * Refreshes this layer with all content that has been set yet.
	 */
	private void refresh()
	{				
		if(getInstrument() == null)
			return;
		
		/* Fetch some preferences that might have changed since the last
		 * time a model was set */
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		notation = store.getString(strings[7]);		
		showBarre = store.getBoolean(strings[9]);
		
		/* Refresh the labels, no matter which model exists! */
		refreshLabels();
		
		if(model instanceof Griptable)
		{
			/* Get the chord everything is based upon */
			Griptable grip = (Griptable)model;
			Chord c = grip.getChord();
			
			/* Background color of all highlighted positions */
			Color highlight = mode == FretboardView.LAYOUT_FRETS_ONLY ? FretColors.FINGER_HIGHLIGHT : mode == FretboardView.LAYOUT_SCALE ? FretColors.NOTE_HIGHLIGHT : FretColors.INTERVAL_HIGHLIGHT;
			
			/* Get the positions that have to be highlighted. */
			Set highlighted = gripPositions(grip);	
			
			for(Iterator i = highlighted.iterator(); i.hasNext();)
			{
				FingerboardPosition p = (FingerboardPosition)i.next();
				
				byte[] assignments = grip.getAssignment();
				byte a = assignments[p.getString()];
				/* -1 marks a string that is not played */
				boolean notPlayed = a == -1;							
				
				boolean normal = (mode == FretboardView.LAYOUT_FRETS_ONLY || notPlayed);																						
			
				setCellVisible(p, normal);
				NoteFigure figure = normal ? (NoteFigure)primaryCells.get(p) : (NoteFigure)secondaryCells.get(p);	
				figure.setBackgroundColor(highlight);
				setCellForeground(p, ColorConstants.black, normal);
			
				boolean empty = ((p.getFret() == 0 || p.getFret() == getInstrument().getFretCount() + 1) && notPlayed);
								
				/* An open string that is not played gets no label */
				if(empty)
				{
					figure.setLabelText("");
					continue;
				}
			
				/* Set the desired labels */				
				String text = null;
				if(mode == FretboardView.LAYOUT_FRETS_ONLY)
					text = gripLabel(p, grip);
				else if(mode == FretboardView.LAYOUT_SCALE)
					text = noteName(p);
				else
					text = intervalLabel(p, grip.getChord().getFundamentalTone(), c);
			
				figure.setLabelText(text);			
			}
			
			boolean from_scratch = store.getBoolean(strings[8]);
			
			/* If barres are not to be shown, abort */
			if(!showBarre)
				return;
			
			/* Abort, if the fingering has no barre */			
			if(!grip.getFingering(from_scratch).hasBarre())
				return;
			
			/* Label color of the cells under the barre that are not part of it */
			Color highlight_barre = mode == FretboardView.LAYOUT_FRETS_ONLY ? FretColors.FINGER_BARRE_LABEL : mode == FretboardView.LAYOUT_SCALE ? FretColors.NOTE_BARRE_LABEL : FretColors.INTERVAL_BARRE_LABEL;
			
			/* Get all barre positions */
			List barre_positions = grip.getFingering(from_scratch).getFretboardPositions((byte)1);
			
			/* If there is only one position, don't show any barre-highlighting and simply return */
			if(barre_positions.size() <= 1)
				return;
			
			/* Show the barre figure now */
			barreFigure.setVisible(true);
			barreFigure.setBackgroundColor(highlight);
						
			int first = getInstrument().getStringCount() + 1, last = -1, fret = 0;
			List barred_strings = new ArrayList();
			
			for(Iterator i = barre_positions.iterator(); i.hasNext();)
			{
				FingerboardPosition fp = (FingerboardPosition)i.next();			
				barred_strings.add(fp.getString());
				last = (fp.getString() > last ? fp.getString() : last);
				first = (fp.getString() < first ? fp.getString() : first);
				fret = fp.getFret();
			}
			
			/* The barre is narrow, unless a visible secondary cell lies under it */
			boolean narrow = mode == FretboardView.LAYOUT_FRETS_ONLY;
			
			/* Mark the cells under the barre */
			for(int i = first; i <= last; i++)
			{				
				FingerboardPosition fp = new FingerboardPosition(i, fret);
				
				NoteFigure f = (NoteFigure)primaryCells.get(fp);
				if(f.isVisible())
				{
					/* Set the desired fore- and background colors. */
					f.setForegroundColor(highlight);
					f.setBackgroundColor(highlight);					
					f.setLabelColor(barred_strings.contains(fp.getString()) ? ColorConstants.black : highlight_barre);
				}				
				
				f = (NoteFigure)secondaryCells.get(fp);
				if(f.isVisible())
				{
					narrow = false;
					f.setForegroundColor(highlight);
					f.setBackgroundColor(highlight);					
					f.setLabelColor(barred_strings.contains(fp.getString()) ? ColorConstants.black : highlight_barre);					
				}								
			}
			
			/* Calculate the position and size of the barre-highlighting figure */
			int w = (narrow ? 20 : 40),
				x = (60 - w) / 2,
				y = getBaseY() - 10,
				h = (last - first) * 30 + 20 + 4;
			
			layout.setConstraint(barreFigure, new Rectangle(x + fretToPixel(fret) - 2, y + (first * 30) - 2, w + 4, h));			
		}
		else if(model instanceof IScaleBlock)
		{							
			IScaleBlock sb = (IScaleBlock)model;
			
			/* Get the scale everything is based upon */
			Scale c = sb.getScale();
			List fps = sb.getFretboardPositions();
			
			/* Get the positions that have to be highlighted. */
			Set highlighted = scalePositions(c);
			
			for(Iterator i = highlighted.iterator(); i.hasNext();)
			{
				FingerboardPosition p = (FingerboardPosition)i.next();
				
				/* Determine, if position belongs to the scale block; the extra open string column counts as fret 0 */
				boolean in_block = (fps.contains(p) ? true : p.getFret() == getInstrument().getFretCount() + 1 ? fps.contains(new FingerboardPosition(p.getString(), 0)) : false);
				
				/* Finger numbers of the block are only shown in this mode, if enabled and the block is valid */
				boolean show_in_any = (mode == FretboardView.LAYOUT_FRETS_ONLY ? store.getBoolean(strings[6]) && sb.isValid() : false); 
			
				boolean normal = in_block && show_in_any;
				
				setCellVisible(p, normal);
				
				/* Select the desired positions and colors within the primary and secondary cells */
				NoteFigure figure = normal ? (NoteFigure)primaryCells.get(p) : (NoteFigure)secondaryCells.get(p);	
				figure.setBackgroundColor(normal ? FretColors.FINGER_HIGHLIGHT : mode == FretboardView.LAYOUT_CHORD ? FretColors.INTERVAL_HIGHLIGHT : FretColors.NOTE_HIGHLIGHT);
				setCellForeground(p, ColorConstants.black, normal);
			
				/* Block positions show their finger number */
				String text = null;
				if(normal)
				{
					Byte n = sb.getFingerNumber(p);
					text = (n != null ? n.toString() : ""); 					
					if(p.getFret() == getInstrument().getFretCount() + 1)
						text = "";
				}
				else
					text = (mode == FretboardView.LAYOUT_CHORD ? intervalLabel(p, c.getFundamentalTone(), c) : noteName(p)); 
				figure.setLabelText(text);			
			}												
		}							
	}						
	
	/* Refreshes the labels of the cells, including their visibilities */
	private void refreshLabels()
	{
		if(getInstrument() == null)		
			return;
															
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		boolean show_primary = store.getBoolean(strings[0]);
		boolean show_secondary = store.getBoolean(strings[1]);
		boolean show_notes = store.getBoolean(strings[2]);
		if(barreFigure != null)
			barreFigure.setVisible(false);
		
		Note rootNote = (model == null ? null : model instanceof Griptable ? ((Griptable)model).getChord().getFundamentalTone() : ((IScaleBlock)model).getScale().getFundamentalTone());		
		
		/* Remove all labels first */
		clearLabels(secondaryCells.values());
		clearLabels(primaryCells.values());
		
		if(model == null || show_primary)
		{
			IntervalContainer chord = (model == null ? null : model instanceof Griptable ? ((Griptable)model).getChord() : model instanceof IScaleBlock ? ((IScaleBlock)model).getScale() : null);
			setCellsVisible(secondaryCells.values(), true);
			setCellsVisible(primaryCells.values(), false);
			
			setCellsBackground(secondaryCells.values(), ColorConstants.white);			
			setCellsForeground(secondaryCells.values(), show_secondary ? FretColors.LABEL_HIGHLIGHT : ColorConstants.black);
			
			/* Label all secondary cells */			
			for(Iterator i = secondaryCells.entrySet().iterator(); i.hasNext();)
			{
				Map.Entry entry = (Map.Entry)i.next();
				FingerboardPosition p = (FingerboardPosition)entry.getKey();
				NoteFigure figure = (NoteFigure)entry.getValue();
				String text = (mode == FretboardView.LAYOUT_CHORD ? (model == null ? noteName(p) : intervalLabel(p, rootNote, chord)) : noteName(p));
				figure.setLabelText(text);				
			}			
		}
		else if(!show_notes)
		{			 
			/* Hide all cells */
			setCellsVisible(secondaryCells.values(), false);
			setCellsVisible(primaryCells.values(), false);
		}
		else if(model instanceof Griptable)
		{
			/* Show only the cells of the notes of the chord */
			Chord c = ((Griptable)model).getChord();			
			
			setCellsVisible(secondaryCells.values(), false);
			setCellsVisible(primaryCells.values(), false);								
								
			Griptable g = (Griptable)model;
			
			/* Determine which notes are to be used for Labels */
			for(Iterator i = g.getNotes(true).iterator(); i.hasNext();)
			{
				Note n = (Note)i.next();
				for(Iterator j = getInstrument().getFingerboardPositions(n, true).iterator(); j.hasNext();)
				{															
					FingerboardPosition fingerboardPosition = (FingerboardPosition)j.next();
					setCellVisible(fingerboardPosition, false);
					
					setCellBackground(fingerboardPosition, ColorConstants.white, false);			
					setCellForeground(fingerboardPosition, show_secondary ? FretColors.LABEL_HIGHLIGHT : ColorConstants.black, false);
					NoteFigure figure = (NoteFigure)secondaryCells.get(fingerboardPosition);
					String text = mode == FretboardView.LAYOUT_CHORD ? intervalLabel(fingerboardPosition, g.getChord().getFundamentalTone(), c) : noteName(fingerboardPosition);
					figure.setLabelText(text);					
					
					/* Only open strings have a copy in the extra fret column, if it is shown */
					if(fingerboardPosition.getFret() != 0 || !store.getBoolean(strings[3]))
						continue;
					
					/* Set the copy of this open string too */
					FingerboardPosition phantom_position =  new FingerboardPosition(fingerboardPosition.getString(), getInstrument().getFretCount() + 1);					
					
					setCellVisible(phantom_position, false);					
					setCellBackground(phantom_position, ColorConstants.white, false);
					setCellForeground(phantom_position, show_secondary ? FretColors.LABEL_HIGHLIGHT : ColorConstants.black, false);
					NoteFigure phantom_figure = (NoteFigure)secondaryCells.get(phantom_position);
					String phantom_text = mode == FretboardView.LAYOUT_CHORD ? intervalLabel(phantom_position, g.getChord().getFundamentalTone(), c) : noteName(phantom_position);
					phantom_figure.setLabelText(phantom_text);
				}
			}						
		}
		else
		{
			setCellsVisible(secondaryCells.values(), false);
			setCellsVisible(primaryCells.values(), false);
		}
	}
	
  /** Returns the finger number label of a grip position, or an empty
   *  string for open, capo and extra column positions.
   */ 
  private String gripLabel(FingerboardPosition fp, Griptable g)
  {	  
	    boolean show_from_scratch = Activator.getDefault().getPreferenceStore().getBoolean(strings[8]);
	    if(fp.getFret() == 0 || fp.getFret() == getInstrument().getCapoFrets()[fp.getString()] || fp.getFret() == getInstrument().getFretCount() + 1)
	    	return "";
	    Byte fingerNumber = g.getFingering(show_from_scratch).getFingerNumber(fp);
	    return fingerNumber == null ? "" : fingerNumber.byteValue() + "";
  }
  
  /**
   * Returns the name of the note that corresponds to a certain position
   * on the fretboard in the set notation.
   */
  private String noteName(FingerboardPosition fp)
  {
	    /* Calculate the real note of that position on the neck */
	    fp = fp.getFret() == getInstrument().getFretCount() + 1 ? new FingerboardPosition(fp.getString(), 0) : fp;
		Note n = getInstrument().getNote(fp);
	    
	    /* Get the note without its octave level */
	    n = Factory.getInstance().getNote(n.getValue());
	    
	    boolean plain = notation.equals(FretboardPositions.strings[4]);
	    return  (plain ? n.getRelativeName() : !notation.equals(FretboardPositions.strings[5]) ? n.getRelativeName_dim() : n.getRelativeName_aug());	    
  }
  
  private String intervalLabel(FingerboardPosition fp, Note chordTonal, IntervalContainer gripOrScale)
  {    
    fp = fp.getFret() == getInstrument().getFretCount() + 1 ? new FingerboardPosition(fp.getString(), 0) : fp;

    Note n = getInstrument().getNote(fp);
    
    return gripOrScale.getIntervalName(chordTonal.calcInterval(n));
  }
  
  /* Removes the labels of all given cells */
  private void clearLabels(Collection cells)
  {
	  if(cells == null)
		  throw new IllegalArgumentException();
	  
	  for(Iterator i = cells.iterator(); i.hasNext();)
	  {
		  NoteFigure figure = (NoteFigure)i.next();
		  figure.setLabelText("");
	  }
	  
  }
  
	/**
	 * Returns the positions of the given grip, including the open strings and, if enabled,
	 * their copies in the extra fret column.
	 * @param grip
	 * @return
	 */
	private Set gripPositions(Griptable grip)
	{
		if(grip == null)
			throw new IllegalArgumentException();
		
		Set positions = new HashSet(grip.getFingerboardPositions(false));
		for(int string = 0; string < grip.getAssignment().length; string++)
		{
			int fret = grip.getAssignment()[string];
			if(fret == -1)
				fret = 0;
			positions.add(new FingerboardPosition(string, fret));
			
			/* Continue, if fret != 0 or if the extra column should not be shown */
			IPreferenceStore store = Activator.getDefault().getPreferenceStore();
			if(fret != 0 || !store.getBoolean(strings[3]))
				continue;
				
			/* Add the copy of the open string */
			positions.add(new FingerboardPosition(string, getInstrument().getFretCount() + 1));
		}
		
		return positions;
	}
	
	/* Returns the set of positions of all notes of the given scale */
	private Set scalePositions(Scale scale)
	{
		if(scale == null)
			throw new IllegalArgumentException();
		
		Set positions = new HashSet();
		Note tonal = scale.getFundamentalTone();
		
		for(Iterator i = scale.getIntervals().iterator(); i.hasNext();)
		{						
			Note note = tonal.calcNote((Interval)i.next());

			/* Find all positions on the fretboard that match that note */
			for(Iterator j = getInstrument().getFingerboardPositions(note, true).iterator(); j.hasNext();)
			{
				FingerboardPosition p = (FingerboardPosition)j.next();
				int fret = p.getFret();
				
				/* Skip positions below the minimal fret; at the minimal fret only the capo fret counts */
				if(fret < getInstrument().getMinFret())
					continue;
				if(fret == getInstrument().getMinFret() && fret != getInstrument().getCapoFret(p.getString() + 1))
					continue;
				
				positions.add(p);
				
				/* Continue, if fret != 0 or if the extra column should not be shown */
				if(fret != 0)
					continue;
				
				if(!Activator.getDefault().getPreferenceStore().getBoolean(strings[3]))
					continue;
						
				/* Add the copy of the open string */
				positions.add(new FingerboardPosition(p.getString(), getInstrument().getFretCount() + 1));					
			}
		}	
		
		return positions;
	}
	
	/**
	 * Sets the current layout mode and refreshes this layer.
	 * @param mode The current mode.
	 */
	public void setMode(Object mode)
	{
		this.mode = mode;
		refresh();
	}
	
	/**
	 * Sets the visibility of all cells in the given collection to the parameter show.
	 * @param cells A collection of cells that have to be set visible or not.
	 * @param show Describes whether the set collection of cells shall be shown or hidden.
	 */
	public void setCellsVisible(Collection cells, boolean show)
	{
		if(cells == null)
			throw new IllegalArgumentException();
					
		for(Iterator i = cells.iterator(); i.hasNext();)
		{
			NoteFigure figure = (NoteFigure)i.next();
			if(figure != null)
				figure.setVisible(show);
		}
	}
	
	/**
	 * Shows the primary cell of the given position and hides its secondary cell, or the other way round.
	 * @param fb A cell's FingerboardPosition. 
	 * @param show Describes whether the primary cell shall be shown (and the secondary cell hidden).
	 */
	public void setCellVisible(FingerboardPosition fb, boolean show)
	{
		if(fb == null)
			throw new IllegalArgumentException();
		
		NoteFigure figure = (NoteFigure)secondaryCells.get(fb);			
		if(figure != null)
			figure.setVisible(!show);
			
		figure = (NoteFigure)primaryCells.get(fb);			
		if(figure == null)
			return;
		
		figure.setVisible(show);
	}
	
	/**
	 * Sets the background color of all cells in the given collection to the specified color.
	 * @param cells A collection of cells that have to get the desired background color.
	 * @param color The color of the cells in the set collection of cells.
	 */
	public void setCellsBackground(Collection cells, Color color)
	{
		if(cells == null || color == null)
			throw new IllegalArgumentException();
					
		for(Iterator i = cells.iterator(); i.hasNext();)
		{
			NoteFigure figure = (NoteFigure)i.next();
			if(figure != null)
				figure.setBackgroundColor(color);
		}
	}
	
	/**
	 * Sets the foreground and label color of all cells in the given collection to the specified color.
	 * @param cells A collection of cells that have to get the desired foreground color.
	 * @param color The color of the cells in the set collection of cells.
	 */
	public void setCellsForeground(Collection cells, Color color)
	{
		if(cells == null || color == null)
			throw new IllegalArgumentException();
					
		for(Iterator i = cells.iterator(); i.hasNext();)
		{
			NoteFigure figure = (NoteFigure)i.next();
			if(figure != null)
				figure.setForegroundColor(color);
			if(figure != null)
				figure.setLabelColor(color);
		}
	}	
	
	/**
	 * Sets the background color of the cell at the given position to the specified color.
	 * @param position The position of that fretboard's position.
	 * @param color The color of the cell.
	 * @param primary Describes whether the primary cell is meant. Otherwise, the secondary cell is used.
	 */
	public void setCellBackground(FingerboardPosition position, Color color, boolean primary)
	{
		if(position == null || color == null)
			throw new IllegalArgumentException();
		
		/* Find the cell that has to get the given background color */
		NoteFigure figure = primary ? (NoteFigure)primaryCells.get(position) : (NoteFigure)secondaryCells.get(position);
		if(figure == null)
			return;
			
		figure.setBackgroundColor(color);
	}
	
	/**
	 * Sets the foreground and label color of the cell at the given position to the specified color.
	 * @param position The position of that fretboard's position.
	 * @param color The color of the cell.
	 * @param primary Describes whether the primary cell is meant. Otherwise, the secondary cell is used.
	 */
	public void setCellForeground(FingerboardPosition position, Color color, boolean primary)
	{
		if(position == null || color == null)
			throw new IllegalArgumentException();
		
		/* Find the cell that has to get the given foreground color */
		NoteFigure figure = primary ? (NoteFigure)primaryCells.get(position) : (NoteFigure)secondaryCells.get(position);
		if(figure == null)
			return;
			
		figure.setForegroundColor(color);
		figure.setLabelColor(color);		
	}
	
	/** Refreshes this layer; if recreate is true, all figures are created again first.
	 */
	public void updateLayout(boolean recreate)
	{		
		if(recreate)
			rebuild();
		
		refresh();		
	}	
	
	public Object getModel() {
		return model;
	}
	
	
	/** 
	 * Plays the note at the given position in a UI job.
	 * @param highlight true when the note starts sounding
	 * @param fp The position of the note.
	 */
	public void playNote(boolean highlight, final FingerboardPosition fp)
	{
		UIJob job = new BackgroundUpdateJob(this, FigureMessages.FretboardNotesLayer_play_note_ui_job, fp, highlight);
		job.schedule(); 	  
	}
	
	/** Schedules a UI job that draws the current input */
	public void drawInput()
	{
		UIJob job = new RefreshJob(this, FigureMessages.FretboardNotesLayer_draw_input_ui_job);
		job.schedule(); 
	}

	/* Returns the current mode */
	static Object getMode(FretboardPositions g) {
		return g.mode;
	}

	static Map getPrimaryCells(FretboardPositions g) {
		return g.primaryCells;
	}

	static Map getSecondaryCells(FretboardPositions g) {
		return g.secondaryCells;
	}

	static void refreshFor(FretboardPositions g) {
		g.refresh();
	}	
}
