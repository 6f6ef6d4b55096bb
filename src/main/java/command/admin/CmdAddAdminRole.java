/*
 * Grants the admin role to an existing user named by the USER_EMAIL field. execute validates the
 * context, reads the email, then addAdminRole gets a User freshly loaded from storage and builds a
 * new AdminContext for it that shares the current user manager. It copies the admin password,
 * attaches an AdminRole bound to that context and saves the user. Input and lookup failures go
 * through errorMessage; failures in the save steps are rethrown with the UserManagerException
 * text.
 */
package command.admin;

import command.AdminContext;
import command.CommandException;
import command.CommandImpl;
import command.InputDataField;

import user.AdminRole;
import user.User;
import user.UserImpl;
import user.UserManagerException;

public class CmdAddAdminRole extends CommandImpl {

	
	private String userEmail;
	private String errorMessage="";
	
	public CmdAddAdminRole(AdminContext c){
		super(c);
		setDescriptionCmd("To add the admin role to a user.");
		endMsg="Role added";
	}
	
	public AdminContext getContext(){
		return (AdminContext)contextImpl;
	}
	
	public void execute()throws CommandException{
		if(!checkContext()){
			errorMessage="CmdAddAdminRole - Role not added: context initialization problem.";
			throw new CommandException(errorMessage);
		}
		if(!readdata())
			throw new CommandException(errorMessage);
		if(!addAdminRole())
			throw new CommandException(errorMessage);
	}
	
	/**
	 * Only the first value of USER_EMAIL is used; a missing key and an empty string both fail with
	 * the same message.
	 */
	private boolean readdata(){
		boolean res=true;
		userEmail=null;
		if(getContext().getData().get(InputDataField.USER_EMAIL)!=null)
			userEmail=(getContext().getData().get(InputDataField.USER_EMAIL)) [0];
		if(userEmail==null || userEmail.isEmpty()){
			errorMessage="CmdAddAdminRole - Role not added: email can't be empty. ";
			res=false;
		}
		return res;
	}
	
	private boolean addAdminRole() throws CommandException{
		boolean res=true;
		// A connected user is logged out before the change, then loaded from storage as an
		// unconnected one is. Either way the role is added to a User object that no session holds.
		User u=getContext().getUserManager().getConnectedUsers().get(userEmail);
		if(u==null){
			try{
				u= new UserImpl();
				getContext().getUserManager().loadUser(u, userEmail);
			}
			catch(UserManagerException e){
				errorMessage="CmdAddAdminRole - Role not added: user unknown. ";
				res=false;
			}
		}
		else{
			try{
				getContext().getUserManager().logoutUser(u);			
				// logoutUser resets the session's object (empty email): saveUser would skip it
				u= new UserImpl();
				getContext().getUserManager().loadUser(u, userEmail);
			}
			catch(UserManagerException e){
				errorMessage="CmdAddAdminRole - Role not added: logout problem. ";
				res=false;
			}
		}
		if(!res)
			return res;
		// The new context wraps the reloaded user and is given the same user manager instance as
		// the current context.
		AdminContext nouvContexte=new AdminContext(u);
		nouvContexte.setUserManager(getContext().getUserManager());
		try{
			// copyAdminPassword runs first; if it throws, the role is neither added nor saved.
			getContext().getUserManager().copyAdminPassword(userEmail);
			u.addRole(new AdminRole(nouvContexte));
			u.getRole().setContext(nouvContexte);
			getContext().getUserManager().saveUser(u);
		}
		catch(UserManagerException e){
			throw new CommandException(e.toString());
		}
		return res;
	}
}
