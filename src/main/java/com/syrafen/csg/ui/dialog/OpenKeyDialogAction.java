/*
 * Opens the code entry dialog, either from the workbench action or through the static openDialog
 * method, and then acts on how the dialog ends. The run method passes modeMarkerB, which opens the
 * dialog without any check. A call that passes modeMarkerA first reads a boolean preference and
 * returns without showing anything when that preference is false. The follow-up step runs only
 * when the dialog closes with return code 0: a result of 0 calls ActivationManager.deactivate, and
 * a result of 1 shows a MessageDialog2 holding the entered code.
 */
package com.syrafen.csg.ui.dialog;

import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.support.ActivationManager;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Action instance that opens the {@link CodeEntryDialog}.
 */
public class OpenKeyDialogAction extends Action {

   /** the action id */
   private static final  String actionId = "";

   /** the image path and the preference key */
   private static final String[] resourceKeys = new String[] {
         "", "" };

   /**
    * Default constructor.
    */
   public OpenKeyDialogAction() {
      super.setText(Messages.getText());
      super.setId(actionId);
      super
            .setImageDescriptor(Activator
                  .getImageDescriptor(resourceKeys[0]));
   }

   // @see org.eclipse.jface.action.Action#run()
   public void run() {
      openDialog(CodeEntryDialog.modeMarkerB);
   }

   /**
    * Opens the dialog.
    * 
    * @param mode
    *           the opening mode
    */
   public static void openDialog(final Object mode) {
      Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
            .getShell();
      // The mode is compared by reference, so only the exact modeMarkerA object triggers the
      // preference check.
      if (CodeEntryDialog.modeMarkerA == mode) {
         IPreferenceStore preferences = Activator.getDefault()
               .getPreferenceStore();
         if (!preferences
               .getBoolean(resourceKeys[1])) {
            return;
         }
      }
      CodeEntryDialog dialog = new CodeEntryDialog(shell, mode);
      int result = dialog.open();
      // In JFace, 0 is the OK return code, so a cancelled or closed dialog ends here without its
      // result being read.
      if (result != 0) {
         return;
      }
      int dialogResult = dialog.getResult();
      if (dialogResult == 0) {
         ActivationManager.deactivate();
         return;
      }
      // Any result other than 0 or 1 does nothing.
      if (dialogResult == 1) {
         MessageDialog2 messageDialog = new MessageDialog2(
               shell, dialog.getEnteredCode());
         messageDialog.open();
      }
   }

}
