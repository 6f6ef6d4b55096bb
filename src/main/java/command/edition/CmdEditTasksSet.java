package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import java.util.Iterator;

import project.Node;
import project.PlanningTask;
import project.Project;
import project.TasksSet;

import util.Parameter;

/**
 * Command that renames a task set or changes its description, addressed by its path.
 */
public class CmdEditTasksSet extends CommandImpl {

	private String name;
	private String description;
	private String path;
	private String errorMessage = "";
	
	
	
	public CmdEditTasksSet(ContextImpl c) {
		super(c);
		setDescriptionCmd("La commande CmdMaJLotTaches permet de modifier les caractéristiques d'un lot de taches "
				+ "dans projet existant");
		endMsg = "Lot de tâches mis à jour.";
	}
	
	
	
	/*
	 * (non-Javadoc)
	 * @see command.CommandImpl#execute()
	 */
	@Override
	public void execute() throws CommandException {
				
		if (!checkContext()) {
			errorMessage = "CmdMaJLotTaches - Lot de taches non modifié car PB d'initialisation du contexte.";
			throw new CommandException(errorMessage);
		}
		
		if (!readData()) {
			throw new CommandException(errorMessage);
		}	
		
		// The node at this path is used only when it is a TasksSet; any other node type is
		// reported as an incorrect path.
		Node noeud = (contextImpl.selectElt).selectNode(path, Parameter.separator, (getContext().getUser()));
		TasksSet lot = (noeud instanceof TasksSet) ? (TasksSet) noeud : null;
		
		if (lot == null) {
			errorMessage = "CmdMaJLotTaches - Lot de taches non mis à jour car chemin incorrect. ";
			throw new CommandException(errorMessage);
		}
			
		if (!editSet(lot)) {
			throw new CommandException(errorMessage);
		}
	}
	
	
	
	/**
	 * Récupère les données saisies pour la commande
	 */
	private boolean readData() {
		boolean res = true;
		name = null;
		description = null;
		path = null;
		
		if ((getContext().getData()).get(InputDataField.NAME) != null)
			name = ((String[]) (getContext().getData()).get(InputDataField.NAME))[0];
		
		if ((getContext().getData()).get(InputDataField.DESCRIPTION) != null)
			description = ((String[]) (getContext().getData()).get(InputDataField.DESCRIPTION))[0];
		
		if ((getContext().getData()).get(InputDataField.PATH) != null)
			path = ((String[]) (getContext().getData()).get(InputDataField.PATH))[0];
		
		if (path == null || (path.isEmpty())) {
			errorMessage = "CmdMaJLotTaches - Lot de taches non mis à jour car chemin non specifie. ";
			res = false;
		} else if ((name != null) && (!checkString(name))) {
			errorMessage = "CmdMaJLotTaches - Lot de taches non mis à jour car le nom contient des caractères interdits. ";
			res = false;
		}
		
		return res;
	}

	
	
	/*
	 * Mise à jour du lot de taches saisi
	 */
	private boolean editSet(TasksSet l) {
		boolean res = true;
				
		if (name != null && (!name.isEmpty())) {
			Node parent = ((Node) (contextImpl.selectElt).getParent(path, Parameter.separator, (getContext().getUser())));
			// A missing parent is reported as a duplicate name. A same-named sibling only counts
			// when it is not this set itself.
			if ((parent == null) || ((parent.selectTasksSet(name) != null) && (!name.equals(l.getName())))) {  // le lot existe deja à ce niveau de l'arbre
				errorMessage = "CmdMaJLotTaches - Lot de taches non mis à jour car un lot de même nom est déjà présent. ";
				res = false;
			} else if (!name.equals(l.getName())) {  // changement de nom du lot
				if (checkNameConflict(parent)) {
					Iterator<PlanningTask> it = l.planningTaskIterator();
					PlanningTask t = null;
					// The new path keeps everything up to and including the last separator, e.g.
					// "P/A/old" renamed to "new" gives "P/A/new".
					String nouvChemin = (path.substring(0, path.lastIndexOf(Parameter.separator) + 1) + name);
					while (it.hasNext()) {
						t =it.next();
						String ch = t.getPath();
						// The old path is used as a regular expression, and only its first match
						// in each planning task path is replaced.
						String nouvCh = ch.replaceFirst(path, nouvChemin);
						t.setPath(nouvCh);
					}
					l.setName(name);
				} else {
					res = false;
				}
			}
		
		}
		
		// description
		if (res && description != null && (!description.isEmpty())) {
			l.setDescription(description);
		}
		
		return res;
	}
		
	
	
	/*
	 * Vérifie qu'il n'y a pas de conflit de nom pour le lot avec les autres espaces de nomage uniques
	 * param parent : Project ou TasksSet formant le parent du lot
	 * return : si le nom est libre
	 */
	private boolean checkNameConflict(Node parent) {
		boolean res = true;
		
		Project projet = (contextImpl.selectElt).getProject(path, Parameter.separator, (getContext().getUser())); 
		
		// At project level the name must not collide with risks, results, planning tasks,
		// dependencies or critical resources. Deeper down, only planning tasks under the parent
		// are checked.
		if (parent == projet) {
			if ((projet.selectRisk(name) != null) || (projet.selectResult(name) != null) || (projet.selectPlanningTask(name) != null)
					|| (projet.selectDependency(name) != null) || (projet.selectCriticalResource(name) != null)) {
	
				res = false;
				errorMessage = "CmdMaJLotTaches - Lot de taches non mis à jour car nom déjà utilisé. ";
			}		
		} else {
			if (parent.selectPlanningTask(name) != null) {
				res = false;
				errorMessage = "CmdMaJLotTaches - Lot de taches non mis à jour car nom déjà utilisé. ";
			}						
		}
		
		return res;
	}

}
