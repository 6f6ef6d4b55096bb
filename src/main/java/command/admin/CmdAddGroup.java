/*
 * Creates a named group with a responsible user and optional members, then persists all groups.
 * execute checks the context, and readData takes the responsible email, the group name and the
 * whole USERS array. The group is registered through the group manager only if the responsible
 * email is a known user. Members are added one by one after that, and saveGroups writes the
 * result; each failure throws CommandException.
 */
package command.admin;

import command.AdminContext;
import command.CommandException;
import command.CommandImpl;
import command.InputDataField;

import java.util.Map;

import user.Group;
import user.GroupImpl;
import user.UserManagerException;

public class CmdAddGroup extends CommandImpl{

	private String emailResponsible,groupName;
	/**
	 * The whole USERS array as given; null when the field is absent.
	 */
	private String[]users;
	private String errorMessage="";
	
	public CmdAddGroup(AdminContext c){
		super(c);
		setDescriptionCmd("To add a new user group (allowed for admin only).");
		endMsg="Group added.";
	}
	
	public AdminContext getContext(){
		return (AdminContext)contextImpl;
	}
	
	public void execute()throws CommandException{
		if(!checkContext()){
			errorMessage="CmdAddGroup - Group not added: context initialization problem.";
			throw new CommandException(errorMessage);
		}
		if(!readData(getContext().getData()))
			throw new CommandException(errorMessage);
		// The group object is built with the user manager's data directory before any check, but
		// it is registered only if the responsible email is known.
		Group g= new GroupImpl(groupName,emailResponsible,getContext().getUserManager().getDataDir());
		if(getContext().getUserManager().getUsers().containsKey(emailResponsible)){
			if (!getContext().getUserManager().getGroupManager().addGroup(g))
				throw new CommandException("CmdAddGroup - Group not added: group name already used.");
			else{
				if (users!= null){
					// Emails missing from getUsers are skipped silently: with users {a, b} where
					// only a is registered, only a joins the group.
					for(int i=0;i<users.length;i++){
						if (getContext().getUserManager().getUsers().containsKey(users[i]))
							getContext().getUserManager().getGroupManager().addUserInGroup(g.getGroupName(), users[i]);
					}
				}
			}
		}
		else
			throw new CommandException("CmdAddGroup - Group not added: unknown email of group responsible.");
		// Reached only after the group was added; a save failure is reported with the manager's
		// message.
		try {
			getContext().getUserManager().saveGroups();
		} catch (UserManagerException e) {
			throw new CommandException("CmdaddGroup - Group not added. " + e.getMessage() );
		}
	}
	
	private boolean readData(Map<String, String[]> donnees){
		boolean res=true;
		emailResponsible=null;
		groupName=null;
		users=null;
		if (donnees.get(InputDataField.EMAIL_RESPONSIBLE)!=null)
			emailResponsible=(donnees.get(InputDataField.EMAIL_RESPONSIBLE)) [0];
		if (donnees.get(InputDataField.GROUP_NAME)!=null)
			groupName=(donnees.get(InputDataField.GROUP_NAME)) [0];
		 users=donnees.get(InputDataField.USERS);
		if (emailResponsible==null || emailResponsible.isEmpty()){
			errorMessage="CmdAddGroup - Group not added: email of group responsible can't be empty. ";
			res=false;
		}
		else if (groupName==null || groupName.isEmpty()){
			errorMessage="CmdAddGroup - Group not added: group name can't be empty. ";
			res=false;
		}
		return res;
	}
}
