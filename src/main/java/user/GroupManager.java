/*
 * Declares a registry of groups keyed by group name, with adding and removing groups, changing
 * membership by group name and finding one user's groups.
 */
package user;

import java.util.Map;

public interface GroupManager {

	public Map<String, Group> getGroups();

	public Group getGroup(String groupName);

	public boolean addGroup(Group g);

	public boolean addUserInGroup(String groupName, String user);

	public boolean removeGroup(String groupName);

	public boolean removeUserFromGroup(String groupName, String user);

	public Map<String, Group> getUserGroups(String user);

}
