package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import project.CostImpact;
import project.DelayImpact;
import project.Dependency;
import project.Impact;
import project.PlanningTask;
import project.Project;
import project.ProjectElt;
import project.ProjectFactory;
import project.Risk;
import project.TreatmentAction;
import project.TreatmentStrategy;

import util.Parameter;

/**
 * Command that attaches a cost or delay impact to the element named by the input path, which may
 * be a treatment strategy, a risk or a dependency. Only the first value of each input field is
 * read.
 */
public class CmdAddImpact extends CommandImpl {
	private String path;
	private String name;
	private String description;
	private String type;

	// the impact value
	private String value;

	// the impact class (CostImpact or DelayImpact)
	private String impactClass;

	// the impacted Task
	private String impactedTask;
	private String errorMessage = "";

	public CmdAddImpact(ContextImpl c) {
		super(c);
		setDescriptionCmd("To add an impact for an existing risk or treatment strategy.");
		endMsg = "Impact added.";
	}

	@Override
	public void execute() throws CommandException {
		if (!checkContext()) {
			errorMessage = "CmdAddImpact - Impact not added: context initialization problem.";
			throw new CommandException(errorMessage);
		}
		if (!readData()) {
			throw new CommandException(errorMessage);
		}
		// All three lookups run on the same path and each one that fails overwrites errorMessage,
		// so after this block the message reflects the last failed lookup, not necessarily the
		// relevant one.
		TreatmentStrategy strategie = selectTreatmentStrategy();
		Risk risque = selectRisk();
		Dependency dependance = selectDependency();
		// An impact class that is neither the cost nor the delay constant is rejected here, after
		// the lookups have already run.
		if (impactClass.equals(InputDataField.COST_IMPACT)) {
			CostImpact ic = initCostImpact(strategie, risque, dependance);
			if (ic == null || !insertCostImpact(ic)) {
				throw new CommandException(errorMessage);
			}
		} else if (impactClass.equals(InputDataField.DELAY_IMPACT)) {
			DelayImpact id = initDelayImpact(strategie, risque, dependance);
			if (id == null || !insertDelayImpact(id, strategie, risque, dependance)) {
				throw new CommandException(errorMessage);
			}
		} else {
			errorMessage = "CmdAddImpact - Impact not added: impact class unknown.";
			throw new CommandException(errorMessage);
		}
	}

	/**
	 * Resets every field before reading, so values from a previous run of this command never leak
	 * into the current one. Returns false with errorMessage set on the first missing mandatory
	 * field, checked in order: path, name, impact class, value, impacted task.
	 */
	private boolean readData() {
		boolean res = true;
		path = null;
		name = null;
		description = null;
		type = null;
		value = null;
		impactedTask = null;

		impactClass = null;
		if (getContext().getData().get(InputDataField.PATH) != null) {
			path = ((String[]) getContext().getData().get(InputDataField.PATH))[0];
		}
		if (getContext().getData().get(InputDataField.NAME) != null) {
			name = ((String[]) getContext().getData().get(InputDataField.NAME))[0];
		}
		if (getContext().getData().get(InputDataField.DESCRIPTION) != null) {
			description = ((String[]) getContext().getData().get(InputDataField.DESCRIPTION))[0];
		}
		if (getContext().getData().get(InputDataField.TYPE) != null) {
			type = ((String[]) getContext().getData().get(InputDataField.TYPE))[0];
		}
		if (getContext().getData().get(InputDataField.VALUE) != null) {
			value = ((String[]) getContext().getData().get(InputDataField.VALUE))[0];
		}
		if (getContext().getData().get(InputDataField.IMPACT_CLASS) != null) {
			impactClass = ((String[]) getContext().getData().get(InputDataField.IMPACT_CLASS))[0];
		}
		if (getContext().getData().get(InputDataField.IMPACTED_TASK) != null) {
			impactedTask = ((String[]) getContext().getData().get(InputDataField.IMPACTED_TASK))[0];
		}
		// The description is not mandatory
		if (description == null) {
			description = "";
		}
		if (path == null || path.isEmpty()) {
			errorMessage = "CmdAddImpact - Impact not added: project can't be empty. ";
			res = false;
		} else if (name == null || name.isEmpty()) {
			errorMessage = "CmdAddImpact - Impact not added: name can't be empty. ";
			res = false;
		} else if (impactClass == null || impactClass.isEmpty()) {
			errorMessage = "CmdAddImpact - Impact not added: impact class can't be empty. ";
			res = false;
		} else if (value == null || value.isEmpty()) {
			errorMessage = "CmdAddImpact - Impact not added: impact value can't be empty. ";
			res = false;
		} else if (impactedTask == null || impactedTask.isEmpty()) {
			errorMessage = "CmdAddImpact - Impact not added: an impacted task must be specified. ";
			res = false;
		} else {
			// The forbidden-character check runs only once all mandatory fields are present.
			if (!checkString(name)) {
				errorMessage = "CmdAddImpact - Impact not added: name contains forbiden characters. ";
				res = false;
			}
		}
		return res;
	}

