// Stand-in for Play services status codes.
package com.google.android.gms.common.api;

public interface CommonStatusCodes
{
	int SUCCESS = 0;
	int SIGN_IN_REQUIRED = 4;
	int API_NOT_CONNECTED = 17;
}
