/*
 * Builds the actions, menus and toolbars of each workbench window. The workbench calls makeActions
 * first, which creates every action and contribution item into a field and registers each action.
 * fillMenuBar and fillCoolBar then only place those same objects into menus and toolbars, so one
 * action can appear in both. The static flag MainWindowAdvisor.maximized and the counter
 * Activator.stateCounter are shared across these methods: makeActions may raise the counter,
 * fillMenuBar chooses which File and Help items show from the flag and may flip it, and dispose
 * reads it again. Menu, toolbar and separator IDs come from the messageKeys table, built once at
 * class load by decode.
 */
package com.syrafen.csg.ui.window;

import com.syrafen.csg.ui.ActionMessages;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.actions.ExtrasCycleAction;
import com.syrafen.csg.ui.actions.NotesModeBase;
import com.syrafen.csg.ui.actions.NotesModeOneAction;
import com.syrafen.csg.ui.actions.NotesModeThreeAction;
import com.syrafen.csg.ui.actions.NotesModeTwoAction;
import com.syrafen.csg.ui.actions.PerspectiveAction;
import com.syrafen.csg.ui.actions.PerspectiveHost;
import com.syrafen.csg.ui.actions.UpdateAction;
import com.syrafen.csg.ui.actions.common.ExtrasSettingsAction;
import com.syrafen.csg.ui.actions.common.ExtrasToggleAction;
import com.syrafen.csg.ui.actions.common.NewFolderAction;
import com.syrafen.csg.ui.instrument.actions.CopyAction;
import com.syrafen.csg.ui.instrument.actions.ExtrasSearchAction;
import com.syrafen.csg.ui.instrument.actions.OpenFileAction;
import com.syrafen.csg.ui.actions.project.CleanUpAction;
import com.syrafen.csg.ui.actions.project.ExtrasPasteAction;
import com.syrafen.csg.ui.actions.project.NewProjectWizardAction;
import com.syrafen.csg.ui.actions2.EnableEditorAreaAction;
import com.syrafen.csg.ui.actions2.PlaySoundAction;
import com.syrafen.csg.ui.actions2.ShowVideoTutorialsAction;
import com.syrafen.csg.ui.dialog.OpenKeyDialogAction;
import com.syrafen.csg.ui.support.ActivationManager;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.actions.ContributionItemFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * An action bar advisor is responsible for creating, adding, and disposing of the actions added to
 * a workbench window. Each window will be populated with new actions.
 */
public class ApplicationActionBarAdvisor extends ActionBarAdvisor {

    /**
     * Set in makeActions to an OpenFileAction and shown first in the New submenu; each action
     * field below holds the class built for it there, so check makeActions before relying on a
     * field's name.
     */
    private IAction newInstrumentAction;
    private IAction newChordAction;
    private IAction newScaleAction;
    private IWorkbenchAction saveAction;
    private IWorkbenchAction saveAllAction;
    private IWorkbenchAction quitAction;
    private IWorkbenchAction aboutAction;
    /**
     * Added to the Help menu only while the maximized flag is false and ActivationManager reports
     * no activation.
     */
    private OpenKeyDialogAction extrasContributor;

    /**
     * The three notes-mode actions are linked to one another by setOtherModes at the end of
     * makeActions, and appear both in the Notes Mode submenu and on their own toolbar.
     */
    private NotesModeBase notesModeOneAction;
    private NotesModeBase notesModeTwoAction;
    private NotesModeBase notesModeThreeAction;

    private IAction cleanUpChordsAction;
    private IAction cleanUpScalesAction;
    private IAction findScaleAction;
    private IAction chordGenerationAction;
    private IAction findChordAction;

    private IAction openCurrentInstrumentAction;
    /**
     * Kept as its concrete type so dispose can call its dispose method directly.
     */
    private PlaySoundAction playSoundAction;
    private IAction toggleHandAction;

