// Stand-in for a Google+ person, over a JSONObject of its fields.
package com.google.android.gms.plus.model.people;

import org.json.JSONObject;

public class Person
{
	public static class Name extends Person
	{
		public Name(JSONObject iData)
		{
			super(iData);
		}
		
		public boolean hasFormatted()
		{
			return mData.has("formatted");
		}
		
		public String getFormatted()
		{
			return field("formatted");
		}
		
		public boolean hasGivenName()
		{
			return mData.has("givenName");
		}
		
		public String getGivenName()
		{
			return field("givenName");
		}
		
		public boolean hasFamilyName()
		{
			return mData.has("familyName");
		}
		
		public String getFamilyName()
		{
			return field("familyName");
		}
	}
	
	public static class Image extends Person
	{
		public Image(JSONObject iData)
		{
			super(iData);
		}
		
		public String getUrl()
		{
			return field("url");
		}
	}
	
	protected final JSONObject mData;
	
	/**
	 * Built here over a JSON object of fields; in Google+, Person is an interface whose values
	 * come from the service.
	 */
	public Person(JSONObject iData)
	{
		mData = iData;
	}
	
	protected String field(String iKey)
	{
		return mData.optString(iKey, null);
	}
	
	public String getId()
	{
		return field("id");
	}
	
	public boolean hasDisplayName()
	{
		return mData.has("displayName");
	}
	
	public String getDisplayName()
	{
		return field("displayName");
	}
	
	public boolean hasNickname()
	{
		return mData.has("nickname");
	}
	
	public String getNickname()
	{
		return field("nickname");
	}
	
	public String getLanguage()
	{
		return field("language");
	}
	
	public boolean hasName()
	{
		return mData.has("name");
	}
	
	public Name getName()
	{
		return new Name(mData.optJSONObject("name"));
	}
	
	public Image getImage()
	{
		return new Image(mData.optJSONObject("image"));
	}
}
