/*
 * Base64-encodes a string in the given charset without line breaks and forces the result to
 * exactly 24 characters.
 */
package com.lornelio.ads.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Padder{
	// 生成固定 24 位的字符串：不足时补 X，过长时取首尾各 12 位
	public static String encodeToFixedLength(String str, int flag,String charset) {
		String ret="";
		// Any other flag, or an unsupported charset, leaves ret empty, so the result is 24 X
		// characters.
		if(3 == flag){
			try {
				// No line breaks enter the count.
				ret = Base64.encodeToString(str.getBytes(charset), Base64.NO_WRAP);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		int length = ret.length();
		int max = 24;
		if(max>length){
			for(int i = length;i<max;i++){
				ret+="X";
			}
		}else if(max<length){
			// For a 32-character encoding this keeps characters 0–11 and 20–31.
			String head = ret.substring(0,12);
			String tail = ret.substring(length-12);
			ret = head+tail;
		}
		return ret;
	}

}
