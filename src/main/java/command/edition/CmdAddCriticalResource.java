/*
 * Adds a critical resource to a project from the submitted input fields. execute checks the
 * context, and readData pulls path, name, description, availability, unavailability and rate. The
 * factory then creates the resource against the parent project found from the path.
 * initCriticalResource fills the name and description, parses availability and rate into the
 * resource, and insert adds it after checking that the project exists and the name is free. Each
 * helper sets errorMessage and returns false on failure, and execute turns that into a
 * CommandException.
 */
package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import java.text.ParseException;
import java.util.ArrayList;

import project.CriticalResource;
import project.Project;
import project.ProjectFactory;

import util.CalendarDate;
import util.Pair;
import util.Parameter;

public class CmdAddCriticalResource extends CommandImpl {

	public CmdAddCriticalResource(ContextImpl c) {
		super(c);
		setDescriptionCmd("To add a CriticalResource in a project.");
		endMsg = "CriticalResource added.";
	}
	
	private String path;
	private String name;
	private String description;
	private String organisationAvailability;
	private String projectUnavailability;
	private String organisationRate;
		
	private String errorMessage = "";
	
	@Override
	public void execute() throws CommandException {
		
		if(!checkContext()) {
			errorMessage = "CmdAddCriticalResource - CriticalResource not added: context initialization context.";
			throw new CommandException(errorMessage);
		}
		if(!readData())
			throw new CommandException(errorMessage);

		// getParent may return null here; that case is only reported later, by insert, which
		// resolves the project again.
		CriticalResource cr = ProjectFactory.criticalResourceInstance(getParent());

		if(!initCriticalResource(cr))
			throw new CommandException(errorMessage);

		// By this point initCriticalResource has already parsed the same string without error, so
		// this parse cannot throw.
		Integer r = Integer.parseInt(organisationRate);

		if(!insert(cr, r))
			throw new CommandException(errorMessage);
	}
	
	/**
	 * All fields are reset first, and only the first value of each submitted array is kept. Checks
	 * run in the order path, name, availability, name characters, rate, and only the first
	 * failure's message is reported.
	 */
	private boolean readData() {
		boolean res = true;
		path =null;
		name = null;
		description = null;
		organisationAvailability = null;
		projectUnavailability = null;
		organisationRate = null;

		if(getContext().getData().get(InputDataField.PATH) != null )
			path = ((String[])getContext().getData().get(InputDataField.PATH))[0];
		if(getContext().getData().get(InputDataField.NAME) != null )
			name = ((String[])getContext().getData().get(InputDataField.NAME))[0];
		if(getContext().getData().get(InputDataField.DESCRIPTION) != null )
			description = ((String[])getContext().getData().get(InputDataField.DESCRIPTION))[0];
		if(getContext().getData().get(InputDataField.ORGANISATIONAVAILABILITY) != null )
			organisationAvailability = ((String[])getContext().getData().get(InputDataField.ORGANISATIONAVAILABILITY))[0];
		if(getContext().getData().get(InputDataField.PROJECTUNAVAILABILITY) != null )
			projectUnavailability = ((String[])getContext().getData().get(InputDataField.PROJECTUNAVAILABILITY))[0];
		if(getContext().getData().get(InputDataField.ORGANISATION_RATE) != null )
			organisationRate = ((String[])getContext().getData().get(InputDataField.ORGANISATION_RATE))[0];
		if(description == null)
			description="";
		if(path ==null || path.isEmpty()) {
			errorMessage = "CmdAddCriticalResource - CriticalResource not added: project has to be specified. ";
			res = false;
		}
		else if(name == null || name.isEmpty()){
			errorMessage = "CmdAddCriticalResource - CriticalResource not added: name can't be empty. ";
			res = false;
		}
		else if(organisationAvailability == null || organisationAvailability.isEmpty()){
			errorMessage = "CmdAddCriticalResource - CriticalResource not added: the organisationAvailability  can't be empty. ";
			res = false;
		}
		else if(!checkString(name)){
			errorMessage = "CmdAddCriticalResource - CriticalResource not added: CriticalResource name contain forbiden characters. ";
			res = false;
		}
		else if(organisationRate == null || organisationRate.isEmpty()) {
			errorMessage = "CmdAddCriticalResource - CriticalResource not added: the organisationRate  can't be empty. ";
			res = false;
		}

		return res;
	}
	
	private boolean initCriticalResource(CriticalResource cr){
		boolean res = true;
		//CriticalResource name
		cr.setName(name);
		cr.setDescription(description);
		try {
			// If the availability text fails to parse, the ParseException skips the rate parsing
			// entirely, but the name and description are already set on cr.
			ArrayList<Pair<CalendarDate,CalendarDate>> cal2 = CalendarDate.getAvailabilityFromString(organisationAvailability);		
			cr.setOrganisationAvailability(cal2);
			// The raw text is stored alongside the parsed date pairs.
			cr.setOrganisationAvailabilityString(organisationAvailability);
			
			int or = Integer.parseInt(organisationRate);
			// Zero is accepted; only negative rates are rejected.
			if(or >= 0)
				cr.setOrgaRate(or);
			else {
				res = false;
				errorMessage = "CmdAddCriticalResource - CriticalResource not added: organisation rate can not be negative. ";
			}
			
		} catch (ParseException e) {
			res = false;
			errorMessage = "CmdAddCriticalResource - CriticalResource not added: incorrect syntaxe for organisationAvailability. ";
		} catch (NumberFormatException e) {
			res = false;
			errorMessage = "CmdAddCriticalResource - CriticalResource not added: organisation rate has to be an integer. ";
		}
		return res;
	}
	

	//get project which contains the new CriticalResource
	private  Project getParent(){
		// The path is resolved against the current user's projects, split using
		// Parameter.separator.
		Project project = ContextImpl.selectElt.getProject(path,Parameter.separator, getContext().getUser());
		return project;
	}

	private boolean insert(CriticalResource cr,Integer r) {

		boolean res = true;
		// Resolves the project a second time rather than reusing the one passed to the factory.
		Project projet = getParent();
		// get the project which contains the newly created critical resource
		if(projet == null){
			res = false;
			errorMessage = "CmdAddCriticalResource - CriticalResource not added: project not found. ";
		}
		// projet selected exist, check name is not already used in the project by any other critical resource
		else if(projet.selectCriticalResource(name) != null){
			res = false;
			errorMessage = "CmdAddCriticalResource - CriticalResource not added: name already used. ";
		}
		else if(checkNameConflict(projet))//check name isn't already used
			//add critical resource
			projet.addCriticalResource(cr);
		else
			res = false;
		return res;
	}
	
	/**
	 * Returns true when the name is free, meaning no tasks set, result, planning task or risk in
	 * the project uses it.
	 */
	private boolean checkNameConflict(Project projet) {
		boolean res = true;
		if(projet.selectTasksSet(name) != null || projet.selectResult(name) != null 
				|| projet.selectPlanningTask(name) != null || projet.selectRisk(name) != null){
			res = false;
			errorMessage = "CmdAddCriticalResource - CriticalResource not added: name already used. ";
		}
		return res;
	}

}
