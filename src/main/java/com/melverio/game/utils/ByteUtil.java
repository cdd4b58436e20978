/*
 * Builds native-order direct NIO buffers for GL data, fills them with repeated patterns, and
 * converts ints, shorts, longs and floats to and from bytes. Stream and byte-array integers are
 * big-endian. toBytes alone follows the platform's byte order.
 */
package com.melverio.game.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

public class ByteUtil {
	/**
	 * 将ByteBuffer转换为FloatBuffer
	 * @param bytes
	 * @return FloatBuffer
	 */
	public static FloatBuffer asFloatBuffer(ByteBuffer bytes) {
		// Changes the order of the caller's buffer itself. The float view covers the bytes from
		// its current position to its limit.
		bytes.order(ByteOrder.nativeOrder());
		return bytes.asFloatBuffer();
	}
	
	public static IntBuffer asIntBuffer(ByteBuffer bytes) {
		bytes.order(ByteOrder.nativeOrder());
		return bytes.asIntBuffer();
	}
	
	public static ShortBuffer asShortBuffer(ByteBuffer bytes) {
		bytes.order(ByteOrder.nativeOrder());
		return bytes.asShortBuffer();
	}
	
	public static ByteBuffer byteBuffer(int size) {
		// Direct, native-order storage is what GL10 pointer calls need for vertex, index and
		// texture data.
		ByteBuffer buffer = ByteBuffer.allocateDirect(size);
		buffer.order(ByteOrder.nativeOrder());
		return buffer;
	}
	
	public static void fillBuffer(FloatBuffer floatBuffer, float[] floatData, int count) {
		for (int i = 0; i < count; i++) {
			// Writes the whole array count times and then rewinds. Writing past the capacity
			// throws BufferOverflowException.
			floatBuffer.put(floatData);
		}
		floatBuffer.position(0);
	}

	public static void fillBuffer(FloatBuffer floatBuffer, float[] floatData, int start, int length, int count) {
		for (int i = 0; i < count; i++) {
			floatBuffer.put(floatData, start, length);
		}
		floatBuffer.position(0);
	}

	public static void fillBuffer(ShortBuffer shortBuffer, short[] shortData, int count) {
		for (int i = 0; i < count; i++) {
			shortBuffer.put(shortData);
		}
		shortBuffer.position(0);
	}

	/**
	 * Each repeat adds step to every value. Data {0,1,2} with step 4 and count 2 gives
	 * 0,1,2,4,5,6, which suits repeated quads. Sums are cast to short and wrap above 32767.
	 */
	public static void fillBuffer(ShortBuffer shortBuffer, short[] shortData, int count, int step) {
		int ext = 0;
		int length = shortData.length;
		for (int i = 0; i < count; i++) {
			for(int j = 0; j < length; j++){
				shortBuffer.put((short)(shortData[j] + ext));
			}
			ext += step;
		}
		shortBuffer.position(0);
	}

	public static void fillBuffer(ShortBuffer shortBuffer, short[] shortData, int start, int length, int count, int step) {
		int ext = 0;
		int end = start + length;
		for (int i = 0; i < count; i++) {
			for(int j = start; j < end; j++){
				shortBuffer.put((short)(shortData[j] + ext));
			}
			ext += step;
		}
		shortBuffer.position(0);
	}

	public static FloatBuffer floatBuffer(int size) {
		// size counts floats, so the byte allocation is four times larger.
		ByteBuffer bytes = ByteBuffer.allocateDirect(size * (Float.SIZE / Byte.SIZE));
		bytes.order(ByteOrder.nativeOrder());
		return bytes.asFloatBuffer();
	}
	
	public static long getLong(int[] bytes) {
		// The low int is masked so that its sign bit is not spread into the high half. {1, -1}
		// gives 0x1FFFFFFFF. setLong splits a long the same way.
		return (((long) bytes[0] << 32) + (bytes[1] & 0xFFFFFFFFL));
	}
	
	public static IntBuffer intBuffer(int size) {
		ByteBuffer bytes = ByteBuffer.allocateDirect(size * (Integer.SIZE / Byte.SIZE));
		bytes.order(ByteOrder.nativeOrder());
		return bytes.asIntBuffer();
	}
	
	public static int readInt(InputStream is) throws IOException {
		// Java evaluates the operands left to right, so the first byte read becomes the most
		// significant. At the end of the stream, read returns -1, which the mask turns into 0xff
		// like an ordinary byte.
		return ((is.read() & 0xff) << 24) + ((is.read() & 0xff) << 16) + ((is.read() & 0xff) << 8) + ((is.read() & 0xff));
	}
	