	/**
	 * Initialisation des attributs du Impact
	 */
	private boolean init(Impact impact) {
		// Sets name and description unconditionally, so the impact is partly filled even when the
		// impacted task lookup fails and false is returned.
		boolean res = true;
		// nom
		impact.setName(name);
		// description
		impact.setDescription(description);
		// tâche impactée
		PlanningTask tache = contextImpl.selectElt.selectPlanningTask(impactedTask, Parameter.separator,
				this.getContext().getUser());
		if (tache != null) {
			impact.setImpactedTask(tache);
		} else {
			errorMessage = "CmdAddImpact - Impact not added: impacted task not found. ";
			res = false;
		}
		return res;
	}

	/**
	 * Initialisation du CostImpact
	 */
	private CostImpact initCostImpact(TreatmentStrategy strategie, Risk risque, Dependency dependance) {
		CostImpact ic = null;
		// Owner priority is strategy, then risk, then dependency; only the first non-null one
		// becomes the owner of the new impact.
		if (strategie != null) {
			ic = ProjectFactory.costImpactInstance(strategie);
		} else if (risque != null) {
			ic = ProjectFactory.costImpactInstance(risque);
		} else if (dependance != null) {
			ic = ProjectFactory.costImpactInstance(dependance);
		}
		if (ic != null && init(ic)) {
			Project p = contextImpl.selectElt.getProject(path, Parameter.separator, this.getContext().getUser());
			// A missing project or a value that initValue rejects discards the whole impact and
			// yields null.
			if (p == null || !ic.initValue(value, p.getParameters())) {
				ic = null;
			}
		} else {
			ic = null;
		}
		return ic;
	}

	/**
	 * Initialisation du DelayImpact
	 */
	private DelayImpact initDelayImpact(TreatmentStrategy strategie, Risk risque, Dependency dependance) {
		// The project parameters are passed to the factory before the null check further down, so
		// the project lookup must succeed before an owner is chosen.
		Project projet = selectProject();

		DelayImpact id = null;
		if (strategie != null) {
			id = ProjectFactory.delayImpactInstance(projet.getParameters(), strategie);
		} else if (risque != null) {
			id = ProjectFactory.delayImpactInstance(projet.getParameters(), risque);
		} else if (dependance != null) {
			id = ProjectFactory.delayImpactInstance(projet.getParameters(), dependance);
		}

		if (id != null && init(id)) {
			// As for cost impacts, a value rejected by initValue makes the method return null.
			if (projet == null || !id.initValue(value, projet.getParameters())) {
				id = null;
			}
		} else {
			id = null;
		}
		return id;
	}

	/**
	 * Recherche du projet
	 */
	private Project selectProject() {
		Project projet = contextImpl.selectElt.getProject(path, Parameter.separator, this.getContext().getUser());
		return projet;
	}

	/**
	 * Recherche du risque
	 */
	private Risk selectRisk() {
		Risk risque = contextImpl.selectElt.selectRisk(path, Parameter.separator, this.getContext().getUser());
		if (risque == null) {
			errorMessage = "CmdAddImpact - Impact not added: incorrect path (" + path + "). ";
		}
		return risque;
	}

	/**
	 * Recherche de la stratégie de traitement
	 */
	private TreatmentStrategy selectTreatmentStrategy() {
		TreatmentStrategy strategie = contextImpl.selectElt.selectTreatment(path, Parameter.separator,
				this.getContext().getUser());
		if (strategie == null) {
			errorMessage = "CmdAddImpact - Impact not added: incorrect path (" + path + "). ";
		}
		return strategie;
	}

	/**
	 * Recherche de la dependance
	 */
	private Dependency selectDependency() {
		Dependency dependance = contextImpl.selectElt.selectDependency(path, Parameter.separator,
				this.getContext().getUser());
		if (dependance == null) {
			errorMessage = "CmdAddImpact - Impact not added: incorrect path (" + path + "). ";
		}
		return dependance;
	}

	/**
	 * Ajout d'un CostImpact
	 */
	private boolean insertCostImpact(CostImpact ic) {
		// Only checks that the path resolves to a risk, and the strategy and dependency lookups
		// only refresh errorMessage. No risk, strategy or dependency keeps a cost impact (their
		// impacts are delay impacts), so the impact is refused and the message says so.
		boolean res = true;
		selectTreatmentStrategy();
		Risk risque = selectRisk();
		selectDependency();
		if (risque == null) {
			res = false;
		} else {
			errorMessage = "CmdAddImpact - Impact not added: cost impacts are not kept. ";
			res = false;
		}
		return res;
	}

