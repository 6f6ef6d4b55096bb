/*
 * Holds groups in a concurrent map keyed by the name each group had when added, so renaming a
 * group later does not move its key. Membership calls look the group up by name and delegate to
 * it.
 */
package user;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class GroupManagerImpl implements GroupManager {

	private ConcurrentMap<String, Group> groups = new ConcurrentHashMap<String, Group>();

	@Override
	public Map<String, Group> getGroups() {
		return groups;
	}

	@Override
	public Group getGroup(String g) {
		return groups.get(g);
	}

	@Override
	public boolean addGroup(Group g) {
		boolean b = false;
		if (!groups.containsKey(g.getGroupName())) {
			groups.put(g.getGroupName(), g);
			b = true;
		}
		return b;
	}

	@Override
	public boolean addUserInGroup(String g, String u) {
		// False when the group is unknown or when its addUser refuses the user, as for an existing
		// member.
		return groups.containsKey(g) && getGroup(g).addUser(u);
	}

	@Override
	public Map<String, Group> getUserGroups(String u) {
		// A new map is built on each call, so changes to it leave the registry untouched.
		Map<String, Group> gr = new ConcurrentHashMap<String, Group>();
		for (Group g : this.groups.values()) {
			if (g.containsUser(u)) {
				gr.put(g.getGroupName(), g);
			}
		}
		return gr;
	}

	@Override
	public boolean removeGroup(String gn) {
		boolean b = false;
		if (groups.containsKey(gn)) {
			groups.remove(gn);
			b = true;
		}
		return b;
	}

	@Override
	public boolean removeUserFromGroup(String gn, String u) {
		boolean b = false;
		Group gr = this.getGroup(gn);
		b = gr != null && gr.removeUser(u);
		return b;
	}

}
