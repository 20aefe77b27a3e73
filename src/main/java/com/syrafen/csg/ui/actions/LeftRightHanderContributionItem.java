package com.syrafen.csg.ui.actions;

import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.filters.ChangeHandler;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Represents a contribution item allowing the user to toggle their
 * preference for a left or right hand.
 */
 public class LeftRightHanderContributionItem extends ContributionItem
 implements ChangeHandler {
  /** Label showing the hand icon. */
  private Label iconLabel;
  /** Label showing the hand text. */
  private Label textLabel;

  /**
   * Creates a new <code>LeftRightHanderContributionItem</code>.
   */
  public LeftRightHanderContributionItem() {
   Activator.getDefault().addListener(this);
  }

/**
   * {@inheritDoc}
   */
  public void fill(Composite parent) {
   Composite composite = new Composite(parent, SWT.NONE);

   GridLayoutFactory.fillDefaults()
   .numColumns(2).margins(20, 3).applyTo(composite);

   iconLabel = createLabel(composite);
   textLabel = createLabel(composite);
   updateLabels();
  }

  /**
   * Creates a formatted label used for displaying icon and text.
   *
   * @param parent
   *            the parent <code>Composite</code>
   * @return a new <code>Label</code>
   */
  private Label createLabel(Composite parent) {
   Label l = new Label(parent, SWT.NONE);
   l.addMouseListener(new HandToggleMouseListener(this));
   Point size = l.computeSize(SWT.DEFAULT, SWT.DEFAULT);
   l.setSize(size);
   l.setToolTipText(
     ActionMessages.LeftRightHanderContributionItem_double_click_toggles_hand);
   return l;
  }

private static final String[] strings;

  static {
    String[] result = new String[2];
    String[] encrypted = {"", ""};
    for (int stringIndex = 0; stringIndex < result.length; stringIndex++) {
      char[] cipherCharArray = encrypted[stringIndex].toCharArray();
      for (int cipherCharIndex = 0; cipherCharIndex < cipherCharArray.length; cipherCharIndex++) {
        char decryptionKeyCharacter;
        switch (cipherCharIndex % 5) {
          case 0: decryptionKeyCharacter = 55;
                 break;
          case 1: decryptionKeyCharacter = 'Q';
                  break;
          case 2: decryptionKeyCharacter = 'Y';
                  break;
          case 3: decryptionKeyCharacter = 23;
                  break;
          default: decryptionKeyCharacter = 16;
        }
        cipherCharArray[cipherCharIndex] = (char) (cipherCharArray[cipherCharIndex] ^ decryptionKeyCharacter);
      }
      result[stringIndex] = new String(cipherCharArray).intern();
    }
    strings = result;
  }

  /**
   * Updates the labels according to the user's current preferences.
   */
  private void updateLabels() {
   textLabel.setText(Activator
     .getDefault().isLeftHanded() ? ActionMessages.LeftRightHanderContributionItem_left_hander
                        : ActionMessages.LeftRightHanderContributionItem_right_hander);
   iconLabel.setImage(Activator
     .getDefault().isLeftHanded() ?
       Activator
       .getDefault().getImage(strings[0])
   : Activator
       .getDefault().getImage(strings[1]));
   if (textLabel.getParent() == null) {
     return;
   }
   Composite composite = textLabel.getParent().getParent();
   if (composite == null) {
     return;
   }
   composite.layout(true);
  }

  /**
   * Updates the labels of the given item.
   *
   * @param item
   *            the item to update
   */
  static void updateLabelsOf(LeftRightHanderContributionItem item) {
   item.updateLabels();
  }

/**
   * {@inheritDoc}
   */
  @Override
  public void onChange(Object src, Object event) {
   if (src == Activator.HAND_PROPERTY && textLabel != null) {
    updateLabels();
   }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void dispose() {
   Activator.getDefault().removeListener(this);
   super.dispose();
  }
 }
