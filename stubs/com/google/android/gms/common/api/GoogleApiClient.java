// Stand-in for the Play services client; the service's state in memory.
package com.google.android.gms.common.api;

import com.google.android.gms.plus.model.people.Person;
import com.google.example.games.basegameutils.GameHelper;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient
{
	public static Person sAccount;
	public static List<Person> sVisiblePeople = new ArrayList<Person>();
	public static String sInvitationId;
	
	private final GameHelper mHelper;
	private final boolean mIsPlusRequested;
	private boolean mIsConnected;
	
	public GoogleApiClient(GameHelper iHelper, int iClients)
	{
		mHelper = iHelper;
		mIsPlusRequested = (iClients & 2) != 0;
	}
	
	/**
	 * Connects at once, judged by sAccount, and calls the helper directly; Play services connects
	 * asynchronously.
	 */
	public void connect()
	{
		mIsConnected = sAccount != null;
		mHelper.onConnectionResult(mIsConnected ? CommonStatusCodes.SUCCESS : CommonStatusCodes.SIGN_IN_REQUIRED);
	}
	
	public void disconnect()
	{
		mIsConnected = false;
	}
	
	public boolean isConnected()
	{
		return mIsConnected;
	}
	
	public boolean isPlusRequested()
	{
		return mIsPlusRequested;
	}
}
