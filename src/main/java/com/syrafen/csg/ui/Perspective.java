/*
 * Builds the starting layout of the workbench window around the editor area. The catalog views are
 * stacked in a left folder, with chord generation below them. Results go below the editor area,
 * fretboard and keyboard above it, and box, tab and notes to its right. Each view is added by its
 * class name, used as its id.
 */
package com.syrafen.csg.ui;

import com.syrafen.csg.ui.views.BoxView;
import com.syrafen.csg.ui.views.ChordGenerationView;
import com.syrafen.csg.ui.views.ChordResultsView;
import com.syrafen.csg.ui.views.ChordsView;
import com.syrafen.csg.ui.views.FretboardView;
import com.syrafen.csg.ui.views.InstrumentsView;
import com.syrafen.csg.ui.views.KeyboardView;
import com.syrafen.csg.ui.views.NotesView;
import com.syrafen.csg.ui.views.ScaleResultsView;
import com.syrafen.csg.ui.views.ScalesView;
import com.syrafen.csg.ui.views.TabView;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The initial perspective: the catalogs and the chord generation on the left, the fretboard and keyboard above the
 * editor area, box, tab and notes on the right and the results below.
 */
public class Perspective implements IPerspectiveFactory {

	/**
	 * Each part is placed relative to a part that already exists, so the order of these calls
	 * shapes the layout. The ratio gives the share of the left or top part: 0.22 gives the
	 * catalogs 22% of the width, and 0.6 leaves the editor area 60% above the results.
	 */
	public void createInitialLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();
		IFolderLayout catalogs = layout.createFolder("catalogs", IPageLayout.LEFT, 0.22f, editorArea); //$NON-NLS-1$
		catalogs.addView(InstrumentsView.class.getName());
		catalogs.addView(ChordsView.class.getName());
		catalogs.addView(ScalesView.class.getName());
		// This refers to the "catalogs" folder by its id, so it must come after that folder is
		// created.
		layout.addView(ChordGenerationView.class.getName(), IPageLayout.BOTTOM, 0.45f, "catalogs"); //$NON-NLS-1$
		IFolderLayout results = layout.createFolder("results", IPageLayout.BOTTOM, 0.6f, editorArea); //$NON-NLS-1$
		results.addView(ChordResultsView.class.getName());
		results.addView(ScaleResultsView.class.getName());
		IFolderLayout instruments = layout.createFolder("instruments", IPageLayout.TOP, 0.5f, editorArea); //$NON-NLS-1$
		instruments.addView(FretboardView.class.getName());
		instruments.addView(KeyboardView.class.getName());
		// With RIGHT and 0.65, the editor area keeps 65% of its current width and the diagrams
		// folder takes the rest.
		IFolderLayout diagrams = layout.createFolder("diagrams", IPageLayout.RIGHT, 0.65f, editorArea); //$NON-NLS-1$
		diagrams.addView(BoxView.class.getName());
		diagrams.addView(TabView.class.getName());
		diagrams.addView(NotesView.class.getName());
	}
}