    private IAction customizePerspectiveAction;
    private IWorkbenchAction savePerspectiveAction;
    private IWorkbenchAction resetPerspectiveAction;
    private IAction deletePerspectivesAction;
    private IWorkbenchAction closePerspectiveAction;
    private IWorkbenchAction closeAllPerspectivesAction;
    /**
     * Contribution items rather than actions: they fill the Open Perspective and Show View
     * submenus and are never passed to register.
     */
    private IContributionItem perspectivesShortlist;
    private IContributionItem viewsShortlist;
    private IWorkbenchAction newEditorAction;

    private IWorkbenchAction minimizeAction;
    private IWorkbenchAction maximizeAction;
    private IWorkbenchAction activateEditorAction;
    private IWorkbenchAction nextEditorAction;
    private IWorkbenchAction previousEditorAction;
    private IWorkbenchAction closeAction;
    private IWorkbenchAction closeAllAction;
    private IWorkbenchAction nextPartAction;
    private IWorkbenchAction previousPartAction;
    private IWorkbenchAction nextPerspectiveAction;
    private IWorkbenchAction previousPerspectiveAction;
    /**
     * Kept as its concrete type so dispose can call its dispose method while the maximized flag is
     * false.
     */
    private EnableEditorAreaAction editorAreaAction;

    private IWorkbenchAction preferencesAction;
    private IWorkbenchAction helpContentsAction;
    private IWorkbenchAction dynamicHelpAction;
    private IWorkbenchAction helpSearchAction;
    private ShowVideoTutorialsAction videoTutorialsAction;
    private IWorkbenchAction introAction;
    private UpdateAction updateAction;

    public ApplicationActionBarAdvisor(final IActionBarConfigurer configurer) {
        super(configurer);
    }

    /**
     * Every action built in makeActions passes through here; the definition ID is cleared only
     * when it equals the empty literal, and any other value, null included, reaches the superclass
     * unchanged.
     */
    protected void register(IAction action) {
        if ("".equals(action.getActionDefinitionId())) // a hidden command ID names no command //$NON-NLS-1$
            action.setActionDefinitionId(null);
        super.register(action);
    }

