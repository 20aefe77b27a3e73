/*
 * A draw2d rectangle that shows either a note name or an interval name for one fingerboard
 * position, depending on its BarKind. The constructor sizes a main label from the
 * FingerboardStyle, and for VERTICAL style only it adds an upper and a lower half-height label so
 * a name can be split over two lines. update() works out the name from the current instrument and
 * a chord, picks which labels show, refits the main font, then calls updateStyle(). updateStyle()
 * reads preferences to set visibility, border, colors and alignment, and touches the split labels
 * only in VERTICAL style, where the constructor has created them.
 */
package com.syrafen.csg.ui.fretboard;

import com.syrafen.csg.core.model.Chord;
import com.syrafen.csg.core.model.FingerboardPosition;
import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.IntervalContainer;
import com.syrafen.csg.core.model.Note;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.core.util.NamesUtil;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.support.FontCache;
import com.syrafen.csg.ui.support.enums.BackgroundColor;
import com.syrafen.csg.ui.support.enums.FingerboardStyle;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.graphics.Color;

/**

A rectangle figure that shows the name of a note or an interval
 */
public class BarFigure extends RectangleFigure {

	/**
	 * Chooses note or interval sizing, naming and background color; fixed for the figure's
	 * lifetime.
	 */
	private BarKind barKind;
	private FingerboardStyle orientation;
	private Label mainLabel;
	private Label upperLabel;
	private Label lowerLabel;

	/** Strings decoded once when the class is loaded. */
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

