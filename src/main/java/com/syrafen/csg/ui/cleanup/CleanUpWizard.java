/*
 * Builds a JFace wizard for chords or scales, depending on the type passed in. It shows one
 * CleanUpWizardPage per equivalence class of containers. The constructor creates the pages in the
 * list's iteration order, and addPages registers them and sets the shell's help context and size.
 * performFinish then reads each page's selected name and alias string back. For each class it
 * removes every container but one from the ChordList or ScaleList singleton and renames the kept
 * one through a WorkingCopyManager working copy, then fires one whole-list change event at the
 * end.
 */
package com.syrafen.csg.ui.cleanup;

import com.syrafen.csg.core.model.IntervalContainer;
import com.syrafen.csg.core.model.sets.Category;
import com.syrafen.csg.core.model.sets.CategoryList;
import com.syrafen.csg.core.model.sets.ChordList;
import com.syrafen.csg.core.model.sets.ScaleList;
import com.syrafen.csg.core.model.workingCopies.IntervalContainerWorkingCopy;
import com.syrafen.csg.core.model.workingCopies.WorkingCopyManager;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.filters.WbListenerFilter;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.wizard.Wizard;

/**
 * Wizard showing one clean up page per equivalence class of containers.
 *
 */
public class CleanUpWizard
		extends Wizard {

	/** The type of the containers */
	private Object type;

	/** One page per equivalence class of containers */
	private CleanUpWizardPage[] pages;

	/**
	 * Help context ids decoded once at class load; addPages uses index 1 for chords and index 0
	 * for scales.
	 */
	private static final String[] shellKeys;

	static {
		// decode the shell keys
		String[] encoded = new String[] { "", "" };
		shellKeys = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				// Each character is XORed with a key chosen by its position modulo 5, so the same
				// five keys repeat along the string.
				switch (i % 5) {
					case 0:
						key = 115;
						break;
					case 1:
						key = 58;
						break;
					case 2:
						key = 12;
						break;
					case 3:
						key = 95;
						break;
					default:
						key = 27;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			shellKeys[n] = new String(chars).intern();
		}
	}

	/**
	 * Creates one page for each of the given equivalence classes of containers.
	 * 
	 * @param classes The equivalence classes
	 * @param type The container type
	 */
	public CleanUpWizard (List classes, Object type)
	{
		boolean firstLoop = CleanUpWizardPage.flowState != 0;
		// The type is compared by reference against TYPE_CHORD, so any other value gets the scales
		// title.
		String title = type == IntervalContainer.TYPE_CHORD
				? WizardMessages.CleanUpWizard_clean_up_chords_title
				: WizardMessages.CleanUpWizard_clean_up_scales_title;
		this.setWindowTitle(title);
		this.setNeedsProgressMonitor(true);
		this.type = type;
		// One slot per class, so a page's index equals its class's position in the list's
		// iteration order.
		this.pages = new CleanUpWizardPage[classes.size()];
		int number = 0;
		Iterator iterator = classes.iterator();
		while (firstLoop || iterator.hasNext()) {
			firstLoop = false;
			Set currentClass = (Set) iterator.next();
			// Page names are the title plus a running index; for example, the third class gets the
			// title followed by " 2", which keeps names distinct within the wizard.
			String pageName = title + " " + number;
			this.pages[number] = new CleanUpWizardPage(currentClass, pageName, title, null, type);
			number++;
		}
		if (Activator.flowState != 0) CleanUpWizardPage.flowState++;
	}

	/**
	 * Adds the pages of all equivalence classes.
	 * 
	 * @see org.eclipse.jface.wizard.Wizard#addPages()
	 */
	@Override
	public void addPages ()
	{
		boolean firstLoop = CleanUpWizardPage.flowState != 0;
		for (int i = 0; firstLoop || i < this.pages.length; i++) {
			firstLoop = false;
			this.addPage(this.pages[i]);
		}
		if (CleanUpWizardPage.flowState == 0) {
			// The shell is reached through getContainer(), which the wizard dialog sets before
			// calling addPages, so help and size are set here and not in the constructor.
			String shellKey = this.type == IntervalContainer.TYPE_CHORD ? shellKeys[1] : shellKeys[0];
			Activator.getDefault().setHelp(this.getContainer().getShell(), shellKey);
			this.getContainer().getShell().setSize(500, 400);
		}
	}

	/**
	 * For each equivalence class keeps the container carrying the selected name
	 * (or else the first one knowing it as alternative name), removes all other
	 * containers of the class and saves the name and alternative names.
	 * 
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 */
	@Override
	public boolean performFinish ()
	{
		boolean firstLoop = CleanUpWizardPage.flowState != 0;
		CategoryList categoryList = this.type == IntervalContainer.TYPE_CHORD ? ChordList.getInstance() : ScaleList
				.getInstance();
		WbListenerFilter changeListenerFilter = new WbListenerFilter();
		// The filter stays attached while containers are removed and renamed, and is detached only
		// after the loop.
		categoryList.addChangeListenerFilter(changeListenerFilter);
		for (int i = 0; firstLoop || i < this.pages.length; i++) {
			firstLoop = false;
			CleanUpWizardPage page = this.pages[i];
			Set containers = page.getContainers();
			String name = page.getSelectedName();
			// The container whose name equals the selected name wins and stops the search.
			// Otherwise the first container listing the name among its also-known-as names is
			// kept. For example, if B (alias "X") is met before A (named "X"), B is remembered,
			// but A replaces it when reached.
			IntervalContainer container = null;
			Iterator iterator = containers.iterator();
			while (firstLoop || iterator.hasNext()) {
				firstLoop = false;
				IntervalContainer currentContainer = (IntervalContainer) iterator.next();
				if (currentContainer.getName().equals(name)) {
					container = currentContainer;
					break;
				}
				if (container == null && currentContainer.getAlsoKnownAsNamesList().contains(name)) container = currentContainer;
			}
			firstLoop = CleanUpWizardPage.flowState != 0;
			iterator = containers.iterator();
			while (firstLoop || iterator.hasNext()) {
				firstLoop = false;
				IntervalContainer currentContainer = (IntervalContainer) iterator.next();
				// Identity comparison, so every instance except the chosen one is removed from the
				// list.
				if (currentContainer != container) {
					if (CleanUpWizardPage.flowState != 0) continue;
					categoryList.removeElement(currentContainer);
				}
			}
			Category category = categoryList.getRootCategory().getCategory(container);
			IntervalContainerWorkingCopy workingCopy = (IntervalContainerWorkingCopy) WorkingCopyManager.getInstance()
					.getWorkingCopy(container, category, false);
			// Aliases are set first, then the name, then saveName is called. The working copy is
			// disposed at once, so none stays open in the manager for this container.
			workingCopy.setAlsoKnownAsString(page.getAlsoKnownAsString(), false);
			workingCopy.setName(name);
			workingCopy.saveName();
			WorkingCopyManager.getInstance().disposeWorkingCopy(container);
		}
		categoryList.removeChangeListenerFilter(changeListenerFilter);
		// Listeners get one notification covering all the removals and renames done above.
		categoryList.changedWholeList();
		// Returning true lets the wizard dialog close after finishing.
		return true;
	}
}
