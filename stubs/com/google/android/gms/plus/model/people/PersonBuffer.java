// Stand-in for a Google+ buffer of people.
package com.google.android.gms.plus.model.people;

import java.util.ArrayList;
import java.util.List;

public class PersonBuffer extends ArrayList<Person>
{
	public PersonBuffer(List<Person> iPeople)
	{
		super(iPeople);
	}
	
	public int getCount()
	{
		return size();
	}
	
	public void close()
	{
		clear();
	}
}
