/*
 * Runs a task-based fruit-slicing mode. A panel in the top-right corner shows the current row of
 * target fruits, volleys of fruit are launched around that row, and slicing the row's fruits
 * completes the task. updateModel drives a small state machine: while gaming it schedules volleys,
 * updates the layers, and lets TaskManager and checkTaskFinish advance tasks. TaskManager calls
 * back nextTask or nextStage, which load _nexttask and start a scrolling transition; changeTask
 * ends it by swapping the two FruitTask objects. Volley builders copy the task's fruit ids into
 * the shared _tempShoot buffer, shuffle some, add random extras, and pick a launch pattern through
 * shootWithMode. onStart must run before updates so the first volley is armed and TaskManager is
 * reset.
 */
package com.melverio.fruit;

import android.util.FloatMath;
import android.view.MotionEvent;

import com.melverio.fruit.layer.TouchPoint;
import com.melverio.fruit.shooter.ShootRequest;
import com.melverio.fruit.view3d.FruitDrawable;
import com.melverio.fruit.view3d.TaskManager;
import com.melverio.game.GameSettings;
import com.melverio.game.cache.ListBuffer;
import com.melverio.game.model3d.Texture;
import com.melverio.game.ui.Frame;
import com.melverio.game.ui.FruitTask;
import com.melverio.game.ui.ScaleFrame;
import com.melverio.game.ui.frames.RepeatFrame;
import com.melverio.game.view.GLPerspective;

import javax.microedition.khronos.opengles.GL10;

public class TaskGameAdapter extends AbstractGameAdapter {

	protected static final float marginRight = 5.0f;
	protected static final float marginTop = 5.0f;

	private static final float marginBelt = 8.0f;

	public static final float marginBorder = 10.0f;

	public static final float BELT_HEIGHT = 0;

	public static final int MAX_TASK_FRUITS = 5;

	protected TaskManager _taskManager;

	protected FruitTask _task;
	protected FruitTask _nexttask;

	protected ScaleFrame _stageUpFrame;
	private float _taskHeight;

	private float _taskX;
	private float _taskY;

	private float right;

	private float bottom;

	private Frame borderFrame;
	private RepeatFrame beltFrame;

	/**
	 * Scratch buffer shared by every volley builder. The largest volley built here is the task's
	 * fruits plus two extras. randomInsert also needs one free slot past the current length.
	 */
	private int[] _tempShoot = new int[16];

	/**
	 * Set on touch release, after each volley, on a task swap and in firstStage. checkTaskFinish
	 * consumes it once, either advancing a finished task or clearing partial progress.
	 */
	protected boolean _reset;

	private float _shootLeft;
	private float _shootBottom;

	/**
	 * Time of the next volley, held at Long.MAX_VALUE while a volley is in flight. _lastClear is
	 * -1 while waiting for the screen to empty; that is what arms the next countdown in
	 * randomShoot.
	 */
	protected long _nextShoot = 0;
	protected long _lastClear = 0;
	protected int _hardLevel = 0;

	/**
	 * Confuse volleys left for the stage; _confuseParam is the chance that any one volley uses
	 * one.
	 */
	protected int _confuse;
	protected float _confuseParam;

	/**
	 * Deadline for advancing a finished task without waiting for a touch release. doFruitTouch
	 * sets it 400 ms after the finishing slice.
	 */
	protected long _maxSlice;

	public static final int STATUS_NEXT_TASK = 6;
	public static final int STATUS_NEXT_STAGE = 7;


	private static float PI = (float) Math.PI;
	/**
	 * Window of the cosine slowdown read by getSpeed. Speed falls from 1 to _minSpeed between
	 * _slowDownBegin and _slowTarget, then rises back by _slowDownEnd.
	 */
	public long _slowDownBegin = 0;
	public long _slowTarget = 0;
	public long _slowDownEnd = 0;

	public float _slowP1;
	public float _slowP2;

	private float _minSpeed;

	/**
	 * clips {startX,startY,width,height}
	 */
	public float[] _clips;

	/**
	 * Scissor rectangle in device pixels, derived from _clips by GameConstant.scale, or by the
	 * surface-change ratio in onStart.
	 */
	private int clipx;

