/*
 * Gathers the top-level shape, polygon and circle elements in addChild. Then, in endParse, it
 * places each one in an array slot chosen by its own index attribute, so findShape looks shapes up
 * by that index. findShape works only after endParse has run.
 */
package com.melverio.game.xml.shape;

import android.content.res.XmlResourceParser;

import com.melverio.game.geometry2d.Circle;
import com.melverio.game.geometry2d.IShape;
import com.melverio.game.geometry2d.Polygon;
import com.melverio.game.geometry2d.Shape;
import com.melverio.game.xml.IXMLElement;

import java.util.ArrayList;

/**
 * collection of shape configs from xml, accessible by shape index.
 */
public class ShapeConfigRoot implements IXMLElement {

	private ArrayList<IShape> shapelist = null;
	private AbstractShape[] shapes = null;

	public ShapeConfigRoot() {
		shapelist = new ArrayList<IShape>();
	}

	public AbstractShape findShape(int index) {
		return shapes[index];
	}

	@Override
	public void addChild(IXMLElement element) {
		shapelist.add((IShape) element);
	}

	@Override
	public void addText(String text) {
	}

	@Override
	public void endParse() {
		int size = shapelist.size();
		// The array is exactly as long as the number of shapes, so the indices must fill
		// 0..size-1. For example, three shapes with indices 0, 1 and 5 overflow the array.
		shapes = new AbstractShape[size];
		AbstractShape s;
		for (int i = 0; i < size; i++) {
			// This cast means each child must be an AbstractShape, not just any IShape.
			s = (AbstractShape) shapelist.get(i);
			if (shapes[s.getIndex()] != null) {
				throw new RuntimeException("duplicate index");
			}
			shapes[s.getIndex()] = s;
		}
		// The list is dropped, so endParse must be the last parsing call.
		shapelist = null;
	}

	@Override
	public void initAttributes(XmlResourceParser xpp) {
	}

	@Override
	public IXMLElement createChildTag(XmlResourceParser xpp) {
		String tagname = xpp.getName();
		IXMLElement ele = null;
		switch (tagname.charAt(0)) {
		case 's':
			ele = new Shape();
			break;
		case 'p':
			ele = new Polygon();
			break;
		case 'c':
			ele = new Circle();
			break;
		}
		return ele;
	}

}
