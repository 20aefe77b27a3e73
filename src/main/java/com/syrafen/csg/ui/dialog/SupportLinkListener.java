package com.syrafen.csg.ui.dialog;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;

/**
 * {@link Listener} implementation triggering the open of the support web page
 * from a link inside the message dialog.
 */
class SupportLinkListener implements Listener {
   
   /** Text placed between the base URL and the message */
   private static final String urlSuffix = ""; //$NON-NLS-1$

   /** the callback {@link MessageDialog2} */
   final MessageDialog2 dialog;

   /**
    * the base URL, to which the message of the dialog is appended
    */
   private final String url;

   /**
    * Creates the listener.
    * 
    * @param dialog
    *           this instance is added to
    * 
    * @param url the base URL
    */
   SupportLinkListener(final MessageDialog2 dialog, final String url) {
      this.dialog = dialog;
      this.url = url;
   }

   // @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets
   // .Event)
   public void handleEvent(final Event event) {
      IWorkbenchBrowserSupport browserSupport = PlatformUI.getWorkbench()
            .getBrowserSupport();
      try {
         String fullURL = url + urlSuffix
               + MessageDialog2.getMessage(dialog);
         IWebBrowser browser = browserSupport.getExternalBrowser();
         browser.openURL(new URL(fullURL));
      }
      catch (MalformedURLException e) {
      }
      catch (PartInitException e) {
      }
   }

}