	private int clipy;

	private int clipWidth;

	private int clipHeight;

	private float _stageWaiting;

	public TaskGameAdapter(GameContext context) {
		super(context, 79);

		
		Texture stageup = context.textures.getGLTexture(155);
		_stageUpFrame = new ScaleFrame(stageup, GameConstant.POPUP_CURVE, 0.6f);
	
		
		_shootLeft = -GameConstant.screenWidth / 2;
		_shootBottom = -GameConstant.screenHeight / 2;

		Texture borderTexture = _context.textures.getGLTexture(157);

		Texture fruitTexture = _context.textures.getGLTexture(148);
		Texture beltTexture = _context.textures.getGLTexture(113);
		
		right = GameConstant.screenWidth / 2 - marginRight;
		bottom = GameConstant.screenHeight / 2 - borderTexture.height - marginTop;
	

		// Splits the border's inner width into five equal slots. For example, a 220-wide border
		// gives (220 - 20) / 5 = 40. With a 300-wide fruit texture the icon width is 30, so
		// tileMargin is 10.
		float skipWidth = (borderTexture.width - marginBorder * 2) / MAX_TASK_FRUITS;
		float iconWidth = fruitTexture.width / 10.0f;
		float fruitOffset = ((beltTexture.height - fruitTexture.height) / 2.0f);



		float tileMargin = skipWidth - iconWidth;

		// The row pitch is the belt height minus the vertical inset, and the next task waits
		// exactly one pitch above the current one. updateTask scrolls both rows by this amount.
		float y = (beltTexture.height - fruitOffset);
		_taskHeight = y;
		_task = new FruitTask(fruitTexture, tileMargin, 5);
		_task.setAline(-1, 0);
		_taskX = -0.5f * tileMargin
				- (marginBorder);
		_taskY = fruitOffset;
		_task.setPosition(_taskX, _taskY);

		_nexttask = new FruitTask(fruitTexture, tileMargin, 5);
		_nexttask.setAline(-1, 0);
		_nexttask.setPosition(_taskX, _taskY + y);

		_clips = new float[4];

		// glScissor counts from the bottom-left of the surface, so the y start is the screen
		// height minus the panel height and the top margin. The x range is narrowed by marginBelt
		// on each side.
		_clips[0] = GameConstant.screenWidth - borderTexture.width - marginRight + marginBelt;
		_clips[1] = GameConstant.screenHeight - borderTexture.height - marginTop;
		_clips[2] = borderTexture.width - marginBelt * 2;
		_clips[3] = borderTexture.height;

		clipx = Math.round(_clips[0] * GameConstant.scale);

		clipy = Math.round(_clips[1] * GameConstant.scale);
		clipWidth = Math.round(_clips[2] * GameConstant.scale);
		clipHeight = Math.round(_clips[3] * GameConstant.scale);

		borderFrame = new Frame(borderTexture);
		borderFrame.aline(-1, 0);

		// Counts the whole belt tiles that fit inside the border; the extra tile covers any
		// leftover width.
		int number = (int) ((borderTexture.width - marginBelt * 2) / beltTexture.width);

		beltFrame = new RepeatFrame(beltTexture, -marginBelt - 0.5f,
				number + 1);
		beltFrame.aline(-1, 0);
		beltFrame.setPosition(-marginBelt, 0);

		_taskManager = new TaskManager(_context);

		_taskManager.setPosition(-GameConstant.screenWidth / 2 + 5,
				GameConstant.screenHeight / 2 - 5);

		_taskManager.reset();

	}

	/**
	 * Takes pooled requests from the shooter and stamps fruit ids in order. fruitid must hold at
	 * least length entries.
	 */
	private ListBuffer<ShootRequest> createRequest(int length, int[] fruitid) {
		ListBuffer<ShootRequest> list = shooter.createSimpleFruit(length);
		for (int i = 0; i < length; i++) {
			list.get(i).fruitid = fruitid[i];
		}
		return list;
	}

