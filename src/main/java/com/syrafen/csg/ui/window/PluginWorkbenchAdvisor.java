/*
 * Sets up the workbench for the application: it names MainWindowAdvisor as each window's advisor
 * and the Perspective class's ID as the first window's layout, turns on saving and restoring of
 * workbench state, and loads preset defaults at start. After startup it may open the key entry
 * dialog, depending on a stored preference, MainWindowAdvisor.maximized and ActivationManager.
 * After shutdown it stops ScaleBlocks and clears user preset files. The preference key comes from
 * a small table built once at class load.
 */
package com.syrafen.csg.ui.window;

import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.Perspective;
import com.syrafen.csg.ui.dialog.CodeEntryDialog;
import com.syrafen.csg.ui.dialog.OpenKeyDialogAction;
import com.syrafen.csg.ui.fretboard2.ScaleBlocks;
import com.syrafen.csg.ui.fretboard.selection.PresetLoader;
import com.syrafen.csg.ui.support.ActivationManager;
import com.syrafen.csg.ui.support.PerspectiveUtil;

import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * This workbench advisor creates the window advisor, and specifies the perspective id for the
 * initial window.
 */
public class PluginWorkbenchAdvisor extends WorkbenchAdvisor {

    @Override
    public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(final IWorkbenchWindowConfigurer configurer) {
        return new MainWindowAdvisor(configurer);
    }

    @Override
    public String getInitialWindowPerspectiveId() {
        // The ID is derived from the Perspective class through PerspectiveUtil rather than written
        // out here.
        return PerspectiveUtil.getPartId(Perspective.class);
    }

    @Override
    public void initialize(final IWorkbenchConfigurer config) {
        // The workbench calls initialize before it opens any window, so the preset defaults are in
        // place before the first window is built.
        config.setSaveAndRestore(true);
        TrayDialog.setDialogHelpAvailable(true);
        PresetLoader.loadDefaults();
    }

    @Override
    public void postStartup() {
        // Reads the boolean preference whose key is the messageKeys entry at index 0.
        boolean showDialog = Activator.getDefault().getPreferenceStore().getBoolean(PluginWorkbenchAdvisor.messageKeys[0]);

        // With the flag false, a false preference ends here, and otherwise the dialog opens only
        // if ActivationManager reports no activation; with the flag true, the dialog opens
        // whenever the preference is false.
        if (!MainWindowAdvisor.maximized) {
            if (!showDialog) {
                return;
            }
            showDialog = ActivationManager.isActivated();
        }

        if (!showDialog) {
            OpenKeyDialogAction.openDialog(CodeEntryDialog.modeMarkerA);
        }

    }

    @Override
    public void postShutdown() {
        // ScaleBlocks is shut down before the user preset files are cleared.
        ScaleBlocks.getInstance().shutdown();

        PresetLoader.clearUserFiles();
    }

    /**
     * Built by the static block at class load; only postStartup reads it, at index 0.
     */
    private static final String[] messageKeys;

    static {
        final String[] encoded = { "", "" };
        messageKeys = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            messageKeys[index] = decode(encoded[index]);
        }
    }

    // XORs each character with a mask that cycles every five positions
    private static String decode(final String value) {
        final char[] chars = value.toCharArray();
        int index = 0;
        while (index < chars.length) {
            final int mask;
            // Same position-based XOR as in ApplicationActionBarAdvisor but with its own five
            // masks: index 8 gives 8 % 5 = 3 and so mask 120.
            switch (index % 5) {
                case 0:
                    mask = 26;
                    break;
                case 1:
                    mask = 117;
                    break;
                case 2:
                    mask = 111;
                    break;
                case 3:
                    mask = 120;
                    break;
                default:
                    mask = 58;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        return new String(chars).intern();
    }

}
