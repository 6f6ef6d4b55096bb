/*
 * Role for a user without a session: it holds a DefaultContext and registers only login, forgotten
 * password and new account commands on it.
 */
package user;

import command.ContextImpl;
import command.DefaultContext;
import command.user.CmdForgottenPassword;
import command.user.CmdLogin;
import command.user.CmdNewAccount;

import java.util.HashMap;

public class DefaultRole extends RoleImpl {

	private DefaultContext contexte;

	public DefaultRole(DefaultContext c) {
		this.contexte = c;
		this.initCommands(c);
	}

	@Override
	public Role clone(ContextImpl c) {
		return new DefaultRole((DefaultContext)c);
	}

	public static DefaultContext getContextInstance(User u) {
		return new DefaultContext(u);
	}

	@Override
	public DefaultContext getContext() {
		return contexte;
	}

	@Override
	public String getRoleName() {
		// Uses the runtime class, so a subclass reports its own simple name while the static
		// getName always gives DefaultRole.
		return this.getClass().getSimpleName();
	}

	public static String getName(){
		return DefaultRole.class.getSimpleName();
	}

	@Override
	public void setContext(ContextImpl c) {
		this.contexte = (DefaultContext)c;
	}

	public void initCommands(DefaultContext c) {
		this.commands = new HashMap<>();
		this.addCommand(new CmdLogin(c));
		this.addCommand(new CmdForgottenPassword(c));
		this.addCommand(new CmdNewAccount(c));
	}
}
