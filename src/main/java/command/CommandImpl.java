/*
 * Base for commands that hold a context, a description and an end message; subclasses supply
 * execute and can guard it with checkContext and checkString.
 */
package command;

import util.Parameter;

public abstract class CommandImpl implements Command {
protected String endMsg;
protected String descriptionCmd;
protected ContextImpl contextImpl;
	
/**
 * Both messages start as empty strings, not null, so the getters return null only after a setter
 * stores one.
 */
public CommandImpl(ContextImpl contextImpl) {		
	this.contextImpl = contextImpl;
	endMsg = "";
	descriptionCmd = "";
	}

@Override
public String getEndMsg() {
	return endMsg;
}

@Override
public void setEndMsg(String endMsg) {
	this.endMsg = endMsg;
}

@Override
public String getDescriptionCmd() {
	return descriptionCmd;
}

@Override
public void setDescriptionCmd(String descriptionCmd){
	this.descriptionCmd = descriptionCmd;
}

@Override
public ContextImpl getContext() {
	return contextImpl;
}

public abstract void execute() throws CommandException;

@Override
public void setContext(ContextImpl ci) {
	contextImpl = ci;	
}

/**
 * Returns false when the context, its user or its data map is null, letting execute test this
 * before it reads input.
 */
protected boolean checkContext(){
	boolean res = true;
	if ( 	(this.getContext() == null) 
		|| 	(this.getContext().getUser() == null) 
		||	(this.getContext().getData() == null) ){
		res = false;}
	
	return res;
}
/**
 * True only if each character of token occurs in Parameter.authChar; the loop stops at the first
 * miss, an empty token gives true and a null token throws NullPointerException.
 */
protected boolean checkString(String token){
    boolean res = true;
    for(int i=0;res && i<token.length();i++)
    {
    	if( Parameter.authChar.indexOf( token.charAt(i)) < 0)
		{ res = false; }
    }
	
    return res;
}
}
