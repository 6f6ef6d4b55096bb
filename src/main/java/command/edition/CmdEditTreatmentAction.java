package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;
import command.ProjectManagerContext;

import java.util.HashMap;
import java.util.Map;

import project.Node;
import project.PlanningTask;
import project.Project;
import project.ProjectFactory;
import project.Task;
import project.TreatmentAction;
import project.TreatmentStrategy;

import util.Convert;
import util.Duration;
import util.Parameter;

public class CmdEditTreatmentAction extends CommandImpl {
	
	/** Chemin de l'action de traitement a modifier */
	private String path;

	/** Nouveau nom de l'action de traitement de l'impact */
	private String name;

	/** Nouveau type de l'action de traitement de l'impact */
	private String actionTreatmentType;

	/** Nouvelle description de l'action de traitement de l'impact */
	private String description;

	/** Nouveau cout de l'action de traitement de l'impact */
	private String fixedImpactCost;
	
	private String impactedTask;

	private String newPath;

	private String tName;

	private String tDescription;

	private String tType;

	private String duration;

	private String cost;

	private String[] previousTasks;

	private String[] succTasks;

	/** Message d'erreur associe a l'exception */
	private String errorMessage = "";

	/**
	 * Constructeur standard.
	 * 
	 *  @param c
	 */
	public CmdEditTreatmentAction(ContextImpl c) {
		super(c);
		setDescriptionCmd("La commande CmdMaJActionTraitement permet de modifier une action de traitement dans un projet existant.");
		this.endMsg = "Action de traitement mise à jour.";
	}

	/**
	 * Execution de la commande.
	 * 
	 * @see command.Command#execute()
	 * 
	 * @throws CommandException
	 */
	@Override
	public void execute() throws CommandException {
		if (!checkContext()) {
			errorMessage = "CmdMaJActionTraitement - Action de traitement non mise à jour car PB d'initialisation du contexte.";
			throw new CommandException(errorMessage);
		}
		if (!readData())
			throw new CommandException(errorMessage);

		// The action is resolved for the current user. An unknown or inaccessible path stops the
		// command before any change is made.
		TreatmentAction actionTraitement = contextImpl.selectElt.selectAction(this.path, Parameter.separator, this.getContext().getUser());
		if (actionTraitement == null) {
			errorMessage = "CmdMaJActionTraitement - Action de traitement non mise à jour car chemin incorrect.";
			throw new CommandException(errorMessage);
		}
		if (!editTreatmentAction(actionTraitement))
			throw new CommandException(errorMessage);
	}

