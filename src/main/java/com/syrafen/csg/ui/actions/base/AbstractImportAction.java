/*
 * Lets the user pick one or more files and loads each one into the current category through
 * CatalogXml. The file dialog starts in a folder of the data bundle, found with FileLocator, plus
 * a subclass sub-path. Subclasses also give the action id, dialog title and import type. Failures
 * are handled per file, so one bad file shows an error and the remaining files still load.
 */
package com.syrafen.csg.ui.actions.base;

import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.actions.ActionMessages;
import com.syrafen.csg.ui.dialog.Messages;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IViewPart;

public abstract class AbstractImportAction extends AbstractCategoryAction {

  private static final String actionDefinitionId = decode("");
  
  /**
   * Entries are used in order as the filter extension, its display name and the bundle-relative
   * folder the dialog opens in.
   */
  private static final String[] filterData = new String[] {
    decode(""),
    decode(""),
    decode("")
  };

  // Decodes a string constant XOR-encoded with this class's key
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    // The key cycles 111, 101, 69, 99, 83 by index modulo 5; for example, index 7 uses 69.
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 111;
          break;
        case 1:
          key = 101;
          break;
        case 2:
          key = 69;
          break;
        case 3:
          key = 99;
          break;
        default:
          key = 83;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  public AbstractImportAction(IViewPart viewPart) {
    super(viewPart);
    setId(getActionId());
    setActionDefinitionId(actionDefinitionId);
    setText(Messages.getImportText());
    setToolTipText(Messages.getImportText());
    setImageDescriptor(Activator.getImageDescriptor(
        Messages.getImportImagePath()));
  }

  protected abstract String getActionId();

  public void run() {
    // A target that is null after a removal falls back to the root, so every import gets a parent
    // category.
    if (this.category == null) {
      this.category = getCategoryList().getRootCategory();
    }
    FileDialog fileDialog = new FileDialog(viewPart.getSite()
        .getShell(), SWT.OPEN | SWT.MULTI);
    fileDialog.setText(getDialogTitle());
    fileDialog.setFilterExtensions(new String[] { filterData[0] });
    fileDialog.setFilterNames(new String[] { filterData[1] });
    URL url = FileLocator.find(
      com.syrafen.csg.data.Activator.getDefault().getBundle(),
        new Path(filterData[2]), null);
    try {
      // toFileURL yields a file-system URL for the bundle entry so the dialog can open there. If
      // it throws, the dialog opens without a preset folder.
      URL fileURL = FileLocator.toFileURL(url);
      if (fileURL != null) {
        fileDialog.setFilterPath(fileURL.getPath()
            + getFilterSubPath());
      }
    } catch (IOException e) {
    }
    String fileName = fileDialog.open();
    // open returns null when the user cancels, which ends the action without importing.
    if (fileName == null) {
      return;
    }
    CatalogXml parser = new CatalogXml();
    parser.setSuppressCurrent(true);
    // open only returns the first path. The full selection comes from getFileNames, each name
    // joined with the dialog's filter path.
    for (int i = 0; i < fileDialog.getFileNames().length; i++) {
      try {
        parser.loadCategory(getImportType(), new File(fileDialog
              .getFilterPath()
            + "" + fileDialog.getFileNames()[i]), category);
      } catch (Exception e1) {
        // Any exception for one file shows the same error dialog, and the loop moves on to the
        // next file.
        MessageDialog.openError(viewPart.getSite().getShell(),
            ActionMessages.AbstractImportAction_error_title,
            ActionMessages.AbstractImportAction_error_msg);
      }
    }
  }

  /**
   * Appended to the bundle folder path to form the dialog's start folder.
   */
  protected abstract String getFilterSubPath();

  protected abstract String getDialogTitle();

  /**
   * Passed as the first argument of loadCategory for every selected file.
   */
  protected abstract String getImportType();
}
