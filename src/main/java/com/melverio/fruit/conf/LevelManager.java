/*
 * Turns parsed level tags into an indexed array and hands levels out in order. During XML parsing
 * createChildTag builds a Level for each tag starting with 'l', addChild collects it, and endParse
 * freezes the list into an array and numbers each level. At run time prepare initialises a level
 * on first use, and releaseLevel moves a finished level's targets into a pool that createTarget
 * draws from.
 */
package com.melverio.fruit.conf;

import android.content.res.XmlResourceParser;

import com.melverio.fruit.GameContext;
import com.melverio.game.IGameContext;
import com.melverio.game.cache.ListBuffer;
import com.melverio.game.xml.IXMLElement;
import com.melverio.game.xml.shape.AbstractShape;

import java.lang.annotation.Target;
import java.util.ArrayList;

public class LevelManager implements IXMLElement {
    /**
     * Index of the next level nextLevel returns; reset to 0 by resetIndex.
     */
    private int levelIndex = 0;

    private int length = 0;

    /**
     * Only used during parsing; endParse sets it to null, so addChild after endParse throws
     * NullPointerException.
     */
    private ArrayList<Level> levelList = null;
    private Level[] levels = null;
    
    protected ListBuffer<Target> targetlist = null;
    /**
     * Pool of released targets; releaseLevel fills it and createTarget empties it from the end.
     */
    protected ListBuffer<Target> targetgc = null;

    private IGameContext context = null;

    private AbstractShape shape = null;

    public LevelManager(IGameContext context) {
        levelList = new ArrayList<Level>();

        targetlist = new ListBuffer<Target>(10);
        targetgc = new ListBuffer<Target>(10);
        this.context = context;

        shape = context.findShape(1);
    }
    
   
    /**
     * Returns null when the pool is empty; this method never creates a new Target.
     */
    public Target createTarget(){
        Target t = null;
        if (targetgc.size()>0){
            t = targetgc.removeLast();
        }            
        return t;
    }
    
    /**
     * Post-increment returns the current level and advances; check hasNext first, since calling
     * past the end throws ArrayIndexOutOfBoundsException.
     */
    public Level nextLevel(){
        return levels[levelIndex++];
    }
    
    public void resetIndex() {
        levelIndex = 0;
    }

    public boolean hasNext() {
        return levelIndex < length;
    }
    
  
    public void addChild(IXMLElement element) {
        // Any element that is not a Level throws ClassCastException here.
        levelList.add( (Level)element);

    }
    
    public void addText(String text) {
    }
    
    public void endParse() {
        
        length = levelList.size();
        levels = new Level[length];
        levelList.toArray(levels);
       
        levelList = null;
        
        for (int i =0;i<length;i++){
            // Indexes follow XML order, starting at 0.
            levels[i].setIndex(i);
        }
    }
    
    public void initAttributes(XmlResourceParser xpp) {
    }

    public Level[] getLevels(){
        return levels;
    }
    
    public IXMLElement createChildTag(XmlResourceParser xpp) {
        IXMLElement ele = null;
        String tagname = xpp.getName(); // tag Name
        // Tags whose name starts with any other letter yield null.
        switch (tagname.charAt(0)) {
        case 'l':
            ele = new Level();
            break;
        }
        return ele;
    }

    public void releaseLevel(Level preLevel, Level newLevel) {
        // Releasing a level into itself is skipped, so a repeated level keeps its targets.
        // preLevel must already have been initialised, otherwise getTargets returns null and the
        // loop throws.
        if (preLevel != null && preLevel != newLevel){
            Target[] targets =preLevel.getTargets();
            Target target;
            for (int i = 0,len = targets.length;i<len;i++){               
                target = targets[i];
                if(target!= null){
                    targetgc.add(target);
                    // Clearing the slot keeps one Target from sitting in both the level and the
                    // pool.
                    targets[i] = null;//after recycle the target item ,set null in the area
                }              
            }          
        }      
    }


    public void prepare(GameContext gameContext, Level level) {
        
        if (level.isFirstCall()) {
            level.init(gameContext, this);
            level.setFirstCall(false);
        } else {
            level.prepareNext();
        }
    }

}
