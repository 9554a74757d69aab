// Replacement for the games sign-in helper, over the client stand-in.
package com.google.example.games.basegameutils;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper
{
	public interface GameHelperListener
	{
		void onSignInSucceeded();
		
		void onSignInFailed();
	}
	
	public static class SignInFailureReason
	{
	}
	
	private static final int REQUEST_SIGN_IN = 9001;
	
	private final Activity mActivity;
	private final GoogleApiClient mClient;
	private GameHelperListener mListener;
	private boolean mIsConnectOnStart = true;
	private boolean mIsUserInitiated;
	private SignInFailureReason mSignInError;
	private String mInvitationId;
	
	public GameHelper(Activity iActivity, int iClients)
	{
		mActivity = iActivity;
		mClient = new GoogleApiClient(this, iClients);
	}
	
	/**
	 * Empty here; the real helper switches its debug logging on.
	 */
	public void enableDebugLog(boolean iIsEnabled)
	{
	}
	
	public void setup(GameHelperListener iListener)
	{
		mListener = iListener;
	}
	
	public GoogleApiClient getApiClient()
	{
		return mClient;
	}
	
	public void onStart(Activity iActivity)
	{
		if (mIsConnectOnStart)
		{
			mClient.connect();
		}
	}
	
	public void onStop()
	{
		mClient.disconnect();
	}
	
	public void onConnectionResult(int iStatusCode)
	{
		if (iStatusCode == CommonStatusCodes.SUCCESS)
		{
			mSignInError = null;
			mInvitationId = GoogleApiClient.sInvitationId;
			mListener.onSignInSucceeded();
		}
		else if (mIsUserInitiated)
		{
			// This stub opens Android's account chooser; the real helper starts the failed
			// connection's own resolution instead.
			mActivity.startActivityForResult(AccountManager.newChooseAccountIntent(null, null, new String[] { "com.google" }, null, null, null, null), REQUEST_SIGN_IN);
		}
		else
		{
			fail();
		}
	}
	
	private void fail()
	{
		mSignInError = new SignInFailureReason();
		mListener.onSignInFailed();
	}
	
	public void onActivityResult(int iRequest, int iResponse, Intent iData)
	{
		if (iRequest == REQUEST_SIGN_IN && iResponse == Activity.RESULT_OK)
		{
			mClient.connect();
		}
		else if (iRequest == REQUEST_SIGN_IN)
		{
			fail();
		}
	}
	
	public void beginUserInitiatedSignIn()
	{
		mIsConnectOnStart = true;
		mIsUserInitiated = true;
		mClient.connect();
		mIsUserInitiated = false;
	}
	
	public void signOut()
	{
		mIsConnectOnStart = false;
		mClient.disconnect();
	}
	
	public void reconnectClient()
	{
		mClient.disconnect();
		mClient.connect();
	}
	
	public boolean isSignedIn()
	{
		return mClient.isConnected();
	}
	
	public boolean hasSignInError()
	{
		return mSignInError != null;
	}
	
	public SignInFailureReason getSignInError()
	{
		return mSignInError;
	}
	
	public String getInvitationId()
	{
		return mInvitationId;
	}
	
	public Dialog makeSimpleDialog(String iMessage)
	{
		return makeSimpleDialog(null, iMessage);
	}
	
	public Dialog makeSimpleDialog(String iTitle, String iMessage)
	{
		return new AlertDialog.Builder(mActivity).setTitle(iTitle).setMessage(iMessage).setNeutralButton(android.R.string.ok, null).create();
	}
}
