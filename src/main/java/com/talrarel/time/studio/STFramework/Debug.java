package com.talrarel.time.studio.STFramework;

import android.util.Log;

public class Debug
{
	private static final String TAG = "STFramework";
	
	public static boolean IsDebug()
	{
		return Log.isLoggable(TAG, Log.DEBUG);
	}
	
	public static void LogDebug(Class<?> iClass, String iMessage)
	{
		if (IsDebug())
		{
			Log.d(TAG, iClass.getName() + ": " + iMessage);
		}
	}
	
	public static void LogError(Class<?> iClass, String iMessage)
	{
		Log.e(TAG, iClass.getName() + ": " + iMessage);
	}
}
