/*
 * Renders a note name in a 26-pixel rounded badge whose look is read from the plugin preference
 * store each time a name is set. Two preference keys are resolved once in the static initializer.
 * The first names a BackgroundColor constant and the second switches filled styling on. applyStyle
 * reads both and sets fill, outline and colors before setNoteName changes the text.
 */
package com.syrafen.csg.ui.fretboard;

import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.support.FontCache;
import com.syrafen.csg.ui.support.enums.BackgroundColor;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;

public class StyledNoteFigure extends BoundsRoundedRectangle {

	private Label label;

	public StyledNoteFigure() {
		useLocalCoordinates();
		XYLayout layoutManager = new XYLayout();
		setLayoutManager(layoutManager);

		setCornerDimensions(new Dimension(26, 26));

		label = new Label();
		label.setFont(FontCache.getFont(null, label, "", -1, 18, SWT.BOLD));
		label.setTextPlacement(PositionConstants.CENTER);
		label.setTextAlignment(PositionConstants.CENTER);
		label.setLabelAlignment(PositionConstants.MIDDLE | PositionConstants.CENTER);
		add(label);

		Rectangle labelBounds = new Rectangle(0, 0, 26, 26);
		label.setBounds(labelBounds);
		layoutManager.setConstraint(label, labelBounds);
	}

	public void setNoteName(String noteName) {
		// A null name throws NullPointerException here, before any text is set.
		applyStyle(noteName);
		label.setText(noteName);
	}

	public void applyStyle(String noteName) {
		IPreferenceStore prefs = Activator.getDefault().getPreferenceStore();
		// Enum valueOf throws IllegalArgumentException if the stored string is not the name of a
		// BackgroundColor constant.
		BackgroundColor color = BackgroundColor.valueOf(prefs
				.getString(prefKeys[0]));
		// Reverse styling, with no fill, no outline and a white foreground, is used for an empty
		// name or when the second preference is false.
		boolean reverse = noteName.equals("") || !prefs.
				getBoolean(prefKeys[1]);
		setFill(!reverse);
		setOutline(!reverse);
		setForegroundColor(reverse ? ColorConstants.white :
			ColorConstants.black);
		// The background is chosen even in reverse mode, where no fill is drawn.
		setBackgroundColor(color == BackgroundColor.BLACK ? ColorConstants.
				black : (color == BackgroundColor.WHITE ? ColorConstants.white
						: FretColors.defaultNoteBackground));
		// The label is white only on a filled black badge; every other case uses black text.
		label.setForegroundColor(!reverse && color == BackgroundColor.
				BLACK ? ColorConstants.white : ColorConstants.black);
	}

	// Preference keys are kept masked and unmasked when the class is loaded.
	private static String unmask(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 19;
				break;
			case 1:
				key = 96;
				break;
			case 2:
				key = 120;
				break;
			case 3:
				key = 105;
				break;
			default:
				key = 108;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static final String[] prefKeys;

	static {
		String[] a = new String[2];
		a[0] = unmask("");
		a[1] = unmask("");
		prefKeys = a;
	}

}