	private void drawCurrentLayer(GLPerspective pers) {
		_taskManager.drawing(pers);

		GL10 gl = pers.gl;

		// Moves the origin to the panel's corner. The scissor then limits the belt and the task
		// rows to the inner panel, so rows scrolling in or out are cut at its edges.
		gl.glPushMatrix();
		gl.glTranslatef(right, bottom, 0);
		gl.glEnable(GL10.GL_SCISSOR_TEST);
		gl.glScissor(clipx, clipy, clipWidth, clipHeight);

		beltFrame.drawing(pers);
		switch (status) {
		case STATUS_NEXT_TASK:
		// During either transition both rows are drawn with their shared scroll offset.
		case STATUS_NEXT_STAGE:
			_nexttask.drawingOffset(pers);
			_task.drawingOffset(pers);
			break;
		default:
			_task.drawing(pers);
			break;
		}

		gl.glDisable(GL10.GL_SCISSOR_TEST);

		// The border is drawn after the scissor is disabled, so its frame is not clipped.
		borderFrame.drawing(pers);

		gl.glPopMatrix();

		// The stage popup is drawn after the pop, so it sits relative to the screen origin rather
		// than the panel.
		if(status == STATUS_NEXT_STAGE){
			_stageUpFrame.drawing(pers);
		}
	}

	@Override
	public void doFindCombo(int comboCount, float x, float y) {
	}

	@Override
	public void doFruitTouch(FruitDrawable fruit, TouchPoint point) {
		sputterlayer.addSputter(fruit, point);
		effectLayer.addSlice(fruit, point);

		fruit.setAcclerate(-2.2f);
		_task.fruitTouched(fruit._fruitId);
		// The task does not advance here. The grace deadline lets checkTaskFinish advance it 400
		// ms later, even if the finger is still down.
		if (isTaskFinish()) {
			_maxSlice = timer.getTimePass() + 400;
		}

	}

	/**
	 * Only level 0 resets the launch area. Any other level keeps the area that is already set.
	 */
	private void initShootArea(int hard) {
		switch (hard) {
		case 0:
			_shootLeft = -GameConstant.screenWidth / 2;
			_shootBottom = -GameConstant.screenHeight / 2;
			break;
		default:
			break;
		}
	}

	/**
	 * Writes into _tempShoot and grows it from offset. Each new fruit lands at a random index
	 * below the length at that moment.
	 */
	private void insertRandomFruit(int tasks[], int offset, int number) {
		for (int i = 0; i < number; i++) {
			int fruitId = shooter.randomFruitId();
			randomInsert(_tempShoot, offset + i, fruitId);
		}
	}

	private boolean isBonusTask(int mode) {
		return mode < 6;
	}

	protected boolean isTaskFinish() {
		return _task.isFinish();
	}

	public void firstStage(int[] tasks, int total, int confuse, float confuseParam, int number){
		_task.setFruits(tasks, 0, total, number);

		_reset = true;

		_confuse = confuse;
		_confuseParam = confuseParam;

	}

	public void gameOver(){
		status = STATUS_SHOWGAMEOVER;
		_context.sound.playEffect(16);
	}

	public void genDynamicStage(TaskManager.Stage target, int currentStage){
		// Builds a five-task stage. One random slot gets a four-fruit task. The others get a
		// difficulty score pulled back toward 45 per slot: level minus total carries earlier
		// overshoot forward, so hard = 45 + (level - total) + noise in [-20, 19], with a floor of
		// 20. For example, if the first score is 55, the next base is 35.
		int total = 0;
		int level = 0;
		TaskSelector.Mode[] modes = target._mode;
		int fourFruitSlot = random.nextInt(5);
		float time = 0;
		for(int i = 0; i < 5; i++){
			TaskSelector.Mode mode = null;
			if (i == fourFruitSlot){
				mode = TaskSelector.generateTask(4, random.nextFloat());
				time += 1500;
			}else{
				int hard = level + 45 - total + (random.nextInt(40) - 20);
				if (hard < 20) hard = 20;
				mode = TaskSelector.generateTask(hard);
				// Because hard is at least 20 here, every such slot adds 2000 ms.
				if (hard > 4){
					time += 2000;
				}else if (hard > 2){
					time += 1500;
				}else{
					time += 1000;
				}
				total += hard;
				level += 45;
			}
			modes[i] = mode;
		}

		// The sixth slot is always the fixed model, so modes needs at least six entries.
		modes[5] = TaskSelector.MODELS[4];
		
		target._confuse = 0;
		target._confuseParam = 0;
		// With six modes and no confuse, the fixed part is 7.5 * 4400 = 33000 ms. Four normal
		// slots and one four-fruit slot add 9500 ms, for 42500 ms in total.
		target._time = time + (modes.length + target._confuse + 1.5f) * 4400;

	}

