/*
 * Creates an admin account from request data held in an AdminContext. execute checks the context,
 * readData copies and validates five input fields, then the user manager records the admin
 * password and creates the user. Every failure ends in a CommandException, whose text comes either
 * from ErrMessage or from the UserManagerException.
 */
package command.admin;

import command.AdminContext;
import command.CommandException;
import command.CommandImpl;
import command.InputDataField;

import java.util.Map;

import user.UserImpl;
import user.UserManagerException;

public class CmdAddAdminAccount extends CommandImpl {


	private String email,pw,name,forename,role;
	/**
	 * Holds the message for the latest validation failure; execute reuses it as the exception text
	 * when readData returns false.
	 */
	private String ErrMessage="";
	
	public CmdAddAdminAccount(AdminContext c){
		super(c);
		setDescriptionCmd("To add a new admin account. (allowed for admin only)");
		endMsg="New admin account added.";
	}
	public AdminContext getContext(){
		return (AdminContext)contextImpl;
	}
	
	public void execute()throws CommandException{
		if(!checkContext()){
			ErrMessage="CmdAddAdminAccount - New admin account not added: context initialization problem.";
			throw new CommandException(ErrMessage);
		}
		if(!readData(getContext().getData()))
			throw new CommandException(ErrMessage);
		// addAdminPassword runs before createUser; a UserManagerException from either call is
		// rethrown as a CommandException carrying only its toString text.
		try{
			getContext().getUserManager().addAdminPassword(email,pw);
			}
			catch(UserManagerException e){
				throw new CommandException(e.toString());
			}
			try{
				getContext().getUserManager().createUser(new UserImpl(),email,pw,name,forename,role);
			}
			catch(UserManagerException e){
				throw new CommandException(e.toString());
			}
	}
	/**
	 * Resets all five fields first, so values from an earlier execute never carry over. Only the
	 * first element of each input array is kept. Checks run in a fixed order and stop at the first
	 * missing or empty field, so with email and role both empty only the email message is set.
	 */
	private boolean readData(Map<String,String[]> data){ 
		boolean res=true;
		email=null;
		name=null;
		forename=null;
		pw=null;
		role=null;
		if(data.get(InputDataField.EMAIL)!=null)
			email=(data.get(InputDataField.EMAIL)) [0];
		if(data.get(InputDataField.NAME)!=null)
			name=(data.get(InputDataField.NAME)) [0];
		if(data.get(InputDataField.FORENAME)!=null)
			forename=(data.get(InputDataField.FORENAME)) [0];
		if(data.get(InputDataField.PW)!=null)
			pw=(data.get(InputDataField.PW)) [0];
		if(data.get(InputDataField.ROLE)!=null)
			role=(data.get(InputDataField.ROLE)) [0];
		if(email==null || email.isEmpty()){
			ErrMessage="CmdAddAdminAccount - New admin account not added: email can't be empty. ";
			res=false;
		}
		else if(name==null || name.isEmpty()){
			ErrMessage="CmdAddAdminAccount - New admin account not added: name can't be empty. ";
			res=false;
		}
		else if(forename==null || forename.isEmpty()){
			ErrMessage="CmdAddAdminAccount - New admin account not added: forename can't be empty. ";
			res=false;
		}
		else if(pw==null || pw.isEmpty()){
			ErrMessage="CmdAddAdminAccount - New admin account not added: password can't be empty. ";
			res=false;
		}
		else if(role==null || role.isEmpty()){
			ErrMessage="CmdAddAdminAccount - New admin account not added: role can't be empty. ";
			res=false;
		}
		return res;
	}
}
