/*
 * Holds one level's settings, read from XML attributes, plus its per-level Target slots.
 * LevelManager creates Level objects during parsing and later calls init on the first prepare and
 * prepareNext after that. restore copies the tuning fields and the targets array from an earlier
 * level, so both levels then share that array.
 */
package com.melverio.fruit.conf;

import android.content.res.XmlResourceParser;

import com.melverio.game.IGameContext;
import com.melverio.game.xml.IXMLElement;

import java.io.Serializable;
import java.lang.annotation.Target;

public class Level implements IXMLElement, Serializable{

    private static final long serialVersionUID = -4865324001055304857L;

    /**
     * Read from the attribute whose name starts with 's'; 0 when it is absent.
     */
    protected float speed = 0;

    protected String version = null;

    protected Target[] targets = null;
    /**
     * Size of the targets array created in init; read from the attribute starting with 't'.
     */
    protected int target = 0;

    /**
     * Position in LevelManager's array, assigned by its endParse.
     */
    protected int levelindex = 0;

    protected int basescore = 0;
    protected float doubleBonus = 0;
    protected float hpBonus = 0;

    protected int count = 0;

    /**
     * Cleared by LevelManager.prepare after the first init, so init runs once per level until it
     * is set true again.
     */
    protected boolean firstCall = true;

    /**
     * Derived from the 'l' attribute as 20 times its value; see initAttribute.
     */
    protected float stride = 0;   

    public Level() {}

    /**
     * count is lowered by one before keepRunning is checked, so a count of 1 from XML already
     * leaves keepRunning false.
     */
    public void init(IGameContext context, LevelManager levelManager) {
        count--;
        targets = new Target[target];
    }

    /**
     * Stays false while count is 0 or negative, including when no 'c' attribute was given.
     */
    public boolean keepRunning() {
        return count > 0;
    }

    /**
     * Copies fields rather than cloning; prevLevel must not be null. levelindex is not copied, so
     * this level keeps its own position.
     */
    public void restore(IGameContext context, Level prevLevel) {
        this.basescore = prevLevel.basescore;
        this.count = prevLevel.count;
        this.doubleBonus = prevLevel.doubleBonus;
        this.firstCall = prevLevel.firstCall;
        this.hpBonus = prevLevel.hpBonus;
        this.version = prevLevel.version;
        this.speed = prevLevel.speed;
        this.stride =prevLevel.stride;        
        this.target = prevLevel.target;
        this.targets = prevLevel.targets;
        context.findShape(1);
       

    }

    public void prepareNext() {
    }

    
    public void addChild(IXMLElement element) {
    }

    
    public void addText(String text) {
    }

    
    public void endParse() {
    }

    
    /**
     * Walks every attribute of the current tag once and hands each to initAttribute by position.
     */
    public void initAttributes(XmlResourceParser xpp) {
        int count = xpp.getAttributeCount();
        String name;
        for (int i = 0; i < count; i++) {
            name = xpp.getAttributeName(i);
            initAttribute(name, i, xpp);
        }
    }
    
    protected void initAttribute(String attrName, int index,
            XmlResourceParser xpp) {
        // Only the first character of the name is matched, so any attribute starting with b, c, d,
        // h, v, s, l or t is accepted under that letter, and the others are ignored.
        switch (attrName.charAt(0)) {
        case 'b':
            basescore = xpp.getAttributeIntValue(index, 0);
            break;
        case 'c':
            count = xpp.getAttributeIntValue(index, 0);
            break;
        case 'd':
            // The parser returns 0.01 as the default when the value cannot be read as a float.
            doubleBonus = xpp.getAttributeFloatValue(index, 0.01f);
            break;
        case 'h':
            hpBonus = xpp.getAttributeFloatValue(index, 0.01f);
            break;
        case 'v':
            version = xpp.getAttributeValue(index);
            break;
        case 's':
            speed = xpp.getAttributeFloatValue(index, 0);
            break;
        case 'l':
            float life = xpp.getAttributeFloatValue(index, 0);       
            // Worked case: life 2.5 gives 1000*2.5/50 = 50.
            stride = 1000f*life/50;
            break;
        
        case 't':
            target = xpp.getAttributeIntValue(index, 0);

            break;
        }
    }

    public float getSpeed() {
        return speed;
    }

    public String getName() {
        return version;
    }

    public Target[] getTargets() {
        return targets;
    }

    
    public IXMLElement createChildTag(XmlResourceParser xpp) {
        return null;
    }
    
    public int getIndex(){
        return levelindex;
    }
    
    public void setIndex(int index){
        levelindex = index;
    }

    
    public boolean isFirstCall() {
        return firstCall;
    }

    
    public void setFirstCall(boolean firstCall) {
        this.firstCall = firstCall;
    }


    public int getBaseScore() {
        return basescore;
    }

    /**
     * @return Returns the double bonus.
     */
    public float getDoubleBonus() {
        return doubleBonus;
    }
    /**
     * @return Returns the hp bonus.
     */
    public float getHpBonus() {
        return hpBonus;
    }
    
    /**
     * @return the bonus stride derived from the "life" attribute
     */
    public float getBonusStride(){        
        return stride;
    }

}
