/*
 * Reads a tasks set's name, description and paths from the context's data map, builds the set and
 * adds it under the node that the path selects. execute calls checkContext and lireDonnees,
 * replaces path with newPath when one is given, then names the set and places it, throwing a
 * CommandException with the shared errorMessage on the first failure. The name must be unused
 * among the parent's tasks sets. At project level it must also differ from the project's risks,
 * results, planning tasks, dependencies and critical resources. Below project level it must differ
 * from the parent's planning tasks.
 */
package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import project.Node;
import project.Project;
import project.ProjectFactory;
import project.TasksSet;

import util.Parameter;

public class CmdAddTasksSet extends CommandImpl{

	private String name;
	private String description;
	private String path;
	private String newPath;
	
	private String errorMessage="";
	
	public CmdAddTasksSet(ContextImpl contexte) {
		super(contexte);
		setDescriptionCmd("To add a new tasks set in an existing project. ");
		endMsg = "Tasks set added.";
	}

	@Override
	public void execute() throws CommandException{
		
		if(!checkContext()){
			errorMessage= "CmdAddTasksSet - Tasks set not added: context initialization problem.";
			throw new CommandException(errorMessage);
		}
		
		if(!lireDonnees()){
			throw new CommandException(errorMessage);
		}
		
		// A non-empty NEW_PATH that differs from PATH chooses the parent: with path "p1" and
		// newPath "p2", the set is added under "p2", and the project check in verifierConflitNom
		// uses "p2" as well.
		if(newPath!=null && !newPath.isEmpty() && !newPath.equals(path)){
			path=newPath;
		}
		
		TasksSet lot = ProjectFactory.tasksSetInstance(getParent());
		initLotTaches(lot);
		if(!positionnerLotTache(lot)){
			throw new CommandException(errorMessage);
		}
	}

	
	/**
	 * @return true if data are ok, false otherwise
	 */
	private boolean lireDonnees() {
		
		boolean res = true;
		
		// Fields are reset so that values from an earlier run cannot carry over into this one.
		name=null;
		description=null;
		path=null;
		newPath=null;

		if(getContext().getData().get(InputDataField.NAME)!=null){
			name=((String []) getContext().getData().get(InputDataField.NAME))[0];
		}
		
		if(getContext().getData().get(InputDataField.DESCRIPTION)!=null){
			description=((String []) getContext().getData().get(InputDataField.DESCRIPTION))[0];
		}
		
		if(getContext().getData().get(InputDataField.PATH)!=null){
			path=((String []) getContext().getData().get(InputDataField.PATH))[0];
		}
		
		if(getContext().getData().get(InputDataField.NEW_PATH)!=null){
			newPath=((String []) getContext().getData().get(InputDataField.NEW_PATH))[0];
		}

		if(description==null)description="";
		
		// The name is checked before the path; only the first failing check sets errorMessage.
		if(name == null || name.isEmpty()){
			errorMessage="CmdAddTasksSet - Tasks set not added: name can't be empty. ";
			res=false;
		} else {
			if(!checkString(name)){
				errorMessage="CmdAddTasksSet - Tasks set not added: name contains forbiden characters. ";
				res=false;
			} else if (path==null || path.isEmpty()){
				errorMessage="CmdAddTasksSet - Tasks set not added: path can't be empty. ";
				res=false;
			}
		}
				
		return res;
	}

	private void initLotTaches(TasksSet lot) {
		boolean res=true;
		lot.setName(name);
		lot.setDescription(description);
	}

	private Node getParent(){
		// The path may select the project itself or a node below it, and the parent's type decides
		// which name checks apply.
		Node parent = ContextImpl.selectElt.selectNode(path, Parameter.separator, getContext().getUser());
		return parent;
	}
	
	private boolean positionnerLotTache(TasksSet lot) {
		
		boolean res =true;
		
		Node parent = getParent();
		if(parent==null){ 
			res = false;
			errorMessage = "CmdAddTasksSet - Tasks set not added: incorrect path. ";
		} else if(parent.selectTasksSet(name)!=null){
			res = false;
			errorMessage = "CmdAddTasksSet - Tasks set not added: name already used. ";
		}else if(verifierConflitNom(parent)){
			parent.addTasksSet(lot);
		} else {
			res=false;
		}
		return res;
	}

	private boolean verifierConflitNom(Node parent) {
		
		boolean res = true;
		Project projet = ContextImpl.selectElt.getProject(path, Parameter.separator, getContext().getUser());
		
		// The comparison is by reference and is true only when the path selects the project node
		// itself.
		if(parent == projet){
			if(	projet.selectRisk(name)!=null ||
				projet.selectResult(name)!=null ||
				projet.selectPlanningTask(name)!=null ||
				projet.selectDependency(name)!=null ||
				projet.selectCriticalResource(name)!=null){
				res=false;
				errorMessage="CmdAddTasksSet - Tasks set not added: name already used. ";
			}
		} else {
			// Below project level, only planning tasks in the parent are checked for a name clash.
			if(parent.selectPlanningTask(name)!=null){
				res=false;
				errorMessage="CmdAddTasksSet - Tasks set not added: name already used. ";
			} 
		}
		
		return res;
	}

}
