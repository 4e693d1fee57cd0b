/*
 * Closes the active Facebook session, if one exists and is open, and clears its stored token
 * information.
 */
package com.briteza.loading;

import com.facebook.Session;

public class FacebookSessions {
	
	public static void closeSession(){
		Session session = Session.getActiveSession();   
		if (session != null && !session.isClosed()) { 
			session.closeAndClearTokenInformation();    
		}
	}

}
