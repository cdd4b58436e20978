/*
 * Runs a fruit-slicing game mode in which fruits scroll left along a belt drawn in a strip inset
 * from the top and right screen edges, and the player must slice launched fruits that match the
 * fruit at the belt's front. During play, updateModel calls updateBelt, which adds belt fruits on
 * a timed schedule and has translate move them and count how many are jammed at the exit. It then
 * calls randomShoot, which launches volleys and rewrites the first pending requests with belt
 * fruit ids so matching fruits fly. fruitTouched removes the front belt fruit on a match, or
 * starts or extends a punishment that speeds the belt. A belt kept full past MAX_FULL_TIME
 * switches to game over, and onStart resets belt, timing and punishment state.
 */
package com.melverio.fruit;

import com.melverio.fruit.layer.TouchPoint;
import com.melverio.fruit.shooter.ShootRequest;
import com.melverio.fruit.view3d.FruitDrawable;
import com.melverio.game.GameSettings;
import com.melverio.game.cache.ListBuffer;
import com.melverio.game.model3d.Texture;
import com.melverio.game.ui.BeltFruit;
import com.melverio.game.ui.BeltPool;
import com.melverio.game.ui.Frame;
import com.melverio.game.ui.frames.RepeatFrame;
import com.melverio.game.view.GLPerspective;

import java.util.Iterator;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * Shares belt geometry, queues and timers across the draw, update and touch paths, so a change to
 * one field's meaning affects all three.
 */
public class PipelineGameAdapter extends AbstractGameAdapter{

	
	
	/**
	 * Amount of accumulated stride, held in beltLockTime, that the belt may stay fully jammed
	 * before updateModel ends the game.
	 */
	protected static final float MAX_FULL_TIME = 45f;
	
	protected static final float marginTop = 5;
	protected static final float marginRight = 5;
	/**
	 * Horizontal inset of the scrolling belt and of the scissor rectangle inside the border.
	 */
	private static final float marginBelt = 8;
	/**
	 * Inset from the border's left edge to slot 0; it is subtracted twice from the border width
	 * when sizing slots and applied as a translation before fruits are drawn.
	 */
	private static final float marginBorder = 10; 

	/**
	 * Belt distance per unit of stride; updateBeltPushing resets it between 3.0 and 7.5 as play
	 * time grows, and updatePunish divides by it.
	 */
	private float speed = 3.4f;
	
	/**
	 * Distance after which translate wraps the belt texture's x back, keeping the repeated tiles
	 * in view.
	 */
	private float beltMinX  = 3;
	
	/**
	 * Set in updateModel from the parity of beltLockTime / 10 while the belt is full, and set to
	 * -1 again on a correct slice.
	 */
	protected int alarmindex; //警报闪烁，0亮，1暗，-1不显示
	/*
	 * 水果进入间隔
	 */
	protected float nextshoottime = 0;
	/*
	 * 水果频率序列检测
	 */
	protected float wavestart = 0;
	/**
	 * A wave runs from wavestart to waveend; randomShoot schedules a new window once time passes
	 * waveend, and volleys inside it are larger.
	 */
	protected float waveend = 0;
	/*
	 * 下一次水果进入流水线
	 */
	protected float nextbeltfruit = 0;
	
	/**
	 * Grows by stride while the belt is full and by 20 on each repeated miss during a punishment;
	 * a correct slice resets it to 0.
	 */
	protected float beltLockTime = 0; //堆叠锁定的时间
	
	/**
	 * Number of fruits clamped against the exit or a neighbour on the last translate; at
	 * MAX_FRUITS the belt counts as full and fruits stop moving.
	 */
	protected int lockCount;
	protected boolean punish; //流水线上移动的惩罚
	protected long punishEnd;
	/**
	 * Punishment length in ms; updateCoPunish adds another 1000 ms when a miss lands during a
	 * punishment.
	 */
	protected long punishTime = 1200;
	/**
	 * Stride multiplier while punished; updatePunish sets it to punishSpeed / speed so the belt
	 * then moves at punishSpeed per unit stride.
	 */
	protected float punishParam = 1;
	protected float punishSpeed = 8.5f;
	
	/**
	 * Play time in ms after which addBeltFruit queues a run of bonus fruits; 0 after onStart.
	 */
	protected long nextBonus = 0;
	
	/**
	 * Source of BeltFruit objects; fruits taken from it are handed back with recycle() when sliced
	 * or cleared.
	 */
	protected BeltPool _beltPool;
	/**
	 * Queue of fruits waiting to enter the belt, taken from index 0 first; bonus runs are staged
	 * here.
	 */
	protected ListBuffer<BeltFruit> _beltRequest;
	/**
	 * Fruits on the belt ordered from the exit end backwards, so index 0 is the fruit the player
	 * must match.
	 */
	protected ListBuffer<BeltFruit> _beltShowing;

	protected Random random;
	
	/**
	 * Resting x of each slot: slot i sits at unitwidth * (i + 0.5), so slot 0 equals fruitExit.
	 */
	private float[] fruitPosArray;
	
	protected float unitwidth;
	
	protected Frame[] iconFrames;
	
