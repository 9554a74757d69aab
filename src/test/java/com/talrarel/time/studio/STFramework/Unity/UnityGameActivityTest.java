/*
 * Robolectric tests of UnityGameActivity through UnityMainActivity, with Play services replaced by
 * the in-memory stubs. Each test starts from static stub state reset in SetUp and starts an
 * activity whose requested clients are fixed before its lifecycle runs. It then checks what
 * reached Unity by reading the log lines that the UnityPlayer stub writes under the Unity tag.
 * After SignOut and BeginUserInitiatedSignIn the tests idle the main looper before asserting.
 */
package com.talrarel.time.studio.STFramework.Unity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.WindowManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.model.people.Person;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityGameActivityTest
{
	/**
	 * Signed-in account for the tests; SetUp rebuilds it and makes it the stub's current account.
	 */
	private Person mAnn;
	
	/**
	 * Every person gets id 7 and an image url, so only the extra fields differ, e.g.
	 * "displayName":"Ann" gives {"id":"7","image":{"url":"u"},"displayName":"Ann"}.
	 */
	private static Person NewPerson(String iFields) throws Exception
	{
		return new Person(new JSONObject("{\"id\":\"7\",\"image\":{\"url\":\"u\"}," + iFields + "}"));
	}
	
	/**
	 * Stub state is static and outlives each test, so every field is reset here to keep tests
	 * independent.
	 */
	@Before
	public void SetUp() throws Exception
	{
		GoogleApiClient.sAccount = mAnn = NewPerson("\"displayName\":\"Ann\"");
		GoogleApiClient.sVisiblePeople.clear();
		GoogleApiClient.sInvitationId = null;
		Games.Leaderboards.sScores.clear();
		Games.Achievements.sUnlocked.clear();
	}
	
	/**
	 * Clients must be set on the unstarted activity, before setup() runs its lifecycle; 3 sets bit
	 * 2, which the client stub reads as plus.
	 */
	private static UnityMainActivity Start(int iClients)
	{
		ActivityController<UnityMainActivity> aController = Robolectric.buildActivity(UnityMainActivity.class);
		aController.get().SetRequestedClients(iClients);
		return aController.setup().get();
	}
	
	/**
	 * Returns the parameter part of each Unity message to ST_GameServices.iFunction, in the order
	 * sent, e.g. "ST_GameServices.OnSignOut x" gives "x"; the prefix ends with a space, so a
	 * longer function name sharing the start does not match.
	 */
	private static List<String> Sent(String iFunction)
	{
		List<String> aSent = new ArrayList<String>();
		for (ShadowLog.LogItem aItem : ShadowLog.getLogsForTag("Unity"))
		{
			if (aItem.msg.startsWith("ST_GameServices." + iFunction + " "))
			{
				aSent.add(aItem.msg.substring(aItem.msg.indexOf(' ') + 1));
			}
		}
		return aSent;
	}
	
	@Test
	public void LifeCycleTellsUnity()
	{
		ActivityController<UnityMainActivity> aController = Robolectric.buildActivity(UnityMainActivity.class).setup();
		assertEquals(1, Sent("OnSetupActivity").size());
		assertSame(aController.get(), UnityGameActivity.sInstance);
		assertNotEquals(0, aController.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		aController.destroy();
		assertEquals(1, Sent("OnDestroyActivity").size());
		assertNull(UnityGameActivity.sInstance);
	}
	
	@Test
	public void SilentSignInOnStart()
	{
		// With the account present, start signs in silently, and the message to Unity carries the
		// same JSON that GetMyself returns.
		assertEquals(Start(3).GetMyself(), Sent("OnSignInSucceeded").get(0));
		GoogleApiClient.sAccount = null;
		// With no account, the silent connect fails instead of opening the chooser, which only a
		// user-initiated sign-in does.
		assertTrue(Start(3).HasSignInError());
		assertEquals(1, Sent("OnSignInFailed").size());
	}
	
	@Test
	public void UserInitiatedSignInChoosesAnAccount()
	{
		GoogleApiClient.sAccount = null;
		UnityMainActivity aActivity = Start(3);
		aActivity.BeginUserInitiatedSignIn();
		ShadowLooper.idleMainLooper();
		// The chooser's request code is read back from what was started, so the test does not
		// depend on its value.
		int aRequest = shadowOf(aActivity).getNextStartedActivityForResult().requestCode;
		// Cancelling fails again, adding a second OnSignInFailed to the one from start.
		aActivity.onActivityResult(aRequest, Activity.RESULT_CANCELED, null);
		assertEquals(2, Sent("OnSignInFailed").size());
		assertNotNull(aActivity.GetSignInError());
		GoogleApiClient.sAccount = mAnn;
		// With an account back and RESULT_OK, the helper connects again and sign-in now succeeds.
		aActivity.onActivityResult(aRequest, Activity.RESULT_OK, null);
		assertTrue(aActivity.IsSignedIn());
		assertEquals(1, Sent("OnSignInSucceeded").size());
	}
	
	@Test
	public void SignOut()
	{
		UnityMainActivity aActivity = Start(3);
		aActivity.SignOut();
		ShadowLooper.idleMainLooper();
		assertEquals(1, Sent("OnSignOut").size());
		// Once signed out, GetMyself gives an empty string rather than JSON.
		assertEquals("", aActivity.GetMyself());
		assertFalse(aActivity.IsSignedIn());
	}
	
	@Test
	public void GetMyselfNamesByOrder() throws Exception
	{
		UnityMainActivity aActivity = Start(3);
		// A display name wins over a nickname; without one, the given and family names are joined
		// by a space; with neither, the name is empty.
		String[][] aCases = {
			{ "\"displayName\":\"D\",\"nickname\":\"N\"", "D" },
			{ "\"name\":{\"givenName\":\"G\",\"familyName\":\"L\"}", "G L" },
			{ "\"name\":{}", "" } };
		for (String[] aCase : aCases)
		{
			GoogleApiClient.sAccount = NewPerson(aCase[0]);
			
			assertEquals(aCase[1], new JSONObject(aActivity.GetMyself()).getString("Name"));
		}
		// Without plus among the clients, GetMyself gives an empty string.
		assertEquals("", Start(UnityGameActivity.CLIENT_GAMES).GetMyself());
	}
	
	@Test
	public void LoadFriends()
	{
		// Adding the same person twice shows that duplicates are kept in the friends list.
		GoogleApiClient.sVisiblePeople.add(mAnn);
		GoogleApiClient.sVisiblePeople.add(mAnn);
		UnityMainActivity aActivity = Start(3);
		aActivity.LoadFriends();
		aActivity.SignOut();
		ShadowLooper.idleMainLooper();
		aActivity.LoadFriends();
		Start(UnityGameActivity.CLIENT_GAMES).LoadFriends();
		List<String> aSent = Sent("OnLoadFriends");
		// Each friend is serialized like the player's own sign-in JSON; signed out sends an empty
		// object, and games alone reports failure.
		assertEquals("{\"Succeeded\":true,\"Friends\":[" + Sent("OnSignInSucceeded").get(0) + "," + Sent("OnSignInSucceeded").get(0) + "]}", aSent.get(0));
		assertEquals("{}", aSent.get(1));
		assertEquals("{\"Succeeded\":false}", aSent.get(2));
		assertEquals(3, Sent("OnSignInSucceeded").size());
	}
	
	@Test
	public void ShowLeaderboardAndAchievements()
	{
		UnityMainActivity aActivity = Start(3);
		aActivity.ShowLeaderboard("board");
		// peek leaves the intent queued, so the next line can take it and check its request code.
		assertEquals("board", shadowOf(aActivity).peekNextStartedActivityForResult().intent.getStringExtra("LeaderboardId"));
		assertEquals(10001, shadowOf(aActivity).getNextStartedActivityForResult().requestCode);
		aActivity.ShowAchievements();
		assertEquals(10002, shadowOf(aActivity).getNextStartedActivityForResult().requestCode);
		aActivity.SignOut();
		ShadowLooper.idleMainLooper();
		aActivity.ShowLeaderboard("board");
		aActivity.ShowAchievements();
		// Once signed out, neither call starts an activity.
		assertNull(shadowOf(aActivity).getNextStartedActivityForResult());
	}
	
	@Test
	public void ReportScoreAndProgress()
	{
		UnityMainActivity aActivity = Start(3);
		aActivity.ReportScore("board", 42);
		aActivity.ReportProgress("half", 50);
		aActivity.ReportProgress("whole", 100);
		aActivity.SignOut();
		ShadowLooper.idleMainLooper();
		aActivity.ReportScore("other", 7);
		// Only the score sent while signed in is stored.
		assertEquals("{board=42}", Games.Leaderboards.sScores.toString());
		// Only the achievement reported at 100 is unlocked; progress of 50 unlocks nothing.
		assertEquals("[whole]", Games.Achievements.sUnlocked.toString());
	}
	
	@Test
	public void AlertsInvitationAndReconnect()
	{
		GoogleApiClient.sInvitationId = "invite";
		UnityMainActivity aActivity = Start(3);
		aActivity.ShowAlert("Title", "Text");
		assertEquals("Title", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		aActivity.ShowAlert("Hello");
		assertEquals("Hello", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The invitation id is the one the stub held when sign-in succeeded.
		assertEquals("invite", aActivity.GetInvitationID());
		aActivity.ReconnectClient();
		// ReconnectClient disconnects and connects again, so a second sign-in success reaches
		// Unity.
		assertEquals(2, Sent("OnSignInSucceeded").size());
	}
}
