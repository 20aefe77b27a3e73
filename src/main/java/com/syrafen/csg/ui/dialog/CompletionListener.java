package com.syrafen.csg.ui.dialog;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * {@link ModifyListener} implementation that handles completion of a partial
 * key text input.
 */
class CompletionListener implements ModifyListener {

   /** the callback {@link CodeEntryDialog} */
   final CodeEntryDialog dialog;

   /** the {@link Text} to focus when the current segment is complete */
   private Text nextField;

   /**
    * 
    * @param dialog
    *           the dialog whose entry fields are checked
    * @param nextField
    *           the field to focus next, may be <code>null</code>
    */
   public CompletionListener(final CodeEntryDialog dialog, final Text nextField) {
      this.dialog = dialog;
      this.nextField = nextField;
   }

   // @see
   // org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events
   // .ModifyEvent)
   public void modifyText(final ModifyEvent event) {
      Button okButton = CodeEntryDialog.getOkButton(dialog);
      if (okButton == null || okButton.isDisposed()) {
         return;
      }
      Text keyText1 = CodeEntryDialog.getFirstPart(dialog);
      if (keyText1 == null || keyText1.isDisposed()) {
         return;
      }
      Text keyText2 = CodeEntryDialog.getSecondPart(dialog);
      if (keyText2 == null || keyText2.isDisposed()) {
         return;
      }
      Text keyText3 = CodeEntryDialog.getThirdPart(dialog);
      if (keyText3 == null || keyText3.isDisposed()) {
         return;
      }
      Text keyText4 = CodeEntryDialog.getFourthPart(dialog);
      if (keyText4 == null || keyText4.isDisposed()) {
         return;
      }
      okButton = CodeEntryDialog.getOkButton(dialog);

      boolean enabled =
            CodeEntryDialog.getFirstPart(dialog).getText().length() == 4
                  && CodeEntryDialog.getSecondPart(dialog).getText().length() == 4
                  && CodeEntryDialog.getThirdPart(dialog).getText().length() == 4
                  && CodeEntryDialog.getFourthPart(dialog).getText().length() == 4;
      okButton.setEnabled(enabled);

      if (nextField == null) {
         return;
      }
      Widget widget = event.widget;
      Text currentField = (Text) widget;
      
      int currentKeyPartEnteredCharLength = currentField.getText().length();
      
      if (currentKeyPartEnteredCharLength == 4) {
         nextField.setFocus();
      }
   }

}