	protected float fruitExit;
	protected float fruitEnter;
	private float iconoffsety;
	private float left;
	private float bottom;

	/**
	 * Scissor rectangle in unscaled units as x, y, width, height; the constructor and onStart
	 * convert it to pixel values.
	 */
	public  float[] _clips;
	private int clipx;
	private int clipy;
	private int clipWidth;
	private int clipHeight;
	
	private Frame borderFrame;
	private RepeatFrame beltFrame;
	
	private Frame alarmFrame;
	

	protected static final int MAX_FRUITS = 6;
	
	protected static final int LEVEL_BEGIN = 0;
	
	protected static final int LEVEL_NORMAL = 1;
	
	protected static final int LEVEL_DIFFICULT = 2;
	
	protected static final int LEVEL_HARD = 3;
	
	protected static final int LEVEL_HARD_1 = 4;
	
	/**
	 * Loads the border, alarm, icon and belt textures by id and derives the slot geometry from the
	 * border width. Example: with a border 400 wide, unitwidth is (400 - 20) / 6 ≈ 63.3, fruitExit
	 * ≈ 31.7 and fruitEnter ≈ 411.7.
	 */
	public PipelineGameAdapter(GameContext context){
		super(context,83);
		_beltPool = new BeltPool(8);
		_beltRequest = new ListBuffer<BeltFruit>(16);
		_beltShowing = new ListBuffer<BeltFruit>(8);
		
		random = new Random();
		//图片控制逻辑
		Texture bordertexture = _context.textures.getGLTexture(114);
		Texture alarmTexture = _context.textures.getGLTexture(112);
			
		Texture icontexture = _context.textures.getGLTexture(148);
		Texture belttexture = _context.textures.getGLTexture(113);
		
		fruitPosArray = new float[MAX_FRUITS];
		
		unitwidth = (bordertexture.width - (2 * marginBorder)) / MAX_FRUITS;
		
		
		for(int i = 0; i < MAX_FRUITS; i++){
			fruitPosArray[i] = unitwidth * (i + 0.5f);
		}
		
		final int[] fruitids = GameConstant.ALL_ICONS;
		iconFrames = new Frame[fruitids.length];
		for(int i = 0; i < fruitids.length; i++){
			Frame frame = new Frame(icontexture, fruitids[i]);
			// Each icon frame is aligned the same way so a fruit's x refers to the same point on
			// every icon.
			frame.aline(-0.5f, 0);
			iconFrames[i] = frame;
		}
		
		fruitExit = unitwidth * 0.5f;
		// New fruits start half a slot beyond the last slot and slide into place from there.
		fruitEnter = unitwidth * (MAX_FRUITS + 0.5f);
		// Centres the icons vertically on the belt.
		iconoffsety = (belttexture.height - icontexture.height) / 2f;
		
		// Drawing origin for the border; the half-screen values place it relative to a centred
		// coordinate system, unlike _clips, which uses screen coordinates from the bottom-left.
		left = (GameConstant.screenWidth)/2 - bordertexture.width - marginRight;
		bottom = (GameConstant.screenHeight)/2 - bordertexture.height - marginTop;
			
		_clips = new float[]{
				GameConstant.screenWidth - bordertexture.width - marginRight + marginBelt, GameConstant.screenHeight - bordertexture.height - marginTop, 
				bordertexture.width - 2 * marginBelt, bordertexture.height};
		// glScissor takes pixels, so the unscaled rectangle is multiplied by the global scale.
		clipx = Math.round(_clips[0] * GameConstant.scale);
		clipy = Math.round(_clips[1] * GameConstant.scale);
		clipWidth = Math.round(_clips[2] * GameConstant.scale);
		clipHeight = Math.round(_clips[3] * GameConstant.scale);
		
		
		borderFrame = new Frame(bordertexture);
		borderFrame.alineCorner();
		// len counts whole belt tiles across the inner width; the repeat frame gets two more, and
		// beltMinX is the tile width minus 8.5.
		int len = (int) ((bordertexture.width - 2 * marginBelt )/ belttexture.width);
		
		beltFrame = new RepeatFrame(belttexture, -8.5f, len + 2);
		beltMinX = belttexture.width + (-8.5f);
		alarmFrame = new Frame(alarmTexture);
		// Shifts the alarm frame by half the size difference so it is centred over the border.
		float alborder = (alarmTexture.width - bordertexture.width) / 2f;
		float alvborder = (alarmTexture.height - bordertexture.height) / 2f;
		alarmFrame.setOffset(-alborder, -alvborder);
	}
	
	/**
	 * Only runs the super constructor, so the pool, lists, frames and Random stay null until
	 * clone(source) copies them in.
	 */
	public PipelineGameAdapter(GameContext context, int param){
		super(context,83);
	}
	
	
	/**
	 * Counts the leading run of bonus fruits that share the front fruit's id, stopping at the
	 * first non-bonus or different fruit. Example: [bonus A, bonus A, bonus B, A] gives 2; a
	 * non-bonus front gives 0.
	 */
	private int countBonus() {
		if (_beltShowing.size() == 0) {
			return 0;
		}
		int result = 0;
		int lastfruit = _beltShowing.get(0)._fruitId;
		for (BeltFruit fruit : _beltShowing) {
			if (fruit._bonus && fruit._fruitId == lastfruit) {
				result++;
				lastfruit = fruit._fruitId;
			} else {
				break;
			}
		}
		return result;
	}

