/*
 * Editor input for chords: an interval input whose category list is the ChordList singleton. Its
 * image path and type name are two constants that decode restores when the class loads.
 */
package com.syrafen.csg.ui.editors.inputs;

import com.syrafen.csg.core.model.Chord;
import com.syrafen.csg.core.model.sets.Category;
import com.syrafen.csg.core.model.sets.CategoryList;
import com.syrafen.csg.core.model.sets.ChordList;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.editors.EditorMessages;

import org.eclipse.jface.resource.ImageDescriptor;

public class ChordEditorInput extends IntervalEditorInput {

	/**
	 * Index 0 is the type name returned by getTypeName; index 1 is the image path used by
	 * getImageDescriptor.
	 */
	private static final String[] paths = new String[] {
			decode(""),
			decode("")
	};
	
	public ChordEditorInput(Chord chord, Category category, boolean isNew) {
		
		super(chord, category, isNew);
		
	}

	/** Restores a scrambled string constant. */
	private static String decode(String encoded) {
		// Each character is XORed with key[i % key.length], cycling through the five values, and
		// the result is interned; running it twice gives back the input.
		char[] chars = encoded.toCharArray();
		int[] key = { 70, 22, 86, 82, 51 };
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		return new String(chars).intern();
	}
	
	@Override
	public ImageDescriptor getImageDescriptor() {
		
		return Activator.getImageDescriptor(paths[1]);
		
	}
	
	@Override
	protected String getNewElementName() {
		
		return EditorMessages.ChordEditorInput_new_element_name;
		
	}
	
	@Override
	public CategoryList getCategoryList() {
		
		return ChordList.getInstance();
		
	}

	@Override
	public String getTypeName() {
		
		return paths[0];
		
	}
	
}
