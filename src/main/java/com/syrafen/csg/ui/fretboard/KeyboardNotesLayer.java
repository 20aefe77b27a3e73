/*
 * Draws a keyboard's note labels as Draw2D figures at fixed pixel positions, then shows and
 * colours them according to the current source (a Griptable, a Scale or none), the display mode
 * and plug-in preferences. The constructor builds one label for each note of the tone range
 * through rebuildFigures. Plain notes, signed notes and a taller alternate label for each signed
 * note are kept in three maps keyed by Note. setSource, setMode and update re-run updateFigures,
 * which reads preferences, hides every label and then reveals and styles labels for the current
 * source. playNote and drawInput hand work to scheduled UI jobs, and static package-level
 * accessors expose the maps, mode and alternate-label flag and allow a refresh.
 */
package com.syrafen.csg.ui.fretboard;

import com.syrafen.csg.core.model.Griptable;
import com.syrafen.csg.core.model.Interval;
import com.syrafen.csg.core.model.IntervalContainer;
import com.syrafen.csg.core.model.Note;
import com.syrafen.csg.core.model.Scale;
import com.syrafen.csg.core.util.ToneRange;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.views.KeyboardView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.graphics.Color;
import org.eclipse.ui.progress.UIJob;

/**
 * Extends ToneRangeFigure, whose getNotes iterator supplies the notes that rebuildFigures turns
 * into labels.
 */
public class KeyboardNotesLayer extends ToneRangeFigure
{
	/**
	 * Maps each plain Note to its NameLabelFigure; signedFigures and alternateFigures are filled
	 * in the same pass, so both hold exactly the same signed-note keys.
	 */
	private Map plainFigures;
	private Map signedFigures;
	private Map alternateFigures;
	/**
	 * Absolute layout: every figure's position and size come from the Rectangle constraints set in
	 * rebuildFigures.
	 */
	private XYLayout layout = new XYLayout();

	/**
	 * Null, a Griptable or a Scale, as enforced by setSource; updateFigures picks its branch from
	 * this value.
	 */
	private Object source;
	/**
	 * Set by setSource to the griptable's chord or to the scale itself; intervalName falls back to
	 * default interval names while this is null.
	 */
	private IntervalContainer chord;
	/**
	 * Compared by reference with KeyboardView.MODE_FIRST to choose note names or interval names
	 * and the highlight colour.
	 */
	private Object mode;

	/**
	 * Cached by updateFigures from preferences and read by noteName, so noteName is only valid
	 * after updateFigures has run.
	 */
	private String noteNameMode;
	private boolean alternateLabels;

	/**
	 * Table of strings looked up by index: entries 1 to 4 are preference keys read in
	 * updateFigures, and entries 0 and 5 are compared with the note-name mode.
	 */
	private static final String[] STRINGS;

