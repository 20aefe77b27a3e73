/*
 * Implements an Eclipse view that draws an instrument's fretboard as stacked draw2d layers and
 * acts as its own selection provider. init reads the current instrument and the stored layout,
 * then registers the view with the preference store, both data lists, the activator and the MIDI
 * player; dispose removes those five registrations. The event handlers use the figures built by
 * setContentPane and the actions built by addActionBarItems without null checks, so both must have
 * run first. When a Scale is selected, its block from the shared ScaleBlocks instance becomes the
 * current block and is published to selection listeners. Preference, list and activator events
 * fetch that block again or repaint the affected layers.
 */
package com.syrafen.csg.ui.views;

import com.syrafen.csg.core.model.FingerboardPosition;
import com.syrafen.csg.core.model.Griptable;
import com.syrafen.csg.core.model.IScaleBlock;
import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.Note;
import com.syrafen.csg.core.model.Scale;
import com.syrafen.csg.core.model.listeners.IChangeListener;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.core.model.sets.ScaleList;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.actions.PreferencePageAction;
import com.syrafen.csg.ui.actions.FirstModeAction;
import com.syrafen.csg.ui.actions.FretsOnlyAction;
import com.syrafen.csg.ui.actions.SecondModeAction;
import com.syrafen.csg.ui.actions.ToggleAction;
import com.syrafen.csg.ui.filters.ChangeHandler;
import com.syrafen.csg.ui.fretboard.FretNumberFigure;
import com.syrafen.csg.ui.fretboard.FretboardBackgroundFigure;
import com.syrafen.csg.ui.fretboard.FretboardLinesFigure;
import com.syrafen.csg.ui.fretboard.FretboardPositions;
import com.syrafen.csg.ui.fretboard.InlayFigure;
import com.syrafen.csg.ui.fretboard.ScaleBlockFigure;
import com.syrafen.csg.ui.fretboard2.ScaleBlocks;
import com.syrafen.csg.ui.midi.FingerboardListener;
import com.syrafen.csg.ui.midi.FretboardPlayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.ScalableLayeredPane;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;

/**
 * This is the implementation of the fretboard view.
 */
