/*
 * Holds one game session's shared state in public fields that the other game classes reach through
 * this single object: the drawing layers, the shooter, the collector panel, textures, models,
 * sound and the level timer. The constructor builds each layer and helper and passes this context
 * to each one. The two delegating methods forward touch samples to the touch layer and texture
 * lookups to the texture set.
 */
package com.melverio.fruit;

import android.os.Handler;

import com.melverio.fruit.layer.BackgroundLayer;
import com.melverio.fruit.layer.CollectorPanel;
import com.melverio.fruit.layer.EffectLayer;
import com.melverio.fruit.layer.FruitLayer;
import com.melverio.fruit.layer.ScoreLayer;
import com.melverio.fruit.layer.SputteringLayer;
import com.melverio.fruit.layer.TipLayer;
import com.melverio.fruit.layer.TouchLayer;
import com.melverio.fruit.model3d.GLModels;
import com.melverio.fruit.shooter.Shooter;
import com.melverio.game.SoundManager;
import com.melverio.game.model.AbstractContext;
import com.melverio.game.model3d.Texture;

public class GameContext extends AbstractContext {

    public BackgroundLayer background = null;
    public SputteringLayer sputterlayer = null;
    public FruitLayer fruitlayer = null;
    public EffectLayer effectLayer = null;
    public TouchLayer touchLayer = null;
    public TipLayer tiplayer = null;
    public ScoreLayer scoreLayer = null;
    public Shooter shooter = null;
    public CollectorPanel collectpanel = null;
    public GLTextures textures = null;
    public GLModels models = null;
    public SoundManager sound = null;
    public GameLevel gamelevel = null;

    /**
     * models and textures are stored before any layer is built, so a layer constructor that reads
     * them through this context finds them already set.
     */
    public GameContext(GameActivity activity, Handler handler,
            GLModels models, GLTextures textures) {
        super(activity, handler);
        this.models = models;
        this.textures = textures;

        background = new BackgroundLayer(this);

        sputterlayer = new SputteringLayer(this);
        fruitlayer = new FruitLayer(this);
        effectLayer = new EffectLayer(this);
        tiplayer = new TipLayer(this);
        touchLayer = new TouchLayer(this);
        scoreLayer = new ScoreLayer(this);
        shooter = new Shooter(this, -0.8f);
        collectpanel = new CollectorPanel(this);
        // GameLevel measures time with System.currentTimeMillis differences, so 100 * 1000 makes a
        // 100-second round.
        gamelevel = new GameLevel(100 * 1000);
    }

    /**
     * Passes the touch sample unchanged to the touch layer, which the constructor has already
     * created.
     */
    public void addTouchPoint(float x, float y, float distance, float disx, float disy,
            float degree, float radius) {
        touchLayer.addTouchPoint(x, y, distance, disx, disy, degree, radius);
    }

    public Texture getTexture(int textureId) {
        return textures.getGLTexture(textureId);
    }

    /**
     * Does nothing, so nothing held by this context is freed here.
     */
    public void release() {

    }
}
