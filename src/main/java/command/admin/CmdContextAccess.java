/*
 * Wraps an AdminContext in a command whose execute does nothing; getContext returns that context
 * cast to AdminContext.
 */
package command.admin;

import command.AdminContext;
import command.CommandException;
import command.CommandImpl;

public class CmdContextAccess extends CommandImpl{

	
	
	public CmdContextAccess(AdminContext c){
		super(c);
		setDescriptionCmd("Access to context admin");
	}
	
	public AdminContext getContext(){
		return (AdminContext)contextImpl;
	}
	
	public void execute()throws CommandException{
		
	}
}
