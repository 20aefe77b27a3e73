/*
 * Editor input for instruments, built directly on the categorizable input. It keeps a typed
 * Instrument reference next to the base class's Categorizable and looks items up in the
 * InstrumentList singleton. Its image path is restored by decode when the class loads.
 */
package com.syrafen.csg.ui.editors.inputs;

import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.sets.Category;
import com.syrafen.csg.core.model.sets.CategoryList;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.editors.EditorMessages;

import org.eclipse.jface.resource.ImageDescriptor;

public class InstrumentEditorInput extends CategorizableEditorInput {

	private static final String imagePath = decode("");
	
	/**
	 * The same object as the base categorizable, kept typed so getInstrument needs no cast.
	 */
	private Instrument instrument;
	
	public InstrumentEditorInput(Instrument instrument, Category category, boolean isNew) {
		
		super(instrument, category, isNew);
		this.instrument = instrument;
		
	}

	/** Restores a scrambled string constant. */
	private static String decode(String encoded) {
		// Character i is XORed with key[i % key.length] and the result is interned, so equal
		// constants share one instance.
		char[] chars = encoded.toCharArray();
		int[] key = { 62, 110, 61, 71, 23 };
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		return new String(chars).intern();
	}
	
	@Override
	public ImageDescriptor getImageDescriptor() {
		
		return Activator.getImageDescriptor(imagePath);
		
	}

	public Instrument getInstrument() {
		
		return instrument;
		
	}
	
	@Override
	protected String getNewElementName() {
		
		return EditorMessages.InstrumentEditorInput_new_element_name;
		
	}
	
	@Override
	public CategoryList getCategoryList() {
		
		return InstrumentList.getInstance();
		
	}
	
}
