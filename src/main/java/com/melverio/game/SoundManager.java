package com.melverio.game;

import android.content.Context;

/**
 * Silent implementation: every method does nothing, and playEffectSyn and loopEffect return 0.
 */
public class SoundManager{
	/**
	 * Id that playEffect, loopEffect and playEffectSyn in SoundManagerImpl skip without playing.
	 */
	public static final int SOUND_SILENT = -1;
	public static interface SoundCallback{
	    /**
	     * set the returned stream id
	     * @param streamID
	     */
	    public void setStreamID(int streamID);
	}

	/**
	 * the effect need to be played
	 */
	protected static class SoundRequest {
	    /**
	     * id of effect
	     */
	    public int effectIndex = 0;
	    /**
	     * the callback 
	     */
	    public SoundCallback callback = null;
	}
	private static SoundManager INSTANCE = null;

	/**
	 * The context is not used. The lazy single instance is created under the class lock, so
	 * concurrent callers get the same object.
	 */
	public static SoundManager getSilent(Context context){
	    synchronized(SoundManager.class){
	        if(INSTANCE == null){
	            if(INSTANCE == null){
	                INSTANCE = new SoundManager();
	            }
	        }

	        return INSTANCE;
	    }
	}

	/**
	 * start playing effects
	 */
	public synchronized void start(){

	}

	/**
	 * stop playing effects
	 */
	public synchronized void stop(){

	}
	/**
	 * release all resources
	 */
	public void release(){

	}

	/**
	 * stop play the specificed id
	 * @param streamID
	 */
	public void stopEffect(int streamID){

	}

	/**
	 * pause the play
	 */
	public void pauseEffect(int streamID){

	}
	/**
	 * play the specificed effect
	 * 
	 * @param id of effect
	 */
	public void playEffect(int id){

	}
	/**
	 * play the specificed effect, you could get the callback when started
	 * 
	 * @param id of effect
	 */
	public synchronized void playEffect(int id, SoundCallback callback){

	}

	/**
	 * play sound syn
	 * @param id
	 */
	public int playEffectSyn(int id){

		return 0;
	}

	/**
	 * loop to play
	 * @param id
	 */
	public int loopEffect(int id) {

	    return 0;
	}

	/**
	 * start the background play
	 */
	public synchronized void playBackground(){

	}

	/**
	 * stop the background play
	 */
	public synchronized void endBackground(){

	}

}
