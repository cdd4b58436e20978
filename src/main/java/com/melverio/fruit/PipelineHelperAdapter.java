/*
 * Scores slices, runs the belt-lock countdown to game over and shows three overlay tips on top of
 * the inherited pipeline game. fruitTouched checks each touched fruit with isRightFruit, then
 * either clears the lock state and scores the fruit or applies a punish step. updateModel advances
 * the layers and adds up how long the belt stays locked, ending the round once that sum passes 45.
 * Each tip is a SputterFrame that is put into currentTip and drawn by onDrawFrame until it
 * finishes, and couldShow keeps tips of one kind at least 5 seconds apart.
 */
package com.melverio.fruit;

import com.melverio.fruit.layer.TouchPoint;
import com.melverio.fruit.view3d.FruitDrawable;
import com.melverio.fruit.view3d.SputterFrame;
import com.melverio.game.model3d.Texture;
import com.melverio.game.view.GLPerspective;

public class PipelineHelperAdapter extends PipelineGameAdapter{

    /**
     * These are static, so once any instance sets them they stay set for every later instance, and
     * nothing in this class sets them back to false.
     */
    public static boolean showFirstHelp = false;
    public static boolean showHurryHelp = false;
    public static final int FIND_FIRST = 0;
    public static final int FIND_QUICKSLICE = 1;
    public static final int FIND_WRONG = 2;
    public static final int MAX_WRONG = 3;
    public boolean[] _helpStatus;
    private SputterFrame[] _tips;
    private boolean showFirst = true;
    private int wrongCount = 0;
    private boolean firstWrongAction = true;
    private SputterFrame currentTip;
    /**
     * Holds the time of the last show for each tip index, in timer.getTimePass units. The starting
     * value of -5000 lets the first request pass at time 0, since 0 - 5000 >= -5000.
     */
    private long[] lastshow;
    /**
     * Stays true until a lock tip is requested and is set again only by a correct slice, so
     * showHurry makes at most one attempt per lock episode.
     */
    private boolean pipeCleand = true;

    public PipelineHelperAdapter(final GameContext context) {
        super(context);

        Texture texture = _context.textures.getGLTexture(114);

        // Tip 0 sits left of the screen centre by the width of texture 114 plus 5, centred
        // vertically on that texture's height. Tips 1 and 2 share a point 5 left of centre whose y
        // is the centre less the texture height and 5.
        float x0 = GameConstant.screenWidth / 2 - texture.width - 5;
        float y0 = GameConstant.screenHeight / 2 - texture.height / 2.0f - 5;

        _tips = new SputterFrame[3];

        _tips[0] = new SputterFrame(_context.textures, 125);
        _tips[0].setOffset(-95.f, -63.f);
        _tips[0].setPosition(x0, y0);

        x0 = GameConstant.screenWidth * 0.5f - 5;
        y0 = GameConstant.screenHeight / 2 - texture.height - 5;

        _tips[1] = new SputterFrame(_context.textures, 126);
        _tips[1].aline(-1, -1);
        _tips[1].setPosition(x0, y0);

        _tips[2] = new SputterFrame(_context.textures, 127);
        _tips[2].aline(-1, -0.9f);
        _tips[2].setPosition(x0, y0);

        lastshow = new long[3];
        for (int i = 0; i < lastshow.length; i++) {
            lastshow[i] = -5 * 1000;
        }
        showFirst = true;
        currentTip = _tips[0];

    }

    // a tip of the same kind is shown at most once every 5 seconds
    private boolean couldShow(int index) {
        // A true result records the time even when the caller then shows nothing because a static
        // flag is already set, so that call still uses up the 5-second window.
        long passedTime = timer.getTimePass();
        if (passedTime - 5000 >= lastshow[index]) {
            lastshow[index] = passedTime;
            return true;
        } else {
            return false;
        }
    }

    private void hideHurry() {
        // Setting finish makes onDrawFrame skip this tip.
        _tips[1].finish = true;
        _tips[1].status = 2;
    }

    /**
     * Puts a tip back into the same initial state each time it is called: alpha 1, visible,
     * unfinished, status 0, with fixed fade speed and lasting values.
     */
    public static void initTip(SputterFrame tip) {
        tip._alpha = 1.0f;
        tip.finish = false;
        tip.status = 0;
        tip.visiable = true;
        tip.fadespeed = -0.08f;
        tip.lasting = 35f;
    }

    private void showFirst() {
        if (couldShow(FIND_FIRST)) {

            if (PipelineHelperAdapter.showFirstHelp == false) {
                PipelineHelperAdapter.showFirstHelp = true;
                initTip(_tips[FIND_FIRST]);
                currentTip = _tips[FIND_FIRST];
            }

        }
    }