	/**
	 * Acquisition des parametres pour la commande.
	 * 
	 * @return faux si un parametre obligatoire manque ou est invalide
	 */
	private boolean readData() {
		boolean res = true;

		// Initialisations
		this.path = null;
		this.name = null;
		this.description = null;
		this.actionTreatmentType = null;
		this.fixedImpactCost = null;
		this.impactedTask = null;
		this.newPath = null;
		this.tName = null;
		this.tDescription = null;
		this.tType = null;
		this.duration = null;
		this.cost = null;
		this.previousTasks = null;
		this.succTasks = null;

		// Acquisition des parametres
		if (this.getContext().getData().get(InputDataField.PATH) != null)
			this.path = ((String[]) this.getContext().getData().get(InputDataField.PATH))[0];
		if (this.getContext().getData().get(InputDataField.NAME) != null)
			this.name = ((String[]) this.getContext().getData().get(InputDataField.NAME))[0];
		if (this.getContext().getData().get(InputDataField.TREATMENT_ACTION_TYPE) != null)
			this.actionTreatmentType = ((String[]) this.getContext().getData().get(InputDataField.TREATMENT_ACTION_TYPE))[0];
		if (this.getContext().getData().get(InputDataField.FIXED_ACTION_COST) != null)
			this.fixedImpactCost = ((String[]) this.getContext().getData().get(InputDataField.FIXED_ACTION_COST))[0];
		if (this.getContext().getData().get(InputDataField.DESCRIPTION) != null)
			this.description = ((String[]) this.getContext().getData().get(InputDataField.DESCRIPTION))[0];
		if (this.getContext().getData().get(InputDataField.IMPACTED_TASK) != null)
			this.impactedTask = ((String[]) this.getContext().getData().get(InputDataField.IMPACTED_TASK))[0];
		if (this.getContext().getData().get(InputDataField.NEW_PATH) != null)
			this.newPath = ((String[]) this.getContext().getData().get(InputDataField.NEW_PATH))[0];
		if (this.getContext().getData().get(InputDataField.TASK_NAME) != null)
			this.tName = ((String[]) this.getContext().getData().get(InputDataField.TASK_NAME))[0];
		if (this.getContext().getData().get(InputDataField.TASK_DESCRIPTION) != null)
			this.tDescription= ((String[]) this.getContext().getData().get(InputDataField.TASK_DESCRIPTION))[0];
		if (this.getContext().getData().get(InputDataField.TASK_TYPE) != null)
			this.tType = ((String[]) this.getContext().getData().get(InputDataField.TASK_TYPE))[0];
		if (this.getContext().getData().get(InputDataField.DURATION) != null)
			this.duration = ((String[]) this.getContext().getData().get(InputDataField.DURATION))[0];
		if (this.getContext().getData().get(InputDataField.COST) != null)
			this.cost = ((String[]) this.getContext().getData().get(InputDataField.COST))[0];
		// Predecessor and successor lists are taken whole, unlike the other fields, which keep
		// only the first value. Null means no links.
		this.previousTasks = (String[]) this.getContext().getData().get(InputDataField.PREVIOUS_TASKS);
		this.succTasks = (String[]) this.getContext().getData().get(InputDataField.SUCC_TASKS);

		// Transformations des parametres
		if (this.description == null)
			this.description = "";
		if (this.impactedTask == null)
			this.impactedTask = "";
		if (this.newPath == null)
			this.newPath = "";
		if (this.tName == null)
			this.tName = "";
		if (this.tDescription == null)
			this.tDescription = "";
		if (this.tType == null)
			this.tType = "";
		if (this.duration == null)
			this.duration = "";
		// An empty cost is also mapped to "0" so that Double.parseDouble in creerTache does not
		// fail on it.
		if (this.cost == null || this.cost.isEmpty())
			this.cost = "0";
		if (this.fixedImpactCost == null)
			this.fixedImpactCost = "";

		// Controles de validite des parametres
		if ((this.path == null) || (this.path.isEmpty())) {
			errorMessage = "CmdMaJActionTraitement - Action de traitement non mise à jour car chemin non specifie. ";
			res = false;
		} 
		else if (this.name==null)
			this.name = "";
		else if (!checkString(this.name))  {
			errorMessage = "CmdMaJActionTraitement - Action de traitement non mise à jour car le nom contient des caractères interdits. ";
			res = false;
		}
		else if ((this.actionTreatmentType == null) || (this.actionTreatmentType.isEmpty())) {
			errorMessage = "CmdMaJActionTraitement - Action de traitement non mise à jour car type non specifié (suppression, remplacement ou création d'une tâche planning). ";
			res = false;
		}
		else if (!checkString(this.tName))  {
			errorMessage = "CmdMaJActionTraitement - Action de traitement non mise à jour car le nom de la tâche contient des caractères interdits. ";
			res = false;
		}
		return res;
	}