	/**
	 * Counts the fruits before the first bonus fruit. Example: [A, B, bonus C] gives 2; an
	 * all-bonus belt gives 0.
	 */
	private int countNoBonus() {
		if (_beltShowing.size() == 0) {
			return 0;
		}
		int result = 0;
		for (BeltFruit fruit : _beltShowing) {
			if (!fruit._bonus) {
				result++;
			} else {
				break;
			}
		}
		return result;
	}

	/**
	 * Draws in order: belt inside the scissor, border, optional tinted alarm, then the belt fruits
	 * inside the scissor. Translations build up on one matrix and are dropped by the final pop.
	 */
	private void drawCurrentLayer(GLPerspective perspective) {
		GL10 gl = perspective.gl;
		
		gl.glPushMatrix();
		gl.glTranslatef(left, bottom, 0);
		gl.glTranslatef(marginBelt, 0, 0);
		
		gl.glEnable(GL10.GL_SCISSOR_TEST);
		gl.glScissor(clipx, clipy, clipWidth, clipHeight);
		beltFrame.drawing(perspective);
		gl.glDisable(GL10.GL_SCISSOR_TEST);
		// Undoes the belt inset so the border and alarm are drawn at the border origin.
		gl.glTranslatef(-marginBelt, 0, 0);
		borderFrame.drawing(perspective);
		
		if (alarmindex == 0){

			gl.glColor4f(0.7f, 0.7f, 0.7f, 0.7f);
			alarmFrame.drawing(perspective);
			// Restores full white so later draws are not tinted.
			gl.glColor4f(1, 1, 1, 1);
		}else if (alarmindex == 1){
			gl.glColor4f(0.4f, 0.4f, 0.4f, 0.4f);
			alarmFrame.drawing(perspective);
			gl.glColor4f(1, 1, 1, 1);
		}
		
		gl.glEnable(GL10.GL_SCISSOR_TEST);
		gl.glScissor(clipx, clipy, clipWidth, clipHeight);
		// After this, a fruit x of 0 is the border's inner left edge plus marginBorder, matching
		// the slot positions used by translate.
		gl.glTranslatef(marginBorder,iconoffsety, 0);
		for(BeltFruit belt : _beltShowing){
			belt.drawing(perspective);
		}
		gl.glDisable(GL10.GL_SCISSOR_TEST);
		gl.glPopMatrix();
	}

	/**
	 * Picks one launch pattern for the whole volley; volleys of three or more never get the spring
	 * pattern.
	 */
	private void shootBegin(ListBuffer<ShootRequest> list) {
		int num = list.size();
		if (num < 3) {
			int typeSub = random.nextInt(3);
			switch (typeSub) {
			case 0:
				shooter._shootCascadePipeline(list, 0, num, 8, 65);
				break;
			case 1:
				shooter._shootRandom(list, 0, num, 4);
				break;
			case 2:
				shooter._shootSpringPipeline(list, 0, num, 4.50f, 80);
				break;
			}
		} else {
			int typeSub = random.nextInt(2);
			switch (typeSub) {
			case 0:
				shooter._shootCascadePipeline(list, 0, num, 8, 65);
				break;
			case 1:
				shooter._shootRandom(list, 0, num, 4);
				break;
			}
		}
	}

	/**
	 * Asks the shooter for count bonus launches, then locks its pending list and sets the first
	 * min(count, belt size) pending requests to fruitid as non-bomb fruits.
	 */
	private void shootBunus(int fruitid, int count) {
		shooter.shootBonusPipeline(count);
		ListBuffer<ShootRequest> pending = shooter.getRequest();
		synchronized (pending) {
			@SuppressWarnings("rawtypes")
			Iterator iter = pending.iterator();
			int i = 0;
			int size = _beltShowing.size();
			while (iter.hasNext()) {
				ShootRequest request = (ShootRequest) iter.next();
				if (i >= size) {
					break;
				}
				if (i >= count) {
					break;
				}
				request.fruitid = fruitid;
				request.isbomb = false;
				i++;
			}
		}
	}

	/**
	 * Like shootBegin, but the following pattern is also possible; spring stays limited to volleys
	 * under three.
	 */
	private void shootDifficult(ListBuffer<ShootRequest> destination) {
		int num = destination.size();
		if (num < 3) {
			int typeSub = random.nextInt(4);
			switch (typeSub) {
			case 0:
				shooter._shootCascadePipeline(destination, 0, num, 8, 65);
				break;
			case 1:
				shooter._shootRandom(destination, 0, num, 4);
				break;
			case 2:
				shooter._shootSpringPipeline(destination, 0, num, 4.50f, 80);
				break;
			case 3:
				shooter._shootFollowingPipeline(destination, 0, num, 7, 0.5f);
				break;
			}
		} else {
			int typeSub = random.nextInt(3);
			switch (typeSub) {
			case 0:
				shooter._shootCascadePipeline(destination, 0, num, 8, 65);
				break;
			case 1:
				shooter._shootRandom(destination, 0, num, 4);
				break;
			case 2:
				shooter._shootFollowingPipeline(destination, 0, num, 7, 0.5f);
				break;
			}
		}
	}

