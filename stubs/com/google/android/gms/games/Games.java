// Stand-in for Play games, keeping scores and unlocks in memory.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;

public class Games
{
	public static class Leaderboards
	{
		public static final HashMap<String, Long> sScores = new HashMap<String, Long>();
		
		public static Intent getLeaderboardIntent(GoogleApiClient iClient, String iLeaderboardId)
		{
			if (!iClient.isConnected())
			{
				throw new IllegalStateException();
			}
			
			return new Intent("games.LEADERBOARD").putExtra("LeaderboardId", iLeaderboardId);
		}
		
		/**
		 * Only keeps the latest score per id in memory; Play games submits it to the service.
		 */
		public static void submitScore(GoogleApiClient iClient, String iLeaderboardId, long iScore)
		{
			sScores.put(iLeaderboardId, iScore);
		}
	}
	
	public static class Achievements
	{
		public static final HashSet<String> sUnlocked = new HashSet<String>();
		
		public static Intent getAchievementsIntent(GoogleApiClient iClient)
		{
			if (!iClient.isConnected())
			{
				throw new IllegalStateException();
			}
			
			return new Intent("games.ACHIEVEMENTS");
		}
		
		public static void unlock(GoogleApiClient iClient, String iAchievementId)
		{
			sUnlocked.add(iAchievementId);
		}
	}
}
