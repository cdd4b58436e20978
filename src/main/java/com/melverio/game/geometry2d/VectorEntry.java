/*
 * Holds a 2D point read from an XML element, with x and y defaulting to 0. It takes no child
 * elements and ignores text, so parsing ends at this node.
 */
package com.melverio.game.geometry2d;

import android.content.res.XmlResourceParser;

import com.melverio.game.xml.IXMLElement;

public class VectorEntry implements IXMLElement{
	   
    public float x = 0;
    public float y = 0;

    public void initAttributes(XmlResourceParser xpp){
    	int count = xpp.getAttributeCount();

    	for(int i = 0; i < count; i++){

    		// Only the first character of each attribute name is checked, so any name starting
    		// with x or y sets that coordinate and all other attributes are ignored.
    		switch(xpp.getAttributeName(i).charAt(0)){
        		case 'x':
        		    x = xpp.getAttributeFloatValue(i, 0);
        		    break;
        		case 'y':
        		    y = xpp.getAttributeFloatValue(i, 0);
        		    break;
    		}
    	}
    }
    
    public IXMLElement createChildTag(XmlResourceParser xpp){
    	return null;
    }
    
    public void addText(String text){
    	
    }
    
    public void addChild(IXMLElement child){
    	
    }
    
    public void endParse(){
    }

}
