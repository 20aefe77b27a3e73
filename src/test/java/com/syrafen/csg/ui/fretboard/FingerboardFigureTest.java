/*
 * Paints draw2d figures of an open C grip into SWT images and checks both the figure children and
 * the pixels they leave. Before each test an Activator subclass is made that answers with an
 * in-memory preference store, and the standard guitar becomes the current instrument. paint lays
 * out and draws figures into a fresh image, and hasDarkPixels looks for dark pixels in a rectangle
 * of it. The editing test works the ConfigurableModel through the labels that an enabled box
 * creates.
 */
package com.syrafen.csg.ui.fretboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syrafen.csg.core.model.Chord;
import com.syrafen.csg.core.model.Factory;
import com.syrafen.csg.core.model.FingerboardPosition;
import com.syrafen.csg.core.model.Griptable;
import com.syrafen.csg.core.model.Guitars;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.fretboard2.ConfigurableModel;
import com.syrafen.csg.ui.fretboard2.FretRows;
import com.syrafen.csg.ui.support.FontCache;

import java.util.Iterator;
import java.util.Map;

import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;
import org.junit.Before;
import org.junit.Test;

/** Paints into SWT images: needs an X display (e.g. Xvfb). */
public class FingerboardFigureTest {

	private final Factory f = Factory.getInstance();
	/**
	 * In-memory store that the figures read their settings from through the Activator below.
	 */
	private final PreferenceStore store = new PreferenceStore();
	private Griptable c;

	@Before
	public void guitarWithACGrip() {
		// Only constructed, never kept; its constructor's side effects let the figures find this
		// store.
		new Activator() {
			public IPreferenceStore getPreferenceStore() {
				return store;
			}
		};
		Guitars.standardTuned();
		Chord major = new Chord();
		for (int halfsteps : new int[] { 0, 4, 7 })
			major.addInterval(f.getInterval(halfsteps), "");
		c = new Griptable(major);
		// Indexed from the high E: E open, B fret 1, G open, D fret 2, A fret 3, low E damped,
		// i.e. x-3-2-0-1-0.
		int[] frets = { 0, 1, 0, 2, 3, -1 };
		for (int s = 0; s < 6; s++)
			c.setValue((byte) frets[s], s);
	}

	@Test
	public void boxDiagramAndTabStringsArePainted() {
		ConfigurableModel model = new ConfigurableModel(c);
		FretGridFigure grid = new FretGridFigure(model, true, true, false, false);
		FingerboardFigure box = new FingerboardFigure(model, false, true, true, false, false);
		int dots = 0;
		int bars = 0;
		Image image = paint(new IFigure[] { grid, box }, 400, 250);
		for (Iterator i = box.getChildren().iterator(); i.hasNext();) {
			IFigure child = (IFigure) i.next();
			if (child instanceof StyledNoteFigure) {
				dots++;
				// Each note dot must leave at least one dark pixel inside its bounds.
				assertTrue(hasDarkPixels(image, child.getBounds()));
			}
			bars += child instanceof BarFigure ? 1 : 0;
		}
		image.dispose();
		// Three dots, one per fretted position (frets 1, 2 and 3); open and damped strings get
		// none.
		assertEquals(3, dots);
		assertEquals(12, bars);

		StringsFigure strings = new StringsFigure(new FretRows(c));
		image = paint(new IFigure[] { strings }, 300, 210);
		// Row 33 + 5 * 30 = 183 is drawn and row 184 is not, so the last string line is one pixel
		// high.
		assertTrue(hasDarkPixels(image, new Rectangle(30, 33 + 5 * 30, 240, 1)));
		assertFalse(hasDarkPixels(image, new Rectangle(30, 34 + 5 * 30, 240, 1)));
		image.dispose();
	}

	@Test
	public void editedBoxHasACellPerPositionAndAnEditableFretNumber() {
		ConfigurableModel model = new ConfigurableModel(c);
		model.setEnabled(true);
		FingerboardFigure box = new FingerboardFigure(model, false, false, false, false, false);
		int cells = 0;
		FingerboardPosition clicked = null;
		Label fretNumber = null;
		for (Iterator i = box.getChildren().iterator(); i.hasNext();) {
			Object child = i.next();
			if (child instanceof Label && box.getPosition((Label) child) != null) {
				cells++;
				if (box.getPosition((Label) child).equals(new FingerboardPosition(5, 3)))
					clicked = box.getPosition((Label) child);
			} else if (child instanceof Label && box.isEditableLabel((Label) child))
				fretNumber = (Label) child;
		}
		// In edit mode the box has one cell per string and fret: 6 strings times 5 frets.
		assertEquals(6 * 5, cells);
		// selectPosition takes the fret and a string number counted from 1.
		model.selectPosition(clicked.getFret(), clicked.getString() + 1);
		assertTrue(model.getPositions().contains(new FingerboardPosition(5, 3)));
		assertTrue(model.canFindChords());
		model.selectPosition(3, 4);
		assertFalse(model.canFindChords());
		// The start fret ends at 3, so the editable label read 1 before 2 was added.
		model.setStartFret(Integer.parseInt(fretNumber.getText()) + 2);
		assertEquals(3, model.getStartFret());
	}

	@Test
	public void aFontForAGivenTextFitsThatText() {
		// The first call puts a font for a short text into the cache; the wider text must still
		// get a font that fits 40 pixels.
		FontCache.getFont(null, new Label(), "8", 40, -1, SWT.ITALIC);
		assertTrue(FigureUtilities.getStringExtents("8888",
				FontCache.getFont(null, new Label(), "8888", 40, -1, SWT.ITALIC)).width <= 40);
	}

	@Test
	public void extraColumnCellsNameTheOpenString() {
		store.setValue("", true); // the extra open string column (one hidden key)
		// The column past the twelfth fret must name the same open string as fret 0.
		Map cells = FretboardPositions.getSecondaryCells(new FretboardPositions());
		for (int s = 0; s < 6; s++)
			assertEquals(((Label) ((IFigure) cells.get(new FingerboardPosition(s, 0))).getToolTip()).getText(),
					((Label) ((IFigure) cells.get(new FingerboardPosition(s, 13))).getToolTip()).getText());
	}

	/**
	 * Each layer is sized to the whole image and validated so its layout runs before painting;
	 * layers draw in order onto one GC, later ones over earlier ones, and the caller disposes the
	 * image.
	 */
	private Image paint(IFigure[] layers, int width, int height) {
		Image image = new Image(Display.getDefault(), width, height);
		GC gc = new GC(image);
		SWTGraphics graphics = new SWTGraphics(gc);
		for (int i = 0; i < layers.length; i++) {
			layers[i].setBounds(new Rectangle(0, 0, width, height));
			layers[i].validate();
			layers[i].paint(graphics);
		}
		graphics.dispose();
		gc.dispose();
		return image;
	}

	/**
	 * Scans every pixel with right and bottom exclusive; a red part below 100 counts as dark.
	 */
	private boolean hasDarkPixels(Image image, Rectangle r) {
		ImageData data = image.getImageData();
		for (int x = r.x; x < r.right(); x++)
			for (int y = r.y; y < r.bottom(); y++)
				if (data.palette.getRGB(data.getPixel(x, y)).red < 100)
					return true;
		return false;
	}
}
