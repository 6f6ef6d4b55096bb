/*
 * Contract for a command: a description, an end message, a context, and execute, which can fail
 * with CommandException.
 */
package command;

public interface Command {
	
	
	//endMsg
	public String getEndMsg();
	public void setEndMsg(String endMsg);
	
	//descriptionCmd
	public String getDescriptionCmd();
	public void setDescriptionCmd(String descriptionCmd);
	
	//context
	public ContextImpl getContext();
	public void setContext(ContextImpl ci);
	
	//execute
	public void execute() throws CommandException;
	
}
