package command.user;

import command.CommandException;
import command.CommandImpl;
import command.InputDataField;
import command.ProjectManagerContext;

import java.util.Map;

/**
This class is inherited from the abstract command class.<br>
This class allows a user to change his role. (admin <--> project manager)
@see command.CommandImpl
*/
public class CmdChangeRole extends CommandImpl {
	
	protected String email = "";
	protected String role = "";
	
	private String errorMessage = "";	
	
/**
 *  This method constructs and initializes all fields of the CmdChangeRole object.
 * @param c ProjectManagerContext object to set
 */
	public CmdChangeRole(ProjectManagerContext c) {
		super(c);
		setDescriptionCmd("To change role (admin <--> project manager)");
		setEndMsg("Role updated");
	}
	
	
	@Override
	public void execute() throws CommandException {
		
		if (!checkContext()){
			errorMessage = "CmdChangeRole - Role unchanged: context initialization problem.";
			throw new CommandException(errorMessage);
		}
		
		if (!readData()) throw new CommandException(errorMessage);
		
		// An unknown role, or the role already active, is ignored silently; the command still
		// completes.
		if (getContext().getUser().getRoles().containsKey(role) && !getContext().getUser().getRoleName().equals(role))
			getContext().getUser().setActiveRole(role);
		
	}

	private boolean readData() {
		Map<String, String[]> donnees = getContext().getData();
		boolean res = true;
		email = "";
		role = "";
		if (donnees.get(InputDataField.EMAIL) != null) email =donnees.get(InputDataField.EMAIL)[0];
		if (donnees.get(InputDataField.ROLE) != null) role =donnees.get(InputDataField.ROLE)[0];
		
		// An empty role sets a message but does not fail; execute then ignores it because no role
		// has the empty key.
		if (role==null || role.isEmpty()){
			errorMessage = "CmdChangeRole - Role unchanged: a role has to be specified";
		}
		
		return res;
	}

}