	/**
	 * Modification de l'action de traitement.
	 * 
	 * @param actionTraitement
	 *            L'action à modifier
	 * @return vrai si l'action a été modifiée
	 */
	private boolean editTreatmentAction(TreatmentAction actionTraitement) {
		boolean res = true;
		TreatmentStrategy parent = (TreatmentStrategy) this.contextImpl.selectElt.getParent(path, Parameter.separator, this.getContext().getUser());
		if (parent != null) {
			// The name is kept when unchanged; a new name is accepted only if no action of the
			// strategy already has it, it is not empty, and no reduced impact of the same strategy
			// uses it. An empty name therefore always fails here. When checkNameConflict fails, its
			// own message is replaced by the generic one below.
			if (!(name.equals(actionTraitement.getName()) || (parent.selectTreatmentAction(name) == null && !name.isEmpty() && checkNameConflict(parent)))) {
				errorMessage = "CmdMaJActionTraitement - Action de traitement non mise a\ufffd jour car nouveau nomdeja\ufffd utilise. ";
				res = false;
			}
			// modification du type de l'action selon son type actuel
			TreatmentAction.TreatmentActionType nouveauTypeAT=TreatmentAction.TreatmentActionType.fromString(actionTreatmentType);
			// The branch is chosen from the action's current type, which is still the old one. The
			// new type is stored only at the end, so each edit method can compare the old and new
			// type before anything changes. Nothing more is done once the name is refused.
			if (res)
			switch (actionTraitement.getTreatmentActionType()) {
			case REMOVE:
				res = editSuppression(actionTraitement, nouveauTypeAT);
				break;
			case ADD:
				res = editAjout(actionTraitement, nouveauTypeAT);
				break;
			case REPLACE:
				res = editRemplacement(actionTraitement, nouveauTypeAT);
				break;
			default:
				break;
			}
			//le cout a chaque fois et a la fin.
			double d = 0;
			if (!fixedImpactCost.isEmpty()) {
				try {
					d = Double.parseDouble(fixedImpactCost);
				} catch (NumberFormatException e) {
					d = actionTraitement.getFixedActionCost();
				}
			}
			// The name, description, type and cost are committed only when every earlier step
			// succeeded. Tasks that were already created, removed or reassigned by the edit methods
			// are not rolled back.
			if (res) {
				actionTraitement.setName(name);
				// modification description de l'action.
				actionTraitement.setDescription(description);
				actionTraitement.setTreatmentActionType(nouveauTypeAT);
				actionTraitement.setFixedActionCost(d);
			}
		}
		return res;
	}

	/**
	 * Modification de l'action de traitement de type Remplacement. Modifie si
	 * besoin, l'action selon le nouveau type demande.
	 * 
	 * @see command.edition.CmdEditTreatmentAction#editTreatmentAction(
	 *      TreatmentAction)
	 * 
	 * @param actionTraitement
	 *            Action a modifier
	 * @param nouveauTypeAT
	 * @return vrai si la modification a pu se faire (correctement)
	 */
	private boolean editRemplacement(TreatmentAction actionTraitement, TreatmentAction.TreatmentActionType nouveauTypeAT) {
		boolean res = true;
		// Going from REPLACE to ADD keeps the added task and only drops the removed one.
		if (nouveauTypeAT.equals(TreatmentAction.TreatmentActionType.ADD)) {
			// pas de tache a supprimer. L'action possede une tache ADD.

			actionTraitement.setRemovedTask(null);
		} else if (nouveauTypeAT.equals(TreatmentAction.TreatmentActionType.REMOVE)) {

			// With an empty impactedTask nothing changes and res stays true, so the type still
			// becomes REMOVE while the added task is kept.
			if (!impactedTask.isEmpty()) {
				// modifier la tache existe.
				PlanningTask tacheAsuppr = null;
				tacheAsuppr = selectTache(actionTraitement, impactedTask);
				if (tacheAsuppr != null) {
					actionTraitement.setRemovedTask(tacheAsuppr);
					// supprimer la tache d'ajout. meme contexte avec la
					// gestion d'erreur. Echec si message d'erreur.
					ContextImpl contSupprTache = new ProjectManagerContext(
							this.getContext().getUser());
					CmdRemovePlanningTask cmd = new CmdRemovePlanningTask(
							contSupprTache);
					Map<String, String[]> donneesSupprTache = new HashMap<String, String[]>();
					// This assumes the action has an added task, which holds for REPLACE and ADD
					// actions that were created with one.
					donneesSupprTache.put(InputDataField.PATH, new String[] { actionTraitement.getAddedTask().getPath() });

					contSupprTache.setData(donneesSupprTache);
					// The action lets go of its added task before the deletion, which refuses a
					// task that an action still names, and takes it back if the deletion fails.
					PlanningTask tacheAjoutee = actionTraitement.getAddedTask();
					actionTraitement.setAddedTask(null);
					try {
						cmd.execute();
					} catch (Exception e) {
						actionTraitement.setAddedTask(tacheAjoutee);
						res = false;
						errorMessage = e.toString();
					}
				}
				else{
					res=false;
				}

			}
		} else if (nouveauTypeAT.equals(TreatmentAction.TreatmentActionType.REPLACE)) {

			if (!impactedTask.isEmpty()) {
				// modifier la tache existe.
				PlanningTask tacheAsuppr = null;
				tacheAsuppr = selectTache(actionTraitement, impactedTask);
				if (tacheAsuppr != null) {
					actionTraitement.setRemovedTask(tacheAsuppr);
				}
				else{
					res=false;
				}
			} else {
				res = false;
				// tache non fournie en parametre.
			}
			if (!res) {
				errorMessage = "CmdMaJActionTraitement - Action de traitment non mise a\ufffd jour car PB lors de la creation de la tache de traitement ou de la selection de la tache a supprimer. ";

			}

		}
		return res;

	}

