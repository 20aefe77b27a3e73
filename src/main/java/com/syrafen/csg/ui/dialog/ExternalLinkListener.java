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
 * Listener implementation that requests the platform to open an external web
 * page in some appropriate browser.
 */
class ExternalLinkListener implements Listener {

   /** The Callback which might have triggered opening the browser */
   final InfoDialog panel;

   /** the destination URL */
   private final String url;

   /**
    * Creates the listener.
    * 
    * @param panel
    *           the callback {@link InfoDialog} instance
    * 
    * @param url
    *           the destination URL
    */
   ExternalLinkListener(final InfoDialog panel, final String url) {
      this.panel = panel;
      this.url = url;
   }

   // @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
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
