/*
 * Editor input for scales, built like the chord input: the ScaleList singleton is its category
 * list, and its type name and image path are two constants restored by decode.
 */
package com.syrafen.csg.ui.editors.inputs;

import com.syrafen.csg.core.model.Scale;
import com.syrafen.csg.core.model.sets.Category;
import com.syrafen.csg.core.model.sets.CategoryList;
import com.syrafen.csg.core.model.sets.ScaleList;
import com.syrafen.csg.ui.Activator;
import com.syrafen.csg.ui.editors.EditorMessages;

import org.eclipse.jface.resource.ImageDescriptor;

public class ScaleEditorInput extends IntervalEditorInput {

	/**
	 * paths[0] is returned by getTypeName, and paths[1] feeds getImageDescriptor.
	 */
	private static final String[] paths = new String[] {
			decode(""),
			decode("")
	};
	
	public ScaleEditorInput(Scale scale, Category category, boolean isNew) {
		
		super(scale, category, isNew);
		
	}

	/** Restores a scrambled string constant. */
	private static String decode(String encoded) {
		// Each character is XORed with key[i % key.length]; XOR undoes itself, and interning lets
		// equal strings share an instance.
		char[] chars = encoded.toCharArray();
		int[] key = { 18, 13, 59, 46, 124 };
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

		return EditorMessages.ScaleEditorInput_new_element_name;
		
	}

	@Override
	public CategoryList getCategoryList() {
		
		return ScaleList.getInstance();
		
	}
	
	@Override
	public String getTypeName() {
	
		return paths[0];
		
	}
	
}
