package com.dataeye.protocol;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Writes fields in the tagged binary form: a head of tag and type, then the value, big-endian.
 * Integers take the narrowest type that holds them, and 0 takes the bodiless ZERO type.
 */
public class JceOutputStream {

	static final byte INT8 = 0;
	static final byte INT16 = 1;
	static final byte INT32 = 2;
	static final byte INT64 = 3;
	static final byte FLOAT = 4;
	static final byte DOUBLE = 5;
	static final byte STRING1 = 6;
	static final byte STRING4 = 7;
	static final byte MAP = 8;
	static final byte LIST = 9;
	static final byte STRUCT_BEGIN = 10;
	static final byte STRUCT_END = 11;
	static final byte ZERO = 12;
	static final byte SIMPLE_LIST = 13;

	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

	public JceOutputStream() {
	}

	public byte[] toByteArray() {
		return bytes.toByteArray();
	}

	/** Writes the low size bytes of v, most significant first. */
	private void put(long v, int size) {
		for (int i = size - 1; i >= 0; i--) {
			bytes.write((int) (v >>> (i * 8)));
		}
	}

	private void writeHead(byte type, int tag) {
		if (tag < 15) {
			bytes.write((tag << 4) | type);
		} else {
			bytes.write(0xF0 | type);
			bytes.write(tag);
		}
	}

	public void write(boolean b, int tag) {
		write((byte) (b ? 1 : 0), tag);
	}

	public void write(byte b, int tag) {
		if (b == 0) {
			writeHead(ZERO, tag);
		} else {
			writeHead(INT8, tag);
			put(b, 1);
		}
	}

	public void write(int n, int tag) {
		if (n >= Byte.MIN_VALUE && n <= Byte.MAX_VALUE) {
			write((byte) n, tag);
		} else if (n >= Short.MIN_VALUE && n <= Short.MAX_VALUE) {
			writeHead(INT16, tag);
			put(n, 2);
		} else {
			writeHead(INT32, tag);
			put(n, 4);
		}
	}

	public void write(long n, int tag) {
		if (n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE) {
			write((int) n, tag);
		} else {
			writeHead(INT64, tag);
			put(n, 8);
		}
	}

	public void write(double d, int tag) {
		writeHead(DOUBLE, tag);
		put(Double.doubleToLongBits(d), 8);
	}

	public void write(String s, int tag) {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		if (b.length > 255) {
			writeHead(STRING4, tag);
			put(b.length, 4);
		} else {
			writeHead(STRING1, tag);
			put(b.length, 1);
		}
		bytes.write(b, 0, b.length);
	}

	public void write(byte[] b, int tag) {
		writeHead(SIMPLE_LIST, tag);
		writeHead(INT8, 0);
		write(b.length, 0);
		bytes.write(b, 0, b.length);
	}

	/**
	 * Keys and values are strings. A null map is written as an empty one.
	 */
	public void write(Map<String, String> m, int tag) {
		writeHead(MAP, tag);
		write(m == null ? 0 : m.size(), 0);
		if (m != null) {
			for (Map.Entry<String, String> en : m.entrySet()) {
				write(en.getKey(), 0);
				write(en.getValue(), 1);
			}
		}
	}

	/**
	 * Elements are records. A null list is written as an empty one.
	 */
	public void write(List<? extends JceStruct> l, int tag) {
		writeHead(LIST, tag);
		write(l == null ? 0 : l.size(), 0);
		if (l != null) {
			for (JceStruct o : l) {
				write(o, 0);
			}
		}
	}

	public void write(JceStruct o, int tag) {
		writeHead(STRUCT_BEGIN, tag);
		o.writeTo(this);
		writeHead(STRUCT_END, 0);
	}
}
