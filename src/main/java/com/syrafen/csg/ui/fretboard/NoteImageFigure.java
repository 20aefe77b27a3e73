/*
 * Shows one of four shared images for a string/fret item in a 60x190 area, with a tooltip naming
 * the note reached after shifting the item by the given semitones. The finger value and the sharp
 * flag together pick the image. The images are loaded once in the static initializer from the
 * plugin Activator.
 */
package com.syrafen.csg.ui.fretboard;

import com.syrafen.csg.core.model.Note;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.fretboard2.FretboardMath;
import com.syrafen.csg.ui.fretboard2.StringFret;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;

public class NoteImageFigure extends Figure {

	public NoteImageFigure(StringFret item, int semitonesShift, boolean sharp) {
		this.item = item;
		useLocalCoordinates();
		XYLayout layoutManager = new XYLayout();
		setLayoutManager(layoutManager);
		ImageFigure imageFigure = new ImageFigure();
		// Finger -1 selects the alternate images and finger 1 the base ones. Any other finger
		// value leaves the ImageFigure without an image, though the tooltip is still set.
		if (item.getFinger() == -1)
			imageFigure.setImage(sharp ? sharpAltImage : altImage);
		if (item.getFinger() == 1)
			imageFigure.setImage(sharp ? sharpImage : baseImage);
		add(imageFigure);
		Rectangle bounds = new Rectangle(0, 0, 60, 190);
		imageFigure.setBounds(bounds);
		layoutManager.setConstraint(imageFigure, bounds);
		Note note = FretboardMath.toNote(FretboardMath.advance(item,
				semitonesShift));
		Label label = new Label();
		label.setBackgroundColor(FretColors.tooltipBackground);
		// Finger 1 uses the augmented absolute name and every other finger the diminished one,
		// with a space added on each side.
		label.setText(item.getFinger() == 1 ? " " + note.getAbsoluteName_aug()
				+ " " : " " + note.getAbsoluteName_dim() + " ");
		imageFigure.setToolTip(label);
	}

	public StringFret getItem() {
		return item;
	}

	// Image paths are kept masked and unmasked when the class is loaded.
	private static String unmask(String text) {
		// XORs each character with a key that cycles every five positions, then interns the
		// result.
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 92;
				break;
			case 1:
				key = 117;
				break;
			case 2:
				key = 94;
				break;
			case 3:
				key = 70;
				break;
			default:
				key = 107;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private StringFret item;
	private static final Image baseImage;
	private static final Image altImage;
	private static final Image sharpImage;
	private static final Image sharpAltImage;

	static {
		Activator activator = Activator.getDefault();
		baseImage = activator.getImage(unmask(""));
		altImage = activator.getImage(unmask(""));
		sharpImage = activator.getImage(unmask(""));
		sharpAltImage = activator.getImage(unmask(""));
	}

}
