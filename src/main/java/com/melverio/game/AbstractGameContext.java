package com.melverio.game;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Message;

import com.melverio.fruit.R;
import com.melverio.game.animation.Animation;
import com.melverio.game.animation.AnimationContext;
import com.melverio.game.animation.AnimationStub;
import com.melverio.game.animation.Step;
import com.melverio.game.cache.ICacheable;
import com.melverio.game.cache.ListBuffer;
import com.melverio.game.view.Layer;
import com.melverio.game.xml.IXMLElement;
import com.melverio.game.xml.XmlPullParserImpl;
import com.melverio.game.xml.animation.AnimationRoot;
import com.melverio.game.xml.animation.AnimationWiring;
import com.melverio.game.xml.animation.AnimationWiringRoot;
import com.melverio.game.xml.animation.ContextRoot;
import com.melverio.game.xml.shape.ShapeConfigRoot;

import java.util.ArrayList;

import org.dyn4j.game2d.collision.narrowphase.Gjk;

/**
 * Base game context that loads the animation and shape XML configs and builds animation contexts
 * from them. loading must run before initContext or initWiringContext, since both read the parsed
 * context and wiring roots. Animation stubs are pooled: createAnimation takes one from
 * animaReffers when it can, and releaseAnimation puts stubs back. Messages go out through the
 * Android Handler given at construction.
 */
public abstract class AbstractGameContext implements IGameContext{

    protected Handler handler = null;

    protected Layer[] layers = null;

    protected Step step = null;

    /**
     * Pool of released stubs, reused by createAnimation from the end.
     */
    protected ListBuffer<AnimationStub> animaReffers = null;

    protected ContextRoot contextroot = null;
    protected AnimationRoot animations = null;
    protected AnimationWiringRoot animawiring = null;
    protected ShapeConfigRoot shapeConf =null;
    
    protected Gjk gjkArithmetic = null;

    /**
     * Not used by any method here; reuse returns null.
     */
    protected ArrayList<ICacheable>[] reusearray = null;
   

    public AbstractGameContext(Handler handler, Step step) {
        this.handler = handler;
        this.step = step;
        animaReffers = new ListBuffer<AnimationStub>(100);
     }
    
    protected void parseXML(Resources resource, int id, IXMLElement root) {
        // Reads a compiled XML resource and feeds it to the shared pull parser, which builds the
        // tree under root.
        XmlResourceParser xpp = resource.getXml(id);
        XmlPullParserImpl.parse(xpp, root);
    }
    
    public void loading(Resources resource) {

        contextroot = new ContextRoot();
        parseXML(resource, R.xml.animation_context, contextroot);

        animations = new AnimationRoot();
        parseXML(resource, R.xml.animations, animations);

        animawiring = new AnimationWiringRoot();
        parseXML(resource, R.xml.animation_wiring, animawiring);

        // Runs only after the context, animation and wiring files are all parsed, since it checks
        // the wiring against both of the other roots.
        animawiring.checkWiring(contextroot, animations);
        
        shapeConf =  new ShapeConfigRoot();
        parseXML(resource, R.xml.shape, shapeConf);

    }


    
    public void initContext(AnimationContext reff, int cid){
        // Copies the template's field types, indexes and values into the context; no animations
        // are attached.
        ContextRoot.Context temp = contextroot.getContext(cid);
        reff.setDataTypes(temp.getFieldTypes());
        reff.setIndexs(temp.getFieldIndex());
        reff.setData(temp.getValues());
        reff.getFiledCount();
     
        reff.setAnimas(null);
    }
    
    public void initWiringContext(AnimationContext reff, int wring){
        AnimationWiring wiring = animawiring.getWiring(wring);
        int cid = wiring.getTemplateId();
        ContextRoot.Context temp = contextroot.getContext(cid);
        
        // Template fields come first and the wiring's dynamic fields follow, so dynamic field
        // positions start after the template's count.
        reff.setDataTypes(join(temp.getFieldTypes(),wiring.getDynTypes()));
        reff.setIndexs(join(temp.getFieldIndex(),wiring.dynFieldIndex));
        reff.setData(join(temp.getValues(),wiring.dynData));
        int len = reff.getFiledCount();
        
        //create aniamtion
        AnimationWiring.AnimationAdded[] anis = wiring.getAnimaArray();
        len = anis.length;
        AnimationStub[] aniRefs = new AnimationStub[len];
        AnimationStub stub;
        // One stub per animation listed in the wiring, started at once when startOnCreate is set;
        // setAspect gives each its position in the list.
        for (int i =0;i<len;i++){            
            stub = createAnimation(anis[i].animaRef
                                                                ,anis[i].getIndexsArr()
                                                                ,anis[i].startOnCreate);
            aniRefs[i] = stub;    
            stub.setAspect(i);
        }
        
        reff.setAnimas(aniRefs);
    }



    /**
     * Returns the other array itself when one side is empty, so the result can share storage with
     * an input. Worked case: [1,2] and [3] give a new [1,2,3].
     */
    public static int[] join(int[] array1, int[] array2 ){
        int[] data;
        
        if (array1.length == 0 ) data = array2;
        else if (array2.length == 0) data = array1;
        else{
            data = new int[array1.length+array2.length];
            System.arraycopy(array1, 0, data, 0, array1.length);
            System.arraycopy(array2, 0, data, array1.length, array2.length);
        }
        return data;
    }
    
    /**
     * Always returns null.
     */
    public <T extends ICacheable> T reuse(Class<T> clazz){
        return null;
    }
    
  
    public  AnimationStub createAnimation(Animation aniRef, int[] fieldIndex,boolean start ){
        // A pooled stub is recycled before reuse so it starts clean; the pool has no upper bound
        // here.
        AnimationStub reff = null;
        if (animaReffers.size()>0){
            reff =  animaReffers.removeLast();
            reff.recycle();
        }else{
            reff = new AnimationStub();
        }       
        reff.setAnimaRef(aniRef); 
        reff.setFieldIndex(fieldIndex);
        if (start) reff.start();
        return reff;
    }
    
    public void releaseAnimation(AnimationStub reff){
        // Null is ignored, so callers may pass unset stub slots.
        if(reff!=null) animaReffers.add(reff);
    }
    
    public void releaseAnimation(AnimationStub[] reff){
        if (reff!=null){
            int len = reff.length;
            for (int i = 0; i < len; i++) {
                releaseAnimation(reff[i]);
                // Nulling each slot keeps the caller's array from pointing at stubs now in the
                // pool.
                reff[i] = null;
            }
        }      
    }

    @Override
    public void gameOver() {}

    @Override
    public void sendMessage(int type,int argv1,int argv2) {
        // obtainMessage takes the Message from the Handler's pool, and sendMessage queues it for
        // the Handler's thread.
        Message msg = handler.obtainMessage(type,argv1,argv2);
        handler.sendMessage(msg);
    }

    @Override
    public void sendMessage(int what) {
        // Same as the three-argument form with both arguments 0.
        Message msg = handler.obtainMessage(what,0,0);
        handler.sendMessage(msg);        
    }
    
 

    @Override
    public void release(){
        layers = null;    
    }

    @Override
    public void setStep(Step step) {
        this.step = step;        
    }

    @Override
    public Step getStep() {
        return step;
    }

 
}
