/*
 * Plays the selected grip, scale block or scale through the shared FretboardPlayer. The action
 * listens to the window's selection service. selectionChanged stores the first selected element
 * and enables the action only for those three types, and run dispatches on the stored element's
 * type. A scale is first turned into a sequence by the ScaleBlocks singleton. dispose removes the
 * listener that the constructor adds.
 */
package com.syrafen.csg.ui.actions2;

import com.syrafen.csg.core.model.Griptable;
import com.syrafen.csg.core.model.IScaleBlock;
import com.syrafen.csg.core.model.Scale;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.actions.ActionMessages;
import com.syrafen.csg.ui.fretboard2.ScaleBlocks;
import com.syrafen.csg.ui.midi.FretboardPlayer;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;

// ----------------------------------------------------------------------------
/**
 * A {@link PlaySoundAction} is able to play grip, scales or scale block
 * depending on the currently selected element.
 */
// ----------------------------------------------------------------------------
public class PlaySoundAction extends Action implements ISelectionListener {

  private static final String actionId = decode("");

  private static final String imagePath = decode("");

  private IWorkbenchWindow workbenchWindow;
  /**
   * The last suitable first-selected element, or null whenever the action is disabled.
   */
  private Object selectedObject;

  // Decodes a string constant XOR-encoded with this class's key
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // The key cycles 70, 24, 56, 99, 71 by index modulo 5.
      switch (i % 5) {
        case 0:
          key = 70;
          break;
        case 1:
          key = 24;
          break;
        case 2:
          key = 56;
          break;
        case 3:
          key = 99;
          break;
        default:
          key = 71;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public PlaySoundAction(IWorkbenchWindow window) {
    setId(actionId);
    setActionDefinitionId(actionId);
    setText(ActionMessages.PlaySoundAction_text);
    setToolTipText(ActionMessages.PlaySoundAction_tooltip);
    setImageDescriptor(Activator.getImageDescriptor(imagePath));
    workbenchWindow = window;
    // The window keeps this listener until dispose removes it.
    workbenchWindow.getSelectionService().addSelectionListener(this);
  }

  public void run() {
    // Guards a run before any suitable selection has arrived.
    if (selectedObject == null) {
      return;
    }
    FretboardPlayer instance = FretboardPlayer.getInstance();
    // Order matters: an object of more than one of these types is handled by the first match,
    // checked as grip, then scale block, then scale.
    if (selectedObject instanceof Griptable) {
      instance.playGrip((Griptable) selectedObject);
      return;
    }
    if (selectedObject instanceof IScaleBlock) {
      instance.playScale((IScaleBlock) selectedObject);
      return;
    }
    if (selectedObject instanceof Scale) {
      ScaleBlocks fretboardView = ScaleBlocks.getInstance();
      // A whole scale is played as a sequence that ScaleBlocks builds from it.
      instance.playSequence(fretboardView.createSequence((Scale) selectedObject));
      return;
    }
  }

  public void selectionChanged(IWorkbenchPart part, ISelection selection) {
    // Null, non-structured or empty selections disable the action and drop the stored element.
    if ((selection == null) ||
        (!(selection instanceof IStructuredSelection))||
        (selection.isEmpty())) {
      setEnabled(false);
      selectedObject = null;
      return;
    }
    IStructuredSelection structuredSelection 
      = (IStructuredSelection) selection;
    // This local shadows the field; the field is assigned only in the branches below.
    Object selectedObject =
      structuredSelection.getFirstElement();
    // Any other element type disables the action and clears the field, so run only ever sees one
    // of the three handled types.
    if (selectedObject instanceof Griptable) {
      setEnabled(true);
      this.selectedObject = selectedObject; 
    } else if (selectedObject instanceof Scale||
               selectedObject instanceof IScaleBlock) {
      setEnabled(true);
      this.selectedObject = selectedObject; 
    } else {
      setEnabled(false);
      this.selectedObject = null;
    }
  }
  
  public void dispose() {
    // Undoes the registration made in the constructor.
    workbenchWindow.getSelectionService().removeSelectionListener(this);
  }
}
