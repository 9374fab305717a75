/*
 * Describes one payment (two amounts, currency and pay type, a time, an item id, a level, a first
 * flag and an extra string map) and serializes it under tags 0 to 8. writeTo skips tags 5 and 8
 * when iapid or extMap is null. readFrom reads those two tags, along with 6 and 7, with the flag
 * set to false. setIsFirstPayment keeps isFirst in step with isFirstPayment, but only isFirst is
 * serialized.
 */
package com.dataeye.data;

import com.dataeye.protocol.JceInputStream;
import com.dataeye.protocol.JceOutputStream;
import com.dataeye.protocol.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * 
* @ClassName: Payment 
* @Description: Payment 
*
 */
public final class Payment extends JceStruct implements Cloneable {
	public double currencyAmount = 0.00;
	public double virtualCurrencyAmount = 0.00;
	public String currencyType = "";
	public String payType = "";
	public int payTime = 0;
	public String iapid = "";
	public int level = 0;
	public boolean isFirst = false;
	public int isFirstPayment = 1;//default value
    public Map<String,String> extMap = null;

	public Payment() {
	}

	public Payment(double currencyAmount, double virtualCurrencyAmount,
			String currencyType, String payType, int payTime, String iapid, int level,
			boolean isFirst,Map extMap) {
		this.currencyAmount = currencyAmount;
		this.virtualCurrencyAmount = virtualCurrencyAmount;
		this.currencyType = currencyType;
		this.payType = payType;
		this.payTime = payTime;
		this.iapid = iapid;
		this.level = level;
		this.isFirst = isFirst;
		this.extMap = extMap;
	}

	public boolean getIsFirst() {
		return isFirst;
	}

	public void setIsFirst(boolean isFirst){
		this.isFirst = isFirst;
	}
	public int getIsFirstPayment(){
		return this.isFirstPayment;
	}

	/**
	 * Any value other than 1 clears isFirst: 1 gives true, while 0 or 2 give false. setIsFirst and
	 * the constructor leave isFirstPayment untouched.
	 */
	public void setIsFirstPayment(int isFirstPayment){
		this.isFirstPayment = isFirstPayment;
		setIsFirst(isFirstPayment==1);
	}

	
	public void writeTo(JceOutputStream _os) {
		_os.write(this.currencyAmount, 0);
		_os.write(this.virtualCurrencyAmount, 1);
		_os.write(this.currencyType, 2);
		_os.write(this.payType, 3);
		_os.write(this.payTime, 4);
		if(this.iapid!=null)
		{
			_os.write(this.iapid, 5);
		}
		_os.write(this.level, 6);
		_os.write(this.isFirst, 7);
        if(this.extMap!=null){
            _os.write(this.extMap,8);
        }
	}

	
	public void readFrom(JceInputStream _is) {
		this.currencyAmount = _is.read(this.currencyAmount, 0, true);
		this.virtualCurrencyAmount = _is.read(this.virtualCurrencyAmount, 1,
				true);
		this.currencyType = _is.readString(2, true);
		this.payType = _is.readString(3, true);
		this.payTime = _is.read(this.payTime, 4, true);
		this.iapid = _is.readString(5, false);
		this.level = _is.read(this.level, 6, false);
		this.isFirst = _is.read(this.isFirst, 7, false);

        // A lazily built template with one empty-string entry, shared by all instances and passed
        // to read for tag 8.
        if (cacheExtMap == null) {
            cacheExtMap = new HashMap<String, String>();
            cacheExtMap.put("", "");
        }
        this.extMap = _is.read(cacheExtMap,8, false);
	}

    static Map<String, String> cacheExtMap;

}
