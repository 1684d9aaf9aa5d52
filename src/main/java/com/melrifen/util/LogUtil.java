/*
 * Discards every message: log has an empty body, so callers print nothing.
 */
package com.melrifen.util;

public final class LogUtil{
	public static void log(String tag,String msg){
		
	}
}