    private void showHurry() {
        // The flag is cleared before couldShow runs, so on later locked frames the check is
        // skipped and lastshow is not touched again.
        if (pipeCleand) {
            pipeCleand = false;

            if (couldShow(FIND_QUICKSLICE)) {

                if (PipelineHelperAdapter.showHurryHelp == false) {
                    PipelineHelperAdapter.showHurryHelp = true;
                    initTip(_tips[FIND_QUICKSLICE]);
                    currentTip = _tips[FIND_QUICKSLICE];
                }

            }
        }
    }

    private void showWrong() {

        if (couldShow(FIND_WRONG)) {
            initTip(_tips[FIND_WRONG]);
            currentTip = _tips[FIND_WRONG];
        }
    }

    public void fruitTouched(FruitDrawable drawable, TouchPoint touchPoint) {
        // A correct slice resets the lock counters and sets alarmindex to -1, so the next lock
        // episode counts from zero and plays its first alarm at once.
        if (isRightFruit(drawable, touchPoint)) {
            lockCount = 0;
            beltLockTime = 0;
            alarmindex = -1;
            pipeCleand = true;
            hideHurry();
            if (showFirst) {
                showFirst = false;
            }
            scoreGains(drawable.fruitmodel.score);
            wrongCount = 0;
        } else {
            // A correct slice resets this count, so it counts consecutive wrong slices.
            wrongCount++;

            if (punish) {
                updateCoPunish();
            } else {
                punish = true;
                updatePunish();
            }

            // For four wrong slices in a row, the first requests the tip because firstWrongAction
            // is set, the second does not, and the third and fourth do, each still limited by the
            // 5-second spacing.
            if (wrongCount >= MAX_WRONG || firstWrongAction) {
                showWrong();
            }
            firstWrongAction = false;
        }
        // This runs for both branches, so every touched fruit gets the sputter and slice effects
        // whether or not it scored.
        scoreLayer.setScore(score);
        sputterlayer.addSputter(drawable, touchPoint);
        effectLayer.addSlice(drawable, touchPoint);

        drawable.setAcclerate(-2.2f);
    }

    public void onDrawFrame(GLPerspective perspective) {
        super.onDrawFrame(perspective);

        // The field is copied once, so the null check, the finish check and the draw all use the
        // same tip even if currentTip is reassigned in between.
        SputterFrame currentTip = this.currentTip;
        if (currentTip != null && !currentTip.finish) {
            currentTip.drawing(perspective);
        }
    }

    public void onStart() {
        super.onStart();

        for (int i = 0; i < lastshow.length; i++) {
            lastshow[i] = -5 * 1000;
        }

        showFirst = true;
        wrongCount = 0;
        firstWrongAction = true;
        pipeCleand = true;
        // If the start tip was already shown by any instance, currentTip becomes null and
        // onDrawFrame draws no tip until another one is chosen.
        if (PipelineHelperAdapter.showFirstHelp == false) {
            showFirst();
        } else {
            currentTip = null;
        }

    }

    public void updateModel(final GameContext context) {
        updateAcclerate(context);
        if (score > highScore) {
            scoreLayer.setBestScore(score);
        }
        switch (status) {
            case STATUS_GAMING:
                scoreLayer.setScore(score);
                touchLayer.update(context);
                background.update(context);
                sputterlayer.update(context);
                shooter.update(context);
                fruitlayer.update(context);
                effectLayer.update(context);
                scoreLayer.update(context);

                updateBelt(context);

                randomShoot(context);

                // Each frame with lockCount at 6 or more adds getStride to beltLockTime, and once
                // the sum passes 45 the round moves to game over with touch disabled.
                if (lockCount >= 6) {
                    showHurry();
                    beltLockTime = beltLockTime
                            + context.getStride();
                    if (beltLockTime > 45) {
                        status = STATUS_SHOWGAMEOVER;
                        touchLayer.disableTouch = true;

                    }
                    // index changes every 10 units: it is 0 for 0 to 9.99, 1 for 10 to 19.99 and 0
                    // again at 20. The alarm plays only when index changes to 0, and also on the
                    // first locked frame after alarmindex has been set to -1.
                    int index = ((int) (beltLockTime / 10)) & 0x01;

                    if (alarmindex != index && index == 0) {
                        _context.sound.playEffect(15);
                    }
                    alarmindex = index;
                }

                break;
            // In game over the layers keep animating, but the shooter, the belt and random
            // shooting are no longer updated.
            case STATUS_SHOWGAMEOVER:
                scoreLayer.setScore(score);

                touchLayer.update(context);
                background.update(context);
                sputterlayer.update(context);
                fruitlayer.update(context);
                effectLayer.update(context);
                scoreLayer.update(context);

                updateGameoverTip(context, 153);
                break;
            default:
                break;

        }

        // Every tip is updated on each frame, whether or not it is the one being drawn.
        for (int i = 0; i < _tips.length; i++) {
            _tips[i].update(context);
        }

        // While showFirst holds, tip 0 is put back to its initial state after every update, so it
        // neither fades out nor finishes until the first correct slice clears the flag.
        if (showFirst) {
            initTip(_tips[0]);
        }

    }
}
