/*
 * Collects wirings from a parsed XML tree, then checks each against parsed context and animation
 * configs. checkWiring resolves the wiring's context name to an index and finds each attached
 * animation's config by class name. It then calls checkRegister, which orders parameters to the
 * animation's fields and links ${name} values to context fields. Literal parameters get slots
 * after the context's data, and their values are packed into dynData. This must run after endParse
 * on this root, the ContextRoot and the AnimationRoot, since it reads their arrays.
 */
package com.melverio.game.xml.animation;

import android.content.res.XmlResourceParser;

import com.melverio.game.xml.IXMLElement;

import java.util.ArrayList;

public class AnimationWiringRoot implements IXMLElement {
	protected ArrayList<AnimationWiring> wiringlist = null;
	protected AnimationWiring[] wirings = null;

	public AnimationWiringRoot() {
		wiringlist = new ArrayList<AnimationWiring>();
	}

	@Override
	public void initAttributes(XmlResourceParser xpp) {

	}

	@Override
	public IXMLElement createChildTag(XmlResourceParser xpp) {
		String tagname = xpp.getName();
		IXMLElement ele = null;
		// Tags starting with 'w' become wirings; others yield null.
		switch (tagname.charAt(0)) {
		case 'w':
			ele = new AnimationWiring();
			break;
		}
		return ele;
	}

	@Override
	public void addChild(IXMLElement element) {
		wiringlist.add((AnimationWiring) element);
	}

	@Override
	public void addText(String text) {
	}

	@Override
	public void endParse() {
		wirings = new AnimationWiring[wiringlist.size()];
		wiringlist.toArray(wirings);
		wiringlist.clear();
		wiringlist = null;
	}

	/**
	 * Returns the count of literal parameters, those not linked to a context field; e.g. two
	 * parameters with one ${x} link returns 1.
	 */
	public int checkRegister(AnimationWiring.AnimationAdded register,
			AnimationRoot.AnimationConfig animation, ContextRoot.Context context) {
		register.animaRef = animation.animation;

		// 检查参数名是否全
		int paramlen = register.otherAttrs.length;
		// otherAttrs holds name, value pairs, so half its length must equal the field count.
		if (paramlen / 2 != animation.fieldNames.length) {
			throw new RuntimeException(
					"animation signature not match, param length not equal");
		}

		String[] others = register.otherAttrs;
		String[] anames = animation.fieldNames;
		int match = 0;
		for (int j = 0, alength = anames.length; j < alength; ++j) {
			String aname = anames[j];
			// The search starts at pair j because earlier pairs already hold fields 0 to j-1. E.g.
			// fields [from, to] with pairs [to, ${x}, from, 3]: from is found at 2 and swapped to
			// 0, giving [from, 3, to, ${x}]; then to is found in place.
			for (int i = j * 2; i < paramlen; i += 2) {
				String oname = others[i];
				if (aname.equals(oname)) {
					++match;
					int indexJ = j * 2;
					if (i != indexJ) {// swap
						String s = others[i];
						others[i] = others[indexJ];
						others[indexJ] = s;
						s = others[i + 1];
						others[i + 1] = others[indexJ + 1];
						others[indexJ + 1] = s;
					}
					break;
				}
			}
		}

		// Equal counts with an unknown name still fail here, because that field finds no pair.
		if ((match != anames.length)) {
			throw new RuntimeException(
					"animation signature not match, param name not equal, there may be some misundersting on how to use this animation.");
		}

		int plen = paramlen / 2;
		int[] indexArr = new int[plen];
		int staticRef = 0;
		for (int k = 0; k < plen; k++) {
			String linkname = others[k * 2 + 1];
			// A null value is treated like a literal.
			if (linkname == null) {
				indexArr[k] = -1;
			} else if (linkname.startsWith("${")) {
				// Drops the leading ${ and the final character, so ${x} becomes x.
				linkname = linkname.substring(2, linkname.length() - 1);
				String[] fields = context.fieldNames;
				int flen = fields.length;
				int fieldIndex = -1;
				for (int l = 0; l < flen; l++) {
					if (linkname.equals(fields[l])) {
						fieldIndex = l;
						break;
					}
				}
				if (fieldIndex == -1) {
					throw new RuntimeException(
							"animation signature not match, field not found in current context");
				}

				// check field types
				if (context.fieldTypes[fieldIndex] != animation.fieldTypes[k]) {
					throw new RuntimeException(
							"animation signature not match, field type not match, "
									+ linkname);
				}

				indexArr[k] = fieldIndex;
				staticRef++;
			} else {
				indexArr[k] = -1;
			}
		}
		register.setIndexsArr(indexArr);
		return plen - staticRef;
	}

