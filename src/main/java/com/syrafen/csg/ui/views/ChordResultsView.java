/*
 * Shows chord-grip search results in a table. Each row is a Griptable, and its selected flag
 * drives both the checkbox image in column 0 and the table item's check state. Column widths and
 * visibility come from the plugin preference store under keys held in lookupStrings.
 * propertyChange re-applies columns, refreshes labels, trims the results, or updates fingerings
 * when those preferences change. Rows can be checked by mouse, by the space key or by the Check
 * All and Uncheck All actions, and each of these updates the Griptable first and then the widget.
 * Rows can also be played on double-click and dragged out as a chord list.
 */
package com.syrafen.csg.ui.views;

import com.syrafen.csg.core.model.Chord;
import com.syrafen.csg.core.model.Griptable;
import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.Unit;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.FingeringLevelNames;
import com.syrafen.csg.ui.actions2.CopyResultsToClipboardAction;
import com.syrafen.csg.ui.actions.general.ChordResultsPreferencesAction;
import com.syrafen.csg.ui.actions.general.PlayChordResultAction;
import com.syrafen.csg.ui.midi.FretboardPlayer;
import com.syrafen.csg.ui.views.dnd.ChordListTransfer;
import com.syrafen.csg.ui.views.dnd.TableDragSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;

/**
 * Results view for chord grips, built on the table, sorting, input and action plumbing that
 * AbstractResultsView supplies through the overridden hooks.
 */
public class ChordResultsView extends AbstractResultsView {
	
	/**
	 * Both constants are filled in by the static initializer through decode, so they hold decoded
	 * text.
	 */
	public static final String viewPreferenceKey;
	public static final String viewId;
	
	/**
	 * Kept so applyColumnPreferences and updateColumnVisibility can show, hide and resize each
	 * optional column after createColumns has built it.
	 */
	private TableColumn withoutFirstColumn;
	private TableColumn withoutThirdColumn;
	private TableColumn withoutFifthColumn;
	private TableColumn levelColumn;
	private TableColumn relativeBassToneColumn;
	private TableColumn absoluteBassToneColumn;
	private TableColumn bassIntervalColumn;
	private TableColumn relativeLeadToneColumn;
	private TableColumn absoluteLeadToneColumn;
	private TableColumn leadIntervalColumn;
	private TableColumn notesColumn;
	private TableColumn intervalsColumn;
	private TableColumn fretsColumn;
	private TableColumn minStringColumn;
	private TableColumn maxStringColumn;
	private TableColumn stringSpanColumn;
	private TableColumn minFretColumn;
	private TableColumn maxFretColumn;
	private TableColumn fretSpanColumn;
	private TableColumn gripWidthColumn;
	private TableColumn emptyStringsColumn;
	private TableColumn dampedStringsColumn;
	private TableColumn doubledTonesColumn;
	
	/**
	 * Loaded once in init and handed out by the label provider for column 0, depending on each
	 * Griptable's selected flag.
	 */
	private Image checkedImage;
	private Image uncheckedImage;
	
	/**
	 * Unit for the grip width column; it is passed to the label provider and appended to that
	 * column's header by updateGripWidthText.
	 */
	private Unit unit;
	
	/**
	 * Created in configureViewer; updateGripWidthText dereferences it, so that method must not run
	 * before the viewer is configured.
	 */
	private ChordResultLabelProvider labelProvider;
	
	private PlayChordResultAction playChordAction;
	private CopyResultsToClipboardAction copyResultsAction;
	private ChordResultsPreferencesAction preferencesAction;
	
	/**
	 * Decoded preference keys, image keys, menu group ids and text pieces, all addressed by index
	 * across the class; the same index must be used wherever the same key is meant.
	 */
	public static final String[] lookupStrings;
	
	static {
		// decode runs during class initialization, so every constant is ready before any instance
		// method reads it.
		viewId = decode("");
		viewPreferenceKey = decode("");
		lookupStrings = new String[] {
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
		};
	}
	
