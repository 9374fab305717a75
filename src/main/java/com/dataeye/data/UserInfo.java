/*
 * Holds an account name and three int fields, written under tags 0 to 3. readFrom reads all four
 * tags with the flag set to false.
 */
package com.dataeye.data;

import com.dataeye.protocol.JceInputStream;
import com.dataeye.protocol.JceOutputStream;
import com.dataeye.protocol.JceStruct;

/** 
* @ClassName: UserInfo 
* @Description: 用户信息体 
* 
*/
public final class UserInfo extends JceStruct implements Cloneable {
	public String accountName = "";
	public int actTime = 0;
	public int regTime = 0;
	public int accountNum = 0;

	public UserInfo() {
	}

	@Override
	public void writeTo(JceOutputStream _os) {
		// With this guard, a null name writes no tag 0 at all.
		if (null != this.accountName) {
			_os.write(this.accountName, 0);
		}
		_os.write(this.actTime, 1);
		_os.write(this.regTime, 2);
		_os.write(this.accountNum, 3);
	}

	@Override
	public void readFrom(JceInputStream _is) {
		this.accountName = _is.readString(0, false);
		this.actTime = _is.read(this.actTime, 1, false);
		this.regTime = _is.read(this.regTime, 2, false);
		this.accountNum = _is.read(this.accountNum, 3, false);
	}

}