	/**
	 * Each character is XORed with one of five key values picked by its index modulo 5, so index 5
	 * reuses the key of index 0; the result is interned.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 87;
				break;
			case 1:
				key = 126;
				break;
			case 2:
				key = 118;
				break;
			case 3:
				key = 111;
				break;
			default:
				key = 60;
				break;
			}
			// XOR undoes itself, so running decode twice on a string gives back the input.
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public BarFigure(BarKind barKind, FingerboardStyle orientation, boolean mini) {
		this.barKind = barKind;
		this.orientation = orientation;
		// Local coordinates make child bounds relative to this figure, so the label rectangles at
		// (0,0) follow the figure wherever it is placed.
		useLocalCoordinates();
		XYLayout layout = new XYLayout();
		this.setLayoutManager(layout);
		this.setOutline(false);
		this.setFill(true);
		mainLabel = new Label();
		this.add(mainLabel);

		final int width =
			(barKind == BarKind.NOTE) ? orientation.getNotesBarWidth(mini) : orientation.getIntervalsBarWidth(mini);

		final int height =
			(barKind == BarKind.NOTE) ? orientation.getNotesBarHeight(mini) : orientation
				.getIntervalsBarHeight(mini);

		// The main label covers the whole bar; setting both the bounds and the XYLayout constraint
		// keeps it placed before and after a layout pass.
		Rectangle rect = new Rectangle(0, 0, width, height);
		mainLabel.setBounds(rect);
		layout.setConstraint(mainLabel, rect);

		// Each half gets height / 2, e.g. height 20 gives upper at y 0 and lower at y 10, both 10
		// high; an odd height 21 leaves one unused pixel row.
		if (orientation == FingerboardStyle.VERTICAL) {
			upperLabel = new Label();
			this.add(upperLabel);
			rect = new Rectangle(0, 0, width, height / 2);
			upperLabel.setBounds(rect);
			// The font is fitted to the sample text STRINGS[2] inside a 6-pixel margin of the full
			// bar size.
			upperLabel.setFont(FontCache.getFont(null, upperLabel, STRINGS[2], width - 6, height - 6, 1));
			layout.setConstraint(upperLabel, rect);

			lowerLabel = new Label();
			this.add(lowerLabel);
			rect = new Rectangle(0, height / 2, width, height / 2);
			lowerLabel.setBounds(rect);
			lowerLabel.setFont(FontCache.getFont(null, upperLabel, STRINGS[2], width - 6, height - 6, 1));
			layout.setConstraint(lowerLabel, rect);
		}
		updateStyle();
	}

	/**

	Sets the properties
	@param position the fingerboard position to show
	@param chord the chord used to name intervals
	@param mini true: we want it to shrink
	 */
	public void update(FingerboardPosition position, Chord chord, boolean mini) {

		// With no position or no current instrument the name stays empty, leaving the labels
		// blank.
		String name = "";
		if ((position != null) && (getInstrument() != null)) {

			if (barKind == BarKind.NOTE) {
				name = getNoteName(position, false);
				// Note bars get a tooltip with the absolute name, padded by a space on each side;
				// interval bars have none.
				Label toolTip = new Label();
				toolTip.setBackgroundColor(FretColors.TOOLTIP_BACKGROUND);
				toolTip.setText(" " + getNoteName(position, true) + " ");
				this.setToolTip(toolTip);
			} else {
				// The chord must be non-null for interval bars, since getIntervalName dereferences
				// it.
				name = getIntervalName(position, chord);
				this.setToolTip(null);
			}
		}

		if (orientation == FingerboardStyle.HORIZONTAL) {
			mainLabel.setText(name);
		} else {

			// A name is split only when its two parts differ; e.g. interval "#11" gives upper "#"
			// and lower "11", while interval names of two characters or fewer return whole from
			// both helpers and stay on the main label.
			String first = getFirstPart(name);
			String second = getSecondPart(name);

			if (first.equals(second)) {
				mainLabel.setText(name);
				mainLabel.setVisible(true);
				upperLabel.setVisible(false);
				lowerLabel.setVisible(false);
			} else {
				upperLabel.setText(first);
				lowerLabel.setText(second);
				mainLabel.setVisible(false);
				upperLabel.setVisible(true);
				lowerLabel.setVisible(true);
			}
		}

		int width =
			(barKind == BarKind.NOTE) ? orientation.getNotesBarWidth(mini) : orientation.getIntervalsBarWidth(mini);
		int height =
			(barKind == BarKind.NOTE) ? orientation.getNotesBarHeight(mini) : orientation
				.getIntervalsBarHeight(mini);
		// With width 40 and height 20 in HORIZONTAL style, the font must fit 30 by 10 pixels;
		// VERTICAL uses a margin of 6.
		int offset = (orientation == FingerboardStyle.HORIZONTAL) ? 10 : 6;
		mainLabel.setFont(FontCache.getFont(null, mainLabel, null, width - offset, height - offset, 1));

		updateStyle();
	}

	/**
	 * The absolute name ignores the preference; otherwise the setting is matched against
	 * STRINGS[3] and STRINGS[5], and any other value selects the dim spelling.
	 */
	private String getNoteName(FingerboardPosition position, boolean absolute) {
		IPreferenceStore preferences = Activator.getDefault().getPreferenceStore();
		String setting = preferences.getString(STRINGS[4]);
		Note note = getInstrument().getNote(position);

		if (absolute) {
			return note.getAbsoluteName();
		} else if (setting.equals(STRINGS[3])) {
			return note.getRelativeName();
		} else if (setting.equals(STRINGS[5])) {
			return note.getRelativeName_aug();
		} else {
			return note.getRelativeName_dim();
		}
	}

	private String getIntervalName(FingerboardPosition position, IntervalContainer chord) {
		Note thisNote = getInstrument().getNote(position);
		// The interval runs from the chord's fundamental tone up to this note, and the chord then
		// supplies its name.
		return chord.getIntervalName(chord.getFundamentalTone().calcInterval(thisNote));
	}

