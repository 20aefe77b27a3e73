/*
 * Splits text that is being inserted into an entry field at its dash characters and writes the
 * pieces into the dialog's four fields, in order. An insertion with no dash leaves the fields
 * untouched. At most three dashes are located, and everything after the third dash goes into the
 * fourth field, including any further dashes.
 */
package com.syrafen.csg.ui.dialog;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Text;

/**
 * <p>Listener implementation that distributes an entered key to all four entry
 * fields of the dialog.</p>
 */
class SplitTextListener implements VerifyListener {

   /** the connected dialog */
   final CodeEntryDialog dialog;

   /**
    * 
    * @param dialog
    *           the dialog whose entry fields are filled
    */
   SplitTextListener(final CodeEntryDialog dialog) {
      this.dialog = dialog;
   }

   // @see org.eclipse.swt.events.VerifyListener#verifyText(org.eclipse.swt.events.VerifyEvent)
   public void verifyText(final VerifyEvent event) {
      String text = event.text;

      if (text == null || !text.contains("-")) {
         return;
      }

      int firstIndex = text.indexOf("-");
      // The next dash is searched for only when the previous one is not the last character. For
      // example, "ABCD-EFGH-IJKL-MNOP" gives firstIndex 4, secondIndex 9 and thirdIndex 14.
      int secondIndex = firstIndex > -1 && firstIndex < (text.length() - 1) ?
            text.indexOf("-", firstIndex + 1) : -1;
      int thirdIndex = secondIndex > -1 && secondIndex < (text.length() - 1) ?
            text.indexOf("-", secondIndex + 1) : -1;

      if (firstIndex <= -1) {
         CodeEntryDialog.getSecondPart(dialog).clearSelection();
         return;
      } else {
         CodeEntryDialog.getFirstPart(dialog).setText(text.substring(
               0, firstIndex));
      }
      // With a single dash, the remainder goes to the second field and the third and fourth fields
      // are not touched. With two dashes, as in "AB-CD-EF", the third field gets "EF" and the
      // fourth keeps its old text.
      if (secondIndex > -1) {
         CodeEntryDialog.getSecondPart(dialog).setText(text.substring(
               firstIndex + 1, secondIndex));
         if (thirdIndex > -1) {
            CodeEntryDialog.getThirdPart(dialog).setText(text.substring(
                  secondIndex + 1, thirdIndex));
            CodeEntryDialog.getFourthPart(dialog).setText(text.substring(
                  thirdIndex + 1));
         } else {
            CodeEntryDialog.getThirdPart(dialog).setText(text.substring(
                  secondIndex + 1));
         }
      } else {
         CodeEntryDialog.getSecondPart(dialog).setText(text.substring(
               firstIndex + 1));
      }
      CodeEntryDialog.getSecondPart(dialog).clearSelection();
   }
}