	/**
	 * random.nextInt(1) returns 0, so this always asks for 2 fruits.
	 */
	private void shootEmpty() {
		shooter.shootFruitsPipeline(random.nextInt(1) + 2);
	}

	/**
	 * Outside a wave, one pattern covers the whole volley. In a wave, the volley is split into
	 * chunks with their own patterns: 4 random launches while more than 4 remain, 3 when exactly 4
	 * remain, else all that remain. Example: total 4 gives a chunk of 3 and then a chunk of 1.
	 */
	private void shootExtHard(ListBuffer<ShootRequest> bufflist, boolean wave){
		int index = 0;
		int total = bufflist.size(); 
		if (!wave) {
			
			int typeSub = random.nextInt(3);
			switch (typeSub) {
			case 0:
				shooter._shootCascadePipeline(bufflist, 0, total, 8, 65);
				break;
			case 1:
				shooter._shootRandom(bufflist, 0, total, 4);
				break;
			case 2:
				shooter._shootSpringPipeline(bufflist, 0, total, 4.50f, 80);
				break;
			}
		}else{
			while (index < total) {
				int remain = total - index;
				if (remain > 4) {
					shooter._shootRandom(bufflist, index, 4, 5);
					index += 4;
				} else if (remain > 3) {
					int type = random.nextInt(3);
					switch (type) {
					case 0:
						shooter._shootCascadePipeline(bufflist, index, 3, 8, 65);
						break;
					case 1:
						shooter._shootRandom(bufflist, index, 3, 4.2f);
						break;
					case 2:
						shooter._shootFollowingPipeline(bufflist, index, 3, 5.5f, 0.55f);
						break;
					}
						
					index += 3;
				} else {
					int type = random.nextInt(4);
					switch(type){
						case 0:
							shooter._shootRandom(bufflist, index, remain, 4);
							break;
						case 1:
							shooter._shootCascadePipeline(bufflist, index, remain, 8, 65);
							break;
						case 2:
							shooter._shootSpringPipeline(bufflist, index, remain, 4.50f, 80);
							break;
						case 3:
							shooter._shootFollowingPipeline(bufflist, index, remain, 7, 0.6f);
							break;
						}
						index += remain;
					}
				}
			}
		}
	
	/**
	 * Same pattern set as shootDifficult, with a larger last value for the following pattern.
	 */
	private void shootHard(ListBuffer<ShootRequest> destination) {
		int num = destination.size();
		if (num < 3) {
			int typeSub = random.nextInt(4);
			switch (typeSub) {
			case 0:
				shooter._shootRandom(destination, 0, num, 4);
				break;
			case 1:
				shooter._shootCascadePipeline(destination, 0, num, 8, 65);
				break;
			case 2:
				shooter._shootSpringPipeline(destination, 0, num, 4.50f, 80);
				break;
			case 3:
				shooter._shootFollowingPipeline(destination, 0, num, 7, 0.75f);
				break;
			}
		} else {
			int typeSub = random.nextInt(3);
			switch (typeSub) {
			case 0:
				shooter._shootCascadePipeline(destination, 0, num, 8, 65);
				break;
			case 1:
				shooter._shootRandom(destination, 0, num, 4);
				break;
			case 2:
				shooter._shootFollowingPipeline(destination, 0, num, 7, 0.75f);
				break;
			}
		}
	}
	/**
	 * 
	 * @param currenttime
	 * @param maxFill 最多按流水线顺序指定水果的个数
	 * @param level 难度等级
	 * @param wave 是否处于波峰
	 */
	private void shootNormal(long currenttime, int maxFill, int level, boolean wave) {
		// Volleys have 2–4 fruits in a wave and 2–3 otherwise, and needfill is how many leading
		// pending requests get the belt's front fruit ids.
		int num = 0;
		if (wave) {
			num = random.nextInt(3) + 2;
		} else {
			num = random.nextInt(2) + 2;
		}
		ListBuffer<ShootRequest> destination = shooter.createFruitRequest(num);
		int needfill = 0;
		// Under punishment needfill is not capped by maxFill, and the next volley is delayed by 300
		// ms.
		if (punish) {
			if (wave){
				needfill = random.nextInt(3) + 1;
			}else{
				needfill = random.nextInt(2) + 1;
			}
			nextshoottime += 300;
		} else {
			// Before the cap, the normal range is 2–3 in a wave and 2–5 otherwise; with maxFill 0
			// no request is forced.
			if (wave) {
				needfill = random.nextInt(2) + 2;
			} else {
				needfill = random.nextInt(4) + 2;
			}
			// Outside punishment, at most maxFill fruits are forced.
			if (needfill > maxFill) {
				needfill = maxFill;
			}
		}

		// Levels above LEVEL_HARD, including LEVEL_HARD_1, go to shootExtHard, the only pattern
		// choice that uses wave.
		switch (level) {
		case LEVEL_BEGIN:
			shootBegin(destination);
			break;
		case LEVEL_NORMAL:
			shootNormal(destination);
			break;
		case LEVEL_DIFFICULT:
			shootDifficult(destination);
			break;
		case LEVEL_HARD:
			shootHard(destination);
			break;
		default:
			shootExtHard(destination, wave);
			break;
		}
		
		// Submitted first so the new requests are in the shooter's pending list when their ids are
		// rewritten below.
		shooter.shootRequests(destination);
		
		ListBuffer<ShootRequest> pending = shooter.getRequest();
		synchronized (pending) {
			@SuppressWarnings("rawtypes")
			Iterator iter = pending.iterator();
			int i = 0;
			// Forcing also stops at the belt size. Example: belt [A, B, C] with needfill 2 gives
			// the first two pending requests ids A and B.
			int size = _beltShowing.size();
			while (iter.hasNext()) {
				ShootRequest request = (ShootRequest) iter.next();
				if (i >= size) {
					break;
				}
				if (i >= needfill) {
					break;
				}
				request.fruitid = _beltShowing.get(i)._fruitId;
				request.isbomb = false;
				i++;
			}
		}
	}