	public static int readInt(byte[] buffer) {
		return ((buffer[0] & 0xff) << 24) + ((buffer[1] & 0xff) << 16) + ((buffer[2] & 0xff) << 8) + ((buffer[3] & 0xff));
	}
	
	public static short readShort(InputStream is) throws IOException {
		return (short)(((is.read() & 0xff) << 8) + (is.read() & 0xff));
	}
	
	public static short readShort(byte[] buffer) {
		return (short)(((buffer[0] & 0xff) << 8) + (buffer[1] & 0xff));
	}
	
	public static void setLong(int[] bytes, long data) {
		bytes[0] = (int)(data >>> 32);
		bytes[1] = (int)data;
	}
	
	public static ShortBuffer shortBuffer(int size) {
		ByteBuffer bytes = ByteBuffer.allocateDirect(size * (Short.SIZE / Byte.SIZE));
		bytes.order(ByteOrder.nativeOrder());
		return bytes.asShortBuffer();
	}
	
	/**
	 * Round-trip check of writeInt against readInt. On a mismatch it throws, with the value as the
	 * message.
	 */
	public static void testInt(int value){
		byte[] bs = new byte[4];
		writeInt(value, bs);
		if(value != readInt(bs))
			throw new RuntimeException(value + "");
	}
	
	public static void testShort(short value){
		// Only the first two of the four bytes are written and read back.
		byte[] bs = new byte[4];		
		writeShort(value, bs);
		if(value != readShort(bs))
			throw new RuntimeException(value + "");
	}
		
	public static byte[] toBytes(float[] floatArray){
		return toBytes(floatArray, 0, floatArray.length);
	}
	
	public static byte[] toBytes(float[] floatArray, int length){
		return toBytes(floatArray, 0 , length);
	}
	
	public static byte[] toBytes(float[] floatArray, int offset, int length){
		byte[] bytes = new byte[length * 4];	
		int pos = 0;
		int end = offset + length;
		int bits = 0;
		// Picks the byte layout that matches the platform, so the result can be wrapped in a
		// native-order buffer and read back as the same floats.
		if(ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN){
			for(int i = offset; i < end; i++){
				bits = Float.floatToIntBits(floatArray[i]);
				ByteUtil.writeInt(bits, bytes, pos);
				pos += 4;
			}
		}else{
			for(int i = offset; i < end; i++){
				bits = Float.floatToIntBits(floatArray[i]);
				ByteUtil.writeIntLittleEnding(bits, bytes, pos);
				pos += 4;
			}
		}
	
		return bytes;
	}
	
	public static void writeInt(int value, OutputStream os) throws IOException{
		os.write((byte) (value >> 24));
		os.write((byte) (value >> 16));
		os.write((byte) (value >> 8));
		os.write((byte) value);
	}
	
	public static void writeInt(int value, byte[] buffer) {
		buffer[0] = ((byte)(value >> 24));
		buffer[1] = ((byte)(value >> 16));
		buffer[2] = ((byte)(value >> 8));
		buffer[3] = ((byte)(value));
	}
	
	public static void writeInt(int value, byte[] buffer, int offset) {
		buffer[offset] = ((byte)(value >> 24));
		buffer[offset + 1] = ((byte)(value >> 16));
		buffer[offset + 2] = ((byte)(value >> 8));
		buffer[offset + 3] = ((byte)(value));
	}
	
	/**
	 * Stores the least significant byte first.
	 */
	public static void writeIntLittleEnding(int value, byte[] buffer, int offset) {
		buffer[offset + 3] = ((byte)(value >> 24));
		buffer[offset + 2] = ((byte)(value >> 16));
		buffer[offset + 1] = ((byte)(value >> 8));
		buffer[offset] = ((byte)(value));
	}
	
	public static void writeShort(short value, OutputStream os) throws IOException {
		os.write((byte) (value >> 8));
		os.write((byte) value);
	}	
	
	public static void writeShort(short value, byte[] buffer) {
		buffer[0] = ((byte)(value >> 8));
		buffer[1] = ((byte)(value));
	}
	
	public static void writeShort(short value, byte[] buffer, int offset) {
		buffer[offset + 0] = ((byte)(value >> 8));
		buffer[offset + 1] = ((byte)(value));
	}
	
	public static void writeShortLittleEnding(short value, byte[] buffer, int offset) {
		buffer[offset + 0] = ((byte)(value));
		buffer[offset + 1] = ((byte)(value >> 8));
	}	
}