	/**
	 * Modification de l'action de traitement de type Ajout. Modifie si besoin,
	 * l'action.
	 * 
	 * @see command.edition.CmdEditTreatmentAction#editTreatmentAction(
	 *      TreatmentAction)
	 * 
	 * @param actionTraitement
	 *            Action a modifier
	 * @param nouveauTypeAT
	 * @return vrai si la modification a pu se faire (correctement)
	 */
	private boolean editAjout(TreatmentAction actionTraitement, TreatmentAction.TreatmentActionType nouveauTypeAT) {
		boolean res = true;
		// ADD to ADD needs no task change. Only the name, description and cost are updated.
		if (nouveauTypeAT.equals(TreatmentAction.TreatmentActionType.ADD)) {
			// pas de tache a supprimer. L'action possede une tache ADD.

		} else if (nouveauTypeAT.equals(TreatmentAction.TreatmentActionType.REMOVE)) {

			if (!impactedTask.isEmpty()) {
				// modifier la tache existe.
				PlanningTask tacheAsuppr = null;
				tacheAsuppr = selectTache(actionTraitement, impactedTask);
				if (tacheAsuppr != null) {
					actionTraitement.setRemovedTask(tacheAsuppr);
					// supprimer la tache d'ajout.

					// contexte avec la gestion d'erreur. Echec si message d'erreur.
					ContextImpl contSupprTache = new ProjectManagerContext(
							this.getContext().getUser());
					CmdRemovePlanningTask cmd = new CmdRemovePlanningTask(
							contSupprTache);
					Map<String, String[]> donneesSupprTache = new HashMap<String, String[]>();
					donneesSupprTache.put(InputDataField.PATH, new String[] { actionTraitement.getAddedTask().getPath() });

					contSupprTache.setData(donneesSupprTache);
					PlanningTask tacheAjoutee = actionTraitement.getAddedTask();
					actionTraitement.setAddedTask(null);
					try {
						cmd.execute();
					} catch (Exception e) {
						actionTraitement.setAddedTask(tacheAjoutee);
						errorMessage = "CmdMaJActionTraitement - Action de traitement non mise a jour car PB lors de la suppression de la tache planning "
								+ donneesSupprTache.get(InputDataField.PATH)[0] + ". ";
						res = false;
					}
				}
				else{
					res=false;
				}
			} else {
				res = false;
				// tache non fournie en parametre.
			}
			// The generic message is used only when no more specific one was set by selectTache or
			// by the deletion above.
			if (!res && errorMessage.isEmpty()) {
				errorMessage = "CmdMaJActionTraitement - Action de traitement non mise a jour car PB lors de la selection de la tache planning a supprimer. ";

			}

		} else if (nouveauTypeAT.equals(TreatmentAction.TreatmentActionType.REPLACE)) {
			if (!impactedTask.isEmpty()) {
				// modifier la tache existe.
				PlanningTask tacheAsuppr = null;
				tacheAsuppr = selectTache(actionTraitement, impactedTask);
				if (tacheAsuppr  != null) {
					actionTraitement.setRemovedTask(tacheAsuppr);
				}
			else{
				res=false;
			}

			} else {
				res = false;
				// tache non fournie en parametre.
			}
			if (!res) {
				errorMessage = "CmdMaJActionTraitement - Action de traitment non mise a jour car PB lors de la creation de la tache de traitement ou de la selection de la tache a remplacer. ";

			}

		}
		return res;

	}

