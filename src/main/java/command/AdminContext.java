/*
 * Administrator context that keeps its user manager as a UM4Admin in its own field, so the
 * parent's manager field stays unset.
 */
package command;

import user.UM4Admin;
import user.User;
import user.UserManagerGeneral;

public class AdminContext extends ProjectManagerContext {
	
	private UM4Admin userManager;
	
	public AdminContext(User user){
		super(user);
	}
	
	@Override
	public UM4Admin getUserManager() {
		return userManager;
	}

	@Override
	public void setUserManager(UserManagerGeneral um) {
		// Throws ClassCastException unless um is a UM4Admin.
		userManager = (UM4Admin)um;
		
	}

}
