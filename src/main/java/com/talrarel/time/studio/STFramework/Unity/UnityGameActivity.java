/*
 * Connects an Android activity to Google Play Games sign-in, leaderboards, achievements and the
 * Plus people API, and reports each outcome to one Unity object through messages. A single
 * GameHelper is created lazily from the requested client bitmask, set up in SetUpActivity, and
 * then driven by the activity lifecycle callbacks. Sign-in and sign-out requests are posted to a
 * Handler created during setup, so they run on the thread that performed setup. Player and friend
 * data are flattened into maps and sent either as JSON or as a map. Most helper-backed methods
 * dereference mHelper directly, so setup must come before onStart and later calls.
 */
package com.talrarel.time.studio.STFramework.Unity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;
import com.google.example.games.basegameutils.GameHelper;
import com.talrarel.time.studio.STFramework.Debug;

import java.util.HashMap;

public abstract class UnityGameActivity extends UnityPurchaseActivity implements GameHelper.GameHelperListener, ResultCallback<People.LoadPeopleResult>
{
	protected UnityGameActivity(boolean iIsSetupOnCreate, boolean iIsKeepScreen, String iPublicKey) 
	{
		// The superclass receives false as its first argument, while the caller's flag is kept
		// here; onCreate then calls SetUpActivity when that flag is set.
		super(false, iIsKeepScreen, iPublicKey);
		
		mIsSetupOnCreate = iIsSetupOnCreate;
		mMainThreadHandler = null;
		mHelper = null;
		// Defaults to the games client only; the four-argument constructor replaces this value
		// afterwards, before GetGameHelper reads it.
		mRequestedClients = CLIENT_GAMES;
	}
	
	protected UnityGameActivity(boolean iIsSetupOnCreate, boolean iIsKeepScreen, String iPublicKey, int iRequestedClients) 
	{
		this(iIsSetupOnCreate, iIsKeepScreen, iPublicKey);
		SetRequestedClients(iRequestedClients);
	}
	
	/**
	 * Assigned in onCreate and cleared in onDestroy, so it refers to the most recently created
	 * instance.
	 */
	public static UnityGameActivity sInstance = null;
	
	/**
	 * Bit flags combined with OR; GetMyself tests the CLIENT_PLUS bit, e.g. 3 & 2 = 2 means Plus
	 * is enabled, while 1 & 2 = 0 means it is not.
	 */
	public static final int CLIENT_GAMES = 1;
	public static final int CLIENT_PLUS = 2;
	public static final int CLIENT_APPSTATE = 4;
	public static final int CLIENT_ALL = 15;
	
	/**
	 * Request codes for the Play Games screens; their results only pass through onActivityResult
	 * to the helper.
	 */
	private static final int REQUEST_LEADERBOARD = 10001 ;
	private static final int REQUEST_ACHIEVEMENT = 10002 ;
	
	public GameHelper GetGameHelper()
	{
		// mRequestedClients is read only on this first call, so SetRequestedClients has no effect
		// once the helper exists.
		if (mHelper == null)
		{
			mHelper = new GameHelper(this, mRequestedClients);
			mHelper.enableDebugLog(Debug.IsDebug());
		}
		
		return mHelper;
	}
	
	private Handler mMainThreadHandler;
	private GameHelper mHelper;
	
	@Override
	public void SetUpActivity()
	{
		// Created before helper setup because BeginUserInitiatedSignIn and SignOut post to it;
		// those calls must follow SetUpActivity.
		mMainThreadHandler = new Handler();
		
		super.SetUpActivity();

		GetGameHelper().setup(this);
		
		UnitySendMessage("OnSetupActivity", "");
	}
	
	private boolean mIsSetupOnCreate;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		sInstance = this;
		
