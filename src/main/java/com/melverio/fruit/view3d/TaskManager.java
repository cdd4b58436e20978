/*
 * Drives the timed progression through stages and tasks and draws its HUD: a time bar, a stage
 * label with its number, and a task progress row. Stages with index 0 to 9 come from fixed tables,
 * and later ones come from the caller's genDynamicStage. Each stage holds six tasks. firstStage
 * must run before the others. nextTask then advances tasks and stages and passes a filled task
 * buffer to the TaskGameAdapter. update is meant to run each frame and calls gameOver once the
 * stage's time has run out.
 */
package com.melverio.fruit.view3d;

import com.melverio.fruit.GLTextures;
import com.melverio.fruit.GameContext;
import com.melverio.fruit.TaskGameAdapter;
import com.melverio.fruit.TaskSelector;
import com.melverio.fruit.TaskSelector.Mode;
import com.melverio.game.model.Timer;
import com.melverio.game.model3d.Texture;
import com.melverio.game.ui.AbstractDrawable;
import com.melverio.game.ui.Frame;
import com.melverio.game.ui.TaskProgressFrame;
import com.melverio.game.ui.frames.NumberFrames;
import com.melverio.game.view.GLPerspective;

import javax.microedition.khronos.opengles.GL10;

public class TaskManager extends AbstractDrawable {

	public static final int LEVEL_EASY = 0;
	public static final int LEVEL_NORMAL = 3;
	public static final int LEVEL_HARD = 6;
	public static final int LEVEL_EXT_HARD = 9;

	/**
	 * Stage-index thresholds that getHardLevel pairs with HARD_ARRAY by position.
	 */
	protected static final int[] STAGE_ARRAY = new int[] { 1, 2, 3, 4, 5, 6, 7,
			8, 9 };
	/**
	 * Cached position in STAGE_ARRAY. getHardLevel only moves it forward, and reset puts it back
	 * to 0.
	 */
	protected int _checkIndex = 0;

	protected static final int[] HARD_ARRAY = new int[] { 0, 1, 2, 3, 4, 5, 6,
			7, 8, 9 };

	public class Stage {
		public TaskSelector.Mode[] _mode = new TaskSelector.Mode[6];
		public int _confuse;
		public float _confuseParam;
		private int _taskIndex;
		public float _time;

		/**
		 * As a side effect, this also moves the HUD task row to this index.
		 */
		public TaskSelector.Mode currentTask() {
			_taskProgress.setTaskIndex(_taskIndex);
			return _mode[_taskIndex];
		}

		public boolean hasTask() {
			// With six modes, nextTask may advance only while the index is below 5, so index 5 is
			// the last task.
			return _taskIndex < _mode.length - 1;
		}

		public TaskSelector.Mode nextTask() {
			_taskIndex++;
			return _mode[_taskIndex];
		}

		public void resetTask() {
			_taskIndex = 0;
		}
	}

	private int _stageIndex;
	/**
	 * Task codes for each stage, resolved through TaskSelector.findTask. fillStage reads only the
	 * first five entries of each row.
	 */
	private int[][] _stages = { { 11, 11, 2, 2, 11, 11 },
			{ 12, 111, 3, 3, 22, 112 }, { 22, 12, 111, 112, 22, 111 },
			{ 3, 11, 12, 112, 111, 22 }, { 112, 112, 22, 111, 112, 4 },
			{ 4, 22, 111, 23, 111, 22 }, { 12, 13, 111, 23, 1111, 22 },
			{ 112, 112, 23, 1111, 22, 111 }, { 111, 1111, 122, 23, 22, 122 },
			{ 22, 23, 122, 1111, 1111, 23 }, };
	private float[] _time = new float[] { 45000f, 45000f, 45000f, 45000f,
			45000f, 45000f, 45000f, 45000f, 45000f, 45000f, };
	private Stage _currentStage;
	private int[] _tempTask;
	private TaskProgress _progress;
	private Timer _taskTimer;

	private Frame _labelStage;
	private NumberFrames _stageNumber;

	private TaskProgressFrame _taskProgress;

	public TaskManager(GameContext gameContext) {
		super();
		GLTextures textures = gameContext.textures;
		_currentStage = new Stage();
		// Reused buffer that TaskSelector.fillTaskByModel fills for each task before it is handed
		// to the caller.
		_tempTask = new int[5];

		_progress = new TaskProgress(textures);
		_progress.reset(60000);
		_progress.setPosition(_progress.getWidth() / 2, 0);

		_taskTimer = new Timer(gameContext);

		// Layout: the stage label sits 4 units right of the time bar, the number follows the
		// label, and the task row sits below them.
		float x = _progress.getWidth() + 4;
		Texture tex = textures.getGLTexture(149);
		float y = -tex.height / 2f - 6;
		_labelStage = new Frame(tex);
		_labelStage.aline(0, -0.5f);
		_labelStage.setPosition(x, y);

		tex = textures.getGLTexture(156);
		_stageNumber = new NumberFrames(tex, -2, 8);
		_stageNumber.setPrefix(10);
		_stageNumber.setAline(0, -0.5f);
		_stageNumber.setPosition(_labelStage.x + _labelStage.getWidth(), y);

		// task row sits below the stage number, spaced by its half height
		y -= (4 + tex.height / 2f);
		tex = textures.getGLTexture(144);
		_taskProgress = new TaskProgressFrame(tex, -1.5f, 6);
		_taskProgress.setAline(0, -1);
		_taskProgress.setPosition(x - 3, y);
	}

