package com.syrafen.csg.ui.support;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.SharedScrolledComposite;

/**
 * A scrollable composite whose inner composite is created by a form toolkit.
 * The two-argument constructor creates the composite using the SWT flags SWT.V_SCROLL
 * and SWT.H_SCROLL.
 */
public class ScrollableFormComposite extends SharedScrolledComposite {
  
  /**Contained composite.*/
  private Composite content;   


  /**
   * Create a new instance using the provided parent and form toolkit.
   * 
   * @param pParent Parent of this component
   * @param pToolkit Form toolkit used for the creation of the inner composite
   */
  public ScrollableFormComposite(Composite pParent, FormToolkit pToolkit) {
    super(pParent, SWT.V_SCROLL | SWT.H_SCROLL);
    content = pToolkit.createComposite(this);
    super.setContent(content);
  }
  
  
  /**
   * Create a new instance using the provided parent, SWT flags and form toolkit.
   * 
   * @param pParent Parent of this component
   * @param pFlags SWT flags use for the creation of the composite
   * @param pToolkit Form toolkit used for the creation of the inner composite
   */
  public ScrollableFormComposite(Composite pParent, int pFlags, FormToolkit pToolkit) {
    super(pParent, pFlags);
    content = pToolkit.createComposite(this);
    super.setContent(content);
  }
  

  /*
   * (non-Javadoc)
   * @see org.eclipse.ui.forms.widgets.SharedScrolledComposite#setContent(org.eclipse.swt.widgets.Control)
   */
  @Override
  public final void setContent(Control pControl) { }


  /*
   * (non-Javadoc)
   * @see org.eclipse.ui.forms.widgets.SharedScrolledComposite#setForeground(org.eclipse.swt.graphics.Color)
   */
  @Override
  public void setForeground(Color pColor) {
    super.setForeground(pColor);
    if (content != null) {
      content.setForeground(pColor);
    }
  }

  
  /*
   * (non-Javadoc)
   * @see org.eclipse.ui.forms.widgets.SharedScrolledComposite#setBackground(org.eclipse.swt.graphics.Color)
   */
  @Override
  public void setBackground(Color pColor) {
    super.setBackground(pColor);
    if (content != null) {
      content.setBackground(pColor);
    }
  }
}