	/**
	 * 普通难度的发射序列
	 * @param destination 填充序列
	 */
	private void shootNormal(ListBuffer<ShootRequest> destination){
		// For volleys under three, the split is about 20% following, 26% cascade, 27% random and
		// 27% spring; for larger volleys, random takes the last 54%.
		int num = destination.size();
		if (num < 3) {
			float typesub = random.nextFloat();
			if (typesub < 0.2f) {
				shooter._shootFollowingPipeline(destination, 0, num, 7, 0.25f);
			} else if (typesub < 0.46f) {
				shooter._shootCascadePipeline(destination, 0, num, 8, 55);
			} else if (typesub < 0.73f) {
				shooter._shootRandom(destination, 0, num, 4);
			} else{
				shooter._shootSpringPipeline(destination, 0, num, 4.50f, 80); 
			}
		} else {
			float typesub = random.nextFloat();
			if (typesub < 0.2f) {
				shooter._shootFollowingPipeline(destination, 0, num, 7, 0.25f);
			} else if (typesub < 0.46f) {
				shooter._shootCascadePipeline(destination, 0, num, 8, 55);
			} else {
				shooter._shootRandom(destination, 0, num, 4);
			}
		}
	}

	/**
	 * Puts the next wave at the end of a window 10–18 s ahead early on, 15–23 s after 60 s and
	 * 20–28 s after 90 s; the wave covers the last 2–5.5 s. Example: t = 40000 and both random
	 * draws 0.5 give waveend 54000 and wavestart 50000.
	 */
	private void updateWave(long currenttime){
		float duration;
		if(currenttime > 90000){
			waveend = currenttime + 20000 + 8000 * random.nextFloat();
			duration = 2000 + 2000 * random.nextFloat();
			wavestart = waveend - duration;
			return;
		}
		if(currenttime > 60000){
			waveend = currenttime + 15000 + 8000 * random.nextFloat();
			duration = 3000 + 2000 * random.nextFloat();
			wavestart = waveend - duration;
			return;
		}
		if(currenttime > 30000){
			waveend = currenttime + 10000 + 8000 * random.nextFloat();
			duration = 3000 + 2000 * random.nextFloat();
			wavestart = waveend - duration;
			return;
		}
		if(currenttime > 15000){
			waveend = currenttime + 10000 + 8000 * random.nextFloat();
			duration = 3500 + 2000 * random.nextFloat();
			wavestart = waveend - duration;
			return;
		}
		waveend = currenttime + 10000 + 8000 * random.nextFloat();
		duration = 3500 + 2000 * random.nextFloat();
		wavestart = waveend - duration;
	}
	
	/**
	 * 向流水线末尾加入一个水果，到达奖励时间时先排入一组同种的奖励水果
	 */
	protected void addBeltFruit(){
		int count = _beltShowing.size();
		if(count < MAX_FRUITS){
			if (count > 0) {
				float foot = _beltShowing.get(count - 1).x;
				// A new fruit enters only once the last fruit has moved a full slot from the entry
				// point. Example: unitwidth 60, fruitEnter 390, last x 340: 400 > 390, so it
				// waits.
				if (foot + unitwidth > fruitEnter) {
					return;
				}
			}

			long currenttime = timer.getTimePass();
			// The old nextBonus is the base for the next time, so bonus runs are spaced from each
			// other rather than from now; after onStart it is 0, so the first call with positive
			// time queues a run.
			if (currenttime > nextBonus) {
				updateNextBonus(nextBonus);
				// A run has 4–6 fruits of one random type and is cut short if the 16-slot request
				// queue fills.
				int bonuscount = random.nextInt(3) + 4;
				int bonustype = random.nextInt(10);
				for (int i = 0; i < bonuscount; i++) {
					if (_beltRequest.isFull()) {
						break;
					}
					BeltFruit bonuses = _beltPool.obtainPoolItem();
					bonuses._bonus = true;
					bonuses._fruitId = GameConstant.ALL_FRUIT[bonustype];
					bonuses._icon = iconFrames[bonustype];
					_beltRequest.add(bonuses);
				}
			}

			// Queued fruits, bonus ones included, take priority; otherwise a fresh fruit of a
			// random type is used.
			int type = random.nextInt(10);
			BeltFruit fruit;
			if (_beltRequest.size() > 0) {
				fruit = _beltRequest.remove(0);
			} else {
				fruit = _beltPool.obtainPoolItem();
				fruit._icon = iconFrames[type];
				fruit._fruitId = GameConstant.ALL_FRUIT[type];
			}
			fruit.x = fruitEnter;
			_beltShowing.add(fruit);
		}
	}
	

