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
This class allows a user to send a forgotten password by email.
@see command.CommandImpl
*/
public class CmdForgottenPassword extends CommandImpl {
	
	protected String email = "";
	
	private String errorMessage = "";	
	
/**
 *  This method constructs and initializes all fields of the CmdForgottenPassword object.
 * @param c DefaultContext object to set
 */
	public CmdForgottenPassword(DefaultContext c) {
		super(c);
		setDescriptionCmd("To send a forgotten password per email.");
		setEndMsg("Email send.");
	}

	@Override
	public DefaultContext getContext(){
		return (DefaultContext) super.getContext();
	}	
	
	
	@Override
	public void setContext(ContextImpl c){
		contextImpl = (DefaultContext)c;
	}	
	
	@Override
	protected boolean checkContext(){
		// Without a user manager the command cannot proceed, so this check fails early.
		return (super.checkContext() && getContext().getUserManager() != null);
	}
	
	@Override
	public void execute() throws CommandException {
		
		if (!checkContext()){
			errorMessage = "CmdForgottenPassword - context initialization problem.";
			throw new CommandException(errorMessage);
		}
		
		if (!readData()) throw new CommandException(errorMessage);
		try {
			getContext().getUserManager().forgottenPassword(getContext().getUser(), email);
		} catch (UserManagerException e) {
			// Errors from the user manager are rethrown with this command's prefix.
			throw new CommandException("CmdForgottenPassword - "+e.getMessage());
		}
	}

	private boolean readData() {
		Map<String, String[]> donnees = getContext().getData();
		boolean res = true;
		email = "";
		
		if (donnees.get(InputDataField.EMAIL) != null) email =donnees.get(InputDataField.EMAIL)[0];

		// Only emptiness is checked here; any format checks are left to the user manager.
		if (email==null || email.isEmpty()){
			res = false;
			errorMessage = "CmdForgottenPassword - email can't be empty.";
		}		
		return res;
	}


}
