/*
 * Wraps a GL10 and forwards each call to it with the same arguments, returning the wrapped result
 * where the call has one. The only state it adds is matrixcount. That count goes up by one in each
 * method that selects, loads, multiplies, pushes or pops a matrix, or applies an ortho, frustum,
 * translate, rotate or scale. The increment always comes before the call is forwarded, so a
 * forwarded call that throws has already been counted. All other calls, texture, drawing and state
 * alike, pass through without touching the count.
 */
package com.melverio.game.view;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Hands every call on to the wrapped GL and counts the matrix calls (mode, load, multiply, push,
 * pop, translate, rotate, scale, projection) in matrixcount.
 */
public class GlWrapper implements GL10 {

	/**
	 * Starts at 0 and is only ever incremented in this class, never reset. To get a figure for one
	 * stretch of drawing, either set it back to 0 first or subtract two reads. After 2^31 - 1
	 * counted calls it wraps to a negative value.
	 */
	public int matrixcount;

	/**
	 * Fixed for the wrapper's life: wrapping a different GL takes a new GlWrapper, whose
	 * matrixcount starts again at 0.
	 */
	private final GL10 gl;

	/**
	 * The argument is not checked, so a null gl shows up only at the first forwarded call, as a
	 * NullPointerException.
	 */
	public GlWrapper(GL10 gl) {
		this.gl = gl;
	}

	public void glActiveTexture(int texture) {
		gl.glActiveTexture(texture);
	}

	public void glAlphaFunc(int func, float ref) {
		gl.glAlphaFunc(func, ref);
	}

	public void glAlphaFuncx(int func, int ref) {
		gl.glAlphaFuncx(func, ref);
	}

	/**
	 * Binding a texture is state, not a matrix call, so it leaves matrixcount unchanged.
	 */
	public void glBindTexture(int target, int texture) {
		gl.glBindTexture(target, texture);
	}

	public void glBlendFunc(int sfactor, int dfactor) {
		gl.glBlendFunc(sfactor, dfactor);
	}

	public void glClear(int mask) {
		gl.glClear(mask);
	}

	public void glClearColor(float red, float green, float blue, float alpha) {
		gl.glClearColor(red, green, blue, alpha);
	}

	public void glClearColorx(int red, int green, int blue, int alpha) {
		gl.glClearColorx(red, green, blue, alpha);
	}

	public void glClearDepthf(float depth) {
		gl.glClearDepthf(depth);
	}

	public void glClearDepthx(int depth) {
		gl.glClearDepthx(depth);
	}

	public void glClearStencil(int s) {
		gl.glClearStencil(s);
	}

	public void glClientActiveTexture(int texture) {
		gl.glClientActiveTexture(texture);
	}

	public void glColor4f(float red, float green, float blue, float alpha) {
		gl.glColor4f(red, green, blue, alpha);
	}

	public void glColor4x(int red, int green, int blue, int alpha) {
		gl.glColor4x(red, green, blue, alpha);
	}

	public void glColorMask(boolean red, boolean green, boolean blue, boolean alpha) {
		gl.glColorMask(red, green, blue, alpha);
	}

	public void glColorPointer(int size, int type, int stride, Buffer pointer) {
		gl.glColorPointer(size, type, stride, pointer);
	}

	public void glCompressedTexImage2D(int target, int level, int internalformat, int width, int height, int border, int imageSize, Buffer data) {
		gl.glCompressedTexImage2D(target, level, internalformat, width, height, border, imageSize, data);
	}

