// Stand-in for a Play services pending result.
package com.google.android.gms.common.api;

public class PendingResult<R>
{
	private final R mResult;
	
	public PendingResult(R iResult)
	{
		mResult = iResult;
	}
	
	public void setResultCallback(ResultCallback<R> iCallback)
	{
		iCallback.onResult(mResult);
	}
}
