/*
 * Shows an integer as a row of digit tiles, with an optional prefix tile in front. setNumber
 * stores the value and calls updateDigit. updateDigit converts the value into digits only when it
 * differs from the value shown last, then passes the used tail of the digit array to update.
 */
package com.melverio.game.ui.frames;

import com.melverio.game.model3d.Texture;
import com.melverio.game.ui.TileMapper;
import com.melverio.game.utils.DigitUtil;

public class NumberFrames extends TileFrames {
	
	/**
	 * Starting at Integer.MIN_VALUE makes the first updateDigit rebuild for any number except
	 * Integer.MIN_VALUE.
	 */
	public int previous = Integer.MIN_VALUE;
	public int number = 0;
	public int[] digits = null;
	/**
	 * -1 means no prefix tile.
	 */
	public int prefix = -1;
	
	public NumberFrames(Texture texture, float charw, float charh, float margin,
			int maxchars) {
		super(texture, charw, charh, margin, maxchars);
		digits = new int[maxchars];
	}
		
	public NumberFrames(Texture texture, float charw, float charh, float margin,	int maxchars, TileMapper mapper) {
		this(texture, charw, charh, margin, maxchars);
		tilemapper = mapper;
	}
	
	public NumberFrames(Texture texture, float marginx, int maxchars) {
		super(texture, marginx, maxchars);
		digits = new int[maxchars];
	}
	
	public void setNumber(int number){
		this.number = number;
		updateDigit();
	}
	
	public void setPrefix(int prefix){
		this.prefix = prefix;
	}
	
	public void updateDigit(){
		if(number != previous){
			previous = number;
			// The returned index i is where the digits start; the call below treats slots i
			// through maxchars-1 as the number. For example, if it returns 3 for two digits in
			// five slots, a prefix goes in slot 2 and update covers slots 2 to 4.
			int i = DigitUtil.intToDigits(number, digits, maxchars);
			if(prefix != -1 && i > 0){
				// The prefix takes the slot just before the first digit, when the digits leave one.
				digits[--i] = prefix;
			}
			update(digits, i, maxchars - i);
		}
	}
	
}
