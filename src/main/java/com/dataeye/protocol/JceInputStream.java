package com.dataeye.protocol;

import static com.dataeye.protocol.JceOutputStream.*;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads fields written by JceOutputStream. Each read looks forward for its tag, skipping fields of
 * lower tags, and stops without consuming at a higher tag, a struct end or the end of the data. A
 * missing optional primitive or string gives back the sample (readString gives null); a missing
 * optional map, list or record gives null. A missing required tag, a field of another type, or
 * data that ends inside a field throws JceException.
 */
public class JceInputStream {

	private final ByteBuffer bs;

	/** Tag and type of the head last read. */
	private int headTag;
	private byte headType;

	public JceInputStream(byte[] bs) {
		this.bs = ByteBuffer.wrap(bs);
	}

	/** Gives the buffer once it holds n more bytes. */
	private static ByteBuffer need(ByteBuffer buf, int n) {
		if (n < 0 || n > buf.remaining()) {
			throw new JceException("data ends inside a field");
		}
		return buf;
	}

	/** Reads a head and returns its length in bytes. */
	private int readHead(ByteBuffer buf) {
		int b = need(buf, 1).get() & 0xFF;
		headType = (byte) (b & 0x0F);
		headTag = b >> 4;
		if (headTag == 15) {
			headTag = need(buf, 1).get() & 0xFF;
			return 2;
		}
		return 1;
	}

	private boolean skipToTag(int tag) {
		while (bs.hasRemaining()) {
			int len = readHead(bs.duplicate());
			if (headType == STRUCT_END || headTag > tag) {
				return false;
			}
			bs.position(bs.position() + len);
			if (headTag == tag) {
				return true;
			}
			skipField(headType);
		}
		return false;
	}

	/** Finds the tag; false when it is missing and optional. */
	private boolean find(int tag, boolean isRequire) {
		if (skipToTag(tag)) {
			return true;
		}
		if (isRequire) {
			throw new JceException("require field not exist, tag: " + tag);
		}
		return false;
	}

	private JceException typeMismatch(int tag) {
		return new JceException("type mismatch at tag " + tag + ", type " + headType);
	}

	private void skipField(byte type) {
		switch (type) {
		case ZERO:
		case STRUCT_END:
			break;
		case INT8:
			skip(1);
			break;
		case INT16:
			skip(2);
			break;
		case INT32:
		case FLOAT:
			skip(4);
			break;
		case INT64:
		case DOUBLE:
			skip(8);
			break;
		case STRING1:
			skip(need(bs, 1).get() & 0xFF);
			break;
		case STRING4:
			skip(need(bs, 4).getInt());
			break;
		case MAP:
			skipFields(readInt(0) * 2);
			break;
		case LIST:
			skipFields(readInt(0));
			break;
		case SIMPLE_LIST:
			readHead(bs);
			skip(readInt(0));
			break;
		case STRUCT_BEGIN:
			skipToStructEnd();
			break;
		default:
			throw new JceException("unknown type " + type);
		}
	}

	private void skip(int len) {
		need(bs, len).position(bs.position() + len);
	}

	private void skipFields(int count) {
		for (int i = 0; i < count; i++) {
			readHead(bs);
			skipField(headType);
		}
	}

	private void skipToStructEnd() {
		do {
			readHead(bs);
			skipField(headType);
		} while (headType != STRUCT_END);
	}

	/** Reads an integer field no wider than maxType, once its head has been read. */
	private long readNumber(int tag, byte maxType) {
		if (headType != ZERO && headType > maxType) {
			throw typeMismatch(tag);
		}
		switch (headType) {
		case ZERO:
			return 0;
		case INT8:
			return need(bs, 1).get();
		case INT16:
			return need(bs, 2).getShort();
		case INT32:
			return need(bs, 4).getInt();
		default:
			return need(bs, 8).getLong();
		}
	}

	private int readInt(int tag) {
		find(tag, true);
		return (int) readNumber(tag, INT32);
	}

	public boolean read(boolean b, int tag, boolean isRequire) {
		return find(tag, isRequire) ? readNumber(tag, INT8) != 0 : b;
	}

	public byte read(byte b, int tag, boolean isRequire) {
		return find(tag, isRequire) ? (byte) readNumber(tag, INT8) : b;
	}

	public int read(int n, int tag, boolean isRequire) {
		return find(tag, isRequire) ? (int) readNumber(tag, INT32) : n;
	}

	public long read(long n, int tag, boolean isRequire) {
		return find(tag, isRequire) ? readNumber(tag, INT64) : n;
	}

	public double read(double d, int tag, boolean isRequire) {
		if (!find(tag, isRequire)) {
			return d;
		}
		switch (headType) {
		case ZERO:
			return 0;
		case FLOAT:
			return need(bs, 4).getFloat();
		case DOUBLE:
			return need(bs, 8).getDouble();
		default:
			throw typeMismatch(tag);
		}
	}

	public String read(String s, int tag, boolean isRequire) {
		String value = readString(tag, isRequire);
		return value != null ? value : s;
	}

	public String readString(int tag, boolean isRequire) {
		if (!find(tag, isRequire)) {
			return null;
		}
		int len;
		if (headType == STRING1) {
			len = need(bs, 1).get() & 0xFF;
		} else if (headType == STRING4) {
			len = need(bs, 4).getInt();
		} else {
			throw typeMismatch(tag);
		}
		String value = new String(bs.array(), need(bs, len).position(), len, StandardCharsets.UTF_8);
		bs.position(bs.position() + len);
		return value;
	}

	public byte[] read(byte[] b, int tag, boolean isRequire) {
		if (!find(tag, isRequire)) {
			return b;
		}
		if (headType != SIMPLE_LIST) {
			throw typeMismatch(tag);
		}
		readHead(bs);
		if (headType != INT8) {
			throw typeMismatch(tag);
		}
		int len = readInt(0);
		byte[] value = new byte[len];
		need(bs, len).get(value);
		return value;
	}

	/**
	 * Keys and values are strings; the sample only stands for the map's type.
	 */
	public Map<String, String> read(Map<String, String> m, int tag, boolean isRequire) {
		if (!find(tag, isRequire)) {
			return null;
		}
		if (headType != MAP) {
			throw typeMismatch(tag);
		}
		int size = readInt(0);
		Map<String, String> value = new HashMap<String, String>();
		for (int i = 0; i < size; i++) {
			String k = readString(0, true);
			value.put(k, readString(1, true));
		}
		return value;
	}

	/**
	 * The list's one sample element gives the class of the records it holds.
	 */
	public List<? extends JceStruct> read(List<? extends JceStruct> l, int tag, boolean isRequire) {
		if (!find(tag, isRequire)) {
			return null;
		}
		if (headType != LIST) {
			throw typeMismatch(tag);
		}
		int size = readInt(0);
		List<JceStruct> value = new ArrayList<JceStruct>();
		try {
			for (int i = 0; i < size; i++) {
				value.add(read(l.get(0).getClass().newInstance(), 0, true));
			}
		} catch (ReflectiveOperationException e) {
			throw new JceException(e.toString());
		}
		return value;
	}

	public JceStruct read(JceStruct o, int tag, boolean isRequire) {
		if (!find(tag, isRequire)) {
			return null;
		}
		if (headType != STRUCT_BEGIN) {
			throw typeMismatch(tag);
		}
		o.readFrom(this);
		skipToStructEnd();
		return o;
	}
}
