/*
 * Deletes a group by name and saves the remaining groups. execute checks the context, readData
 * takes the group name, getGroup confirms the name exists, then removeGroup deletes it; a false
 * result is reported with the name appended. saveGroups runs only after a successful removal.
 */
package command.admin;

import command.AdminContext;
import command.CommandException;
import command.CommandImpl;
import command.InputDataField;

import java.util.Map;

import user.UserManagerException;

public class CmdRemoveGroup extends CommandImpl {
	
	private String groupName;
	private String errorMessage="";
	
	public CmdRemoveGroup(AdminContext c){
		super(c);
		setDescriptionCmd("To remove a group (allowed for admin only).");
		endMsg="Group removed.";
	}
	
	public AdminContext getContext(){
		return (AdminContext)contextImpl;
	}
	
	public void execute()throws CommandException{
		if(!checkContext()){
			errorMessage="CmdRemoveGroup - Group not removed: context initialization problem.";
			throw new CommandException(errorMessage);
		}
		if(!readData(getContext().getData()))
			throw new CommandException(errorMessage);
		if(getContext().getUserManager().getGroupManager().getGroup(groupName)==null)
			throw new CommandException("CmdRemoveGroup - Group not removed: group name unknown.");
		else{
			if (!getContext().getUserManager().getGroupManager().removeGroup(groupName))
				throw new CommandException("CmdRemoveGroup - Group not removed: group name unknown ("+groupName+").");
		}
		try {
			getContext().getUserManager().saveGroups();
		} catch (UserManagerException e) {
			throw new CommandException("CmdRemoveGroup - Group not removed. " + e.getMessage() );
		}
	}
	
	/**
	 * Only the first value of GROUP_NAME is taken; when the key is absent the method returns false
	 * with the empty-name message.
	 */
	private boolean readData(Map<String, String[]> donnees){
		boolean res=true;
		groupName=null;
		if (donnees.get(InputDataField.GROUP_NAME)!=null)
			groupName=(donnees.get(InputDataField.GROUP_NAME)) [0];
		else if (groupName==null || groupName.isEmpty()){
			errorMessage="CmdRemoveGroup - Group not removed: name can't be empty. ";
			res=false;
		}
		return res;
	}

}
