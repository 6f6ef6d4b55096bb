/*
 * Logs out the connected session of the user named by USER_EMAIL. execute checks the context,
 * readData reads the first value of that field, and logoutUser passes the matching connected User
 * to the user manager.
 */
package command.admin;

import command.AdminContext;
import command.CommandException;
import command.CommandImpl;
import command.InputDataField;

import user.User;
import user.UserManagerException;

public class CmdLogoutUser extends CommandImpl {
	
	
	private String userEmail;
	private String errorMessage="";
	
	public CmdLogoutUser(AdminContext c){
		super(c);
		setDescriptionCmd("To logout an user (allowed for admin only)");
		endMsg="User logged out";
	}
	
	public AdminContext getContext(){
		return (AdminContext)contextImpl;
	}
	
	public void execute()throws CommandException{
		if(!checkContext()){
			errorMessage="CmdLogoutUser - User not logged out: context initialization problem.";
			throw new CommandException(errorMessage);
		}
		if(!readData())
			throw new CommandException(errorMessage);
		if(!logoutUser())
			throw new CommandException(errorMessage);
	}
	
	private boolean readData(){
		boolean res=true;
		userEmail=null;
		if(getContext().getData().get(InputDataField.USER_EMAIL)!=null)
			userEmail=(getContext().getData().get(InputDataField.USER_EMAIL)) [0];
		if(userEmail==null || userEmail.isEmpty()){
			errorMessage="CmdLogoutUser - User not logged out: email can't be empty. ";
			res=false;
		}
		return res;
	}
	
	/**
	 * An email with no connected session is not an error: containsKey is false, the manager is not
	 * called and true is returned. A UserManagerException sets errorMessage with its message and
	 * returns false.
	 */
	private boolean logoutUser(){
		boolean res=true;
		User u=getContext().getUserManager().getConnectedUsers().get(userEmail);
		if(getContext().getUserManager().getConnectedUsers().containsKey(userEmail)){
			try {
				getContext().getUserManager().logoutUser(u);
			} catch (UserManagerException e) {
				errorMessage="CmdLogoutUser - User not logged out: " + e.getMessage();
				res=false;
			}
		}
		return res;
	}
}
