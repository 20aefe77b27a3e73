/*
 * Renders a view's scalable layered pane into an off-screen SWT image and saves it as a BMP, PNG
 * or JPEG file. run checks that the view holds a pane with a non-zero diagram size and asks the
 * subclass for a target path through getFilePath. It then hands the pane, the diagram size and the
 * export height to exportImage. exportImage changes the pane's zoom only while painting and
 * restores it afterwards. Enablement follows selection changes for fretboard, box and tab views,
 * and getOutputPath gives subclasses a default file location.
 */
package com.syrafen.csg.ui.actions;

import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.actions.base.SelectionHandler;
import com.syrafen.csg.ui.views.BoxView;
import com.syrafen.csg.ui.views.FretboardView;
import com.syrafen.csg.ui.views.LayeredPaneHolder;
import com.syrafen.csg.ui.views.TabView;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.ScalableLayeredPane;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPartSite;

public abstract class PaneImageAction extends Action implements SelectionHandler {
	private IViewPart view;
	/**
	 * Set once at construction: only fretboard, box and tab views react to selection changes.
	 */
	private boolean supported;
	private Shell shell;

	public PaneImageAction(IViewPart view) {
		this.view = view;
		supported = view instanceof FretboardView || view instanceof BoxView
				|| view instanceof TabView;
		shell = view.getSite().getShell();
	}

	public void run() {
		// Views without a layered pane cannot be exported, so the action does nothing for them.
		if (!(view instanceof LayeredPaneHolder))
			return;

		LayeredPaneHolder holder = (LayeredPaneHolder)view;
		ScalableLayeredPane pane = holder.getLayeredPane();

		int w = holder.getDiagramWidth();
		int h = holder.getDiagramHeight();
		// The export height is the target pixel height, and -1 means keep the on-screen zoom.
		int scale = holder.getExportHeight();

		if (pane == null || w == 0 || h == 0)
			return;

		String path = getFilePath();

		// A null path from the subclass cancels the export.
		if (path != null)
			exportImage(pane, w, h, scale, path);
	}

	public void exportImage(ScalableLayeredPane pane, int w, int h,
			int scale, String path) {
		if (scale != -1 && scale < 100)
			scale = 100; // a height the Export page cannot store: its minimum
		Rectangle bounds = pane.getBounds();
		double currentScale = pane.getScale();
		int width;
		int height;
		double paintScale;

		// -1 keeps the current zoom and only fits the image to the w:h aspect ratio
		if (scale == -1) {
			double ratio = 1.0 * w / h;
			double boundsRatio = 1.0 * bounds.width / bounds.height;
			height = bounds.height;
			width = bounds.width;

			// Example: bounds of 400x200 with w:h of 3:2 give ratios 2.0 and 1.5, so width is cut
			// to 200*3/2 = 300 and height stays 200. Equal ratios keep both sides.
			if (boundsRatio > ratio)
				width = height * w / h;
			if (boundsRatio < ratio)
				height = width * h / w;

			paintScale = currentScale;
		}
		else {
			// Example: scale 300 with w:h of 4:3 gives a 400x300 image, and a pane 150 pixels high
			// at zoom 1.0 is painted at 2.0 to fill it. Integer division truncates the width.
			width = scale * w / h;
			height = scale;
			paintScale = currentScale * scale / bounds.height;
		}

		Image image = new Image(null, width, height);
		GC gc = new GC(image);
		Color white = new Color(null, 255, 255, 255);
		Color black = new Color(null, 0, 0, 0);

		gc.setForeground(black);
		gc.setBackground(white);
		gc.setLineStyle(SWT.LINE_SOLID);
		gc.setLineWidth(1);

		SWTGraphics g = new SWTGraphics(gc);

		// The zoom is swapped only for this paint and then put back, so the on-screen diagram
		// keeps its zoom.
		pane.setScale(paintScale);
		pane.paint(g);
		pane.setScale(currentScale);

		ImageData[] data = new ImageData[1];
		data[0] = image.getImageData();

		int format;

		// BMP is tested before PNG, and any other ending is saved as JPEG.
		if (path.endsWith(strings[1]))
			format = SWT.IMAGE_BMP;
		else if (path.endsWith(strings[0]))
			format = SWT.IMAGE_PNG;
		else
			format = SWT.IMAGE_JPEG;

		ImageLoader imageLoader = new ImageLoader();
		imageLoader.data = data;
		try {
			imageLoader.save(path, format);
		} finally {
			g.dispose();
			gc.dispose();
			image.dispose();
			white.dispose();
			black.dispose();
		}
	}

	@Override
	public void selectionChanged(ISelection selection) {
		// Unsupported views keep whatever enablement they already have.
		if (!supported)
			return;

		setEnabled(InstrumentList.getInstance().getCurrentInstrument() != null);
	}

	protected IWorkbenchPartSite getSite() {
		return view.getSite();
	}

	protected Shell getShell() {
		return shell;
	}

	protected IViewPart getView() {
		return view;
	}

	/**
	 * Subclasses choose the destination, and returning null makes run skip the export.
	 */
	public abstract String getFilePath();

	protected String getOutputPath(String suffix) {
		// A null suffix is rejected before any file-system work.
		if (suffix == null)
			throw new IllegalArgumentException();

		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		// The file sits in a subfolder of the platform instance location, and its name joins a
		// string constant, the suffix and a value from the preference store.
		File file = Platform.getLocation().append(strings[2]).addTrailingSeparator()
				.append(new StringBuilder(strings[2]).append(suffix).append(store
						.getString(strings[3])).toString()).toFile();

		// A missing file is created empty along with its parent folders; an IOException is
		// dropped, so the path is returned either way.
		if (!file.exists())
			try {
				File parent = file.getParentFile();

				if (!parent.exists())
					parent.mkdirs();

				if (!file.exists())
					file.createNewFile();
			} catch (IOException ioe) {}

		return file.getAbsolutePath();
	}

	public static int controlFlag = 0;
	private static final String[] strings;

	static {
		String[] decoded = new String[4];
		decoded[0] = decode("");
		decoded[1] = decode("");
		decoded[2] = decode("");
		decoded[3] = decode("");
		strings = decoded;
	}

	/** Reverses the XOR masking of the string constants. */
	private static String decode(String s) {
		char[] array = s.toCharArray();

		for (int i = 0; i < array.length; i++) {
			int key;

			switch (i % 5) {
			case 0:
				key = 108;
				break;
			case 1:
				key = 81;
				break;
			case 2:
				key = 37;
				break;
			case 3:
				key = 114;
				break;
			default:
				key = 110;
				break;
			}

			array[i] = (char)(array[i] ^ key);
		}

		// Interning makes equal constants share one String instance.
		return new String(array).intern();
	}
}
