/*
 * Keeps members as the keys of one map whose values are each member's project names. The
 * constructor and setResponsibleUser both make the responsible user a member, and removeUser
 * refuses to remove that user. addProject, removeProject and isVisible return false for a name
 * that is not a member.
 */
package user;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class GroupImpl implements Group {

	private String groupName = new String();
	private String responsibleUser = new String();
	/**
	 * getProjects(String) and getUsersAndProjects return these lists and this map directly, so
	 * changes made through them alter the group.
	 */
	private Map<String, ArrayList<String>> users = new HashMap<String, ArrayList<String>>();
	private String dataDir = new String();

	public GroupImpl(String g, String c, String projectsDir) {
		this.groupName = g;
		this.responsibleUser = c;
		this.dataDir = projectsDir;
		this.addUser(c);
	}

	@Override
	public String getGroupName() {
		return groupName;
	}

	@Override
	public void setGroupName(String s) {
		this.groupName = s;
	}

	@Override
	public String getResponsibleUser() {
		return this.responsibleUser;
	}

	@Override
	public void setResponsibleUser(String c) {
		this.responsibleUser = c;
		if (! containsUser(c)) {
			this.addUser(c);
		}
	}

	@Override
	public Collection<String> getUsers() {
		return this.users.keySet();
	}
	
	@Override
	public boolean addUser(String u) {
		boolean b = false;
		if (! this.containsUser(u)) {
			this.users.put(u, new ArrayList<String>());
			b = true;
		}	
		return b;
	}

	@Override
	public boolean containsUser(String u) {
		return this.users.containsKey(u);
	}
	
	@Override
	public boolean removeUser(String u) {
		boolean res = false;
		if (u.equals(this.responsibleUser)) {
			res = false;
		} else {
			res = true;
			this.users.remove(u);
		}
		return res;
	}
	
	@Override
	public Collection<String> getProjects() {
		Collection<String> projects = new ArrayList<String>();
		for (String u : this.users.keySet()) {
			// The directory is listed once per member; if dataDir is not a directory, the empty
			// array leaves nothing to match.
			File file = new File(this.dataDir);
			File[] files = new File[0];
			if (file.isDirectory()) {
				files = file.listFiles();
			}
			for (String p : this.users.get(u)) {
				for (int i = 0; i < files.length; i++) {
					// A match needs the absolute path to equal dataDir, user, a dot, project and
					// .xml joined, so dataDir must be absolute with a trailing separator: with
					// /data/, user ann and project p1, /data/ann.p1.xml matches and ann.p1.xml is
					// added.
					if (files[i].getAbsolutePath().equals(this.dataDir + u + "." + p + ".xml")) {
						projects.add(files[i].getName());
					}
				}
			}
		}
			return projects;
	}

	@Override
	public Collection<String> getProjects(String user) {
		Collection<String> projects= new ArrayList<String>();
		if (this.users.get(user)!=null) {
			projects = this.users.get(user);
		}
		return projects;
	}
	
	@Override
	public boolean addProject(String user, String project) {
		boolean res = false;
		if ((this.users.get(user) != null)) {
			// A project already listed for the member is not added again, and the call returns
			// false.
			if (!this.users.get(user).contains(project)) {
				res = this.users.get(user).add(project);
			}
		}
		return res;
	}
	
	@Override
	public boolean removeProject(String user, String project) {
		boolean res = false;
		if (this.users.get(user) != null) {
			res = this.users.get(user).remove(project);
		}
		return res;
	}

	@Override
	public boolean isVisible(String user, String project) {
		boolean res = false;
		if (this.users.get(user) != null) {
			res = this.users.get(user).contains(project);
		}
		return res;
	}

	@Override
	public Map<String, ArrayList<String>> getUsersAndProjects() {
		return this.users;
	}

}
