/*
 * Concrete game activity requesting both the games and plus clients.
 */
package com.talrarel.time.studio.STFramework.Unity;

public class UnityMainActivity extends UnityGameActivity
{
	public UnityMainActivity()
	{
		super(true, true, null, CLIENT_GAMES | CLIENT_PLUS);
	}
}
