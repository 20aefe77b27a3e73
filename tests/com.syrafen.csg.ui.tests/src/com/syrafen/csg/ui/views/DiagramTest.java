package com.syrafen.csg.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.syrafen.csg.core.model.Griptable;
import com.syrafen.csg.core.model.Scale;
import com.syrafen.csg.core.model.sets.ScaleList;
import com.syrafen.csg.core.util.ToneRangeMode;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.fretboard2.ConfigurableModel;
import com.syrafen.csg.ui.fretboard2.FingeringModel;
import com.syrafen.csg.ui.fretboard2.FretRows;
import com.syrafen.csg.ui.fretboard2.ScaleBlocks;
import com.syrafen.csg.ui.tests.UI;

import java.util.Collections;
import java.util.HashSet;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.junit.After;
import org.junit.Test;

public class DiagramTest {

	/** Paints the whole figure tree of the figure into an image: a figure that cannot paint throws. */
	static void paint(IFigure figure) {
		while (figure.getParent() != null)
			figure = figure.getParent();
		Rectangle bounds = figure.getBounds();
		Image image = new Image(Display.getCurrent(), Math.max(1, bounds.width), Math.max(1, bounds.height));
		GC gc = new GC(image);
		SWTGraphics graphics = new SWTGraphics(gc);
		graphics.translate(-bounds.x, -bounds.y);
		figure.paint(graphics);
		graphics.dispose();
		gc.dispose();
		image.dispose();
	}

	static Object model(IViewPart view) {
		return ((AbstractGraphicalCalculationView) view).getViewer().getContents().getModel();
	}

	@After
	public void clearResults() throws Exception {
		// the results view takes every setting change as its own (the settings share one hidden key): end without results
		((ChordResultsView) UI.view(ChordResultsView.class)).clear();
	}

	@Test
	public void aSelectedGripIsDrawnByTheDiagramViews() throws Exception {
		UI.standardGuitar();
		Class[] classes = { FretboardView.class, KeyboardView.class, BoxView.class, TabView.class, NotesView.class };
		IViewPart[] views = new IViewPart[classes.length];
		for (int i = 0; i < classes.length; i++)
			views[i] = (IViewPart) UI.view(classes[i]);
		ChordResultsView results = (ChordResultsView) UI.view(ChordResultsView.class);
		Griptable grip = (Griptable) ResultsTest.barreGrips(new int[] { 1 }).get(0);
		results.onInputChanged(Collections.singletonList(grip));
		results.getViewer().setSelection(new StructuredSelection(grip));
		UI.flush();

		assertSame(grip, ((AbstractScaleView) views[0]).getSelectedObject());
		assertSame(grip, ((AbstractScaleView) views[1]).getSelectedObject());
		assertSame(grip, ((ConfigurableModel) model(views[2])).getGriptable());
		assertEquals(grip.getNotes(true), new HashSet(((FingeringModel) model(views[4])).getNotes()));
		assertEquals(grip.getNotes(true), new HashSet(((FretRows) model(views[3])).getNotes()));
		for (int i = 0; i < views.length; i++) {
			UI.page().bringToTop(views[i]);
			UI.flush();
			if (i < 2)
				paint(((AbstractScaleView) views[i]).getLayeredPane());
			else
				paint(((FigureCanvas) ((AbstractGraphicalCalculationView) views[i]).getViewer().getControl()).getContents());
		}
	}

	@Test
	public void aSelectedScaleIsDrawnOnTheFretboard() throws Exception {
		UI.standardGuitar();
		// the results view takes every setting change as its own (the settings share one hidden key): closed
		UI.page().hideView((IViewPart) UI.view(ChordResultsView.class));
		FretboardView fretboard = (FretboardView) UI.view(FretboardView.class);
		Scale scale = (Scale) ScaleList.getInstance().getRootCategory().getAllElements().get(0);
		((ScalesView) UI.view(ScalesView.class)).getTreeViewer().setSelection(new StructuredSelection(scale));
		UI.flush();
		Object block = ScaleBlocks.getInstance().getScaleBlock(scale);
		assertSame(block, FretboardView.getHighlightFigure(fretboard).getModel());
		paint(fretboard.getLayeredPane());
		// hiding and showing the fret markers keeps the shown scale
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		store.setValue("", !store.getBoolean("")); //$NON-NLS-1$ //$NON-NLS-2$ the markers' (hidden) key, twice
		store.setValue("", !store.getBoolean("")); //$NON-NLS-1$ //$NON-NLS-2$
		UI.flush();
		assertSame(block, FretboardView.getHighlightFigure(fretboard).getModel());
	}

	@Test
	public void theKeyboardOpensWithThePianoRangeForAUserRangeOfLessThanAnOctave() throws Exception {
		UI.page().hideView((IViewPart) UI.view(ChordResultsView.class)); // it takes every setting change as its own
		UI.page().hideView((IViewPart) UI.view(KeyboardView.class));
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		String stored = store.getString(""); //$NON-NLS-1$
		store.setValue("", ToneRangeMode.USER_DEFINED.toString()); //$NON-NLS-1$ the range's keys then read no octave
		try {
			assertEquals(30 + 52 * 30, ((KeyboardView) UI.view(KeyboardView.class)).getDiagramWidth()); // A0..C8: 52 white keys
		} finally {
			store.setValue("", stored); //$NON-NLS-1$ the settings and the keyboard as the test found them
			UI.page().hideView((IViewPart) UI.view(KeyboardView.class));
			UI.view(KeyboardView.class);
		}
	}
}
