/*
 * Base Unity player activity that can keep the screen on and forwards messages to Unity objects.
 * The keep-screen step runs in onCreate when asked to, or later when a subclass calls
 * SetUpActivity itself. A parameter map is turned into a JSON string before it is sent.
 */
package com.talrarel.time.studio.STFramework.Unity;

import android.os.Bundle;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;

import java.util.HashMap;

public abstract class UnityPurchaseActivity extends UnityPlayerActivity
{
	protected UnityPurchaseActivity(boolean iIsSetupOnCreate, boolean iIsKeepScreen, String iPublicKey)
	{
		mIsSetupOnCreate = iIsSetupOnCreate;
		mIsKeepScreen = iIsKeepScreen;
	}
	
	private boolean mIsSetupOnCreate;
	private boolean mIsKeepScreen;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// When this flag is false the screen flag is never set unless a subclass calls
		// SetUpActivity.
		if (mIsSetupOnCreate)
		{
			SetUpActivity();
		}
	}
	
	public void SetUpActivity()
	{
		if (mIsKeepScreen)
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
	
	public static String ToJSON(HashMap<String, Object> iParameters)
	{
		// Map keys become JSON member names, e.g. {Score=5} gives {"Score":5}.
		return new JSONObject(iParameters).toString();
	}
	
	public static void UnitySendMessage(String iObject, String iFunction, String iParameter)
	{
		UnityPlayer.UnitySendMessage(iObject, iFunction, iParameter);
	}
	
	public static void UnitySendMessage(String iObject, String iFunction, HashMap<String, Object> iParameters)
	{
		UnitySendMessage(iObject, iFunction, ToJSON(iParameters));
	}
}