    protected void makeActions(final IWorkbenchWindow window) {
        // Read once at entry, so the counter step at the end uses the flag as it was when this
        // method began.
        final boolean maximized = MainWindowAdvisor.maximized;

        // Each action is stored in its field and registered right after construction; fillMenuBar
        // and fillCoolBar read these fields, so an action not created here would be null there.
        newInstrumentAction = new OpenFileAction(window);
        register(newInstrumentAction);

        newChordAction = new NewFolderAction(window);
        register(newChordAction);

        newScaleAction = new NewProjectWizardAction(window);
        register(newScaleAction);

        saveAction = ActionFactory.SAVE.create(window);
        register(saveAction);

        saveAllAction = ActionFactory.SAVE_ALL.create(window);
        register(saveAllAction);

        preferencesAction = ActionFactory.PREFERENCES.create(window);
        register(preferencesAction);

        quitAction = ActionFactory.QUIT.create(window);
        register(quitAction);

        notesModeOneAction = new NotesModeOneAction();
        register(notesModeOneAction);

        notesModeTwoAction = new NotesModeTwoAction();
        register(notesModeTwoAction);

        notesModeThreeAction = new NotesModeThreeAction();
        register(notesModeThreeAction);

        cleanUpChordsAction = new ExtrasToggleAction(window);
        register(cleanUpChordsAction);

        cleanUpScalesAction = new CleanUpAction(window);
        register(cleanUpScalesAction);

        chordGenerationAction = new ExtrasSearchAction(window);
        register(chordGenerationAction);

        findChordAction = new ExtrasSettingsAction(window);
        register(findChordAction);

        findScaleAction = new ExtrasPasteAction(window);
        register(findScaleAction);

        openCurrentInstrumentAction = new CopyAction(window);
        register(openCurrentInstrumentAction);

        playSoundAction = new PlaySoundAction(window);
        register(playSoundAction);

        toggleHandAction = new ExtrasCycleAction();
        register(toggleHandAction);
        newEditorAction = ActionFactory.NEW_EDITOR.create(window);
        register(newEditorAction);
        // The two shortlists are created but not registered, since register takes an IAction and
        // these are contribution items.
        perspectivesShortlist = ContributionItemFactory.PERSPECTIVES_SHORTLIST.create(window);
        viewsShortlist = ContributionItemFactory.VIEWS_SHORTLIST.create(window);
        customizePerspectiveAction = new PerspectiveAction(window);
        register(customizePerspectiveAction);
        savePerspectiveAction = ActionFactory.SAVE_PERSPECTIVE.create(window);
        register(savePerspectiveAction);
        resetPerspectiveAction = ActionFactory.RESET_PERSPECTIVE.create(window);
        register(resetPerspectiveAction);
        deletePerspectivesAction = new PerspectiveHost(window);
        register(deletePerspectivesAction);
        closePerspectiveAction = ActionFactory.CLOSE_PERSPECTIVE.create(window);
        register(closePerspectiveAction);
        closeAllPerspectivesAction = ActionFactory.CLOSE_ALL_PERSPECTIVES.create(window);
        register(closeAllPerspectivesAction);
        editorAreaAction = new EnableEditorAreaAction(window);
        register(editorAreaAction);
        maximizeAction = ActionFactory.MAXIMIZE.create(window);
        register(maximizeAction);
        minimizeAction = ActionFactory.MINIMIZE.create(window);
        register(minimizeAction);
        activateEditorAction = ActionFactory.ACTIVATE_EDITOR.create(window);
        register(activateEditorAction);
        nextEditorAction = ActionFactory.NEXT_EDITOR.create(window);
        register(nextEditorAction);
        previousEditorAction = ActionFactory.PREVIOUS_EDITOR.create(window);
        register(previousEditorAction);
        closeAction = ActionFactory.CLOSE.create(window);
        register(closeAction);
        closeAllAction = ActionFactory.CLOSE_ALL.create(window);
        register(closeAllAction);
        nextPartAction = ActionFactory.NEXT_PART.create(window);
        register(nextPartAction);
        previousPartAction = ActionFactory.PREVIOUS_PART.create(window);
        register(previousPartAction);
        nextPerspectiveAction = ActionFactory.NEXT_PERSPECTIVE.create(window);
        register(nextPerspectiveAction);
        previousPerspectiveAction = ActionFactory.PREVIOUS_PERSPECTIVE.create(window);
        register(previousPerspectiveAction);

        introAction = ActionFactory.INTRO.create(window);
        register(introAction);
        helpContentsAction = ActionFactory.HELP_CONTENTS.create(window);
        register(helpContentsAction);
        helpSearchAction = ActionFactory.HELP_SEARCH.create(window);
        register(helpSearchAction);
        dynamicHelpAction = ActionFactory.DYNAMIC_HELP.create(window);
        // The dynamic help action's icon is replaced with the image found under the messageKeys
        // entry at index 11.
        dynamicHelpAction.setImageDescriptor(Activator.getImageDescriptor(ApplicationActionBarAdvisor.messageKeys[11]));
        register(dynamicHelpAction);
        videoTutorialsAction = new ShowVideoTutorialsAction(window);
        register(videoTutorialsAction);
        // Built without the window, unlike most actions here; fillMenuBar decides whether it is
        // shown at all.
        extrasContributor = new OpenKeyDialogAction();
        register(extrasContributor);
        updateAction = new UpdateAction(window);
        register(updateAction);

        aboutAction = ActionFactory.ABOUT.create(window);
        register(aboutAction);

        // Each notes-mode action receives the other two; this must come after all three are
        // created, since an earlier call would pass fields that are still null.
        notesModeOneAction.setOtherModes(notesModeTwoAction, notesModeThreeAction);
        notesModeTwoAction.setOtherModes(notesModeOneAction, notesModeThreeAction);
        notesModeThreeAction.setOtherModes(notesModeOneAction, notesModeTwoAction);

        // Example: with the flag true and the counter at 0, the counter becomes 1, which makes the
        // last step of fillMenuBar flip the flag.
        if (maximized) {
            Activator.stateCounter++;
        }
    }

