/*
 * Base for shapes built from the shape config XML. initAttributes passes each attribute to
 * initAttribute, which reports ATTRIBUTE_MATCH for the names it handles, so a subclass can handle
 * the rest itself. Child tags become vectors, circles, polygons or nested shapes. They are kept in
 * entrylist in document order. The operation constants are stored in a float field.
 */
package com.melverio.game.xml.shape;

import android.content.res.XmlResourceParser;

import com.melverio.game.geometry2d.Circle;
import com.melverio.game.geometry2d.IShape;
import com.melverio.game.geometry2d.Polygon;
import com.melverio.game.geometry2d.Shape;
import com.melverio.game.geometry2d.VectorEntry;
import com.melverio.game.xml.IXMLElement;

import java.util.ArrayList;

/**
 * for creating shape array from config file.
 */
public abstract class AbstractShape implements IXMLElement, IShape {
	public static final int OPERATION_AND = 1;
	public static final int OPERATION_OR = 0;
	public static final int OPERATION_XOR = 2;
	public static final int OPERATION_NOT = 3;
	public static final int ATTRIBUTE_MATCH = 1;
	public static final int ATTRIBUTE_UNMATCH = 0;

	/**
	 * interpolate operation with other object, default is OPERATION_OR.
	 */
	protected float operation = OPERATION_OR;
	protected float mindistance = 0f;
	protected float maxdistance = 0f;
	
	protected String name = null;
	private int index = 0;
	public ArrayList<IXMLElement> entrylist = null;

	public AbstractShape() {
		entrylist = new ArrayList<IXMLElement>();
	}

	@Override
	public void addChild(IXMLElement element) {
		entrylist.add(element);
	}

	@Override
	public void addText(String text) {

	}

	@Override
	public void endParse() {

	}

	@Override
	public void initAttributes(XmlResourceParser xpp) {
		int attrs = xpp.getAttributeCount();
		String name;
		for (int i = 0; i < attrs; i++) {
			name = xpp.getAttributeName(i);
			initAttribute(name, i, xpp);
		}
	}

	/**
	 * Matches by the first letter only, and for 'm' also the second. For example "index" sets the
	 * index and "maxdistance" sets maxdistance. Returns ATTRIBUTE_UNMATCH for any other letter.
	 */
	protected int initAttribute(String name, int index, XmlResourceParser xpp) {
		int initStat = ATTRIBUTE_UNMATCH;
		switch (name.charAt(0)) {
		case 'i':
			// A missing or non-integer value falls back to index 0.
			setIndex(xpp.getAttributeIntValue(index, 0));
			initStat = ATTRIBUTE_MATCH;
			break;
		case 'o':
			String value = xpp.getAttributeValue(index);
			// An operation value starting with any other letter leaves the current operation
			// unchanged but still counts as matched.
			switch (value.charAt(0)) {
			case 'o':
				operation = OPERATION_OR;
				break;
			case 'a':
				operation = OPERATION_AND;
				break;
			case 'x':
				operation = OPERATION_XOR;
				break;
			case 'n':
				operation = OPERATION_NOT;
				break;
			}
			initStat = ATTRIBUTE_MATCH;
			break;
		case 'm':
			if (name.charAt(1) == 'i') {
				// The -1 default is clamped to 0, so a missing or negative min distance means 0.
				mindistance = xpp.getAttributeFloatValue(index, -1f);
				if (mindistance < 0f) {
					mindistance = 0f;
				}
			} else {
				// Unlike the min distance, a negative or missing max distance is rejected with an
				// exception rather than clamped.
				maxdistance = xpp.getAttributeFloatValue(index, -1f);
				if (maxdistance < 0f) {
					throw new RuntimeException("invalide max dixtance");
				}
			}
			initStat = ATTRIBUTE_MATCH;
			break;
		case 'n':
			this.name = xpp.getAttributeValue(index);
			initStat = ATTRIBUTE_MATCH;
			break;
		default:
			break;
		}
		return initStat;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public int getIndex() {
		return index;
	}
	
	public float getMindistance() {
		
		return mindistance;
	}

	public void setMindistance(float mindistance) {
		
		this.mindistance = mindistance;
	}

	public float getMaxdistance() {
		
		return maxdistance;
	}

	public void setMaxdistance(float maxdistance) {
		
		this.maxdistance = maxdistance;
	}
	
	@Override
	public IXMLElement createChildTag(XmlResourceParser xpp) {
		String tagname = xpp.getName();
		IXMLElement ele = null;
		// Any other tag name yields null, so that child gets no element.
		switch (tagname.charAt(0)) {
		case 'v':
			ele = new VectorEntry();
			break;
		case 'c':
			ele = new Circle();
			break;
		case 'p':
			ele = new Polygon();
			break;
		case 's':
			ele = new Shape();
			break;
		}
		return ele;
	}
}