	// the stored strings are XOR-encoded
	private static String decode(String s) {
		// Works on a copy of the characters, so the argument string is left as it is.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles through five values by character position, so characters 0, 5, 10 and
			// so on share one key; applying decode twice returns the input.
			switch (i % 5) {
			case 0:
				key = 5;
				break;
			case 1:
				key = 25;
				break;
			case 2:
				key = 75;
				break;
			case 3:
				key = 11;
				break;
			default:
				key = 96;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning lets decoded keys be shared with other interned strings of equal content.
		return new String(chars).intern();
	}
	
	
	@Override
	public void init(IViewSite site) throws PartInitException {
		super.init(site);
		
		// Falls back to Unit.mm when no instrument is current, so the unit starts out non-null, as
		// the label provider's setUnit requires.
		Instrument i = InstrumentList.getInstance().getCurrentInstrument();
		unit = (i != null) ? i.getScaleLengthUnit() : Unit.mm;
		
		// Index 2 is the checked image and index 1 the unchecked one, matching the order used in
		// getColumnImage.
		checkedImage = Activator.getDefault().getImage(lookupStrings[2]);
		uncheckedImage = Activator.getDefault().getImage(lookupStrings[1]);
	}

	@Override
	protected SortOrderComparator createSorter() {
		return new ChordResultsComparator();
	}
	
	@Override
	protected int getMaxRowsPreference() {
		// The same key, lookupStrings[8], also makes propertyChange re-run onInputChanged, so a
		// new row limit takes effect at once.
		return Activator.getDefault().getPreferenceStore().getInt(lookupStrings[8]);
	}

	
	@Override
	public void createPartControl(Composite parent) {
		// updateGripWidthText uses gripWidthColumn and labelProvider, so both must already be set
		// by the time the superclass call returns.
		super.createPartControl(parent);

		// updates the grip width column header and the labels
		updateGripWidthText();
	}
	
	@Override
	protected void configureViewer(final TableViewer viewer) {
		// One provider instance is kept in a field so setUnit can later change the unit it formats
		// grip widths with.
		labelProvider = new ChordResultLabelProvider();
		viewer.setLabelProvider(labelProvider);
		
		// add listener for double-clicks on a table row
		viewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				// On a double-click only the first selected Griptable is played; an empty
				// selection gives null and nothing plays.
				IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
	
				Griptable element = (Griptable) selection.getFirstElement();
				
				if (element != null) {
					FretboardPlayer.getInstance().playGrip(element);
				}
			}
			
		});
	
		// add listener for selection on the first column (the checkboxes)
		viewer.getTable().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// only react to changes of the check boxes
				if (event.detail == SWT.CHECK) {
					// Only check events are handled here; the item's checked state is copied into
					// the Griptable so the model follows the widget.
					TableItem item = (TableItem) event.item;
					Griptable element = (Griptable) item.getData();
					
					element.setSelected(item.getChecked());
				}
			}
		});
	
		// add the Drag Support
		viewer.addDragSupport(DND.DROP_MOVE, new Transfer[] { ChordListTransfer.getInstance() }, new TableDragSource(viewer));
	
		// add listener for mouse clicks on the first column of the table
		viewer.getTable().addListener(SWT.MouseDown, new Listener() {
			public void handleEvent(Event event) {
				// visible area of the table and the clicked point
				Rectangle bounds = viewer.getTable().getClientArea();
				Point point = new Point(event.x, event.y);
	
				// Starts at getTopIndex because rows scrolled off above the client area cannot be
				// under the pointer.
				for (int i = viewer.getTable().getTopIndex(); i < viewer.getTable().getItemCount(); i++) {
					boolean visible = false;
					
					TableItem ti = viewer.getTable().getItem(i);
					// getBounds(0) is the first column's cell, so clicks in other columns never
					// toggle anything here.
					Rectangle rect = ti.getBounds(0);
					
					// Any row whose first cell contains the click is toggled; rows that are not
					// Griptables are ignored.
					if (rect.contains(point)) {
						if (ti.getData() instanceof Griptable) {
							toggleSelection((Griptable) ti.getData());
						}
					}
					// Since visible is reset for every row, the loop stops at the first row whose
					// cell does not intersect the client area, which ends the scan below the
					// visible rows.
					if (!visible && rect.intersects(bounds)) {
						visible = true;
					}
					if (!visible) {
						// items below the visible area need not be checked
						return;
					}
				}
			}
		});
	}
	
	/**
	 * Toggles the check mark of the selected grip when space is pressed.
	 * <p/>
	 * 
	 * {@inheritDoc}
	 * 
	 */
	@Override
	protected void handleKeyPress(KeyEvent event) {
		super.handleKeyPress(event);
		// Space toggles only the first element of the selection; with three rows selected, only
		// the topmost in selection order changes.
		if (event.keyCode == ' ') {
			ISelection selection = getViewer().getSelection();
			if (selection != null && !selection.isEmpty()) {
				Object o;
				// Selections that are not structured are ignored, since a Griptable can only be
				// taken from an IStructuredSelection.
				if (selection instanceof IStructuredSelection) {
					o = ((IStructuredSelection) selection).getFirstElement();
					if (o instanceof Griptable)
						toggleSelection((Griptable)o);
				}
			}
		}
	}
	
	/**
	 * Flips the model flag and then refreshes that one element with label updates, so
	 * getColumnImage runs again and swaps the checked image.
	 */
	private void toggleSelection(Griptable g) {
		boolean selected = g.isSelected(); 
		selected = !selected;
		g.setSelected(selected);
		getViewer().refresh(g, true);
	}
	
	@Override
	protected void createColumns(TableViewer viewer) {
		// The last argument of each call is the width preference key, and the second-to-last is
		// the column index that getColumnText switches on; both must stay in step, 0 to 24.
		IPreferenceStore prefs = Activator.getDefault().getPreferenceStore();
		// Column 0 has an empty header and carries only the checkbox image; its field is not kept
		// because it is never hidden.
		addColumn(viewer.getTable(), "", ViewMessages.ChordResultsView_select_your_favorites, 
			prefs.getInt(lookupStrings[59]), false, SWT.LEFT, 0, lookupStrings[59]);
		
		addColumn(viewer.getTable(), ViewMessages.ChordResultsView_chord, ViewMessages.ChordResultsView_chord,
			prefs.getInt(lookupStrings[62]), true, SWT.LEFT, 1, lookupStrings[62]);
		
		// The three without columns also read their widths in updateColumnVisibility, under the
		// same keys 61, 60 and 58.
		withoutFirstColumn = addColumn(viewer.getTable(), ViewMessages.ChordResultsView_wo_1, ViewMessages.ChordResultsView_without_1st,
			prefs.getInt(lookupStrings[61]), true, SWT.CENTER, 2, lookupStrings[61]);
		withoutThirdColumn = addColumn(viewer.getTable(), ViewMessages.ChordResultsView_wo_3, ViewMessages.ChordResultsView_without_3rd,
			prefs.getInt(lookupStrings[60]), true, SWT.CENTER, 3, lookupStrings[60]);
		withoutFifthColumn = addColumn(viewer.getTable(), ViewMessages.ChordResultsView_wo_5, ViewMessages.ChordResultsView_without_5th,
			prefs.getInt(lookupStrings[58]), true, SWT.CENTER, 4, lookupStrings[58]);
		
		levelColumn = addColumn(viewer.getTable(), ViewMessages.ChordResultsView_level, ViewMessages.ChordResultsView_level,
			prefs.getInt(lookupStrings[50]), true, SWT.LEFT, 5, lookupStrings[50]);
		
		relativeBassToneColumn = addColumn(viewer.getTable(), ViewMessages.ChordResultsView_relative_bass_tone,
			ViewMessages.ChordResultsView_relative_bass_tone_tooltip,
			prefs.getInt(lookupStrings[39]), true, SWT.LEFT, 6, lookupStrings[39]);
		absoluteBassToneColumn = addColumn(viewer.getTable(), ViewMessages.ChordResultsView_absolute_bass_tone,
			ViewMessages.ChordResultsView_absolute_bass_tone_tooltip,
			prefs.getInt(lookupStrings[42]), true, SWT.LEFT, 7, lookupStrings[42]);
		bassIntervalColumn = addColumn(viewer.getTable(), ViewMessages.ChordResultsView_bass_interval,
			ViewMessages.ChordResultsView_bass_interval_tooltip,
			prefs.getInt(lookupStrings[49]), true, SWT.LEFT, 8, lookupStrings[49]);

		relativeLeadToneColumn = addColumn(viewer.getTable(), ViewMessages.ChordResultsView_relative_lead_tone,
			ViewMessages.ChordResultsView_relative_lead_tone_tooltip,
			prefs.getInt(lookupStrings[40]), true, SWT.LEFT, 9, lookupStrings[40]);
		absoluteLeadToneColumn = addColumn(viewer.getTable(), ViewMessages.ChordResultsView_absolute_lead_tone,
			ViewMessages.ChordResultsView_absolute_lead_tone_tooltip,
			prefs.getInt(lookupStrings[43]), true, SWT.LEFT, 10, lookupStrings[43]);
		leadIntervalColumn = addColumn(viewer.getTable(), ViewMessages.ChordResultsView_lead_interval,
			ViewMessages.ChordResultsView_lead_interval_tooltip,
			prefs.getInt(lookupStrings[53]), true, SWT.LEFT, 11, lookupStrings[53]);

		notesColumn = addColumn(viewer.getTable(), ViewMessages.ChordResultsView_notes, ViewMessages.ChordResultsView_notes,
			prefs.getInt(lookupStrings[36]), true, SWT.LEFT, 12, lookupStrings[36]);
		intervalsColumn = addColumn(viewer.getTable(), ViewMessages.ChordResultsView_intervals, ViewMessages.ChordResultsView_intervals,
			prefs.getInt(lookupStrings[46]), true, SWT.LEFT, 13, lookupStrings[46]);
		fretsColumn = addColumn(viewer.getTable(), ViewMessages.ChordResultsView_frets, ViewMessages.ChordResultsView_frets,
			prefs.getInt(lookupStrings[41]), true, SWT.LEFT, 14, lookupStrings[41]);
		
		minStringColumn = addColumn(viewer.getTable(), ViewMessages.ChordResultsView_min_s, ViewMessages.ChordResultsView_minimal_string,
			prefs.getInt(lookupStrings[38]), true, SWT.RIGHT, 15, lookupStrings[38]);
		maxStringColumn = addColumn(viewer.getTable(), ViewMessages.ChordResultsView_max_s, ViewMessages.ChordResultsView_maximal_string,
			prefs.getInt(lookupStrings[54]), true, SWT.RIGHT, 16, lookupStrings[54]);
		stringSpanColumn = addColumn(viewer.getTable(), ViewMessages.ChordResultsView_ssp, ViewMessages.ChordResultsView_string_span, 
			prefs.getInt(lookupStrings[51]), true, SWT.RIGHT, 17, lookupStrings[51]);

		minFretColumn = addColumn(viewer.getTable(), ViewMessages.ChordResultsView_min, ViewMessages.ChordResultsView_minimal_fret,
			prefs.getInt(lookupStrings[44]), true, SWT.RIGHT, 18, lookupStrings[44]);
		maxFretColumn = addColumn(viewer.getTable(), ViewMessages.ChordResultsView_max, ViewMessages.ChordResultsView_maximum_fret,
			prefs.getInt(lookupStrings[48]), true, SWT.RIGHT, 19, lookupStrings[48]);
		fretSpanColumn = addColumn(viewer.getTable(), ViewMessages.ChordResultsView_fsp, ViewMessages.ChordResultsView_fret_span,
			prefs.getInt(lookupStrings[35]), true, SWT.RIGHT, 20, lookupStrings[35]);

		gripWidthColumn = addColumn(viewer.getTable(), ViewMessages.ChordResultsView_gw, ViewMessages.ChordResultsView_grip_width,
			prefs.getInt(lookupStrings[52]), true, SWT.RIGHT, 21, lookupStrings[52]);

		emptyStringsColumn = addColumn(viewer.getTable(), ViewMessages.ChordResultsView_es, ViewMessages.ChordResultsView_number_of_empty_strings,
			prefs.getInt(lookupStrings[34]), true, SWT.CENTER, 22, lookupStrings[34]);
		dampedStringsColumn = addColumn(viewer.getTable(), ViewMessages.ChordResultsView_ds, ViewMessages.ChordResultsView_number_of_damped_strings,
			prefs.getInt(lookupStrings[45]), true, SWT.CENTER, 23, lookupStrings[45]);
		doubledTonesColumn = addColumn(viewer.getTable(), ViewMessages.ChordResultsView_dt, ViewMessages.ChordResultsView_doubled_tones,
			prefs.getInt(lookupStrings[33]), true, SWT.CENTER, 24, lookupStrings[33]);
	}

	/**
	 * Applies the visibility and width preferences to the optional columns.<p/>
	 * 
	 * {@inheritDoc}
	 * 
	 */
	@Override
	protected void applyColumnPreferences() {
		// Each call pairs a boolean visibility key with the width key that createColumns used for
		// the same column.
		IPreferenceStore prefs = Activator.getDefault().getPreferenceStore();
		
		// The boolean keys read here are exactly the first twenty keys that propertyChange watches
		// before it calls this method again.
		setColumnVisible(levelColumn, prefs.getBoolean(lookupStrings[5]), prefs.getInt(lookupStrings[50]));
		setColumnVisible(relativeBassToneColumn, prefs.getBoolean(lookupStrings[10]), prefs.getInt(lookupStrings[39]));
		setColumnVisible(absoluteBassToneColumn, prefs.getBoolean(lookupStrings[47]), prefs.getInt(lookupStrings[42]));
		setColumnVisible(bassIntervalColumn, prefs.getBoolean(lookupStrings[37]), prefs.getInt(lookupStrings[49]));
		setColumnVisible(relativeLeadToneColumn, prefs.getBoolean(lookupStrings[27]), prefs.getInt(lookupStrings[40]));
		setColumnVisible(absoluteLeadToneColumn, prefs.getBoolean(lookupStrings[56]), prefs.getInt(lookupStrings[43]));
		setColumnVisible(leadIntervalColumn, prefs.getBoolean(lookupStrings[55]), prefs.getInt(lookupStrings[53]));
		setColumnVisible(notesColumn, prefs.getBoolean(lookupStrings[18]), prefs.getInt(lookupStrings[36]));
		setColumnVisible(intervalsColumn, prefs.getBoolean(lookupStrings[15]), prefs.getInt(lookupStrings[46]));
		setColumnVisible(fretsColumn, prefs.getBoolean(lookupStrings[21]), prefs.getInt(lookupStrings[41]));
		setColumnVisible(minStringColumn, prefs.getBoolean(lookupStrings[20]), prefs.getInt(lookupStrings[38]));
		setColumnVisible(maxStringColumn, prefs.getBoolean(lookupStrings[14]), prefs.getInt(lookupStrings[54]));
		setColumnVisible(stringSpanColumn, prefs.getBoolean(lookupStrings[6]), prefs.getInt(lookupStrings[51]));
		setColumnVisible(minFretColumn, prefs.getBoolean(lookupStrings[28]), prefs.getInt(lookupStrings[44]));
		setColumnVisible(maxFretColumn, prefs.getBoolean(lookupStrings[7]), prefs.getInt(lookupStrings[48]));
		setColumnVisible(fretSpanColumn, prefs.getBoolean(lookupStrings[16]), prefs.getInt(lookupStrings[35]));
		setColumnVisible(gripWidthColumn, prefs.getBoolean(lookupStrings[25]), prefs.getInt(lookupStrings[52]));
		setColumnVisible(emptyStringsColumn, prefs.getBoolean(lookupStrings[13]), prefs.getInt(lookupStrings[34]));
		setColumnVisible(dampedStringsColumn, prefs.getBoolean(lookupStrings[4]), prefs.getInt(lookupStrings[45]));
		setColumnVisible(doubledTonesColumn, prefs.getBoolean(lookupStrings[29]), prefs.getInt(lookupStrings[33]));
		
		// The without columns are handled last because their visibility also depends on the
		// current results, not only on preferences.
		updateColumnVisibility();
	}
	

	/**
	 * A without column is hidden only when its preference asks for hiding and no current result
	 * has that property.
	 */
	private void updateColumnVisibility() {
		IPreferenceStore prefs = Activator.getDefault().getPreferenceStore();
		
		// True here means the column should be hidden; the flags are cleared below whenever a
		// result needs the column.
		boolean withoutFirst = prefs.getBoolean(lookupStrings[26]);
		boolean withoutThird = prefs.getBoolean(lookupStrings[19]);
		boolean withoutFifth = prefs.getBoolean(lookupStrings[9]);
		
		// With empty input or no hiding requested, the loop is skipped and the flags are applied
		// as read.
		if (!isInputEmpty() 
			&& (withoutFirst || withoutThird || withoutFifth) ) {
			// a "without" column is not hidden if at least one result needs it
			for (Object elem : getResults())
				if ((elem instanceof Griptable)) {
					final Griptable griptable = (Griptable) elem;
					
					if (withoutFirst && griptable.isWithout1st())
						withoutFirst = false;
					if (withoutThird && griptable.isWithout3rd())
						withoutThird = false;
					if (withoutFifth && griptable.isWithout5th())
						withoutFifth = false;
				}
		}
		
		// Visibility is the negated flag: for example, with the third preference true and one grip
		// that lacks its third, withoutThird becomes false and the column stays visible.
		setColumnVisible(this.withoutFirstColumn, !withoutFirst, prefs.getInt(lookupStrings[61]));
		setColumnVisible(this.withoutThirdColumn, !withoutThird, prefs.getInt(lookupStrings[60]));
		setColumnVisible(this.withoutFifthColumn, !withoutFifth, prefs.getInt(lookupStrings[58]));
	}
	
	/**
	 * Rebuilds the grip width header from the short label, a separator piece and the unit, then
	 * passes the unit to the label provider and refreshes every label.
	 */
	private void updateGripWidthText() {
		// Unit is turned into text by string concatenation, so its toString is what appears in the
		// header.
		String text = ViewMessages.ChordResultsView_gw + lookupStrings[0] + unit + "";
		gripWidthColumn.setText(text);
		
		labelProvider.setUnit(unit);
		// Every row is relabelled because each grip width value is formatted in the unit.
		getViewer().refresh(true /* update Labels */);
	}
	
	@Override
	public void onInputChanged(Collection input) {
		// The status message is cleared only when the new input has no elements; other inputs
		// leave it alone.
		super.onInputChanged(input);
		
		if (input.size() == 0) {
			// clear the status line text
			Activator.getDefault().setStatusMessage(Activator.STATUS_KEY, null);
		}
		
		// Run on every input change because the without columns depend on which grips are present.
		updateColumnVisibility();
	}


	/**
	 * Passing null here makes the label provider's setUnit throw IllegalArgumentException after
	 * the field is already assigned.
	 */
	public void setUnit(Unit unit) {
		this.unit = unit;
		
		updateGripWidthText();
	}
	
	@Override
	protected void syncCheckStates() {
		// Sets each table item's check state from its Griptable's selected flag, matching rows to
		// list entries by position.
		super.syncCheckStates();
		
		// Only a List input can be matched by position to table items; any other input leaves the
		// check states to the superclass.
		Object input = getViewer().getInput();
		if (input == null)
			return;
		if (!(input instanceof List))
			return;
		
		List inputList = (List) input;
		// index counts only Griptable entries, so the n-th Griptable in the list sets the check
		// state of row n.
		int index = 0;
		for (final Object object : inputList) {
			if (object instanceof Griptable) {
				Griptable grip = (Griptable) object;
				getViewer().getTable().getItem(index).setChecked(
						grip.isSelected());
				index++;
			}
		}
	}

	// ************************************************
	// **************** INNER CLASSES *****************
	// ************************************************

	private class ChordResultLabelProvider extends LabelProvider implements ITableLabelProvider {
		
		/**
		 * Unit used for column 21; setUnit rejects null, and updateGripWidthText sets it from
		 * createPartControl.
		 */
		private Unit unit;
		
		/**
		 * Preference keys and comparison values for the label text, decoded with the provider's
		 * own key cycle when the class initializes.
		 */
		private static final String[] labelLookupStrings = new String[] {
			decodeLabelString(""), decodeLabelString(""), decodeLabelString(""), decodeLabelString(""), decodeLabelString("")
		};
		
		// the stored strings are XOR-encoded
		private static String decodeLabelString(String s) {
			char[] chars = s.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 126;
					break;
				case 1:
					key = 19;
					break;
				case 2:
					key = 60;
					break;
				case 3:
					key = 83;
					break;
				default:
					key = 1;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}
		
		
		/**
		 * Set the displayed unit for grip width values.
		 * 
		 * @param unit - the unit to display
		 */
		public void setUnit(Unit unit) {
			// Null is rejected so that getFormattedGripDistance is always called with the unit
			// last set.
			if (unit != null)
				this.unit = unit;
			else
				throw new IllegalArgumentException();
		}
		
		/** {@inheritDoc} */
		public Image getColumnImage(Object element, int columnIndex) {
			if (!(element instanceof Griptable)) {
				return null;
			}
			
			// Only column 0 gets an image, checked or unchecked by the grip's selected flag; every
			// other column is text only.
			if (columnIndex != 0)
				return null;
			
			Griptable griptable = (Griptable) element;
			boolean isSelected = griptable.isSelected();
			
			Image img;
			if (isSelected)
				img = checkedImage;
			else
				img = uncheckedImage;
			return img;
		}

		/** {@inheritDoc} */
		public String getColumnText(Object element, int columnIndex) {
			if (!(element instanceof Griptable)) {
				return null;
			}
			
			Griptable grip = (Griptable) element;
			
			// The name-style preference and the fingering preference are read again on every call,
			// so a change shows on the next refresh without caching.
			IPreferenceStore prefs = Activator.getDefault().getPreferenceStore();
			// This preference value is compared with two decoded constants to choose how the
			// fundamental tone is spelled, and it is passed unchanged to the tone and notes
			// getters.
			String preference = prefs.getString(labelLookupStrings[0]);
			boolean showMusicFingeringPreference = prefs.getBoolean(labelLookupStrings[3]);
			
			// chord column
			String chordName = null;
			Chord chord = grip.getChord();
			// Two specific preference values select the aug or dim spelling of the fundamental
			// tone; any other value uses getRelativeName.
			if (preference.equals(labelLookupStrings[4]))
				chordName = chord.getFundamentalTone().getRelativeName_aug();
			else 
				if (preference.equals(labelLookupStrings[2]))
					chordName = chord.getFundamentalTone().getRelativeName_dim();
				else
					chordName = chord.getFundamentalTone().getRelativeName();

			// The chord's name is appended after the tone unless it equals one decoded value, in
			// which case only the tone is shown.
			chordName += (chord.getName().equals(labelLookupStrings[1]) ? "" : chord.getName());

			
			// Cases follow the column indexes passed to addColumn in createColumns; an unknown
			// index returns null.
			switch (columnIndex) {
			case 0: // check boxes
				return "";
				
			case 1:
				return chordName;
				
			case 2: // without 1st
				return (grip.isWithout1st()) ? 
						ViewMessages.ChordResultsView_yes 
						: ViewMessages.ChordResultsView_no;
				
			case 3: // without 3rd
				return (grip.isWithout3rd()) ? 
						ViewMessages.ChordResultsView_yes 
						: ViewMessages.ChordResultsView_no;
				
			case 4: // without 5th
				return (grip.isWithout5th()) ? 
						ViewMessages.ChordResultsView_yes 
						: ViewMessages.ChordResultsView_no;
				
			case 5: // level
				// The fingering level is used directly as an index into romanNumerals, so it must
				// lie within that array.
				return FingeringLevelNames.romanNumerals[
						grip.getFingering(showMusicFingeringPreference).getLevel()];
				
			case 6: // relative bass tone
				return grip.getRelativeBassToneString(preference);
				
			case 7: // absolute bass tone
				return grip.getAbsoluteBassToneString(preference);
				
			case 8: // bass interval
				return grip.getBassIntervalString();
				
			case 9: // relative lead tone
				return grip.getRelativeLeadToneString(preference);
				
			case 10: // absolute lead tone
				return grip.getAbsoluteLeadToneString(preference);
				
			case 11: // lead interval
				return grip.getLeadIntervalString();
				
			case 12: // notes
				return grip.getNotesString(preference);
				
			case 13: // intervals
				return grip.getIntervalString();
				
			case 14: // frets
				return grip.getFretsString();
				
			case 15: // minimum string
				return grip.getMinString() + "";
				
			case 16: // maximum string
				return grip.getMaxString() + "";
				
			case 17: // string span
				return grip.getStringSpan() + "";
				
			case 18: // minimum fret
				return grip.getMinFret() + "";
				
			case 19: // maximum fret
				return grip.getMaxFret() + "";
				
			case 20: // fret span
				return grip.getFretSpan() + "";
				
			case 21: // grip width
				// Grip width is formatted in the unit this provider holds, which setUnit keeps in
				// step with the view.
				return grip.getFormattedGripDistance(unit) + "";
				
			case 22: // number of empty strings
				return grip.getEmptyStringsCount() + "";
				
			case 23: // number of damped strings
				return grip.getDampedStringsCount() + "";
				
			case 24: // has doubled tones
				return grip.hasDoubledTones() ? 
						ViewMessages.ChordResultsView_yes 
						: ViewMessages.ChordResultsView_no;
				
			default:
				return null;
			}
		}
	}

	// ************************************************
	// ******************* ACTIONS ********************
	// ************************************************
	
	
	/** {@inheritDoc} */
	protected void createActions() {
		
		// context menu actions
		playChordAction = new PlayChordResultAction(this);
		// The context menu copy action is kept in a field for fillContextMenu; the toolbar code
		// builds a separate instance.
		copyResultsAction = new CopyResultsToClipboardAction(this);
		preferencesAction = new ChordResultsPreferencesAction();
				
		// Adding the actions first and then registering them with the site makes them reachable
		// from the context menu and by global key binding.
		addAction(playChordAction);
		addAction(copyResultsAction);
		addAction(preferencesAction);
		
		// global actions
		final Activator activator = Activator.getDefault();
		activator.registerAction(getSite(), playChordAction);
		activator.registerAction(getSite(), copyResultsAction);
		activator.registerAction(getSite(), preferencesAction);
	}
	
	
	/** {@inheritDoc} */
	protected void fillContextMenu(IMenuManager manager) {
		// The three group ids must exist in the menu manager, since appendToGroup targets a named
		// group.
		manager.appendToGroup(lookupStrings[31], playChordAction);
		manager.appendToGroup(lookupStrings[32], copyResultsAction);
		manager.appendToGroup(lookupStrings[30], preferencesAction);
	}

	/** {@inheritDoc} */
	protected void createToolbarActions() {
		// The superclass sets up its toolbar actions first, and this view appends its own to named
		// groups afterwards.
		super.createToolbarActions();
		
		final Action checkAllAction = new CheckAllAction();
		final Action uncheckAllAction = new UncheckAllAction();
		// A second copy action, separate from the context menu one, is placed in the view menu.
		final CopyResultsToClipboardAction copyActionSelected = new CopyResultsToClipboardAction(this);
		
		final Activator activator = Activator.getDefault();
		activator.registerAction(getSite(), checkAllAction);
		activator.registerAction(getSite(), uncheckAllAction);
		activator.registerAction(getSite(), copyActionSelected);
		
		IActionBars actionBars = getViewSite().getActionBars();
		
		// Check All and Uncheck All go into the same group as the play action, and the copy action
		// into the same group as in the context menu.
		actionBars.getMenuManager().appendToGroup(lookupStrings[31], checkAllAction);
		actionBars.getMenuManager().appendToGroup(lookupStrings[31], uncheckAllAction);
		actionBars.getMenuManager().appendToGroup(lookupStrings[32], copyActionSelected);
		
		// Only the check actions are put on the toolbar, in group 57.
		actionBars.getToolBarManager().appendToGroup(lookupStrings[57], checkAllAction);
		actionBars.getToolBarManager().appendToGroup(lookupStrings[57], uncheckAllAction);
	}
	
	/** {@inheritDoc} */
	protected String getHelpContextId() {
		return lookupStrings[3];
	}

	
	// ************************************************
	// ************** PREFERENCE EVENTS ***************
	// ************************************************
	
	
	/** {@inheritDoc} */
	@SuppressWarnings("unchecked")
	public void propertyChange(PropertyChangeEvent event) {
		
		// These twenty-three keys are the twenty visibility keys read in applyColumnPreferences
		// plus the three hide flags read in updateColumnVisibility.
		if (event.getProperty().equals(lookupStrings[5])
			||
			event.getProperty().equals(lookupStrings[10])
			||
			event.getProperty().equals(lookupStrings[47])
			||
			event.getProperty().equals(lookupStrings[37])
			||
			event.getProperty().equals(lookupStrings[27])
			||
			event.getProperty().equals(lookupStrings[56])
			||
			event.getProperty().equals(lookupStrings[55])
			||
			event.getProperty().equals(lookupStrings[18])
			||
			event.getProperty().equals(lookupStrings[15])
			||
			event.getProperty().equals(lookupStrings[21])
			||
			event.getProperty().equals(lookupStrings[20])
			||
			event.getProperty().equals(lookupStrings[14])
			||
			event.getProperty().equals(lookupStrings[6])
			||
			event.getProperty().equals(lookupStrings[28])
			||
			event.getProperty().equals(lookupStrings[7])
			||
			event.getProperty().equals(lookupStrings[16])
			||
			event.getProperty().equals(lookupStrings[25])
			||
			event.getProperty().equals(lookupStrings[13])
			||
			event.getProperty().equals(lookupStrings[4])
			||
			event.getProperty().equals(lookupStrings[29])
			||
			event.getProperty().equals(lookupStrings[26])
			||
			event.getProperty().equals(lookupStrings[19])
			||
			event.getProperty().equals(lookupStrings[9])
		   ){
			// A single re-apply covers all of them, since applyColumnPreferences also calls
			// updateColumnVisibility.
			applyColumnPreferences();
		}
		
		// These three keys need only a label refresh, since getColumnText reads its preferences on
		// every call.
		if (event.getProperty().equals(lookupStrings[22])) {
		  	getViewer().refresh(true /* update Labels */);
		}
		else 
			if (event.getProperty().equals(lookupStrings[23])) {
				getViewer().refresh(true /* update Labels */);
			}
			else
				if (event.getProperty().equals(lookupStrings[12])) {
					getViewer().refresh(true /* update Labels */);
				}
		
		// Max-count trimming, fingering updates and the row-limit reload are skipped when there
		// are no results.
		if (getResults().isEmpty()) 
			return;
		
		IPreferenceStore prefs = Activator.getDefault().getPreferenceStore();
		
		// Read before the key checks, so the current fingering value is ready if this event turns
		// out to be a fingering change.
		boolean selectedFingering = prefs.getBoolean(lookupStrings[17]);
		if (event.getProperty().equals(lookupStrings[24])) {
			// check for max count				
			int max = prefs.getInt(lookupStrings[24]);
			// Results above the limit are trimmed: with 120 results and a limit of 100, the first
			// 100 are passed to onInputChanged.
			if (getResults().size() > max) {
				onInputChanged(getResults().subList(0, max));
			}
		}
		// A fingering change first tells the user about it unless they have opted out, then
		// recomputes every grip's fingering.
		if (event.getProperty().equals(lookupStrings[17])) {
			// the fingering has changed
			boolean neverShow = prefs.getBoolean(lookupStrings[11]);
			
			// The information dialog is shown only while the never-show preference is false.
			if (!neverShow) {
				MessageDialogWithToggle dlg = MessageDialogWithToggle.openInformation(
						getSite().getShell(), ViewMessages.ChordResultsView_information_title, 
						ViewMessages.ChordResultsView_1
						+ ViewMessages.ChordResultsView_2
						+ ViewMessages.ChordResultsView_3
						+ ViewMessages.ChordResultsView_4, 
						ViewMessages.ChordResultsView_information_prompt, 
						neverShow, null, null);
				
				int ret = dlg.getReturnCode(); 
				// The toggle is stored only when the dialog returns OK; any other return code
				// leaves the preference unchanged.
				if (ret == MessageDialog.OK) {
					// store the new preference
					neverShow = dlg.getToggleState(); 
					prefs.setValue(lookupStrings[11], neverShow);
				}
			}
			
			// Every grip recomputes its fingering, so level labels change on the next refresh.
			for (Object elem : getResults())
				if ((elem instanceof Griptable))
					((Griptable) elem).updateFingering(selectedFingering);
			
			// set selection, so that text cursor gets redrawn
			getViewer().setSelection(getViewer().getSelection());

			// update checked states
			syncCheckStates();
		}
		// A row-limit change reloads the current results through onInputChanged.
		if (event.getProperty().equals(lookupStrings[8])) {
			onInputChanged(getResults());
		}
	}
	
	
	/**
	 * Returns all the currently selected grips (selected means
	 * the ones with a check-mark)
	 * 
	 * @return list of selected grips
	 */
	public List getSelectedGriptables() {
		// Builds a new list each call, keeping the order of getResults and including only
		// Griptables whose selected flag is set.
		List selectedGrips = new ArrayList();
		for (Object elem : getResults())
			if ((elem instanceof Griptable)) {
				Griptable grip = (Griptable) elem;
				
				if (grip.isSelected())
					selectedGrips.add(grip);
			}
		
		return selectedGrips;
	}
	
	/**
	 * Removes the check-marks of all grips.
	 */
	public void clearSelectedGriptables() {
		// Clears the model flags first, then pushes them to the table items with syncCheckStates.
		for (final Object object : getResults()) {
			if (object instanceof Griptable) {
				((Griptable) object).setSelected(false);
			}
		}

		// Without this call the table checkboxes would keep showing the old state.
		syncCheckStates();
	}
	
	
	/** {@inheritDoc} */
	@Override
	public void clear() {
		// The superclass clears first, then the status line text is removed, as onInputChanged
		// does for empty input.
		super.clear();
		// clear the status line text
		Activator.getDefault().setStatusMessage(Activator.STATUS_KEY, null);
	}
	
	public Unit getUnit() {
		return unit;
	}



	/**
	 * Toolbar and menu action that sets every Griptable in the results as selected and then syncs
	 * the table checkboxes.
	 */
	private class CheckAllAction extends Action {
		
		private static final String imageKey = decodeCheckAllString("");
		private static final String actionDefinitionId = decodeCheckAllString("");
		
		// the stored strings are XOR-encoded
		private static String decodeCheckAllString(String s) {
			char[] chars = s.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 67;
					break;
				case 1:
					key = 35;
					break;
				case 2:
					key = 75;
					break;
				case 3:
					key = 74;
					break;
				default:
					key = 94;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}
		
		
		/**
		 * The definition id lets registerAction bind the action to a command, and the decoded
		 * image key picks its icon.
		 */
		public CheckAllAction() {
			setActionDefinitionId(actionDefinitionId);
			
			setText(ViewMessages.ChordResultsView_check_all);
			setToolTipText(ViewMessages.ChordResultsView_check_all);
			
			setImageDescriptor(Activator.getImageDescriptor(imageKey));
		}
		
		/** {@inheritDoc} */
		@Override
		public void run() {
			// Non-Griptable entries are skipped, so only grip rows become checked.
			for (final Object object : getResults()) {
				if (object instanceof Griptable) {
					((Griptable) object).setSelected(true);
				}
			}

			syncCheckStates();
		}
	}

	/**
	 * Toolbar and menu action that delegates to clearSelectedGriptables, so unchecking follows the
	 * same model-then-widget order.
	 */
	private class UncheckAllAction extends Action {
		
		private static final String imageKey = decodeUncheckAllString("");
		private static final String actionDefinitionId = decodeUncheckAllString("");
		
		// the stored strings are XOR-encoded
		private static String decodeUncheckAllString(String s) {
			char[] chars = s.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 115;
					break;
				case 1:
					key = 82;
					break;
				case 2:
					key = 109;
					break;
				case 3:
					key = 64;
					break;
				default:
					key = 101;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}
		
		public UncheckAllAction() {
			setActionDefinitionId(actionDefinitionId);
			
			setText(ViewMessages.ChordResultsView_uncheck_all);
			setToolTipText(ViewMessages.ChordResultsView_uncheck_all);
			
			setImageDescriptor(Activator.getImageDescriptor(imageKey));
		}
		
		/** {@inheritDoc} */
		@Override
		public void run() {
			clearSelectedGriptables();
		}
	}


	/**
	 * Returns the decoded view id set in the static initializer.
	 */
	@Override
	protected String getViewId() {
		return viewId;
	}
}
