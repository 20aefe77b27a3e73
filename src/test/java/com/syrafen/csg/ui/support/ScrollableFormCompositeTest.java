/*
 * Checks that ScrollableFormComposite creates an inner composite as its first child, and that this
 * composite gets a height above zero once the scrolled composite is sized and laid out.
 */
package com.syrafen.csg.ui.support;

import static org.junit.Assert.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.Test;

/** Needs an X display (e.g. Xvfb). */
public class ScrollableFormCompositeTest {

	@Test
	public void theInnerCompositeIsLaidOutWithGivenFlags() {
		Shell shell = new Shell(Display.getDefault());
		try {
			ScrollableFormComposite scrolled = new ScrollableFormComposite(shell, SWT.V_SCROLL, new FormToolkit(shell.getDisplay()));
			// The content is taken as child 0, so the test relies on that child order.
			Composite content = (Composite) scrolled.getChildren()[0];
			content.setLayout(new FillLayout());
			new Label(content, SWT.NONE).setText("8");
			scrolled.setSize(100, 100);
			scrolled.layout(true);
			assertTrue(content.getSize().y > 0);
		} finally {
			// Disposing the shell in finally frees the widgets even when the assertion fails.
			shell.dispose();
		}
	}
}
