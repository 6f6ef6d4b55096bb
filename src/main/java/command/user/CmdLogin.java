/*
 * Authenticates the context's user with an email and password. execute requires a default context
 * that holds a user manager, reads both credentials and hands them to authenticateUser. A
 * UserManagerException from that call becomes a CommandException prefixed with the command name.
 */
package command.user;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.DefaultContext;
import command.InputDataField;

import java.util.Map;

import user.UserManagerException;

/**
This class is inherited from the abstract command class.<br>
This class contains all methods needed to authenticate a user.
@see command.CommandImpl
*/
public class CmdLogin extends CommandImpl {
	
	protected String email = "";
	protected String pw = "";
	
	private String messageErreur = "";	
	
/**
 *  This method constructs and initializes all fields of the CmdLogin object.
 * @param c DefaultContext object to set
 */
	public CmdLogin(DefaultContext c) {
		super(c);
		setDescriptionCmd("To login a user with identified by an email and password.");
		setEndMsg("Logged in.");
	}

	@Override
	public DefaultContext getContext(){
		return (DefaultContext) super.getContext();
	}	
	
	
	@Override
	public void setContext(ContextImpl c){
		// Only a DefaultContext is accepted; any other context makes this cast throw
		// ClassCastException.
		contextImpl = (DefaultContext)c;
	}	
	
	@Override
	protected boolean checkContext(){
		// Without a user manager, execute stops before reading any input.
		return (super.checkContext() && getContext().getUserManager() != null);
	}
	
	@Override
	public void execute() throws CommandException {
		
		if (!checkContext()){
			messageErreur = "CmdLogin - context initialization problem.";
			throw new CommandException(messageErreur);
		}
		
		if (!readData()) throw new CommandException(messageErreur);
		try {
			getContext().getUserManager().authenticateUser(getContext().getUser(), email, pw);
		} catch (UserManagerException e) {
			throw new CommandException("CmdLogin - "+e.getMessage());
		}
	}

	private boolean readData() {
		Map<String, String[]> donnees = getContext().getData();
		boolean res = true;
		// Both credentials are reset on each run, so a missing field is seen as empty rather than
		// keeping an earlier value.
		email = "";
		pw = "";
		if (donnees.get(InputDataField.EMAIL) != null) email =donnees.get(InputDataField.EMAIL)[0];
		if (donnees.get(InputDataField.PW) != null) pw =donnees.get(InputDataField.PW)[0];
		
		if (email==null || email.isEmpty()){
			res = false;
			messageErreur = "CmdLogin - email can't be empty.";
		}
		
		// This check comes last, so when both fields are empty the password message is the one
		// reported.
		if (pw==null || pw.isEmpty()){
			res = false;
			messageErreur = "CmdLogin - password can't be empty.";
		}
		
		return res;
	}

}
