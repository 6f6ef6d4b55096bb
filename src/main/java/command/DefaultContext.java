/*
 * Context for ordinary users that stores a UMDefault manager; setUserManager throws
 * ClassCastException for any other manager type.
 */
package command;

import user.UMDefault;
import user.User;
import user.UserManagerGeneral;

public class DefaultContext extends ContextImpl {
		
	private UMDefault userManager = null;
	
	public DefaultContext(User user){
	super(user);
	}

	@Override
	public UMDefault getUserManager() {		
		return userManager;
	}

	@Override
	public void setUserManager(UserManagerGeneral um) {
		userManager = (UMDefault)um;		
	}	

}
