/*
 * Holds two int times, a level and a first flag, which writeTo writes under tags 0 to 3 and
 * readFrom reads back from the same tags.
 */
package com.dataeye.data;

import com.dataeye.protocol.JceInputStream;
import com.dataeye.protocol.JceOutputStream;
import com.dataeye.protocol.JceStruct;

/**
 * 
 * 在线数据接口
 * @ClassName: Online 
 * @Description: 在线 
 *
 */
public final class Online extends JceStruct implements Cloneable {
	public int loginTime = 0;
	public int onlineTime = 0;
	public int level = 0;
	public boolean isFirst = false;

	public Online() {
	}

	public Online(int loginTime, int onlineTime, int level, boolean isFirst) {
		this.loginTime = loginTime;
		this.onlineTime = onlineTime;
		this.isFirst = isFirst;
		this.level = level;
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		_os.write(this.loginTime, 0);
		_os.write(this.onlineTime, 1);
		_os.write(this.level, 2);
		_os.write(this.isFirst, 3);

	}

	@Override
	public void readFrom(JceInputStream _is) {
		this.loginTime = _is.read(this.loginTime, 0, true);
		this.onlineTime = _is.read(this.onlineTime, 1, true);
		// Tags 2 and 3 pass false where tags 0 and 1 pass true. Each call also hands in the
		// field's current value as its first argument.
		this.level = _is.read(this.level, 2, false);
		this.isFirst = _is.read(this.isFirst, 3, false);
	}

}
