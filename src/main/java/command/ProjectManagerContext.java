/*
 * Context for project managers that keeps a UM4ProjectManager; AdminContext extends it and
 * overrides both manager methods with its own field.
 */
package command;

import user.UM4ProjectManager;
import user.User;
import user.UserManagerGeneral;

public class ProjectManagerContext extends ContextImpl {
	//elements nécessaires au project Manager.
	private UM4ProjectManager userManager = null;
	
	public ProjectManagerContext(User user){
		super(user);
	}


	@Override
	public UM4ProjectManager getUserManager() {
		return userManager;
	}


	@Override
	public void setUserManager(UserManagerGeneral um) {
		// Throws ClassCastException unless um is a UM4ProjectManager.
		userManager = (UM4ProjectManager)um;
		
	}

}
