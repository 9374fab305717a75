package com.dataeye.protocol;

/**
 * A wire record: writeTo and readFrom put each field under its tag, and toByteArray gives the
 * record's bytes.
 */
public abstract class JceStruct {

	public abstract void writeTo(JceOutputStream _os);

	public abstract void readFrom(JceInputStream _is);

	public byte[] toByteArray() {
		JceOutputStream os = new JceOutputStream();
		writeTo(os);
		return os.toByteArray();
	}
}
