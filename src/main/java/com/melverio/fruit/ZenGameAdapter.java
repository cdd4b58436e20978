/*
 * Runs a timed round with a 100-second countdown clock; fruits that fall out cost nothing. While
 * gaming, updateModel steps every layer and fires a random volley every 40 stride units. When the
 * rounded-up time left reaches zero, it switches to STATUS_SHOWGAMEOVER and disables touch. From
 * then on the shooter is no longer updated and no volleys are fired, while the other layers and
 * the game-over tip keep advancing.
 */
package com.melverio.fruit;

import com.melverio.fruit.view3d.FruitDrawable;
import com.melverio.game.model3d.Texture;
import com.melverio.game.ui.frames.TimeFrame;
import com.melverio.game.view.GLPerspective;

public class ZenGameAdapter extends AbstractGameAdapter{
	private TimeFrame timeFrame = null;
	/**
	 * Set to 100 in both the constructor and onStart, so every round starts with the full clock.
	 */
	private int seconds = 0;
	protected float time = 0;
	
	public ZenGameAdapter(GameContext gameContext) {
		super(gameContext, 82);
		
		Texture texture = _context.textures.getGLTexture(138);
		timeFrame = new TimeFrame(texture, -1.5f, 8);
		timeFrame.setColon(10);
		timeFrame.setPosition((GameConstant.screenWidth / 2) - 5, (GameConstant.screenHeight / 2) - 10);
		timeFrame.setAline(-1, -1);
		
		seconds = 100;
		timeFrame.setSeconds(seconds);
		
	}
	
	@Override
	public void fruitFallOut(FruitDrawable drawable) {
		
	}
	
	@Override
	public void onDrawFrame(GLPerspective perspective) {
		super.onDrawFrame(perspective);
		
		timeFrame.drawing(perspective);
		if(status == STATUS_SHOWGAMEOVER || status == STATUS_FINISH){
			gameoverTip.drawing(perspective);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		seconds = 100;
		gameoverTip.reset();
		timeFrame.setSeconds(seconds);
		timer.setTotalInSecond(seconds);
		shooter.shootNormalFruits(1);	
	}

	@Override
	public void onStop() {
		super.onStop();
		sputterlayer.wipe();
		effectLayer.wipe();
	}

	
	protected void randomShoot(GameContext gameContext) {
		time+=gameContext.getStride();
		if(time > 40){
			// Subtracting 40 instead of zeroing keeps the leftover, so 43 becomes 3 and the firing
			// rate does not drift.
			time -= 40;
			// The count is 4..6. A volley is either a bonus, 1..4 normal fruits or 1..2 special
			// fruits.
			int count = random.nextInt(3) + 4;
			switch(random.nextInt(3)){
			case 0:
				shooter.shootBonus(count);
				break;
			case 1:
				shooter.shootNormalFruits(random.nextInt(4) + 1);
				break;
			case 2:
				shooter.shootSpecilFruits(random.nextInt(2) + 1);
				break;
			}
		}
	}
	

	public void updateModel(GameContext gameContext) {
		updateAcclerate(gameContext);
		// Runs in every status, so the best-score display follows the score as soon as it passes
		// highScore.
		if(score > highScore){
			scoreLayer.setBestScore(score);
		}
		switch(status){
		case STATUS_GAMING:
			scoreLayer.setScore(score);
			
			touchLayer.update(gameContext);
			background.update(gameContext);
			sputterlayer.update(gameContext);
			shooter.update(gameContext);
			fruitlayer.update(gameContext);
			effectLayer.update(gameContext);
			scoreLayer.update(gameContext);
			
			long timeLeft = timer.getTimeLeft();
			// Rounds up to whole seconds: 1500 ms left shows 2. A time left of zero or less gives
			// 0, which ends the round below.
			int total = timeLeft > 0 ? (int)Math.ceil(timeLeft/1000f) : 0;
			
			timeFrame.setSeconds(total);
			
			
			randomShoot(gameContext);
			
			
			if(total <= 0){
				gameoverTip.reset();
				status = STATUS_SHOWGAMEOVER;
				touchLayer.disableTouch = true;
				_context.sound.playEffect(16);
			}
			
			break;
		// shooter.update and randomShoot are skipped here, so no new fruits appear while the
		// fruits already on screen keep moving.
		case STATUS_SHOWGAMEOVER:
			scoreLayer.setScore(score);
			
			touchLayer.update(gameContext);
			background.update(gameContext);
			sputterlayer.update(gameContext);

			fruitlayer.update(gameContext);

			effectLayer.update(gameContext);
			scoreLayer.update(gameContext);
			
			updateGameoverTip(gameContext, 131);
			
			break;
		}
	}
}