	/**
	 * Modification de l'action de traitement de type suppression de cette
	 * action. Si le type d'arrivee est ajout ou remplacement alors il est
	 * necessaire de creer la tache. Dans ce cadre, il faut compter plus
	 * d'arguments en entree. Dans le cas du remplacement, cela necessite de
	 * selectionner une tache existante a supprimer. Si la creation ou la
	 * selection echoue, l'action n'est pas modifiee.
	 * 
	 * @see command.edition.CmdEditTreatmentAction#editTreatmentAction(
	 *      TreatmentAction)
	 * 
	 * @param actionTraitement
	 *            Action a modifier
	 * @param nouveauTypeAT
	 * @return vrai si la modification a pu se faire (correctement)
	 */
	private boolean editSuppression(TreatmentAction actionTraitement, TreatmentAction.TreatmentActionType nouveauTypeAT) {
		boolean res = true;
		// The removed task is selected before the creation block, so that a failed selection
		// creates nothing, and set on the action only once both steps have succeeded.
		PlanningTask tacheAsuppr = null;
		if (nouveauTypeAT.equals(TreatmentAction.TreatmentActionType.REMOVE) || nouveauTypeAT.equals(TreatmentAction.TreatmentActionType.REPLACE)) {

			if (!impactedTask.isEmpty()) {
				// modifier la tache existe.
				tacheAsuppr = selectTache(actionTraitement, impactedTask);
			}
			if (tacheAsuppr == null) {
				res = false;
				errorMessage = "CmdMaJActionTraitement - Action de traitment non mise a jour car PB lors de la creation de la tache de traitement ou de la selection de la tache a supprimer. ";

			}

		}
		// creation de la tache d'ajout si besoin.
		if (res && (nouveauTypeAT.equals(TreatmentAction.TreatmentActionType.ADD) || nouveauTypeAT.equals(TreatmentAction.TreatmentActionType.REPLACE))) {

			if (!newPath.isEmpty()) {
				Node parentTache = selectNoeud(newPath);
				PlanningTask tacheAcreer = null;
				tacheAcreer = creerTache(parentTache);
				if (tacheAcreer != null) {
					PlanningTask ancienneTacheSuppr = actionTraitement.getRemovedTask();
					// la c'est ajout ou remplacement.
					if (nouveauTypeAT.equals(TreatmentAction.TreatmentActionType.ADD)) {

						// An ADD action has no removed task, so any previous one is dropped.
						actionTraitement.setRemovedTask(null);
					}
					actionTraitement.setAddedTask(tacheAcreer);
					// The task is placed under its parent node only after it has been attached to
					// the action. A node that refuses it (name already used) leaves the action as
					// it was.
					if (!insertTask(actionTraitement)) {
						actionTraitement.setAddedTask(null);
						actionTraitement.setRemovedTask(ancienneTacheSuppr);
						res = false;
					}
				} 
				else{
					res=false;
				}
			} 
			else{
				res=false;
			}
			if (!res) {
				errorMessage = "CmdMaJActionTraitement - Action de traitment non mise a jour car PB lors de la creation de la tache de traitement. ";

			}
		}
		if (res && tacheAsuppr != null) {
			actionTraitement.setRemovedTask(tacheAsuppr);
		}
		return res;

	}

	/**
	 * Recherche de la tache planning a supprimer par son chemin et verifie
	 * qu'elle n'est pas deja concernee par une autre action de traitement.
	 * 
	 * @param aModifier
	 * @param impactedTask
	 *            chemin de la tache.
	 * @see ContextImpl#selectElt
	 * @return la tache planning trouvee, null sinon.
	 */
	private PlanningTask selectTache(TreatmentAction aModifier, String impactedTask) {
		// Returns null both when the path selects nothing and when another action of the same
		// strategy already removes that task.
		PlanningTask tacheAsuppr = null;
		tacheAsuppr = (PlanningTask) contextImpl.selectElt.selectPlanningTask(impactedTask, Parameter.separator, this.getContext().getUser());
		if (!checkRemovedTaskUnicity(aModifier, tacheAsuppr)) {
			errorMessage = "CmdMaJActionTraitement - Action de traitment non mise a jour car  la tache "
					+ impactedTask + " est concernee par une autre action de traitement. ";
			tacheAsuppr = null;
		}
		return tacheAsuppr;
	}

