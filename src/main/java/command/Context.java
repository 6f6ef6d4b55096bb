/*
 * Read side of a command's context: the acting user, a map of input values and a user manager,
 * with setters for the last two.
 */
package command;

import java.util.Map;

import user.User;
import user.UserManagerGeneral;

public interface Context {
	
	//user
	public User getUser();
		
	
	//data
	public Map<String, String[]> getData();
	
	public void setData(Map<String, String[]> data);
	
	//UserManager
	public UserManagerGeneral getUserManager();

	public void setUserManager(UserManagerGeneral um);
	
}