	/**
	 * Inserts fruit at a random index in [0, length), shifting the tail right by one. The new
	 * fruit is never placed last. For example, [A,B,C] with offset 1 becomes [A,X,B,C]. The array
	 * needs room for length + 1 entries.
	 */
	private void randomInsert(int tasks[], int length, int fruit) {
		if (length == 0) {
			tasks[0] = fruit;
			return;
		}
		int offset = random.nextInt(length);
		System.arraycopy(tasks, offset, tasks, offset + 1, length - offset);
		tasks[offset] = fruit;
	}

	private void randomShoot(GameContext context) {
		long currentTime = timer.getTimePass();

		// Once the screen is empty and no request is queued, the next volley is scheduled 400 ms
		// later. _lastClear leaves -1, so this triggers only once per clear.
		if (fruitlayer.getFruitsShowing() == 0 && shooter.getRequestSize() == 0 && _lastClear == -1) {
			_lastClear = currentTime;
			_nextShoot = currentTime + 400;
		}
		if (currentTime > _nextShoot) {
			// Disarms the timer until the screen empties again.
			_nextShoot = Long.MAX_VALUE;
			_lastClear = -1;

			int newHard = _taskManager.getHardLevel();
			if (newHard != _hardLevel) {
				_hardLevel = newHard;
				initShootArea(_hardLevel);
			}

			// Slot 5 with a bonus mode (below 6) launches exactly the task's fruits. Otherwise a
			// confuse volley may replace the normal one while the stage still has confuse volleys
			// left.
			if (_taskManager.currentTask() == 5
					&& isBonusTask(_task._mode)) {
				shootBonus(_hardLevel);
			} else if (_confuse > 0 && random.nextFloat() < _confuseParam) {
				shootConfuse();
				-- _confuse;
			} else {
				shootFruit(_hardLevel);
			}

			_reset = true;
		}
	}

	protected void checkTaskFinish() {
		// A release or a new volley settles the task. A finished task advances; an unfinished one
		// loses its progress, so each task must be cut within one stroke or volley.
		if (_reset) {
			if (isTaskFinish()) {
				_taskManager.nextTask(this);
			} else {
				_task.resetFruitCount();
			}
			_reset = false;
		} else if (timer.getTimePass() > _maxSlice && isTaskFinish()) {
			_taskManager.nextTask(this);
			_maxSlice = Long.MAX_VALUE;
		}
	}

	private void shootBonus(int hard) {

		int[] tasks = _task.getFruitid();
		int number = _task.getFruitCount();
		System.arraycopy(tasks, 0, _tempShoot, 0, number);

		ListBuffer<ShootRequest> list = createRequest(number, _tempShoot);

		shootModeNormal(list);

		shooter.shootRequests(list);
	}

	private void shootConfuse(){
		// Two to four random fruits unrelated to the task, always using a hard pattern.
		int number = random.nextInt(3) + 2;
		for (int i = 0; i < number; i++){
			int fruitId = shooter.randomFruitId();
			_tempShoot[i] = fruitId;
		}

		ListBuffer<ShootRequest> list = createRequest(number, _tempShoot);

		shootModeHard(list);

		shooter.shootRequests(list);
	}

