/*
 * Opens the video tutorials address, taken from the action messages, in the workbench's external
 * browser. The constructor sets id, labels and icon and keeps the window. When run is called, the
 * window's workbench supplies the browser support. Errors are logged, not shown to the user.
 */
package com.syrafen.csg.ui.actions2;

import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.actions.ActionMessages;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.browser.IWorkbenchBrowserSupport;

// ----------------------------------------------------------------------------
/**
 * A {@link ShowVideoTutorialsAction} opens the video tutorials link
 * in an external browser.
 */
// ----------------------------------------------------------------------------
public class ShowVideoTutorialsAction extends Action {

  private static final String actionId = decode("");

  private static final String imagePath = decode("");

  /**
   * Used only in run to reach the workbench's browser support.
   */
  private IWorkbenchWindow workbenchWindow;

  // Decodes a string constant XOR-encoded with this class's key
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // The key cycles 121, 102, 110, 88, 20 by index modulo 5.
      switch (i % 5) {
        case 0:
          key = 121;
          break;
        case 1:
          key = 102;
          break;
        case 2:
          key = 110;
          break;
        case 3:
          key = 88;
          break;
        default:
          key = 20;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public ShowVideoTutorialsAction(IWorkbenchWindow window) {
    setId(actionId);
    setActionDefinitionId(actionId);
    setText(ActionMessages.ShowVideoTutorialsActions_text);
    setToolTipText(ActionMessages.ShowVideoTutorialsActions_tooltip);
    setImageDescriptor(Activator.getImageDescriptor(imagePath));
    workbenchWindow = window;
  }

  public void run() {
    IWorkbenchBrowserSupport browserSupport = 
        workbenchWindow.getWorkbench().getBrowserSupport();
    try {
        // The address comes from the message bundle, so a malformed entry surfaces here as
        // MalformedURLException.
        URL videoTutorial = new URL(
          ActionMessages.ShowVideoTutorialsActions_href);
        // Creating the external browser or opening the address can raise PartInitException, which
        // is logged with its status below.
        IWebBrowser webBrowser = browserSupport.getExternalBrowser();
        webBrowser.openURL(videoTutorial);
    } catch (MalformedURLException e) {
      // Logged with message and stack trace, and no browser opens.
      Activator.getDefault().getLog().error(e.getMessage(), e);
    } catch (PartInitException e) {
      Activator.getDefault().getLog().log(e.getStatus());
    }
  }
}
