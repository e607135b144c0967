package com.portal.app.comp;

/**
 * A custom authentication module interface, for Infranet deployment. <br>
 */
public interface AuthModule 
{
	/**
	 * Return values of authenticate. Callers compare the result against these constants: 0
	 * redisplays the login, 1 is failure, 2 is success.
	 */
	int REDISPLAY_CODE = 0;
	int FAILURE_CODE = 1;
	int SUCCESS_CODE = 2;
	
    String MODULE_PROPERTY = "portal.authentication.module";
    
    /**
	 * Check whether the user is eligible to access Infranet Portal. If yes, create a
	 * Infranet proxy account. If no, return an error code.
	 * @param userName : The authenticated user name
	 * @param password : The authenticated password
	 * @return No of Success : 2, Failure : 1, Redisplay login banner:0
	 */
	int authenticate(String userName, String password,String sessionId);
	
	/**
	 * Search database for a custom credential based on the  user name and password 
	 * stored in the Portal credential.
	 */
	void postInfranetAuthenticate();
}
