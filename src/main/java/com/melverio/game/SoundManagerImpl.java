/*
 * Plays sound effects through a SoundPool and an optional looping background track through a
 * MediaPlayer. playEffect only fills a slot in a fixed chain of Entry objects. The worker thread
 * started by start runs run, plays the queued effects in batches and relinks used entries at the
 * tail for reuse. init must run before anything plays, while playEffectSyn and loopEffect play at
 * once on the caller's thread.
 */
package com.melverio.game;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;

public class SoundManagerImpl extends SoundManager implements Runnable{
    public static final int JOIN_TIMEOUT = 100;

    protected static class Entry{
        public Entry _next = null;
        public SoundRequest _element = null;
        
        public final int _id;
        
        public Entry(int id){
            _element = new SoundRequest();
            _id = id;
        }
        
		@Override
		public String toString() {
		    StringBuilder sb = new StringBuilder();
		    sb.append("entry:").append(_id);
		    sb.append(", next[").append(_next == null?"-1":_next._id).append("]");
			return sb.toString() + super.toString();
		}
    }

    protected Context context;

    protected SoundPool soundPool;
    protected MediaPlayer player;

    protected boolean backgroundPlaying = false;

    protected int[] soundids = null;

    protected boolean running = false;

    /**
     * Entries from _linkHead up to but not including _current are queued, and _current is the next
     * slot to fill. _linkTail is never filled, so at most capacity requests wait at once.
     */
    protected volatile Entry _linkHead = null;
    protected volatile Entry _linkTail = null;
    protected volatile Entry _current = null;

    protected volatile Thread soundThread;

    protected float volume = 1.0f;

    /**
     * Set by playEffect. run clears it before taking its snapshot, so a request added during a
     * batch triggers another pass.
     */
    private volatile boolean _newlyadded;
    private boolean interrupt = false;
    private boolean debug = false;
    protected int maxSound;
    protected int capacity;
    
	protected Entry[] _allEntity;

    public SoundManagerImpl(int maxSound, int capacity){
        this.maxSound = maxSound;
        this.capacity = capacity;
        
        // There are capacity + 1 entries: with capacity 3 they are entries 0 to 3, of which 3 can
        // hold requests.
        _allEntity = new Entry[capacity + 1];
        for(int i = 0; i <= capacity; i++){
        	_allEntity[i] = new Entry(i);
        }
        resetEntities();
    }

    /**
     * Signals the worker through interrupt and waits up to 100 ms. It then interrupts the thread
     * so a sleep breaks out, and waits up to 100 ms more. soundThread is cleared whether or not
     * the thread ended.
     */
    private void coreStop(){
        final Thread th = soundThread;
        if(th!=null){
            interrupt = true;
            /*
             * send stop signal
             */
            try {
                th.join(JOIN_TIMEOUT);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

            th.interrupt();

            try {
                th.join(JOIN_TIMEOUT);
            } catch (InterruptedException e) {
                Log.e("com.melverio.game", "SoundManager not stop successfully.");
            }
        }
        soundThread = null;
    }

    public void init(Context context, int[] soundresIds, String backgroudRes, int maxStreams){
        this.context = context.getApplicationContext();

        if(backgroudRes!=null){
            // If the asset cannot be opened, player is not set and playBackground has nothing to
            // start.
            try (AssetFileDescriptor afd = context.getAssets().openFd(backgroudRes)) {
                player = new MediaPlayer();
                player.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),
                        afd.getLength());
                player.setLooping(true);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        int count = soundresIds.length;

        soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0); 
        soundids = new int[count];
        // soundids[i] is the pool id of soundresIds[i], so effect ids passed to the play methods
        // are indexes into this array.
        for(int i = 0; i<count; i++){
            soundids[i] = soundPool.load(context, soundresIds[i], 1);	
        }

    }

    @Override
    public synchronized void start() {
        if(soundThread != null){
            coreStop();
        } 
        // The reset comes after the old thread has been stopped and drops pending requests.
        // interrupt is cleared after coreStop set it; otherwise the new thread would exit at once.
        resetEntities();
        interrupt =false;
        soundThread = new Thread(this);
        soundThread.start();
    }

