/*
 * Reads binary mesh data from a stream into direct NIO buffers for OpenGL. loadModel reads a
 * presence flag and then four count-prefixed blocks: indices as 16-bit values, then vertices,
 * texture coordinates and normals as 32-bit values. Each block is pulled into a caller-supplied
 * scratch array with read and copied out through the toByteBuffer helpers. The static MODEL_ORDER
 * must hold the data's byte order before loading, since every conversion compares it with the
 * device's native order.
 */
package com.melverio.fruit.model3d;

import android.content.res.Resources;

import com.melverio.game.utils.NumberUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public abstract class AbstractGLModels {

	/**
	 * Byte order of the data being loaded; a subclass loader overwrites it per file, so it governs
	 * every later conversion call.
	 */
	public static ByteOrder MODEL_ORDER = ByteOrder.LITTLE_ENDIAN;
	public static ByteOrder NATIVEORDER = ByteOrder.nativeOrder();
	/**
	 * Holds the most recently constructed subclass; each constructor call replaces it.
	 */
	public static AbstractGLModels instance = null;

	public AbstractGLModels() {
		instance = this;
	}

	public abstract void loadModels(Resources res);

	/**
	 * Loops because one stream read may return fewer bytes than asked. It stops at end of stream
	 * or after 100 reads, and returns the bytes actually read, which can be below size.
	 */
	public static int read(InputStream stream, int size, byte[] buffer)
			throws IOException {
		int readcount = 0;
		int trycount = 100;
		while (readcount < size) {
			int result = stream.read(buffer, readcount, size - readcount);
			if (result == -1) {
				break;
			}
			readcount += result;
			if (--trycount == 0)
				break;
		}
		return readcount;

	}

	/**
	 * When the orders differ, it swaps each 4-byte group in place (b0 b1 b2 b3 becomes b3 b2 b1
	 * b0), so the caller's array is changed. It then copies size bytes into a new direct buffer
	 * rewound to position 0; size is expected to be a multiple of 4.
	 */
	public static ByteBuffer toByteBufferF(byte[] array, int size) {
		ByteBuffer buffer = ByteBuffer.allocateDirect(size);
		buffer.order(NATIVEORDER);

		if (MODEL_ORDER != NATIVEORDER) {
			byte tmp;
			for (int i = 0; i < size; i += 4) {
				tmp = array[i];
				array[i] = array[i + 3];
				array[i + 3] = tmp;
				tmp = array[i + 1];
				array[i + 1] = array[i + 2];
				array[i + 2] = tmp;
			}
		}

		buffer.put(array, 0, size);
		buffer.position(0);
		return buffer;
	}

	/**
	 * Same as toByteBufferF, but it swaps each 2-byte pair.
	 */
	public static ByteBuffer toByteBufferS(byte[] array, int size) {
		ByteBuffer buffer = ByteBuffer.allocateDirect(size);
		buffer.order(NATIVEORDER);

		if (MODEL_ORDER != NATIVEORDER) {
			byte tmp;
			for (int i = 0; i < size; i += 2) {
				tmp = array[i];
				array[i] = array[i + 1];
				array[i + 1] = tmp;
			}
		}

		buffer.put(array, 0, size);
		buffer.position(0);
		return buffer;
	}

	/**
	 * Like toByteBufferF, but returns a float view that keeps the native order set on the byte
	 * buffer.
	 */
	public static FloatBuffer toFloatBuffer(byte[] array, int size) {
		ByteBuffer buffer = ByteBuffer.allocateDirect(size);
		buffer.order(NATIVEORDER);
		if (MODEL_ORDER != NATIVEORDER) {
			byte tmp;
			for (int i = 0; i < size; i += 4) {
				tmp = array[i];
				array[i] = array[i + 3];
				array[i + 3] = tmp;
				tmp = array[i + 1];
				array[i + 1] = array[i + 2];
				array[i + 2] = tmp;
			}
		}
		buffer.put(array, 0, size);
		buffer.position(0);
		return buffer.asFloatBuffer();
	}

	public static ShortBuffer toShortBuffer(byte[] array, int size) {
		ByteBuffer buffer = ByteBuffer.allocateDirect(size);
		buffer.order(NATIVEORDER);
		if (MODEL_ORDER != NATIVEORDER) {
			byte tmp;
			for (int i = 0; i < size; i += 2) {
				tmp = array[i];
				array[i] = array[i + 1];
				array[i + 1] = tmp;
			}
		}
		buffer.put(array, 0, size);
		buffer.position(0);
		return buffer.asShortBuffer();
	}

	/**
	 * A leading zero marks the model as absent and leaves its buffers untouched. Otherwise each
	 * count becomes a byte length: 300 indices give 600 bytes, and 900 vertex floats give 3600
	 * bytes. The scratch array must hold that many bytes. Reusing it across blocks works because
	 * each conversion copies into a fresh direct buffer before the next read.
	 */
	protected void loadModel(Model model, InputStream stream, byte[] buffer)
			throws IOException {
		int number = 0;
		int datalen = 0;

		number = NumberUtil.readInt(stream);
		if (number == 0) {
			model.exist = false;
			return;
		} else {
			model.exist = true;
		}

		number = NumberUtil.readInt(stream);
		datalen = number * 2;
		read(stream, datalen, buffer);
		model.indicesBuffer = toByteBufferS(buffer, datalen);
		// indexNumber keeps the element count, not the byte length.
		model.indexNumber = number;

		number = NumberUtil.readInt(stream);
		datalen = number * 4;
		read(stream, datalen, buffer);
		model.verticesBuffer = toByteBufferF(buffer, datalen);

		number = NumberUtil.readInt(stream);
		datalen = number * 4;
		read(stream, datalen, buffer);
		model.textureBuffer = toByteBufferF(buffer, datalen);

		number = NumberUtil.readInt(stream);
		datalen = number * 4;
		read(stream, datalen, buffer);
		model.normalsBuffer = toByteBufferF(buffer, datalen);
	}
}