	private void shootEasy() {
		
		
		int[] tasks = _task.getFruitid();
		int number = _task.getFruitCount();
		System.arraycopy(tasks, 0, _tempShoot, 0, number);

		// The task's fruits plus one random fruit. Because of randomInsert, that fruit never comes
		// last.
		insertRandomFruit(_tempShoot, number, 1);

		ListBuffer<ShootRequest> list = createRequest(number + 1, _tempShoot);

		shootModeEasy(list);

		shooter.shootRequests(list);
	}

	
	private void shootExtremelyHard(){
		int[] tasks = _task.getFruitid();
		int number = _task.getFruitCount();
		if (number < 3){
			System.arraycopy(tasks, 0, _tempShoot, 0, number);
			if(random.nextFloat() < 0.5F){
				insertRandomFruit(_tempShoot, number, 2);
				number += 2;
			}else{
				insertRandomFruit(_tempShoot, number, 1);
				number += 1;
			}
		}else if (number >= 5){
			// With five or more fruits, the first two task fruits are moved to random positions
			// among the rest. For example, [A,B,C,D,E] starts as [C,D,E]; A goes in at an index
			// below 3, B at an index below 4, and then one random fruit is added, giving six.
			System.arraycopy(tasks, 2, _tempShoot, 0, number - 2);

			int next = number - 2;
			for (int i = 0; i < 2; i++) {
				randomInsert(_tempShoot, next, tasks[i]);
				next += 1;
			}

			insertRandomFruit(_tempShoot, number, 1);
			number += 1;
		}else{
			System.arraycopy(tasks, 0, _tempShoot, 0, number);
			insertRandomFruit(_tempShoot, number, 1);
			number += 1;
		}

		ListBuffer<ShootRequest> list = createRequest(number, _tempShoot);

		shootModeHard(list);

		shooter.shootRequests(list);
	}

	/**
	 * Maps the TaskManager difficulty level to a volley builder. Levels outside 0 to 9 launch
	 * nothing.
	 */
	private void shootFruit(int hard) {
		switch (hard) {
		case 0:
			shootEasy();
			break;
		case 1:
			shootEasy();
			break;
		case 2:
			shootEasy();
			break;
		case 3:
			shootNormal();
			break;
		case 4:
			shootNormal1();
			break;
		case 5:
			shootNormal2();
			break;
		case 6:
			shootHard();
			break;
		case 7:
			shootHard1();
			break;
		case 8:
			shootHard1();
			break;
		case 9:
			shootExtremelyHard();
			break;
			
		default:
			break;
		}
	}

	private void shootHard() {

		int[] tasks = _task.getFruitid();
		int number = _task.getFruitCount();
		// Four or more fruits get the same reordering of the first two as the extreme case, plus
		// one random fruit. Shorter tasks just get one extra.
		if (number >= 4) {
			System.arraycopy(tasks, 2, _tempShoot, 0, number - 2);

			int next = number - 2;
			for (int i = 0; i < 2; i++) {
				randomInsert(_tempShoot, next, tasks[i]);
				next += 1;
			}

			insertRandomFruit(_tempShoot, number, 1);
			number += 1;
		} else {
			System.arraycopy(tasks, 0, _tempShoot, 0, number);

			insertRandomFruit(_tempShoot, number, 1);
			number += 1;
		}

		ListBuffer<ShootRequest> list = createRequest(number, _tempShoot);

		shootModeHard(list);

		shooter.shootRequests(list);
	}

	private void shootHard1() {

		int[] tasks = _task.getFruitid();
		int number = _task.getFruitCount();
		if (number >= 4) {
			System.arraycopy(tasks, 2, _tempShoot, 0, number - 2);

			int next = number - 2;
			for (int i = 0; i < 2; i++) {
				randomInsert(_tempShoot, next, tasks[i]);
				next += 1;
			}

			insertRandomFruit(_tempShoot, number, 1);
			number += 1;
		} else {
			System.arraycopy(tasks, 0, _tempShoot, 0, number);

			insertRandomFruit(_tempShoot, number, 1);
			number += 1;
		}

		ListBuffer<ShootRequest> list = createRequest(number, _tempShoot);

		shootModeHard(list);

		shooter.shootRequests(list);
	}

	private void shootModeEasy(ListBuffer<ShootRequest> list) {
		int length = list.size();
		// Draws 0 to 8. Values 6, 7 and 8 map to patterns 3 to 5 (1/9 each); 0 to 5 halve to
		// patterns 0 to 2 (2/9 each).
		int mode = random.nextInt(9);
		if (mode > 5) {
			shootWithMode(list, 0, length, mode - 3);
		} else {
			shootWithMode(list, 0, length, mode / 2);
		}

	}