	/**
	 * Recherche le noeud par chemin. Il sera parent de la future tache.
	 * 
	 * @param newPath
	 * @return le noeud.
	 */
	private Node selectNoeud(String newPath) {
		Node noeud = null;
		noeud = (Node) contextImpl.selectElt.selectNode(newPath, Parameter.separator, this.getContext().getUser());
		return noeud;
	}

	/**
	 * Creation avec les parametres de la tache de traitement.
	 * 
	 * @see project.ProjectFactory#planningTaskInstance
	 * @param parentTache
	 * @return null si la creation echoue, sinon la tache creee {@code tacheAcreer}
	 */
	private PlanningTask creerTache(Node parentTache) {
		Project p = contextImpl.selectElt.getProject(path, Parameter.separator, this.getContext().getUser());
		PlanningTask tacheAcreer = null;
		if (p != null) {
			tacheAcreer = ProjectFactory.planningTaskInstance(p
					.getParameters(), parentTache);
		}
		// Creation needs a project, a parent node and a non-empty task name. Otherwise null is
		// returned and the caller reports a creation failure.
		if (tacheAcreer != null && parentTache != null && !tName.isEmpty()) {
			tacheAcreer.setName(tName);
			tacheAcreer.setDescription(tDescription);
			// The path is the parent path followed by the separator and the task name, e.g.
			// newPath "a" and tName "b" give "a", separator, "b".
			tacheAcreer.setPath(new String(this.newPath)
					+ Parameter.separator + this.tName);
			tacheAcreer.setTaskType(Task.TaskType.fromString(this.tType));
			// Cost defaults to "0" in readData, so an absent cost parses. A non-numeric cost
			// gives null, reported by the caller as a creation failure.
			try {
				tacheAcreer.setCost(Double.parseDouble(this.cost));
			} catch (NumberFormatException e) {
				return null;
			}
			// la duree est lue sous forme de chaine puis convertie selon les
			// parametres du projet.
			Duration dp = null;
			Duration dr = null;
			int nbJoursM = 0;
			int nbJoursS = 0;
			Project projet = contextImpl.selectElt.getProject(this.path, Parameter.separator, this.getContext().getUser());
			if (projet != null) {

				nbJoursM = projet
						.getDaysInWeek();
				nbJoursS = projet
						.getDaysInWeek();

				// ne pouvant utiliser directement les constructeur pour
				// remplir les durees, on use de conversion.
				dp = Convert.stringToDuration(duration, Parameter.separator, projet.getParameters());
				dr = Convert.stringToDuration(duration, Parameter.separator, projet.getParameters());
			}
			// The task is kept only if the duration string converts under the project's
			// parameters.
			if (dp != null && dr != null) {
				tacheAcreer.setTheoriticalDuration(dp);
			} else {
				tacheAcreer = null;
			}
			if (tacheAcreer != null && this.previousTasks != null) {
				PlanningTask tp = null;
				// le plus long, verifications
				boolean trouvee = true;
				// All predecessors are checked before any is linked, so a single unknown path
				// leaves no partial links and cancels the creation.
				for (int i = 0; trouvee && i < previousTasks.length; i++) {
					tp = (PlanningTask) contextImpl.selectElt.selectPlanningTask(previousTasks[i], Parameter.separator, this.getContext().getUser());
					if (tp == null) {
						trouvee = false;
						tacheAcreer = null;
					}
				}
				if (trouvee) {
					// The tasks are looked up again, and each found predecessor becomes a previous
					// task of the new task.
					for (int i = 0; trouvee && i < previousTasks.length; i++) {
						tp = (PlanningTask) contextImpl.selectElt.selectPlanningTask(previousTasks[i],
								Parameter.separator, this.getContext().getUser());
						if (tp != null) {
							tacheAcreer.addPreviousTask(tp);
						}
					}
				}
			}
			if (tacheAcreer != null && this.succTasks != null) {
				PlanningTask tp = null;
				// le plus long, verifications
				boolean trouvee = true;
				// Successors are checked the same way: one unknown path cancels creation before
				// any link is made.
				for (int i = 0; trouvee && i < succTasks.length; i++) {
					tp = (PlanningTask) contextImpl.selectElt.selectPlanningTask(succTasks[i], 
							Parameter.separator, this.getContext().getUser());
					if (tp == null) {
						trouvee = false;
						tacheAcreer = null;
					}
				}
				if (trouvee) {
					for (int i = 0; trouvee && i < succTasks.length; i++) {
						tp = (PlanningTask) contextImpl.selectElt.selectPlanningTask(succTasks[i],
								Parameter.separator, this.getContext().getUser());
						if (tp != null) {
							// The link is stored on the successor side, which records the new task
							// as its predecessor.
							tp.addPreviousTask(tacheAcreer);
						}
					}
				}
			}
		} else { // tacheAcreer==null||parentTache==null||tName.isEmpty()
			tacheAcreer = null;
			// pas de creation faute de parametres.
		}

		return tacheAcreer;
	}

