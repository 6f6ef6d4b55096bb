/*
 * Ends the session of the context's user by calling logoutUser on the user manager of the project
 * manager context. No input data is read; the only checks are that the context is valid and
 * carries a user manager.
 */
package command.user;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.ProjectManagerContext;

import user.UserManagerException;

/**
This class is inherited from the abstract command class.<br>
This class allows a user to logout from project manager.
@see command.CommandImpl
*/
public class CmdLogout extends CommandImpl{


public CmdLogout(ProjectManagerContext c) {
	super(c);
	setDescriptionCmd("To logout a user from a session.");
	setEndMsg("logged out");
}

@Override
public ProjectManagerContext getContext(){
	return (ProjectManagerContext) super.getContext();
}

@Override
public void setContext(ContextImpl c) {
	contextImpl = (ProjectManagerContext)c;
}

@Override
protected boolean checkContext(){
	return (super.checkContext() && getContext().getUserManager() != null);
}

private String errorMessage = "";


@Override
public void execute() throws CommandException {

	if (!checkContext()){
		errorMessage = "CmdLogout - context initialization problem.";
		throw new CommandException(errorMessage);
	}

	try {
		// A UserManagerException from the logout is rethrown as a CommandException prefixed with
		// the command name.
		getContext().getUserManager().logoutUser(getContext().getUser());
	} catch (UserManagerException e) {
		throw new CommandException("CmdLogout - "+e.getMessage());
	}
}



}