    protected void fillMenuBar(final IMenuManager menuBar) {
        // Captured before any menu is built; the last step may flip MainWindowAdvisor.maximized,
        // and every visibility choice below uses this captured value.
        final boolean maximized = MainWindowAdvisor.maximized;

        // Menus given a second argument (File, Window, Navigation, Help) take their ID from
        // messageKeys; the other menus have only a label.
        final MenuManager fileMenu = new MenuManager(ActionMessages.ApplicationActionBarAdvisor_menu_file,
                ApplicationActionBarAdvisor.messageKeys[6]);
        final MenuManager newMenu = new MenuManager(ActionMessages.ApplicationActionBarAdvisor_menu_new);
        final MenuManager extrasMenu = new MenuManager(ActionMessages.ApplicationActionBarAdvisor_menu_extras);
        final MenuManager notesModeMenu = new MenuManager(ActionMessages.ApplicationActionBarAdvisor_menu_notes_mode);
        final MenuManager windowMenu = new MenuManager(ActionMessages.ApplicationActionBarAdvisor_menu_window,
                ApplicationActionBarAdvisor.messageKeys[3]);
        final MenuManager navigationMenu = new MenuManager(ActionMessages.ApplicationActionBarAdvisor_menu_navigation,
                ApplicationActionBarAdvisor.messageKeys[4]);
        final MenuManager helpMenu = new MenuManager(ActionMessages.ApplicationActionBarAdvisor_menu_help,
                ApplicationActionBarAdvisor.messageKeys[2]);
        final MenuManager perspectiveMenu = new MenuManager(ActionMessages.ApplicationActionBarAdvisor_menu_open_perspective);
        final MenuManager viewMenu = new MenuManager(ActionMessages.ApplicationActionBarAdvisor_menu_show_view);

        // Top-level order is File, a separator from Activator.separator, Extras, Window, Help; the
        // New and Notes Mode menus are nested rather than added here.
        menuBar.add(fileMenu);
        menuBar.add(Activator.separator(ApplicationActionBarAdvisor.messageKeys[0]));
        menuBar.add(extrasMenu);

        menuBar.add(windowMenu);
        menuBar.add(helpMenu);

        // File
        fileMenu.add(newMenu);
        newMenu.add(newInstrumentAction);
        newMenu.add(newChordAction);
        newMenu.add(newScaleAction);

        fileMenu.add(Activator.separator(ApplicationActionBarAdvisor.messageKeys[5]));

        fileMenu.add(new Separator());
        fileMenu.add(saveAction);
        fileMenu.add(saveAllAction);
        fileMenu.add(Activator.separator(ApplicationActionBarAdvisor.messageKeys[0]));

        // Preferences, Quit and About are wrapped in ActionContributionItem objects held in
        // locals, so their visibility can be switched at the end of this method after all menus
        // are filled.
        final ActionContributionItem preferenceContributionAction = new ActionContributionItem(preferencesAction);
        fileMenu.add(preferenceContributionAction);
        fileMenu.add(new Separator());

        final ActionContributionItem quitContributionAction = new ActionContributionItem(quitAction);
        fileMenu.add(quitContributionAction);

        // Extras
        extrasMenu.add(notesModeMenu);
        notesModeMenu.add(notesModeOneAction);
        notesModeMenu.add(notesModeTwoAction);
        notesModeMenu.add(notesModeThreeAction);

        extrasMenu.add(new Separator());
        // The same objects also go on the Extras toolbar in fillCoolBar, so enablement changes
        // show in both places.
        extrasMenu.add(openCurrentInstrumentAction);
        extrasMenu.add(new Separator());
        extrasMenu.add(chordGenerationAction);

        extrasMenu.add(findChordAction);
        extrasMenu.add(findScaleAction);

        extrasMenu.add(new Separator());

        extrasMenu.add(cleanUpChordsAction);
        extrasMenu.add(cleanUpScalesAction);

        extrasMenu.add(new Separator());

        extrasMenu.add(toggleHandAction);
        extrasMenu.add(playSoundAction);

        // Window
        windowMenu.add(newEditorAction);
        windowMenu.add(new Separator());
        windowMenu.add(perspectiveMenu);
        // The shortlist items list the available perspectives and views when the submenus are
        // shown.
        perspectiveMenu.add(perspectivesShortlist);
        windowMenu.add(viewMenu);
        viewMenu.add(viewsShortlist);
        windowMenu.add(new Separator());
        windowMenu.add(customizePerspectiveAction);
        windowMenu.add(savePerspectiveAction);
        windowMenu.add(resetPerspectiveAction);
        windowMenu.add(deletePerspectivesAction);
        windowMenu.add(closePerspectiveAction);
        windowMenu.add(closeAllPerspectivesAction);
        windowMenu.add(new Separator());
        windowMenu.add(navigationMenu);
        windowMenu.add(new Separator());
        windowMenu.add(editorAreaAction);

        navigationMenu.add(maximizeAction);
        navigationMenu.add(minimizeAction);
        navigationMenu.add(new Separator());
        navigationMenu.add(activateEditorAction);
        navigationMenu.add(nextEditorAction);
        navigationMenu.add(previousEditorAction);
        navigationMenu.add(closeAction);
        navigationMenu.add(closeAllAction);
        navigationMenu.add(new Separator());
        navigationMenu.add(nextPartAction);
        navigationMenu.add(previousPartAction);
        navigationMenu.add(new Separator());
        navigationMenu.add(nextPerspectiveAction);
        navigationMenu.add(previousPerspectiveAction);
        // Help runs intro, the help actions, video tutorials, update, the optional contributor,
        // then About.
        helpMenu.add(introAction);
        helpMenu.add(new Separator());
        helpMenu.add(helpContentsAction);
        helpMenu.add(helpSearchAction);
        helpMenu.add(dynamicHelpAction);
        helpMenu.add(new Separator());
        helpMenu.add(videoTutorialsAction);
        helpMenu.add(new Separator());
        helpMenu.add(updateAction);
        // With the flag false, the contributor is added only while ActivationManager reports no
        // activation, and ActivationManager is handed that action and the Help menu; the separator
        // after it is added whether or not the contributor is.
        if (!maximized) {
            if (!ActivationManager.isActivated()) {
                helpMenu.add(extrasContributor);
                ActivationManager.setMenuContext(extrasContributor, helpMenu);
            }
            helpMenu.add(new Separator());
        }
        final ActionContributionItem aboutContributionAction = new ActionContributionItem(aboutAction);
        helpMenu.add(aboutContributionAction);
        helpMenu.add(Activator.separator(ApplicationActionBarAdvisor.messageKeys[0]));

        // With the flag false, Preferences, Quit and About are hidden only when Platform.getOS()
        // equals the messageKeys entry at index 1; with the flag true, About is always hidden and
        // the other two stay visible.
        if (!maximized) {
            if (ApplicationActionBarAdvisor.messageKeys[1].equals(Platform.getOS())) {
                preferenceContributionAction.setVisible(false);
                quitContributionAction.setVisible(false);
                aboutContributionAction.setVisible(false);
            }
        } else {
            aboutContributionAction.setVisible(false);
        }

        // Flips the shared flag whenever the counter is non-zero, starting from the value captured
        // at entry; code that reads the flag afterwards, dispose included, sees the flipped value.
        if (Activator.stateCounter != 0) {
            MainWindowAdvisor.maximized = !maximized;
        }
    }