	public void updateStyle() {

		boolean showText = Activator.getDefault().getPreferenceStore().getBoolean(STRINGS[1]);

		// Text is hidden only when the show-text preference is off and the main label is empty.
		boolean hideText = !showText && mainLabel.getText().equals("");

		mainLabel.setVisible(!hideText);
		if (orientation == FingerboardStyle.VERTICAL) {
			upperLabel.setVisible(!hideText);
			lowerLabel.setVisible(!hideText);
		}

		// valueOf throws IllegalArgumentException if the stored string matches no BackgroundColor
		// constant.
		BackgroundColor mode =
			BackgroundColor.valueOf(Activator.getDefault().getPreferenceStore().getString(STRINGS[0]));

		// Show-text off gives white on black text; BLACK mode gives black with white text; COLORED
		// uses the bar kind's color with black text; any other mode is white.
		Color background = (!showText) ? ColorConstants.white : //
		(mode == BackgroundColor.BLACK) ? ColorConstants.black//
		: (mode == BackgroundColor.COLORED) ? barKind.getColor() : //
		ColorConstants.white;

		Color foreground =
			(!showText) ? ColorConstants.black : (mode == BackgroundColor.BLACK) ? ColorConstants.white
				: ColorConstants.black;

		// A border is drawn only while text is shown.
		this.setBorder((showText) ? new LineBorder() : null);
		this.setForegroundColor(foreground);
		this.setBackgroundColor(background);

		mainLabel.setForegroundColor(foreground);
		if (orientation == FingerboardStyle.VERTICAL) {
			upperLabel.setForegroundColor(foreground);
			lowerLabel.setForegroundColor(foreground);
		}

		// Shown text is centred and the method returns early; the alignment below applies only
		// when text display is off.
		if (showText) {
			mainLabel.setLabelAlignment(PositionConstants.CENTER);
			if (orientation == FingerboardStyle.VERTICAL) {
				upperLabel.setLabelAlignment(PositionConstants.CENTER);
				lowerLabel.setLabelAlignment(PositionConstants.CENTER);
			}
			return;
		}

		// HORIZONTAL bars align to the right or left per the activator setting, VERTICAL bars put
		// their text at the top.
		boolean alignRight = Activator.getDefault().isTextRightAligned();

		if (orientation == FingerboardStyle.HORIZONTAL) {
			mainLabel.setLabelAlignment((alignRight) ? PositionConstants.RIGHT : PositionConstants.LEFT);
		} else {
			mainLabel.setTextAlignment(PositionConstants.TOP);
			upperLabel.setTextAlignment(PositionConstants.TOP);
			lowerLabel.setTextAlignment(PositionConstants.TOP);
		}
	}

	/**
	 * Looked up on every call, so a change of current instrument shows on the next update.
	 */
	private Instrument getInstrument() {
		return InstrumentList.getInstance().getCurrentInstrument();
	}

	/** For intervals: the leading '#' and 'b' characters of the name */
	private String getFirstPart(String name) {
		// Note names are split by NamesUtil; for intervals "bb7" gives "bb", stopping at the first
		// character that is not '#' or 'b'.
		if (barKind == BarKind.NOTE) {
			return NamesUtil.getFirstPart(name);
		} else if ((name.length() > 2)) {
			StringBuffer first = new StringBuffer();

			int i = 0;
			// The length check ends the loop when a name is made only of '#' and 'b'.
			while ((i < name.length()) && ((name.charAt(i) == '#') || (name.charAt(i) == 'b'))) {
				first.append(name.charAt(i));
				i++;
			}
			return first.toString();
		} else {
			return name;
		}
	}

	/** For intervals: the name without any '#' and 'b' characters */
	private String getSecondPart(String name) {
		// Removes every '#' and 'b' anywhere in the name, not only leading ones, so "bb7" gives
		// "7".
		if (barKind == BarKind.NOTE) {
			return NamesUtil.getSecondPart(name);
		} else if ((name.length() > 2)) {
			StringBuffer second = new StringBuffer();

			int i = 0;
			// The do-while runs at least once, which the length > 2 check above allows.
			do {
				if ((name.charAt(i) != '#') && (name.charAt(i) != 'b')) {
					second.append(name.charAt(i));
				}
				i++;
			} while (i < name.length());
			return second.toString();
		} else {
			return name;
		}
	}

}