	public void checkWiring(AnimationWiring wiring, ContextRoot contextroot,
			AnimationRoot animations) {
		String template = wiring.context;

		int contextLen = contextroot.configArr.length;
		int templateIndex = -1;
		// The first context whose name equals the wiring's context attribute wins.
		for (int j = 0; j < contextLen; ++j) {
			if ((contextroot.configArr[j].name.equals(template))) {
				templateIndex = j;
				break;
			}
		}
		if (templateIndex == -1) {
			throw new RuntimeException("context not found:" + template);
		}
		wiring.templateIndex = templateIndex;

		ContextRoot.Context context = contextroot.configArr[templateIndex];

		// 检查参数是否匹配
		int dynmicRef = 0;

		AnimationWiring.AnimationAdded[] wiringAnimations = wiring
				.getAnimaArray();
		for (int j = 0, animaLength = wiringAnimations.length; j < animaLength; ++j) {
			AnimationWiring.AnimationAdded register = wiringAnimations[j];
			String className = register.className;
			int refIndex = -1;

			// Configs are matched by class name, first match wins; the config's field types are
			// copied onto the register for the packing passes below.
			AnimationRoot.AnimationConfig[] animationsReg = animations.configArr;
			for (int k = 0; k < animationsReg.length; ++k) {
				if (animationsReg[k].className.equals(className)) {
					refIndex = k;
					break;
				}
			}

			if (refIndex == -1) {
				throw new RuntimeException("animation reffered not found:"
						+ className);
			}
			register.fieldTypes = animationsReg[refIndex].fieldTypes;
			dynmicRef += checkRegister(register, animationsReg[refIndex], context);
		}
		if (dynmicRef != 0) {
			int[] dynTypes = new int[dynmicRef];
			int[] dynFieldIndex = new int[dynmicRef];
			int dynIndex = 0;
			int dataLength = 0;
			// Literal slots follow the context's own data: with data length 10 and literal widths
			// 1 and 2, dynFieldIndex is [10, 11] and dynData has 3 ints.
			int dataOffset = context.getDataLength();
			for (int j = 0; j < wiringAnimations.length; ++j) {
				AnimationWiring.AnimationAdded register = wiringAnimations[j];
				int[] fieldIndex = register.getIndexsArr();
				int[] fieldTypes = register.fieldTypes;
				for (int i = 0, l = fieldIndex.length; i < l; i++) {
					if (fieldIndex[i] == -1) {
						dynTypes[dynIndex] = fieldTypes[i];
						dynFieldIndex[dynIndex] = dataOffset + dataLength;
						dataLength += AnimationFieldType
								.getFieldWidth(dynTypes[dynIndex]);
						dynIndex++;
					}
				}
			}
			int[] dynData = new int[dataLength];
			// 动态数据
			dataLength = 0;
			for (int j = 0; j < wiringAnimations.length; ++j) {
				AnimationWiring.AnimationAdded register = wiringAnimations[j];
				int[] fieldIndex = register.getIndexsArr();
				int[] fieldTypes = register.fieldTypes;
				for (int i = 0, l = fieldIndex.length; i < l; i++) {
					if (fieldIndex[i] == -1) {

						// Uses the value half of the pair, index i * 2 + 1, which checkRegister
						// already ordered.
						final int[] fvalue = AnimationFieldType.getValue(
								fieldTypes[i],
								register.otherAttrs[(i * 2 + 1)]);
						System.arraycopy(fvalue, 0, dynData, dataLength,
								fvalue.length);
						dataLength += fvalue.length;
					}
				}
			}
			wiring.dynTypes = dynTypes;
			wiring.dynFieldIndex = dynFieldIndex;
			wiring.dynData = dynData;
		} else {
			// With no literals the arrays are empty rather than null.
			wiring.dynTypes = new int[0];
			wiring.dynFieldIndex = new int[0];
			wiring.dynData = new int[0];
		}
	}

	public void checkWiring(ContextRoot contextroot, AnimationRoot animations) {
		for (int i = 0, len = wirings.length; i < len; ++i) {
			this.checkWiring(wirings[i], contextroot, animations);
		}
	}

	/**
	 * Indexes wirings in document order.
	 */
	public AnimationWiring getWiring(int template) {
		return wirings[template];
	}
}
