/*
 * Loads a subclass-supplied array of Texture descriptions from asset images into OpenGL ES 1.x
 * textures on demand. A subclass hands its array to initPreloading, which numbers each entry;
 * genGLTexture then creates fresh GL names and marks all entries unloaded. bindTexture or
 * loadTextures decodes and uploads an image the first time it is needed and skips it afterwards.
 */
package com.melverio.game.model3d;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public abstract class AbstractGLTextures {

	protected Resources resource;
	protected String imagePath;

	public final static String PUBIMGS = "imgs/";
	public final static String HIDDEN = "hidden/";

	public final static int GROUP_DEFAULT = 0;

	/**
	 * GL texture names indexed by the same positions as textures; filled by genGLTexture.
	 */
	protected int[] gltextures = null;

	protected Texture[] textures = null;

	/**
	 * gltextures is indexed by textureIndex, so texturesLength should be at least the number of
	 * textures later passed to initPreloading.
	 */
	public AbstractGLTextures(Resources res, String imageFile,
			int texturesLength) {
		resource = res;
		imagePath = imageFile;
		gltextures = new int[texturesLength];

	}

	/**
	 * Needs genGLTexture first so gltextures[index] holds a generated name; on IOException the
	 * texture stays unloaded and is tried again on the next call.
	 */
	protected void assureLoaded(final int index, GL10 gl) {
		Texture texture = textures[index];
		if (texture.isLoaded) {
			return;
		}

		try {
			Bitmap bitmap = perseBitmap(resource.getAssets(), texture);
			TextureParameters parameters = texture._parameter;
			gl.glBindTexture(GL10.GL_TEXTURE_2D, gltextures[index]);

			gl.glTexParameterx(GL10.GL_TEXTURE_2D,
					GL10.GL_TEXTURE_MIN_FILTER, parameters.textureMinFilter);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D,
					GL10.GL_TEXTURE_MAG_FILTER, parameters.textureMagFilter);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D,
					GL10.GL_TEXTURE_WRAP_S, parameters.textureWrapS);
			gl.glTexParameterx(GL10.GL_TEXTURE_2D,
					GL10.GL_TEXTURE_WRAP_T, parameters.textureWrapT);

			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

			// Reads and clears any pending GL error flag.
			gl.glGetError();
			// The pixels now live in GL memory, so the bitmap's memory is released right after
			// upload.
			bitmap.recycle();

			texture.isLoaded = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void bindTexture(final int textureNumber, GL10 gl) {
		assureLoaded(textureNumber, gl);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, gltextures[textureNumber]);
	}

	public void bindTexture(Texture texture, GL10 gl) {
		bindTexture(texture.textureIndex, gl);
	}

	/**
	 * Old names are deleted before new ones are generated, and every texture is marked unloaded so
	 * it is uploaded again into its new name.
	 */
	public void genGLTexture(GL10 gl) {
		int texSize = textures.length;

		for (int i = 0; i < texSize; i++) {
			textures[i].isLoaded = false;
		}

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glDeleteTextures(texSize, gltextures, 0);
		gl.glGenTextures(texSize, gltextures, 0);

	}

	public Texture getGLTexture(int index) {
		return textures[index];
	}

	protected abstract void initLoadingPreffer(Texture[] textures);

	protected void initPreloading(Texture[] textures) {

		int length = textures.length;
		this.textures = textures;
		for (int i = 0; i < length; i++) {
			textures[i].textureIndex = i;
		}
	}

	/**
	 * Each call resumes where the previous one stopped because already loaded textures return
	 * immediately; the time check runs after a load, so one slow image can take the call past 30
	 * ms. Returns true once every texture is uploaded.
	 */
	public boolean loadTextures(Resources res, GL10 gl) throws IOException {
		long startTime = System.nanoTime();

		int texturesize = textures.length;
		for (int k = 0; k < texturesize; k++) {

			assureLoaded(k, gl);

			// stop after 30 ms; the caller continues on the next call
			long durtion = System.nanoTime() - startTime;
			if (durtion > 30000000) {
				return false;
			}
		}
		return true;

	}

	public abstract void prepareLoading();

	/**
	 * Tries imagePath plus the name first and falls back to the shared imgs/ folder when that
	 * fails; BitmapFactory returns null for data it cannot decode.
	 */
	protected Bitmap perseBitmap(AssetManager assetManager, Texture texture)
			throws IOException {
		InputStream ipt = null;
		try {
			ipt = assetManager.open((imagePath + texture.name));
			if (ipt == null) {
				ipt = assetManager.open(PUBIMGS + texture.name);
			}
		} catch (Exception e) {
			ipt = assetManager.open(PUBIMGS + texture.name);
		}

		BufferedInputStream bis = new BufferedInputStream(ipt, 8192);
		Bitmap bmp = BitmapFactory.decodeStream(bis);
		bis.close();
		return bmp;

	}

}
