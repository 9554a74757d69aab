// Stand-in for Google+.
package com.google.android.gms.plus;

public class Plus
{
	public static final People PeopleApi = new People();
}
