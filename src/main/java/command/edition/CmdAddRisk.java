/*
 * Reads a risk's fields from the context's data map, checks them, builds a risk and adds it to the
 * project that the path selects. execute calls checkContext, readData, initRisque and positionner
 * in that order, and stops at the first one that fails. Each helper signals failure by returning
 * false after setting the shared errorMessage field, which execute then throws as a
 * CommandException. The risk is added only when its name is unused by the project's risks, tasks
 * sets, results, planning tasks, dependencies and critical resources.
 */
package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import project.PlanningTask;
import project.Project;
import project.ProjectFactory;
import project.Risk;

import util.Parameter;

/**
 * To add a risk in a project. The project must be identified in the input data with its path. The path separator is Parameter.separator. <Br>
 * Input data (mandatory): <br> 
 *   - name <br> 
 *   - probability <br> 
 *   - path <br>
 * Input data (optional): <br>
 *   - description <br>
 *   - costs of impacts <br>
 *   - occurrencePeriod (tasks to which the risk is linked) <br>
 *   - unsuccessfulEnding : unsuccessful ending if the risk happens (noGo or failure) <br>
 */
public class CmdAddRisk extends CommandImpl{

	private String path;
	private String name;
	private String description;
	private String initialProba;
	private String fixedImpactCost;
	private String unsuccessfulEnding;
	private String[] occurrencePeriod;
	
	/**
	 * Written by whichever step fails and read by execute when it throws; an earlier run's message
	 * is overwritten, not cleared.
	 */
	private String errorMessage="";
	
	public CmdAddRisk(ContextImpl context) {
		super(context);
		setDescriptionCmd("To add a new risk in an existing project.");
		endMsg = "Risk added .";
	}

	@Override
	public void execute() throws CommandException{
		
		if(!checkContext()){
			errorMessage= "CmdAddRisk - Risk not added: context initialization problem.";
			throw new CommandException(errorMessage);
		}
		
		if(!readData()){
			throw new CommandException(errorMessage);
		}
		
		// The project is looked up here to create the risk and looked up again in positionner,
		// which is where a missing project is reported.
		Risk risque = ProjectFactory.riskInstance(getParent());
		if(!initRisque(risque)){
			throw new CommandException(errorMessage);
		}
		
		if(!positionner(risque)){
			throw new CommandException(errorMessage);
		} 
	}
  
	/**
	 * @return true if data are ok, false otherwise
	 */
	private boolean readData() {
		
		boolean res = true;

		// All fields are reset first, so a value read by an earlier run cannot fill in a field
		// missing from this run's data.
		path=null;
		name=null;
		description=null;
		initialProba=null;
		fixedImpactCost=null;
		occurrencePeriod=null;
		unsuccessfulEnding=null;
		
		// Single-valued fields keep only the first element of their String array; the occurrence
		// period below keeps the whole array, or null when absent.
		if(getContext().getData().get(InputDataField.PATH)!=null){
			path = ((String []) getContext().getData().get(InputDataField.PATH))[0];
		}
		
		if(getContext().getData().get(InputDataField.NAME)!=null){
			name = ((String []) getContext().getData().get(InputDataField.NAME))[0];
		}
		
		if(getContext().getData().get(InputDataField.INITIAL_PROBABILITY)!=null){
			initialProba = ((String []) getContext().getData().get(InputDataField.INITIAL_PROBABILITY))[0];
		}
		
		if(getContext().getData().get(InputDataField.DESCRIPTION)!=null){
			description =((String []) getContext().getData().get(InputDataField.DESCRIPTION))[0]; 
		}
		
		if(getContext().getData().get(InputDataField.FIXED_IMPACT_COST)!=null){
			fixedImpactCost = ((String []) getContext().getData().get(InputDataField.FIXED_IMPACT_COST))[0];
		}
		
		occurrencePeriod = (String []) getContext().getData().get(InputDataField.OCCURRENCE_PERIOD);
		
		if(getContext().getData().get(InputDataField.UNSUCCESSFUL_ENDING)!=null){
			unsuccessfulEnding = ((String []) getContext().getData().get(InputDataField.UNSUCCESSFUL_ENDING))[0];
		} else {
			// An empty default keeps unsuccessfulEnding non-null, so the equals calls in
			// initRisque never see null.
			unsuccessfulEnding = "";
		}
		
		if(description==null)description="";	
		// A missing or empty cost becomes "0", so the parse in initRisque gets a number and the
		// cost defaults to zero.
		if(fixedImpactCost==null || fixedImpactCost.isEmpty())fixedImpactCost="0";
		
		// Checks run in a fixed order (path, name, probability, forbidden characters), and only
		// the first failure sets errorMessage.
		if(path==null || path.isEmpty()){
			errorMessage= "CmdAddRisk - Risk not added: project not specified. "; 
			res=false;
		} else {		
			if(name==null || name.isEmpty()){
				errorMessage= "CmdAddRisk - Risk not added: risk name can't be empty. "; 
				res=false;
			} else {
				if(initialProba==null || initialProba.isEmpty()){
					errorMessage= "CmdAddRisk - Risk not added: probability can't be empty. ";
					res=false;
				} else {
				if(!checkString(name)){
					errorMessage="CmdAddRisk - Risk not added: risk name contain forbiden characters. ";
					res=false;
				}
				}
			}
		}
		
		return res;
	}

