/*
 * Holds one field of an animation context, read from a single XML tag. initAttributes matches each
 * attribute by its first letter only, so any name starting with 't', 'd', 'n' or 'l' counts.
 * endParse then turns the default string into int values through AnimationFieldType, using the
 * type read earlier.
 */
package com.melverio.game.xml.animation;

import android.content.res.XmlResourceParser;

import com.melverio.game.xml.IXMLElement;

/**
 * Field description, value is the default value when resolving references
 * failed.
 */
public class Field implements IXMLElement {

	public int type;
	public int length;
	public int[] value;
	public String valueString;

	public String name;

	public String linkname;

	public Field() {
		type = 0;
		length = 0;
		value = null;
		valueString = null;
		name = null;
		linkname = null;
	}

	@Override
	public void addChild(IXMLElement element) {
	}

	@Override
	public void addText(String text) {
	}

	@Override
	public void endParse() {
		// With no default attribute, value stays null and the field's slots keep zeros.
		if (valueString != null) {
			value = AnimationFieldType.getValue(type, valueString);
		}
	}

	@Override
	public IXMLElement createChildTag(XmlResourceParser xpp) {
		return null;
	}

	@Override
	public void initAttributes(XmlResourceParser xpp) {
		int attrs = xpp.getAttributeCount();
		String attrName;
		for (int i = 0; i < attrs; i++) {
			attrName = xpp.getAttributeName(i);
			switch (attrName.charAt(0)) {
			case 't':
				String type = xpp.getAttributeValue(i);
				this.type = AnimationFieldType.getType(type);
				// The width comes from the type, so a tag with no type attribute keeps length 0
				// and takes no space in the context's value array.
				this.length = AnimationFieldType.getFieldWidth(this.type);
				break;
			case 'd':
				valueString = xpp.getAttributeValue(i);
				break;
			case 'n':
				name = xpp.getAttributeValue(i);
				break;
			case 'l':
				linkname = xpp.getAttributeValue(i);
				break;
			}
		}
	}
}
