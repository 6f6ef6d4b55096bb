/*
 * Keeps the state of one project scenario in plain fields and computes its duration. The
 * constructor creates empty lists and a Duration built from the project parameters.
 * initializeScenario then sets probability 1 and takes duration and cost from the project, and
 * calculateScenarioDuration schedules repeated passes over the activated planning tasks. The list
 * getters return the stored collections themselves, so callers who add to them change the scenario
 * directly.
 */
package project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import util.Duration;
import util.Pair;
import util.Triplet;

public class ProjectScenarioImpl implements ProjectScenario{

    private Collection<PlanningTask> planningTasks;
    private Duration scenarioDuration;
    private double scenarioCost=0.0;
    private double criticity=0.0;
    private Collection<Risk> risks;
    private double probability=0.0;
    private Collection<Pair<Risk,TreatmentStrategy>> pairs;
    private boolean logic; //=true si le scenarion est logique (c'est à dire satisfiable)
    /**
     * Each entry pairs a planning task with two Float values; the list stays null until
     * setRequirment stores one.
     */
    private ArrayList<Triplet<PlanningTask,Float,Float>> requirment; 
    
    private Collection<Dependency> dependencies;
    
    /**
     * Package-private and boxed; it starts at 0 and is read and written through getOverLoad and
     * setOverLoad.
     */
    Integer OverLoad=0;

    private boolean asIncoherentDependency;
   
    private boolean exists;
    
    /**Un constructeur à partir des paramètres du projet
     *
     */
    ProjectScenarioImpl(ProjectParameters pp)
   {
      scenarioDuration= new Duration(pp);
      planningTasks = new ArrayList<PlanningTask>();
      risks=new ArrayList<Risk>();
      pairs= new ArrayList<Pair<Risk,TreatmentStrategy>>();
      // A new scenario counts as logical until setLogic says otherwise, while probability stays
      // 0.0, exists stays false and requirment stays null until they are set.
      logic=true;
      dependencies=new ArrayList<Dependency>();
      asIncoherentDependency =false;
      criticity=0;
      OverLoad = 0 ;
   }

    /**
     * initialisation: mettre la probabilité égale à 1, la durée égale à duréee initiale, et le cout initial égale à le cout initial
     * @param project
     */
    @Override
    public void initializeScenario(Project project) 
    {
        // Resets the scenario to the project's baseline, probability 1 and the project's initial
        // duration and cost, replacing whatever these held before.
        setProbability(1);
        setScenarioDuration(project.getInitialDuration());
        setScenarioCost(project.getInitialCost());
    }

    
    @Override
     public Duration calculateScenarioDuration(Project project,ArrayList<PlanningTask> listeTachePlanningActivee)
    {
        // Running maximum of task finish times, in days. It starts at zero, so an empty task list
        // returns a zero duration without entering the loop.
        Duration scenarioDureeInit= new Duration(0,0,0,project.getParameters());
        int nombreDeTaches=listeTachePlanningActivee.size();
        
        // index counts tasks already scheduled, and the outer loop repeats full scans until every
        // listed task is marked. It therefore ends only if no listed task is marked on entry, if
        // each active predecessor of a listed task is in the list or already marked, and if the
        // precedence links contain no cycle.
        int index=0;
        PlanningTask t= null;
        while (index<nombreDeTaches){
            for (int i=0;i<nombreDeTaches;i++){
                t=listeTachePlanningActivee.get(i);
                Iterator<PlanningTask> MAJNombreTachesPrec=t.getPreviousTasks().iterator();
                // tam counts predecessors that still block this task, meaning unmarked and active
                // ones. Inactive predecessors are ignored, so a task whose predecessors are all
                // inactive or marked is ready.
                int tam=0;
                while (MAJNombreTachesPrec.hasNext())
                {
                    PlanningTask t1bis= MAJNombreTachesPrec.next();
                    if (t1bis.getIsMarked()==false && t1bis.getIsActive()){
                        tam=tam+1;
                    }
                }
                // Scheduling a task marks it so later scans skip it. Its finish is relES plus
                // theoretical duration plus delay, all in days. For example, relES 0, duration 3
                // and delay 1 give relEF 4, and the scenario duration rises to 4 if it was lower.
                if (tam==0 && t.getIsMarked()==false)
                {
                    t.setIsMarked(true);
                    index++;
                    float k=(scenarioDureeInit.getDurationInDays());
                    float j=t.getRelES()+t.getTheoriticalDuration().getDurationInDays()+t.getDelay().getDurationInDays();
                    t.setRelEF(j);
                    if (j>k){
                        scenarioDureeInit.setDurationInDays(j);
                    }
                    // Each unmarked successor has its earliest start raised to this task's finish
                    // when that is later. With predecessors finishing at 4 and 6, the successor
                    // starts at 6 whichever is scheduled first. Its nbPreviousTasks counter drops
                    // by one, but readiness above is decided by marks, not by that counter.
                    Collection<PlanningTask> tachesSucc= new ArrayList<PlanningTask>();
                    tachesSucc=t.getSuccTasks();
                    Iterator<PlanningTask> tache2=tachesSucc.iterator();
                    PlanningTask t2 =null;
                    while (tache2.hasNext())
                    {
                        t2=tache2.next();
                        if (t2.getIsMarked()==false){
                            // Successor start times are only raised, never lowered, so relES must
                            // hold a start value such as 0 before the call, or stale larger values
                            // carry over into the result.
                            float g= t2.getRelES();
                            float h=t.getRelES()+t.getTheoriticalDuration().getDurationInDays()+t.getDelay().getDurationInDays();
                            if (h>g)
                            {
                                t2.setRelES(h);
                            }
                            //MAJ le nombre de taches :
                            int test=0;
                            test=t2.getNbPreviousTasks();
                            t2.setNbPreviousTasks(test-1);
                        }
                    } 
                }
                
            }
        }
            
    // Returns a new Duration rather than updating scenarioDuration; callers store it with
    // setScenarioDuration when needed.
    return scenarioDureeInit; 
    }
    