    protected void fillCoolBar(final ICoolBarManager coolBar) {

        // Toolbars are added to the configurer's cool bar manager, while the passed coolBar only
        // supplies the base style; each toolbar adds the same 0x400 bit to that style.
        final ICoolBarManager coolBarManager = getActionBarConfigurer().getCoolBarManager();
        final ToolBarManager fileToolbar = new ToolBarManager(coolBar.getStyle() | 0x400);
        final ToolBarManager extrasToolbar = new ToolBarManager(coolBar.getStyle() | 0x400);

        final ToolBarManager notesModeToolbar = new ToolBarManager(coolBar.getStyle() | 0x400);
        final ToolBarManager helpToolbar = new ToolBarManager(coolBar.getStyle() | 0x400);

        fileToolbar.add(saveAction);
        // The File toolbar holds Save alone; the four toolbars take their IDs from the messageKeys
        // entries at indexes 8, 9, 10 and 7, in that order.
        coolBarManager.add(coolBarItem(fileToolbar, ApplicationActionBarAdvisor.messageKeys[8]));

        extrasToolbar.add(openCurrentInstrumentAction);
        extrasToolbar.add(chordGenerationAction);
        extrasToolbar.add(findChordAction);
        extrasToolbar.add(findScaleAction);
        extrasToolbar.add(playSoundAction);
        coolBarManager.add(coolBarItem(extrasToolbar, ApplicationActionBarAdvisor.messageKeys[9]));

        // These are the same action objects as in the Notes Mode submenu, so a change to one shows
        // in both.
        notesModeToolbar.add(notesModeOneAction);
        notesModeToolbar.add(notesModeTwoAction);
        notesModeToolbar.add(notesModeThreeAction);
        coolBarManager.add(coolBarItem(notesModeToolbar, ApplicationActionBarAdvisor.messageKeys[10]));

        helpToolbar.add(helpContentsAction);
        helpToolbar.add(dynamicHelpAction);
        coolBarManager.add(coolBarItem(helpToolbar, ApplicationActionBarAdvisor.messageKeys[7]));

    }