	/**
	 * Ajout d'un DelayImpact
	 */
	private boolean insertDelayImpact(DelayImpact id, TreatmentStrategy strategie, Risk risque, Dependency dependance) {
		// Attaches the delay impact to its owner, using the same priority as initDelayImpact.
		// Impact names must be unique across a risk's initial impacts, its strategies' reduced
		// impacts, the own impacts of the dependencies on it, and sibling strategy or action names.
		boolean res = true;
		if (strategie != null) {
			// For a strategy, its parent (a risk or a dependency) is taken from the path; the impact
			// name must not be one of the parent's own impacts.
			ProjectElt parent = this.getContext().selectElt.getParent(path, Parameter.separator, this.getContext().getUser());
			if (strategie.selectReducedImpact(name) != null || parent == null
					|| (parent instanceof Risk && ((Risk) parent).selectInitialImpact(name) != null)
					|| (parent instanceof Dependency && ((Dependency) parent).selectModifiedImpact(name) != null)
					|| !checkNameConflict(strategie)) {
				res = false;
				errorMessage = "CmdAddImpact - Impact not added: impact name already used. ";
			} else {
				// Refused if any treatment action of the strategy removes the impacted task,
				// compared by path. Every action is scanned, so the message names the last
				// matching action.
				for (TreatmentAction at : strategie.getTreatmentActions()) {
					if (at.getRemovedTask() != null && at.getRemovedTask().getPath().equals(id.getImpactedTask().getPath())) {
						res = false;
						errorMessage = "CmdAddImpact - Impact not added: the impacted task is removed by the treatment action " + parent.getName() + "/" + strategie.getName() + "/" + at.getName();
					}
				}
				if (res == true) {
					strategie.addReducedImpact(id);
				}
			}
		} else if (res && risque != null && risque.selectInitialImpact(name) == null) {
			for (TreatmentStrategy s : risque.getTreatmentStrategies()) {
				if (s.selectReducedImpact(name) != null) {
					res = false;
					errorMessage = "CmdAddImpact - Impact not added: impact name already used. ";
				}
			}
			// checkNameConflict returns true when there is no conflict, so the impact is added
			// only when no strategy of the risk, nor a dependency's own impact, has the same name.
			if (res && checkNameConflict(risque)) {
				risque.addInitialImpact(id);
			} else {
				res = false;
			}
		} else if (res && dependance != null && dependance.selectModifiedImpact(name) == null) {
			for (TreatmentStrategy s : dependance.getSpecialStrategies()) {
				if (s.selectReducedImpact(name) != null) {
					res = false;
					errorMessage = "CmdAddImpact - Impact not added: impact name already used. ";
				}
			}
			// On a name conflict nothing is added and res becomes false.
			if (res && checkNameConflict(dependance)) {
				dependance.addModifiedImpact(id);
			} else {
				res = false;
			}
		} else {
			// Keeps any earlier lookup message; the generic duplicate-name text is used only when
			// nothing more specific was recorded.
			if (errorMessage.isEmpty()) {
				errorMessage = "CmdAddImpact - Impact not added: impact name already used. ";
			}
			res = false;
		}
		return res;
	}

	/**
	 * Each overload returns true when the name is free and false, with errorMessage set, when a
	 * sibling element already uses it. An impact is saved by name, so a dependency's own impacts
	 * and the impacts of its target risk are named apart too.
	 */
	private boolean checkNameConflict(Dependency parent) {
		boolean res = true;
		if (parent.selectSpecialStrategy(name) != null || parent.getTargetRisk().selectInitialImpact(name) != null) {
			res = false;
			errorMessage = "CmdAddImpact - Impact not added: impact name already used. ";
		}
		return res;
	}

	private boolean checkNameConflict(Risk parent) {
		boolean res = true;
		if (parent.selectTreatmentStrategy(name) != null) {
			res = false;
			errorMessage = "CmdAddImpact - Impact not added: impact name already used. ";
		}
		for (Dependency d : selectProject().getDependencies()) {
			if (d.getTargetRisk() == parent && d.selectModifiedImpact(name) != null) {
				res = false;
				errorMessage = "CmdAddImpact - Impact not added: impact name already used. ";
			}
		}
		return res;
	}

	private boolean checkNameConflict(TreatmentStrategy parent) {
		boolean res = true;
		if (parent.selectTreatmentAction(name) != null) {
			res = false;
			errorMessage = "CmdAddImpact - Impact not added: impact name already used. ";
		}
		return res;
	}
}
