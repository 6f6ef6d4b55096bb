/*
 * Declares user manager operations for project managers: updating account details, logging a user
 * out and listing that user's groups.
 */
package user;

import java.util.Map;

public interface UM4ProjectManager extends UserManagerGeneral {

	public void updateUser(User u, String login, String password, String lastName, String firstName, String mail, String langue)
			throws UserManagerException;

	public void logoutUser(User u) throws UserManagerException;

	public Map<String, Group> getUserGroups(User a);

}
