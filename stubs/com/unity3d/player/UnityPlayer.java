// Stand-in for Unity's player: messages go to Android's log, tag Unity.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer
{
	public static void UnitySendMessage(String iObject, String iFunction, String iParameter)
	{
		Log.i("Unity", iObject + "." + iFunction + " " + iParameter);
	}
}
