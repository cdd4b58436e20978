/*
 * Builds the list of animation configurations from a parsed XML tree. The root turns child tags
 * starting with 'a' into AnimationConfig; each config instantiates its animation class by
 * reflection and collects child tags starting with 'p' as Field. When an element's parsing ends,
 * its children are flattened into arrays and the list is dropped, so AnimationWiringRoot can later
 * look configs up in configArr by class name.
 */
package com.melverio.game.xml.animation;

import android.content.res.XmlResourceParser;

import com.melverio.game.animation.Animation;
import com.melverio.game.xml.IXMLElement;

import java.util.ArrayList;

public class AnimationRoot implements IXMLElement {

	private ArrayList<AnimationConfig> configlist = null;
	protected AnimationConfig[] configArr = null;

	public AnimationRoot() {
		configlist = new ArrayList<AnimationConfig>();
	}

	@Override
	public void initAttributes(XmlResourceParser xpp) {

	}

	@Override
	public IXMLElement createChildTag(XmlResourceParser xpp) {
		String tagname = xpp.getName();
		IXMLElement ele = null;
		// Only the first character of the tag name is checked; any other tag yields null.
		switch (tagname.charAt(0)) {
		case 'a':
			ele = new AnimationConfig();
			break;
		}
		return ele;
	}

	@Override
	public void addChild(IXMLElement element) {
		configlist.add((AnimationConfig) element);
	}

	@Override
	public void addText(String text) {
	}

	@Override
	public void endParse() {
		configArr = new AnimationConfig[configlist.size()];
		configlist.toArray(configArr);
		// The list is nulled after copying, so addChild after endParse throws
		// NullPointerException.
		configlist.clear();
		configlist = null;
	}

	public class AnimationConfig implements IXMLElement {
		public ArrayList<Field> fields = null;
		public String[] fieldNames = null;
		public String[] linkNames = null;
		public int[] fieldTypes = null;

		public Animation animation = null;
		public String className = null;

		public AnimationConfig() {
			fields = new ArrayList<Field>();
		}

		@Override
		public void initAttributes(XmlResourceParser xpp) {
			final int attrs = xpp.getAttributeCount();

			for (int i = 0; i < attrs; ++i) {
				// Any attribute whose name starts with 'c' is taken as the class name.
				char c = xpp.getAttributeName(i).charAt(0);
				switch (c) {
				case 'c':
					className = xpp.getAttributeValue(i);
					try {
						// Needs a public no-argument constructor; on failure the trace is printed
						// and animation stays null.
						this.animation = (Animation) Class.forName(className)
								.newInstance();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}

		@Override
		public IXMLElement createChildTag(XmlResourceParser xpp) {
			IXMLElement ele = null;
			String tagname = xpp.getName();
			switch (tagname.charAt(0)) {
			case 'p':
				ele = new Field();
				break;
			}
			return ele;
		}

		@Override
		public void addChild(IXMLElement element) {
			fields.add((Field) element);
		}

		@Override
		public void addText(String text) {

		}

		@Override
		public void endParse() {
			final int size = fields.size();
			// The three arrays are parallel: index i describes the i-th p tag in document order.
			fieldNames = new String[size];
			linkNames = new String[size];
			fieldTypes = new int[size];

			int startIndex = 0;
			for (int i = 0; i < size; ++i) {
				Field f = fields.get(i);
				fieldNames[i] = f.name;
				linkNames[i] = f.linkname;
				fieldTypes[i] = f.type;
				startIndex += f.length;
			}
			fields.clear();
			fields = null;
		}

	}
}
