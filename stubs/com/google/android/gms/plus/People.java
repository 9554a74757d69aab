// Stand-in for the Google+ people service.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

public class People
{
	public interface LoadPeopleResult
	{
		Status getStatus();
		
		PersonBuffer getPersonBuffer();
	}
	
	public Person getCurrentPerson(GoogleApiClient iClient)
	{
		if (!iClient.isPlusRequested() || !iClient.isConnected())
		{
			throw new IllegalStateException();
		}
		
		return GoogleApiClient.sAccount;
	}
	
	/**
	 * Ignores the page token and returns every visible person in one result; Google+ pages with
	 * it.
	 */
	public PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient iClient, String iPageToken)
	{
		int aStatusCode = !iClient.isPlusRequested() ? CommonStatusCodes.API_NOT_CONNECTED : iClient.isConnected() ? CommonStatusCodes.SUCCESS : CommonStatusCodes.SIGN_IN_REQUIRED;
		
		return new PendingResult<LoadPeopleResult>(new LoadPeopleResult()
		{
			public Status getStatus()
			{
				return new Status(aStatusCode);
			}
			
			public PersonBuffer getPersonBuffer()
			{
				return new PersonBuffer(GoogleApiClient.sVisiblePeople);
			}
		});
	}
}