	private void shootModeHard(ListBuffer<ShootRequest> list) {
		int length = list.size();
		// Short volleys may use any pattern. Mid-size ones pick the simpler patterns 0 to 2 half
		// the time. Everything else uses 3 to 5.
		if (length < 3) {
			shootWithMode(list, 0, length, random.nextInt(6));
		} else if (length < 6 && random.nextFloat() < 0.5f) {
			shootWithMode(list, 0, length, random.nextInt(3));
		} else {
			shootWithMode(list, 0, length, random.nextInt(3) + 3);
		}
	}

	private void shootModeNormal(ListBuffer<ShootRequest> list) {
		int length = list.size();
		if (length < 5) {
			// Volleys under five fruits use patterns 0 to 2, larger ones patterns 3 to 5.
			shootWithMode(list, 0, length, random.nextInt(3));
		} else {
			shootWithMode(list, 0, length, random.nextInt(3) + 3);
		}
	}

	private void shootNormal() {
		int[] tasks = _task.getFruitid();
		int number = _task.getFruitCount();
		System.arraycopy(tasks, 0, _tempShoot, 0, number);

		// Short tasks get one extra fruit 80% of the time and two otherwise.
		if (number < 4) {
			if (random.nextFloat() < 0.8f) {
				insertRandomFruit(_tempShoot, number, 1);
				number += 1;
			} else {
				insertRandomFruit(_tempShoot, number, 2);
				number += 2;
			}
		} else {
			insertRandomFruit(_tempShoot, number, 1);
			number += 1;
		}

		ListBuffer<ShootRequest> list = createRequest(number, _tempShoot);

		shootModeNormal(list);

		shooter.shootRequests(list);
	}

	private void shootNormal1() {
		int[] tasks = _task.getFruitid();
		int number = _task.getFruitCount();

		if (number < 3) {
			System.arraycopy(tasks, 0, _tempShoot, 0, number);
		} else if (number < 5) {
			System.arraycopy(tasks, 1, _tempShoot, 0, number - 1);
			randomInsert(_tempShoot, number - 1, tasks[0]);
		} else {
			System.arraycopy(tasks, 0, _tempShoot, 0, number);
		}

		insertRandomFruit(_tempShoot, number, 1);
		number += 1;

		ListBuffer<ShootRequest> list = createRequest(number, _tempShoot);

		shootModeNormal(list);

		shooter.shootRequests(list);
	}

	private void shootNormal2() {
		int[] tasks = _task.getFruitid();
		int number = _task.getFruitCount();
		if (number > 3) {
			System.arraycopy(tasks, 2, _tempShoot, 0, number - 2);

			int next = number - 2;
			for (int i = 0; i < 2; i++) {
				randomInsert(_tempShoot, next, tasks[i]);
				next += 1;
			}

			insertRandomFruit(_tempShoot, number, 1);
			number += 1;

		} else {
			System.arraycopy(tasks, 0, _tempShoot, 0, number);

			// Tasks of three or fewer get one or two extras with equal chance.
			if (random.nextFloat() < 0.5f) {
				insertRandomFruit(_tempShoot, number, 1);
				number += 1;
			} else {
				insertRandomFruit(_tempShoot, number, 2);
				number += 2;
			}
		}

		ListBuffer<ShootRequest> list = createRequest(number, _tempShoot);

		shootModeNormal(list);

		shooter.shootRequests(list);
	}

	/**
	 * Every pattern launches within the full screen rectangle, starting from the current launch
	 * corner. Type ids outside 0 to 5 launch nothing.
	 */
	private void shootWithMode(ListBuffer<ShootRequest> list, int begin,
			int number, int typeid) {

		switch (typeid) {
		case 0:
			shooter.shootLine(list, begin, number, _shootLeft, _shootBottom,
					GameConstant.screenWidth, GameConstant.screenHeight);
			break;

		case 1:
			shooter.shootUneven(list, begin, number, _shootLeft, _shootBottom,
					GameConstant.screenWidth, GameConstant.screenHeight);
			break;

		case 2:
			shooter.shootUnevenCrossSides(list, 0, number, _shootLeft,
					_shootBottom, GameConstant.screenWidth,
					GameConstant.screenHeight);
			break;
		case 3:
			shooter.shootCascade(list, begin, number, _shootLeft, _shootBottom,
					GameConstant.screenWidth, GameConstant.screenHeight, 6);
			break;
		
		case 4:
			shooter.shootFollowing(list, begin, number, _shootLeft, _shootBottom,
					GameConstant.screenWidth, GameConstant.screenHeight, 9);
			break;
		case 5:
			shooter.shootSeparate(list, begin, number, _shootLeft, _shootBottom,
					GameConstant.screenWidth, GameConstant.screenHeight, 9);
			break;
		default:
			break;
		}
	}