	/**
	 * Positionne la tache dans la bonne branche de l'arbre de la nouvelle
	 * structure. ( par un appel a parent.addPlanningTask).
	 * 
	 * @param actionTraitement
	 * @return vrai si l'insertion a reussi.
	 */
	private boolean insertTask(TreatmentAction actionTraitement) {
		boolean res = true;
		// The parent node is looked up again from newPath rather than reused from creation. A null
		// node is reported as a placement failure.
		Node parentTache = (Node) contextImpl.selectElt.selectNode(newPath, Parameter.separator, this.getContext().getUser());
		if (actionTraitement.getAddedTask() != null) {
			if (parentTache != null) {
				res = parentTache.addPlanningTask(actionTraitement.getAddedTask());
			} else {
				res = false;
				errorMessage = "CmdMaJActionTraitement - Action de traitement non mise a jour car PB de positionnement de la tache de traitement. ";
			}
		}
		return res;
	}

	/**
	 * Verifie s'il n'y a pas conflit de nom avec les impacts reduits de la
	 * strategie.
	 * {@link command.edition.CmdEditTreatmentAction#editTreatmentAction(TreatmentAction)}
	 * 
	 * @param parent
	 *            Strategie de traitement d'impact contenant l'action qui va
	 *            etre modifiee par le nouveau nom.
	 * @return vrai si pas de problemes de nom d'action de traitement.
	 */
	private boolean checkNameConflict(TreatmentStrategy parent) {
		boolean res = true;
		// Action names must not collide with the names of reduced impacts in the same strategy.
		if (parent.selectReducedImpact(name) != null) {
			res = false;
			errorMessage = "CmdMaJActionTraitement - Action de traitement non mise à jour car nom déjà utilisé. ";

		}
		return res;
	}

	/**
	 * Verifie si la tache a supprimer d'une action est correcte, c'est a dire
	 * non affectee a une autre action de meme strategie.
	 * 
	 * @param aModifier
	 * @param tacheSuppr
	 * @see command.edition.CmdEditTreatmentAction#selectTache(
	 * TreatmentAction, String)
	 * @return vrai si la tache n'est concernee par aucune autre action.
	 */
	private boolean checkRemovedTaskUnicity(TreatmentAction aModifier, PlanningTask tacheSuppr) {
		boolean res = true;
		// A null task passes this check. The caller then returns null for it anyway.
		if (tacheSuppr != null) {
			// Uniqueness is limited to the actions of the strategy that contains the edited
			// action. If that strategy cannot be found, the task is refused.
			TreatmentStrategy parent = (TreatmentStrategy) contextImpl.selectElt.getParent(path, Parameter.separator, this.getContext().getUser());
			if (parent != null) {
				for (TreatmentAction a : parent.getTreatmentActions()) {
					// The action being edited is skipped by identity, so re-selecting its own
					// removed task is allowed. Tasks are compared by path.
					if (a != aModifier && a.getRemovedTask() != null
							&& a.getRemovedTask().getPath().equals(tacheSuppr.getPath())) {
						res = false;
						errorMessage = "CmdCreerMaJTraitement - Action de traitment non mise à jour car la tâche "
								+ tacheSuppr.getPath() + " est déjà concernée par une autre action de traitement.";
					}
				}
			} else {
				res = false;

			}
		}
		return res;
	}

}
