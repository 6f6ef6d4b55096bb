/*
 * Updates the logged-in user's account through the user manager held by a project manager context.
 * execute checks that the context carries a user manager, then reads the current email and
 * password plus any new email, name, forename and password. It passes all of them to updateUser,
 * and a UserManagerException is rethrown as a CommandException that carries its message.
 */
package command.user;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;
import command.ProjectManagerContext;

import java.util.Map;

import user.UserManagerException;

/**
This class is inherited from the abstract command class.<br>
This class allows a user to edit his account.
@see command.CommandImpl
*/
public class CmdEditAccount extends CommandImpl{
	
	protected String email = "";
	protected String pw = "";
	protected String newEmail = "";
	protected String newPw = "";
	protected String newName = "";
	protected String newForename = "";
	
	private String errorMessage = "";	
	
/**
 *  This method constructs and initializes all fields of the CmdEditAccount object.
 * @param c ProjectManagerContext object to set
 */
	public CmdEditAccount(ProjectManagerContext c) {
		super(c);
		setDescriptionCmd("To edit user account settings.");
		setEndMsg("Account settings updated.");
	}
	
	
	@Override
	public ProjectManagerContext getContext(){
		return (ProjectManagerContext) super.getContext();
	}	
	
	
	@Override
	public void setContext(ContextImpl c){
		// A context of any other type makes this cast throw ClassCastException.
		contextImpl = (ProjectManagerContext)c;
	}	
	
	@Override
	protected boolean checkContext(){
		// The overridden getContext casts to ProjectManagerContext, which makes getUserManager
		// reachable here.
		return (super.checkContext() && getContext().getUserManager() != null);
	}
	
	
	@Override
	public void execute() throws CommandException {
		
		if (!checkContext()){
			errorMessage = "CmdEditAccount - Account settings not updated: context initialization problem.";
			throw new CommandException(errorMessage);
		}
		
		if (!readData()) throw new CommandException(errorMessage);
		try {
			// The current email and password are required, while the new values may be empty
			// strings; how empty new values are handled is up to updateUser.
			getContext().getUserManager().updateUser(getContext().getUser(), email, pw, newEmail, 
					newName, newForename, newPw);
		} catch (UserManagerException e) {
			throw new CommandException("CmdEditAccount - "+e.getMessage());
		}
	}

	/**
	 * Every field is reset first so values from an earlier execution never carry over, and new
	 * values that are absent stay empty strings.
	 */
	private boolean readData() {
		Map<String, String[]> donnees = getContext().getData();
		boolean res = true;
		email = "";
		pw = "";
		newEmail = "";
		newName = "";
		newForename = "";
		newPw = "";
		if (donnees.get(InputDataField.EMAIL) != null) email =donnees.get(InputDataField.EMAIL)[0];
		if (donnees.get(InputDataField.PW) != null) pw =donnees.get(InputDataField.PW)[0];
		if (donnees.get(InputDataField.NEW_EMAIL) != null) newEmail =donnees.get(InputDataField.NEW_EMAIL)[0];
		if (donnees.get(InputDataField.NEW_NAME) != null) newName =donnees.get(InputDataField.NEW_NAME)[0];
		if (donnees.get(InputDataField.NEW_FORENAME) != null) newForename =donnees.get(InputDataField.NEW_FORENAME)[0];
		if (donnees.get(InputDataField.NEW_PW) != null) newPw =donnees.get(InputDataField.NEW_PW)[0];
		
		if (email==null || email.isEmpty()){
			res = false;
			errorMessage = "CmdEditAccount - Account settings not updated: email can't be empty.";
		}
		
		// When both email and password are missing, this later check overwrites the message, so
		// only the password error is reported.
		if (pw==null || pw.isEmpty()){
			res = false;
			errorMessage = "CmdEditAccount - Account settings not updated: password can't be empty.";
		}
		
		return res;
	}

}
