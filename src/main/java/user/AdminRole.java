/*
 * Gives an administrator a command set bound to one AdminContext: the constructor stores the
 * context, then registers twelve commands built on it, keyed by class name through RoleImpl. clone
 * builds a fresh role, with fresh commands, around the given context rather than copying this one.
 */
package user;

import command.AdminContext;
import command.ContextImpl;
import command.admin.CmdAddAdminAccount;
import command.admin.CmdAddAdminRole;
import command.admin.CmdAddGroup;
import command.admin.CmdAddUsersInGroup;
import command.admin.CmdContextAccess;
import command.admin.CmdLogoutUser;
import command.admin.CmdRemoveGroup;
import command.admin.CmdRemoveUser;
import command.user.CmdChangeLang;
import command.user.CmdChangeRole;
import command.user.CmdEditAccount;
import command.user.CmdLogout;

import java.util.HashMap;

public class AdminRole extends RoleImpl {

	private AdminContext contexte;

	public AdminRole(AdminContext c) {
		this.contexte = c;
		this.initCommands(c);
	}

	@Override
	public AdminRole clone(ContextImpl c) {
		// The cast requires an AdminContext; any other ContextImpl throws ClassCastException.
		return new AdminRole((AdminContext)c);
	}

	@Override
	public String getRoleName(){
		return AdminRole.class.getSimpleName();
	}

	public static String getName(){
		return AdminRole.class.getSimpleName();
	}

	public static AdminContext getContextInstance(User u){
		return new AdminContext(u);
	}

	public void initCommands(AdminContext c) {
		// Replaces the map created by the RoleImpl constructor, so a later call drops any commands
		// added since.
		this.commands = new HashMap<>();
		this.addCommand(new CmdContextAccess(c));
		this.addCommand(new CmdRemoveUser(c));
		this.addCommand(new CmdLogoutUser(c));
		this.addCommand(new CmdAddAdminAccount(c));
		this.addCommand(new CmdAddAdminRole(c));
		this.addCommand(new CmdAddGroup(c));
		this.addCommand(new CmdAddUsersInGroup(c));
		this.addCommand(new CmdRemoveGroup(c));
		this.addCommand(new CmdChangeRole(c));
		this.addCommand(new CmdChangeLang(c));
		this.addCommand(new CmdEditAccount(c));
		this.addCommand(new CmdLogout(c));
	}

	@Override
	public AdminContext getContext() {
		return contexte;
	}

	@Override
	public void setContext(ContextImpl c) {
		// Only the field changes; commands registered earlier keep the context they were built
		// with.
		this.contexte = (AdminContext)c;
	}
}
