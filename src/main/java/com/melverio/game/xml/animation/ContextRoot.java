package com.melverio.game.xml.animation;

import android.content.res.XmlResourceParser;

import com.melverio.game.xml.IXMLElement;

import java.util.ArrayList;

/**
 * contains all the contexts from animation.xml.
 */
public class ContextRoot implements IXMLElement {

	private ArrayList<Context> configlist = null;

	/**
	 * the entry of the contexts, can access the config info by index.
	 */
	protected Context[] configArr = null;

	public ContextRoot() {
		configlist = new ArrayList<Context>();
	}

	@Override
	public IXMLElement createChildTag(XmlResourceParser xpp) {
		String tagname = xpp.getName();
		IXMLElement ele = null;
		// Only the first letter of the tag name is checked, so any tag starting with 'c' becomes a
		// Context. Any other tag yields null.
		switch (tagname.charAt(0)) {
		case 'c':
			ele = new Context();
			break;
		}
		return ele;
	}

	@Override
	public void addChild(IXMLElement element) {
		configlist.add((Context) element);
	}

	@Override
	public void addText(String text) {
	}

	@Override
	public void endParse() {
		// Freezes file order into the array. Contexts are later looked up by this position.
		configArr = new Context[configlist.size()];
		configlist.toArray(configArr);
		// The list is dropped after copying, so children can only be added before endParse.
		configlist.clear();
		configlist = null;

		// Parents must be merged first, because createFieldsIndex consumes and releases each
		// context's field list.
		resolveRefference();
		initContexts();
	}

	/**
	 * resolve context parent reference, initialize fieldLength.
	 */
	protected void resolveRefference() {
		Context ctx, parentCtx;
		int length = configArr.length;
		// A parent is searched for only among earlier entries (j < i), so it must appear before
		// its child in the file.
		for (int i = 0; i < length; i++) {
			ctx = configArr[i];
			if (ctx.parentname != null) {
				for (int j = 0; j < i; j++) {
					parentCtx = configArr[j];
					if (parentCtx.name.equals(ctx.parentname)) {
						ctx.parentFieldLength = parentCtx.fields.size();
						// Parent fields are prepended so they keep their parent positions. For
						// example, a parent with 2 fields and a child with 3 give a child list of
						// 5, with parentFieldLength 2 and fieldLength 5. A parent with its own
						// parent was processed earlier, so the whole chain is inherited.
						ctx.fields.addAll(0, parentCtx.fields);
						ctx.fieldLength = ctx.fields.size();
						break;
					}
				}
			} else {
				ctx.fieldLength = ctx.fields.size();
			}
		}
	}

	/**
	 * initialize contexts, creating fieldIndex for fast access, releasing temp
	 * fields.
	 */
	protected void initContexts() {
		Context ctx;
		int length = configArr.length;
		for (int i = 0; i < length; i++) {
			ctx = configArr[i];
			ctx.createFieldsIndex();
		}
	}

	@Override
	public void initAttributes(XmlResourceParser xpp) {
	}

	/**
	 * get the context at the given index.
	 */
	public Context getContext(int templateId) {
		// templateId is the position in file order. Out of range throws
		// ArrayIndexOutOfBoundsException.
		return configArr[templateId];
	}

	/**
	 * a animation config context.
	 */
	public class Context implements IXMLElement {
		/**
		 * unique name in the animation.xml.
		 */
		public String name = null;

		/**
		 * resolved by ContextRoot in resolveRefference() method.
		 */
		public String parentname = null;

		/**
		 * field names, including parent field names.
		 */
		protected String[] fieldNames = null;

		/**
		 * field types.
		 */
		protected int[] fieldTypes = null;

		/**
		 * the failed name reference or default values.
		 */
		protected int[] values = null;

		/**
		 * field offset in the animation array.
		 */
		private int[] fieldIndex = null;

		/**
		 * length of field values, using for creating values but not operating
		 * values directly.
		 */
		private int dataLength = 0;

		/**
		 * include parent field count.
		 */
		public int fieldLength = 0;

		/**
		 * parent field length.
		 */
		public int parentFieldLength = 0;

		/**
		 * temp array for building.
		 */
		private ArrayList<Field> fields = null;

		public Context() {
			fields = new ArrayList<Field>();
		}

		/**
		 * build field offset index and field values, release temp values.
		 */
		public void createFieldsIndex() {
			Field field;
			int[] fvalue;
			int startIndex;
			int size = fields.size();
			fieldNames = new String[size];
			fieldTypes = new int[size];
			fieldIndex = new int[size];
			startIndex = 0;
			// Offsets are running sums of field lengths. For example, lengths 2, 1 and 4 give
			// offsets 0, 2 and 3, with dataLength 7.
			for (int i = 0; i < size; i++) {
				field = fields.get(i);
				fieldNames[i] = field.name;
				fieldTypes[i] = field.type;
				fieldIndex[i] = startIndex;
				startIndex += field.length;
			}
			dataLength = startIndex;
			values = new int[dataLength];
			startIndex = 0;
			for (int i = 0; i < size; i++) {
				field = fields.get(i);
				fvalue = field.value;
				// Fields without a default leave their slots at zero.
				if (fvalue != null) {
					System.arraycopy(fvalue, 0, values, startIndex,
							fvalue.length);
				}
				startIndex += field.length;
			}

			// After this the field list is null, so the index can be built only once.
			fields.clear();
			fields = null;
		}

		/**
		 * get default field values.
		 */
		public int[] getValues() {
			// Returns a fresh copy, so callers can change it without touching the defaults.
			int[] valueArr = new int[dataLength];
			System.arraycopy(values, 0, valueArr, 0, dataLength);
			return valueArr;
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
		}

		@Override
		public void initAttributes(XmlResourceParser xpp) {
			int attrs = xpp.getAttributeCount();
			String attrName;
			for (int i = 0; i < attrs; i++) {
				attrName = xpp.getAttributeName(i);
				// Attributes are matched by first letter: 'n' for name, 'p' for parent name.
				switch (attrName.charAt(0)) {
				case 'n':
					name = xpp.getAttributeValue(i);
					break;
				case 'p':
					parentname = xpp.getAttributeValue(i);
					break;
				}
			}
		}

		@Override
		public IXMLElement createChildTag(XmlResourceParser xpp) {
			String tagname = xpp.getName();
			IXMLElement ele = null;
			switch (tagname.charAt(0)) {
			case 'f':
				ele = new Field();
				break;
			}
			return ele;
		}

		public void setDataLength(int dataLength) {
			this.dataLength = dataLength;
		}

		public int getDataLength() {
			return dataLength;
		}

		public void setFieldIndex(int[] fieldIndex) {
			this.fieldIndex = fieldIndex;
		}

		public int[] getFieldIndex() {
			return fieldIndex;
		}

		public int[] getFieldTypes() {
			return fieldTypes;
		}

		public void setFieldTypes(int[] fieldTypes) {
			this.fieldTypes = fieldTypes;
		}
	}
}
