/*
 * Declares one scenario of a project: a probability, a duration, a cost and a criticity, together
 * with the planning tasks, dependencies, risks and risk/treatment-strategy pairs it contains. It
 * also carries flags for logical satisfiability, incoherent dependencies and existence. In
 * ProjectScenarioImpl, initializeScenario seeds probability, duration and cost from the project.
 */
package project;

import java.util.ArrayList;
import java.util.Collection;

import util.Duration;
import util.Pair;
import util.Triplet;

public interface ProjectScenario {
    public void initializeScenario (project.Project project);
    
    /**
     * In ProjectScenarioImpl this runs a forward pass over the given tasks and writes each task's
     * start, finish and mark fields, so it changes the tasks as well as returning a duration.
     */
    public Duration calculateScenarioDuration(project.Project project,ArrayList<PlanningTask> liste_des_taches);
    
    public double getProbabily();
    
    public void setProbability(double newProbabily);
    
    public void setScenarioDuration(Duration newScenatioDuration);
    
    public Duration getScenarioDuration();
    
    public void setScenarioCost(double newScenarioCost);
    
    public double getScenarioCost();
    
    public void setCriticity( double newCriticity);
    
    public double getCriticity();
    
    public void setOverLoad(Integer newOverLoad);
    public Integer getOverLoad();
    public Collection<PlanningTask> getPlanningTasks();
    
    public void addPlanningTask(PlanningTask newPlanningTask);

    public void removePlanningTask(PlanningTask planningTask);
    
    public PlanningTask selectPlanningTask(String name);
    
    public Collection<Dependency> getDependencies();
    public void addDependency(Dependency newDependency);
    
    public void removeDependency(Dependency dependency);
    
    public Dependency selectDependency(String name);
    
    // maj
    public void setDependancies(Collection<Dependency> newDependencies);
    
    public Collection<Risk> getRisks();
    
    public void addRisk(Risk newRisk);
    
    public void removeRisk(Risk risk);
    
    public Risk selectRisk(String name);
    
    public Collection<Pair<Risk,TreatmentStrategy>> getPairs();
    
    public void addPair(Pair<Risk,TreatmentStrategy> pair);
    
    public void setLogic( boolean newLogic);
    
    public boolean getLogic();
    
    public void setAsIncoherentDependency(boolean newAsIncoherentDependency);
    
    public boolean getAsIncoherentDependency();
    
    public void setExists(boolean newExists);
    
    public boolean getExists() ;
    
   /**
    * Setter and getter are spelled differently (setRequirment, getRequirments); in
    * ProjectScenarioImpl both use the same stored list.
    */
   public void setRequirment( ArrayList<Triplet<PlanningTask,Float,Float>> newRequirment);
   
   public ArrayList<Triplet<PlanningTask,Float,Float>> getRequirments();
}
