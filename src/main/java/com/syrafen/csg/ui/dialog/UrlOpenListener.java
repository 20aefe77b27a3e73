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
 * Listener that opens the given URL in an external browser.
 */
class UrlOpenListener implements Listener {

   final CodeEntryDialog dialog;

   private final String url;

   /**
    * 
    * @param dialog
    *           the dialog this listener belongs to
    * 
    * @param url
    *           the URL to open
    */
   UrlOpenListener(final CodeEntryDialog dialog, final String url) {
      this.dialog = dialog;
      this.url = url;
   }

   // @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets
   // .Event)
   public void handleEvent(final Event event) {
      IWorkbenchBrowserSupport browserSupport = PlatformUI.getWorkbench()
            .getBrowserSupport();
      try {
         IWebBrowser browser = browserSupport.getExternalBrowser();
         browser.openURL(new URL(url));
      }
      catch (MalformedURLException e) {
      }
      catch (PartInitException e) {
      }
   }

}
