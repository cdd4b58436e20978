/*
 * Tracks five independent state slots (prepare, lifecycle, render, game and surface view), each
 * holding one of the code constants below. Every transition method writes its slot and then calls
 * the abstract synGameStatus with that slot's index, so subclasses react to each change.
 * readyForRunning is true only when all five slots are in their OK code at once.
 */
package com.melverio.game;

public abstract class GameStatus {

    /**
     * Indexes into the status array, from 0 to STATUS_MAX - 1.
     */
    public static final int STATUS_PREPARE = 0;
    public static final int STATUS_LIFECYCLE = 1;
    public static final int STATUS_RENDER = 2;
    public static final int STATUS_GAME = 3;
    public static final int STATUS_SURFACEVIEW = 4;
    public static final int STATUS_MAX = 5;
    
    public static final int PREPARE_LOADING = 17;
    public static final int PREPARE_INITIALIZE= 18;
    public static final int PREPARE_OK = 19;
    
    public static final int LIFECYCLE_ONCREATE = 32;
    public static final int LIFECYCLE_ONSTART = 33;
    public static final int LIFECYCLE_ONRESUME= 34;
    public static final int LIFECYCLE_ONPAUSE = 35;
    public static final int LIFECYCLE_ONSTOP = 36;
    public static final int LIFECYCLE_ONFINISH= 37;

    public static final int RENDER_UNKNOW = 65;
    public static final int RENDER_OK = 66;
    
    public static final int GAME_RUNNING = 129;
    public static final int GAME_GAMEOVER = 130;
    
    public static final int VIEW_AVAIABLE = 1;
    public static final int VIEW_UNAVAIABLE= 2;
    
    
    protected int[] status = null;
    protected int[] priority = null;

    public GameStatus() {
        status = new int[STATUS_MAX];
        // Order in which readyForRunning checks the slots; the check stops at the first slot that
        // fails.
        priority = new int[]{STATUS_SURFACEVIEW, STATUS_RENDER, STATUS_GAME, STATUS_LIFECYCLE, STATUS_PREPARE};
        initStatus();
    }

    /**
     * Starting state: only render and game are OK, so readyForRunning stays false until resources
     * are ready, the lifecycle reaches resume and the view becomes visible.
     */
    protected void initStatus() {
        status[STATUS_PREPARE] = PREPARE_LOADING;

        status[STATUS_LIFECYCLE] = LIFECYCLE_ONCREATE;

        status[STATUS_RENDER] = RENDER_OK;

        status[STATUS_GAME] = GAME_RUNNING;

        status[STATUS_SURFACEVIEW] = VIEW_UNAVAIABLE;

    }

    protected boolean isStatusOK(int statusJudged) {
        boolean statu = false;
        // An index outside the five slots leaves the result false.
        switch (statusJudged) {
        case STATUS_PREPARE:
            statu = isInitOK();
            break;
        case STATUS_LIFECYCLE:
            statu = isLefeCycleOK();
            break;
        case STATUS_RENDER:
            statu = isRenderOK();
            break;
        case STATUS_GAME:
            statu = isGameOK();
            break;
        case STATUS_SURFACEVIEW:
            statu = isSurfaceViewOK();
            break;
        }
        return statu;
    }

    public boolean isSurfaceViewOK() {
        return status[STATUS_SURFACEVIEW] == VIEW_AVAIABLE;
    }

    public boolean isInitOK() {
        return status[STATUS_PREPARE] == PREPARE_OK;
    }

    public boolean isGameOK() {
        return status[STATUS_GAME] == GAME_RUNNING;
    }

    public boolean isRenderOK() {
        return status[STATUS_RENDER] == RENDER_OK;
    }

    public boolean isLefeCycleOK() {
        // Only the resumed state counts as OK; start, pause and the others do not.
        return status[STATUS_LIFECYCLE] == LIFECYCLE_ONRESUME;
    }

    public boolean readyForRunning() {
        // Worked case: right after construction the surface view slot is checked first and fails,
        // so it returns false without looking at the others.
        int len = priority.length;
        for (int i = 0; i < len; i++) {
            if (!isStatusOK(priority[i])) {
                return false;
            }
        }
        return true;
    }

    public void resourceLoading() {
        status[STATUS_PREPARE] = PREPARE_LOADING;
        synGameStatus(STATUS_PREPARE);
    }

    public void resourceInit() {
        status[STATUS_PREPARE] = PREPARE_INITIALIZE;
        synGameStatus(STATUS_PREPARE);
    }

    public void resourceReady() {
        status[STATUS_PREPARE] = PREPARE_OK;
        synGameStatus(STATUS_PREPARE);
    }

    public void gameOver() {
        status[STATUS_GAME] = GAME_GAMEOVER;
        synGameStatus(STATUS_GAME);
    }

    public void gameRunning() {
        status[STATUS_GAME] = GAME_RUNNING;
        synGameStatus(STATUS_GAME);
    }

    public void lifecycleOnCreate() {
        status[STATUS_LIFECYCLE] = LIFECYCLE_ONCREATE;
        synGameStatus(STATUS_LIFECYCLE);
    }

    public void lifecycleOnStart() {
        status[STATUS_LIFECYCLE] = LIFECYCLE_ONSTART;
        synGameStatus(STATUS_LIFECYCLE);
    }

    public void lifecycleOnStop() {
        status[STATUS_LIFECYCLE] = LIFECYCLE_ONSTOP;
        synGameStatus(STATUS_LIFECYCLE);
    }

    public void lifecycleOnPause() {
        status[STATUS_LIFECYCLE] = LIFECYCLE_ONPAUSE;
        synGameStatus(STATUS_LIFECYCLE);
    }

    public void lifecycleOnDestroy() {
        status[STATUS_LIFECYCLE] = LIFECYCLE_ONFINISH;
        synGameStatus(STATUS_LIFECYCLE);
    }

    public void lifecycleOnResume() {
        status[STATUS_LIFECYCLE] = LIFECYCLE_ONRESUME;
        synGameStatus(STATUS_LIFECYCLE);
    }

    public void viewVisiable() {
        status[STATUS_SURFACEVIEW] = VIEW_AVAIABLE;
        synGameStatus(STATUS_SURFACEVIEW);
    }

    public void viewInvisiable() {
        status[STATUS_SURFACEVIEW] = VIEW_UNAVAIABLE;
        synGameStatus(STATUS_SURFACEVIEW);
    }

    /**
     * Called after every transition with the index of the slot that changed.
     */
    public abstract void synGameStatus(int which);

    public void reset() {
        // Restores the starting codes without calling synGameStatus.
        initStatus();
    }

    public int getStatus(int whichStatus) {
        // Indexes outside 0 to 4 throw ArrayIndexOutOfBoundsException.
        return status[whichStatus];
    }

}
