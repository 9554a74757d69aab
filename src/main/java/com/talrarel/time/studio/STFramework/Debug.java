/*
 * Writes to Android's log under one tag, prefixed with the caller's class name; debug lines only
 * go out when that tag allows debug level.
 */
package com.talrarel.time.studio.STFramework;

import android.util.Log;

public class Debug
{
	public static boolean IsDebug()
	{
		return Log.isLoggable("STFramework", Log.DEBUG);
	}
	
	public static void LogDebug(Class<?> iClass, String iMessage)
	{
		if (IsDebug())
		{
			Log.d("STFramework", iClass.getName() + ": " + iMessage);
		}
	}
	
	public static void LogError(Class<?> iClass, String iMessage)
	{
		Log.e("STFramework", iClass.getName() + ": " + iMessage);
	}
}
