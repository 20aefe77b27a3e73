package com.syrafen.csg.ui.support;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

/**
 * A layout that sizes and positions all the controls at the same size and position.
 * The size of the layout's composite is the maximum width and height of all the controls in the
 * composite.
 */
public class StackLayout extends Layout {

  /*
   * (non-Javadoc)
   * @see org.eclipse.swt.widgets.Layout#computeSize(org.eclipse.swt.widgets.Composite, int, int,
   * boolean)
   */
  protected Point computeSize(Composite pComposite, int pWHint, int pHHint, boolean pFlushCache) {
    int width = 0;
    int height = 0;
    if (pWHint != SWT.DEFAULT && pHHint != SWT.DEFAULT) {
      return new Point(pWHint, pHHint);
    }
    Control[] children = pComposite.getChildren();
    for (int i = 0, length = children.length; i < length; i++) {
      Point size = children[i].computeSize(SWT.DEFAULT, SWT.DEFAULT, pFlushCache);
      width = Math.max(width, size.x);
      height = Math.max(height, size.y);
    }
    if (pWHint != SWT.DEFAULT) {
      width = pWHint;
    }
    if (pHHint != SWT.DEFAULT) {
      height = pHHint;
    }
    return new Point(width, height);
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.swt.widgets.Layout#layout(org.eclipse.swt.widgets.Composite, boolean)
   */
  protected void layout(Composite pComposite, boolean pFlushCache) {
    Rectangle rect = pComposite.getClientArea();
    Control[] children = pComposite.getChildren();
    for (int i = 0, length = children.length; i < length; i++) {
      children[i].setBounds(rect);
    }
  }
}
