/*
 * Shows a seconds count as minutes and seconds on TextFrame's end-packed layout. Character index
 * 10 sits between the minute and second digits, and the seconds are padded to two digits.
 * setSeconds remaps only when the value changes.
 */
package com.melverio.game.ui;

import com.melverio.game.utils.DigitUtil;

public class TimeFrame extends TextFrame {

    protected int seconds = 0;

    public TimeFrame(int[] chars, int maxText) {
        super(chars, maxText);
        seconds = 0;
        // Initial text fills the last four slots with 0, 10, 0, 0.
        textStart = maxText - 4;
        charsArray[textStart] = 0;
        charsArray[textStart + 1] = 10;
        charsArray[textStart + 2] = 0;
        charsArray[textStart + 3] = 0;
    }

    public void doMapping() {
        int mins = seconds / 60;
        int secs = seconds % 60;
        int seg = DigitUtil.intToDigits(secs, charsArray);
        // If intToDigits returns the first written index, start is the number of seconds digits.
        // Example: secs 7 gives start 1, so one 0 is prepended.
        int start = maxText - seg;
        // pad the seconds part to two digits
        for (int i = start; i < 2; i++) {
            charsArray[--seg] = 0;
        }

        // Example: 125 seconds gives mins 2 and secs 5, so the slots read 2, 10, 0, 5. Without a
        // full minute, the minutes show a single 0.
        if (mins > 0) {
            charsArray[--seg] = 10;
            seg = DigitUtil.intToDigits(mins, charsArray, seg);
        } else {
            charsArray[--seg] = 10;
            charsArray[--seg] = 0;
        }

        // drawing shows charsArray from this index to the end.
        textStart = seg;
    }

    public void setSeconds(int seconds) {
        boolean need = this.seconds != seconds;
        this.seconds = seconds;
        if (need) {
            doMapping();
        }
    }

    protected int getCharMapping(int c) {
        return charsTextures[c];
    }

}
