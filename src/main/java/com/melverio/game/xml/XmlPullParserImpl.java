/*
 * Drives a pull parser over an XML resource, using a stack that mirrors tag nesting. At each start
 * tag the current top creates a child, which is then initialised, attached and pushed; each end
 * tag pops and finishes its element. Returns the top-level element, or null on a parse or read
 * error.
 */
package com.melverio.game.xml;

import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlPullParserImpl {

	public static IXMLElement parse(XmlResourceParser parser,IXMLElement child){
		IXMLElement element = null;
		try {
			parser.next();
			int eventType = 0;
			XMLRoot root = new XMLRoot(child);
			Stack<IXMLElement> elements = new Stack<IXMLElement>();
			// XMLRoot stays at the bottom, so it creates the first start tag's element, which
			// becomes the result.
			elements.push(root);
			while ((eventType = parser.getEventType()) != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					element = elements.lastElement().createChildTag(parser);
					element.initAttributes(parser);
					elements.lastElement().addChild(element);
					elements.push(element);
					break;
				case XmlPullParser.END_TAG:
					element = elements.pop();
					element.endParse();
					break;
				case XmlPullParser.TEXT:
					elements.lastElement().addText(parser.getText());
					break;
				}
				parser.next();
			}
			return root.child;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}	
}
