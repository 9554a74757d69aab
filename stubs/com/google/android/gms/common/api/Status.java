// Stand-in for a Play services call's status.
package com.google.android.gms.common.api;

public class Status
{
	private final int mStatusCode;
	
	public Status(int iStatusCode)
	{
		mStatusCode = iStatusCode;
	}
	
	public int getStatusCode()
	{
		return mStatusCode;
	}
	
	@Override
	public String toString()
	{
		return "Status{statusCode=" + mStatusCode + "}";
	}
}