	public float getSpeed(long time){
		if (time > _slowTarget){
			// After the target, the phase starts at PI, so speed climbs from _minSpeed back to 1
			// at _slowDownEnd. Before it, the phase runs from 0 to PI, so speed falls from 1 to
			// _minSpeed.
			return _minSpeed + (1 - _minSpeed) * (FloatMath.cos(PI + (time - _slowTarget) * _slowP2) + 1) / 2;
		}else{
			return _minSpeed + (1 - _minSpeed) * (FloatMath.cos((time - _slowDownBegin) * _slowP1) + 1) / 2;
		}
	}
	
	public void setupSlowdown(long currentTime, float speed, float time){
		// speed must be below 1 for level to be a finite span. For example, speed 0.5 and time
		// 1000 give level 2000. begin is now - 500, the target is begin + 2472 and the end is
		// begin + 4000. The call therefore lands partway into the fall, with speed about 0.95.
		long level = Math.round(time / (1 - speed));

		_slowDownBegin = currentTime - Math.round(time / 2);
		_slowTarget = _slowDownBegin + Math.round(1.236f * level);
		_slowDownEnd = _slowDownBegin + 2 * level;

		_slowP1 = PI / (_slowTarget - _slowDownBegin);
		_slowP2 = PI / (_slowDownEnd - _slowTarget);


		_minSpeed = speed;
	}

