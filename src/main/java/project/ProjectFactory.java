/*
 * Centralises object creation for the project model: each public static method forwards its
 * arguments unchanged to one constructor and returns the new object, so every call yields a fresh
 * instance and the class keeps no state of its own. Callers work with the declared return types
 * while this class picks the concrete class behind them, such as ProjectImpl, RiskImpl or
 * AlgorithmImpl_Clean. Most kinds come in a short form that takes only the owning element and a
 * full form that also sets name, description and values. The default and copying ProjectParameters
 * constructors are package-private, so code outside this package reaches them only through these
 * methods.
 */
package project;

import java.util.Collection;

import util.CalendarDate;
import util.Duration;

public class ProjectFactory
{
	/**
	 * The algorithm implementation is fixed here, so changing the class created on the next line
	 * changes it for every caller of this method.
	 */
	public static project.Algorithm algorithmInstance()
	{
		return new AlgorithmImpl_Clean();
	}
	
	/**
	 * The three costImpactInstance overloads differ only in the element that owns the impact: a
	 * dependency, a risk or a treatment strategy. Overload resolution picks one by the static type
	 * of the argument, so a bare null literal does not compile because it matches all three.
	 */
	public static CostImpact costImpactInstance(Dependency dependency)
	{
		return new CostImpact(dependency);
	}
	
	public static CostImpact costImpactInstance(Risk risk)
	{
		return new CostImpact(risk);
	}
	
	public static CostImpact costImpactInstance(TreatmentStrategy treatmentStrategy)
	{
		return new CostImpact(treatmentStrategy);
	}
	
	/**
	 * Delay impacts come in two forms per owner: this short form takes only the project parameters
	 * and the owning dependency, while the next one also fixes name, description, sign, duration
	 * and impacted task.
	 */
	public static DelayImpact delayImpactInstance(ProjectParameters pp, Dependency dependency)
	{
		return new DelayImpact(pp, dependency);
	}
	
	public static DelayImpact delayImpactInstance(String name, String description, int sign, Duration duration, PlanningTask impactedTask, ProjectParameters pp, Dependency dependency)
	{
		return new DelayImpact(name, description, sign, duration, impactedTask, pp, dependency);
	}
	
	/**
	 * Same pair of forms as above, with a risk as the owner.
	 */
	public static DelayImpact delayImpactInstance(ProjectParameters pp, Risk risk)
	{
		return new DelayImpact(pp, risk);
	}
	
	public static DelayImpact delayImpactInstance(String name, String description, int sign, Duration duration, PlanningTask impactedTask, ProjectParameters pp, Risk risk)
	{
		return new DelayImpact(name, description, sign, duration, impactedTask, pp, risk);
	}
	
	/**
	 * Same pair again, with a treatment strategy as the owner.
	 */
	public static DelayImpact delayImpactInstance(ProjectParameters pp, TreatmentStrategy treatmentStrategy)
	{
		return new DelayImpact(pp, treatmentStrategy);
	}
	
	public static DelayImpact delayImpactInstance(String name, String description, int sign, Duration duration, PlanningTask impactedTask, ProjectParameters pp, TreatmentStrategy treatmentStrategy)
	{
		return new DelayImpact(name, description, sign, duration, impactedTask, pp, treatmentStrategy);
	}
	
	public static Dependency dependencyInstance(Project project)
	{
		return new DependencyImpl(project);
	}
	
	public static PlanningTask planningTaskInstance(ProjectParameters pp, Node node)
	{
		return new PlanningTaskImpl(pp, node);
	}
	
	/**
	 * Any ProjectException thrown by the PlanningTaskImpl constructor reaches the caller
	 * unchanged; the short form above declares none.
	 */
	public static PlanningTask planningTaskInstance(String name, String description, String path, Task.TaskType type, Task.TaskCategory category,double cost,Duration duration, Collection<PlanningTask> previousTasks,ProjectParameters pp, Node node) throws ProjectException
	{	
		return new PlanningTaskImpl(name, description, path, type, category, cost, duration, previousTasks,pp, node);
	}
	
