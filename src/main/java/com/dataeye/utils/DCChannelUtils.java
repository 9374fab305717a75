/*
 * Reads a channel identifier from one of two packaged sources. getChannelFromMM parses an XML
 * resource found through the class loader and takes the text of its first channel element.
 * getChannelFromWo joins the lines of an assets text file. Both catch every Exception, log it
 * through DCLogger.self and fall back to an empty string.
 */
package com.dataeye.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 
* @ClassName: DCChannelUtils 
* @Description: 获取(联通、mm)渠道号 assets
*
 */
public class DCChannelUtils {

	/**
	* @Title: getChannelFromMM
	* @Description: MM渠道
	* @param @return    设定文件 
	* @return String    返回类型 
	* @throws
	 */
	public static String getChannelFromMM(Context context) {
		String channel = "";
		try {
			// The file is looked up through the context class's class loader, not in assets. If it
			// is absent, is is null, and the read in inputStream2String throws a
			// NullPointerException that the catch turns into the empty result.
			InputStream is = context.getClass().getClassLoader()
					.getResourceAsStream("mmiap.xml");
			String xmlText = inputStream2String(is);
			is.close();
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new ByteArrayInputStream(xmlText.getBytes()),
					"utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if ("channel".equals(name)) {
						// Returns as soon as the first channel start tag is met, so any later
						// channel elements are ignored.
						channel = parser.nextText();
						return channel;
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			DCLogger.self("Invoke DCChannelUtils.getChannelFromMM fail , reason : " + e.getMessage(), e);
		}
		return channel;
	}

	
	/**
	 * 
	* @Title: getChannelFromWo
	* @Description:联通渠道
	* @param @return    设定文件 
	* @return String    返回类型 
	* @throws
	 */
	public static String getChannelFromWo(Context context) {
		try {
			String result = "";
			String path = "premessable.txt";
			InputStreamReader isr=null;
			BufferedReader bufReader=null;
			
			isr = new InputStreamReader(context.getResources().getAssets().open(path));
			bufReader = new BufferedReader(isr);
				String  line  = "";
				while((line  =  bufReader.readLine())  !=   null )
					result += line;
				bufReader.close();
				if(!TextUtils.isEmpty(result)){
					return result;
				}
		} catch (Exception e) {
			DCLogger.self("Invoke DCChannelUtils.getChannelFromWo fail , reason : " + e.getMessage(), e);
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 
	* @Title: inputStream2String
	* @Description: 输入流
	* @param @param is
	* @param @return
	* @param @throws IOException    设定文件 
	* @return String    返回类型 
	* @throws
	 */
	private static String inputStream2String(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int i = -1;
		while ((i = is.read()) != -1) {
			baos.write(i);
		}
		return baos.toString();
	}

}
