/*
 * Role for project managers: the constructor stores a ProjectManagerContext and registers all
 * project editing, calculation, export and account commands on it. RoleImpl keys commands by
 * canonical class name, so each command class is present once and selectCommand needs that full
 * name. clone and setContext cast to ProjectManagerContext and throw ClassCastException for
 * another context type; setContext swaps only the field, so registered commands keep the context
 * they were built with.
 */
package user;

import command.ContextImpl;
import command.ProjectManagerContext;
import command.calculate.CmdCalculateInitialDuration;
import command.calculate.CmdCalculateRequest;
import command.calculate.CmdCalculateScen;
import command.calculate.CmdCalculateScenWithDependencies;
import command.calculate.CmdCalculateScenWithStrategies;
import command.calculate.CmdCalculateScenWithStrategiesAndCriticalResourcesLoad;
import command.calculate.CmdCalculateSlacks;
import command.edition.CmdAddCriticalResource;
import command.edition.CmdAddDependency;
import command.edition.CmdAddImpact;
import command.edition.CmdAddPlanningTask;
import command.edition.CmdAddRisk;
import command.edition.CmdAddTasksSet;
import command.edition.CmdAddTreatmentAction;
import command.edition.CmdAddTreatmentStrategy;
import command.edition.CmdCopyProject;
import command.edition.CmdEditCriticalResource;
import command.edition.CmdEditDependency;
import command.edition.CmdEditImpact;
import command.edition.CmdEditPlanningTask;
import command.edition.CmdEditProject;
import command.edition.CmdEditRisk;
import command.edition.CmdEditTasksSet;
import command.edition.CmdEditTreatmentAction;
import command.edition.CmdEditTreatmentStrategy;
import command.edition.CmdExportResult;
import command.edition.CmdExportScen;
import command.edition.CmdLoadXmlProject;
import command.edition.CmdMovePlanningTask;
import command.edition.CmdMoveTasksSet;
import command.edition.CmdNewProject;
import command.edition.CmdNewProjectFromScenario;
import command.edition.CmdRemoveCriticalResource;
import command.edition.CmdRemoveDependency;
import command.edition.CmdRemoveImpact;
import command.edition.CmdRemovePlanningTask;
import command.edition.CmdRemoveProject;
import command.edition.CmdRemoveResult;
import command.edition.CmdRemoveRisk;
import command.edition.CmdRemoveTasksSet;
import command.edition.CmdRemoveTreatmentAction;
import command.edition.CmdRemoveTreatmentStrategy;
import command.edition.CmdSaveResult;
import command.user.CmdChangeLang;
import command.user.CmdChangeRole;
import command.user.CmdEditAccount;
import command.user.CmdLogout;
import command.user.CmdManageProjectVisibility;

import java.util.HashMap;

public class ProjectManagerRole extends RoleImpl {

	private ProjectManagerContext contexte;

	public ProjectManagerRole(ProjectManagerContext c) {
		this.contexte = c;
		this.initCommands(c);
	}

	@Override
	public String getRoleName(){
		return ProjectManagerRole.class.getSimpleName();
	}

	public static String getName(){
		return ProjectManagerRole.class.getSimpleName();
	}

	public static ProjectManagerContext getContextInstance(User u){
		return new ProjectManagerContext(u);
	}

	@Override
	public ProjectManagerRole clone(ContextImpl c) {
		return new ProjectManagerRole((ProjectManagerContext)c);
	}

	/**
	 * Order of registration does not affect lookup, since commands sit in a HashMap keyed by class
	 * name; a second instance of the same class would replace the first.
	 */
	public void initCommands(ProjectManagerContext c) {
		this.commands = new HashMap<>();
		// Project creation, from scratch or from a scenario, then one add command per project
		// element kind: task sets, planning tasks, risks, impacts, treatment strategies, treatment
		// actions, dependencies and critical resources.
		this.addCommand(new CmdNewProject(c));
		this.addCommand(new CmdNewProjectFromScenario(c));
		this.addCommand(new CmdAddTasksSet(c));
		this.addCommand(new CmdAddPlanningTask(c));
		this.addCommand(new CmdAddRisk(c));
		this.addCommand(new CmdAddImpact(c));
		this.addCommand(new CmdAddTreatmentStrategy(c));
		this.addCommand(new CmdAddTreatmentAction(c));
		this.addCommand(new CmdAddDependency(c));
		this.addCommand(new CmdAddCriticalResource(c));
		// Edit commands for the project and for each element kind added above.
		this.addCommand(new CmdEditProject(c));
		this.addCommand(new CmdEditTasksSet(c));
		this.addCommand(new CmdEditPlanningTask(c));
		this.addCommand(new CmdEditImpact(c));
		this.addCommand(new CmdEditRisk(c));
		this.addCommand(new CmdEditTreatmentStrategy(c));
		this.addCommand(new CmdEditTreatmentAction(c));
		this.addCommand(new CmdEditDependency(c));
		this.addCommand(new CmdEditCriticalResource(c));
		// Remove commands for the project and the same element kinds, plus removal of a saved
		// result.
		this.addCommand(new CmdRemoveProject(c));
		this.addCommand(new CmdRemoveTasksSet(c));
		this.addCommand(new CmdRemovePlanningTask(c));
		this.addCommand(new CmdRemoveImpact(c));
		this.addCommand(new CmdRemoveRisk(c));
		this.addCommand(new CmdRemoveResult(c));
		this.addCommand(new CmdRemoveTreatmentStrategy(c));
		this.addCommand(new CmdRemoveTreatmentAction(c));
		this.addCommand(new CmdRemoveDependency(c));
		this.addCommand(new CmdRemoveCriticalResource(c));
		// Moves of planning tasks and task sets.
		this.addCommand(new CmdMovePlanningTask(c));
		this.addCommand(new CmdMoveTasksSet(c));
		// Result saving, project copy, XML project loading, and export of scenarios and results.
		this.addCommand(new CmdSaveResult(c));
		this.addCommand(new CmdCopyProject(c));
		this.addCommand(new CmdLoadXmlProject(c));
		this.addCommand(new CmdExportScen(c));
		this.addCommand(new CmdExportResult(c));
		// Calculation commands, from initial duration and slacks up to scenarios with strategies,
		// with dependencies, and with critical resource load.
		this.addCommand(new CmdCalculateInitialDuration(c));
		this.addCommand(new CmdCalculateSlacks(c));
		this.addCommand(new CmdCalculateScen(c));
		this.addCommand(new CmdCalculateScenWithStrategies(c));
		this.addCommand(new CmdCalculateRequest(c));
		this.addCommand(new CmdCalculateScenWithDependencies(c));
		this.addCommand(new CmdCalculateScenWithStrategiesAndCriticalResourcesLoad(c));
		// Account commands that AdminRole registers too, followed by project visibility
		// management, which AdminRole and DefaultRole do not register.
		this.addCommand(new CmdChangeRole(c));
		this.addCommand(new CmdChangeLang(c));
		this.addCommand(new CmdEditAccount(c));
		this.addCommand(new CmdLogout(c));
		this.addCommand(new CmdManageProjectVisibility(c));
	}

	@Override
	public ProjectManagerContext getContext() {
		return contexte;
	}

	@Override
	public void setContext(ContextImpl c) {
		this.contexte = (ProjectManagerContext)c;
	}
}