	public void glCompressedTexSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int imageSize, Buffer data) {
		gl.glCompressedTexSubImage2D(target, level, xoffset, yoffset, width, height, format, imageSize, data);
	}

	public void glCopyTexImage2D(int target, int level, int internalformat, int x, int y, int width, int height, int border) {
		gl.glCopyTexImage2D(target, level, internalformat, x, y, width, height, border);
	}

	public void glCopyTexSubImage2D(int target, int level, int xoffset, int yoffset, int x, int y, int width, int height) {
		gl.glCopyTexSubImage2D(target, level, xoffset, yoffset, x, y, width, height);
	}

	public void glCullFace(int mode) {
		gl.glCullFace(mode);
	}

	public void glDeleteTextures(int n, IntBuffer textures) {
		gl.glDeleteTextures(n, textures);
	}

	public void glDeleteTextures(int n, int[] textures, int offset) {
		gl.glDeleteTextures(n, textures, offset);
	}

	public void glDepthFunc(int func) {
		gl.glDepthFunc(func);
	}

	public void glDepthMask(boolean flag) {
		gl.glDepthMask(flag);
	}

	public void glDepthRangef(float zNear, float zFar) {
		gl.glDepthRangef(zNear, zFar);
	}

	public void glDepthRangex(int zNear, int zFar) {
		gl.glDepthRangex(zNear, zFar);
	}

	public void glDisable(int cap) {
		gl.glDisable(cap);
	}

	public void glDisableClientState(int array) {
		gl.glDisableClientState(array);
	}

	public void glDrawArrays(int mode, int first, int count) {
		gl.glDrawArrays(mode, first, count);
	}

	/**
	 * Draw calls are not counted, so matrixcount says nothing about how many primitives were
	 * drawn.
	 */
	public void glDrawElements(int mode, int count, int type, Buffer indices) {
		gl.glDrawElements(mode, count, type, indices);
	}

	public void glEnable(int cap) {
		gl.glEnable(cap);
	}

	public void glEnableClientState(int array) {
		gl.glEnableClientState(array);
	}

	public void glFinish() {
		gl.glFinish();
	}

	public void glFlush() {
		gl.glFlush();
	}

	public void glFogf(int pname, float param) {
		gl.glFogf(pname, param);
	}

	public void glFogfv(int pname, FloatBuffer params) {
		gl.glFogfv(pname, params);
	}

	public void glFogfv(int pname, float[] params, int offset) {
		gl.glFogfv(pname, params, offset);
	}

	public void glFogx(int pname, int param) {
		gl.glFogx(pname, param);
	}

	public void glFogxv(int pname, IntBuffer params) {
		gl.glFogxv(pname, params);
	}

	public void glFogxv(int pname, int[] params, int offset) {
		gl.glFogxv(pname, params, offset);
	}

	public void glFrontFace(int mode) {
		gl.glFrontFace(mode);
	}

	/**
	 * Counts one per call whatever the planes are, the same as glOrthof; the fixed-point x variant
	 * below counts the same way.
	 */
	public void glFrustumf(float left, float right, float bottom, float top, float zNear, float zFar) {
		matrixcount++;
		gl.glFrustumf(left, right, bottom, top, zNear, zFar);
	}

	public void glFrustumx(int left, int right, int bottom, int top, int zNear, int zFar) {
		matrixcount++;
		gl.glFrustumx(left, right, bottom, top, zNear, zFar);
	}

	public void glGenTextures(int n, IntBuffer textures) {
		gl.glGenTextures(n, textures);
	}

	public void glGenTextures(int n, int[] textures, int offset) {
		gl.glGenTextures(n, textures, offset);
	}

	/**
	 * Only forwards, so an error raised by a counted call is still reported here, just as it would
	 * be without the wrapper.
	 */
	public int glGetError() {
		return gl.glGetError();
	}

	public void glGetIntegerv(int pname, IntBuffer params) {
		gl.glGetIntegerv(pname, params);
	}

	public void glGetIntegerv(int pname, int[] params, int offset) {
		gl.glGetIntegerv(pname, params, offset);
	}

	public String glGetString(int name) {
		return gl.glGetString(name);
	}

	public void glHint(int target, int mode) {
		gl.glHint(target, mode);
	}

	public void glLightModelf(int pname, float param) {
		gl.glLightModelf(pname, param);
	}

	public void glLightModelfv(int pname, FloatBuffer params) {
		gl.glLightModelfv(pname, params);
	}

	public void glLightModelfv(int pname, float[] params, int offset) {
		gl.glLightModelfv(pname, params, offset);
	}

	public void glLightModelx(int pname, int param) {
		gl.glLightModelx(pname, param);
	}

	public void glLightModelxv(int pname, IntBuffer params) {
		gl.glLightModelxv(pname, params);
	}

	public void glLightModelxv(int pname, int[] params, int offset) {
		gl.glLightModelxv(pname, params, offset);
	}

	public void glLightf(int light, int pname, float param) {
		gl.glLightf(light, pname, param);
	}

	public void glLightfv(int light, int pname, FloatBuffer params) {
		gl.glLightfv(light, pname, params);
	}

	public void glLightfv(int light, int pname, float[] params, int offset) {
		gl.glLightfv(light, pname, params, offset);
	}

	public void glLightx(int light, int pname, int param) {
		gl.glLightx(light, pname, param);
	}

	public void glLightxv(int light, int pname, IntBuffer params) {
		gl.glLightxv(light, pname, params);
	}

	public void glLightxv(int light, int pname, int[] params, int offset) {
		gl.glLightxv(light, pname, params, offset);
	}

	public void glLineWidth(float width) {
		gl.glLineWidth(width);
	}

	public void glLineWidthx(int width) {
		gl.glLineWidthx(width);
	}

	/**
	 * Counts one even though it resets the matrix rather than multiplying it, so a frame start of
	 * glMatrixMode, glLoadIdentity and glOrthof adds 3.
	 */
	public void glLoadIdentity() {
		matrixcount++;
		gl.glLoadIdentity();
	}

	public void glLoadMatrixf(FloatBuffer m) {
		matrixcount++;
		gl.glLoadMatrixf(m);
	}

	/**
	 * Each array or buffer overload of load and multiply counts once per call, not once per matrix
	 * element, and the offset plays no part in the count.
	 */
	public void glLoadMatrixf(float[] m, int offset) {
		matrixcount++;
		gl.glLoadMatrixf(m, offset);
	}

	public void glLoadMatrixx(IntBuffer m) {
		matrixcount++;
		gl.glLoadMatrixx(m);
	}

	public void glLoadMatrixx(int[] m, int offset) {
		matrixcount++;
		gl.glLoadMatrixx(m, offset);
	}

	public void glLogicOp(int opcode) {
		gl.glLogicOp(opcode);
	}

	public void glMaterialf(int face, int pname, float param) {
		gl.glMaterialf(face, pname, param);
	}

	public void glMaterialfv(int face, int pname, FloatBuffer params) {
		gl.glMaterialfv(face, pname, params);
	}

	public void glMaterialfv(int face, int pname, float[] params, int offset) {
		gl.glMaterialfv(face, pname, params, offset);
	}

	public void glMaterialx(int face, int pname, int param) {
		gl.glMaterialx(face, pname, param);
	}

	public void glMaterialxv(int face, int pname, IntBuffer params) {
		gl.glMaterialxv(face, pname, params);
	}

	public void glMaterialxv(int face, int pname, int[] params, int offset) {
		gl.glMaterialxv(face, pname, params, offset);
	}

	/**
	 * Counted even though it only picks which stack the later calls act on, so switching between
	 * projection and model-view adds to matrixcount by itself.
	 */
	public void glMatrixMode(int mode) {
		matrixcount++;
		gl.glMatrixMode(mode);
	}

	public void glMultMatrixf(FloatBuffer m) {
		matrixcount++;
		gl.glMultMatrixf(m);
	}

	public void glMultMatrixf(float[] m, int offset) {
		matrixcount++;
		gl.glMultMatrixf(m, offset);
	}

	public void glMultMatrixx(IntBuffer m) {
		matrixcount++;
		gl.glMultMatrixx(m);
	}

	public void glMultMatrixx(int[] m, int offset) {
		matrixcount++;
		gl.glMultMatrixx(m, offset);
	}

	public void glMultiTexCoord4f(int target, float s, float t, float r, float q) {
		gl.glMultiTexCoord4f(target, s, t, r, q);
	}

	public void glMultiTexCoord4x(int target, int s, int t, int r, int q) {
		gl.glMultiTexCoord4x(target, s, t, r, q);
	}

	public void glNormal3f(float nx, float ny, float nz) {
		gl.glNormal3f(nx, ny, nz);
	}

	public void glNormal3x(int nx, int ny, int nz) {
		gl.glNormal3x(nx, ny, nz);
	}

	public void glNormalPointer(int type, int stride, Buffer pointer) {
		gl.glNormalPointer(type, stride, pointer);
	}

	public void glOrthof(float left, float right, float bottom, float top, float zNear, float zFar) {
		matrixcount++;
		gl.glOrthof(left, right, bottom, top, zNear, zFar);
	}

	public void glOrthox(int left, int right, int bottom, int top, int zNear, int zFar) {
		matrixcount++;
		gl.glOrthox(left, right, bottom, top, zNear, zFar);
	}

	public void glPixelStorei(int pname, int param) {
		gl.glPixelStorei(pname, param);
	}

	public void glPointSize(float size) {
		gl.glPointSize(size);
	}

	public void glPointSizex(int size) {
		gl.glPointSizex(size);
	}

	public void glPolygonOffset(float factor, float units) {
		gl.glPolygonOffset(factor, units);
	}

	public void glPolygonOffsetx(int factor, int units) {
		gl.glPolygonOffsetx(factor, units);
	}

	/**
	 * Push and pop count separately, so a balanced pair around a draw adds 2 even when nothing
	 * between them changes the matrix.
	 */
	public void glPopMatrix() {
		matrixcount++;
		gl.glPopMatrix();
	}

	public void glPushMatrix() {
		matrixcount++;
		gl.glPushMatrix();
	}

	public void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
		gl.glReadPixels(x, y, width, height, format, type, pixels);
	}

	/**
	 * A push, translate, rotate, scale and pop around one sprite adds 5 in total.
	 */
	public void glRotatef(float angle, float x, float y, float z) {
		matrixcount++;
		gl.glRotatef(angle, x, y, z);
	}

	public void glRotatex(int angle, int x, int y, int z) {
		matrixcount++;
		gl.glRotatex(angle, x, y, z);
	}

	public void glSampleCoverage(float value, boolean invert) {
		gl.glSampleCoverage(value, invert);
	}

	public void glSampleCoveragex(int value, boolean invert) {
		gl.glSampleCoveragex(value, invert);
	}

	public void glScalef(float x, float y, float z) {
		matrixcount++;
		gl.glScalef(x, y, z);
	}

	public void glScalex(int x, int y, int z) {
		matrixcount++;
		gl.glScalex(x, y, z);
	}

	public void glScissor(int x, int y, int width, int height) {
		gl.glScissor(x, y, width, height);
	}

	public void glShadeModel(int mode) {
		gl.glShadeModel(mode);
	}

	public void glStencilFunc(int func, int ref, int mask) {
		gl.glStencilFunc(func, ref, mask);
	}

	public void glStencilMask(int mask) {
		gl.glStencilMask(mask);
	}

	public void glStencilOp(int fail, int zfail, int zpass) {
		gl.glStencilOp(fail, zfail, zpass);
	}

	public void glTexCoordPointer(int size, int type, int stride, Buffer pointer) {
		gl.glTexCoordPointer(size, type, stride, pointer);
	}

	public void glTexEnvf(int target, int pname, float param) {
		gl.glTexEnvf(target, pname, param);
	}

	public void glTexEnvfv(int target, int pname, FloatBuffer params) {
		gl.glTexEnvfv(target, pname, params);
	}

	public void glTexEnvfv(int target, int pname, float[] params, int offset) {
		gl.glTexEnvfv(target, pname, params, offset);
	}

	public void glTexEnvx(int target, int pname, int param) {
		gl.glTexEnvx(target, pname, param);
	}

	public void glTexEnvxv(int target, int pname, IntBuffer params) {
		gl.glTexEnvxv(target, pname, params);
	}

	public void glTexEnvxv(int target, int pname, int[] params, int offset) {
		gl.glTexEnvxv(target, pname, params, offset);
	}

	/**
	 * The pixels buffer is handed on as the caller left it; the wrapper reads nothing from it.
	 */
	public void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, Buffer pixels) {
		gl.glTexImage2D(target, level, internalformat, width, height, border, format, type, pixels);
	}

	public void glTexParameterf(int target, int pname, float param) {
		gl.glTexParameterf(target, pname, param);
	}

	public void glTexParameterx(int target, int pname, int param) {
		gl.glTexParameterx(target, pname, param);
	}

	public void glTexSubImage2D(int target, int level, int xoffset, int yoffset, int width, int height, int format, int type, Buffer pixels) {
		gl.glTexSubImage2D(target, level, xoffset, yoffset, width, height, format, type, pixels);
	}

	/**
	 * Counts 1 even for glTranslatef(0, 0, 0), because the count depends only on the call, not on
	 * its effect.
	 */
	public void glTranslatef(float x, float y, float z) {
		matrixcount++;
		gl.glTranslatef(x, y, z);
	}

	public void glTranslatex(int x, int y, int z) {
		matrixcount++;
		gl.glTranslatex(x, y, z);
	}

	public void glVertexPointer(int size, int type, int stride, Buffer pointer) {
		gl.glVertexPointer(size, type, stride, pointer);
	}

	/**
	 * Not counted: it sets the viewport rectangle, which is not one of the matrix stacks, so the
	 * count does not change.
	 */
	public void glViewport(int x, int y, int width, int height) {
		gl.glViewport(x, y, width, height);
	}
}
