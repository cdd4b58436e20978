/*
 * Parse element for one wiring: attributes starting with 'n' and 'c' give its name and context
 * name. Child tags starting with 'a' become AnimationAdded entries, which endParse moves into
 * animaArray. AnimationWiringRoot.checkWiring later fills templateIndex, dynTypes, dynFieldIndex
 * and dynData from the context and animation configs.
 */
package com.melverio.game.xml.animation;

import android.content.res.XmlResourceParser;

import com.melverio.game.animation.Animation;
import com.melverio.game.xml.IXMLElement;

import java.util.ArrayList;

public class AnimationWiring implements IXMLElement {
	protected ArrayList<AnimationAdded> animations = null;
	private AnimationAdded[] animaArray = null;
	protected String name = null;
	protected String context = null;
	/**
	 * Index into ContextRoot.configArr of the named context; -1 until checkWiring resolves it.
	 */
	protected int templateIndex = -1;
	protected int[] dynTypes = null;

	/**
	 * For each literal parameter, its slot position, counted from just after the context's own
	 * data length.
	 */
	public int[] dynFieldIndex = null;

	/**
	 * Literal parameter values converted to ints and packed back to back in dynFieldIndex order.
	 */
	public int[] dynData = null;

	public AnimationWiring() {
		animations = new ArrayList<AnimationAdded>();
	}

	@Override
	public void initAttributes(XmlResourceParser xpp) {
		final int attrs = xpp.getAttributeCount();

		for (int i = 0; i < attrs; ++i) {
			char c = xpp.getAttributeName(i).charAt(0);
			switch (c) {
			case 'n':// name
				name = xpp.getAttributeValue(i);
				break;
			case 'c':// context
				context = xpp.getAttributeValue(i);
				break;
			}
		}
	}

	@Override
	public IXMLElement createChildTag(XmlResourceParser xpp) {
		String tagname = xpp.getName();
		IXMLElement ele = null;
		switch (tagname.charAt(0)) {
		case 'a':
			ele = new AnimationAdded();
			break;
		}
		return ele;
	}

	@Override
	public void addChild(IXMLElement element) {
		animations.add((AnimationAdded) element);
	}

	@Override
	public void addText(String text) {
	}

	public int getTemplateId() {
		return templateIndex;
	}

	@Override
	public void endParse() {
		setAnimaArray(new AnimationAdded[animations.size()]);
		animations.toArray(getAnimaArray());
		animations.clear();
		animations = null;
	}

	public void setAnimaArray(AnimationAdded[] animaArray) {
		this.animaArray = animaArray;
	}

	public AnimationAdded[] getAnimaArray() {
		return animaArray;
	}

	public class AnimationAdded implements IXMLElement {
		public Animation animaRef = null;
		/**
		 * Per parameter, in the animation's field order: the context field index for a ${name}
		 * link, or -1 for a literal value.
		 */
		public int[] fieldRefIndexs = null;
		public boolean startOnCreate = false;
		public String className = null;
		public String[] otherAttrs = null;
		public int[] fieldTypes = null;
		
		private ArrayList<String> attrList = null;
		public String[] fieldNames = null;
		public String[] linkNames = null;

		public AnimationAdded() {
			attrList = new ArrayList<String>();
		}

		@Override
		public void initAttributes(XmlResourceParser xpp) {
			final int attrs = xpp.getAttributeCount();

			// class and startOnCreate are handled apart; every other attribute is stored as a flat
			// name, value pair, e.g. to="${x}" speed="2" gives [to, ${x}, speed, 2], which
			// checkRegister later reorders in place.
			for (int i = 0; i < attrs; ++i) {
				String name = xpp.getAttributeName(i);
				if ("class".equals(name)) {
					className = xpp.getAttributeValue(i);
				} else if("startOnCreate".equals(name)){
					startOnCreate = xpp.getAttributeBooleanValue(i,false);
				}else {
					attrList.add(name);
					attrList.add(xpp.getAttributeValue(i));
				}
			}
		}

		@Override
		public IXMLElement createChildTag(XmlResourceParser xpp) {
			// Leaf element: it accepts no child tags.
			return null;
		}

		@Override
		public void addChild(IXMLElement element) {
		}

		@Override
		public void addText(String text) {
		}

		@Override
		public void endParse() {
			otherAttrs = new String[attrList.size()];
			attrList.toArray(otherAttrs);
		}

		public void setIndexsArr(int[] indexsArr) {
			this.fieldRefIndexs = indexsArr;
		}

		public int[] getIndexsArr() {
			return fieldRefIndexs;
		}

	}

	public int[] getDynTypes() {
		return dynTypes;
	}

	public void setDynTypes(int[] dynTypes) {
		this.dynTypes = dynTypes;
	}
}
