/*
 * Adds registered users to an existing group and saves the groups. execute checks the context, and
 * readData requires a group name and takes the optional USERS array. The group manager's lookup
 * rejects unknown names before any member is added. saveGroups runs after the loop even when no
 * user was added.
 */
package command.admin;

import command.AdminContext;
import command.CommandException;
import command.CommandImpl;
import command.InputDataField;

import java.util.Map;

import user.Group;
import user.UserManagerException;

public class CmdAddUsersInGroup extends CommandImpl {
	
	
	private String groupName;
	private String[]users;
	private String errorMessage="";
	
	public CmdAddUsersInGroup(AdminContext c){
		super(c);
		setDescriptionCmd("To add user in an existing group (allowed for admin only).");
		endMsg="Group updated.";
	}
	
	public AdminContext getContext(){
		return (AdminContext)contextImpl;
	}
	
	public void execute()throws CommandException{
		if(!checkContext()){
			errorMessage="CmdAddUsersInGroup - Group not updated: context initialization problem.";
			throw new CommandException(errorMessage);
		}
		if(!readData(getContext().getData()))
			throw new CommandException(errorMessage);
		// A null from getGroup is the only unknown-group check; addUserInGroup then receives the
		// group's own name.
		Group group=getContext().getUserManager().getGroupManager().getGroup(groupName);
		if (group==null)
			throw new CommandException("CmdAddUsersInGroup - Group not updated: group name unknown.");
		else{
			// A missing USERS field leaves users null, so nothing is added; unregistered emails in
			// the array are skipped without error.
			if (users!= null){
				for(int i=0;i<users.length;i++){
					if (getContext().getUserManager().getUsers().containsKey(users[i]))
						getContext().getUserManager().getGroupManager().addUserInGroup(group.getGroupName(), users[i]);
				}
			}
		}
		try {
			getContext().getUserManager().saveGroups();
		} catch (UserManagerException e) {
			throw new CommandException("CmdAddUsersInGroup - Group not updated. " + e.getMessage() );
		}
	}
	
	private boolean readData(Map<String, String[]> donnees){
		boolean res=true;
		groupName=null;
		users=null;
		if (donnees.get(InputDataField.GROUP_NAME)!=null)
			groupName=(donnees.get(InputDataField.GROUP_NAME)) [0];
		 users=donnees.get(InputDataField.USERS);
		if (groupName==null || groupName.isEmpty()){
			errorMessage="CmdAddUsersInGroup - Group not updated:  group name must be specified. ";
			res=false;
		}
		return res;
	}


}
