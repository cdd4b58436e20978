/*
 * Shows the options screen: a full-screen frame, a list panel with a mask against the left screen
 * edge, and a one-item list view. It has no fruit buttons, and the checkStatus override keeps it
 * in STATUS_INIT. So touch, left disabled by onStart, is never re-enabled and the tip is never
 * started. Fruit and touch callbacks do nothing, and only the tip layer is drawn among the shared
 * layers.
 */
package com.melverio.fruit;

import com.melverio.fruit.layer.TouchPoint;
import com.melverio.fruit.model3d.GLTextures;
import com.melverio.fruit.view3d.FruitDrawable;
import com.melverio.game.ui.CommonFrame;
import com.melverio.game.ui.FruitButton;
import com.melverio.game.ui.ListItem;
import com.melverio.game.ui.ListView;
import com.melverio.game.view.GLPerspective;

import javax.microedition.khronos.opengles.GL10;

public class OptionMenu extends AbstractMenu {

	private ListView listview = null;
	private ListItem[] listitems = null;
	/**
	 * This CommonFrame hides the inherited background layer, so background in this class means the
	 * frame.
	 */
	private CommonFrame background = null;
	private CommonFrame listbackground = null;
	private CommonFrame listmask = null;

	public OptionMenu(GameContext game) {
		super(game);

		float listItemWidth = 300f;
		float listItemHeight = 80f;
		float listItemIconSize = listItemHeight;
		
		background = new CommonFrame(5, 480f, 320f);

		// 300 plus 10 plus 25 gives a 335-wide panel.
		float listBackWidth = listItemWidth + 10f + 25f;

		listbackground = new CommonFrame(46, listBackWidth, 320f);

		// x is the panel's centre, so half its width minus half the screen width puts its left
		// edge on the screen's left edge. listmask and listview use the same rule.
		listbackground.x = listBackWidth / 2f - GameConstant.screenWidth / 2;
		listbackground.y = 0;
		
		listmask = new CommonFrame(54, listBackWidth, 320f);
		
		listmask.x = listBackWidth / 2f - GameConstant.screenWidth / 2;
		listmask.y = 0;

		
		ListItem listitem = new ListItem(0, 49, 4);
		// 300 minus 80 minus 150 gives 70, measured from the item's centre.
		listitem.positionx = listItemWidth - listItemIconSize
				- (listItemWidth * 1f) / 2f;
		listitem.positiony = 0f;
		listitem.iconX = 40f;

		listitems = new ListItem[] { listitem};
		listview = new ListView(listitems, listItemWidth, listItemHeight, 56, 0f);
		listview.x = listItemWidth / 2f - GameConstant.screenWidth / 2;
		listview.y = 0;
		
		// An empty array keeps the inherited loops from touching any button.
		buttons = new FruitButton[0];
	}

	@Override
    protected void checkStatus() {}


	@Override
	public void onDrawFrame(GLPerspective perspective) {
		GL10 gl = perspective.gl;

		background.drawing(gl, GLTextures.instance);

		gl.glPushMatrix();
		gl.glTranslatef(listbackground.x, listbackground.y, 0f);
		listbackground.drawing(gl, GLTextures.instance);
		listmask.drawing(gl, GLTextures.instance);
		gl.glPopMatrix();

		gl.glPushMatrix();
		gl.glTranslatef(listview.x, listview.y, 0f);
		listview.drawing(gl, GLTextures.instance);
		gl.glPopMatrix();

		tiplayer.onDrawFrame(perspective);
	}

	@Override
	public void fruitFallOut(FruitDrawable drawable) {
	}

	@Override
	public void findCombo(int comboCount, float rate, float speed) {
	}

	@Override
	public void fruitTouched(FruitDrawable fruit, TouchPoint point) {
	}

}
