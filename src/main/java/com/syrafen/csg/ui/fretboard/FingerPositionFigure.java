package com.syrafen.csg.ui.fretboard;

import com.syrafen.csg.core.model.Note;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.fretboard2.FretboardMath;
import com.syrafen.csg.ui.fretboard2.StringFret;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;

public class FingerPositionFigure extends Figure {

	public FingerPositionFigure(StringFret item, int semitoneShift,
			boolean emphasize) {
		this.item = item;
		useLocalCoordinates();
		XYLayout layoutManager = new XYLayout();
		setLayoutManager(layoutManager);
		int fretShift = 0;
		int fret = item.getFret();
		// Below fret 9, one line is drawn for every second fret from this fret up to 9, and
		// fretShift ends at the last line's y; odd frets then move up a further 30. Example: fret
		// 5 draws lines at 0, 60 and 120, giving fretShift 180 - 60 - 30 = 90.
		if (fret < 9) {
			for (int i = fret; i < 10; i += 2) {
				RectangleFigure line = createLine();
				add(line);
				Rectangle bounds = new Rectangle(0, fretShift, 130, 1);
				line.setBounds(bounds);
				layoutManager.setConstraint(line, bounds);
				fretShift += 60;
			}
			fretShift -= 60;
			if (fret % 2 == 1)
				fretShift -= 30;
		}
		if (fret == 9) {
			RectangleFigure line = createLine();
			add(line);
			Rectangle bounds = new Rectangle(0, 30, 130, 1);
			line.setBounds(bounds);
			layoutManager.setConstraint(line, bounds);
		}

		ImageFigure imageFigure = new ImageFigure();
		imageFigure.setImage(emphasize ? highlightImage : plainImage);
		add(imageFigure);
		Rectangle bounds = new Rectangle(15, fretShift, 100, 60);
		imageFigure.setBounds(bounds);
		layoutManager.setConstraint(imageFigure, bounds);
		// This is where trailing lines start: 30 below the image top for odd frets and 60 for even
		// ones, so fret 5 gives 120.
		int lineY = fretShift + (fret % 2 == 1 ? 30 : 60);

		Note note = FretboardMath.toNote(FretboardMath.advance(item,
				semitoneShift));
		Label label = new Label();
		label.setBackgroundColor(FretColors.tooltipBackground);
		label.setText(item.getFinger() == 1 ? " " + note.getAbsoluteName_aug()
				+ " " : " " + note.getAbsoluteName_dim() + " ");
		imageFigure.setToolTip(label);

		// Above fret 20, one line is added for every second fret down to 21, inserted at child
		// index 0 so it sits beneath the image. Fret 24 has fretShift 0 and gets lines at y 60 and
		// 120.
		if (fret > 20) {
			for (int i = fret; i > 20; i -= 2) {
				RectangleFigure line = createLine();
				add(line, 0);
				bounds = new Rectangle(0, lineY, 130, 1);
				line.setBounds(bounds);
				layoutManager.setConstraint(line, bounds);
				lineY += 60;
			}

		}
	}

	private RectangleFigure createLine() {
		RectangleFigure rectangleFigure = new RectangleFigure();
		rectangleFigure.setForegroundColor(getForegroundColor());
		rectangleFigure.setBackgroundColor(getBackgroundColor());
		rectangleFigure.setLineStyle(Graphics.LINE_SOLID);
		rectangleFigure.setFill(true);
		return rectangleFigure;
	}

	public StringFret getItem() {
		return item;
	}

	// Image paths are kept masked and unmasked when the class is loaded.
	private static String unmask(String text) {
		// Each character is XORed with a key picked by its position modulo 5, and the result is
		// interned.
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 56;
				break;
			case 1:
				key = 58;
				break;
			case 2:
				key = 1;
				break;
			case 3:
				key = 108;
				break;
			default:
				key = 113;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private StringFret item;
	private static final Image plainImage;
	private static final Image highlightImage;

	static {
		Activator activator = Activator.getDefault();
		plainImage = activator.getImage(unmask(""));
		highlightImage = activator.getImage(unmask(""));
	}

}