public class FretboardView extends AbstractScaleView implements
		IChangeListener, ChangeHandler, ISelectionProvider, FingerboardListener {

	/**
	 * Returned by getRegistrationKey.
	 */
	public static final String helpContextId = decode("");
	public static final String viewLabelKey = decode("");

	/**
	 * Identity markers for the three layout modes. They are compared with ==, so only these exact
	 * instances match.
	 */
	public static final Object LAYOUT_FRETS_ONLY = new Object();
	public static final Object LAYOUT_SCALE = new Object();
	public static final Object LAYOUT_CHORD = new Object();

	/**
	 * Keys that name the draw2d layers. setContentPane stacks them as background, grid, scale
	 * blocks, markers, labels, cursor, each one added after the one before.
	 */
	private static final Object LAYER_BACKGROUND = new Object();
	private static final Object LAYER_GRID = new Object();
	private static final Object LAYER_MARKERS = new Object();
	private static final Object LAYER_LABELS = new Object();
	private static final Object LAYER_SCALE_BLOCKS = new Object();
	private static final Object LAYER_CURSOR = new Object();

	// strings stored in scrambled form, restored when the class is loaded
	private static final String[] STRINGS = { decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode("") };

	/**
	 * Its fret and string counts size the diagram; while it is null, both diagram dimensions are
	 * 0.
	 */
	private Instrument currentInstrument;
	/**
	 * Holds one of the LAYOUT_ markers. init chooses it from the stored preference, and it sets
	 * the starting mode of the highlight layer and the starting check state of the layout actions.
	 */
	private Object selectedLayout;

	private FretboardBackgroundFigure gridFigure;
	private FretboardLinesFigure noteFigure;
	private InlayFigure markerFigure;
	private FretNumberFigure labelFigure;
	private ScaleBlockFigure scaleBlockFigure;
	/**
	 * The top layer. Its model is either the current scale block or the raw selected object, and
	 * it also draws the notes reported by the MIDI player.
	 */
	private FretboardPositions highlightFigure;

	private FretsOnlyAction fretsOnlyAction;
	private FirstModeAction scaleLayoutAction;
	private SecondModeAction chordLayoutAction;

	/**
	 * Unless this toggle is checked, the block figure always receives null, and the key listener
	 * ignores arrow keys.
	 */
	private ToggleAction validOnlyAction;
	private PreferencePageAction navigationAction;

	/**
	 * Set from the selected Scale; it is left unchanged when the selection becomes something else.
	 */
	private IScaleBlock currentScaleBlock;

	/**
	 * Created once, so createKeyListener returns the same instance each time.
	 */
	private KeyListener keyListener;

	/**
	 * Created on the first add and set back to null when the last listener is removed, so null
	 * means there are no listeners.
	 */
	private List selectionListeners;
	/**
	 * The last value given to setSelection; null until the first call.
	 */
	private ISelection currentSelection;

	/**
	 * The default constructor.
	 */
	public FretboardView() {
		this.keyListener = new FretboardKeyListener(this);
	}

	/*
	 * (non-Jsdoc)
	 * @see com.syrafen.csg.ui.views.AbstractScaleView#init(org.eclipse.ui.IViewSite)
	 */
	@Override
	public void init(IViewSite site) throws PartInitException {
		super.init(site);

		this.currentInstrument = InstrumentList.getInstance()
				.getCurrentInstrument();

		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		// The stored value is compared with two known values; any other value falls back to
		// LAYOUT_FRETS_ONLY.
		String layoutKey = store.getString(STRINGS[2]);
		boolean scaleKey = layoutKey.equals(STRINGS[1]);

		this.selectedLayout = scaleKey ? LAYOUT_SCALE
				: (layoutKey.equals(STRINGS[3]) ? LAYOUT_CHORD
						: LAYOUT_FRETS_ONLY);
		// register listener for modifications to data sets
		store.addPropertyChangeListener(this);
		// dispose undoes each of these registrations.
		ScaleList.getInstance().addChangeListener(this);
		InstrumentList.getInstance().addChangeListener(this);
		Activator.getDefault().addListener(this);
		FretboardPlayer.getInstance().addListener(this);

		// The view becomes the site's selection provider, so workbench listeners receive whatever
		// setSelection publishes.
		getSite().setSelectionProvider(this);
	}

	/*
	 * (non-Jsdoc)
	 * @see com.syrafen.csg.ui.views.AbstractScaleView#setContentPane(org.eclipse.draw2d.ScalableLayeredPane)
	 */
	@Override
	protected void setContentPane(ScalableLayeredPane viewLayer) {

		// A null pane is rejected before any figure is created, which leaves all figure fields
		// null.
		if (viewLayer == null) {
			throw new IllegalArgumentException();
		}

		this.gridFigure = new FretboardBackgroundFigure();
		// The background goes at index 0, and each later layer is inserted after the key before
		// it. The order of these calls therefore fixes the drawing order, with later layers
		// painted over earlier ones.
		viewLayer.add(gridFigure, LAYER_BACKGROUND, 0);

		this.noteFigure = new FretboardLinesFigure();
		viewLayer.addLayerAfter(noteFigure, LAYER_GRID, LAYER_BACKGROUND);

		this.scaleBlockFigure = new ScaleBlockFigure();
		viewLayer.addLayerAfter(scaleBlockFigure, LAYER_SCALE_BLOCKS, LAYER_GRID);

		this.markerFigure = new InlayFigure();

		viewLayer.addLayerAfter(markerFigure, LAYER_MARKERS, LAYER_SCALE_BLOCKS);
		// The marker and label layers start visible only if their boolean preferences are set;
		// propertyChange switches them later.
		markerFigure.setVisible(Activator.getDefault().getPreferenceStore()
				.getBoolean(STRINGS[7]));

		this.labelFigure = new FretNumberFigure();

		viewLayer.addLayerAfter(labelFigure, LAYER_LABELS, LAYER_MARKERS);
		labelFigure.setVisible(Activator.getDefault().getPreferenceStore()
				.getBoolean(STRINGS[8]));

		this.highlightFigure = new FretboardPositions();
		this.highlightFigure.setMode(this.selectedLayout);

		viewLayer.addLayerAfter(highlightFigure, LAYER_CURSOR, LAYER_LABELS);
	}

	/*
	 * (non-Jsdoc)
	 * @see com.syrafen.csg.ui.views.AbstractScaleView#getDiagramWidth()
	 */
	@Override
	public int getDiagramWidth() {
		if (this.currentInstrument == null) {
			return 0;
		}

		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		boolean nutKey = store.getBoolean(STRINGS[0]);

		// Each fret column is 60 units wide. There is a 60-unit margin plus one extra column, or
		// two when the STRINGS[0] preference is true. A 22-fret instrument gives 60 + 23 × 60 =
		// 1440, or 1500 with the second extra column.
		return (60 + (this.currentInstrument.getFretCount() + ((nutKey) ? 2
				: 1)) * 60);
	}

	/*
	 * (non-Jsdoc)
	 * @see com.syrafen.csg.ui.views.AbstractScaleView#getDiagramHeight()
	 */
	@Override
	public int getDiagramHeight() {
		if (this.currentInstrument == null) {
			return 0;
		}

		// Strings are 30 units apart with a 60-unit margin, so six strings give 60 + 5 × 30 = 210.
		// Each visible marker or label row adds 35, for at most 280.
		int height = 60 + ((this.currentInstrument.getStringCount() - 1) * 30);
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();

		boolean markerKey = store.getBoolean(STRINGS[7]);

		if (markerKey) {
			height += 35;
		}

		boolean labelKey = store.getBoolean(STRINGS[8]);

		if (labelKey) {
			height += 35;
		}

		return height;
	}

	/*
	 * (non-Jsdoc)
	 * @see com.syrafen.csg.ui.views.AbstractScaleView#getDefaultScale()
	 */
	@Override
	protected double getDefaultScale() {
		return 0.60;
	}

	/*
	 * (non-Jsdoc)
	 * @see com.syrafen.csg.ui.views.AbstractScaleView#setSelectedObject(java.lang.Object)
	 */
	@Override
	protected void setSelectedObject(Object selection) {
		// Blocks are what this view itself publishes through setSelection. Ignoring them here
		// stops a block selection from replacing the selected Scale in the superclass.
		if (selection instanceof IScaleBlock) {
			return;
		}
		super.setSelectedObject(selection);
		if (selection instanceof Scale) {
			this.currentScaleBlock = ScaleBlocks.getInstance()
					.getScaleBlock((Scale) selection);
			// The block is drawn only when the toggle is checked and the block reports itself
			// valid. Otherwise the block figure is cleared, while the highlight layer below still
			// gets the block.
			this.scaleBlockFigure.setScaleBlock(this.validOnlyAction
					.isChecked() ? (this.currentScaleBlock.isValid() ? this.currentScaleBlock
					: null)
					: null);
			setSelection(new StructuredSelection(this.currentScaleBlock));
			this.highlightFigure.setModel(this.currentScaleBlock);
		} else {
			// Any other selection, including null, clears the block figure, publishes an empty
			// selection and gives the raw object to the highlight layer.
			this.scaleBlockFigure.setScaleBlock(null);
			setSelection(new StructuredSelection());
			this.highlightFigure.setModel(selection);
		}
		updateDescription();
	}

	/*
	 * (non-Jsdoc)
	 * @see com.syrafen.csg.ui.views.AbstractScaleView#updateModel(java.lang.Object)
	 */
	@Override
	public void updateModel(Object model) {
		// Applies the mode to the highlight layer, stores it as a preference so init restores it
		// next time, and checks only the matching action.
		this.highlightFigure.setMode(model);
		// Any object other than LAYOUT_FRETS_ONLY or LAYOUT_SCALE is stored as the chord value,
		// but then none of the three actions is checked.
		String layout = (model == LAYOUT_FRETS_ONLY) ? STRINGS[6]
				: ((model == LAYOUT_SCALE) ? STRINGS[1]
						: STRINGS[3]);
		Activator.getDefault().getPreferenceStore().setValue(
				STRINGS[2], layout);
		this.fretsOnlyAction.setChecked(model == LAYOUT_FRETS_ONLY);
		this.scaleLayoutAction.setChecked(model == LAYOUT_SCALE);
		this.chordLayoutAction.setChecked(model == LAYOUT_CHORD);
	}

	/*
	 * (non-Jsdoc)
	 * @see com.syrafen.csg.core.model.listeners.IChangeListener#notifyChange(java.lang.Object, java.lang.Object, java.lang.Object)
	 */
	public void notifyChange(Object source, Object parent, Object property) {
		// The instrument is reloaded when the current instrument switches, or when the changed
		// element is the one this view shows; changes to other instruments are ignored.
		if ((property == InstrumentList.PROP_CURRENT_INSTRUMENT_CHANGED)
				|| ((property == InstrumentList.PROP_CHANGED_ELEMENT) && (source == this.currentInstrument))) {
			reloadInstrument();
		} else if (property == ScaleList.PROP_CURRENT_FUNDAMENTAL_TONE_CHANGED) {
			// A fundamental-tone change matters only while the highlight layer shows a scale
			// block. The block is then fetched again for the selected Scale, using the same
			// valid-only rule as setSelectedObject.
			if (this.highlightFigure.getModel() != null) {
				if (this.highlightFigure.getModel() instanceof IScaleBlock) {
					this.highlightFigure.updateLayout(false);
					if ((getSelectedObject() != null)
							&& (getSelectedObject() instanceof Scale)) {
						this.currentScaleBlock = ScaleBlocks.getInstance()
								.getScaleBlock((Scale) getSelectedObject());
						this.scaleBlockFigure
								.setScaleBlock(this.validOnlyAction.isChecked() ? (this.currentScaleBlock
										.isValid() ? this.currentScaleBlock
										: null)
										: null);
						setSelection(new StructuredSelection(
								this.currentScaleBlock));
						this.highlightFigure.setModel(this.currentScaleBlock);
					}
					updateDescription();
				}
			}
		} else if (property == ScaleList.PROP_REMOVED) {
			// Removing the selected scale clears the view through setSelectedObject(null).
			if (getSelectedObject() == source) {
				setSelectedObject(null);
			}
		}
	}

	/*
	 * (non-Jsdoc)
	 * @see com.syrafen.csg.ui.views.AbstractScaleView#updateDescription()
	 */
	@Override
	protected void updateDescription() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		// With an instrument on the block figure, the description is built from up to two optional
		// parts. STRINGS[13] separates them only when both appear, and with both preferences off
		// the description is empty.
		if (this.scaleBlockFigure.getInstrument() != null) {
			StringBuffer sb = new StringBuffer();

			boolean showInstrument = false;

			if (store.getBoolean(STRINGS[15])) {
				sb.append(this.scaleBlockFigure.getInstrument()
						.getBeautifiedName(
								store
										.getString(STRINGS[16])));
				showInstrument = true;
			}

			if (store.getBoolean(STRINGS[14])) {
				if (showInstrument) {
					sb.append(STRINGS[13]);
				}
				sb
						.append(ViewMessages.FretboardView_scale_block_navigation_info);
			}

			setContentDescription(sb.toString());

			refreshLayout();
		} else {
			// Without an instrument on the block figure, the superclass builds the description.
			super.updateDescription();
		}
	}

	/*
	 * (non-Jsdoc)
	 * @see com.syrafen.csg.ui.views.AbstractScaleView#getExportTitle()
	 */
	@Override
	public Object getExportTitle() {
		// Exports are titled by the block figure's instrument when it has one, and otherwise by
		// the selected object.
		if (this.scaleBlockFigure.getInstrument() != null) {
			return (this.scaleBlockFigure.getInstrument());
		}

		return (getSelectedObject());
	}

	/**
	 * Reloads the current instrument and resets the fretboard figures.
	 */
	private void reloadInstrument() {
		// The instrument is read again from the list rather than taken from the event. The
		// highlight model and the block are cleared, so nothing from the previous instrument stays
		// drawn, although the selected object is kept.
		this.currentInstrument = InstrumentList.getInstance()
				.getCurrentInstrument();

		this.highlightFigure.setModel(null);
		this.scaleBlockFigure.setScaleBlock(null);

		refreshLayout();

		this.labelFigure.refreshLabels();
		this.highlightFigure.updateLayout(true);
		this.highlightFigure.repaint();
	}

	/*
	 * (non-Jsdoc)
	 * @see com.syrafen.csg.ui.views.AbstractScaleView#dispose()
	 */
	@Override
	public void dispose() {
		// Removes the five registrations made in init before the superclass disposes the view.
		InstrumentList.getInstance().removeChangeListener(this);
		ScaleList.getInstance().removeChangeListener(this);
		Activator.getDefault().getPreferenceStore().removePropertyChangeListener(this);
		Activator.getDefault().removeListener(this);
		FretboardPlayer.getInstance().removeListener(this);
		super.dispose();
	}

	/*
	 * (non-Jsdoc)
	 * @see com.syrafen.csg.ui.views.AbstractScaleView#getRegistrationKey()
	 */
	@Override
	protected String getRegistrationKey() {
		return helpContextId;
	}

	/*
	 * (non-Jsdoc)
	 * @see com.syrafen.csg.ui.views.AbstractScaleView#addActionBarItems()
	 */
	@Override
	protected void addActionBarItems() {
		super.addActionBarItems();
		// Each layout action receives its LAYOUT_ marker and starts checked only if it equals the
		// layout read in init, so init must have run first.
		this.fretsOnlyAction = new FretsOnlyAction(this, LAYOUT_FRETS_ONLY);
		this.fretsOnlyAction.setChecked(this.selectedLayout == LAYOUT_FRETS_ONLY);
		this.scaleLayoutAction = new FirstModeAction(this, LAYOUT_SCALE);
		this.scaleLayoutAction.setChecked(this.selectedLayout == LAYOUT_SCALE);
		this.chordLayoutAction = new SecondModeAction(this, LAYOUT_CHORD);
		this.chordLayoutAction.setChecked(this.selectedLayout == LAYOUT_CHORD);
		// validOnlyAction exists only from here on; setSelectedObject, the event handlers and the
		// key listener all read it.
		this.validOnlyAction = new ToggleAction(STRINGS[12]);
		this.navigationAction = new PreferencePageAction(STRINGS[10]);

		Activator activator = Activator.getDefault();

		activator.registerAction(getSite(), this.fretsOnlyAction);
		activator.registerAction(getSite(), this.scaleLayoutAction);
		activator.registerAction(getSite(), this.chordLayoutAction);
		activator.registerAction(getSite(), this.validOnlyAction);
		activator.registerAction(getSite(), this.navigationAction);

		IActionBars ab = getViewSite().getActionBars();

		// The three layout actions and the toggle share one menu group and the same toolbar group.
		// The navigation action goes into a separate menu group and has no toolbar entry.
		ab.getMenuManager().appendToGroup(STRINGS[11],
				this.fretsOnlyAction);
		ab.getMenuManager().appendToGroup(STRINGS[11],
				this.scaleLayoutAction);
		ab.getMenuManager().appendToGroup(STRINGS[11],
				this.chordLayoutAction);
		ab.getMenuManager().appendToGroup(STRINGS[11],
				this.validOnlyAction);
		ab.getMenuManager().appendToGroup(STRINGS[9],
				this.navigationAction);

		ab.getToolBarManager().appendToGroup(STRINGS[11],
				this.fretsOnlyAction);
		ab.getToolBarManager().appendToGroup(STRINGS[11],
				this.scaleLayoutAction);
		ab.getToolBarManager().appendToGroup(STRINGS[11],
				this.chordLayoutAction);
		ab.getToolBarManager().appendToGroup(STRINGS[11],
				this.validOnlyAction);
	}

	/*
	 * (non-Jsdoc)
	 * @see com.syrafen.csg.ui.views.AbstractScaleView#propertyChange(org.eclipse.jface.util.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// The property is compared with STRINGS entries and only the first matching branch runs; a
		// property that matches none gets only the superclass handling.
		super.propertyChange(event);

		if (event.getProperty().equals(STRINGS[7])) {
			// Marker visibility changes the diagram height, so the layout, the labels and the
			// highlight positions are all rebuilt.
			markerFigure.setVisible(Activator.getDefault().getPreferenceStore()
					.getBoolean(STRINGS[7]));
			refreshLayout();
			this.labelFigure.refreshLabels();
			this.highlightFigure.updateLayout(true);
		} else if (event.getProperty().equals(STRINGS[8])) {
			// Label visibility also changes the diagram height, so the layout is refreshed.
			labelFigure.setVisible(Activator.getDefault().getPreferenceStore()
					.getBoolean(STRINGS[8]));
			refreshLayout();
		} else if (event.getProperty().equals(STRINGS[19])) {
			labelFigure.refreshLabels();
		} else if (event.getProperty().equals(STRINGS[22])
				|| event.getProperty().equals(STRINGS[29])
				|| event.getProperty().equals(STRINGS[17])
				|| event.getProperty().equals(STRINGS[16])
				|| event.getProperty().equals(STRINGS[18])) {
			this.highlightFigure.updateLayout(false);
		} else if (event.getProperty().equals(STRINGS[27])) {
			this.gridFigure.repaint();
		} else if (event.getProperty().equals(STRINGS[26])) {
			this.gridFigure.repaint();
		} else if (event.getProperty().equals(STRINGS[24])
				|| event.getProperty().equals(STRINGS[21])
				|| event.getProperty().equals(STRINGS[23])
				|| event.getProperty().equals(STRINGS[20])
				|| event.getProperty().equals(STRINGS[12])) {
			// The shared ScaleBlocks state is reset before the block for the selected Scale is
			// fetched again, then drawn and published under the valid-only rule. STRINGS[12] is
			// the same value that was given to validOnlyAction's constructor.
			if (getSelectedObject() instanceof Scale) {
				ScaleBlocks.getInstance().reset();
				this.currentScaleBlock = ScaleBlocks.getInstance()
						.getScaleBlock((Scale) getSelectedObject());
				this.scaleBlockFigure
						.setScaleBlock(this.validOnlyAction.isChecked() ? (this.currentScaleBlock
								.isValid() ? this.currentScaleBlock : null)
								: null);
				setSelection(new StructuredSelection(this.currentScaleBlock));
				this.highlightFigure.setModel(this.currentScaleBlock);
			}
			// The description is refreshed even when no Scale is selected.
			updateDescription();
		} else if (event.getProperty().equals(STRINGS[28])
				|| event.getProperty().equals(STRINGS[25])) {
			this.refreshLayout();
			this.highlightFigure.updateLayout(true);
		} else if (event.getProperty().equals(STRINGS[14])) {
			updateDescription();
		} else if (event.getProperty().equals(STRINGS[0])) {
			refreshLayout();
			this.gridFigure.repaint();
			this.labelFigure.refreshLabels();
			this.highlightFigure.updateLayout(true);
			this.scaleBlockFigure.repaint();
		}
	}

	/*
	 * (non-Jsdoc)
	 * @see com.syrafen.csg.ui.filters.ChangeHandler#onChange(java.lang.Object, java.lang.Object)
	 */
	@Override
	public void onChange(Object property, Object value) {
		if (property == Activator.PROP_LAYOUT_CHANGED) {
			this.refreshLayout();
			this.gridFigure.repaint();
			this.labelFigure.refreshLabels();
			this.highlightFigure.updateLayout(true);
			this.scaleBlockFigure.repaint();
		} else if (property == Activator.enabledChangedKey) {
			// When the activator reports enabledChangedKey, a selected Griptable is dropped and
			// any other selection stays.
			if (getSelectedObject() instanceof Griptable) {
				setSelectedObject(null);
			}
		}
	}

	/*
	 * (non-Jsdoc)
	 * @see com.syrafen.csg.ui.views.AbstractScaleView#createKeyListener()
	 */
	@Override
	protected KeyListener createKeyListener() {
		return this.keyListener;
	}

	/*
	 * (non-Jsdoc)
	 * @see com.syrafen.csg.ui.midi.FingerboardListener#onNoteSelected(boolean, com.syrafen.csg.core.model.Note, com.syrafen.csg.core.model.FingerboardPosition)
	 */
	@Override
	public void onNoteSelected(boolean highlight, Note note, FingerboardPosition position) {
		// Only the fretboard position reaches the highlight layer; the note argument is not used.
		highlightFigure.playNote(highlight, position);
	}

	/*
	 * (non-Jsdoc)
	 * @see com.syrafen.csg.ui.midi.FingerboardListener#onReset()
	 */
	@Override
	public void onReset() {
		highlightFigure.drawInput();
	}

	/*
	 * (non-Jsdoc)
	 * @see com.syrafen.csg.ui.views.AbstractScaleView#getExportHeight()
	 */
	@Override
	public int getExportHeight() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		int height = store.getInt(STRINGS[4]);
		boolean dynamic = store.getBoolean(STRINGS[5]);
		// When the dynamic preference is true, -1 is returned instead of the stored height.
		return dynamic ? -1 : height;
	}

	/*
	 * (non-Jsdoc)
	 * @see org.eclipse.jface.viewers.ISelectionProvider#addSelectionChangedListener(org.eclipse.jface.viewers.ISelectionChangedListener)
	 */
	@Override
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		if (this.selectionListeners == null) {
			this.selectionListeners = new ArrayList();
		}
		// Duplicates are ignored, so a listener added twice is notified once and removed by a
		// single call.
		if (!this.selectionListeners.contains(listener)) {
			this.selectionListeners.add(listener);
		}
	}

	/*
	 * (non-Jsdoc)
	 * @see org.eclipse.jface.viewers.ISelectionProvider#getSelection()
	 */
	@Override
	public ISelection getSelection() {
		return this.currentSelection;
	}

	/*
	 * (non-Jsdoc)
	 * @see org.eclipse.jface.viewers.ISelectionProvider#removeSelectionChangedListener(org.eclipse.jface.viewers.ISelectionChangedListener)
	 */
	@Override
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		if (this.selectionListeners == null) {
			return;
		}

		this.selectionListeners.remove(listener);

		// Setting the empty list back to null keeps null as the single no-listener state that
		// setSelection checks.
		if (this.selectionListeners.isEmpty()) {
			this.selectionListeners = null;
		}
	}

	/*
	 * (non-Jsdoc)
	 * @see org.eclipse.jface.viewers.ISelectionProvider#setSelection(org.eclipse.jface.viewers.ISelection)
	 */
	@Override
	public void setSelection(ISelection selection) {
		// The selection is stored before the early return, so getSelection reflects it even when
		// there are no listeners.
		this.currentSelection = selection;

		if (this.selectionListeners == null) {
			return;
		}

		// Listeners are notified from a copy, so a listener that adds or removes listeners during
		// its callback does not disturb this loop. Each listener gets its own event object.
		Iterator iterator = new ArrayList(this.selectionListeners).iterator();

		while (iterator.hasNext()) {
			((ISelectionChangedListener) iterator.next())
					.selectionChanged(new SelectionChangedEvent(this, selection));
		}
	}

	/**
	 * Returns the action that restricts the display to valid scale blocks.
	 */
	static ToggleAction getValidOnlyAction(FretboardView view) {
		// These package-level static accessors give FretboardKeyListener the private fields. They
		// return null until addActionBarItems or setContentPane has set the field.
		return view.validOnlyAction;
	}

	/**
	 * Returns the scale block that is currently shown.
	 */
	static IScaleBlock getCurrentScaleBlock(FretboardView view) {
		return view.currentScaleBlock;
	}

	/**
	 * Returns the figure that draws the scale block.
	 */
	static ScaleBlockFigure getScaleBlockFigure(FretboardView view) {
		return view.scaleBlockFigure;
	}

	/**
	 * Returns the figure that draws the highlighted notes.
	 */
	static FretboardPositions getHighlightFigure(FretboardView view) {
		return view.highlightFigure;
	}

	/**
	 * Restores a string that is stored in scrambled form.
	 */
	private static String decode(String value) {
		// Each character is XORed with a key chosen by its index modulo 5 from a fixed cycle of
		// five values, so applying decode twice returns the input. The result is interned, so
		// equal results share one instance.
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 38;
				break;
			case 1:
				key = 64;
				break;
			case 2:
				key = 99;
				break;
			case 3:
				key = 67;
				break;
			default:
				key = 12;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
