/*
 * Contract for a user account: name, forename, email and language fields, debug and authentication
 * flags, a save directory, the projects the user is responsible for, and a set of roles keyed by
 * name, one of which is active and reported by getRole and getRoleName.
 */
package user;

import java.util.Collection;
import java.util.Map;

import project.Project;

public interface User {
	
	public boolean getDebug();
	public void setDebug(boolean b);

	/**
	 * Reinitialise l'utilisateur
	 */
	public void reset();

	public String getEmail();
	public void setEmail(String e);
	
	public boolean getIsAuthenticated();
	public void setIsAuthenticated(boolean b);
	
	public String getName();
	public void setName(String n);
	
	public String getForename();
	public void setForename(String n);

	public String getLang();
	public void setLang(String l);
	
	/**
	 * Liste des groupes auxquels l'utilisateur appartient
	 */
	public Map<String,Group> getGroups();

	public void setSaveDir(String s);
	public String getSaveDir();

	public Collection<Project> getProjects();
	public void addProject(Project p);
	public void removeProject(String nomP);
	public Project selectProject(String nomP);

	public Role getRole();
	public String getRoleName();

	public Map<String,Role> getRoles();
	public void addRole(Role r);
	public void removeRole(String s);
	public void setActiveRole(String s);

}