	private boolean initRisque(Risk risque) {
		
		boolean res = true;
		
		risque.setName(name);
		risque.setDescription(description);
		try{
			// A cost such as "abc" ends the method at once, before the probability or the tasks
			// are looked at.
			risque.setFixedImpactCost(Double.parseDouble(fixedImpactCost));
		} catch (NumberFormatException e){
			errorMessage="CmdAddRisk - Risk not added: the fixed impact cost has to be a number. ";
			return false;
		}
		
		double proba = -1;
		try{
			proba=Double.parseDouble(initialProba);
		} catch (Exception e){
			proba = -1;
		}
		
		if(proba>=0 && proba<=1){
			risque.setInitialProbability(proba);
		} else {
			errorMessage="CmdAddRisk - Risk not added: the probability value has to be in [0;1]";
			res=false;
		}
		
		if(res)
			if(occurrencePeriod!=null){
			
			PlanningTask tache=null;
			// The loop stops at the first task path that cannot be resolved; tasks found before it
			// stay linked to this risk, which is then not added to the project.
			for(int i=0;res && i<occurrencePeriod.length;i++){
				tache = ContextImpl.selectElt.selectPlanningTask(occurrencePeriod[i], Parameter.separator, getContext().getUser());
				if(tache!=null){
					risque.addLinkedTask(tache);
				} else {
					errorMessage="CmdAddRisk - Risk not added: task "+occurrencePeriod[i]+" not found (occurrence period). ";
					res=false;
				}
			}
			
		}
		
		
		// Matching is exact and case-sensitive; any other value, including the empty default,
		// clears both flags. This runs even when an earlier check has failed.
		if(unsuccessfulEnding.equals("noGo")){
			risque.setNoGo(true);
			risque.setFailure(false);
		} else if (unsuccessfulEnding.equals("failure")){
			risque.setFailure(true);
			risque.setNoGo(false);
		} else {
			risque.setNoGo(false);
			risque.setFailure(false);
		}
		
		return res;
	}

	private Project getParent(){
		Project projet =  ContextImpl.selectElt.getProject(path, Parameter.separator, getContext().getUser());
		return projet;
	}
	
	private boolean positionner(Risk risque) {
		
		boolean res =true;
		
		Project projet =  getParent();
		if(projet==null){ 
			res = false;
			errorMessage =  "CmdAddRisk - Risk not added: project name incorrect. ";
		} else if(projet.selectRisk(name)!=null){
			res = false;
			errorMessage =  "CmdAddRisk - Risk not added: risk name already used. ";
		}else if (verifierConflitNom(projet)){
			projet.addRisk(risque);
		} else {
			res=false;
		}
		
		return res;
	}

	/**
	 * Returns true when the name is free. Risk names must also differ from tasks sets, results,
	 * planning tasks, dependencies and critical resources in the project.
	 */
	private boolean verifierConflitNom(Project projet) {
		
		boolean res = true;
		
		if(	projet.selectTasksSet(name) != null ||
			projet.selectResult(name) != null ||
			projet.selectPlanningTask(name) != null ||
			projet.selectDependency(name) != null ||
			projet.selectCriticalResource(name) != null){
			res=false;
			errorMessage="CmdAddRisk - Risk not added: risk name already used. ";
		}
		
		return res;
	}

}
