/*
 * Stores a role's commands keyed by canonical class name, so selectCommand and removeCommand take
 * names such as command.user.CmdLogout, and adding another command of the same class replaces the
 * earlier one.
 */
package user;

import command.Command;

import java.util.HashMap;
import java.util.Map;

public abstract class RoleImpl implements Role {
	protected Map<String, Command> commands;

	public RoleImpl() {
		this.commands = new HashMap<String, Command>();
	}

	@Override
	public void addCommand(Command c) {
		this.commands.put(c.getClass().getCanonicalName(), c);
	}

	@Override
	public Map<String, Command> getCommands() {
		return this.commands;
	}

	@Override
	public Command selectCommand(String n) {
		return this.commands.get(n);
	}

	@Override
	public void removeCommand(String n) {
		this.commands.remove(n);
	}
}
