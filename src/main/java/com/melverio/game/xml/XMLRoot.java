/*
 * Sentinel at the bottom of the parser's element stack. It hands out a preset element for each
 * top-level tag and keeps whatever element is attached as the parse result; text and attributes
 * are ignored.
 */
package com.melverio.game.xml;

import android.content.res.XmlResourceParser;

public class XMLRoot implements IXMLElement {

	public IXMLElement child = null;

	public XMLRoot(IXMLElement child) {
		this.child = child;
	}

	@Override
	public void addChild(IXMLElement child) {
		this.child = child;
	}

	@Override
	public void addText(String txt) {
	}

	@Override
	public IXMLElement createChildTag(XmlResourceParser parser) {
		return child;
	}

	@Override
	public void endParse() {
	}

	@Override
	public void initAttributes(XmlResourceParser parser) {
	}

}
