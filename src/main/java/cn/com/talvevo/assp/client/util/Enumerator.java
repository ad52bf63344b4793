/*
 * Hands out the input streams of a list in order, one per call, through a cursor that starts at
 * zero and never goes back.
 */
package cn.com.talvevo.assp.client.util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class Enumerator implements Enumeration {
	private List setOfInputStream = new ArrayList();
	
	private int index = 0;
	
	
	public List getSetOfInputStream() {
		return setOfInputStream;
	}

	/**
	 * Replacing the list does not reset the cursor, so items before the current index are skipped.
	 */
	public void setSetOfInputStream(List setOfInputStream) {
		this.setOfInputStream = setOfInputStream;
	}

	public boolean hasMoreElements() {
		return index < this.setOfInputStream.size();
	}

	public Object nextElement() {
		// Calling past the end throws from List.get instead of NoSuchElementException.
		InputStream result = (InputStream)this.setOfInputStream.get(index);
		index++;
		return result;
	}

}