    @Override
    public synchronized void stop() {
        coreStop();
    }

    @Override
    public void release() {
        stop();
        if(player!=null){
            player.stop();
            player.release();
        }
        soundPool.release();
    }

    @Override
    public void playEffect(int id) {
        playEffect(id, null);

    }

    @Override
    public synchronized void playEffect(int id, SoundCallback callback) {
        // A SOUND_SILENT id is dropped. So is any request made once _current has reached _linkTail
        // and the queue is full; in both cases the callback is not called.
        if(id != SOUND_SILENT){
            if(_current != _linkTail){
                final Entry target = _current._next;
                if(target != null){
                    SoundRequest toFill = _current._element;
                    toFill.effectIndex = id;
                    toFill.callback = callback;
                    _current = target;
                    // Set after _current moves, so the player's snapshot of _current holds this one.
                    _newlyadded = true;
                }
            }
        }
    }

    @Override
    public int loopEffect(int id) {
        if(id != SOUND_SILENT){
            // A loop count of -1 repeats indefinitely. The result is the stream id, which
            // SoundPool gives as 0 when nothing played.
            return soundPool.play(soundids[id], volume, volume, 1, -1, 1f);

        }
        return 0;
    }

    @Override
    public void pauseEffect(int streamID) {
        if(streamID != -1)
        soundPool.pause(streamID);
    }

    @Override
    public void stopEffect(int streamID) {
        if(streamID != -1)
        soundPool.setLoop(streamID, 1);
    }

    @Override
    public int playEffectSyn(int id){
        int streamID = 0;
        if(id != SOUND_SILENT){
            streamID = soundPool.play(soundids[id], volume, volume, 1, 0, 1f);	
            if(debug){
                Log.d("playEffectSyn", "id:" + streamID);
            }
        }
        return streamID;
    }

    @Override
    public void run() {
        while(!interrupt && !Thread.interrupted()){
            if(_newlyadded){
                _newlyadded = false;
                final Entry first = _linkHead;
                // Requests queued after this snapshot wait for the next pass. With maxSound 4 and
                // five queued, the first three play and the other two are skipped, their callbacks
                // cleared without being called.
                final Entry last = _current;
                Entry cur = first;
                int i =0;
                Entry lastPlaied = null;
                
                while(cur != last){
                    lastPlaied = cur;
                    final SoundRequest effect = cur._element;
                    i++;
                    if(i<maxSound){
                        int streamID = playEffectSyn(effect.effectIndex);

                        if(effect.callback!=null){
                            effect.callback.setStreamID(streamID);
                        }
                    }
                    effect.callback = null;
                    cur = cur._next;
                }
                
                /*
                 * link the played effect to the tail of link
                 */
                if(lastPlaied!=null){
                    lastPlaied._next = null;
                    _linkHead = last;
                    _linkTail._next = first;
                    _linkTail = lastPlaied;
                }
            }else{
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }

    }

    @Override
    public synchronized void playBackground() {
        if(!backgroundPlaying){
            backgroundPlaying = true;
            if(player!=null){
                try {
                    // Preparing before each start is needed because endBackground stops the
                    // player, and a stopped MediaPlayer must be prepared again. backgroundPlaying
                    // keeps repeated calls from restarting it.
                    player.prepare();
                    player.start();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public synchronized void endBackground() {
        if(player!=null){
            try{
                if(player.isPlaying()){
                    player.stop();	
                }
            }catch(Exception e){

            }
        }
        backgroundPlaying = false;
    }
    
    /**
     * Chains entries 0 to capacity in order and empties the queue; it runs from the constructor
     * and from start.
     */
    public void resetEntities(){
    	for(int i = 0; i<capacity; i++){
    		_allEntity[i]._next = _allEntity[i + 1];
    	}
    	_allEntity[capacity]._next = null;
    	_current = _linkHead = _allEntity[0];
    	_linkTail = _allEntity[capacity];
    }
}
