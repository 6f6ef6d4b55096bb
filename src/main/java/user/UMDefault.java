/*
 * Declares user manager operations for users not yet logged in: authentication, forgotten password
 * handling and account creation, each able to throw UserManagerException.
 */
package user;

public interface UMDefault extends UserManagerGeneral {

	public void authenticateUser(User u, String l, String p) throws UserManagerException;

	public void forgottenPassword(User u, String login) throws UserManagerException;

	public void createUser(User u, String login, String mail, String password, String lastName, String firstName)
			throws UserManagerException;

}