    /**
     * The cool bar keeps one toolbar per ID: a hidden (empty) ID, the same for every toolbar, gives way to the ID of
     * the toolbar's first action.
     */
    private static ToolBarContributionItem coolBarItem(final ToolBarManager manager, final String id) {
        // getItems()[0] fails on an empty toolbar when the fallback is taken, so each caller fills
        // its toolbar before calling this.
        return new ToolBarContributionItem(manager, "".equals(id) ? manager.getItems()[0].getId() : id); //$NON-NLS-1$
    }

    @Override
    public void dispose() {
        // The base class disposes first; the extra disposals below depend on the flag as it stands
        // now, which fillMenuBar may have flipped.
        super.dispose();
        final boolean maximized = MainWindowAdvisor.maximized;
        // With the flag false, each action is null-checked and the method returns early when there
        // is no sound action; with the flag true, only the sound action is disposed and the editor
        // area action is left alone.
        if (!maximized) {
            if (editorAreaAction != null) {
                editorAreaAction.dispose();
            }
            if (playSoundAction == null) {
                return;
            }
        }
        playSoundAction.dispose();
    }

    /**
     * Filled by the static initializer below at class load, before any method here runs; methods
     * pick entries by position, so reordering the encoded array changes which key each menu,
     * toolbar, icon and OS check gets.
     */
    private static final String[] messageKeys;

    static {
        final String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
        messageKeys = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            messageKeys[index] = decode(encoded[index]);
        }
    }

    // XORs each character with a mask that cycles every five positions
    private static String decode(final String value) {
        // Works on a copy of the characters; XOR with the same mask undoes itself, so decoding a
        // result again gives back the input.
        final char[] chars = value.toCharArray();
        int index = 0;
        while (index < chars.length) {
            final int mask;
            // The mask depends only on the position modulo 5: index 7 gives 7 % 5 = 2 and so mask
            // 27, and index 10 wraps back to 79.
            switch (index % 5) {
                case 0:
                    mask = 79;
                    break;
                case 1:
                    mask = 59;
                    break;
                case 2:
                    mask = 27;
                    break;
                case 3:
                    mask = 29;
                    break;
                default:
                    mask = 11;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        // Interning returns the JVM's shared instance for equal text, so decoded keys are
        // identical to equal string literals.
        return new String(chars).intern();
    }
}
