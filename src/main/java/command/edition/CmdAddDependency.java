/*
 * Creates a dependency between existing risks of a project. readData collects path, name,
 * description, type, one or more source risk paths, a target risk and a probability.
 * initDependency resolves every risk through the user, rejects a target that also appears among
 * the sources, and sets the target probability. That probability is 0.0 for EXCLUSION, 1.0 for
 * IMPLICATION, and otherwise the parsed input, which must lie in [0;1]. insert adds the dependency
 * after checking the project exists and the name is unused; any failure sets errorMessage and
 * execute throws it.
 */
package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import project.Dependency;
import project.Project;
import project.ProjectFactory;
import project.Risk;

import util.Parameter;

public class CmdAddDependency extends CommandImpl{

	public CmdAddDependency(ContextImpl c) {
		super(c);
		setDescriptionCmd("To add a dependency between existing risks.");
		endMsg = "Dependency added.";
	}
	
	private String path;
	private String name;
	private String description;
	private String dependencyType;
	private String targetRisk;
	private String targetProbability;
	private String[] sourceRisks;
	private String errorMessage = "";
	
	@Override
	public void execute() throws CommandException {
		if(!checkContext()) {
			errorMessage = "CmdAddDependency - Dependency not added: context initialization context.";
			throw new CommandException(errorMessage);
		}
		if(!readData())
			throw new CommandException(errorMessage);

		// The factory receives the parent project before any validation of risks; a missing
		// project is only reported by insert.
		Dependency dependance = ProjectFactory.dependencyInstance(getParent());
		if(!initDependency(dependance))
			throw new CommandException(errorMessage);
		
		if(!insert(dependance))
			throw new CommandException(errorMessage);

	}
	
	/**
	 * Fields are reset on every run. Only the first value of each input is kept, except the source
	 * risks, which are read as the whole array.
	 */
	private boolean readData() {
		boolean res = true;
		path =null;
		name = null;
		description = null;
		dependencyType = null;
		sourceRisks = null;
		targetRisk = null;
		targetProbability = null;

		if(getContext().getData().get(InputDataField.PATH) != null )
			path = ((String[])getContext().getData().get(InputDataField.PATH))[0];
		if(getContext().getData().get(InputDataField.NAME) != null )
			name = ((String[])getContext().getData().get(InputDataField.NAME))[0];
		if(getContext().getData().get(InputDataField.DESCRIPTION) != null )
			description = ((String[])getContext().getData().get(InputDataField.DESCRIPTION))[0];
		if(getContext().getData().get(InputDataField.DEPENDENCY_TYPE) != null )
			dependencyType = ((String[])getContext().getData().get(InputDataField.DEPENDENCY_TYPE))[0];
		// May be null when no source was submitted; the checks below report that case.
		sourceRisks = ((String[])getContext().getData().get(InputDataField.SOURCE_RISKS));
		if(getContext().getData().get(InputDataField.TARGET_RISK) != null)
			targetRisk = ((String[])getContext().getData().get(InputDataField.TARGET_RISK))[0];
		if(getContext().getData().get(InputDataField.TARGET_PROBABILITY) != null)
			targetProbability =  ((String[])getContext().getData().get(InputDataField.TARGET_PROBABILITY))[0];
		if(description == null)
			description="";

		// Checks stop at the first failure, in the order path, name, type, sources, target, name
		// characters.
		if(path ==null || path.isEmpty()) {
			errorMessage = "CmdAddDependency - Dependency not added: project has to be specified. ";
			res = false;
		}
		else if(name == null || name.isEmpty()){
			errorMessage = "CmdAddDependency - Dependency not added: name can't be empty. ";
			res = false;
		}
		else if(dependencyType == null || dependencyType.isEmpty()) {
			errorMessage = "CmdAddDependency - Dependency not added: dependency type has to be specified. ";
			res = false;
		}
		else if(sourceRisks == null || sourceRisks.length == 0) {
			errorMessage = "CmdAddDependency - Dependency not added: a source risk has to be selected. ";
			res = false;
		}
		else if(targetRisk == null || targetRisk.isEmpty()) {
			errorMessage = "CmdAddDependency - Dependency not added: the target risks list can't be empty. ";
			res = false;
		}
		else if(!checkString(name)){
			errorMessage = "CmdAddDependency - Dependency not added: risk name contain forbiden characters. ";
			res = false;
		}
			
		return res;
	}
	