	@Override
	public void touched(float x, float y, int action) {
		super.touched(x, y, action);
		// Lifting or cancelling a touch ends a stroke, so the next checkTaskFinish settles the
		// task.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			_reset = true;
		}

	}

	public void nextTask(int[] tasks, int x, int total, int number){

		// The incoming row is placed one pitch above and scrolled in with the current row.
		_nexttask.setFruits(tasks, 0, total, number);
		_nexttask.setPosition(_taskX, _taskY + _taskHeight);
		_nexttask._offset = 0;


		status = STATUS_NEXT_TASK;

	}
	
	public void nextStage(int[] tasks, int x, int total, int confuse, float confuseParam, int number){
		_nexttask.setFruits(tasks, 0, total, number);
		_nexttask.setPosition(_taskX, _taskY + _taskHeight);
		_nexttask._offset = 0;
		
		_confuse = confuse;
		_confuseParam = confuseParam;
		
		// The popup animation and its hold counter restart. updateModel leaves this state only
		// when both the scroll and the popup have finished.
		_stageUpFrame.reset();
		_stageWaiting = 0;

		status = STATUS_NEXT_STAGE;

		_context.sound.playEffect(18);
	}

	public int getStage() {
		return _taskManager.currentStage();
	}

	private void updateCommon(GameContext context) {
		 touchLayer.update(context);
		 background.update(context);
		 sputterlayer.update(context);
		 shooter.update(context);
		 fruitlayer.update(context);
		 effectLayer.update(context);
		 scoreLayer.updateSimple(context);
	}
	
	private void updateCommonNoShoot(GameContext context) {
		 touchLayer.update(context);
		 background.update(context);
		 sputterlayer.update(context);
		 fruitlayer.update(context);
		 effectLayer.update(context);
		 scoreLayer.updateSimple(context);
	}
	
	private boolean updateStageTip(GameContext context){

		// Advances the popup by the frame stride. Past its last frame it holds the final scale and
		// waits until more than 40 stride units have accumulated before reporting done.
		float index = _stageUpFrame.frameIndex + context.getStride() * _stageUpFrame.speed;
		if(index > _stageUpFrame.length){
			_stageUpFrame.scale = _stageUpFrame.scaleArray[_stageUpFrame.scaleArray.length - 1];
			_stageWaiting += context.getStride();
			if (_stageWaiting > 40){
				return true;
			}
			
		}else{
			_stageUpFrame.frameIndex = index;
			_stageUpFrame.scale = _stageUpFrame.scaleArray[(int) (index - 1)];
		}
		
		return false;
	}
	
	private boolean updateTask(GameContext context) {
		// Both rows share one offset and move down 6 units per stride. The offset is clamped at
		// one pitch, which means the new row has reached the current row's place.
		float off = _task._offset - context.getStride()
				* 6;

		boolean out;
		if (off < -_taskHeight) {
			off = -_taskHeight;
			out = true;
		} else {
			out = false;
		}

		_nexttask._offset = off;
		_task._offset = off;

		return out;
	}

	private void changeTask() {
		// Swaps rather than copies, so the old task object becomes the buffer for the next
		// incoming task.
		FruitTask temp = _task;
		_task = _nexttask;
		_nexttask = temp;

		_task._offset = 0;
		_task.setPosition(_taskX, _taskY);

		_reset = true;
	}
	
	@Override
	public void updateModel(GameContext context) {
		switch (status) {
		case STATUS_GAMING:
			randomShoot(context);

			updateCommon(context);

			_taskManager.update(this);

			checkTaskFinish();
			break;
		case STATUS_NEXT_TASK:
			updateCommon(context);

			// Volleys keep flying during a task change, but no new ones are scheduled until gaming
			// resumes.
			if (updateTask(context)) {
				changeTask();
				status = STATUS_GAMING;
			}

			break;
		case STATUS_NEXT_STAGE:
			updateCommon(context);

			boolean out = updateTask(context);
			boolean stageOut = updateStageTip(context);
			
			if (out && stageOut) {
				changeTask();

				// Marks the screen as handled and zeroes the schedule, so the stage's first volley
				// fires on the next gaming update. The stage timer restarts only after the popup.
				_lastClear = timer.getTimePass();
				_nextShoot = 0;
				status = STATUS_GAMING;
				_taskManager.resetTimer();
			}

			break;
		case STATUS_SHOWGAMEOVER:
			// Pending shot requests are no longer updated once the game is over.
			updateCommonNoShoot(context);
			updateGameoverTip(context, 140);
			break;
		}
	}

	@Override
	public void onDrawFrame(GLPerspective pers) {
		background.onDrawFrame(pers);
		sputterlayer.onDrawFrame(pers);
		// The task panel is drawn above the splashes but below the fruits and effects.
		drawCurrentLayer(pers);
		fruitlayer.onDrawFrame(pers);
		effectLayer.onDrawFrame(pers);
		touchLayer.onDrawFrame(pers);
		scoreLayer.onDrawFrameSimple(pers);
		if(status == STATUS_SHOWGAMEOVER || status == STATUS_FINISH){
			gameoverTip.drawing(pers);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		_nextShoot = 0;
		// Arms an immediate first volley. _nextShoot 0 is already in the past, and _lastClear -1
		// lets the next empty screen re-arm the timer.
		_lastClear = -1;
		_taskManager.reset();
		_taskManager.firstStage(this);
		_hardLevel = 0;
		initShootArea(_hardLevel);
		_maxSlice = 0;
		// rescale the clip rectangle to the changed surface size
		if(GameSettings.isOnChange()){
			// Uses the ratio of changed to original surface size instead of GameConstant.scale.
			// For example, 1.5 maps a clip x of 100 to 150 pixels.
			float changex = GameSettings.onchangeWidth / (float) GameSettings.screenWidth;
			float changey = GameSettings.onchangeHeight / (float) GameSettings.screenHeight;
			
			clipx = Math.round(_clips[0] * changex);
			clipy = Math.round(_clips[1] * changey);
			clipWidth = Math.round(_clips[2] * changex);
			clipHeight = Math.round(_clips[3] * changey);
		}
		_stageUpFrame.reset();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Clears leftover splashes and slice effects so they do not appear on the next start.
		sputterlayer.wipe();
		effectLayer.wipe();
	}
}
