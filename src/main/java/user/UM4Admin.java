/*
 * Declares administrator user manager operations on top of the project manager and default ones:
 * connected and registered users, admins, the data directory, the group manager, and loading
 * users, removing them and handling admin passwords.
 */
package user;

import java.util.Collection;
import java.util.Map;

public interface UM4Admin extends UM4ProjectManager, UMDefault {

	public Map<String, User> getConnectedUsers();

	public Map<String, String> getUsers();

	public Collection<String> getAdmins();

	public String getDataDir();

	public GroupManager getGroupManager();

	public void loadUser(User a, String u) throws UserManagerException;

	public void removeUser(String user) throws UserManagerException;

	public void removeUser(User a) throws UserManagerException;

	public void addAdminPassword(String u, String pwd) throws UserManagerException;

	public void copyAdminPassword(String u) throws UserManagerException;
}