		if (mIsSetupOnCreate)
		{
			SetUpActivity();
		}
	}
	
	@Override
	protected void onDestroy()
	{
		// Unity is notified before the superclass tears the activity down.
		UnitySendMessage("OnDestroyActivity", "");
		
		super.onDestroy();
		
		sInstance = null;
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		// mHelper must already exist here; when setup is not done in onCreate, SetUpActivity or
		// GetGameHelper has to run before the activity starts.
		mHelper.onStart(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		mHelper.onStop();
	}

	@Override
	protected void onActivityResult(int iRequest, int iResponse, Intent iData)
	{
		super.onActivityResult(iRequest, iResponse, iData);

		// Every result is forwarded so GameHelper can finish sign-in resolution flows it started.
		mHelper.onActivityResult(iRequest, iResponse, iData);
	}

	public boolean IsSignedIn()
	{
		// The null check lets Unity query sign-in state before setup without failing.
		return mHelper != null && mHelper.isSignedIn();
	}
	
	public void BeginUserInitiatedSignIn()
	{
		Debug.LogDebug(getClass(), "BeginUserInitiatedSignIn()");
		
		Runnable aRunnable = new Runnable()
		{
			public void run()
			{
				Debug.LogDebug(getClass(), "mHelper = " + mHelper);
				
				if (mHelper != null)
				{
					Debug.LogDebug(getClass(), "mHelper.isSignedIn() = " + mHelper.isSignedIn());
					
					// An already signed-in player does not start a second sign-in flow.
					if (!mHelper.isSignedIn())
					{
						mHelper.beginUserInitiatedSignIn();
					}
				}
			}
		};
		
		mMainThreadHandler.post(aRunnable);		
	}
	
	public void SignOut() 
	{
		Runnable aRunnable = new Runnable()
		{
			public void run()
			{
				if (mHelper != null && mHelper.isSignedIn())
				{
					mHelper.signOut();
		              
					// OnSignOut is sent only when a signed-in session was actually ended.
					UnitySendMessage("OnSignOut", "");
				}
			}
		};
		
		mMainThreadHandler.post(aRunnable);
	}

	/**
	 * Picks the display name, then the nickname, then the formatted name, then given and family
	 * names joined by a space; given "Ana" and family "Ruiz" yields "Ana Ruiz", family alone
	 * yields "Ruiz", and no parts yields an empty string.
	 */
	private String GetName(Person iPerson)
	{
		String aName;
		
		Debug.LogDebug(getClass(), "Language = " + iPerson.getLanguage());
		Debug.LogDebug(getClass(), "Nickname = " + iPerson.getNickname());
		Debug.LogDebug(getClass(), "Display Name = " + iPerson.getDisplayName());
		Debug.LogDebug(getClass(), "Name = " + iPerson.getName());
		
		if (iPerson.hasDisplayName())
		{
			aName = iPerson.getDisplayName();
		}
		else if (iPerson.hasNickname())
		{
			aName = iPerson.getNickname();
		}
		else if (iPerson.hasName())
		{
			Person.Name aPersonName = iPerson.getName();
			
			if (aPersonName.hasFormatted())
			{
				aName = aPersonName.getFormatted();
			}
			else
			{
				aName = null;
				
				if (aPersonName.hasGivenName())
				{
					aName = aPersonName.getGivenName();
				}
        
				if (aPersonName.hasFamilyName())
				{
					if (aName != null)
					{
						aName += " " + aPersonName.getFamilyName();
					}
					else
					{
						aName = aPersonName.getFamilyName();
					}
				}
				
				if (aName == null)
				{
					aName = "";
				}
			}
		}
		else
		{
			aName = "";
		}

		return aName;
	}
	
	public String GetMyself()
	{
		// Stays null unless the Plus bit was requested and the player is signed in, in which case
		// the result is an empty string instead of JSON.
		Person aMyself = (mRequestedClients & CLIENT_PLUS) == 0 || !IsSignedIn() ? null : Plus.PeopleApi.getCurrentPerson(GetAPIClient());

		String aResult;
		
		if (aMyself == null)
		{
			aResult = "";
		}
		else
		{
			HashMap<String, Object> aParameters = new HashMap<String, Object>();
			aParameters.put("ID", aMyself.getId());
			aParameters.put("Name", GetName(aMyself));
			aParameters.put("ImageURL", aMyself.getImage().getUrl());

			aResult = ToJSON(aParameters);
		}
		
		return aResult;
	}

	public void LoadFriends()
	{
		// A null page token asks for the first page of visible people; the result arrives in
		// onResult.
		PendingResult<People.LoadPeopleResult> aPendingResult = Plus.PeopleApi.loadVisible(GetAPIClient(), null);

		aPendingResult.setResultCallback(this);
	}

	public void ShowLeaderboard(String iID)
	{
		if (IsSignedIn())
		{
			startActivityForResult(Games.Leaderboards.getLeaderboardIntent(GetAPIClient(), iID), REQUEST_LEADERBOARD);
		}
	}

	public void ShowAchievements()
	{
		if (IsSignedIn())
		{
			startActivityForResult(Games.Achievements.getAchievementsIntent(GetAPIClient()), REQUEST_ACHIEVEMENT);
		}
	}

	public void ReportScore(String iID, long iScore)
	{
		if (mHelper != null && mHelper.isSignedIn())
		{
			Games.Leaderboards.submitScore(GetAPIClient(), iID, iScore);
		}
	}

	public void ReportProgress(String iID, double iProgress)
	{
		// Only reaching 100 unlocks the achievement: 99.5 does nothing, 100.0 unlocks; partial
		// progress is never reported.
		if (mHelper != null && mHelper.isSignedIn() && !(iProgress < 100.0))
		{
			Games.Achievements.unlock(GetAPIClient(), iID);
		}
	}
    
	@Override
	public void onSignInSucceeded()
	{
		// Sends the player's JSON, or an empty string when Plus data is unavailable.
		UnitySendMessage("OnSignInSucceeded", GetMyself());
	}

	@Override
	public void onSignInFailed()
	{
		UnitySendMessage("OnSignInFailed", "");
	}

	@Override
	public void onResult(People.LoadPeopleResult iPeopleData)
	{
		HashMap<String, Object> aParameters = new HashMap<String, Object>();
		
		switch (iPeopleData.getStatus().getStatusCode())
		{
		    case CommonStatusCodes.SUCCESS :
		    {
		    	PersonBuffer aPersonBuffer = iPeopleData.getPersonBuffer();
		    	
		        try
				{
		            int aPersonCount = aPersonBuffer.getCount();
		            
		            Object[] aFriends = new Object[aPersonCount];
		    	
		        	for (int aIndex = 0 ; aIndex < aPersonCount; aIndex++) 
		        	{
		        		Person aPerson = aPersonBuffer.get(aIndex);
		        	
		        		HashMap<String, Object> aFriend = new HashMap<String, Object>();
		        		aFriend.put("ID", aPerson.getId());
		        		aFriend.put("Name", GetName(aPerson));
		        		aFriend.put("ImageURL", aPerson.getImage().getUrl());
		        		
		        		aFriends[aIndex] = aFriend;
		        	}
		        	
		        	aParameters.put("Succeeded", true);
		        	aParameters.put("Friends", aFriends);
		        }
		        catch (Exception aException)
		        {
		        	aParameters.put("Succeeded", false);
		        }
		        finally
		        {
		        	// The buffer is closed whether or not building the friend list threw.
		        	aPersonBuffer.close(); 
		        }
		        
		        break ;
		    }
		    case CommonStatusCodes.SIGN_IN_REQUIRED :
		    {
		    	// The client is reconnected to recover the session, and Unity receives an empty
		    	// map with no Succeeded key.
		    	GetAPIClient().disconnect();
		    	GetAPIClient().connect();
		    	
		    	break ;
		    }
		    // Any other status is logged and reported to Unity as a failure.
		    default :
		    {
		    	Debug.LogError(getClass(), "Error when listing people: " + iPeopleData.getStatus());
		    	aParameters.put("Succeeded", false);
		    }
		}
		
		UnitySendMessage("OnLoadFriends", aParameters);
	}

    protected void SetRequestedClients(int iRequestedClients) 
    {
    	mRequestedClients = iRequestedClients;
    }
    
    protected GoogleApiClient GetAPIClient() 
    {
		// Requires mHelper to exist, like the other helper wrappers below.
		return mHelper.getApiClient();
    }
    
    protected void ShowAlert(String iMessage)
    {
		mHelper.makeSimpleDialog(iMessage).show();
    }

    protected void ShowAlert(String iTitle, String iMessage) 
    {
		mHelper.makeSimpleDialog(iTitle, iMessage).show();
    }

    protected String GetInvitationID() 
    {
		return mHelper.getInvitationId();
    }

    protected void ReconnectClient()
    {
		mHelper.reconnectClient();
    }

    protected boolean HasSignInError() 
    {
    	return mHelper.hasSignInError();
    }

    protected GameHelper.SignInFailureReason GetSignInError() 
    {
    	return mHelper.getSignInError();
    }
    
    private int mRequestedClients;
    
    /**
     * Name of the Unity object that receives every message this class sends.
     */
    private static final String SEND_MESSAGE_OBJECT_NAME = "ST_GameServices";
    
    protected static void UnitySendMessage(String iFunction, String iParameter) 
    {
		UnitySendMessage(SEND_MESSAGE_OBJECT_NAME, iFunction, iParameter);
    }
    
    protected static void UnitySendMessage(String iFunction, HashMap<String, Object> iParameters) 
    {
    	UnitySendMessage(SEND_MESSAGE_OBJECT_NAME, iFunction, iParameters);
    }
}