	static
	{
		String[] encoded = { "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];

		// Each entry is transformed character by character, and the result is interned so equal
		// strings share one instance.
		for(int n = 0; n < encoded.length; n++)
		{
			// each character is XOR-ed with a five-value rolling key
			char[] chars = encoded[n].toCharArray();

			for(int pos = 0; pos < chars.length; pos++)
			{
				int key;

				// Position modulo 5 picks the key, so the key pattern repeats every five
				// characters.
				switch(pos % 5)
				{
					case 0:
					{
						key = 99;
						break;
					}
					case 1:
					{
						key = 36;
						break;
					}
					case 2:
					{
						key = 85;
						break;
					}
					case 3:
					{
						key = 50;
						break;
					}
					default:
					{
						key = 5;
						break;
					}
				} // switch(pos % 5)

				chars[pos] = (char)(chars[pos] ^ key);
			} // for(pos ...)

			decoded[n] = new String(chars).intern();
		} // for(n ...)

		STRINGS = decoded;
	} // static

	/**
	 * @param toneRange
	 */
	public 
	KeyboardNotesLayer
	(
			ToneRange toneRange
	)
	{
		super
		(
				toneRange
		);
		
		setLayoutManager
		(
				layout
		);
		
		// Only builds the figures; colours and visibility from preferences are not applied until
		// setSource, setMode or update calls updateFigures.
		rebuildFigures();
	} // Constructor
	
	/**
	 * Removes all figures and creates a new figure for every note of the tone range.
	 */
	private void
	rebuildFigures()
	{
		// Clears old children and maps first, so rebuilding after a tone range change leaves no
		// stale figures.
		removeAll();
		
		plainFigures = new HashMap();
		signedFigures = new HashMap();
		alternateFigures = new HashMap();
		
		// Pixel geometry: plain keys sit on the lower row 30 px apart, starting at x=17, and
		// signed labels sit 15 px to the right of the preceding plain key on the upper row.
		int lastXpos_plain = 17;
		int lastXpos_signed = 32;
		
		int y_pos_lower = 182;
		int y_pos_upper = 112;
		int y_pos_middle = 86;
		
		// Counts plain notes placed so far; signed notes are positioned from index-1, which is the
		// last plain key placed.
		int index = 0;
		
		for(Iterator i = getNotes(); i.hasNext(); )
		{
			Note note = (Note)i.next();
			
			if(!note.isSignedNote())
			{
				NameLabelFigure nlf = new NameLabelFigure
				(
						NameLabelFigure.LEFT_MARKER,
						note
				);
				
				nlf.setVisible
				(
						true
				);
				
				nlf.addMouseListener
				(
						new NoteMouseListener(note)
				);
				
				plainFigures.put
				(
						note,
						nlf
				);
				attachTooltip
				(
						note,
						nlf
				);
				
				add
				(
						nlf
				);
				
				// Example: the third plain note has index 2, giving x = 17 + 2*30 = 77 and y = 182
				// in a 26x26 box.
				layout.setConstraint
				(
						nlf,
						new Rectangle(lastXpos_plain+(index*30), y_pos_lower, 26, 26)
				);

				index++;
				
			} // if(!note.isSignedNote())
			else
			{
				// Keyboard works different from Fretboard.
				// You HAVE signed notes in between PLAIN notes.
				NameLabelFigure nlf = new NameLabelFigure
				(
						NameLabelFigure.LEFT_MARKER,
						note
				);
				
				nlf.setVisible
				(
						true
				);
				
				nlf.addMouseListener
				(
						new NoteMouseListener(note)
				);
				
				signedFigures.put
				(
						note,
						nlf
				);
				attachTooltip
				(
						note,
						nlf
				);
				
				add
				(
						nlf
				);
				
				// Example: a signed note after two plain notes (index 2) gets x = 32 + 1*30 = 62
				// and y = 112. If the first note is signed, index-1 is -1 and x becomes 2.
				layout.setConstraint
				(
						nlf,
						new Rectangle(lastXpos_signed+((index-1)*30), y_pos_upper, 26, 26)
				);
				
				// Alternate label for the same signed note: same x, y = 86 and twice the height
				// (52), so it covers the upper-row slot and extends above it; it starts hidden.
				NameLabelFigure alternateFigure = new NameLabelFigure
				(
						NameLabelFigure.BOTH_MARKER,
						note
				);
				
				alternateFigure.setVisible
				(
						false
				);
				
				alternateFigure.addMouseListener
				(
						new NoteMouseListener(note)
				);
				
				alternateFigures.put
				(
						note,
						alternateFigure
				);
				
				add
				(
						alternateFigure
				);
				
				attachTooltip
				(
						note,
						alternateFigure
				);
				
				layout.setConstraint
				(
						alternateFigure,
						new Rectangle(lastXpos_signed+((index-1)*30), y_pos_middle, 26, 52)
				);

			} // (note.isSignedNote())
			
		} // for(i = ...)
		
	} // rebuildFigures
	
	/**
	 * @param note
	 * @param nameLabelFigure
	 */
	private void
	attachTooltip
	(
			Note note,
			NameLabelFigure nameLabelFigure
	)
	{
		// Rejects nulls, so a label is never created without a tooltip showing the absolute note
		// name.
		if((note == null) || (nameLabelFigure == null))
		{
			throw new IllegalArgumentException();
			
		} // if((note == null) || (nameLabelFigure == null))
		
		Label toolTip = new Label();
		toolTip.setBackgroundColor(FretColors.labelBackground);
		toolTip.setText(" "+note.getAbsoluteName()+" ");
		
		nameLabelFigure.setToolTip(toolTip);
		
	} // attachTooltip
	
	/**
	 * This method sets the Object which the data and note representations
	 * should be obtained from.
	 * 
	 * @param source
	 * A {@link com.syrafen.csg.core.model.Griptable Griptable},
	 * a {@link com.syrafen.csg.core.model.Scale Scale} or null.
	 */
	public void
	setSource
	(
			Object source
	)
	{
		// Null is allowed and clears the source; any other type throws before the state changes.
		if((source != null) && !(source instanceof Griptable) && !(source instanceof Scale))
		{
			throw new IllegalArgumentException();
			
		} // if(!(Griptable|Scale))
			
		this.source = source;
		
		if(source instanceof Griptable)
		{
			this.chord = ((Griptable)source).getChord();
			
		} // if(source instanceof Griptable)
		else
		{
			// Casting null is legal, so a null source leaves chord null.
			this.chord = (Scale)source;
			
		} // if(source instanceof Griptable) { } else
		
		this.updateFigures();
		
	} // setSource
	
	public void
	setMode
	(
			Object mode
	)
	{
		this.mode = mode;
		
		// Re-styles immediately, because the mode decides the label text, the highlight colour and
		// whether alternate labels are used.
		updateFigures();
	} // setMode

	private void
	updateFigures()
	{
		// Preferences are re-read on every call, so preference changes take effect on the next
		// setSource, setMode, update or refresh.
		IPreferenceStore preferences = Activator.getDefault().getPreferenceStore();
		
		this.noteNameMode = preferences.getString(STRINGS[2]);
		boolean showAllNotes = preferences.getBoolean(STRINGS[1]);
		boolean showChordNotes = preferences.getBoolean(STRINGS[4]);
		boolean colorOtherNotes = preferences.getBoolean(STRINGS[3]);
		
		// Alternate labels are used only when the note-name mode equals STRINGS[0] and the mode is
		// MODE_FIRST; otherwise the ordinary signed labels are used.
		this.alternateLabels = this.noteNameMode.equals(STRINGS[0]) && (this.mode == KeyboardView.MODE_FIRST);
		
		// Hides everything first; each branch below then shows only the labels it decides on, so
		// with no source and showAllNotes off, every label stays hidden.
		this.setVisibleAll(this.plainFigures.values(), false);
		this.setVisibleAll(this.signedFigures.values(), false);
		this.setVisibleAll(this.alternateFigures.values(), false);
		
		Color backColor = (this.mode == KeyboardView.MODE_FIRST) ? FretColors.primaryColor : FretColors.secondaryColor;
		// Notes outside the source get signedColor only when the "colour other notes" preference
		// is on; contained notes below always use black.
		Color foreColor = colorOtherNotes ? FretColors.signedColor : ColorConstants.black;
		
		// Possible sources: none, Griptable, Scale
		
		/***************************************
		 * No source
		 ***************************************/
		
		if(this.source == null)
		{
			if(showAllNotes)
			{
				for(Iterator i = this.plainFigures.entrySet().iterator(); i.hasNext(); )
				{
					Map.Entry mapEntry = (Map.Entry)i.next();
					
					Note note = (Note)mapEntry.getKey();
					NameLabelFigure nlf = (NameLabelFigure)mapEntry.getValue();
					
					nlf.setVisible(true);
					nlf.setBackgroundColor(ColorConstants.white);
					nlf.setForegroundColor(foreColor);
					nlf.setLabelColor(foreColor);
					nlf.setLabelText(this.noteName(note));
					
				} // for(Iterator i = this.plainFigures.entrySet (); i.hasNext (); )
				
				// Signed notes are drawn through either the alternate or the signed map, never
				// both.
				for(Iterator i = (this.alternateLabels ? this.alternateFigures.entrySet() : this.signedFigures.entrySet()).iterator(); i.hasNext(); )
				{
					Map.Entry mapEntry = (Map.Entry)i.next();
					
					Note note = (Note)mapEntry.getKey();
					NameLabelFigure nlf = (NameLabelFigure)mapEntry.getValue();
					
					nlf.setVisible(true);
					nlf.setBackgroundColor(ColorConstants.white);
					nlf.setForegroundColor(foreColor);
					nlf.setLabelColor(foreColor);
					nlf.setLabelText(this.noteName(note));
					
				} // for(i = (...).entrySet().iterator ())
				
				return;
				
			} // if(showAllNotes)
			
			return;
				
		} // if(this.source == null)
		
		/***************************************
		 * Griptable
		 ***************************************/
		
		if(this.source instanceof Griptable)
		{
			Griptable griptable	= (Griptable)this.source;
			// Griptable membership is tested on exact Note objects, while chordValues holds note
			// values, so chord membership matches the same pitch class in any octave.
			Set griptableNotes	= griptable.getNotes(false);
			Set chordValues		= griptable.getChord().getNoteValues(new ArrayList());
			
			for(Iterator i = this.plainFigures.entrySet().iterator(); i.hasNext(); )
			{
				Map.Entry mapEntry = (Map.Entry)i.next();
				
				Note note = (Note)mapEntry.getKey();
				NameLabelFigure nlf = (NameLabelFigure)mapEntry.getValue();
				
				boolean contained = griptableNotes.contains(note);
				// Example: with showAllNotes off and showChordNotes on, a chord tone outside the
				// grip is shown in white, and a note actually in the grip is filled with
				// backColor.
				boolean inChord = showAllNotes || (chordValues.contains(note.getValue()) && showChordNotes);
				Color labelColor = contained ? ColorConstants.black : (colorOtherNotes ? FretColors.signedColor : ColorConstants.black);
				
				((NameLabelFigure)this.plainFigures.get(note)).setVisible(inChord || contained);
				nlf.setBackgroundColor(contained ? backColor : ColorConstants.white);
				nlf.setForegroundColor(labelColor);
				nlf.setLabelColor(labelColor);
				nlf.setLabelText(this.mode == KeyboardView.MODE_FIRST ? this.noteName(note) : this.intervalName(note, griptable.getChord().getFundamentalTone()));
				
			} // for(Iterator i = this.plainFigures.entrySet (); i.hasNext (); )
			
			// Styling applies only to the figure of the chosen map, but visibility is set on both
			// the alternate and the signed figure for each note, which keeps the unused one
			// hidden.
			for(Iterator i = (this.alternateLabels ? this.alternateFigures.entrySet() : this.signedFigures.entrySet()).iterator(); i.hasNext(); )
			{
				Map.Entry mapEntry = (Map.Entry)i.next();
				
				Note note = (Note)mapEntry.getKey();
				NameLabelFigure nlf = (NameLabelFigure)mapEntry.getValue();
				
				boolean contained = griptableNotes.contains(note);
				boolean inChord = showAllNotes || (chordValues.contains(note.getValue()) && showChordNotes);
				Color labelColor = contained ? ColorConstants.black : (colorOtherNotes ? FretColors.signedColor : ColorConstants.black);
				
				((NameLabelFigure)this.alternateFigures.get(note)).setVisible(this.alternateLabels && (inChord || contained));
				((NameLabelFigure)this.signedFigures.get(note)).setVisible(!this.alternateLabels && (inChord || contained));
				nlf.setBackgroundColor(contained ? backColor : ColorConstants.white);
				nlf.setForegroundColor(labelColor);
				nlf.setLabelColor(labelColor);
				nlf.setLabelText(this.mode == KeyboardView.MODE_FIRST ? this.noteName(note) : this.intervalName(note, griptable.getChord().getFundamentalTone()));

			} // for(i = (...).entrySet().iterator ())
			
			return;
			
		} // if(this.source instanceof Griptable)
		
		/***************************************
		 * Scale
		 ***************************************/
			
		if(this.source instanceof Scale)
		{
			Scale scale = (Scale)this.source;
			// Scale membership is by note value, so every octave of a scale degree is highlighted.
			Set scaleNotes = scale.getNoteValues(new ArrayList());

			for(Iterator i = this.plainFigures.entrySet().iterator(); i.hasNext(); )
			{
				Map.Entry mapEntry = (Map.Entry)i.next();
				
				Note note = (Note)mapEntry.getKey();
				NameLabelFigure nlf = (NameLabelFigure)mapEntry.getValue();
				
				boolean contained = scaleNotes.contains(note.getValue());
				Color labelColor = contained ? ColorConstants.black : (colorOtherNotes ? FretColors.signedColor : ColorConstants.black);
				
				((NameLabelFigure)this.plainFigures.get(note)).setVisible(showAllNotes || contained);
				nlf.setBackgroundColor(contained ? backColor : ColorConstants.white);
				nlf.setForegroundColor(labelColor);
				nlf.setLabelColor(labelColor);
				nlf.setLabelText(this.mode == KeyboardView.MODE_FIRST ? this.noteName(note) : this.intervalName(note, scale.getFundamentalTone()));
				
			} // for(Iterator i = this.plainFigures.entrySet (); i.hasNext (); )
			
			// Same split as the Griptable branch, with visibility driven only by showAllNotes or
			// scale membership.
			for(Iterator i = (this.alternateLabels ? this.alternateFigures.entrySet() : this.signedFigures.entrySet()).iterator(); i.hasNext(); )
			{
				Map.Entry mapEntry = (Map.Entry)i.next();
				
				Note note = (Note)mapEntry.getKey();
				NameLabelFigure nlf = (NameLabelFigure)mapEntry.getValue();
				
				boolean contained = scaleNotes.contains(note.getValue());
				Color labelColor = contained ? ColorConstants.black : (colorOtherNotes ? FretColors.signedColor : ColorConstants.black);
				
				((NameLabelFigure)this.alternateFigures.get(note)).setVisible(this.alternateLabels && (showAllNotes || contained));
				((NameLabelFigure)this.signedFigures.get(note)).setVisible(!this.alternateLabels && (showAllNotes || contained));
				nlf.setBackgroundColor(contained ? backColor : ColorConstants.white);
				nlf.setForegroundColor(labelColor);
				nlf.setLabelColor(labelColor);
				nlf.setLabelText(this.mode == KeyboardView.MODE_FIRST ? this.noteName(note) : this.intervalName(note, scale.getFundamentalTone()));
				
			} // for(i = (...).entrySet().iterator ())
			
		} // if(this.source instanceof Scale)
		
	} // updateFigures()
	
	/**
	 * @param figures
	 * a collection of NameLabelFigures
	 * @param visible
	 */
	private void
	setVisibleAll
	(
			Collection figures,
			boolean visible 
	)
	{
		// Null entries in the collection are skipped, but a null collection throws.
		if(figures == null)
		{
			throw new IllegalArgumentException();
			
		} // if(figures == null)
		
		for(Iterator i = figures.iterator(); i.hasNext(); )
		{
			NameLabelFigure figure = (NameLabelFigure)i.next();
			
			if(figure != null)
			{
				figure.setVisible(visible);
			}
		}
	} // setVisibleAll

	private String
	intervalName
	(
			Note note,
			Note fundamentalTone
	)
	{
		if((note == null) || (fundamentalTone == null))
		{
			throw new IllegalArgumentException();
			
		}
		
		// The interval is measured from the fundamental tone up to the note; the current chord, if
		// set, supplies its own name for that interval.
		Interval theInterval = fundamentalTone.calcInterval(note);
		
		return (this.chord == null) ? theInterval.getDefaultName() : this.chord.getIntervalName(theInterval);
		
	} // intervalName
	
	private String
	noteName
	(
			Note note
	)
	{
		if(note == null)
		{
			throw new IllegalArgumentException();
			
		} // if(note == null)
		
		// Note-name mode STRINGS[0] gives the plain relative name, STRINGS[5] the _aug variant,
		// and any other value the _dim variant.
		if(noteNameMode.equals(STRINGS[0]))
		{
			return note.getRelativeName();
		}
		
		return noteNameMode.equals(STRINGS[5]) ? note.getRelativeName_aug() : note.getRelativeName_dim();
		
	} // noteName
	
	public Object
	getSource
	(
	)
	{
		return this.source;
	} // getSource
	
	public void
	update
	(
			boolean recreate
	)
	{
		// Rebuilding recreates every figure with default visibility, so updateFigures must always
		// follow to restore styling.
		if(recreate)
		{
			rebuildFigures();
			
		} // if(recreate)
		
		updateFigures();
	} // update
	
	public void
	playNote
	(
			boolean keyState,
			Note note
	)
	{
		// The colour change runs later in a UIJob, which executes on the UI thread, so playNote
		// may be called from other threads.
		UIJob job = new NoteColorJob(this, FigureMessages.KeyboardNotesLayer_play_note_ui_job, note, keyState);
		
		job.schedule();
		
	} // playNote
	
	public void
	drawInput
	(
	)
	{
		// Redrawing is deferred to a scheduled UI job in the same way as playNote.
		UIJob redrawJob = new RedrawJob(this, FigureMessages.KeyboardNotesLayer_draw_input_ui_job);
		
		redrawJob.schedule();
	} // drawInput
	
	/**
	 * Static package-level accessors let code in this package read the layer's private state
	 * without public getters.
	 */
	static boolean
	isAlternateLabels
	(
			KeyboardNotesLayer layer
	)
	{
		return layer.alternateLabels;
	} // isAlternateLabels
	
	static Map
	getAlternateFigures
	(
			KeyboardNotesLayer layer
	)
	{
		return layer.alternateFigures;
	} // getAlternateFigures
	
	static Map
	getSignedFigures
	(
			KeyboardNotesLayer layer
	)
	{
		return layer.signedFigures;
	} // getSignedFigures
	
	static Map
	getPlainFigures
	(
			KeyboardNotesLayer layer
	)
	{
		return layer.plainFigures;
	} // getPlainFigures
	
	static Object
	getMode
	(
			KeyboardNotesLayer layer
	)
	{
		return layer.mode;
	} // getMode
	
	static void
	refresh
	(
			KeyboardNotesLayer layer
	)
	{
		// Re-applies preferences and the current source without rebuilding the figures.
		layer.updateFigures();
	} // refresh
	
} // class KeyboardNotesLayer
