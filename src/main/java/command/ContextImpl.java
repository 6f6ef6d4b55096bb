/*
 * Base context whose user is fixed at construction through a private setter, holding an input map
 * that subclasses share while each picks its own user manager type.
 */
package command;

import java.util.Map;

import user.User;
import user.UserManagerGeneral;

import util.SelectUserElt;

public abstract class ContextImpl implements Context{
	
	protected User user;	
	/**
	 * Null until setData is called; each key maps to an array, so one field can carry several
	 * values.
	 */
	protected Map<String, String[]> data; //liste contenant les données entrées 
											// par l'utilisateur
	public static SelectUserElt selectElt = new SelectUserElt();


	public ContextImpl(User user){		
		setUser(user);
		}
	
	@Override
	public User getUser() {
		return user;
	}
	
	private void setUser(User user) {
		this.user = user;		
	}
		
	@Override
	public Map<String, String[]> getData() {
		return data;		
	}
	
	@Override
	public void setData(Map<String, String[]> data) {
		this.data = data;		
	}
	
	//User Manager
	public abstract UserManagerGeneral getUserManager();
	
	public abstract void setUserManager(UserManagerGeneral um);
	
}
