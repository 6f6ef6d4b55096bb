/*
 * Declares a named group of users with a responsible user, per-user project lists exposed as a map
 * from user to project names, and checks on membership and project visibility.
 */
package user;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public interface Group {
	
	public String getGroupName();

	public void setGroupName(String groupName);
	
	public String getResponsibleUser();
	
	public void setResponsibleUser(String user);
	
	public Collection<String> getUsers();
	
	public Map<String,ArrayList<String>> getUsersAndProjects();
	
	public Collection<String> getProjects();
	
	public Collection<String> getProjects(String user);
	
	public boolean addUser(String user);
	
	public boolean removeUser(String user);
	
	public boolean containsUser(String user);
	
	public boolean addProject(String user, String project);
	
	public boolean removeProject(String user, String project);
	
	public boolean isVisible(String user, String project);
}
