/*
 * Encodes and decodes shorts, ints and longs as big-endian bytes in arrays and streams. A long is
 * stored as two ints, high half first.
 */
package com.melverio.game.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NumberUtil {

	public static int readInt(InputStream is) throws IOException {
		// Operands are evaluated left to right, so the first stream byte is the most significant.
		// At the end of the stream, -1 is masked to 0xff.
		return ((is.read() & 0xff) << 24) + ((is.read() & 0xff) << 16) + ((is.read() & 0xff) << 8) + ((is.read() & 0xff));
	}

	public static short readShort(InputStream is) throws IOException {
		return (short)(((is.read() & 0xff) << 8) + (is.read() & 0xff));
	}

	public static void toByteArrayI(int value, byte[] buffer, int offset) {
		buffer[ offset ] = ((byte)(value >> 24));
		buffer[ offset + 1] = ((byte)(value >> 16));
		buffer[ offset + 2] = ((byte)(value >> 8));
		buffer[ offset + 3] = ((byte)(value));
	}

	public static byte[] toByteArrayI(int value) {
		byte[] buffer = new byte[4];
		toByteArrayI(value, buffer, 0);
		return buffer;
	}

	public static void toByteArrayL(long value, byte[] buffer, int offset) {
		// The unsigned shift puts the high half in the first four bytes. 0x100000002 gives 00 00
		// 00 01 00 00 00 02.
		toByteArrayI((int)(value >>> 32), buffer, offset);
		toByteArrayI((int)(value), buffer, offset + 4);
	}

	public static byte[] toByteArrayL(long value) {
		byte[] buffer = new byte[8];
		toByteArrayL(value, buffer, 0);
		return buffer;
	}

	public static void toByteArrayS(short value, byte[] buffer, int offset) {
		buffer[ offset + 0] = ((byte)(value >> 8));
		buffer[ offset + 1] = ((byte)(value));
	}

	public static byte[] toByteArrayS(short value) {
		byte[] buffer = new byte[2];
		toByteArrayS(value, buffer, 0);
		return buffer;
	}

	public static int toInt(byte[] buffer, int offset) {
		return ((buffer[ offset ] & 0xff) << 24) + ((buffer[ offset + 1] & 0xff) << 16) + ((buffer[ offset + 2] & 0xff) << 8) + ((buffer[ offset + 3] & 0xff));
	}

	public static long toLong(byte[] buffer, int offset) {
		// The low half is masked so that a negative low int such as -1 adds 0xFFFFFFFF and does
		// not subtract 1 from the high half.
		return ((long)(toInt(buffer, offset)) << 32) + (toInt(buffer, offset + 4) & 0xFFFFFFFFL);
	}

	public static short toShort(byte[] buffer, int offset) {
		return (short)(((buffer[ offset + 0] & 0xff) << 8) + (buffer[ offset + 1] & 0xff));
	}

	public static void writeInt(int value, OutputStream os) throws IOException {
		// OutputStream.write keeps only the low 8 bits, so these shifts send the bytes from most
		// to least significant.
		os.write((byte) (value >> 24));
		os.write((byte) (value >> 16));
		os.write((byte) (value >> 8));
		os.write((byte) value);
	}

	public static void writeShort(short value, OutputStream os) throws IOException {
		os.write((byte) (value >> 8));
		os.write((byte) value);
	}
}