	private boolean initDependency(Dependency dependance){
		boolean res = true;
		dependance.setName(name);
		dependance.setDescription(description);
		dependance.setDependencyType(Dependency.DependencyType.fromString(dependencyType));
		// Every source is tried even after one fails, so errorMessage names the last source that
		// could not be found.
		for(String s : sourceRisks) {
			Risk r = ContextImpl.selectElt.selectRisk(s, Parameter.separator, getContext().getUser());
			if(r != null)
				dependance.addSourceRisk(r);
			else {
				errorMessage = "CmdAddDependency - Dependency not added: source risk "+s+" not found. ";
				res = false;
			}
		}
		if(res) {
			// Compares the raw input strings: target "R1" with sources {"R1", "R2"} is rejected.
			for(String r : sourceRisks) {
				if(targetRisk.equals(r)) {
					errorMessage = "CmdAddDependency - Dependency not added: target risk "+targetRisk+" can't be included in the source risks list. ";
					res = false;
				}
			}
		}
		if(res) {
			// The target is resolved only once all sources have been found and the target differs
			// from each of them.
			Risk r = ContextImpl.selectElt.selectRisk(targetRisk, Parameter.separator, getContext().getUser());
			if(r != null)
				dependance.setTargetRisk(r);
			else {
				errorMessage = "CmdAddDependency - Dependency not added: target risk "+targetRisk+" not found. ";
				res = false;
			}
		}
		if(res) {
			switch(dependance.getDependencyType()) {
			// For these two types the submitted probability is ignored.
			case EXCLUSION:
				dependance.setTargetProbability(0.0);
				break;
			case IMPLICATION:
				dependance.setTargetProbability(1.0);
				break;
			default:
				// -1 acts as an out-of-range marker; any parse failure, including a missing value,
				// falls to it and is rejected. "0.3" is accepted and "1.5" is rejected.
				double proba = -1;
				try {
					proba = Double.parseDouble(targetProbability);
				}
				catch(Exception e) {
					proba = -1;
				}
				if(proba >= 0 && proba <= 1) 
					dependance.setTargetProbability(proba);
				else {
					errorMessage = "CmdAddDependency - Dependency not added: target probability has to be in [0;1]";
					res = false;
				}
			}
		}
		return res;
	}
	
	//get project which contains the new dependance
	private Project getParent(){
		Project project = ContextImpl.selectElt.getProject(path, Parameter.separator, getContext().getUser());
		return project;
	}
	
	private boolean insert(Dependency dependance) {

		boolean res = true;
		// Resolves the project again, separately from the lookup used for the factory call.
		Project projet = getParent();
		// get the project which contains the newly created dependency
		if(projet == null){
			res = false;
			errorMessage = "CmdAddDependency - Dependency not added: project not found. ";
		}
		// projet selected exist, check name is not already used in the project by any other dependance
		else if(projet.selectDependency(name) != null){
			res = false;
			errorMessage = "CmdAddDependency - Dependency not added: name already used. ";
		}
		else if(checkNameConflict(projet))//check name isn't already used
			//add dependance
			projet.addDependency(dependance);
		else
			res = false;
		return res;
	}

	
	/**
	 * Returns true when no tasks set, result, planning task or risk in the project already uses
	 * the name.
	 */
	private boolean checkNameConflict(Project projet) {
		boolean res = true;
		if(projet.selectTasksSet(name) != null || projet.selectResult(name) != null 
				|| projet.selectPlanningTask(name) != null || projet.selectRisk(name) != null){
			res = false;
			errorMessage = "CmdAddDependency - Dependency not added: name already used. ";
		}
		return res;
	}
}
