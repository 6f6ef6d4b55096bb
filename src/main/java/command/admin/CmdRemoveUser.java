/*
 * Deletes the user account named by USER_EMAIL. execute checks the context and reads the email.
 * removeUser first logs out any connected session of that user, then asks the user manager to
 * remove the account. Errors from either step set errorMessage and make execute throw
 * CommandException.
 */
package command.admin;

import command.AdminContext;
import command.CommandException;
import command.CommandImpl;
import command.InputDataField;

import user.User;
import user.UserManagerException;

public class CmdRemoveUser extends CommandImpl {
	
	
	private String errorMessage="";
	private String userEmail;
	
	public CmdRemoveUser(AdminContext c){
		super(c);
		setDescriptionCmd("To remove an user account (allowed for admin only).");
		endMsg="User account removed";
	}
	
	public AdminContext getContext(){
		return (AdminContext)contextImpl;
	}
	
	public void execute()throws CommandException{
		if(!checkContext()){
			errorMessage="CmdRemoveUser - User account not removed: context initialization problem.";
			throw new CommandException(errorMessage);
		}
		if(!readData())
			throw new CommandException(errorMessage);
		if(!removeUser())
			throw new CommandException(errorMessage);
	}
	
	private boolean readData(){
		boolean res=true;
		userEmail=null;
		if(getContext().getData().get(InputDataField.USER_EMAIL)!=null)
			userEmail=(getContext().getData().get(InputDataField.USER_EMAIL)) [0];
		if(userEmail==null || userEmail.isEmpty()){
			errorMessage="CmdRemoveUser - User not removed: user email must be specified. ";
			res=false;
		}
		return res;
	}
	
	/**
	 * Logout is attempted only when the email is a key of getConnectedUsers. The manager's
	 * removeUser is called in both cases, so an account with no session is removed directly.
	 */
	private boolean removeUser(){
		boolean res=true;
		User u=getContext().getUserManager().getConnectedUsers().get(userEmail);
		if(getContext().getUserManager().getConnectedUsers().containsKey(userEmail)){
			try {
				getContext().getUserManager().logoutUser(u);
			} catch (UserManagerException e) {
				errorMessage="CmdRemoveUser - User not removed: logout problem. " + e.getMessage();
				res=false;
			}
		}
		try {
			getContext().getUserManager().removeUser(userEmail);
		} catch (UserManagerException e) {
			errorMessage="CmdRemoveUser - User not removed: " + e.getMessage();
			res=false;
		}
		return res;
	}
}
