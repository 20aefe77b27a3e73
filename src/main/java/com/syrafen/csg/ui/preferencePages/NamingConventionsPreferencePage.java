/*
 * Eclipse workbench preference page that lets the user pick two naming settings, held as hName and
 * bName, through groups of radio buttons. init fetches the plugin's preference store, and
 * createContents builds the widgets and then fills them through loadSettings. Each radio listener
 * only rewrites the pending fields and calls refreshSelections, and sometimes refreshEnabledState,
 * to redraw the buttons from them. performOk pushes the values to NamesUtil and the store, while
 * performDefaults reloads the store defaults without saving.
 */
package com.syrafen.csg.ui.preferencePages;

import com.syrafen.csg.core.util.NamesUtil;
import com.syrafen.csg.ui.Activator;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class NamingConventionsPreferencePage
    extends PreferencePage
    implements IWorkbenchPreferencePage {

  /**
   * Entries 0 and 1 are the store keys for hName and bName; entries 2 and 3 label bButton and
   * bbButton and are also what refreshSelections compares bName against.
   */
  private static final String[] keysAndLabels;

  public static final String pluginHelpPrefix;
  public static final String helpContextId;

  private static final String bNameValue;
  private static final String bValue;
  private static final String bbValue;

  static {
    // Runs once at class load, so every constant below is computed before any page instance
    // exists.
    helpContextId = decode("", 104, 26, 59, 120, 45);
    pluginHelpPrefix = decode("", 104, 26, 59, 120, 45);

    String[] keysAndLabels0 = new String[4];
    keysAndLabels0[0] = decode("", 104, 26, 59, 120, 45);
    keysAndLabels0[1] = decode("", 104, 26, 59, 120, 45);
    keysAndLabels0[2] = decode("", 104, 26, 59, 120, 45);
    keysAndLabels0[3] = decode("", 104, 26, 59, 120, 45);
    keysAndLabels = keysAndLabels0;

    bNameValue = decode("", 100, 37, 44, 97, 63);
    bValue = decode("", 121, 28, 68, 118, 73);
    bbValue = decode("", 67, 10, 26, 72, 108);
  }

  // XORs each character with the key chosen by its position modulo 5
  private static String decode(String encoded, int key0, int key1, int key2,
      int key3, int key4) {
    // The key cycles with the index: index 7 gives 7 % 5 = 2 and uses key2, index 10 wraps back to
    // key0.
    char[] charBuffer = encoded.toCharArray();
    for (int charIndex = 0; charIndex < charBuffer.length; charIndex++) {
      int key;
      switch (charIndex % 5) {
        case 0:
          key = key0;
          break;

        case 1:
          key = key1;
          break;

        case 2:
          key = key2;
          break;

        case 3:
          key = key3;
          break;

        default:
          key = key4;
          break;
      }
      charBuffer[charIndex] = (char) (charBuffer[charIndex] ^ key);
    }
    // Interning makes equal decoded results share one canonical instance.
    return (new String(charBuffer)).intern();
  }

  /**
   * Assigned in init, which the workbench calls before createContents, so loadSettings can read
   * from it.
   */
  private IPreferenceStore preferenceStore;

  private Button hDefaultButton;
  private Button hDefaultButtonSpanned;
  private Button bButton;
  private Button bDefaultButton;
  private Button bbButton;

  /**
   * Pending choices; they reach the store only in performOk, so leaving the page with Cancel drops
   * them.
   */
  private String hName;
  private String bName;

  public NamingConventionsPreferencePage() {
  }

  @Override
  public void init(IWorkbench workbench) {
    this.preferenceStore = Activator.getDefault().getPreferenceStore();
  }

  @Override
  protected Control createContents(Composite parent) {
    Composite composite = new Composite(parent, SWT.NONE);
    GridLayoutFactory.fillDefaults().numColumns(1).equalWidth(true).applyTo(
        composite);

    Group group = new Group(composite, SWT.NONE);
    group.setText(PreferenceMessages.GeneralPreferencePage_naming_problems_title);
    // Four columns so that each row fills exactly: the first row is a label, one radio and a radio
    // spanning two cells; the second row is a label and three radios.
    GridLayoutFactory.fillDefaults().equalWidth(false).numColumns(4).margins(5,
        5).applyTo(group);
    GridDataFactory.fillDefaults().grab(true, false).applyTo(group);

    Label hLabel = new Label(group, SWT.NONE);
    hLabel.setText(PreferenceMessages.GeneralPreferencePage_name_of_h_or_b);

    hDefaultButton = new Button(group, SWT.RADIO);
    hDefaultButton.setText("");
    hDefaultButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        // The old value is copied before being overwritten so the comparison can tell whether the
        // choice actually changed; bName is reset and the view redrawn only then, and only when
        // the skipChecks flag is off.
        String currentHName = new String(hName);
        hName = "";
        if (!AbstractPreferencePage.skipChecks) {
          if (!currentHName.equals(hName)) {
            bName = "";
            refreshSelections();
            refreshEnabledState();
          }
        }
      }
    });

    hDefaultButtonSpanned = new Button(group, SWT.RADIO);
    hDefaultButtonSpanned.setText("");
    hDefaultButtonSpanned.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        String currentHName = new String(hName);
        hName = "";
        if (!AbstractPreferencePage.skipChecks) {
          if (!currentHName.equals(hName)) {
            // Unlike the other button in this row, this choice also forces bName to bNameValue.
            bName = bNameValue;
            refreshSelections();
            refreshEnabledState();
          }
        }
      }
    });
    GridDataFactory.fillDefaults().grab(true, false).span(2, 1).applyTo(
        hDefaultButtonSpanned);

    Label bLabel = new Label(group, SWT.NONE);
    bLabel.setText(PreferenceMessages.GeneralPreferencePage_name_of_b_or_bb);

    bButton = new Button(group, SWT.RADIO);
    bButton.setText(keysAndLabels[2]);
    bButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        // These listeners skip refreshEnabledState because the enabled state depends on hName
        // alone.
        bName = bValue;
        refreshSelections();
      }
    });

    bDefaultButton = new Button(group, SWT.RADIO);
    bDefaultButton.setText("");
    bDefaultButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        bName = "";
        refreshSelections();
      }
    });

    bbButton = new Button(group, SWT.RADIO);
    bbButton.setText(keysAndLabels[3]);
    bbButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        bName = bbValue;
        refreshSelections();
      }
    });

    // Must follow creation of every button, since refreshSelections and refreshEnabledState
    // dereference all of them.
    loadSettings();

    Activator.getDefault().setHelp(getControl(), helpContextId);

    return composite;
  }

  private void loadSettings() {
    // When a key has no stored value, getString returns the store's default for it.
    hName = preferenceStore.getString(keysAndLabels[0]);
    bName = preferenceStore.getString(keysAndLabels[1]);

    refreshSelections();
    refreshEnabledState();
  }

  private void refreshSelections() {
    // Selections are derived entirely from the two fields, so any code that changes a field only
    // needs to call this afterwards.
    hDefaultButton.setSelection(hName.equals(""));
    hDefaultButtonSpanned.setSelection(hName.equals(""));
    bButton.setSelection(bName.equals(keysAndLabels[2]));
    bDefaultButton.setSelection(bName.equals(""));
    bbButton.setSelection(bName.equals(keysAndLabels[3]));
  }

  private void refreshEnabledState() {
    // Only these two buttons are gated on hName; bbButton stays enabled whatever hName holds.
    bButton.setEnabled(hName.equals(""));
    bDefaultButton.setEnabled(hName.equals(""));
  }

  @Override
  public boolean performOk() {
    // NamesUtil is updated first, so the new names take effect before they are persisted.
    NamesUtil.setHName(hName);
    NamesUtil.setBName(bName);

    preferenceStore.setValue(keysAndLabels[0], hName);
    preferenceStore.setValue(keysAndLabels[1], bName);

    return super.performOk();
  }

  @Override
  protected void performDefaults() {
    // Only the fields and the buttons change here; the store keeps its values until performOk
    // writes them.
    hName = preferenceStore.getDefaultString(keysAndLabels[0]);
    bName = preferenceStore.getDefaultString(keysAndLabels[1]);

    refreshSelections();
    refreshEnabledState();

    super.performDefaults();
  }

}
