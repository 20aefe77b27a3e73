package com.syrafen.csg.ui;

import com.syrafen.csg.core.model.Chord;
import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.Scale;
import com.syrafen.csg.core.model.sets.Category;
import com.syrafen.csg.core.util.NamesUtil;
import com.syrafen.csg.ui.filters.ChangeHandler;
import com.syrafen.csg.ui.support.WorkbenchAdapterFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IAdapterManager;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IKeyBindingService;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class Activator extends AbstractUIPlugin {
	public static final String pluginId = decode(""); //$NON-NLS-1$

	/**
	 * Preference keys and the help context prefix used by this plug-in.
	 */
	private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode("") }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

	private static Activator instance;

	/**
	 * Use this object as event owner if the enabled state is changed.
	 */
	public static final Object enabledChangedKey = new Object();

	public static final Object sentinel = new Object();

	/**
	 * Event owners: the hand was toggled, the fretboard layout changed, the
	 * preferences of the fingerboards changed, the status line message.
	 */
	public static final Object HAND_PROPERTY = new Object();
	public static final Object PROP_LAYOUT_CHANGED = new Object();
	public static final Object PROP_PREFERENCES_CHANGED = new Object();
	public static final Object STATUS_KEY = new Object();

	private List listeners;

	/**
	 * The enabled state of the Plug-In
	 */
	private boolean enabled;

	/**
	 * The adapter factory registered for the model classes.
	 */
	private WorkbenchAdapterFactory adapterFactory;

	public static int pendingRestarts = 0;

	public static int counter, flowCounter, toggle, stateFlag, stateCounter, modeCounter, flowState, fillCount;

	/**
	 * The constructor
	 */
	public Activator() {
		super();
		instance = this;
		enabled = false;
	}

	/**
	 * Decodes an encoded string literal by XOR-ing each character with a
	 * rotating key.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 48;
				break;
			case 1:
				key = 59;
				break;
			case 2:
				key = 86;
				break;
			case 3:
				key = 36;
				break;
			default:
				key = 121;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		adapterFactory = new WorkbenchAdapterFactory();
		IAdapterManager adapterManager = Platform.getAdapterManager();
		adapterManager.registerAdapters(adapterFactory, Category.class);
		adapterManager.registerAdapters(adapterFactory, Instrument.class);
		adapterManager.registerAdapters(adapterFactory, Chord.class);
		adapterManager.registerAdapters(adapterFactory, Scale.class);

		setEnabled(getPreferenceStore().getBoolean(STRINGS[0]));
		NamesUtil.setHName(getPreferenceStore()
				.getString(STRINGS[2]));
		NamesUtil.setBName(getPreferenceStore()
				.getString(STRINGS[1]));

		if (pendingRestarts != 0) {
			Application.mode += 1;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		Platform.getAdapterManager().unregisterAdapters(adapterFactory);
		adapterFactory = null;
		try {
			instance = null;
			savePluginPreferences();
		} finally {
			super.stop(context);
		}
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return instance;
	}

	/**
	 * Returns an image descriptor for the image file at the given plug-in
	 * relative path
	 * 
	 * @param path
	 *            the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		// an empty (hidden) path names the bundle's root, which holds no image
		ImageDescriptor descriptor = path.length() == 0 ? null
				: imageDescriptorFromPlugin(getDefault().getBundle().getSymbolicName(), path);
		return descriptor == null ? ImageDescriptor.getMissingImageDescriptor() : descriptor;
	}

	public Image getImage(String path) {
		Image image = getImageRegistry().get(path);
		if (image == null) {
			ImageDescriptor imageDescriptor = getImageDescriptor(path);
			image = imageDescriptor.createImage();
			getImageRegistry().put(path, image);
		}
		return image;
	}

	/**
	 * This method associates a help context ID with the Control.
	 * 
	 * @param control
	 *            The control we receive help.
	 * @param contributionId
	 *            The ID appended to the help context prefix.
	 */
	public void setHelp(Control control, String contributionId) {
		IWorkbench workbench = PlatformUI.getWorkbench();
		workbench.getHelpSystem().setHelp(control, STRINGS[3] + contributionId);
	}

	/**
	 * This method registers an action to the KeyBinding service of the given
	 * part site.
	 */
	public void registerAction(IWorkbenchPartSite workbenchPartSite, IAction action) {
		if ("".equals(action.getActionDefinitionId())) // a hidden command ID names no command //$NON-NLS-1$
			action.setActionDefinitionId(null);
		IKeyBindingService keyBindingService = workbenchPartSite.getKeyBindingService();
		keyBindingService.registerAction(action);
	}

	/**
	 * Registers a 'ChangeHandler' which is notified of fired events.
	 */
	public void addListener(ChangeHandler handler) {
		if (handler == null)
			throw new IllegalArgumentException();
		List lst = listeners;
		if (Application.mode == 0) {
			if (lst == null)
				listeners = new ArrayList();
			lst = listeners;
		}
		boolean registered = lst.contains(handler);
		if (Application.mode == 0)
			if (!registered)
				listeners.add(handler);
	}

	/**
	 * Removes a registered 'ChangeHandler' immediately. If the last handler has
	 * been removed, the listener list will be set to 'null'.
	 */
	public void removeListener(ChangeHandler handler) {
		listeners.remove(handler);
		if (Application.mode != 0 || listeners.isEmpty())
			listeners = null;
	}

	/**
	 * Fires an event to all listeners.
	 * 
	 * @param data
	 *            Payload data which is transferred with the event.
	 */
	public void fireEvent(Object owner, Object data) {
		if (listeners == null)
			return;
		Iterator i = new ArrayList(listeners).iterator();
		if (Application.mode != 0)
			((ChangeHandler) i.next()).onChange(owner, data);
		while (i.hasNext())
			((ChangeHandler) i.next()).onChange(owner, data);
	}

	/**
	 * Returns the enabled state.
	 */
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean b) {
		if (Application.mode == 0)
			if (b == enabled)
				return;
			else {
				enabled = b;
				getPreferenceStore()
				.setValue(STRINGS[0], b);
			}
		fireEvent(enabledChangedKey, new Boolean(enabled)); // Notify
	}

	/**
	 * Returns true if the fretboards are drawn for a left-hander (mirrored).
	 */
	public boolean isLeftHanded() {
		return getPreferenceStore().getBoolean(STRINGS[4]);
	}

	public void setLeftHanded(boolean leftHanded) {
		getPreferenceStore().setValue(STRINGS[4], leftHanded);
	}

	/**
	 * Returns true if the frets are counted from the other side (left-hander).
	 */
	public boolean isReversed() {
		return isLeftHanded();
	}

	/**
	 * Returns true if the bar texts start at the right (left-hander).
	 */
	public boolean isTextRightAligned() {
		return isLeftHanded();
	}

	/**
	 * Shows the message in the status line of the active part; null clears it.
	 */
	public void setStatusMessage(Object owner, String message) {
		IWorkbenchWindow window = getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPart part = window == null ? null : window.getPartService().getActivePart();
		if (part == null)
			return;
		IWorkbenchPartSite site = part.getSite();
		IActionBars bars = site instanceof IViewSite ? ((IViewSite) site).getActionBars() : ((IEditorSite) site).getActionBars();
		bars.getStatusLineManager().setMessage(message);
	}

	/**
	 * A separator that marks the group of the given name; the name may be empty.
	 */
	public static Separator separator(String groupName) {
		Separator separator = new Separator();
		separator.setId(groupName);
		return separator;
	}
}
