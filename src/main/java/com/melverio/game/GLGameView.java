/*
 * OpenGL surface view that reports surface creation and destruction to a ThreadHandler. The
 * handler comes either from the hosting activity, when that activity is an AbstractGameActivity,
 * or directly from the third constructor. The handler must be set before the surface is created,
 * or surfaceCreated throws NullPointerException.
 */
package com.melverio.game;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.melverio.fruit.GameActivity;

public class GLGameView extends GLSurfaceView {

    protected ThreadHandler threadHandler = null;
    
    public GLGameView(Context context){
        super(context);
        watch(context);
    }
    
    /**
     * inflate create the view with this
     */
    public GLGameView(Context context, AttributeSet attrs) {
        super(context, attrs);        
        watch(context);
    }
    
    public GLGameView(GameActivity context, ThreadHandler gameThread) {
        super(context);
        threadHandler = gameThread;
    }
    
    public void watch(Context context){
        // For any other kind of Context threadHandler stays null.
        if (context instanceof AbstractGameActivity) {
            AbstractGameActivity activity = (AbstractGameActivity) context;
            threadHandler = activity.getThreadHandler();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		super.surfaceChanged(holder, format, w, h);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The superclass call runs first so the GL surface is set up before the handler is told
		// the view is visible.
		super.surfaceCreated(holder);
		threadHandler.viewVisiable();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
		// Here the handler is told after the superclass has torn the surface down.
		threadHandler.viewInvisiable();
	}


}