	private void stageFunish(TaskGameAdapter caller) {
		_stageNumber.setNumber(_stageIndex + 1);
		_progress.reset(_currentStage._time);
		_progress.setPercent(0);
		_taskTimer.recount();
		Mode currentTask = _currentStage.currentTask();
		int fills = TaskSelector.fillTaskByModel(_tempTask, currentTask._mode);
		caller.nextStage(_tempTask, 0, fills, _currentStage._confuse,
				_currentStage._confuseParam, currentTask._mode);
	}

	private void taskFinish(TaskGameAdapter caller, Mode currentTask) {
		int fills = TaskSelector.fillTaskByModel(_tempTask, currentTask._mode);
		caller.nextTask(_tempTask, 0, fills, currentTask._mode);
	}

	public int currentStage() {
		return _stageIndex;
	}

	public int currentTask() {
		return _currentStage._taskIndex;
	}

	@Override
	public void drawing(GLPerspective perspective) {
		GL10 gl = perspective.gl;
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);

		_progress.drawing(perspective);
		_labelStage.drawing(perspective);
		_taskProgress.drawing(perspective);
		_stageNumber.drawing(perspective);

		gl.glPopMatrix();
	}

	public void fillStage(TaskGameAdapter caller, int stageIndex) {
		// At index 10 and above there is no table row, so the caller builds the stage.
		if (stageIndex < _stages.length) {
			int[] stage = _stages[stageIndex];
			TaskSelector.Mode[] modes = _currentStage._mode;
			for (int i = 0; i < 5; i++) {
				modes[i] = TaskSelector.findTask(stage[i]);
			}
			// In a table stage, the sixth task is always TaskSelector.MODELS[4].
			modes[5] = TaskSelector.MODELS[4];
			_currentStage._time = _time[_stageIndex];
			_currentStage._confuse = 0;
		} else {
			caller.genDynamicStage(_currentStage, stageIndex);
		}

		_currentStage.resetTask();
	}

	public void firstStage(TaskGameAdapter caller) {
		_taskProgress.setTaskIndex(0);
		_progress.reset(_time[0]);
		_progress.setPercent(0);
		_taskTimer.recount();
		_stageIndex = 0;
		fillStage(caller, _stageIndex);

		Mode currentTask = _currentStage.currentTask();
		int fills = TaskSelector.fillTaskByModel(_tempTask, currentTask._mode);
		caller.firstStage(_tempTask, fills, 0, 0, currentTask._mode);
	}

	/**
	 * Returns HARD_ARRAY at the first STAGE_ARRAY position, starting at _checkIndex, whose
	 * threshold exceeds the stage index. Because the two tables line up, the result is the stage
	 * index capped at 9. For example, stage 3 gives 3 (STAGE_ARRAY[3] is 4) and stage 12 gives 9.
	 */
	public int getHardLevel() {
		int index = _stageIndex;
		final int checkIndex = _checkIndex;

		if (checkIndex >= STAGE_ARRAY.length) {
			return HARD_ARRAY[HARD_ARRAY.length - 1];
		}

		if (index < STAGE_ARRAY[checkIndex]) {
			return HARD_ARRAY[checkIndex];
		}

		for (int i = checkIndex + 1, len = STAGE_ARRAY.length; i < len; i++) {
			if (index < STAGE_ARRAY[i]) {
				_checkIndex = i;
				return HARD_ARRAY[i];
			}
		}

		_checkIndex = STAGE_ARRAY.length;
		return HARD_ARRAY[HARD_ARRAY.length - 1];
	}

	public void nextTask(TaskGameAdapter caller) {

		if (_currentStage.hasTask()) {
			Mode nextTask = _currentStage.nextTask();
			_taskProgress.setTaskIndex(_currentStage._taskIndex);
			taskFinish(caller, nextTask);
		} else {
			// When the last task of a stage is done, the code moves to the next stage, refills it,
			// and stageFunish restarts the timer and bar with the new stage's time.
			_stageIndex++;
			fillStage(caller, _stageIndex);
			_taskProgress.setTaskIndex(0);
			stageFunish(caller);
		}
	}

	public void reset() {
		_stageIndex = 0;
		_currentStage.resetTask();

		_taskProgress.setTaskIndex(0);
		_stageNumber.setNumber(_stageIndex + 1);
		_taskTimer.recount();
		_checkIndex = 0;
	}

	public void resetTimer() {
		_taskTimer.recount();
		_progress.setPercent(0);
	}

	public void update(TaskGameAdapter caller) {
		float timePass = _taskTimer.getTimePass();
		// setPercent returns true once the elapsed time exceeds the stage total.
		if (_progress.setPercent(timePass)) {
			caller.gameOver();
		}
	}

}
