/*
 * Passes every message this Handler receives to the activity's handleMessage, on the constructing
 * thread's looper.
 */
package com.melverio.game;

import android.os.Handler;
import android.os.Message;

public class MessageHandler extends Handler {

    protected AbstractGameActivity game = null;

    public MessageHandler(AbstractGameActivity game) {
        this.game = game;
    }
    
    public void handleMessage(Message msg) {

        game.handleMessage(msg);
    }

}
