package com.syrafen.csg.ui.views;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Label Provider for the sequence part
 */
class StringLabelProvider extends LabelProvider {

	final ChordGenerationView view;

	/**
	 * String that is placed between the string number and the note name
	 */
	private final static String separator = getSeparator();

	StringLabelProvider(ChordGenerationView view) {
		this.view = view;
	}

	/**
	 * Decodes the separator literal, which is XOR-encoded with a repeating
	 * five-value key
	 * 
	 * @return String separator between String number and note name
	 */
	private static String getSeparator() {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 40;
				break;
			case 1:
				key = 48;
				break;
			case 2:
				key = 15;
				break;
			case 3:
				key = 81;
				break;
			default:
				key = 31;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public String getText(Object element) {
		if (element instanceof Integer) {
			if (ChordGenerationView.getInstrument(view) == null) {
				return "";
			}
			int stringNumber = (Integer) element;
			if (stringNumber < 1) {
				stringNumber = 1;
			} else if (stringNumber > ChordGenerationView.getInstrument(view).getStringCount()) {
				stringNumber = ChordGenerationView.getInstrument(view).getStringCount();
			}
			return String.valueOf(stringNumber) + separator
					+ ChordGenerationView.getInstrument(view).getNoteOfEmptyString(stringNumber)
							.getAbsoluteName();
		} else {
			return super.getText(element);
		}
	}

}