    @Override
    public double getProbabily()
    {
        return probability;
    };
    
    @Override
    public void setProbability(double newProbability)
    {
        probability=newProbability;
    };
    
    @Override
    public Duration getScenarioDuration()
    {
        return scenarioDuration;
    }
    
    @Override
    public void setScenarioDuration(Duration newScenarioDuration)
    {
        this.scenarioDuration = newScenarioDuration;
    }
    
    @Override
    public double getScenarioCost()
    {
         return scenarioCost;
    }
    
    @Override
    public void setScenarioCost(double newScenarioCost){
        scenarioCost = newScenarioCost;
    }
    
    @Override
    public double getCriticity()
    {
        return criticity;
    }
    
    @Override
    public void setCriticity(double newCriticity)
    {
       criticity = newCriticity;
    }
    
    @Override
    public void addPlanningTask(PlanningTask task)
    {
        planningTasks.add(task);
    }

    @Override
    public Collection<PlanningTask> getPlanningTasks()
    {
        return planningTasks;
    }
    
    @Override
    public PlanningTask selectPlanningTask(String name)
    {
         return null;
    }
    
    @Override
    public void removePlanningTask(PlanningTask task)
    {
        PlanningTask tacheSeclectionee=task;
        // Removes the first element equal to the task; a task that is not present leaves the list
        // unchanged.
        if(planningTasks.contains(task))
            planningTasks.remove(tacheSeclectionee);
    }
    
    @Override
    public boolean getExists() {
        
        return exists;
        
    }
    
    @Override
    public void setExists(boolean newExists) {
        
        exists= newExists;
        
    }
    
    @Override
    public void addDependency(Dependency dependency)
    {
        dependencies.add(dependency);
    }
    
    @Override
    public Collection<Dependency> getDependencies()
    {
        return dependencies;
    }
    
    @Override
    public Dependency selectDependency(String name)
    {
        return null;
    }
     
    @Override
    public void removeDependency(Dependency dependency)
    {
        Dependency di=dependency;
        if(dependencies.contains(dependency))
            dependencies.remove(di);
    }
    
    @Override
    public void setDependancies(Collection<Dependency> newDependencies){
        // Stores the given collection itself, so later addDependency and removeDependency calls
        // change the caller's collection, and a null argument makes those calls throw.
        dependencies = newDependencies;
    
    }
    
    @Override
    public void removeRisk(Risk risk)
    {
        Risk ri= risk;
        if (risks.contains(risk))
            risks.remove(ri);
    }
    
    @Override
    public void addRisk(Risk risk)
    {
        risks.add(risk);
    }

    @Override
    public Collection<Risk> getRisks()
    {
        return risks;
    }

    @Override
    public Risk selectRisk(String name){
        return null;
    }
    
    @Override
    public void addPair(Pair<Risk,TreatmentStrategy> pair)
    {
        pairs.add(pair);
    }

    @Override
    public Collection<Pair<Risk,TreatmentStrategy>> getPairs()
    {
        return pairs;
    }
    
    @Override
    public void setLogic(boolean newLogic){
        logic = newLogic;
    }
    
    @Override
    public boolean getLogic(){
        return logic;
    }
    
    @Override
    public void setAsIncoherentDependency(boolean newAsIncoherentDependency){
        asIncoherentDependency = newAsIncoherentDependency;
    }
    
    @Override
    public boolean getAsIncoherentDependency()
    {
        return asIncoherentDependency;
    }
    
    public static void main(String[] args) {
    }

    @Override
    public void setOverLoad(Integer newOverLoad) {
       OverLoad=newOverLoad;
    }

    @Override
    public Integer getOverLoad() {
        return OverLoad;
    }

     @Override
    public void setRequirment(ArrayList<Triplet<PlanningTask, Float, Float>> newRequirment)
    {    requirment=newRequirment;
        
    }

    @Override
    public ArrayList<Triplet<PlanningTask, Float, Float>> getRequirments() {
        return requirment;
    }
}