	public static Project projectInstance()
	{
		return new ProjectImpl();
	}
	
	public static project.Project projectInstance(String name, String description, CalendarDate theoriticalStartDate, int daysInMonth, int daysInWeek, ProjectParameters.TimeUnit timeUnit, int signImpact)
	{
		return new ProjectImpl(name, description, theoriticalStartDate, daysInMonth, daysInWeek, timeUnit, signImpact);
	}
	
	public static CriticalResource criticalResourceInstance(Project project)
	{
		return new CriticalResourceImpl(project);
	}
	
	/**
	 * Passes an existing project to the ProjectImpl constructor that takes a Project; what is kept
	 * from the source is decided there.
	 */
	public static Project projectInstance(Project project)
	{
		return new ProjectImpl(project);
	}
	
	/**
	 * Parameters made this way start at 20 days per month, 5 days per week and DAY as time unit,
	 * with the given project as parent.
	 */
	public static ProjectParameters projectParametersInstance(Project project)
	{
		return new ProjectParameters(project);
	}
	
	/**
	 * Copies days per month, days per week and time unit from pp but attaches the result to the
	 * given project, so one set of settings can be reused for another project.
	 */
	public static ProjectParameters projectParametersInstance(ProjectParameters pp, Project project)
	{
		return new ProjectParameters(pp, project);
	}
	
	public static Risk riskInstance(Project project)
	{
		return new RiskImpl(project);
	}
	
	public static Risk riskInstance(String name, String description, boolean noGo, boolean failure, double initialProba, double fixedImpactCost, Collection<PlanningTask> occurrencePeriod, Project project)
	{
		return new RiskImpl(name,description,noGo,failure,initialProba,fixedImpactCost,occurrencePeriod,project);
	}
	
	public static TasksSet tasksSetInstance(Node node)
	{
		return new TasksSetImpl(node);
	}
	
	public static TasksSet tasksSetInstance(String name, String description, Node node)
	{
		return new TasksSetImpl(name,description,node);
	}
	
	public static TreatmentAction treatmentActionInstance(TreatmentStrategy treatmentStrategy)
	{
		return new TreatmentActionImpl(treatmentStrategy);
	}
	
	/**
	 * Like the full planningTaskInstance, this may pass on a ProjectException thrown by the
	 * constructor.
	 */
	public static TreatmentAction treatmentActionInstance(String name, String description, TreatmentAction.TreatmentActionType type, double fixedCost, PlanningTask removedTask, PlanningTask addedTask ,TreatmentStrategy treatmentStrategy) throws ProjectException
	{
		return new TreatmentActionImpl(name,description,type,fixedCost,removedTask,addedTask ,treatmentStrategy);
	}
	
	public static TreatmentStrategy treatmentStrategyInstance(Dependency dependency)
	{
		return new TreatmentStrategyImpl(dependency);
	}
	
	public static TreatmentStrategy treatmentStrategyInstance(Risk risk)
	{
		return new TreatmentStrategyImpl(risk);
	}
	
	public static TreatmentStrategy treatmentStrategyInstance(String n,String d,double proba,TreatmentStrategy.TreatmentStrategyType type,Collection<DelayImpact> impacts,Dependency dependency)
	{
		return new TreatmentStrategyImpl(n,d,proba,type,impacts,dependency);
	}
	
	public static TreatmentStrategy treatmentStrategyInstance(String n,String d,double proba,TreatmentStrategy.TreatmentStrategyType type,Collection<DelayImpact> impacts,Risk risk)
	{
		return new TreatmentStrategyImpl(n,d,proba,type,impacts,risk);
	}
	
	public static ComputedProjectPart computedProjectPartInstance(){
		return new ComputedProjectPartImpl();
	}
}
