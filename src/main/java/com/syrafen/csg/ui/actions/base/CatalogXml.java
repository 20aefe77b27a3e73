package com.syrafen.csg.ui.actions.base;

import com.syrafen.csg.core.model.Categorizable;
import com.syrafen.csg.core.model.Chord;
import com.syrafen.csg.core.model.Factory;
import com.syrafen.csg.core.model.Instrument;
import com.syrafen.csg.core.model.Interval;
import com.syrafen.csg.core.model.IntervalContainer;
import com.syrafen.csg.core.model.Note;
import com.syrafen.csg.core.model.Scale;
import com.syrafen.csg.core.model.Unit;
import com.syrafen.csg.core.model.sets.Category;
import com.syrafen.csg.core.model.sets.CategoryList;
import com.syrafen.csg.core.model.sets.ChordList;
import com.syrafen.csg.core.model.sets.InstrumentList;
import com.syrafen.csg.core.model.sets.ScaleList;
import com.syrafen.csg.ui.filters.WbListenerFilter;
import com.syrafen.csg.ui.support.DomUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class CatalogXml {

	/** type identifier for scale lists and scale interval containers */
	public static final String scaleType;
	/** type identifier for chord lists and chord interval containers */
	public static final String chordType;
	/** type identifier for instrument lists */
	public static final String instrumentType;
	/** charset used to re-encode text written to the xml file */
	private static final String encoding;
	/** element and attribute names of the xml format */
	private static final String[] xmlNames;

	/**
	 * true if the current instrument is neither restored on load nor marked
	 * on save
	 */
	private boolean suppressCurrent = false;

	// the strings are stored XOR-masked and unmasked when the class is loaded
	static {
		scaleType = decode("");
		instrumentType = decode("");
		chordType = decode("");
		encoding = decode("");
		String[] names = new String[33];
		names[0] = decode("");
		names[1] = decode("");
		names[2] = decode("");
		names[3] = decode("");
		names[4] = decode("");
		names[5] = decode("");
		names[6] = decode("");
		names[7] = decode("");
		names[8] = decode("");
		names[9] = decode("");
		names[10] = decode("");
		names[11] = decode("");
		names[12] = decode("");
		names[13] = decode("");
		names[14] = decode("");
		names[15] = decode("");
		names[16] = decode("");
		names[17] = decode("");
		names[18] = decode("");
		names[19] = decode("");
		names[20] = decode("");
		names[21] = decode("");
		names[22] = decode("");
		names[23] = decode("");
		names[24] = decode("");
		names[25] = decode("");
		names[26] = decode("");
		names[27] = decode("");
		names[28] = decode("");
		names[29] = decode("");
		names[30] = decode("");
		names[31] = decode("");
		names[32] = decode("");
		xmlNames = names;
	}

	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 21;
				break;
			case 1:
				key = 29;
				break;
			case 2:
				key = 68;
				break;
			case 3:
				key = 85;
				break;
			default:
				key = 119;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Loads the categories and elements of the given xml input into the
	 * category list belonging to the given type, below the given parent
	 * category.
	 * 
	 * @param type
	 *            type of the category list to read into
	 * @param xmlPropertiesFile
	 *            xml input, either a File or an InputStream
	 * @param parent
	 *            existing category the loaded content gets added to; must not
	 *            be null
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public void loadCategory(String type, Object xmlPropertiesFile,
			Category parent) throws ParserConfigurationException, SAXException,
			IOException {
		if (parent == null || xmlPropertiesFile == null
				|| (!(xmlPropertiesFile instanceof File) && !(xmlPropertiesFile instanceof InputStream))) {
			throw new IllegalArgumentException();
		}
		DocumentBuilderFactory factory = 
			DocumentBuilderFactory.newInstance();
		Document doc;
		factory.setValidating(false);
		factory.setNamespaceAware(false);
		// xml comments are not needed
		factory.setIgnoringComments(true);
		// do not resolve external entities or load external DTDs
		factory.setFeature(
				"http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature(
				"http://xml.org/sax/features/external-parameter-entities",
				false);
		factory.setFeature(
				"http://apache.org/xml/features/nonvalidating/load-external-dtd",
				false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		if (xmlPropertiesFile instanceof File)
			doc = builder.parse((File) xmlPropertiesFile);
		else
			doc = builder.parse((InputStream) xmlPropertiesFile);
		Element docElmt = doc.getDocumentElement();
		if (!type.equals(instrumentType)
				&& !docElmt.getAttribute(xmlNames[0]).equals(type)) {
			throw new IllegalArgumentException();
		}
		CategoryList categoryList = listFor(type);
		WbListenerFilter filter = new WbListenerFilter();
		categoryList.addChangeListenerFilter(filter);
		try {
			NodeList children = docElmt.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				Node child = children.item(i);
				if (child.getNodeType() == Node.ELEMENT_NODE) {
					parseNode(parent, categoryList, (Element) child);
				}
			}
		} finally {
			categoryList.removeChangeListenerFilter(filter);
			categoryList.changedWholeList();
		}
	}

	/**
	 * Interpretes Elements of xml file and creates corresponding objects
	 * 
	 * @param currentCategory
	 * @param currentCategoryList
	 * @param currentElement
	 */
	private void parseNode(Category currentCategory,
			CategoryList currentCategoryList, Element currentElement) {
		if (currentCategory == null || currentCategoryList == null
				|| currentElement == null)
			throw new IllegalArgumentException();
		// case analysis of element node
		if (currentElement.getTagName().equals(xmlNames[32])) {
			readCategory(currentCategory, currentCategoryList, currentElement);
		} else if (currentElement.getTagName().equals(xmlNames[31])) {
			readIntervalContainer(currentCategory, currentCategoryList,
					currentElement);
		} else if (currentElement.getTagName().equals(xmlNames[9])) {
			readInstrument(currentCategory, currentElement);
		}
	}

	/**
	 * Reads an element, creates the corresponding category if it does not
	 * exist yet and reads its children recursively.
	 * 
	 * @param currentCategory
	 * @param currentCategoryList
	 * @param currentElement
	 */
	private void readCategory(Category currentCategory,
			CategoryList currentCategoryList, Element currentElement) {
		if (currentCategory == null || currentCategoryList == null
				|| currentElement == null)
			throw new IllegalArgumentException();
		String name = currentElement.getAttribute(xmlNames[6]);
		Category category = currentCategory.getCategory(name);
		if (category == null) {
			category = new Category(name);
			currentCategoryList.addCategory(category, currentCategory);
		}
		NodeList children = currentElement.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				parseNode(category, currentCategoryList, (Element) child);
			}
		}
	}

	/**
	 * Reads an element and creates a chord or scale with name, comment,
	 * also-known-as names and intervals.
	 * 
	 * @param currentCategory
	 * @param currentCategoryList
	 * @param currentElement
	 */
	private void readIntervalContainer(Category currentCategory,
			CategoryList currentCategoryList, Element currentElement) {
		if (currentCategory == null || currentCategoryList == null
				|| currentElement == null)
			throw new IllegalArgumentException();
		IntervalContainer intervalContainer = null;
		if (currentCategoryList instanceof ChordList) {
			intervalContainer = new Chord();
		} else {
			intervalContainer = new Scale();
		}
		NodeList childNodes = currentElement.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node node = childNodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element tag = (Element) node;
				String text = DomUtil.getElementText(tag);
				if (tag.getNodeName().equals(xmlNames[6])) {
					intervalContainer.setName(text);
				} else if (tag.getNodeName().equals(xmlNames[2])) {
					intervalContainer.setComment(text);
				} else if (tag.getNodeName().equals(xmlNames[30])) {
					intervalContainer.addAkaName(text);
				} else if (tag.getNodeName().equals(xmlNames[28])) {
					NodeList intervals = tag.getChildNodes();
					for (int j = 0; j < intervals.getLength(); j++) {
						Node container = intervals.item(j);
						if (container.getNodeType() == Node.ELEMENT_NODE
								&& container.getNodeName().equals(xmlNames[29])) {
							Element intervalContainerTag = (Element) container;
							Interval interval = Factory.getInstance()
									.getInterval(
											new Integer(intervalContainerTag
													.getAttribute(xmlNames[22])));
							String intervalName = intervalContainerTag
									.getAttribute(xmlNames[6]);
							if (intervalName == null
									|| intervalName.equals(""))
								intervalName = interval.getDefaultName();
							intervalContainer.addInterval(interval,
									intervalName);
						}
					}
				}
			}
		}
		currentCategoryList.addElement(intervalContainer, currentCategory);
	}

	/**
	 * Reads an element and creates an instrument with attributes and properties
	 * .
	 * 
	 * @param currentCategory
	 * @param currentElement
	 */
	private void readInstrument(Category currentCategory, Element currentElement) {
		if (currentCategory == null || currentElement == null)
			throw new IllegalArgumentException();
		Instrument instrument = new Instrument();
		boolean setAsCurrent = false;
		Node node;
		Element tag;
		String text;
		NodeList childNodes = currentElement.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			node = childNodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				tag = (Element) node;
				text = DomUtil.getElementText(tag);
				if (tag.getNodeName().equals(xmlNames[6])) {
					instrument.setName(text);
				} else if (tag.getNodeName().equals(xmlNames[2])) {
					instrument.setComment(text);
				} else if (tag.getNodeName().equals(xmlNames[12])) {
					setAsCurrent = new Boolean(text).booleanValue();
				} else if (tag.getNodeName().equals(xmlNames[13])) {
					instrument.setStringCount((new Integer(text)).intValue());
				} else if (tag.getNodeName().equals(xmlNames[17])) {
					instrument.setFretCount((new Integer(text)).intValue());
				} else if (tag.getNodeName().equals(xmlNames[16])) {
					instrument.setScaleLengthUnit(Unit.valueOf(tag
							.getAttribute(xmlNames[20])));
					instrument.setScaleLength(new Double(tag
							.getAttribute(xmlNames[22])).doubleValue());
				} else if (tag.getNodeName().equals(xmlNames[14])) {
					instrument.setLefty(new Boolean(text).booleanValue());
				} else if (tag.getNodeName().equals(xmlNames[5])) {
					instrument.setFretless(new Boolean(text).booleanValue());
				} else if (tag.getNodeName().equals(xmlNames[23])) {
					instrument.setDoubledStrings(new Boolean(text)
							.booleanValue());
				} else if (tag.getNodeName().equals(xmlNames[7])) {
					NodeList strings = tag.getChildNodes();
					for (int j = 0; j < strings.getLength(); j++) {
						node = strings.item(j);
						if (node.getNodeType() == Node.ELEMENT_NODE
								&& node.getNodeName().equals(xmlNames[19])) {
							Element string = (Element) node;
							Note note = Factory
									.getInstance()
									.getNote(
											new Integer(string
													.getAttribute(xmlNames[22])).intValue(),
											new Integer(string
													.getAttribute(xmlNames[8])).intValue());
							int stringNumber = new Integer(string
									.getAttribute(xmlNames[25])).intValue();
							instrument.setNoteOfEmptyString(note, stringNumber);
							instrument
									.setDoubledStringWithOctaveJump(
											new Boolean(
													string
															.getAttribute(xmlNames[21]))
													.booleanValue(),
											stringNumber);
						}
					}
				} else if (tag.getNodeName().equals(xmlNames[3])) {
					instrument
							.setSimpleCapotasto(new Boolean(tag
									.getAttribute(xmlNames[10]))
									.booleanValue());
					NodeList frets = tag.getChildNodes();
					for (int j = 0; j < frets.getLength(); j++) {
						node = frets.item(j);
						if (node.getNodeType() == Node.ELEMENT_NODE
								&& node.getNodeName().equals(xmlNames[24])) {
							Element fret = (Element) node;
							instrument.setCapoFret(new Integer(fret
									.getAttribute(xmlNames[15])), (new Integer(fret
									.getAttribute(xmlNames[25]))).intValue());
						}
					}
				} else if (tag.getNodeName().equals(xmlNames[11])) {
					instrument.setMidiInstrumentNumber((new Integer(text))
							.intValue());
				} else if (tag.getNodeName().equals(xmlNames[18])) {
					instrument.setClef((new Integer(text)).intValue());
				}
			}
		}
		InstrumentList.getInstance().addElement(instrument, currentCategory);
		if (setAsCurrent && !suppressCurrent) {
			InstrumentList.getInstance().setCurrentInstrument(instrument);
		}
	}

	/**
	 * Creates xml file with complete categories and the objects belonging to
	 * that.
	 * 
	 * @param type
	 * @param xmlPropertiesFile
	 * @param list
	 * @throws IOException
	 * @throws ParserConfigurationException
	 */
	public void saveCategory(String type, File xmlPropertiesFile, List list)
			throws IOException, ParserConfigurationException {
		if (xmlPropertiesFile == null || list == null)
			throw new IllegalArgumentException();

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.newDocument();
		Element root;
		// create document element
		root = doc
				.createElement(type == instrumentType ? instrumentType
						: xmlNames[1]);
		if (type == chordType)
			root.setAttribute(xmlNames[0], chordType);
		else if (type == scaleType) {
			root.setAttribute(xmlNames[0], scaleType);
		}
		doc.appendChild(root);
		// pass root elements (by iterator)... the elements iteself will
		// transfer themselves
		// (and the elements they contain follow in a recursive fashion)
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			Object nextElement = iter.next();
			writeObject(doc, root, nextElement);
		}
		FileWriter writer = new FileWriter(xmlPropertiesFile);
		try {
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(writer));
		} catch (TransformerException e) {
			throw new IOException(e.getMessage());
		} finally {
			writer.close();
		}
	}

	/**
	 * Distributes the current object for writing the xml file.
	 * 
	 * @param doc
	 * @param parent
	 * @param object
	 * @throws DOMException
	 * @throws UnsupportedEncodingException
	 */
	private void writeObject(Document doc, Node parent, Object object)
			throws DOMException, UnsupportedEncodingException {
		if (doc == null || parent == null || object == null)
			throw new IllegalArgumentException();
		// distribute writing task to corresponding method
		if (object instanceof Category) {
			writeCategory(doc, parent, (Category) object);
		} else if (object instanceof Instrument) {
			writeInstrument(doc, parent, (Instrument) object);
		} else if (object instanceof IntervalContainer) {
			writeIntervalContainer(doc, parent, (IntervalContainer) object);
		}
	}

	/**
	 * Create xml element instance of category.
	 * 
	 * @param doc
	 * @param parent
	 * @param category
	 * @throws DOMException
	 * @throws UnsupportedEncodingException
	 */
	private void writeCategory(Document doc, Node parent, Category category)
			throws DOMException, UnsupportedEncodingException {
		if (doc == null || parent == null || category == null)
			throw new IllegalArgumentException();

		Element categoryElement = doc.createElement(xmlNames[32]);
		parent.appendChild(categoryElement);
		categoryElement.setAttribute(xmlNames[6], new String(category.getName()
				.getBytes(encoding)));
		// write sub-categories recursively
		for (Iterator iter = category.getCategories().iterator(); iter
				.hasNext();) {
			writeCategory(doc, categoryElement, (Category) iter.next());
		}
		// distribute element objects in category
		for (Iterator iter = category.getElements().iterator(); iter.hasNext();) {
			Categorizable element = (Categorizable) iter.next();
			if (element instanceof Instrument) {
				writeInstrument(doc, categoryElement, (Instrument) element);
			} else if (element instanceof IntervalContainer) {
				writeIntervalContainer(doc, categoryElement,
						(IntervalContainer) element);
			}
		}
	}

	/**
	 * Create instrument for xml file.
	 * 
	 * @param doc
	 * @param parent
	 * @param instrument
	 * @throws UnsupportedEncodingException
	 */
	private void writeInstrument(Document doc, Node parent,
			Instrument instrument) throws UnsupportedEncodingException {
		if (doc == null || parent == null || instrument == null) {
			throw new IllegalArgumentException();
		}
		Element insElmt = doc.createElement(xmlNames[9]);
		parent.appendChild(insElmt);
		Element cc = null;
		// attributes
		cc = doc.createElement(xmlNames[6]);
		insElmt.appendChild(cc);
		cc.appendChild(doc.createTextNode(new String(instrument.getName()
				.getBytes(encoding))));
		cc = doc.createElement(xmlNames[2]);
		insElmt.appendChild(cc);
		cc.appendChild(doc.createTextNode(encodeText(instrument.getComment())));
		// current Instrument
		if ((InstrumentList.getInstance().getCurrentInstrument() == instrument)
				&& !isSuppressCurrent()) {
			cc = doc.createElement(xmlNames[12]);
			insElmt.appendChild(cc);
			cc.appendChild(doc.createTextNode(xmlNames[4]));
		}
		cc = doc.createElement(xmlNames[13]);
		insElmt.appendChild(cc);
		cc.appendChild(doc.createTextNode("" + instrument.getStringCount()));
		cc = doc.createElement(xmlNames[17]);
		insElmt.appendChild(cc);
		cc.appendChild(doc.createTextNode("" + instrument.getFretCount()));
		// scale length
		cc = doc.createElement(xmlNames[16]);
		insElmt.appendChild(cc);
		cc.setAttribute(xmlNames[22], "" + instrument.getScaleLength());
		cc.setAttribute(xmlNames[20], "" + instrument.getScaleLengthUnit());
		// lefty
		cc = doc.createElement(xmlNames[14]);
		insElmt.appendChild(cc);
		cc.appendChild(doc.createTextNode(("" + instrument.isLefty())
				.toLowerCase()));
		// fretless?
		cc = doc.createElement(xmlNames[5]);
		insElmt.appendChild(cc);
		cc.appendChild(doc.createTextNode(("" + instrument.isFretless())
				.toLowerCase()));
		// doubledStrings
		cc = doc.createElement(xmlNames[23]);
		insElmt.appendChild(cc);
		cc.appendChild(doc.createTextNode(("" + instrument.hasDoubledStrings())
				.toLowerCase()));
		// empty strings tag
		Element emptyStrings = doc.createElement(xmlNames[7]);
		insElmt.appendChild(emptyStrings);
		// empty string tags
		for (int i = 1; i <= instrument.getStringCount(); ++i) {
			cc = doc.createElement(xmlNames[19]);
			emptyStrings.appendChild(cc);
			cc.setAttribute(xmlNames[25], "" + i);
			Note note = instrument.getNoteOfEmptyString(i);
			cc.setAttribute(xmlNames[22], "" + note.getValue());
			cc.setAttribute(xmlNames[8], "" + note.getLevel());
			cc.setAttribute(xmlNames[21],
					("" + instrument.isDoubledStringWithOctaveJump(i))
							.toLowerCase());
		}
		// capo tag
		cc = doc.createElement(xmlNames[3]);
		cc.setAttribute(xmlNames[10], ("" + instrument.isSimpleCapotasto())
				.toLowerCase());
		insElmt.appendChild(cc);
		int stop = instrument.isSimpleCapotasto() ? 1 : instrument
				.getStringCount();
		for (int j = 1; j <= stop; ++j) {
			Element f = doc.createElement(xmlNames[24]);
			cc.appendChild(f);
			f.setAttribute(xmlNames[25], "" + j);
			f.setAttribute(xmlNames[15], "" + instrument.getCapoFret(j));
		}
		cc = doc.createElement(xmlNames[11]);
		insElmt.appendChild(cc);
		cc.appendChild(doc.createTextNode(instrument.getMidiInstrumentNumber()
				+ ""));
		cc = doc.createElement(xmlNames[18]);
		insElmt.appendChild(cc);
		cc.appendChild(doc.createTextNode(instrument.getClef() + ""));
	}

	/**
	 * Create a chord or scale for a xml file.
	 * 
	 * @param doc
	 * @param parent
	 * @param intervalContainer
	 * @throws UnsupportedEncodingException
	 */
	private void writeIntervalContainer(Document doc, Node parent,
			IntervalContainer intervalContainer)
			throws UnsupportedEncodingException {
		if (doc == null || parent == null || intervalContainer == null) {
			throw new IllegalArgumentException();
		}
		Element contElmt;
		Element cc;
		contElmt = doc.createElement(xmlNames[31]);
		contElmt.setAttribute(xmlNames[0],
				intervalContainer.getType() == IntervalContainer.TYPE_CHORD ? chordType
						: scaleType);
		parent.appendChild(contElmt);
		cc = doc.createElement(xmlNames[6]);
		contElmt.appendChild(cc);
		cc.appendChild(doc.createTextNode(new String(intervalContainer
				.getName().getBytes(encoding))));
		String alsoKnownAs;
		for (Iterator aliases = intervalContainer.getAlsoKnownAsNamesList()
				.iterator(); aliases.hasNext();) {
			alsoKnownAs = (String) aliases.next();
			cc = doc.createElement(xmlNames[30]);
			contElmt.appendChild(cc);
			cc.appendChild(doc.createTextNode(new String(alsoKnownAs
					.getBytes(encoding))));
		}

		cc = doc.createElement(xmlNames[2]);
		contElmt.appendChild(cc);
		cc.appendChild(doc.createTextNode(encodeText(intervalContainer
				.getComment())));

		Element intervals = doc.createElement(xmlNames[28]);
		contElmt.appendChild(intervals);
		for (Iterator iter = intervalContainer.getIntervals().iterator(); iter
				.hasNext();) {
			Interval interval = (Interval) iter.next();
			cc = doc.createElement(xmlNames[29]);
			intervals.appendChild(cc);
			cc.setAttribute(xmlNames[22], "" + interval.getHalfsteps());
			cc.setAttribute(xmlNames[6], intervalContainer.getIntervalName(interval));
		}
	}

	/**
	 * Returns the category list belonging to the given type.
	 * 
	 * @param type
	 * @return CategoryList
	 */
	private CategoryList listFor(String type) {

		if (type == instrumentType) {
			return InstrumentList.getInstance();
		} else if (type == chordType) {
			return ChordList.getInstance();
		}
		return ScaleList.getInstance();
	}

	/**
	 * Replaces the line breaks of the given text and re-encodes it for
	 * writing.
	 * 
	 * @param text
	 * @return converted text
	 * @throws UnsupportedEncodingException
	 */
	private String encodeText(String text) throws UnsupportedEncodingException {
		String encodedText = new String(text);
		encodedText = encodedText.replaceAll("\n", xmlNames[27]);
		while (encodedText.contains(xmlNames[26])) {
			encodedText = encodedText.replaceAll(xmlNames[26], "\r");
		}
		return new String(encodedText.getBytes(encoding));
	}

	/**
	 * Returns whether the current instrument is suppressed.
	 * 
	 * @return true if the current instrument is neither restored on load nor
	 *         marked on save.
	 */
	public boolean isSuppressCurrent() {
		return suppressCurrent;
	}

	/**
	 * Sets whether the current instrument is neither restored on load nor
	 * marked on save.
	 * 
	 * @param suppressCurrent
	 */
	public void setSuppressCurrent(boolean suppressCurrent) {
		this.suppressCurrent = suppressCurrent;
	}

}
