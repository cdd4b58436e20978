/*
 * Shows a seconds count as minutes, a colon tile and two-digit seconds, built right to left in the
 * inherited digits array. The digits are rebuilt only when the value set by setSeconds differs
 * from the last one drawn.
 */
package com.melverio.game.ui.frames;

import com.melverio.game.model3d.Texture;
import com.melverio.game.utils.DigitUtil;
import com.melverio.game.view.GLPerspective;

public class TimeFrame extends NumberFrames{
	
	protected int colon;
	protected int seconds = 0;
					
	public TimeFrame(Texture texture, float margin, int maxchars) {
		super(texture, margin, maxchars);
	}
	
	public void drawing(GLPerspective glPerspective) {
        if(seconds != previous){		
			previous = seconds;	
			int minutes = seconds / 60;
			int secondsPart = seconds % 60;
			int index = DigitUtil.intToDigits(secondsPart, digits);
			//位数补齐
			for(int i = maxchars - index; i < 2 ; i++){
				digits[--index] = 0;
			}
			if(minutes > 0){//minites
				digits[--index] = colon;
				index = DigitUtil.intToDigits(minutes, digits, index);
			}else{
				// Under a minute, the colon and a 0 go in front of the seconds.
				digits[--index] = colon;
				digits[--index] = 0;
			}
			update(digits, index, (maxchars - index));
		}
		super.drawing(glPerspective);
    }
	
	public void setColon(int colon){
		this.colon = colon;
	}
	
	public void setSeconds(int seconds){
		this.seconds = seconds;
	}
	
}