	@Override
	public void checkCombo(GameContext context) {
		try{
			if (touchCount > 0) {
				touchQueue[touchCount - 1] += context.getStride();
				if (touchQueue[touchCount - 1] > 5) {
					sendCombo(touchCount);
				}
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
		
	}

	public void clone(PipelineGameAdapter source){
		// These are reference assignments, so both adapters share the same pool, lists, frames and
		// Random. wavestart and waveend are not copied.
		this._beltPool = source._beltPool;
		this._clips = source._clips;
		this._beltRequest = source._beltRequest;
		this._beltShowing = source._beltShowing;
		this.alarmFrame = source.alarmFrame;
		this.alarmindex = source.alarmindex;
		this.beltFrame = source.beltFrame;
		this.beltLockTime = source.beltLockTime;
		this.beltMinX = source.beltMinX;
		this.nextBonus = source.nextBonus;
		this.borderFrame = source.borderFrame;
		this.bottom = source.bottom;
		this.clipHeight = source.clipHeight;
		this.clipWidth = source.clipWidth;
		this.clipx = source.clipx;
		this.clipy = source.clipy;
		this.fruitEnter = source.fruitEnter;
		this.fruitExit = source.fruitExit;
		this.fruitPosArray = source.fruitPosArray;
		this.iconFrames = source.iconFrames;
		this.iconoffsety = source.iconoffsety;
		this.left = source.left;
		this.lockCount = source.lockCount;
		this.nextbeltfruit = source.nextbeltfruit;
		this.nextshoottime = source.nextshoottime;
		this.punish = source.punish;
		this.punishEnd = source.punishEnd;
		this.punishParam = source.punishParam;
		this.punishTime = source.punishTime;	
		this.random = source.random;
		this.speed = source.speed;
		this.unitwidth = source.unitwidth;
	}
	
	
	@Override
	public void doFindCombo(int touches, float lastFruitX, float lastFruitY) {
		if (touches > 2) {
			effectLayer.addCombo(lastFruitX , lastFruitY ,153 ,30);
			scoreGains(10);
		} else if (touches > 1) {
			effectLayer.addCombo(lastFruitX , lastFruitY ,120 ,24);
			scoreGains(5);
		}
	}

	@Override
	public void fruitFallOut(FruitDrawable fruit) {
	
	}

	
	@Override
	public void fruitTouched(FruitDrawable fruit, TouchPoint last) {
		if(isRightFruit(fruit, last)){
			lockCount = 0;
			beltLockTime = 0;
			alarmindex = -1;
			scoreGains(fruit.fruitmodel.score);
		}else{
			if(punish){
				updateCoPunish();
			}else{
				punish = true;
				updatePunish();
			}
		}
		scoreLayer.setScore(score);
		sputterlayer.addSputter(fruit, last);
		effectLayer.addSlice(fruit, last);
		fruit.setAcclerate(-2.2f);
	}

	/**
	 * 判断切中的水果是否与流水线最前面的水果相同，相同则移出流水线并计入连击
	 */
	protected boolean isRightFruit(FruitDrawable fruit, TouchPoint last) {
		
		boolean matched = false;
		lastFruitX = fruit.getX();
		lastFruitY = fruit.getY();
		// Flushing a full queue resets touchCount to 0 before it is used as an index below.
		if(touchCount >= maxTouchQueue){
			sendCombo(touchCount);
		}
		int tag = fruit._fruitId;
		if (_beltShowing.size() > 0 &&_beltShowing.get(0)._fruitId == tag) {
			_beltShowing.remove(0).recycle();
			touchQueue[touchCount] = 0;
			touchCount++;
			matched = true;
		}else{
			// A mismatch ends the current combo.
			sendCombo(touchCount);
		}
		
		return matched;
	}
	

	@Override
	public void onDrawFrame(GLPerspective perspective) {
		
		background.onDrawFrame(perspective);
		
		sputterlayer.onDrawFrame(perspective);
		
		drawCurrentLayer(perspective);
		
		fruitlayer.onDrawFrame(perspective);
		
		effectLayer.onDrawFrame(perspective);
		
		touchLayer.onDrawFrame(perspective);
		
		scoreLayer.onDrawFrame(perspective);
		
		
		if(status == STATUS_SHOWGAMEOVER || status == STATUS_FINISH){
			gameoverTip.drawing(perspective);
		}
		
	}


	@Override
	public void onStart() {
		super.onStart();
		nextshoottime = 0;
		wavestart = 0;
		waveend = 0;
		float screencenter = GameConstant.screenHeight / 2;
		// Sets up the guns with the initial acceleration and launches one fruit to start play.
		shooter.updateGuns(-0.8f, screencenter - 160,
				screencenter - 70, 350, GameConstant.screenWidth * 0.25f);
		shooter.setAcclerate(-0.8f);
		shooter.screenTop = screencenter - 70;
		shooter.shootNormalFruits(1);
		
		lockCount = 0;
		beltLockTime = 0;
		nextbeltfruit = 0;
		alarmindex = -1;
		
		// After a screen size change, the scissor values are rebuilt with the new-to-old size
		// ratios instead of the global scale.
		if(GameSettings.isOnChange()){
			float fx = (float)GameSettings.onchangeWidth / GameSettings.screenWidth;
			float fy = (float)GameSettings.onchangeHeight / GameSettings.screenHeight;
			clipx = Math.round(_clips[0] * fx);
			clipy = Math.round(_clips[1] * fy);
			clipWidth = Math.round(_clips[2] * fx);
			clipHeight = Math.round(_clips[3] * fy);
		}
		
		// Empties both lists through the iterator and hands each fruit back to the pool, so a
		// restart begins with an empty belt.
		Iterator<BeltFruit> iter = _beltRequest.iterator();
		while (iter.hasNext()) {
			BeltFruit bf = iter.next();
			iter.remove();
			bf.recycle();
		}

		iter = _beltShowing.iterator();
		while (iter.hasNext()) {
			BeltFruit bf = iter.next();
			iter.remove();
			bf.recycle();
		}
		
		punishEnd = 0;
		punish = false;
		nextBonus = 0;
	}


	@Override
	public void onStop() {
		super.onStop();
		sputterlayer.wipe();
		effectLayer.wipe();
	}
	/**
	 * 波幅控制
	 */
	protected void randomShoot(GameContext context) {
		long currenttime = timer.getTimePass();
		if (currenttime < nextshoottime) {
			return;
		}

		int level = updateShootLevel(currenttime);

		boolean wave = false;
		if (currenttime > waveend) {
			updateWave(currenttime);
		}
		if (currenttime > wavestart && currenttime < waveend) {
			wave = true;
		}

		int size = _beltShowing.size();
		
		// A bonus front with a non-bonus back fruit forces the whole leading bonus run; on an
		// all-bonus belt, only runs over three are forced and otherwise 0–2 belt fruits are
		// forced.
		if (size > 0) {
			BeltFruit bf = _beltShowing.get(0);
			if (bf._bonus) {
				if (!_beltShowing.get(size - 1)._bonus) {
					// 必须要补足
					int bonus = countBonus();
					shootBunus(bf._fruitId, bonus);
				} else {
					int bonus = countBonus();
					if (bonus > 3) {
						shootBunus(bf._fruitId, bonus);
					} else {
						int maxFill = random.nextInt(3);
						shootNormal(currenttime, maxFill, level, wave);
					}
				}
			} else {
				// 不是bonus
				// Forces the leading non-bonus run plus 0 or 1 extra fruit.
				int maxFill = countNoBonus() + random.nextInt(2);
				shootNormal(currenttime, maxFill, level, wave);
			}
		} else {
			// An empty belt gets an unforced volley.
			shootEmpty();
		}
	}

	@Override
	protected void sendCombo(int touches) {
		if(touches > 1){
			doFindCombo(touches, lastFruitX, lastFruitY);
		}	
		touchCount = 0;
		touchQueue[0] = 0;
		if(touches > 2) {
			_context.sound.playEffect(14);
		}else if(touches > 1){
			_context.sound.playEffect(13);
		}	
	}
	
	/**
	 * Moves each fruit left by speed * stride; the front fruit stops at fruitExit, and once one
	 * fruit is clamped, each later fruit stops at its own slot. lockCount becomes the number
	 * clamped, and at MAX_FRUITS fruit movement is skipped until a match resets it.
	 */
	protected void translate(GameContext context) {
		float stride = context.getStride();
		if (punish) {
			stride *= punishParam;
		}
		if (lockCount < MAX_FRUITS) {
			// 获得水果
			boolean push = false;
			int index = 0;
			int count = 0;
			float x;
			for (BeltFruit fruit : _beltShowing) {
				x = fruit.x - speed * stride;
				if (push) {
					// Example with unitwidth 60: the second fruit moving to 88 is clamped to slot
					// 1 at 90, while one moving to 95 keeps moving and is not counted.
					if (x < fruitPosArray[index]) {
						// push fruit
						x = fruitPosArray[index];
						push = true;
						count++;
					}
				} else {
					if (x < fruitExit) {
						// need push all fruit
						x = fruitExit;
						push = true;
						count++;
					}
				}
				fruit.x = x;
				index++;
			}
			lockCount = count;// 锁死
		}
		// pop belt
		float beltx = beltFrame.x - speed * stride;
		if(beltx < -beltMinX){
			beltx += beltMinX;
		}
		beltFrame.x = beltx;
	}
	
	/**
	 * While punished, the next belt fruit is pulled earlier by stride * (punishParam - 1) * 50 ms
	 * each frame. Example: punishParam 2, stride 1 gives 50 ms earlier per frame. The flag and
	 * multiplier clear once time passes punishEnd.
	 */
	protected void updateBelt(GameContext context){
		long currenttime = timer.getTimePass();
		if(punish){
			if(currenttime > punishEnd){
				punish = false;
				punishParam = 1;
			}else{
				float stride = context.getStride();
				float off = stride * (punishParam - 1) * 50f;
				nextbeltfruit -= off;
			}
		}
		
		if(currenttime < nextbeltfruit){
			translate(context);
			return;
		}
		
		// Sets the next arrival time and belt speed before addBeltFruit so the interval counts
		// from this arrival.
		updateBeltPushing(currenttime);
		
		addBeltFruit();
		translate(context);
	}
	
	/**
	 * Arrival interval and speed by elapsed time: 1800 ms at 3.0 up to 15 s, stepping to 770 ms at
	 * 7.5 after 120 s.
	 */
	protected void updateBeltPushing(long currenttime){
		if (currenttime > 120000){
			nextbeltfruit = currenttime + 770;
			speed = 7.5f;
		}else if (currenttime > 90000){
			nextbeltfruit = currenttime + 800;
			speed = 7.0f;
		}else if (currenttime > 60000){
			nextbeltfruit = currenttime + 900;
			speed = 6.0f;
		}else if (currenttime > 30000){
			nextbeltfruit = currenttime + 1000;
			speed = 5.0f;
		}else if (currenttime > 15000){
			nextbeltfruit = currenttime + 1300;
			speed = 4.0f;
		}else{
			nextbeltfruit = currenttime + 1800;
			speed = 3.0f;
		}
	}
	
	/**
	 * A further miss extends the punishment to punishTime + 1000 ms from now and adds 20 to
	 * beltLockTime; punishParam is left as set.
	 */
	protected void updateCoPunish() {
		punishEnd = timer.getTimePass() + punishTime + 1000;
		beltLockTime += 20;
	}

	@Override
	protected void updateGunAcclerate(float newAcclerate) {
		float screencenter = GameConstant.screenHeight / 2;
		shooter.updateGuns(newAcclerate, screencenter - 160,
				screencenter - 70, 350, GameConstant.screenWidth * 0.25f);
		shooter.setAcclerate(newAcclerate);
	}


	@Override
	public void updateModel(GameContext context) {
		updateAcclerate(context);
		if(score > highScore) {
			scoreLayer.setBestScore(score);
		}
		switch(status){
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
			//逻辑流程
			if(lockCount >= MAX_FRUITS){ //流水线已堆满
				beltLockTime += context.getStride();
				if (beltLockTime > MAX_FULL_TIME) {
					beltLockTime =  0;
					status = STATUS_SHOWGAMEOVER;
					touchLayer.disableTouch = true;
				}
				
				// The index alternates every 10 units of beltLockTime: 0–9.99 gives 0, 10–19.99
				// gives 1; sound 15 plays only on a change to 0, including the first entry from
				// -1.
				int soundindex = (int)(beltLockTime/10f) & 1;
				if(alarmindex !=  soundindex){
					if (soundindex == 0){
						_context.sound.playEffect(15);
					}
				}
				
				alarmindex = soundindex;
			}
			break;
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
		}
	}
	
	/**
	 * Adds 12–15 s before 30 s, 15–20 s before 60 s, 20–27 s before 90 s and 28–33 s after that to
	 * the given base time.
	 */
	protected void updateNextBonus(long currenttime) {
		if (currenttime > 90000) {
			nextBonus = (28 + random.nextInt(6)) * 1000 + currenttime;
		} else if (currenttime > 60000) {
			nextBonus = (20 + random.nextInt(8)) * 1000 + currenttime;
		} else if (currenttime > 30000) {
			nextBonus = (15 + random.nextInt(6)) * 1000 + currenttime;
		} else{
			nextBonus = (12 + random.nextInt(4)) * 1000 + currenttime;
		}
	}
	
	/**
	 * Speed is clamped to at least 1 before the division. Example: speed 5.0 gives punishParam
	 * 1.7.
	 */
	protected void updatePunish(){
		if(speed < 1){
			speed = 1;
		}
		punishParam = punishSpeed / speed;
		punishEnd = timer.getTimePass() + punishTime;
	}
	
	/**
	 * Returns the level for the current play time and sets the next volley time: 2000–2799 ms at
	 * first, down to 825–1175 ms after 90 s.
	 */
	protected int updateShootLevel(long currenttime) {
		int level = 0;
		if (currenttime > 90000) {
			nextshoottime = 1000 + currenttime + 350 * random.nextFloat()
					- 175;
			level = LEVEL_HARD_1;
		} else if (currenttime > 60000) {
			nextshoottime = 1100 + currenttime + random.nextInt(300);
			level = LEVEL_HARD;
		} else if (currenttime > 30000) {
			nextshoottime = 1400 + currenttime + random.nextInt(500);
			level = LEVEL_DIFFICULT;
		} else if (currenttime > 15000) {
			nextshoottime = 1800 + currenttime + random.nextInt(800);
			level = LEVEL_NORMAL;
		} else {
			nextshoottime = 2000 + currenttime + random.nextInt(800);
			level = LEVEL_BEGIN;
		}
		return level;
	}
}
