/*
 * Displays an integer as digit textures. setNumber calls doMapping only when the value changes,
 * and doMapping writes the digits into charsArray and stores the returned index as textStart for
 * TextFrame to draw.
 */
package com.melverio.game.ui;

import com.melverio.game.utils.DigitUtil;

public class NumberFrame extends TextFrame {

    protected int number = 0;

    public NumberFrame(int[] chars, int max) {
        super(chars, max);
        number = 0;
    }

    public void doMapping() {
        textStart = DigitUtil.intToDigits(number, charsArray);
    }

    public void setNumber(int num) {
        boolean need = number != num;
        number = num;
        if (need) {
            doMapping();
        }
    }

    protected int getCharMapping(int c) {
        return charsTextures[c];
    }

}
