/*
 * Models a project as the root of a task tree that holds risks, risk dependencies, results,
 * out-of-planning tasks and critical resources. Its add methods refuse a name already used by a
 * risk, planning task, tasks set, dependency, out-of-planning task or result. calculSlacks
 * schedules the INITIAL tasks in four ordered passes, and each scenario builder seeds its empty
 * scenario with the initialDuration they leave and a freshly computed initialCost. Scenarios fill
 * projectScenarios, specialScenarios or scenariosWithDependencies, and each build starts a fresh
 * list. The calculate methods then set cost, duration or probability, most of them on a full
 * project copy, so the changes fall on copied tasks.
 */
package project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import util.CalendarDate;
import util.Duration;
import util.Pair;
import util.Parameter;
import util.SelectProjectElt;

/**
 * Project is the main class of the model: the building of the scenarios and especially
 * the delay and costs calculations are done in this class, as well as the management
 * of all its elements.
 * <p>The root of the tree representing the project is always a Project</p>
 *
 */
 public class ProjectImpl  extends NodeImpl implements Project {
    
    /**
     * When true, the scenario build and calculate methods print their progress to System.out; no
     * calculation result depends on it.
     */
    private boolean debug = false;
    
    /** The project parameters */
    private ProjectParameters parameters;
  
    /** The theoritical start date of this project */
    private CalendarDate theoriticalStartDate;
    /** The theoritical start date of this project -as float */
    private float relTheoriticalStartDate;
    /** The real start date of this project */
    private CalendarDate realStartDate;
    /** The real start date of this project -as float */
    private float relRealStartDate;    
    /** The theoritical finish date of this project */
    private CalendarDate theoriticalFinishDate;
    /** The theoritical finish date of this project -as float */
    private float relTheoriticalFinishDate;    
    /** The real finish date of this project */
    private CalendarDate realFinishDate;
    /** The real finish date of this project -as float */
    private float relRealFinishDateF;   
    
    /** The tasks of the project which are out of the planning */
    private Collection<Task> tachesHorsP;
     
    /** The duration of the project founded by the initial calculation (the initial process: without risk) */
    private Duration initialDuration;
    /** The cost of project founded by the initial calculation (the initial process: without risk) */
    private double initialCost = 0;
    
    /** The criticity of the project */
    private double criticity = 0;
    
    /** The max duration  beyond which the decision maker considers the scenario not pertinent*/
    Duration maxDurationPertinent = null;
    /** The max cost  beyond which the decision maker considers the scenario not pertinent*/
    double maxCostPertinent = 0;
    
    /**
     * Every constructor sets this pair of doubles to (0, 0). In this class it is only read and
     * replaced through getCoefPonderation and setCoefPonderation, and no calculation here reads
     * it.
     */
    private Pair <Double, Double> coefPonderation ;
    /**
     * Every constructor sets this to amount 0 paired with a new Duration(parameters). Like
     * coefPonderation, this class only exposes it through its accessors and never uses it in the
     * scenario or slack calculations.
     */
    private Pair<Double, Duration> projectContract;
    
    /** Results obtained during and after the project execution */
    private Collection<Result<?>> results;
    
    /**  The possible scenarios (the different risk occurring situations) at the end of the process of risks identification */
    private Collection<ProjectScenario> projectScenarios;
    /**  The possible scenarios (the different risk occurring situations) chosen after the process of risks identification */
    private Collection<ProjectScenario> specialScenarios;
    /**  The special scenario situation  (risk occurrence or not) chosen after the process of risks identification */
    private Collection<ProjectScenario> scenariosWithDependencies;
    /**  The dependencies of the project  */
    private Collection<Dependency> dependencies;
    /** The risks founded during the process of risk identification */
    private Collection<Risk> risks;
    
    /** The value which indicate the sign (+/-) of an impact **/
    double signImpact = 0;

    /** List of Actors on the project */
    private ArrayList<Actor> actors;
    
    /** List of critical resources assigned to some tasks */
    private ArrayList<CriticalResource> criticalResources;
    
    /** Permet d'accéder aux indicateurs calculés pour ce projet */
    private ComputedProjectPart computedProjectPart;
    
    /** The constructor of Project */
    ProjectImpl(){
        // Builds an empty project named Projet with no parent, since a project is always the root.
        // Every collection starts empty, every CalendarDate is fresh and every relative float date
        // is 0; results and scenarios stay empty until the build methods fill them.
        name = new String("Projet");
        parent = null;
        description = new String("");
        // parameters must exist before any Duration below, because initialDuration and the
        // contract duration are both built from it. ProjectParameters also receives this project.
        parameters = new ProjectParameters(this);
        tachesHorsP = new ArrayList<Task>();
        planningTasks = new ArrayList<PlanningTask>();
        tasksSets = new ArrayList<TasksSet>();
        results = new ArrayList<Result<?>>();
        risks = new ArrayList<Risk>();
        projectScenarios = new ArrayList<ProjectScenario>();
        specialScenarios = new ArrayList<ProjectScenario>();
        scenariosWithDependencies = new ArrayList<ProjectScenario>();
        dependencies = new ArrayList<Dependency>();
        theoriticalStartDate =  new CalendarDate();
        realStartDate =  new CalendarDate();
        theoriticalFinishDate =  new CalendarDate();
        realFinishDate =  new CalendarDate();
        relTheoriticalStartDate = 0;
        relRealStartDate = 0;
        relTheoriticalFinishDate = 0;
        relRealFinishDateF = 0;
        // initialDuration starts at zero days and is replaced by calculateInitialDuration. Every
        // scenario builder gives its empty scenario this value, so a build that runs before
        // calculSlacks sees 0 days here.
        initialDuration = new Duration(0,0, (float)0,parameters);
        coefPonderation = new Pair<Double,Double>((double) 0,(double) 0);
        Duration duree =new Duration(parameters);
        projectContract = new Pair<Double,Duration>((double) 0,duree);
        // No constructor sets actors, so getActors returns null until setActors is called.
        criticalResources = new ArrayList<CriticalResource>();
        // Each project gets its own computed part from ProjectFactory, and it is never shared with
        // a copy.
        computedProjectPart = ProjectFactory.computedProjectPartInstance();
    }
    
    /** The constructor of Project
     * @param n the name
     * @param d the description
     * @param dj the theoritical start date
     * @param nbJoursMois the days in month parameter
     * @param nbJoursSemaine the day in week parameter
     * @param unite the time unit
     * @param s the sign of impacts (only 0 or 1 are taken into account)
     */
    ProjectImpl(String n, String d, CalendarDate dj, int nbJoursMois, int nbJoursSemaine, ProjectParameters.TimeUnit unite, int s){
        // Same setup as the default constructor, but the name, description, theoretical start and
        // calendar settings come from the caller.
        name = new String(n);
        parent = null;
        description = new String(d);
        // The calendar settings (days in a month, days in a week, time unit) go into a new
        // ProjectParameters bound to this project. Every later Duration of the project converts
        // days with it.
        parameters = new ProjectParameters(nbJoursMois, nbJoursSemaine, unite, this);
        // Only 0 or 1 is stored. Any other value, for example 2 or -1, leaves signImpact at its
        // field default 0, so the delays of several impacts on one task add up in the scenario
        // calculations.
        if(s == 0 || s == 1)
            signImpact = s;
        tachesHorsP = new ArrayList<Task>();
        planningTasks = new ArrayList<PlanningTask>();
        tasksSets = new ArrayList<TasksSet>();
        results = new ArrayList<Result<?>>();
        risks = new ArrayList<Risk>();
        projectScenarios = new ArrayList<ProjectScenario>();
        specialScenarios = new ArrayList<ProjectScenario>();
        scenariosWithDependencies = new ArrayList<ProjectScenario>();
        dependencies = new ArrayList<Dependency>();
        // The caller's CalendarDate object is kept by reference as the theoretical start. The real
        // start is a separate CalendarDate built from it.
        theoriticalStartDate =  dj;
        realStartDate = new CalendarDate(dj); // The default real start date is equal to the theo start date
        theoriticalFinishDate =  new CalendarDate();
        realFinishDate =  new CalendarDate();
        relTheoriticalStartDate = 0;
        relRealStartDate = 0;
        relTheoriticalFinishDate = 0;
        relRealFinishDateF = 0;
        initialDuration = new Duration(0,0,(float)0,parameters);
        coefPonderation = new Pair<Double,Double>((double) 0,(double) 0);
        Duration duree =new Duration(parameters);
        projectContract = new Pair<Double,Duration>((double) 0,duree);
        criticalResources = new ArrayList<CriticalResource>();
        computedProjectPart = ProjectFactory.computedProjectPartInstance();
    }
    
    
    /**
     * Construct a project elt by copying an original one given as a parameter
     * (copy constructor)
     **/
    ProjectImpl(Project p){
        // Copies the name, description, start dates, parameters and sign first. It then rebuilds
        // critical resources, tasks sets, planning tasks, risks and dependencies so that every
        // link inside the copy points at the copy's own objects. Results, actors and
        // out-of-planning tasks are not copied, and the finish dates and relative dates restart at
        // their defaults.
        name = new String(p.getName());
        parent=null;
        description =new String(p.getDescription());
        theoriticalStartDate = new CalendarDate(p.getTheoriticalStartDate());
        realStartDate = new CalendarDate(p.getRealStartDate());
        // The copied parameters are bound to this copy, and every Duration the copy builds
        // afterwards, including those passed to copied tasks sets and tasks, uses them.
        parameters = new ProjectParameters(p.getParameters(),this);
        // signImpact is carried over, so scenario calculations run on a copy combine delays in the
        // same way as on the source project.
        signImpact = p.getSignImpact();
        tasksSets = new ArrayList();
        planningTasks = new ArrayList();        
        dependencies = new ArrayList<Dependency>();
        risks = new ArrayList<Risk>();
        tachesHorsP = new ArrayList<Task>();
        results = new ArrayList<Result<?>>();
        projectScenarios = new ArrayList<ProjectScenario>();
        specialScenarios = new ArrayList<ProjectScenario>();
        scenariosWithDependencies = new ArrayList<ProjectScenario>();
        theoriticalFinishDate =  new CalendarDate();
        realFinishDate =  new CalendarDate();
        relTheoriticalStartDate = 0;
        relRealStartDate = 0;
        relTheoriticalFinishDate = 0;
        relRealFinishDateF = 0;
        initialDuration = new Duration(0,0,(float)0,parameters);
        coefPonderation = new Pair<Double,Double>((double) 0,(double) 0);
        Duration duree =new Duration(parameters);
        projectContract = new Pair<Double,Duration>((double) 0,duree);
        criticalResources = new ArrayList<CriticalResource>();
        // ajout de copie d'éléments : les ressources critiques d'abord, pour que les tâches copiées les retrouvent
        for(CriticalResource cr : p.getCriticalResources()) {
            criticalResources.add(new CriticalResourceImpl(cr,this));
        }
        // Tasks sets and planning tasks are copied with the copy's parameters and this copy as
        // owner. Predecessor links and resource shares are set in the loop below, once every
        // copied task exists, because each one is looked up in the copy.
        Iterator<TasksSet> itL = p.getTasksSets().iterator();
        TasksSetImpl aCopier;
        while(itL.hasNext()) {
            aCopier = (TasksSetImpl) itL.next();
            addTasksSet(new TasksSetImpl(aCopier,parameters,this));
        }
        // Planning tasks are added in the source's order, and the pairing loop below depends on
        // that order.
        Iterator<PlanningTask> itT = p.getPlanningTasks().iterator();
        PlanningTaskImpl aCopier2;
        while(itT.hasNext()) {
            aCopier2 = (PlanningTaskImpl) itT.next();
            addPlanningTask(
                new PlanningTaskImpl(aCopier2,parameters,this)
            );
        }
        
        // Mise à jour des relations de dépendances entre tâches et ensembles de tâches
        SelectProjectElt select = new SelectProjectElt();
        // Both iterators run over all planning tasks, one over the source and one over the copy,
        // in step. The loop stops as soon as either runs out.
        Iterator<PlanningTask> itP = p.getAllPlanningTasks().iterator();
        Iterator<PlanningTask> itNouv = getAllPlanningTasks().iterator();
        Collection<PlanningTask> tachesPrec = null;
        Iterator<PlanningTask> itPrec = null;
        PlanningTask tacheP = null;
        PlanningTask tacheThis = null;
        PlanningTask tacheSelectionnee = null;
        // Tasks are matched by position: both walks must return tasks in the same order. Each
        // predecessor is then found again in the copy by its path, and each critical resource by
        // its name, so the copy's links point to its own tasks and resources.
        while(itP.hasNext() && itNouv.hasNext()) {
            tacheP = itP.next();
            tacheThis = itNouv.next();
            tachesPrec = tacheP.getPreviousTasks();
            itPrec = tachesPrec.iterator();
            while(itPrec.hasNext()) {
                // Each predecessor is looked up in the copy by its path, split on "/", and added
                // as the copied task's predecessor.
                tacheSelectionnee = select.selectPlanningTask(
                    itPrec.next().getPath(), "/",this
                );
                tacheThis.addPreviousTask(tacheSelectionnee);
            }
            // Each resource share is rebuilt with the copy's critical resource of the same name
            // and the same Integer amount. This is why the critical resources are copied before
            // the tasks.
            for(Pair<CriticalResource,Integer> rc : tacheP.getCriticalResources()) {
                tacheThis.addCriticalResource(selectCriticalResource(rc.getFirst().getName()), rc.getSecond());
            }
        }
        // Ajout en copie des risques : après les tâches existant
        Iterator<Risk> itR = p.getRisks().iterator();
        RiskImpl aCopier3;
        while(itR.hasNext()) {
            aCopier3 = (RiskImpl) itR.next();
            // Risks are copied in source order and added through addRisk, which refuses a name
            // already used in the copy by a task, tasks set or other element.
            addRisk(
                new RiskImpl(aCopier3,this)
            );
        }
        // Mise à jour des risques liés aux tâches
        Iterator<Risk> itRisqueThis = getRisks().iterator();
        Iterator<Risk> itRisqueP = p.getRisks().iterator();
        Risk risqueThis = null;
        Risk risqueP = null;
        while(itRisqueThis.hasNext() ) {
            risqueThis = itRisqueThis.next();
            risqueP = itRisqueP.next();
            Iterator<PlanningTask> itListeP = risqueP.getLinkedTasks().iterator();
            while(itListeP.hasNext()) {
                tacheSelectionnee = select.selectPlanningTask(
                    itListeP.next().getPath(), "/",this
                );
                if (tacheSelectionnee!=null) { // ne pas ajouter les non existantes
                    risqueThis.addLinkedTask(
                        tacheSelectionnee
                    );
                }
            }
        }
        // Mise à jour des tâches impactées des impacts initiaux de risques
        itRisqueThis = getRisks().iterator();
        itRisqueP = p.getRisks().iterator();
        risqueThis = null;
        risqueP = null;
        while(itRisqueThis.hasNext() && itRisqueP.hasNext()) {
            Iterator<DelayImpact> itImpactThis = itRisqueThis.next().getInitialImpacts().iterator();
            Iterator<DelayImpact> itImpactP = itRisqueP.next().getInitialImpacts().iterator();
            while(itImpactThis.hasNext() && itImpactP.hasNext()) {
                tacheSelectionnee = select.selectPlanningTask(
                    itImpactP.next().getImpactedTask().getPath(),
                    Parameter.separator,this
                );
                if (tacheSelectionnee!=null) { // ne pas ajouter les non existantes
                    itImpactThis.next().setImpactedTask(
                        tacheSelectionnee
                    );
                }
            }
        }
        // Mise à jour des tâches impactées des impacts réduits des stt de risques
        itRisqueThis = getRisks().iterator();
        itRisqueP = p.getRisks().iterator();
        while(itRisqueThis.hasNext() && itRisqueP.hasNext()) {            
            Iterator<TreatmentStrategy> itStratThis = itRisqueThis.next().getTreatmentStrategies().iterator();
            Iterator<TreatmentStrategy> itStratP = itRisqueP.next().getTreatmentStrategies().iterator();
            while(itStratThis.hasNext() && itStratP.hasNext()) {
                Iterator<DelayImpact> itImpactThis = itStratThis.next().getReducedImpacts().iterator();
                Iterator<DelayImpact> itImpactP = itStratP.next().getReducedImpacts().iterator();
                while(itImpactThis.hasNext() && itImpactP.hasNext()) {
                    DelayImpact impactP = itImpactP.next();
                    tacheSelectionnee = select.selectPlanningTask(
                        impactP.getImpactedTask().getPath(),
                        Parameter.separator,this
                    );
                    if (tacheSelectionnee!=null) { // ne pas ajouter les non existantes
                        itImpactThis.next().setImpactedTask(
                            tacheSelectionnee
                        );
                    }
                }
            }
        }
        // Mise à jour des tâches ajoutées ou supprimées des actions de traitement des stt de risques
        itRisqueThis = getRisks().iterator();
        itRisqueP = p.getRisks().iterator();
        while(itRisqueThis.hasNext() && itRisqueP.hasNext()) {            
            Iterator<TreatmentStrategy> itStratThis = itRisqueThis.next().getTreatmentStrategies().iterator();
            Iterator<TreatmentStrategy> itStratP = itRisqueP.next().getTreatmentStrategies().iterator();
            while(itStratThis.hasNext() && itStratP.hasNext()) {
                Iterator<TreatmentAction> itActionThis = itStratThis.next().getTreatmentActions().iterator();
                Iterator<TreatmentAction> itActionP = itStratP.next().getTreatmentActions().iterator();
                while(itActionThis.hasNext() && itActionP.hasNext()) {
                    TreatmentAction actionP = itActionP.next();
                    TreatmentAction actionThis = itActionThis.next();
                    PlanningTask tacheAjoutP = actionP.getAddedTask();
                    PlanningTask tacheSupprP = actionP.getRemovedTask();
                    PlanningTask tacheAjoutThis = null;
                    PlanningTask tacheSupprThis = null;
                    if(tacheAjoutP != null) {
                        tacheAjoutThis = select.selectPlanningTask(
                            tacheAjoutP.getPath(),
                            Parameter.separator,this
                        );
                        // The copied added task also gets a link back to the copied action,
                        // mirroring the source's link between task and action.
                        tacheAjoutThis.setTreatmentAction(actionThis);
                    }
                    if(tacheSupprP != null) {
                        tacheSupprThis = select.selectPlanningTask(
                            tacheSupprP.getPath(),
                            Parameter.separator,this
                        );
                    }
                    // Both fields are always overwritten, so any task reference the RiskImpl copy
                    // carried over is replaced by the copy's task or by null.
                    actionThis.setAddedTask(tacheAjoutThis);
                    actionThis.setRemovedTask(tacheSupprThis);
                }
            }
        }

        // ajout en copie des dépendances
        Iterator<Dependency> itD = p.getDependencies().iterator();
        DependencyImpl aCopier5;
        while(itD.hasNext())  {
            aCopier5 = (DependencyImpl) itD.next();
            DependencyImpl nouv = new DependencyImpl(aCopier5,this);
            // The dependency is registered before its target and sources are set. addDependency
            // only checks the name, so this order is accepted.
            addDependency(nouv);
            nouv.setTargetRisk(selectRisk(aCopier5.getTargetRisk().getName()));
            for(Risk rs : aCopier5.getSourceRisks()) {
                nouv.addSourceRisk(selectRisk(rs.getName()));
            }
        }
        /** Mise à jour des impacts modifiés et spéciaux imapcts réduits de dépendances*/
        for(Dependency d : getDependencies()) {
            // A modified impact with the same name as one of the target risk's initial impacts is
            // swapped for that impact object. The loop walks a copy of the list it changes.
            for(DelayImpact id : new ArrayList<DelayImpact>(d.getModifiedImpacts())) {
                if(d.getTargetRisk().selectInitialImpact(id.getName()) != null) {
                    d.removeModifiedImpact(id.getName());
                    d.addModifiedImpact(d.getTargetRisk().selectInitialImpact(id.getName()));
                }
            }
            // A special strategy's reduced impact that has the same name as a modified impact is
            // replaced by that modified impact object. The strategy and the dependency then share
            // one object, and the repointing below reaches it from either side.
            for(TreatmentStrategy s : d.getSpecialStrategies()) {
                for(DelayImpact imp : d.getModifiedImpacts()) {
                    if(s.selectReducedImpact(imp.getName()) != null) {
                        s.removeReducedImpact(imp.getName());
                        s.addReducedImpact(imp);
                    }
                }
            }
            // MAJ des tâches impactées des impacts modifiés et spéciaux impacts traités de dépendances
            // The dependency of the source project is looked up by name, and so are its impacts:
            // the swap above has changed the order of ours.
            for(DelayImpact id : d.getModifiedImpacts()) {
                tacheSelectionnee = select.selectPlanningTask(
                    p.selectDependency(d.getName()).selectModifiedImpact(id.getName()).getImpactedTask().getPath(),
                    Parameter.separator,this
                );
                if (tacheSelectionnee!=null) { // ne pas ajouter les non existantes
                    id.setImpactedTask(
                        tacheSelectionnee
                    );
                }
            }
            for(TreatmentStrategy s : d.getSpecialStrategies()) {
                // The source dependency is found by name, and within it each special strategy and
                // each reduced impact by name. Positions therefore do not matter here, even after
                // the swaps above.
                TreatmentStrategy sAcopier = p.selectDependency(d.getName()).selectSpecialStrategy(s.getName());
                for(DelayImpact id : s.getReducedImpacts()) {
                    DelayImpact idAcopier = sAcopier.selectReducedImpact(id.getName());
                    tacheSelectionnee = select.selectPlanningTask(
                        idAcopier.getImpactedTask().getPath(),
                        Parameter.separator,this
                    );
                    if (tacheSelectionnee!=null) { // ne pas ajouter les non existantes
                        id.setImpactedTask(
                            tacheSelectionnee
                        );
                    }
                }
            }
            // MAJ des tâches ajoutées et supprimées des actions de stt spécial de dépendances
            for(TreatmentStrategy s : d.getSpecialStrategies()) {
                // Treatment actions of special strategies are matched by name with the source's.
                // Their added and removed tasks are looked up by path in the copy, as was done for
                // the risks' own strategies.
                TreatmentStrategy sAcopier = p.selectDependency(d.getName()).selectSpecialStrategy(s.getName());
                for(TreatmentAction ia : s.getTreatmentActions()) {
                    TreatmentAction iaAcopier = sAcopier.selectTreatmentAction(ia.getName());
                    PlanningTask tacheAjoutP = iaAcopier.getAddedTask();
                    PlanningTask tacheSupprP = iaAcopier.getRemovedTask();
                    PlanningTask tacheAjoutThis = null;
                    PlanningTask tacheSupprThis = null;
                    if(tacheAjoutP != null) {
                        tacheAjoutThis = select.selectPlanningTask(
                            tacheAjoutP.getPath(),
                            Parameter.separator,this
                        );
                        // As for risk strategies, the copied added task is linked back to the
                        // copied action.
                        tacheAjoutThis.setTreatmentAction(ia);
                    }
                    if(tacheSupprP != null) {
                        tacheSupprThis = select.selectPlanningTask(
                            tacheSupprP.getPath(),
                            Parameter.separator,this
                        );
                    }
                    ia.setAddedTask(tacheAjoutThis);
                    ia.setRemovedTask(tacheSupprThis);
                }
            }            
        }
        // A fresh computed part comes from ProjectFactory; nothing of the source's computed part
        // is carried into the copy.
        computedProjectPart = ProjectFactory.computedProjectPartInstance();
    }
   
    /**
     * Return the actor list
     */
    public ArrayList<Actor> getActors() { return actors;}
    
    /**
     * Set the actor list
     */
    public void setActors(ArrayList<Actor> a) { actors = a;}
    
    /** Return the parent of this project: always null */
    public Node getParent() { return null;}
    
    
    /** Return variable indicating whether debug messages should be written */
    public boolean getDebug() {return debug;}
    
    /** Set the value of variable indicating whether debug messages should be written */
    public void setDebug(boolean b) { debug = b;}

    /** Return the project parameters */
    public ProjectParameters getParameters() {return parameters;}
    
    /** Set the project parameters */
    public void setParameters(ProjectParameters pp) { parameters = pp;}

    
    /** get a copy of all the planning tasks, made through a copy of the whole project */
    private Collection<PlanningTask> copyAllPlanningTasks() {
        // Builds a complete copy of this project with the copy constructor and returns that copy's
        // planning tasks. The scenario calculations change activation, delays, durations and
        // successor links on these tasks, and those changes land on copies rather than on this
        // project's tasks. Each call builds a new copy, and the strategy and dependency
        // calculations call it once per scenario.
        Collection<PlanningTask> toutesTaches = new ArrayList<PlanningTask>();
        ProjectImpl p = new ProjectImpl(this);
        toutesTaches= p.getAllPlanningTasks();
        return toutesTaches;
    }
    
    
    /** Return the number of days in a month */
    public int getDaysInMonth() {return parameters.getDaysInMonth();}
    
    /** Set the number of days in a month */
    public void setDaysInMonth(int n) { parameters.setDaysInMonth(n);}
     
    /** Return the number of days in a week */
    public int getDaysInWeek() {return parameters.getDaysInWeek();}
    
    /** Set the number of days in a week */
    public void setDaysInWeek(int n) { parameters.setDaysInWeek(n);}
    
    /** Return the theoritical start date of the project */
    public CalendarDate getTheoriticalStartDate() { return theoriticalStartDate;}
    
    /** Set the theoritical start date of the project */
    public void setTheoriticalStartDate(CalendarDate d) { theoriticalStartDate = d;}
    
    /** Return the theoritical start date of the project -as float */
    public float getRelTheoriticalStartDate() { return relTheoriticalStartDate;}
    
    /** Set the theoritical start date of the project -as float */
    public void setRelTheoriticalStartDate(float d) { relTheoriticalStartDate = d;}
    
    /** Return the real start date of the project */
    public CalendarDate getRealStartDate() { return realStartDate;}
    
    /** Set the real start date of the project */
    public void setRealStartDate(CalendarDate d) { realStartDate = d;}
    
    /** Return the real start date of the project -as float */
    public float getRelRealStartDate() { return relRealStartDate;}
    
    /** Set the real start date of the project -as float */
    public void setRelRealStartDate(float d) { relRealStartDate = d;}
    
    /** Return the theoritical finish date of the project */
    public CalendarDate getTheoriticalFinishDate() { return theoriticalFinishDate;}
    
    /** Set the theoritical finish date of the project */
    public void setTheoriticalFinishDate(CalendarDate d) { theoriticalFinishDate = d;}
    
    /** Return the theoritical finish date of the project -as float */
    public float getRelTheoriticalFinishDate() { return relTheoriticalFinishDate;}
    
    /** Set the theoritical finish date of the project -as float */
    public void setRelTheoriticalFinishDate(float d) { relTheoriticalFinishDate = d;}
    
    /** Return the real finish date of the project */
    public CalendarDate getRealFinishDate() { return realFinishDate;}
    
    /** Set the real finish date of the project */
    public void setRealFinishDate(CalendarDate d) { realFinishDate = d;}
    
    /** Get the real finish date of the project -as float */
    public float getRelRealFinishDate() { return relRealFinishDateF;}
    
    
    /** Set the real finish date of the project -as float */
    public void setRelRealFinishDate(float d) { relRealFinishDateF = d;}

    /** Return the initial duration of the project */
    public Duration getInitialDuration() {return initialDuration;}
    
    /** Set the initial duration of the project */
    public void setInitialDuration(Duration d) { initialDuration = d;}

    /** Return the collection of uncertain (risk) events */
    public Collection<Risk> getRisks() {return risks;}
    
    /** select a risk
     */
    public Risk selectRisk(String nom) {
        // Scans every risk with no early exit, so if two risks share a name the last one wins. It
        // returns null when no name matches; addRisk keeps names unique when risks enter through
        // it.
        Iterator<Risk> it = risks.iterator();
        Risk r = null;
        Risk risqueSelectionne = null;
        while(it.hasNext()) {
            r = it.next();
            if(r.getName().equals(nom)) risqueSelectionne = r;
        }
        return risqueSelectionne;
    }
    
    /** select a risk and delete it
     * @return a boolean indicating if the action has succeeded
     */
    public boolean removeRisk(String nom) {
        // Finds the last risk with that name, as selectRisk does, and removes that object from the
        // list. The returned flag is whatever ArrayList.remove reports.
        boolean removeOk = true;
        Iterator<Risk> it = risks.iterator();
        Risk r = null;
        Risk risqueSelectionne = null;
        while(it.hasNext()) {
            r = it.next();
            if(r.getName().equals(nom)) risqueSelectionne = r;
        }
        if(risqueSelectionne == null) removeOk = false;
        removeOk = risks.remove(risqueSelectionne);
        return removeOk;
    }
    
    /** add a new risk
     * @return a boolean indicating if the action has succeeded
     */
    public boolean addRisk(Risk r) {
        // A risk is refused when its name is already used by a risk, planning task, tasks set,
        // dependency, out-of-planning task or result, so one name identifies at most one such
        // element. Only then is the risk appended, and the result of add becomes the return value.
        boolean addOk = true;
        if((selectRisk(r.getName())!=null)
                || (selectPlanningTask(r.getName())!=null)
                || (selectTasksSet(r.getName())!=null)
                || (selectDependency(r.getName())!=null)
                || (this.selectOutOfPlanningTask(r.getName())!=null)
                || (selectResult(r.getName())!=null)
          ) addOk = false;
        if(addOk) addOk = risks.add(r);
        return addOk;
    }
    
    /** Return the collection of the tasks out of the planning */
    public Collection<Task> getOutOfPlanningTasks(){return tachesHorsP;}    
    
    
    /** select a task from out of planning task collection
     */
    public Task selectOutOfPlanningTask(String nomTache) {
        // Scans all out-of-planning tasks; the last task with that name wins, and the result is
        // null when none matches.
        Iterator<Task> it = tachesHorsP.iterator();
        Task t = null;
        Task tacheSelectionnee = null;
        while(it.hasNext()) {
            t = it.next();
            if(t.getName().equals(nomTache)) tacheSelectionnee = t;
        }
        return tacheSelectionnee;
    }
        
    
    /** select a task and delete it from out of planning task collection
     * @return a boolean indicating if the action has succeeded
     */
    public boolean removeOutOfPlanningTask(String nomTache) {
        // Removal happens only when a task with the name exists. Otherwise false is returned and
        // the list is left as it was.
        boolean removeOk = true;
        Iterator<Task> it = tachesHorsP.iterator();
        Task t = null;
        Task tacheSelectionnee = null;
        while(it.hasNext()) {
            t = it.next();
            if(t.getName().equals(nomTache)) tacheSelectionnee = t;
        }
        if(tacheSelectionnee == null) removeOk = false; 
        else removeOk = tachesHorsP.remove(tacheSelectionnee);
        return removeOk;
    }
    
    /** add a new out of planning task, return a boolean indicating
     * if the action has succeeded
     */
    public boolean addOutOfPlanningTask(Task t) {
        // Same name check as addRisk. On success the task is appended and true is returned without
        // reading the result of add.
        boolean addOk = true;
        if((selectRisk(t.getName())!=null)
                || (selectPlanningTask(t.getName())!=null)
                || (selectTasksSet(t.getName())!=null)
                || (selectDependency(t.getName())!=null)
                || (this.selectOutOfPlanningTask(t.getName())!=null)
                || (selectResult(t.getName())!=null)
          ) addOk = false;
        if(addOk) tachesHorsP.add(t);
        return addOk;
    }
    
    /** select a result
     */
    public Result<?> selectResult(String nom) {
        // Scans through getResults(); the last result with the name wins, and the result is null
        // when none matches.
        Result<?> r = null;
        Result<?> resultat = null;
        Iterator<Result<?>> it = getResults().iterator();
        while(it.hasNext()) {
            resultat = it.next();
            if(resultat.getName().equals(nom)) r = resultat; 
        }
        return r;
    }
    
    /** select a result and remove it, return a boolean indicating
     * if the action has succeeded
     */
    public boolean removeResult(String nom) {
        // Like removeOutOfPlanningTask: false when no result has the name, otherwise the answer of
        // ArrayList.remove for the matched object.
        boolean removeOk = true;
        Result<?> aSuppr = null;
        Result<?> r = null;
        Iterator<Result<?>> it = results.iterator();
        while(it.hasNext()) {
            r = it.next();
            if(r.getName().equals(nom)) aSuppr = r; 
        }
        if(aSuppr == null) removeOk = false;
        else removeOk = getResults().remove(aSuppr);
        return removeOk;
    }
    
    /** add a new result, return a boolean indicating
     * if the action has succeeded
     */
    public boolean addResult(Result<?> r) {
        // Same name check as addRisk, applied to the result's name; the result is appended only
        // when no element of any kind already has it.
        boolean addOk = true;
        if((selectRisk(r.getName())!=null)
                || (selectPlanningTask(r.getName())!=null)
                || (selectTasksSet(r.getName())!=null)
                || (selectDependency(r.getName())!=null)
                || (this.selectOutOfPlanningTask(r.getName())!=null)
                || (selectResult(r.getName())!=null)
          ) addOk = false;
        if(addOk) addOk = results.add(r);
        return addOk;

    }
    
    /** Return the collection of the results */
    public Collection<Result<?>> getResults() { return results;}
    
    /** Calculate the cost founded by the initial calcul process (the initial process: without
     *  risk) */
    void calculateInitialCost() {
        // Sums getCost over the tasks from planningTaskIterator whose type is INITIAL; TREATMENT
        // tasks and any other type add nothing. The strategy calculations add getStrategyCost for
        // each applied strategy instead. Example: initial tasks costing 100 and 250 plus a
        // treatment task costing 80 give 350.
        double projetCoutInit = 0;
        Iterator<PlanningTask> it = planningTaskIterator();
        while(it.hasNext()) {
            PlanningTask tacheProvisoire1 = it.next();
            switch (tacheProvisoire1.getTaskType()) {
                case INITIAL:
                    projetCoutInit += tacheProvisoire1.getCost();
                    break;
                case TREATMENT:
                    break;
                default:
                    break;                    
            }
        }
        initialCost = projetCoutInit;
    }
    
    /** Return the cost founded by the initial calcul process (the initial process: without
     * risk) */
    public double getInitialCost() {
        // The cost is recomputed on every call, so a value stored with setInitialCost is replaced
        // the next time it is read here.
        calculateInitialCost();
        return initialCost;
    }
    
    /** Set the cost founded by the initial calcul process (the initial process: without
     * risk) */
    public void setInitialCost(double c) {initialCost = c;}
    
    /**Return the criticity */
    public double getCriticity() {return criticity;}
  
    /** Set the criticity */
    public void setCriticity(double c) {criticity = c;}
   
    /**Return the max cost  beyond which the decision maker considers the scenario not pertinent*/
    public Double getMaxCostPertinent(){return maxCostPertinent;}
    
    /** Set the max cost  beyond which the decision maker considers the scenario not pertinent*/
    public void setMaxCostPertinent(Double c){maxCostPertinent = c;}
    
    /**Return the max duration  beyond which the decision maker considers the scenario not pertinent*/
    public Duration getMaxDurationPertinent(){return maxDurationPertinent;}
    
    /** Set the max duration  beyond which the decision maker considers the scenario not pertinent*/
    public void setMaxDurationPertinent(Duration c){maxDurationPertinent = c;}    
        
    /** Return the weighting coefficients */
    public Pair<Double, Double> getCoefPonderation(){return coefPonderation;}
    
    /** Set the weighting coefficients */
    public void setCoefPonderation(Pair<Double, Double> c){coefPonderation = c;}
    
    /** Return the project Contract: consist of maximum loss and necessary duration*/
    public Pair<Double, Duration> getProjectContract(){return projectContract;}
    
    /** Set the project Contract*/
    public void setProjectContract(Pair<Double, Duration> c){projectContract = c;}
    
    /*Return the maximum cost of a scenario*/
    public double getMaxCost(){
        // Starts at 0 and keeps the largest getScenarioCost over projectScenarios. With no
        // scenarios, or only negative costs, the result is 0. It reads whatever the last calculate
        // method stored, so it should follow one.
        double c = 0;
        Iterator<ProjectScenario> it = this.getScenariosProjet().iterator();
        while(it.hasNext()) {
            ProjectScenario ScP = it.next();
            if(c<ScP.getScenarioCost()){
                c = ScP.getScenarioCost();
            }
        }
        return c;
    }
    
    /*Return the maximum duration of a scenario*/
    public Duration getMaxDuration(){
        // Starts from a new Duration(parameters) and replaces it only when a scenario duration is
        // strictly greater, so on ties the earlier scenario's duration is kept. With no scenarios
        // the fresh Duration is returned.
        Duration d = new Duration(parameters);
        Iterator<ProjectScenario> it = this.getScenariosProjet().iterator();
        while(it.hasNext()) {
            ProjectScenario ScP = it.next();
            if(ScP.getScenarioDuration().greaterThan(d)){
                d = ScP.getScenarioDuration();
            }
        }
        return d;
    }    
    /** Calculate the initial duration of initial process. */
    void calculateInitialDuration() {
        // Forward pass over the INITIAL tasks only. Each task's relative earliest start relES
        // starts at 0 and its relative latest start relLS at 10000 days; calculateTotalSlacks
        // later lowers relLS.
        Duration projetDureeInit =new Duration(parameters);
        ArrayList<PlanningTask> liste = new ArrayList<PlanningTask>();
        Iterator<PlanningTask> it = planningTaskIterator();
        while(it.hasNext()) {
            PlanningTask tacheProvisoire1 = it.next();
            switch (tacheProvisoire1.getTaskType()) {
                case INITIAL:
                        liste.add(tacheProvisoire1);
                    break;
                case TREATMENT:
                    break;
                default:
                    break;                    
            }
        }
        int nombreDeTaches = liste.size();
        int index = 0;
        PlanningTask t = null;
        float maxJour = (float)10000;
        
        for(int index2 =0 ; index2<nombreDeTaches; index2++){
            t = liste.get(index2);
            // The pass below needs every task unmarked and its predecessor counter equal to its
            // number of predecessors when it starts, and initialUpdate is called on each task
            // first. The doubled semicolon is an empty statement and has no effect.
            t.initialUpdate();;
            t.setRelES((float)0);
            t.setRelLS((float)maxJour);
        }
        
        // Each sweep marks every unmarked task whose remaining predecessor count is 0 and pushes
        // its finish to its successors, so tasks are placed in precedence order. The outer loop
        // repeats sweeps until all tasks are marked, which needs a precedence graph without
        // cycles. Example: A (3 days) before B (2 days) and C (4 days): A finishes at 3, B and C
        // start at 3 and finish at 5 and 7, so the duration is 7.
        while(index<nombreDeTaches){
            for(int i=0; i<nombreDeTaches; i++){
                t = liste.get(i);
                if(t.getNbPreviousTasks()==0 && t.getIsMarked()==false){
                    t.setIsMarked(true);
                    index=index+1;
                    // The project duration is the largest finish, relES plus theoretical duration,
                    // seen so far over all placed tasks.
                    float k = projetDureeInit.getDurationInDays();
                    float j = (t.getRelES()+t.getTheoriticalDuration().getDurationInDays());
                    if( j > k) {
                        projetDureeInit.setDurationInDays(j);
                    }
                    
                    Collection<PlanningTask> tachesSucc = new ArrayList<PlanningTask>();
                    tachesSucc = t.getSuccTasks();
                    Iterator<PlanningTask> tache2 = tachesSucc.iterator();
                    PlanningTask t2 = null;
                    while (tache2.hasNext()) {
                        t2 = tache2.next();
                        if(t2.getIsMarked()==false){
                            float g=t2.getRelES();
                            float h =t.getRelES()+t.getTheoriticalDuration().getDurationInDays();
                            // A successor starts no earlier than the latest finish among its
                            // predecessors; a smaller candidate leaves its relES unchanged.
                            if(h>g){
                                t2.setRelES(h);
                            }
                            int test=0;
                            test=t2.getNbPreviousTasks();
                            // The counter is consumed by the pass: once every predecessor of a
                            // task has been placed, its counter reaches 0 and it becomes eligible
                            // in a later sweep. A second pass therefore needs the counters reset
                            // first.
                            t2.setNbPreviousTasks(test-1);
                        }
                    }
                    
                }
                
            }
        }
       
        // Stored only once the pass is done. calculateFreeSlacks and calculateTotalSlacks read
        // this value, which is why calculSlacks calls this method first.
        initialDuration = projetDureeInit;
    }
    
    /** Calculate free slacks (MLi) of initial process */
    void calculateFreeSlacks() {
      
        // Free slack of each INITIAL task is the smallest gap between its finish and a successor's
        // earliest start, further limited by the gap to the project end. It uses the relES values
        // and initialDuration left by calculateInitialDuration.
        ArrayList<PlanningTask> liste = new ArrayList<PlanningTask>();
        Iterator<PlanningTask> it = planningTaskIterator();
        while(it.hasNext()) {
            PlanningTask tacheProvisoire2 = it.next();
            switch (tacheProvisoire2.getTaskType()) {
                case INITIAL:
                    liste.add(tacheProvisoire2);
                    break;
                case TREATMENT:
                    break;
                default:
                    break;                    
            }
        }
        int nombreDeTaches = liste.size();
        
        PlanningTask t = null;
        float maxJour = (float)10000;
        
        for(int index2 =0 ; index2<nombreDeTaches; index2++){
            t = liste.get(index2);
            t.initialUpdate();;
            // Every free slack starts at 10000 days. For any project shorter than 10000 days past
            // a task's finish, the test below then lowers it to the gap between the task's finish
            // and the project end.
            t.getFreeSlask().setDurationInDays(maxJour);
        }
        
        for(int index=0; index<nombreDeTaches; index++){
            t = liste.get(index);
            float i = t.getFreeSlask().getDurationInDays();
            float j = t.getTheoriticalDuration().getDurationInDays()+t.getRelES();
            // Example with the tasks from the forward pass, 7 days in all: B finishes at 5 and has
            // no successor, so its free slack is 7 - 5 = 2. A finishes at 3 while B and C start at
            // 3, so its slack drops from 4 to 0.
            if((i+j)>initialDuration.getDurationInDays()){
                float k = initialDuration.getDurationInDays()-j;
                t.getFreeSlask().setDurationInDays(k);
            }
            Collection<PlanningTask> tachesSucc = new ArrayList<PlanningTask>();
            tachesSucc = t.getSuccTasks();
            Iterator<PlanningTask> tache2 = tachesSucc.iterator();
            PlanningTask t2 = null;
            while (tache2.hasNext()) {
                t2 = tache2.next();
                float k = t2.getRelES()-j;
                // The new free slack is compared with the value already lowered, so the smallest
                // gap to a successor decides.
                if(k<t.getFreeSlask().getDurationInDays()){
                    Duration d =new Duration(0,0,k,parameters);
                    t.setFreeSlack(d);
                    
                }
                
            }
            
        }
    }
    
    /** Calculate total slacks (M) of initial process */
    void calculateTotalSlacks() {
        // Backward pass over the INITIAL tasks: latest starts relLS, then total slack = relLS -
        // relES. It needs the relES and relLS values and the initialDuration left by
        // calculateInitialDuration.
        ArrayList<PlanningTask> liste = new ArrayList<PlanningTask>();
        Iterator<PlanningTask> it = planningTaskIterator();
        PlanningTask t1 = null;
        while(it.hasNext()) {
            PlanningTask tacheProvisoire3 = it.next();
            switch (tacheProvisoire3.getTaskType()) {
                case INITIAL:
                    float i = tacheProvisoire3.getRelLS();
                    float j = tacheProvisoire3.getTheoriticalDuration().getDurationInDays();
                    // Each relLS, 10000 from the forward pass, is first capped so the task can
                    // finish by the project end: relLS = duration - theoretical duration. Example
                    // in a 7-day project: B (2 days) gets 5, C (4 days) gets 3 and A (3 days) gets
                    // 4.
                    if((i+j)>initialDuration.getDurationInDays()){
                        float k = initialDuration.getDurationInDays()-j;
                        tacheProvisoire3.setRelLS(k);
                    }
                    // initialUpdate runs after the cap and before the backward sweep. The sweep
                    // needs every task unmarked again and its successor counter equal to its
                    // number of successors.
                    tacheProvisoire3.initialUpdate();
                    liste.add(tacheProvisoire3);
                    
                    break;
                case TREATMENT:
                    break;
                default:
                    break;                    
            }
        }
        int nombreDeTaches = liste.size();
        int index = 0;
        PlanningTask t = null;
        
        // Mirror of the forward pass: a task is placed once all its successors are placed, that is
        // when its successor count reaches 0. Each unmarked predecessor's relLS then drops to this
        // task's relLS minus the predecessor's duration when that is lower. Example continued: B
        // and C are placed first, and A gets min(4, 5 - 3, 3 - 3) = 0.
        while(index<nombreDeTaches){
            for(int i=0; i<nombreDeTaches; i++){
                t = liste.get(i);
                if(t.getNbSuccTasks()==0 && t.getIsMarked()==false){
                    t.setIsMarked(true);
                    index=index+1;
                    
                    Collection<PlanningTask> tachesPrec = new ArrayList<PlanningTask>();
                    tachesPrec = t.getPreviousTasks();
                    Iterator<PlanningTask> tache2 = tachesPrec.iterator();
                    PlanningTask t2 = null;
                    while (tache2.hasNext()) {
                        t2 = tache2.next();
                        
                        if(t2.getIsMarked()==false){
                            float g=t2.getRelLS();
                            // The candidate latest start is this task's latest start minus the
                            // predecessor's own duration, so the predecessor finishes just as this
                            // task must begin.
                            float h =t.getRelLS()-t2.getTheoriticalDuration().getDurationInDays();
                            if(h<g){
                                t2.setRelLS(h);
                            }
                            int test=0;
                            test=t2.getNbSuccTasks();
                            // Consuming the successor counter makes the predecessor eligible once
                            // every one of its successors has been placed.
                            t2.setNbSuccTasks(test-1);
                        }
                    }
                    
                }
            }
        }
        for(int index2 =0 ; index2<nombreDeTaches; index2++){
            t = liste.get(index2);
            t.initialUpdate();;
            // Total slack = relLS - relES. In the example B gets 5 - 3 = 2, while A and C get 0
            // and lie on the critical path.
            t.getTotalSlack().setDurationInDays(t.getRelLS()-t.getRelES());
        }
    }
    
    /** Calculate calendar date (DTAi, DTOi) of initial process */
    void calculateCalendarDate() {
        // Turns the relative earliest and latest starts of INITIAL tasks into calendar dates. Each
        // relative value is added as a day count to a fresh CalendarDate built from the
        // theoretical start.
        Iterator<PlanningTask> it = planningTaskIterator();
        PlanningTask tacheProvisoire4 = null;
        while(it.hasNext()) {
            tacheProvisoire4 = it.next();
            switch (tacheProvisoire4.getTaskType()) {
                case INITIAL:
            
                    // A new CalendarDate is built for every task and every value, so addDuration
                    // never shifts the project's own start date. Example: relES 3 gives the
                    // theoretical start plus a 3-day Duration; how days map onto the calendar is
                    // left to addDuration.
                    CalendarDate date1= new CalendarDate(getTheoriticalStartDate());
                    Duration d1 = new Duration(0,0,tacheProvisoire4.getRelES(),parameters);                    
                    date1.addDuration(d1);
                    tacheProvisoire4.setES(date1);
                        
                    CalendarDate date2= new CalendarDate(getTheoriticalStartDate());
                    Duration d2 = new Duration(0,0,tacheProvisoire4.getRelLS(),parameters);
                    date2.addDuration(d2);
                    tacheProvisoire4.setLS(date2);  
                    break;
                case TREATMENT:
                    break;
                default:
                    break;                    
            }
        }
    }
    
    /** Simultaneously calculate the free slack  (MLi), total slack  (Mi),  les dates
     *  début (DTOi) et de fin au plus tard (DTAi) */
    public void calculSlacks() {
        
        // Order matters: the free and total slacks read initialDuration and the relES and relLS
        // values set by the forward pass, and the calendar dates read the final relES and relLS.
        calculateInitialDuration();
                        
        calculateFreeSlacks();

        calculateTotalSlacks();

        calculateCalendarDate();
    }
    
    /** Return the scenarios of initial process */
    public Collection<ProjectScenario> getScenariosProjet() {
        return projectScenarios;
    }
    
    /** Return the scenarios of initial process */
    public Collection<ProjectScenario> getScenarios() {
        // Same list as getScenariosProjet. Each build assigns a new list to the field, so a caller
        // holding an older reference keeps seeing the old scenarios.
        return projectScenarios;
    }
    
    /** Add the scenario */
    public void addScenario(ProjectScenario sp) {
        // Appends without any duplicate or name check.
        projectScenarios.add(sp);
    }
    
    /** build all the scenarios of the project
     */
    public void buildScenariosWithoutStrategy() {
        // Enumerates every subset of the project's risks. Starting from an empty scenario, each
        // risk doubles the list by adding a copy of every existing scenario with that risk added.
        // Example with R1 and R2: {} gives {}, {R1}, then {}, {R1}, {R2}, {R1, R2}; n risks yield
        // 2^n scenarios.
        projectScenarios = new ArrayList<ProjectScenario>();
        Iterator<Risk> itRisque = this.risks.iterator();       
        //Création du scénario vide
        ProjectScenario sp = new ProjectScenarioImpl(parameters);
        // Only the empty scenario gets a duration and a cost here, from calculSlacks and
        // calculateInitialCost. The other scenarios get theirs from
        // calculateScenariosWithoutStrategy, which also sets every probability.
        sp.setScenarioDuration(this.initialDuration);
        calculateInitialCost();
        sp.setScenarioCost(this.initialCost);
        addScenario(sp);
        
        while(itRisque.hasNext()) {
            Risk ri = itRisque.next();
            if(debug) System.out.println("+ Risque: " +ri.getName());
            int n = projectScenarios.size();
            if(debug) System.out.println("Nombre de scenario pour l'instance: " +n);
            // n is taken before the sweep, and new scenarios are collected in scenariosProjetBis
            // and appended afterwards. Adding to projectScenarios while its iterator is in use
            // would make the ArrayList iterator throw ConcurrentModificationException.
            Iterator<ProjectScenario> itSP = projectScenarios.iterator();
            Collection<ProjectScenario> scenariosProjetBis = new ArrayList<ProjectScenario>();
            ProjectScenario sp1 = null;
            Collection<Risk> riSp1 = null;
            // Only the n scenarios present before this risk are extended. Each one yields a new
            // scenario holding its risks plus ri, and the old scenario stays as the case without
            // ri.
            for(int i=1; i<=n && itSP.hasNext();i++){
                sp1 = itSP.next();
                riSp1 = sp1.getRisks();
                Iterator<Risk> itRiSp1 = riSp1.iterator();
                ProjectScenario sp2 = new ProjectScenarioImpl(parameters);
                while(itRiSp1.hasNext()){
                    Risk r =  itRiSp1.next();
                    sp2.addRisk(r);
                } sp2.addRisk(ri);
                scenariosProjetBis.add(sp2);
            }
            Iterator<ProjectScenario> itSPBis = scenariosProjetBis.iterator();
            while(itSPBis.hasNext()){
                addScenario(itSPBis.next());
            }
        }
    }
    
    /** calculate available scenarios for the project
     */
    public void calculateScenariosWithoutStrategy() {
        // For every scenario in projectScenarios it sets cost, probability and duration; the
        // duration comes from a forward pass that adds each impacted task's delay. It works on
        // this project's own tasks, not on a copy, and calls update() on them before and after
        // each scenario.
        calculateInitialCost();
        Iterator<ProjectScenario> itSp = projectScenarios.iterator();
        ProjectScenario sp = null;
        while(itSp.hasNext()){
            if(debug) System.out.println(" ");
            if(debug) System.out.print("Scenario avec les risques: ");
            sp = itSp.next();
            double coutCeScenario = 0;
            coutCeScenario = initialCost;
            ArrayList<PlanningTask> listeTachePlanning = new ArrayList<PlanningTask>();
            Iterator<PlanningTask> itTp = planningTaskIterator();
            Duration d = new Duration(0,0,(float)0, parameters);
            while(itTp.hasNext()){
                PlanningTask tp = null;
                tp = itTp.next();
                listeTachePlanning.add(tp);
                // Every task's delay is set to the zero-day Duration d before this scenario's
                // impacts are applied, so delays from the previous scenario do not remain.
                tp.setDelay(d);
                tp.update();
                // relES restarts at 0 for every task in every scenario before the forward pass
                // raises it again.
                tp.setRelES((float)0);
            }
            int nombreDeTaches = listeTachePlanning.size();
            int index = 0;
            PlanningTask t = null;
            Collection<Risk> listeRisque = null;
            listeRisque = sp.getRisks();
            double coutScR = 0;
            
            Iterator<Risk> itRisque = listeRisque.iterator();
            while(itRisque.hasNext()){
                Risk r = itRisque.next();
                // Cost = initial cost + getInitialTotalImpactCost of each risk in the scenario.
                // Example: initial cost 1000 with risks whose impact costs are 200 and 50 gives
                // 1250.
                coutScR += r.getInitialTotalImpactCost();
            }
            coutCeScenario += coutScR;
            sp.setScenarioCost(coutCeScenario);
            //***Calcule probabilite de scénario
            double proba =1;
            Collection<Risk> listeRisqueProjet = getRisks();
            Iterator<Risk> itRisqueProjet = listeRisqueProjet.iterator();
            // The probability multiplies, over every project risk, p for each risk in the scenario
            // and 1 - p for each one outside it. Example: R1 at 0.2 and R2 at 0.5 give {R1} 0.2 x
            // 0.5 = 0.1 and {} 0.8 x 0.5 = 0.4, and all four subsets sum to 1.
            while(itRisqueProjet.hasNext()){
                Risk risqueContain = itRisqueProjet.next();
                if(listeRisque.contains(risqueContain))
                    proba *= risqueContain.getInitialProbability();
                else
                    proba *= 1-(risqueContain.getInitialProbability());
            }
            sp.setProbability(proba);
            //***
            itRisque = listeRisque.iterator();
            while(itRisque.hasNext()){
                Risk r = itRisque.next();
                if(debug) System.out.println(" ");
                if(debug) System.out.println(r.getName()+", ");
                Iterator<DelayImpact> itIm = r.getInitialImpacts().iterator();
                while(itIm.hasNext()) {
                    DelayImpact im = itIm.next();
                    PlanningTask tacheImpactee1 = im.getImpactedTask();
                    if(debug) System.out.print(" impact -> tache: "+tacheImpactee1.getName());
                    Duration ts = im.getDelay();
                    // Each initial impact of each scenario risk calls setDelay on its impacted
                    // task, in risk order and then impact order.
                    tacheImpactee1.setDelay(ts);
                }
            }
            Duration projetDureeInit =new Duration(0,0,(float)0, parameters);
            PlanningTask t1 = null;
            // Same forward pass as calculateInitialDuration, but every finish adds the task's
            // delay and every planning task takes part, not only INITIAL ones. Example: A (3 days,
            // 2 days of delay) before B (2 days): B starts at 5 and the scenario lasts 7 days.
            while(index<nombreDeTaches){
                for(int i=0; i<nombreDeTaches; i++){
                    t1 = listeTachePlanning.get(i);
                    if(t1.getNbPreviousTasks()==0 && t1.getIsMarked()==false){
                        t1.setIsMarked(true);
                        index=index+1;
                        float k = projetDureeInit.getDurationInDays();
                        float j = (t1.getRelES()+t1.getTheoriticalDuration().getDurationInDays()+t1.getDelay().getDurationInDays());
                        
                        if( j > k) {
                            projetDureeInit.setDurationInDays(j);
                        }
                        Collection<PlanningTask> tachesSucc = new ArrayList<PlanningTask>();
                        tachesSucc = t1.getSuccTasks();
                        Iterator<PlanningTask> tache2 = tachesSucc.iterator();
                        PlanningTask t2 = null;
                        while (tache2.hasNext()) {
                            t2 = tache2.next();
                            if(t2.getIsMarked()==false){
                                float g=t2.getRelES();
                                float h =t1.getRelES()+t1.getTheoriticalDuration().getDurationInDays()+t1.getDelay().getDurationInDays();
                                if(debug) System.out.println("Thoi gian them vao cua t1 la: "+t1.getDelay().getDurationInDays());
                                if(h>g){
                                    t2.setRelES(h);
                                }
                                
                                int test=0;
                                test=t2.getNbPreviousTasks();
                                t2.setNbPreviousTasks(test-1);
                            }
                        }
                        
                    }
                    
                }
            }
            sp.setScenarioDuration(projetDureeInit);
            if(debug) System.out.println(" ||  duree :" + projetDureeInit.getDurationInDays() + " j "+"|| probabilité: " +sp.getProbabily());
            
            
            for (int index2 =0 ; index2<nombreDeTaches; index2++){
                t = listeTachePlanning.get(index2);
                // update() is called on every task after the pass, as it was before, so the next
                // scenario starts from the same calls on the same tasks.
                t.update();
            }
        }
    }
    
    /** build all the scenarios of the project
     */
    public void buildScenariosWithStrategies(){
        //Création des scénarios du projet
        projectScenarios = new ArrayList<ProjectScenario>();
        // For each risk, every existing scenario branches into itself, with probability times 1 -
        // p and no pair added; a copy with (risk, null) at probability times p; and one copy per
        // treatment strategy with (risk, strategy). New scenarios are appended after the sweep, as
        // in buildScenariosWithoutStrategy.
        Iterator<Risk> itRisque = this.risks.iterator();       
        //Création du scénario vide
        ProjectScenario sp = new ProjectScenarioImpl(parameters);
        // The empty scenario starts with probability 1, so every product below starts from 1,
        // together with the last computed duration and a fresh initial cost.
        sp.setProbability(1);
        sp.setScenarioDuration(this.initialDuration);
        calculateInitialCost();
        sp.setScenarioCost(this.initialCost);
        addScenario(sp);
        //Parcour l'ensemble de risques pour créer les scénarios
        while(itRisque.hasNext()){
            Risk ri = itRisque.next();
            // Only scenarios present before this risk are branched. Their branches collect in
            // scenariosProjetBis and are added after the loop, so they are not branched again for
            // the same risk.
            int n = projectScenarios.size();
            if(debug) System.out.println("Nombre de scenario pour l'instance: " +n);
            Iterator<ProjectScenario> itSP = projectScenarios.iterator();
            Collection<ProjectScenario> scenariosProjetBis = new ArrayList<ProjectScenario>();
            ProjectScenario sp1 = null;
            Collection<Pair<Risk,TreatmentStrategy>> paSp1 = null;
            for(int i=1; i<=n && itSP.hasNext();i++){
                sp1 = itSP.next();
                // probaSp1 is read before sp1's own probability is lowered, so every branch below
                // starts from the old value.
                double probaSp1 = sp1.getProbabily();
                //Cree scénario sans impact de risque
                double probaPro1 = probaSp1;
                // The existing scenario stays in the list as the case where the risk does not
                // occur, and its probability is reduced in place. Example: p = 0.3 from
                // probability 1 leaves 0.7 here.
                probaPro1 = probaPro1 * (1-ri.getInitialProbability());
                sp1.setProbability(probaPro1);
                paSp1 = sp1.getPairs();
                Iterator<Pair<Risk,TreatmentStrategy>> itPaSp1 = paSp1.iterator();
                TreatmentStrategy stt1 = null;
                // A null strategy in the pair means the risk occurs untreated; the calculate
                // methods apply the risk's initial impacts and initial impact cost for such a
                // pair.
                Pair<Risk,TreatmentStrategy> pa1 = new Pair<Risk,TreatmentStrategy>(ri,stt1);
                ProjectScenario sp2 = new ProjectScenarioImpl(parameters);
                while(itPaSp1.hasNext()){
                    Pair<Risk,TreatmentStrategy> pa = itPaSp1.next();
                    sp2.addPair(pa);
                }
                sp2.addPair(pa1);
                // probaSp1 times p: the risk occurs and nothing treats it, 0.3 in the example with
                // p = 0.3.
                double probaSp2 =probaSp1 * ri.getInitialProbability();
                sp2.setProbability(probaSp2);
                scenariosProjetBis.add(sp2);
                //Cree scénario avec impact de risque
                //Parcourir l'ensemble de strategies de risque
                Iterator<TreatmentStrategy> itSt1 = ri.getTreatmentStrategies().iterator();
                while(itSt1.hasNext()){
                    TreatmentStrategy stt2 = itSt1.next();
                    Pair<Risk, TreatmentStrategy> pa2 = new Pair<Risk, TreatmentStrategy>(ri,stt2);
                    ProjectScenario sp3 = new ProjectScenarioImpl(parameters);
                    Iterator<Pair<Risk, TreatmentStrategy>> itPaSp2 = paSp1.iterator();
                    while(itPaSp2.hasNext()){
                        Pair<Risk, TreatmentStrategy> pa = itPaSp2.next();
                        sp3.addPair(pa);
                    }
                    sp3.addPair(pa2);
                    double probaSp3 = probaSp1;
                    // sp3 is added to the branch list before its probability is set. The list
                    // holds the same object, so the probability set in the switch is the one kept.
                    scenariosProjetBis.add(sp3);
                    switch(stt2.getTreatmentStrategyType()) {
                        // A preventive strategy yields two scenarios: the risk occurs despite it,
                        // at probability times the reduced probability; or it does not occur
                        // although the strategy was applied, at probability times 1 - the reduced
                        // probability. Example: reduced probability 0.1 from 1 gives 0.1 and 0.9.
                        case PREVENTIVE :
                            //Cree scénarios avec la strategie préventive seule
                            probaSp3 = probaSp3 * stt2.getReducedProbability();
                            sp3.setProbability(probaSp3);
                            
                            //***Cree scénarios sans l'impact de risque malgré stg. préventive
                            ProjectScenario sp4 = new ProjectScenarioImpl(parameters);
                            Iterator<Pair<Risk, TreatmentStrategy>> itPaSp3 = paSp1.iterator();
                            while(itPaSp3.hasNext()){
                                Pair<Risk, TreatmentStrategy> pa = itPaSp3.next();
                                sp4.addPair(pa);
                            }
                            Risk r0 = null;
                            // A null risk with the strategy means the strategy's cost and actions
                            // apply but no reduced impact does, because the calculate methods skip
                            // reduced impacts when the risk is null.
                            Pair<Risk,TreatmentStrategy> pa3 = new Pair <Risk,TreatmentStrategy>(r0,stt2);
                            sp4.addPair(pa3);
                            double probaSp4 = probaSp1;
                            probaSp4 = probaSp4 * (1-stt2.getReducedProbability());
                            sp4.setProbability(probaSp4);
                            scenariosProjetBis.add(sp4);
                            break;
                        case CORRECTIVE :
                            // A corrective strategy only applies when the risk occurs, so the
                            // probability is multiplied by the risk's initial probability, 0.3 in
                            // the example.
                            probaSp3 = probaSp3 * ri.getInitialProbability();
                            sp3.setProbability(probaSp3);
                            break;
                        default:
                            System.out.println("Il y a un probl\ufffdme pour ajouter une StT preventive seule");
                    }
                }
            }
            Iterator<ProjectScenario> itSPBis = scenariosProjetBis.iterator();
            while(itSPBis.hasNext()){
                addScenario(itSPBis.next());
            }
        }
    }
    
    /** calculate available strategies for the project
     */
    public void calculateScenariosWithStrategies() {
        // For every scenario it resets a fresh copy of all planning tasks and applies each pair to
        // it. If the scenario is still logical, it then runs the forward pass on the active tasks
        // and stores duration and cost. A scenario found illogical keeps whatever duration and
        // cost it already had.
        calculateInitialCost();
        //Scénarios choisis
        Iterator<ProjectScenario> itSp = projectScenarios.iterator();
        ProjectScenario sp = null;
        while(itSp.hasNext()) {
            sp = itSp.next();
            double coutCeScenario = 0;
            coutCeScenario = initialCost;
            //Création activation des taches
            Collection<PlanningTask> listeTachePlanningCopie = copyAllPlanningTasks();
            // The copy is always taken from this project, never from the previous scenario's copy.
            // Successor links added by REMOVE or activations made for one scenario therefore do
            // not carry into the next.
            Iterator<PlanningTask> it2 = listeTachePlanningCopie.iterator();
            PlanningTask tam2 = null;
            while(it2.hasNext()){
                tam2 = it2.next();
                tam2.update();
                // Delay days and earliest starts restart at 0. INITIAL tasks start active and
                // TREATMENT tasks inactive, so a treatment task only takes part when an ADD or
                // REPLACE action of an applied strategy activates it.
                tam2.setNbDaysOfDelay((float) 0);
                tam2.setRelES((float) 0);
                switch(tam2.getTaskType()) {
                    case INITIAL :
                        tam2.setIsActive(true);
                        break;
                    case TREATMENT :
                        tam2.setIsActive(false);
                        break;
                    default:
                        System.out.println("Il existe un probleme");
                }
            }
            //Calcule le cout de scénario et active/désactive les taches
            Collection<Pair<Risk,TreatmentStrategy>> listePaire = sp.getPairs();
            Iterator<Pair<Risk,TreatmentStrategy>> itPaire = listePaire.iterator();
            // Pairs are applied in the scenario's order, and application stops as soon as an
            // action marks the scenario illogical; the cost summed so far is then discarded.
            while(itPaire.hasNext() && sp.getLogic()==true){
                Pair<Risk,TreatmentStrategy> paire3 = itPaire.next();
                TreatmentStrategy stt3 = paire3.getSecond();
                Risk r3 = paire3.getFirst();
                //Cas de scénario seul  avec l'impact de risque
                if(stt3 == null){
                    // Untreated occurrence: the risk's initial total impact cost is added once,
                    // and each initial impact adds its delay days to the copied task with the same
                    // path.
                    coutCeScenario += r3.getInitialTotalImpactCost();
                    Iterator<DelayImpact> itImInit3 = r3.getInitialImpacts().iterator();
                    while(itImInit3.hasNext()){
                        DelayImpact im3 = itImInit3.next();
                        String cheminTache = im3.getImpactedTask().getPath();
                        boolean b = true;
                        Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
                        PlanningTask t = null;
                        PlanningTask tacheSelect = null;
                        while(b && it3.hasNext()) {
                            t = it3.next();
                            if(t.getPath().equals(cheminTache)) {
                                tacheSelect = t;
                                b = false;
                            }
                        }    
                        // Tasks are matched between this project and the copy by path, so every
                        // impacted task must have a copied counterpart with the same path for
                        // tacheSelect to be set.
                        float f1 = tacheSelect.getNbDaysOfDelay();
                        float f2 = im3.getDelay().getDurationInDays();
                        // With signImpact 0, delays on one task add up; with any other value only
                        // the largest single delay is kept. Example: impacts of 2 and 3 days on
                        // the same task give 5 days with 0 and 3 days with 1.
                        if(this.signImpact == 0){
                            tacheSelect.setNbDaysOfDelay(f1 + f2);
                        }
                        else {
                            if (f2 > f1) {
                                tacheSelect.setNbDaysOfDelay(f2);
                            }
                        }  
                    }
                }
                else {
                    //Cas de scénario avec les actions traitements
                    coutCeScenario += stt3.getStrategyCost();
                    //Calcule des actions de traitement (active/désactive les taches)
                    
                    Iterator<TreatmentAction> itAT3 = stt3.getTreatmentActions().iterator();
                    // The strategy's cost has just been added to the scenario cost. Its actions
                    // now change which copied tasks are active, one action at a time in the
                    // strategy's order.
                    if(debug) System.out.println("Nombre de actions: "+stt3.getTreatmentActions().size());
                    while(itAT3.hasNext()){
                        TreatmentAction act = itAT3.next();
                        switch(act.getTreatmentActionType()){
                            // ADD activates the copied task at the added task's path; a treatment
                            // task is inactive until such an action reaches it.
                            case ADD:
                                String chemainTacheAjout = act.getAddedTask().getPath();
                                boolean b = true;
                                Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
                                PlanningTask t = null;
                                PlanningTask tacheSelect = null;
                                while(b && it3.hasNext()) {
                                    t = it3.next();
                                    if(t.getPath().equals(chemainTacheAjout)) {
                                        tacheSelect = t;
                                        b = false;
                                    }
                                }
                                tacheSelect.setIsActive(true);
                                if(debug) System.out.println("Tache est activee: "+tacheSelect.getName()+" ");
                                break;
                            // REPLACE swaps tasks only while the removed one is still active: the
                            // removed task is deactivated and flagged with isRemoved 2, and the
                            // added task is activated. If the removed task is already inactive,
                            // the scenario is marked illogical.
                            case REPLACE:
                                String chemainTacheAjout_1 = act.getAddedTask().getPath();
                                String chemainTacheSupp_1 = act.getRemovedTask().getPath();
                                boolean b1 = true;
                                Iterator<PlanningTask> it3_1 = listeTachePlanningCopie.iterator();
                                PlanningTask t_1 = null;
                                PlanningTask tacheSelectAjout_1 = null;
                                PlanningTask tacheSelectSupp_1 = null;
                                // b1 is never cleared, so this search scans the whole copy and can
                                // find both the added and the removed path in one pass.
                                while(b1 && it3_1.hasNext()) {
                                    t_1 = it3_1.next();
                                    if(t_1.getPath().equals(chemainTacheAjout_1)) {
                                        tacheSelectAjout_1 = t_1;
                                    }
                                    if(t_1.getPath().equals(chemainTacheSupp_1)) {
                                        tacheSelectSupp_1 = t_1;
                                    }
                                }
                                if(tacheSelectSupp_1.getIsActive()==true){
                                    tacheSelectSupp_1.setIsActive(false);
                                    tacheSelectAjout_1.setIsActive(true);
                                    tacheSelectSupp_1.setIsRemoved(2);
                                }
                                else
                                    sp.setLogic(false);
                                break;
                            // A REMOVE aimed at a task that an earlier REPLACE flagged with 2
                            // makes the scenario illogical. Otherwise an active task is
                            // deactivated and its neighbours are bridged, while an already
                            // inactive task is left alone.
                            case REMOVE:
                                String cheminTacheSupp = act.getRemovedTask().getPath();                                
                                boolean b2 = true;
                                Iterator<PlanningTask> it3_2 = listeTachePlanningCopie.iterator();
                                PlanningTask t_2 = null;
                                PlanningTask tacheSelect_2 = null;
                                while(b2 && it3_2.hasNext()) {
                                    t_2 = it3_2.next();
                                    if(t_2.getPath().equals(cheminTacheSupp)) {
                                        tacheSelect_2 = t_2;
                                        b2 = false;
                                    }
                                }    
                                if(tacheSelect_2.getIsRemoved()==2)
                                    sp.setLogic(false);    
                                else{
                                    if(tacheSelect_2.getIsActive()){                                        
                                        tacheSelect_2.setIsActive(false);
                                        //Cree les relations entre les predesseurs et successeurs
                                        Iterator<PlanningTask> tachesPrec = tacheSelect_2.getPreviousTasks().iterator();
                                        PlanningTask t1 = null;
                                        // Each predecessor of the removed task gains each of its
                                        // successors as a successor, so the order around the
                                        // removed task is kept. Example: with A before X before B,
                                        // removing X makes B a successor of A.
                                        while(tachesPrec.hasNext()){
                                            t1 = tachesPrec.next();
                                            Iterator<PlanningTask> tachesSucc = tacheSelect_2.getSuccTasks().iterator();
                                            PlanningTask t2 = null;
                                            while(tachesSucc.hasNext()){
                                                t2 = tachesSucc.next();
                                                t1.addSuccTask(t2);
                                            }
                                        }
                                    }
                                }                            
                                break;
                            default: System.out.println("Il existe une faute");
                        }
                    }
                    //Ajout de cout reduit par stéretegie preventive
                    
                    if(r3 != null){
                        // Reduced impacts are applied only when the pair names a risk. A (null,
                        // strategy) pair counts only the strategy's cost and actions, because the
                        // risk did not occur.
                        Iterator<DelayImpact> itImRedu3 = stt3.getReducedImpacts().iterator();
                        double impactCoutReduit = 0;
                        while(itImRedu3.hasNext()){
                            DelayImpact imRedu3 = itImRedu3.next();
                            String cheminTache = imRedu3.getImpactedTask().getPath();
                            boolean b_ = true;
                            Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
                            PlanningTask t = null;
                            PlanningTask tacheSelect = null;
                            while(b_ && it3.hasNext()) {
                                t = it3.next();
                                if(t.getPath().equals(cheminTache)) {
                                    tacheSelect = t;
                                    b_ = false;
                                }
                            }
                            // Reduced delays combine with earlier delays on the same task under
                            // the same signImpact rule as the initial impacts.
                            float f1 = tacheSelect.getNbDaysOfDelay();
                            float f2 = imRedu3.getDelay().getDurationInDays();
                            if(this.signImpact == 0){
                                float f = (float)0;
                                f = f1 + f2;
                                tacheSelect.setNbDaysOfDelay(f);
                            }
                            else {
                                if (f2 > f1) {
                                    tacheSelect.setNbDaysOfDelay(f2);
                                }
                            }
                            // For a FIXEDRATE task the reduced delay is charged at the task's cost
                            // per day; other categories add no cost. Example: cost 1000 over 10
                            // days with a 2-day reduced delay adds 1000 / 10 x 2 = 200.
                            double ct = tacheSelect.getCost();
                            double temp = tacheSelect.getTheoriticalDuration().getDurationInDays();
                            double s = imRedu3.getDelay().getDurationInDays();
                            double cout;
                            switch(tacheSelect.getTaskCategory()){
                                case FIXEDRATE:
                                    double taux = ct / temp;
                                    cout = taux * s;
                                    impactCoutReduit += cout;
                                    break;
                                default :
                                    System.out.println("The thi cha biet loi o dau");
                            }
                        }
                        // The summed cost of all reduced impacts of this strategy is added once
                        // per pair.
                        coutCeScenario +=  impactCoutReduit;
                    }
                }
            }
            
            //Calculer le temp de placement si le scénario est logique
            if(sp.getLogic()){
                    //Création le planning par d'activation les taches
                    PlanningTask t4 = null;
                    // Only active tasks are scheduled. Each one is unmarked, updated, and its
                    // theoretical duration is lengthened by its accumulated delay days, so the
                    // pass below sees durations that already include the delays.
                    ArrayList<PlanningTask> listeTachePlanningActivee = new ArrayList<PlanningTask>();
                    Iterator<PlanningTask> it4 = listeTachePlanningCopie.iterator();
                    while(it4.hasNext()){
                        t4 = it4.next();
                        if(t4.getIsActive()){
                            listeTachePlanningActivee.add(t4);
                            t4.setIsMarked(false);
                            if(debug) System.out.println("Tache:"+t4.getName()+" ");
                            t4.update();                            
                            float f3 = t4.getNbDaysOfDelay();
                            float f4 = t4.getTheoriticalDuration().getDurationInDays();
                            // Example: a 4-day task with 2 accumulated delay days is scheduled as
                            // 6 days.
                            t4.getTheoriticalDuration().setDurationInDays(f3+f4);
                        }
                    }
                    //Calcule le temp de de placement
                    Duration scenarioDureeInit = new Duration(0,0,(float)0,parameters);
                    int nombreDeTaches = listeTachePlanningActivee.size();
                    if(debug) System.out.println("Nombre de taches existe:" +nombreDeTaches);
                    int index = 0;
                    PlanningTask t = null;
                    // Sweeps repeat until every active task is placed. A task's finish is relES +
                    // lengthened duration + getDelay, and successors start no earlier than that.
                    // Example: A (3 days plus 2 delay days) before B (4 days) gives B relES 5 and
                    // a scenario duration of 9.
                    while(index<nombreDeTaches){
                        for(int i=0; i<nombreDeTaches; i++){
                            t = listeTachePlanningActivee.get(i);
                            // Readiness is counted live: a task is placed once none of its
                            // predecessors is both unmarked and active. Inactive tasks, such as
                            // removed or unused treatment tasks, neither block nor take part.
                            Iterator<PlanningTask> MAJNombreTachesPrec = t.getPreviousTasks().iterator();
                            int tam = 0;
                            while(MAJNombreTachesPrec.hasNext()){
                                PlanningTask t1bis = MAJNombreTachesPrec.next();
                                if(t1bis.getIsMarked()==false && t1bis.getIsActive())
                                    tam++;
                            }                        
                            if(tam==0 && t.getIsMarked()==false){
                                t.setIsMarked(true);
                                index = index + 1;
                                float k = scenarioDureeInit.getDurationInDays();
                                float j = (t.getRelES()+t.getTheoriticalDuration().getDurationInDays()+t.getDelay().getDurationInDays());
                                if( j > k) {
                                    scenarioDureeInit.setDurationInDays(j);
                                }                                               
                                Collection<PlanningTask> tachesSucc = new ArrayList<PlanningTask>();
                                tachesSucc = t.getSuccTasks();
                                Iterator<PlanningTask> tache2 = tachesSucc.iterator();
                                PlanningTask t2 = null;
                                while (tache2.hasNext()) {
                                    t2 = tache2.next();
                                    if(t2.getIsMarked()==false){
                                        float g=t2.getRelES();
                                        float h =t.getRelES()+t.getTheoriticalDuration().getDurationInDays()+t.getDelay().getDurationInDays();
                                        if(h>g){
                                            t2.setRelES(h);
                                        }        
                                        int test=0;
                                        test=t2.getNbPreviousTasks();
                                        // The stored predecessor counter is still decremented,
                                        // although readiness here comes from the live count above.
                                        t2.setNbPreviousTasks(test-1);
                                    }
                                }
                            }
                        }
                    }
                    // Duration and cost are stored only for logical scenarios; the probability
                    // comes from buildScenariosWithStrategies.
                    sp.setScenarioDuration(scenarioDureeInit);
                    sp.setScenarioCost(coutCeScenario);
                    if(debug) System.out.println(" ||  duree :" + scenarioDureeInit.getDurationInDays() + " j " + "|| probabilite: " +sp.getProbabily()+". Cout: "+sp.getScenarioCost());
            }
        }
    }
    
    /** return the special scenarios
     */
    public Collection<ProjectScenario> getSpecialScenarios(){return specialScenarios;}
    
    /**Construire l'ensemble de scénario pour une instance particulière
     * Parcourt l'ensemble de risques du projet pour cacluler la probabilite
     * de chaque scénario possible
     * @param collectRisque
     */
    public void buildScenariosWithStrategies(Collection<Risk> collectRisque){
        //Création des scénarios du projet
        specialScenarios = new ArrayList<ProjectScenario>();
        // Builds specialScenarios from the project's risks in project order and branches only on
        // risks in collectRisque. Every other risk just multiplies each scenario's probability by
        // 1 - p.
        Iterator<Risk> itRisque = this.risks.iterator();
        collectRisque.iterator();
        //Création du scénario vide
        ProjectScenario sp = new ProjectScenarioImpl(parameters);
        sp.setProbability(1);
        sp.setScenarioDuration(this.initialDuration);
        calculateInitialCost();
        sp.setScenarioCost(this.initialCost);
        specialScenarios.add(sp);
        //Parcour l'ensemble de risques pour créer les scénarios
        while(itRisque.hasNext()){
            Risk ri = itRisque.next();
            // For a chosen risk, each existing scenario branches into one new scenario per
            // strategy. The scenario itself gains the (risk, null) pair, so every special scenario
            // contains the chosen risk, treated or not.
            if(collectRisque.contains(ri)){
                int n = specialScenarios.size();
                if(debug) System.out.println("Nombre de scenario particulier en ce moment: " +n);
                Iterator<ProjectScenario> itSPar = specialScenarios.iterator();
                Collection<ProjectScenario> scenariosProjetBis = new ArrayList<ProjectScenario>();
                ProjectScenario sp1 = null;
                Collection<Pair<Risk,TreatmentStrategy>> paSp1 = null;
                //Parcourir l'ensemble de scénarios spéciaux pour trouver la probabilité potentiel de chaque scénario
                for(int i=1; i<=n && itSPar.hasNext();i++){
                    sp1 = itSPar.next();
                    // probaSp1 is read before sp1 gains its (ri, null) pair and its new
                    // probability, so every branch starts from the old value.
                    double probaSp1 = sp1.getProbabily();
                    paSp1 = sp1.getPairs();
                    //Cree scénario avec impact de risque
                    //Parcourir l'ensemble de strategies de risque
                    Iterator<TreatmentStrategy> itSt1 = ri.getTreatmentStrategies().iterator();
                    while(itSt1.hasNext()){
                        TreatmentStrategy stt2 = itSt1.next();
                        Pair<Risk, TreatmentStrategy> pa2 = new Pair<Risk, TreatmentStrategy>(ri,stt2);
                        ProjectScenario sp2 = new ProjectScenarioImpl(parameters);
                        Iterator<Pair<Risk, TreatmentStrategy>> itPaSp2 = paSp1.iterator();
                        while(itPaSp2.hasNext()){
                            Pair<Risk, TreatmentStrategy> pa = itPaSp2.next();
                            sp2.addPair(pa);
                        }
                        sp2.addPair(pa2);
                        double probaSp2 = probaSp1;
                        // Preventive multiplies by the reduced probability, corrective by the
                        // risk's initial probability. Unlike the build over all risks, no (null,
                        // strategy) scenario is made here.
                        switch(stt2.getTreatmentStrategyType()) {
                            case PREVENTIVE :
                                //Cree scénarios avec la strategie préventive seule
                                probaSp2 = probaSp2 * stt2.getReducedProbability();
                                sp2.setProbability(probaSp2);
                                break;
                            case CORRECTIVE :
                                probaSp2 = probaSp2 * ri.getInitialProbability();
                                sp2.setProbability(probaSp2);
                                break;
                            default:
                                System.out.println("Il existe un probleme a strategie de traitement");
                        }
                        // Each strategy scenario is collected and appended after the sweep, while
                        // sp1 is changed in place.
                        scenariosProjetBis.add(sp2);
                    }
                    //Cree scénario sans impact de risque
                    TreatmentStrategy stt1 = null;
                    Pair<Risk,TreatmentStrategy> pa1 = new Pair<Risk,TreatmentStrategy>(ri,stt1);
                    // sp1 is extended in place rather than copied, so it stands for the untreated
                    // occurrence of ri.
                    sp1.addPair(pa1);
                    double probaPro1 = probaSp1;
                    // The untreated scenario takes probability times p. Example: a chosen R1 with
                    // p = 0.4 and one corrective strategy gives (R1, strategy) 0.4 and (R1, null)
                    // 0.4 from 1; an unchosen R2 with p = 0.5 then halves both to 0.2.
                    probaPro1 = probaPro1 * ri.getInitialProbability();
                    sp1.setProbability(probaPro1);
                }
                Iterator<ProjectScenario> itSPBis = scenariosProjetBis.iterator();
                while(itSPBis.hasNext()){
                    specialScenarios.add(itSPBis.next());
                }
            }else{
                Iterator<ProjectScenario> itSPar2 = specialScenarios.iterator();
                ProjectScenario sp3 = null;
                while(itSPar2.hasNext()){
                    sp3 = itSPar2.next();
                    double probaPro2 = sp3.getProbabily();
                    // An unchosen risk is taken as not occurring in every special scenario, so
                    // each probability is multiplied by 1 - p.
                    probaPro2 = probaPro2 * (1-ri.getInitialProbability());
                    sp3.setProbability(probaPro2);
                }
            }
        }
    }
    
    /**Parcourt l'ensemble de risques donné pour cacluler la durée de scénario
     * @param collectRisque
     */
    public void calculateScenariosWithStrategies(Collection<Risk> collectRisque) {
        calculateInitialCost();
        // The special scenarios are rebuilt on every call, so the set of chosen risks decides
        // which scenarios get a duration.
        buildScenariosWithStrategies(collectRisque);
        //Scénarios choisis
        Iterator<ProjectScenario> itSp = specialScenarios.iterator();
        ProjectScenario sp = null;
        while(itSp.hasNext()) {
            sp = itSp.next();
            //Création activation des taches
            Collection<PlanningTask> listeTachePlanningCopie = copyAllPlanningTasks();
            // Each scenario gets its own task copy and the same reset as in
            // calculateScenariosWithStrategies(): delays and starts at 0, INITIAL active,
            // TREATMENT inactive.
            Iterator<PlanningTask> it2 = listeTachePlanningCopie.iterator();
            PlanningTask tam2 = null;
            while(it2.hasNext()){
                tam2 = it2.next();
                tam2.update();
                tam2.setNbDaysOfDelay((float) 0);
                tam2.setRelES((float) 0);
                switch(tam2.getTaskType()) {
                    case INITIAL :
                        tam2.setIsActive(true);
                        break;
                    case TREATMENT :
                        tam2.setIsActive(false);
                        break;
                    default:
                        System.out.println("Il existe un probleme");
                }
            }
            //Active/désactive les taches
            Collection<Pair<Risk,TreatmentStrategy>> listePaire = sp.getPairs();
            Iterator<Pair<Risk,TreatmentStrategy>> itPaire = listePaire.iterator();
            while(itPaire.hasNext() && sp.getLogic()==true){
                Pair<Risk,TreatmentStrategy> paire3 = itPaire.next();
                TreatmentStrategy stt3 = paire3.getSecond();
                Risk r3 = paire3.getFirst();
                //Cas de scénario seul  avec l'impact de risque
                if(stt3 == null){
                    // An untreated occurrence adds the initial impacts' delay days; this variant
                    // sums no cost.
                    Iterator<DelayImpact> itImInit3 = r3.getInitialImpacts().iterator();
                    while(itImInit3.hasNext()){
                        DelayImpact im3 = itImInit3.next();
                        String cheminTache = im3.getImpactedTask().getPath();
                        boolean b = true;
                        Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
                        PlanningTask t = null;
                        PlanningTask tacheSelect = null;
                        while(b && it3.hasNext()) {
                            t = it3.next();
                            if(t.getPath().equals(cheminTache)) {
                                tacheSelect = t;
                                b = false;
                            }
                        }    
                        float f1 = tacheSelect.getNbDaysOfDelay();
                        float f2 = im3.getDelay().getDurationInDays();
                        // Same signImpact rule: delays add up with 0 and only the largest is kept
                        // otherwise.
                        if(signImpact == 0){
                            tacheSelect.setNbDaysOfDelay(f1 + f2);
                        }
                        else {
                            if (f2 > f1) {
                                tacheSelect.setNbDaysOfDelay(f2);
                            }
                        }  
                    }
                }  
                else{
                    // The actions work as in calculateScenariosWithStrategies(). ADD activates,
                    // REPLACE swaps tasks or marks the scenario illogical, and REMOVE deactivates
                    // a task and bridges its predecessors to its successors.
                    Iterator<TreatmentAction> itAT3 = stt3.getTreatmentActions().iterator();
                    if(debug) System.out.println("Nombre de actions: "+stt3.getTreatmentActions().size());
                    while(itAT3.hasNext()){
                        
                        TreatmentAction act = itAT3.next();
                        switch(act.getTreatmentActionType()){
                            case ADD:
                                String chemainTacheAjout = act.getAddedTask().getPath();
                                boolean b = true;
                                Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
                                PlanningTask t = null;
                                PlanningTask tacheSelect = null;
                                while(b && it3.hasNext()) {
                                    t = it3.next();
                                    if(t.getPath().equals(chemainTacheAjout)) {
                                        tacheSelect = t;
                                        b = false;
                                    }
                                }
                                tacheSelect.setIsActive(true);
                                if(debug) System.out.println("Tache est activee: "+tacheSelect.getName()+" ");
                                break;
                            case REPLACE:
                                String chemainTacheAjout_1 = act.getAddedTask().getPath();
                                String chemainTacheSupp_1 = act.getRemovedTask().getPath();
                                boolean b1 = true;
                                Iterator<PlanningTask> it3_1 = listeTachePlanningCopie.iterator();
                                PlanningTask t_1 = null;
                                PlanningTask tacheSelectAjout_1 = null;
                                PlanningTask tacheSelectSupp_1 = null;
                                while(b1 && it3_1.hasNext()) {
                                    t_1 = it3_1.next();
                                    if(t_1.getPath().equals(chemainTacheAjout_1)) {
                                        tacheSelectAjout_1 = t_1;
                                    }
                                    if(t_1.getPath().equals(chemainTacheSupp_1)) {
                                        tacheSelectSupp_1 = t_1;
                                    }
                                }
                                if(tacheSelectSupp_1.getIsActive()==true){
                                    tacheSelectSupp_1.setIsActive(false);
                                    tacheSelectAjout_1.setIsActive(true);
                                    tacheSelectSupp_1.setIsRemoved(2);
                                }
                                else
                                    sp.setLogic(false);
                                break;
                            case REMOVE:
                                String cheminTacheSupp = act.getRemovedTask().getPath();                                
                                boolean b2 = true;
                                Iterator<PlanningTask> it3_2 = listeTachePlanningCopie.iterator();
                                PlanningTask t_2 = null;
                                PlanningTask tacheSelect_2 = null;
                                while(b2 && it3_2.hasNext()) {
                                    t_2 = it3_2.next();
                                    if(t_2.getPath().equals(cheminTacheSupp)) {
                                        tacheSelect_2 = t_2;
                                        b2 = false;
                                    }
                                }    
                                if(tacheSelect_2.getIsRemoved()==2)
                                    sp.setLogic(false);    
                                else{
                                    if(tacheSelect_2.getIsActive()){                                        
                                        tacheSelect_2.setIsActive(false);
                                        //Cree les relations entre les predesseurs et successeurs
                                        Iterator<PlanningTask> tachesPrec = tacheSelect_2.getPreviousTasks().iterator();
                                        PlanningTask t1 = null;
                                        while(tachesPrec.hasNext()){
                                            t1 = tachesPrec.next();
                                            Iterator<PlanningTask> tachesSucc = tacheSelect_2.getSuccTasks().iterator();
                                            PlanningTask t2 = null;
                                            while(tachesSucc.hasNext()){
                                                t2 = tachesSucc.next();
                                                t1.addSuccTask(t2);
                                            }
                                        }
                                    }
                                }                                   
                                break;
                            default: System.out.println("Il existe une faute");
                        }
                    }
                    if(r3 != null){
                        // Reduced impacts only add delay days here, and only when the pair names a
                        // risk; their cost is not computed in this variant.
                        Iterator<DelayImpact> itImRedu3 = stt3.getReducedImpacts().iterator();
                        while(itImRedu3.hasNext()){
                            DelayImpact imRedu3 = itImRedu3.next();
                            String cheminTache = imRedu3.getImpactedTask().getPath();
                            boolean b_ = true;
                            Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
                            PlanningTask t = null;
                            PlanningTask tacheSelect = null;
                            while(b_ && it3.hasNext()) {
                                t = it3.next();
                                if(t.getPath().equals(cheminTache)) {
                                    tacheSelect = t;
                                    b_ = false;
                                }
                            }
                            float f1 = tacheSelect.getNbDaysOfDelay();
                            float f2 = imRedu3.getDelay().getDurationInDays();
                            if(signImpact == 0){
                                tacheSelect.setNbDaysOfDelay(f1 + f2);
                            }
                            else {
                                if (f2 > f1) {
                                    tacheSelect.setNbDaysOfDelay(f2);
                                }
                            } 
                        }
                    }
                }
            }
            
            //Calculer le temp de placement si le scénario est logique
            if(sp.getLogic()){
                    //Création le planning par d'activation les taches
                    PlanningTask t4 = null;
                    // Active tasks are scheduled as in calculateScenariosWithStrategies():
                    // durations are lengthened by delay days and readiness counts unmarked active
                    // predecessors.
                    ArrayList<PlanningTask> listeTachePlanningActivee = new ArrayList<PlanningTask>();
                    Iterator<PlanningTask> it4 = listeTachePlanningCopie.iterator();
                    while(it4.hasNext()){
                        t4 = it4.next();
                        if(t4.getIsActive()){
                            listeTachePlanningActivee.add(t4);
                            t4.setIsMarked(false);
                            if(debug) System.out.println("Tache:"+t4.getName()+" ");
                            t4.update();                            
                            float f3 = t4.getNbDaysOfDelay();
                            float f4 = t4.getTheoriticalDuration().getDurationInDays();
                            t4.getTheoriticalDuration().setDurationInDays(f3+f4);
                        }
                    }
                    //Calcule le temp de de placement
                    Duration scenarioDureeInit = new Duration(0,0,(float)0,parameters);
                    int nombreDeTaches = listeTachePlanningActivee.size();
                    if(debug) System.out.println("Nombre de taches existe:" +nombreDeTaches);
                    int index = 0;
                    PlanningTask t = null;
                    while(index<nombreDeTaches){
                        for(int i=0; i<nombreDeTaches; i++){
                            t = listeTachePlanningActivee.get(i);
                            Iterator<PlanningTask> MAJNombreTachesPrec = t.getPreviousTasks().iterator();
                            int tam = 0;
                            while(MAJNombreTachesPrec.hasNext()){
                                PlanningTask t1bis = MAJNombreTachesPrec.next();
                                if(t1bis.getIsMarked()==false && t1bis.getIsActive())
                                    tam++;
                            }                        
                            if(tam==0 && t.getIsMarked()==false){
                                t.setIsMarked(true);
                                index = index + 1;
                                float k = scenarioDureeInit.getDurationInDays();
                                float j = (t.getRelES()+t.getTheoriticalDuration().getDurationInDays()+t.getDelay().getDurationInDays());
                                if( j > k) {
                                    scenarioDureeInit.setDurationInDays(j);
                                }                                               
                                Collection<PlanningTask> tachesSucc = new ArrayList<PlanningTask>();
                                tachesSucc = t.getSuccTasks();
                                Iterator<PlanningTask> tache2 = tachesSucc.iterator();
                                PlanningTask t2 = null;
                                while (tache2.hasNext()) {
                                    t2 = tache2.next();
                                    if(t2.getIsMarked()==false){
                                        float g=t2.getRelES();
                                        float h =t.getRelES()+t.getTheoriticalDuration().getDurationInDays()+t.getDelay().getDurationInDays();
                                        if(h>g){
                                            t2.setRelES(h);
                                        }        
                                        int test=0;
                                        test=t2.getNbPreviousTasks();
                                        t2.setNbPreviousTasks(test-1);
                                    }
                                }
                            }
                        }
                    }
                    // Only the duration is stored. Scenario costs are left as the build set them,
                    // which means only the empty scenario has one.
                    sp.setScenarioDuration(scenarioDureeInit);
            }
        }
    }
    
    /**Return the sign (+/-) of the impacts */
    public double getSignImpact() {
        return signImpact;
    }
    
    /**Modify the sign (+/-) to know whether the impact of an action will increase or decrease the duration*/
    public void setSignImpact(double i) {
        // Any value is stored here, unlike the constructor's check for 0 or 1. The calculations
        // treat 0 as adding delays up and any other value as keeping the largest.
        signImpact = i;
    }
    
    /**add the dependency*/
    public boolean addDependency(Dependency d) {
        // Same name check as addRisk. The dependency's target and source risks are not checked
        // against the project's risks.
        boolean addOk = true;
        if((selectRisk(d.getName())!=null)
                || (selectPlanningTask(d.getName())!=null)
                || (selectTasksSet(d.getName())!=null)
                || (selectDependency(d.getName())!=null)
                || (this.selectOutOfPlanningTask(d.getName())!=null)
                || (selectResult(d.getName())!=null)
        ) addOk = false;
        if(addOk) addOk = dependencies.add(d);
        return addOk;
    }
     
    /**Return the dependencies of the project */
    public Collection<Dependency> getDependencies() {return dependencies;}
    
    /** select a dependency from the project*/
    public Dependency selectDependency(String nomDep) {
        // Scans all dependencies; the last match wins and the result is null when none matches.
        // The copy constructor uses it to find a source dependency by name.
        Iterator<Dependency> it = dependencies.iterator();
        Dependency d = null;
        Dependency depSelectionne = null;
        while(it.hasNext()) {
            d = it.next();
            if(d.getName().equals(nomDep)) depSelectionne = d;
        }
        return depSelectionne;
    }
    
    /** select a dependency from the project and delete it */
    public boolean removeDependency(String nom) {
        // Removes the last dependency with the name, or returns false without touching the list
        // when none matches.
        boolean removeOk = true;
        Iterator<Dependency> it = dependencies.iterator();
        Dependency d = null;
        Dependency depSelectionne = null;
        while(it.hasNext()) {
            d = it.next();
            if(d.getName().equals(nom)) depSelectionne = d;
        }
        if(depSelectionne == null) 
            removeOk = false;
        else
            removeOk = dependencies.remove(depSelectionne);
        return removeOk;
    }
    
    /** Return the collection of the scenarios built with the dependencies of the project */
    public Collection<ProjectScenario> getScenariosWithDependencies() {
        // Returns the list filled by the last builScenariosWithDependencies call, or the empty
        // list from construction.
        return scenariosWithDependencies;
    }
    
    /**Construire l'ensemble de scénario  avec depdendance dans le Projet
     * Parcourt l'ensemble de risques du projet et noeuds dependantes pour cacluler la probabilité
     * de chaque scénario possible
     * @param collectRisque
     */
    public void builScenariosWithDependencies(Collection<Risk> collectRisque) {
        //Création des scénarios du projet
        scenariosWithDependencies = new ArrayList<ProjectScenario>();
        // Builds scenariosWithDependencies over the project's risks in order, branching only on
        // risks in collectRisque; unlike buildScenariosWithStrategies(Collection), an unchosen
        // risk changes nothing. Each scenario records its risks and applied dependencies. A
        // dependency applies once its target and all its sources are among a scenario's risks.
        Collection<Dependency> dependancesProjet = getDependencies();
        Iterator<Risk> itRisque = this.risks.iterator();       
        //Création du scénario vide
        ProjectScenario sp = new ProjectScenarioImpl(parameters);
        sp.setProbability(1);
        sp.setScenarioDuration(this.initialDuration);
        calculateInitialCost();
        sp.setScenarioCost(this.initialCost);
        scenariosWithDependencies.add(sp);
        //Parcour l'ensemble de risques pour créer les scénarios
        while(itRisque.hasNext()) {
            Risk ri = itRisque.next();
            if(collectRisque.contains(ri)) {
                if(debug) System.out.println("Ajouter Risque:" + ri.getName() + " anciens scenarios :");
                // n is fixed before the sweep. New scenarios go into scenariosPADBis and scenarios
                // to drop into scenariosAEnlever, and both are merged into the list after the
                // sweep so it is not changed while iterated.
                int n = scenariosWithDependencies.size();
                Iterator<ProjectScenario> itSPAD = scenariosWithDependencies.iterator();
                Collection<ProjectScenario> scenariosPADBis = new ArrayList<ProjectScenario>();
                Collection<ProjectScenario> scenariosAEnlever = new ArrayList<ProjectScenario>();
                for(int i=1; i<=n && itSPAD.hasNext(); i++) {
                    ProjectScenario sp1 = null;
                    sp1 = itSPAD.next();
                    double probaSp1 = sp1.getProbabily();
                    Collection<Pair<Risk,TreatmentStrategy>> paSp1 = new ArrayList<Pair<Risk,TreatmentStrategy>>();
                    paSp1 = sp1.getPairs();
                    Collection<Risk> risquesSp1 = new ArrayList<Risk>();
                    risquesSp1 = sp1.getRisks();
                    if(debug){
                        System.out.print("1 sp: ");
                        Collection<Pair<Risk,TreatmentStrategy>> paireTrinhbay = sp1.getPairs();
                        Iterator<Pair<Risk,TreatmentStrategy>> itPaireTrinhbay = paireTrinhbay.iterator();
                        while(itPaireTrinhbay.hasNext()){
                            Pair<Risk,TreatmentStrategy> p1 = itPaireTrinhbay.next();
                            System.out.print(p1.getFirst().getName()+" ");
                        }
                        System.out.print(" proba:" + sp1.getProbabily());
                        System.out.println(".");
                    }
                    
                    // risquesSp1Ri is the scenario's risks plus ri, the set against which
                    // dependencies are tested.
                    Collection<Risk> risquesSp1Ri = new ArrayList<Risk>() ;//copier et ajour tous les risques et depened ci-dessus ensemble
                    risquesSp1Ri.addAll(risquesSp1);
                    risquesSp1Ri.add(ri);
                    //Trouver la dépendance de ce scenario
                    //copier et ajour
                    Collection<Dependency> dependancesAncienDansSp1 = new ArrayList<Dependency>();
                    dependancesAncienDansSp1 = sp1.getDependencies();
                    Iterator<Dependency> itDependancesProjet = dependancesProjet.iterator();
                    boolean existNouvelleDependance = false;
                    // A dependency is new when its target and every source lie in risquesSp1Ri and
                    // the scenario has not applied it yet; the first one found ends the search.
                    // Example: a dependency with target R2 and source R1 becomes new when R1 is
                    // added to a scenario holding R2.
                    while(itDependancesProjet.hasNext()) {
                        Dependency dependance = itDependancesProjet.next();
                        if(risquesSp1Ri.contains(dependance.getTargetRisk()) && risquesSp1Ri.containsAll(dependance.getSourceRisks()) && !dependancesAncienDansSp1.contains(dependance)) {
                            existNouvelleDependance = true;
                            break;
                        }
                    }
                    // Without a new dependency, the branching is that of
                    // buildScenariosWithStrategies(). Each new scenario also records the carried
                    // dependencies and its risk list, which the next risks are tested against.
                    if(!existNouvelleDependance) { //quand dependance est null
                        
                        Collection<Dependency> dependancesCu = new ArrayList<Dependency>();  
                        dependancesCu.addAll(dependancesAncienDansSp1);
                        Collection<Risk> risquesCu = new ArrayList<Risk>();
                        risquesCu.addAll(sp1.getRisks());
                        Collection<Risk> risquesMoi =  new ArrayList<Risk>();
                        risquesMoi.addAll(sp1.getRisks());
                        risquesMoi.add(ri);
                        if(sp1.getAsIncoherentDependency()==true){
                            //Do nothing
                            ProjectScenario sp0 = new ProjectScenarioImpl(parameters);//Nouveau scénario est identique à l'ancien scénario
                            sp0.getRisks().addAll(risquesMoi);
                            sp0.getDependencies().addAll(dependancesAncienDansSp1);
                            sp0.getPairs().addAll(paSp1);
                            TreatmentStrategy stt0 = null;
                            Pair<Risk,TreatmentStrategy> pa0 = new Pair <Risk,TreatmentStrategy>(ri,stt0);
                            sp0.addPair(pa0);
                        }                        
                        else{
                            //Cree scénario sans impact de risque
                            double probaProvisoire1 = probaSp1;
                            // sp1 stands for ri not occurring: its probability is multiplied by 1
                            // - p, and its risks and pairs stay unchanged.
                            probaProvisoire1 = probaProvisoire1 * (1-ri.getInitialProbability());
                            sp1.setProbability(probaProvisoire1);
                            Iterator<Pair<Risk, TreatmentStrategy>> itPaSp1 = paSp1.iterator();
                            TreatmentStrategy stt1 = null;
                            Pair<Risk,TreatmentStrategy> pa1 = new Pair<Risk,TreatmentStrategy>(ri,stt1);
                            ProjectScenario sp2 = new ProjectScenarioImpl(parameters);
                            while(itPaSp1.hasNext()){
                                Pair<Risk,TreatmentStrategy> pa = itPaSp1.next();
                                sp2.addPair(pa);
                            }
                            sp2.addPair(pa1);
                            double probaSp2 =probaSp1 * ri.getInitialProbability();
                            sp2.setProbability(probaSp2);
                            sp2.getDependencies().addAll(dependancesCu);
                            // Scenarios where ri occurs, treated or not, list ri among their
                            // risks, so later dependencies on ri can match them.
                            sp2.getRisks().addAll(risquesMoi);
                            scenariosPADBis.add(sp2);
                            //Cree scénario avec impact de risque
                            //Parcourir l'ensemble de strategies de risque
                            Iterator<TreatmentStrategy> itSt1 = ri.getTreatmentStrategies().iterator();
                            while(itSt1.hasNext()) {
                                TreatmentStrategy stt2 = itSt1.next();
                                Pair<Risk, TreatmentStrategy> pa2 = new Pair<Risk, TreatmentStrategy>(ri,stt2);
                                ProjectScenario sp3 = new ProjectScenarioImpl(parameters);
                                Iterator<Pair<Risk, TreatmentStrategy>> itPaSp2 = paSp1.iterator();
                                while(itPaSp2.hasNext()){
                                    Pair<Risk, TreatmentStrategy> pa = itPaSp2.next();
                                    sp3.addPair(pa);
                                }
                                sp3.addPair(pa2);
                                double probaSp3 = probaSp1;
                                sp3.getDependencies().addAll(dependancesCu);
                                sp3.getRisks().addAll(risquesMoi);
                                scenariosPADBis.add(sp3);
                                // Probabilities follow buildScenariosWithStrategies(): preventive
                                // multiplies by the reduced probability, corrective by p, and a
                                // preventive strategy also yields a (null, strategy) scenario.
                                switch(stt2.getTreatmentStrategyType()) {
                                    case PREVENTIVE :
                                        //Cree scénarios avec la strategie préventive seule
                                        probaSp3 = probaSp3 * stt2.getReducedProbability();
                                        sp3.setProbability(probaSp3);
                                        
                                        //***Cree scénarios sans l'impact de risque malgré stg. préventive
                                        ProjectScenario sp4 = new ProjectScenarioImpl(parameters);
                                        Iterator<Pair<Risk, TreatmentStrategy>> itPaSp3 = paSp1.iterator();
                                        while(itPaSp3.hasNext()) {
                                            Pair<Risk, TreatmentStrategy> pa = itPaSp3.next();
                                            sp4.addPair(pa);
                                        }
                                        Risk r0 = null;
                                        Pair<Risk,TreatmentStrategy> pa3 = new Pair <Risk,TreatmentStrategy>(r0,stt2);
                                        sp4.addPair(pa3);
                                        // Example: from 0.5 with reduced probability 0.2, the
                                        // scenario where ri does not occur despite the strategy
                                        // gets 0.5 x 0.8 = 0.4.
                                        double probaSp4 = probaSp1;
                                        probaSp4 = probaSp4 * (1-stt2.getReducedProbability());
                                        sp4.setProbability(probaSp4);
                                        sp4.getDependencies().addAll(dependancesCu);
                                        sp4.getRisks().addAll(risquesCu); //Sans impact de ri
                                        scenariosPADBis.add(sp4);
                                        break;
                                    case CORRECTIVE :
                                        probaSp3 = probaSp3 * ri.getInitialProbability();
                                        sp3.setProbability(probaSp3);
                                        break;
                                    default:
                                        System.out.println("Il y a un probl\ufffdme pour ajouter une StT preventive seule");
                                }
                            }
                        }
                    } else {
                        // A new dependency applies. Flags ending in 1 describe dependencies that
                        // ri brings onto risks already in the scenario, and flags ending in 2 the
                        // dependency aimed at ri itself. supprimerSp1 marks sp1 to be dropped at
                        // the end of the sweep.
                        boolean avoirExclusition1 = false;
                        boolean avoirExclusition2 = false;
                        boolean avoirDisparition1  = false;
                        boolean avoirDisparition2 = false;
                        boolean avoirEntrainement1 = false; 
                        boolean avoirEntrainement2 = false;                        
                        boolean avoirImplication1 = false;
                        boolean avoirImplication2 = false;
                        boolean problemeIncoherent1 = false;
                        boolean problemeIncoherent2 = false; 
                        boolean pasDependance1 = true;
                        boolean pasDependance2 = true;
                        boolean supprimerSp1 = false;                        
                        Collection<Dependency> dependancesSp1Ri = new ArrayList<Dependency>();//copier des dépendances de sp1 et dépendance de ri
                        Dependency dependanceRiCible = null;//null: Pas de dépendances pour ri
                        Collection<Risk> risquesSp1Cible = new ArrayList<Risk>();//copier des risques cibles
                        
                        // For each risk rj already in the scenario, candidate dependencies
                        // targeting rj are gathered. They are the one the scenario already
                        // applies, plus every project dependency whose sources include ri and lie
                        // within risquesSp1Ri.
                        Iterator<Risk> itRisqueSp1 = risquesSp1.iterator();
                        while(itRisqueSp1.hasNext()) {
                            Risk rj = itRisqueSp1.next();
                            Collection<Dependency> dependancesTempoRj = new ArrayList<Dependency>();
                            Dependency dependanceActuel = null;
                            Iterator<Dependency> itDependancesSp1 = dependancesAncienDansSp1.iterator();
                            while(itDependancesSp1.hasNext()) {
                                Dependency dependance0 = itDependancesSp1.next();
                                // Only the first of the scenario's dependencies that targets rj
                                // counts as already applied. == compares identity, so the target
                                // must be the very same Risk object.
                                if(dependance0.getTargetRisk() == rj) {
                                    dependanceActuel = dependance0;
                                    dependancesTempoRj.add(dependanceActuel);
                                    break;
                                }
                            }
                            Iterator<Dependency> itDependancesProjet1 = dependancesProjet.iterator();
                            while(itDependancesProjet1.hasNext()) {  
                                Dependency dependance1 = itDependancesProjet1.next();
                                    // A candidate whose sources contain an already gathered one's
                                    // sources replaces it, and one whose sources are contained in
                                    // a gathered one's is dropped. Example: with a dependency on
                                    // {R1} gathered, one on {R1, R3} replaces it.
                                    if(dependance1.getTargetRisk() == rj && dependance1.getSourceRisks().contains(ri) && risquesSp1Ri.containsAll(dependance1.getSourceRisks())) {
                                        boolean chua = false;
                                        boolean bichua = false;
                                        Iterator<Dependency> itDependancesTempoRj1 = dependancesTempoRj.iterator();
                                        while(itDependancesTempoRj1.hasNext()) {
                                            Dependency dependance11 = itDependancesTempoRj1.next();
                                            // Comparing a candidate with itself is skipped. The
                                            // break right after a replacement keeps the changed
                                            // list's iterator from being used again.
                                            if(dependance1 == dependance11)
                                                continue;
                                            if(dependance1.getSourceRisks().containsAll(dependance11.getSourceRisks())) {
                                                dependancesTempoRj.remove(dependance11);
                                                dependancesTempoRj.add(dependance1);
                                                chua = true;
                                                break;
                                            }
                                            if(dependance11.getSourceRisks().containsAll(dependance1.getSourceRisks())) {
                                                bichua = true;
                                                break;
                                            }                                               
                                        }
                                        if(!chua && !bichua)
                                            dependancesTempoRj.add(dependance1);
                                    }
                            }
                            //S'il n'y a pas de dépendance
                            if(dependancesTempoRj.size() == 0) {
                                pasDependance1 = true;
                            }
                            else {
                                //S'il y a seulement une dépendance
                                if(dependancesTempoRj.size() == 1) {
                                    Dependency dependanceTam = null;
                                    if(dependancesTempoRj.iterator().hasNext())
                                        dependanceTam = dependancesTempoRj.iterator().next();
                                    // Exactly one candidate: if it is the one already applied,
                                    // nothing changes. Otherwise it is recorded for rj, rj becomes
                                    // a target risk, and a flag is set by its type.
                                    if(dependancesTempoRj.contains(dependanceActuel)) {
                                        System.out.println("encien dependance");
                                    }
                                    else {
                                        // An IMPLICATION recorded here also marks sp1 for removal,
                                        // since its new branches replace it.
                                        dependancesSp1Ri.add(dependanceTam);
                                        pasDependance1 = false;
                                        risquesSp1Cible.add(rj);
                                        switch(dependanceTam.getDependencyType()) {
                                            case EXCLUSION:
                                                avoirExclusition1 = true;
                                                break;
                                            case IMPLICATION:
                                                avoirImplication1 = true;
                                                supprimerSp1 = true;
                                                break;
                                            case ENTRAINEMENT:
                                                avoirEntrainement1 = true;
                                                break;
                                            case DISPARITION:
                                                avoirDisparition1 = true;
                                                break;
                                            default:
                                                break;
                                         }
                                    }
                                    
                                }
                                //S'il y a plusieurs dépendances:
                                else {
                                    // Several candidates: the last one gathered is used, provided
                                    // all share its type. For IMPACT_ONLY and FLEXIBILITY their
                                    // modified impact sets and target probabilities must also
                                    // agree; otherwise the group is incoherent and nothing is
                                    // recorded for rj.
                                    Dependency dependanceTam = null;
                                    System.out.println("Il y a plus de 2 dependance sur un risque!");
                                    Iterator<Dependency> itDependancesTempoRj2 = dependancesTempoRj.iterator();
                                    while(itDependancesTempoRj2.hasNext()) {
                                         dependanceTam = itDependancesTempoRj2.next();
                                    }
                                    Iterator<Dependency> itDependancesTempoRj3 = dependancesTempoRj.iterator();
                                    while(itDependancesTempoRj3.hasNext()) {
                                        Dependency dependanceTam3 = itDependancesTempoRj3.next();
                                        // The first candidate whose type differs ends the check as
                                        // incoherent; the type switch below is not reached for it.
                                        if(dependanceTam.getDependencyType() != dependanceTam3.getDependencyType()) {
                                            problemeIncoherent1 = true;
                                            break;
                                        }
                                        switch(dependanceTam.getDependencyType()) {
                                            case IMPACT_ONLY:
                                                if (dependanceTam.getModifiedImpacts().containsAll(dependanceTam3.getModifiedImpacts())
                                                && dependanceTam3.getModifiedImpacts().containsAll(dependanceTam.getModifiedImpacts())) {
                                                    if(dependanceTam.getTargetProbability() != dependanceTam3.getTargetProbability())
                                                        problemeIncoherent1 = true;
                                                }
                                                else
                                                    problemeIncoherent1 = true;
                                                break;
                                            case FLEXIBILITY:
                                                if(dependanceTam.getTargetProbability() != dependanceTam3.getTargetProbability()
                                                || !dependanceTam.getModifiedImpacts().containsAll(dependanceTam3.getModifiedImpacts())
                                                || !dependanceTam3.getModifiedImpacts().containsAll(dependanceTam.getModifiedImpacts())){
                                                    problemeIncoherent1 = true;
                                                }
                                                break;
                                            default:
                                                System.out.println("Il existe une faute 1");
                                        }
                                    }
                                    // A coherent group is recorded as in the single case, unless
                                    // its chosen dependency is the one already applied.
                                    if(!problemeIncoherent1) {
                                        if(dependanceTam != dependanceActuel) {                                        
                                            dependancesSp1Ri.add(dependanceTam);
                                            pasDependance1 = false;
                                            risquesSp1Cible.add(rj);
                                            switch(dependanceTam.getDependencyType()) {
                                                case EXCLUSION:
                                                    avoirExclusition1 = true;
                                                    break;
                                                case IMPLICATION:
                                                    avoirImplication1 = true;
                                                    supprimerSp1 = true;
                                                    break;
                                                case ENTRAINEMENT:
                                                    avoirEntrainement1 = true;
                                                    break;
                                                case DISPARITION:
                                                    avoirDisparition1 = true;
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }
                                }                            
                            }                            
                        }                        
                        //Chercher dépendance sur ri
                        Iterator<Dependency> itDependancesProjet2 = dependancesProjet.iterator();
                        Collection<Dependency> dependancesTempoRi = new ArrayList<Dependency>();
                        // Candidates targeting ri are those whose sources all lie among the
                        // scenario's existing risks. The same containment rule keeps only the
                        // widest source sets.
                        while(itDependancesProjet2.hasNext()) {
                            Dependency dependance2 = itDependancesProjet2.next();
                            if(dependance2.getTargetRisk() == ri && risquesSp1.containsAll(dependance2.getSourceRisks())) {
                                boolean chua = false;
                                boolean bichua = false;
                                Iterator<Dependency> itDependancesTempoRi2 = dependancesTempoRi.iterator();
                                while(itDependancesTempoRi2.hasNext()) {
                                    Dependency dependance22 = itDependancesTempoRi2.next();
                                    if(dependance2 == dependance22) {
                                        continue;
                                    }
                                    else {
                                        if(dependance2.getSourceRisks().containsAll(dependance22.getSourceRisks())) {
                                            dependancesTempoRi.remove(dependance22);
                                            dependancesTempoRi.add(dependance2);
                                            chua = true;
                                            break;
                                        }
                                        if(dependance22.getSourceRisks().containsAll(dependance2.getSourceRisks())) {
                                            bichua = true;
                                            break;
                                        }
                                    }
                                }
                                if(!chua && !bichua)
                                    dependancesTempoRi.add(dependance2);                                        
                            }
                        }
                        // S'il n'y a pas de dépendance
                        if(dependancesTempoRi.size() == 0) {
                            pasDependance2 = true;
                        }
                        // S'il y a plus d'une dépendance
                        else if (dependancesTempoRi.size() != 1){
                            // Several candidates on ri: the first one is used if all share its
                            // type, and for FLEXIBILITY also the same modified impacts. In this
                            // case only the EXCLUSION flag is set.
                            Dependency dependanceTam2 = null;
                            System.out.println("Il y a plus de 2 dependance sur un risque!"); 
                            Iterator<Dependency> itDependancesTempoRi2 = dependancesTempoRi.iterator();
                            if(itDependancesTempoRi2.hasNext())
                                dependanceTam2 = itDependancesTempoRi2.next();
                            Iterator<Dependency> itDependancesTempoRi3 = dependancesTempoRi.iterator();
                            while(itDependancesTempoRi3.hasNext()) {
                                Dependency dependanceTam4 = itDependancesTempoRi3.next();
                                if(dependanceTam2.getDependencyType() != dependanceTam4.getDependencyType()) {
                                    problemeIncoherent2= true;
                                    break;
                                }
                                switch(dependanceTam2.getDependencyType()) {
                                    case FLEXIBILITY :
                                        if (dependanceTam2.getModifiedImpacts().containsAll(dependanceTam4.getModifiedImpacts())
                                        && dependanceTam4.getModifiedImpacts().containsAll(dependanceTam2.getModifiedImpacts())) {
                                            //DoNothing
                                        }
                                        else {
                                            problemeIncoherent2 = true;
                                            continue;
                                        }
                                        break;
                                    default:
                                }
                                System.out.println("Il existe une faute");
                            }
                            if(!problemeIncoherent2) {
                                dependanceRiCible = dependanceTam2;
                                pasDependance2 = false;
                                switch(dependanceRiCible.getDependencyType()) {
                                    case EXCLUSION :
                                        avoirExclusition2 = true;
                                        break;
                                    default:
                                 } 
                            }
                        }
                        // S'il n'y a qu'une seule dépendance sur ri
                        else {
                            // A single candidate on ri becomes dependanceRiCible and sets the flag
                            // of its type.
                            if(dependancesTempoRi.iterator().hasNext())
                                dependanceRiCible = dependancesTempoRi.iterator().next();
                            pasDependance2 = false;
                            switch(dependanceRiCible.getDependencyType()) {
                                case EXCLUSION :
                                    avoirExclusition2 = true;
                                    break;
                                case IMPLICATION :
                                    avoirImplication2 = true;
                                    break;
                                case ENTRAINEMENT:
                                    avoirEntrainement2 = true;
                                    break;
                                case DISPARITION:
                                    avoirDisparition2 = true;
                                    break;
                                default:
                            }
                        }                      
                        // Nothing is added for ri when either side is incoherent or carries an
                        // EXCLUSION dependency; sp1 may still be dropped through supprimerSp1.
                        if(!(problemeIncoherent1 | avoirExclusition1)) {
                            if(!(problemeIncoherent2 | avoirExclusition2)) {
                                //Derniere condition pour mettre le risque ri :
                                //s'il n'y a pas de strategie deja appliquee sur un risque cible
                                boolean sach = true;
                                // sach turns false when the scenario already pairs a target risk
                                // with a strategy. In that case the new dependencies are not
                                // applied, and sp1 only changes its probability or is dropped.
                                paSp1 = sp1.getPairs();
                                Iterator<Pair<Risk, TreatmentStrategy>> itPairesSp1 = paSp1.iterator();
                                while(itPairesSp1.hasNext()) {
                                    Pair<Risk, TreatmentStrategy> paireTam = itPairesSp1.next();
                                    if(risquesSp1Cible.contains(paireTam.getFirst()) && paireTam.getSecond()!=null) {
                                        sach = false;
                                    }
                                }
                                if(!sach) {
                                    // With no dependency on ri, sp1 stands for ri not occurring,
                                    // so its probability is multiplied by 1 - p. Example: 0.5 with
                                    // p = 0.2 gives 0.4.
                                    if(pasDependance2) {// S'il n'y a pas de dépendance sur ri
                                        //Cree scénario sans impact de risque
                                        double proba = sp1.getProbabily();
                                        proba = proba * (1-ri.getInitialProbability());
                                        sp1.setProbability(proba);
                                    } else {
                                        switch(dependanceRiCible.getDependencyType()) {
                                            case EXCLUSION :
                                                //Cree scénario sans impact de risque
                                                {
                                                    double proba = sp1.getProbabily();
                                                    proba = proba * (1-ri.getInitialProbability());
                                                    sp1.setProbability(proba);
                                                }
                                                break;
                                            case IMPLICATION :   
                                                //Supprimer sp1
                                                supprimerSp1 = true;
                                                break;
                                            // A FLEXIBILITY dependency on ri uses 1 - its target
                                            // probability instead of 1 - p, while an IMPLICATION
                                            // drops sp1.
                                            case FLEXIBILITY :
                                                //Appliquer une dependance
                                                {
                                                    double proba = sp1.getProbabily();
                                                    proba = proba * (1 - dependanceRiCible.getTargetProbability());
                                                    sp1.setProbability(proba);
                                                }
                                                break;
                                            default:
                                                System.out.println("Il existe une faute 2");
                                        }
                                    }
                                }
                                else {
                                    //Si c'est le cas -> appliquer
                                    Collection<Dependency> dependancesPourChaqueNouveauScP = new ArrayList<Dependency>();
                                    // Otherwise the dependencies are applied. Every potential
                                    // scenario carries the newly recorded dependencies, plus the
                                    // old ones that target no new target risk.
                                    dependancesPourChaqueNouveauScP.addAll(dependancesSp1Ri);
                                    //D'abord, Prendre les paires inutiles
                                    ProjectScenario sp0 = new ProjectScenarioImpl(parameters);
                                    // The base scenario sp0 keeps sp1's pairs except those of
                                    // target risks, which are re-branched below under their new
                                    // dependencies.
                                    paSp1 = sp1.getPairs();
                                    Iterator<Pair<Risk, TreatmentStrategy>> itPairesSp0 =  paSp1.iterator();
                                    while(itPairesSp0.hasNext()) {
                                        Pair<Risk, TreatmentStrategy> paireTam = itPairesSp0.next();
                                        if(risquesSp1Cible.contains(paireTam.getFirst()) == false) {
                                            sp0.addPair(paireTam);
                                        }
                                    }                                        
                                    //Calculer la proba de sp0
                                    double proba = sp1.getProbabily();
                                    // sp0's probability is sp1's divided by the target probability
                                    // of each old dependency aimed at a target risk, which removes
                                    // that factor. The other old dependencies are carried over.
                                    // Example: 0.12 with an old target probability of 0.4 gives
                                    // 0.3.
                                    Iterator<Dependency> itDependanceCu = dependancesAncienDansSp1.iterator();
                                    //Cas cible
                                    while(itDependanceCu.hasNext()) {
                                        Dependency dependanceTam = itDependanceCu.next();
                                        if(risquesSp1Cible.contains(dependanceTam.getTargetRisk())) {
                                            proba = proba / dependanceTam.getTargetProbability();
                                        } else {
                                            dependancesPourChaqueNouveauScP.add(dependanceTam);
                                        }
                                    }
                                    sp0.setProbability(proba);
                                    Collection<ProjectScenario> scenariosPotentiel = new ArrayList<ProjectScenario>();
                                    scenariosPotentiel.add(sp0);
                                    //Les risques cibles de sp1 appliquent le traitement de leur nouvelle dépendance
                                    Iterator<Risk> itRisquesSp1Cible = risquesSp1Cible.iterator();
                                    // Each target risk branches every potential scenario in turn.
                                    // It adds one scenario per special strategy of its new
                                    // dependency, and the scenario itself gains the (risk, null)
                                    // pair.
                                    while(itRisquesSp1Cible.hasNext()) {
                                        Risk rSp1 = itRisquesSp1Cible.next();
                                        Iterator<ProjectScenario> itSPotentiel = scenariosPotentiel.iterator();
                                        Collection<ProjectScenario> scenariosPotentielBis = new ArrayList<ProjectScenario>();
                                        Collection<Pair<Risk,TreatmentStrategy>> pairesSpTempo = new ArrayList<Pair<Risk,TreatmentStrategy>>();
                                        ProjectScenario spTempo = null;
                                        int n1 = 0;
                                        n1 = scenariosPotentiel.size();
                                        for(int i1=1; i1<=n1 && itSPotentiel.hasNext();i1++) {
                                            spTempo = itSPotentiel.next();
                                            double probaTempo = spTempo.getProbabily();
                                            pairesSpTempo = spTempo.getPairs();
                                            Dependency dependanceNouvelle = null;
                                            // The new dependency for rSp1 is the recorded one
                                            // whose target is that risk; the last match wins.
                                            Iterator<Dependency> itDependanceTam = dependancesSp1Ri.iterator();
                                            while(itDependanceTam.hasNext()) {
                                                Dependency dependanceTam = itDependanceTam.next();
                                                if(dependanceTam.getTargetRisk() == rSp1) {
                                                    dependanceNouvelle = dependanceTam;
                                                }
                                            }
                                            Iterator<TreatmentStrategy> itStrategieAjouter = dependanceNouvelle.getSpecialStrategies().iterator();
                                            while(itStrategieAjouter.hasNext()) {
                                                TreatmentStrategy stt2 = itStrategieAjouter.next();
                                                Pair<Risk,TreatmentStrategy> pa2 = new Pair<Risk,TreatmentStrategy>(rSp1,stt2);
                                                ProjectScenario spTempo2 = new ProjectScenarioImpl(parameters);
                                                Collection<Pair<Risk,TreatmentStrategy>> pairesSpTempo2 = new ArrayList<Pair<Risk,TreatmentStrategy>>();
                                                pairesSpTempo2.addAll(pairesSpTempo);
                                                pairesSpTempo2.add(pa2);
                                                spTempo2.getPairs().addAll(pairesSpTempo2);
                                                double probaSpTempo2 = probaTempo;
                                                switch(stt2.getTreatmentStrategyType()) {
                                                    case PREVENTIVE :
                                                        //Cree scénarios avec la stratégie préventive seule
                                                        probaSpTempo2 = probaSpTempo2 * stt2.getReducedProbability();
                                                        spTempo2.setProbability(probaSpTempo2);
                                                        break;
                                                    case CORRECTIVE :
                                                        probaSpTempo2 = probaSpTempo2 * dependanceNouvelle.getTargetProbability();
                                                        spTempo2.setProbability(probaSpTempo2);
                                                        break;
                                                    default:
                                                        System.out.println("Il existe un probleme a strategie de traitement");
                                                }
                                                scenariosPotentielBis.add(spTempo2);
                                            }
                                            TreatmentStrategy stt1 = null;
                                            Pair<Risk,TreatmentStrategy> pa1 = new Pair<Risk,TreatmentStrategy>(rSp1,stt1);
                                            // Example: 0.3 with target probability 0.6 and one
                                            // corrective special strategy gives 0.18 for the
                                            // strategy branch and 0.18 for the untreated one.
                                            spTempo.addPair(pa1);
                                            double probaTempo1 = probaTempo;
                                            probaTempo1 = probaTempo1 * dependanceNouvelle.getTargetProbability();
                                            spTempo.setProbability(probaTempo1);
                                        }
                                        scenariosPotentiel.addAll(scenariosPotentielBis);
                                    }
                                    Collection<TreatmentStrategy> strategiesPeuventAjouter = new ArrayList<TreatmentStrategy>();
                                    // ri's strategies come from ri itself when no dependency aims
                                    // at it, otherwise from that dependency's special strategies.
                                    if(pasDependance2) {
                                        strategiesPeuventAjouter.addAll(ri.getTreatmentStrategies());
                                    } else {
                                        strategiesPeuventAjouter.addAll(dependanceRiCible.getSpecialStrategies());
                                    }
                                    //parcourir les nouveaux scp obtenus & ajouter ri sur eux
                                    Iterator<ProjectScenario> itSPotentiel = scenariosPotentiel.iterator();
                                    Collection<ProjectScenario> scenariosPotentielBis = new ArrayList<ProjectScenario>();
                                    Collection<Pair<Risk,TreatmentStrategy>> pairesSpTempo = new ArrayList<Pair<Risk,TreatmentStrategy>>();
                                    ProjectScenario spTempo = null;
                                    int n2 = 0;
                                    n2= scenariosPotentiel.size();
                                    // ri branches the potential scenarios in the same way.
                                    // Preventive uses the reduced probability, while corrective
                                    // and untreated use ri's initial probability or its
                                    // dependency's target probability.
                                    for(int i2=1; i2<=n2 && itSPotentiel.hasNext(); i2++) {
                                        spTempo = itSPotentiel.next();
                                        double probaTempo = spTempo.getProbabily();
                                        pairesSpTempo = spTempo.getPairs();
                                        Iterator<TreatmentStrategy> itStrategieAjouter2 = strategiesPeuventAjouter.iterator();
                                        while(itStrategieAjouter2.hasNext()) {
                                            TreatmentStrategy stt2 = itStrategieAjouter2.next();
                                            Pair<Risk,TreatmentStrategy> pa2 = new Pair<Risk,TreatmentStrategy>(ri,stt2);
                                            ProjectScenario spTempo2 = new ProjectScenarioImpl(parameters);
                                            Collection<Pair<Risk,TreatmentStrategy>> pairesSpTempo2 = new ArrayList<Pair<Risk,TreatmentStrategy>>();
                                            pairesSpTempo2.addAll(pairesSpTempo);
                                            pairesSpTempo2.add(pa2);
                                            spTempo2.getPairs().addAll(pairesSpTempo2);
                                            double probaSpTempo2 = probaTempo;
                                            switch(stt2.getTreatmentStrategyType()) {
                                                case PREVENTIVE :
                                                    //Cree scénarios avec la stratégie préventive seule
                                                    probaSpTempo2 = probaSpTempo2 * stt2.getReducedProbability();
                                                    spTempo2.setProbability(probaSpTempo2);
                                                    break;
                                                case CORRECTIVE :
                                                    if(pasDependance2) {
                                                        probaSpTempo2 = probaSpTempo2 * ri.getInitialProbability();
                                                    } else {
                                                        probaSpTempo2 = probaSpTempo2 * dependanceRiCible.getTargetProbability();
                                                    }
                                                    spTempo2.setProbability(probaSpTempo2);
                                                    break;
                                                default:
                                                    System.out.println("Il existe un probleme a strategie de traitement");
                                            }
                                            scenariosPotentielBis.add(spTempo2);
                                        }
                                        TreatmentStrategy stt1 = null;
                                        Pair<Risk,TreatmentStrategy> pa1 = new Pair<Risk,TreatmentStrategy>(ri,stt1);
                                        // Every potential scenario, including sp0, ends with an
                                        // entry for ri, treated or not.
                                        spTempo.addPair(pa1);
                                        double probaTempo1 = probaTempo;
                                        if(pasDependance2) {
                                            probaTempo1 = probaTempo1 * ri.getInitialProbability();
                                        }else {
                                            probaTempo1 = probaTempo1 * dependanceRiCible.getTargetProbability();
                                        }
                                        spTempo.setProbability(probaTempo1);
                                    }
                                    scenariosPotentiel.addAll(scenariosPotentielBis);
                                    //Ensuite, mettre des dépendances
                                    Iterator<ProjectScenario> itScenariosPotentiel = scenariosPotentiel.iterator();
                                    // Every potential scenario gets the carried and new
                                    // dependencies and the risks of sp1 plus ri.
                                    while(itScenariosPotentiel.hasNext()) {
                                        ProjectScenario spTam = itScenariosPotentiel.next();
                                        //Les anciennes dépendances et les nouvelles dépendances des risques cibles
                                        spTam.getDependencies().addAll(dependancesPourChaqueNouveauScP);
                                        spTam.getRisks().addAll(risquesSp1Ri);
                                    }
                                    scenariosPADBis.addAll(scenariosPotentiel);                               
                                    // An IMPLICATION dependency on ri also drops sp1, so only the
                                    // new scenarios remain in its place.
                                    if(pasDependance2) {
                                    } else {
                                        switch(dependanceRiCible.getDependencyType()) {
                                            case EXCLUSION :
                                                break;
                                            case IMPLICATION :
                                                //Appliquer une dependance                                        
                                                supprimerSp1 = true;
                                                break;
                                            default:
                                        }
                                    }
                                }
                            }
                        }           
                        if(supprimerSp1)
                            scenariosAEnlever.add(sp1);
                    }
                }
                
                // New scenarios are appended before the dropped ones are removed, and only then
                // does the next risk start from this list.
                scenariosWithDependencies.addAll(scenariosPADBis);
                scenariosWithDependencies.removeAll(scenariosAEnlever);
                if(debug) {
                    System.out.println(" Apr\ufffds ajouter risque: "+ ri.getName());
                    Iterator<ProjectScenario> itsp = scenariosWithDependencies.iterator();
                    while(itsp.hasNext()){
                        ProjectScenario sp1 = itsp.next();
                        System.out.print("sp:");
                        Collection<Pair<Risk,TreatmentStrategy>> paireTrinhbay = sp1.getPairs();
                        Iterator<Pair<Risk,TreatmentStrategy>> itPaireTrinhbay = paireTrinhbay.iterator();
                        while(itPaireTrinhbay.hasNext()){
                            Pair<Risk,TreatmentStrategy> p1 = itPaireTrinhbay.next();
                            if(p1.getFirst()!=null)
                                System.out.print(p1.getFirst().getName()+" ");
                        }
                        System.out.print(" proba:" + sp1.getProbabily());
                        System.out.println(".");
                        System.out.println();
                    }
                }
            }
        }
    }
    
    /**Parcourt l'ensemble de risques donné pour cacluler la durée et le cout de scénario
     * @param collectRisque
     */
    public void calculScenariosWithDependencies(Collection<Risk> collectRisque) {
        calculateInitialCost();
        // scenariosWithDependencies is rebuilt for collectRisque on every call before costs and
        // durations are computed.
        builScenariosWithDependencies(collectRisque);
        //Scénarios choisis
        Iterator<ProjectScenario> itSp = scenariosWithDependencies.iterator();
        ProjectScenario sp = null;
        while(itSp.hasNext()) {
            sp = itSp.next();
            double coutCeScenario = 0;
            coutCeScenario = initialCost;
            // The scenario's dependencies decide, for each untreated risk, whether modified or
            // initial impacts apply.
            Collection<Dependency> dependancesSp = new ArrayList<Dependency>();
            dependancesSp = sp.getDependencies();
            //Création activation des taches
            Collection<PlanningTask> listeTachePlanningCopie = copyAllPlanningTasks();
            Iterator<PlanningTask> it2 = listeTachePlanningCopie.iterator();
            PlanningTask tam2 = null;
            while(it2.hasNext()){
                tam2 = it2.next();
                tam2.update();
                tam2.setNbDaysOfDelay((float) 0);
                tam2.setRelES((float) 0);
                switch(tam2.getTaskType()) {
                    case INITIAL :
                        tam2.setIsActive(true);
                        break;
                    case TREATMENT :
                        tam2.setIsActive(false);
                        break;
                    default:
                        System.out.println("Il existe un probleme");
                }
            }
            //Calcule le cout de scénario et active/désactive les taches
            Collection<Pair<Risk,TreatmentStrategy>> listePaire = sp.getPairs();
            Iterator<Pair<Risk,TreatmentStrategy>> itPaire = listePaire.iterator();
            // Each scenario gets its own task copy and reset as in
            // calculateScenariosWithStrategies(). An untreated risk targeted by one of the
            // scenario's dependencies takes that dependency's modified impacts instead of its
            // initial ones.
            while(itPaire.hasNext() && sp.getLogic()==true){
                Pair<Risk,TreatmentStrategy> paire3 = itPaire.next();
                TreatmentStrategy stt3 = paire3.getSecond();
                Risk r3 = paire3.getFirst();
                //Cas de scenario seul  avec l'impact de risque
                if(stt3 == null){
                    Collection<DelayImpact> collectImpactDelai = new ArrayList<DelayImpact>();
                    Dependency dependanceR3 = null;
                    Iterator<Dependency> itDependanceSp = dependancesSp.iterator();
                    // Only the first of the scenario's dependencies whose target is r3 is used;
                    // the break at its end stops the search.
                    while(itDependanceSp.hasNext()) {
                        Dependency dependance1 = itDependanceSp.next();
                        if(dependance1.getTargetRisk() != r3) 
                            continue;
                        else {
                            dependanceR3 = dependance1;
                            collectImpactDelai = dependanceR3.getModifiedImpacts();
                            double impactCoutModifie = 0;
                            Iterator<DelayImpact> itImpactDelai = collectImpactDelai.iterator();
                            while(itImpactDelai.hasNext()) {
                                DelayImpact id3 = itImpactDelai.next();
                                String cheminTache = id3.getImpactedTask().getPath();
                                boolean b = true;
                                Iterator<PlanningTask> itache3 = listeTachePlanningCopie.iterator();
                                PlanningTask t = null;
                                PlanningTask tacheSelect = null;
                                while(b && itache3.hasNext()) {
                                    t = itache3.next();
                                    if(t.getPath().equals(cheminTache)) {
                                        tacheSelect = t;
                                        // Modified impacts are charged per day on FIXEDRATE tasks
                                        // only. Example: cost 600 over 6 days with a 3-day
                                        // modified delay adds 300, and other categories add no
                                        // cost.
                                        switch(tacheSelect.getTaskCategory()){
                                            case FIXEDRATE: 
                                                double ct = tacheSelect.getCost();
                                                double temp = tacheSelect.getTheoriticalDuration().getDurationInDays();
                                                double taux = ct / temp;
                                                double cout = taux * id3.getDelay().getDurationInDays();
                                                impactCoutModifie += cout;
                                                break;
                                            default:
                                                break;
                                        }
                                        b = false;                                        
                                    }
                                }
                                float f1 = tacheSelect.getNbDaysOfDelay();
                                float f2 = id3.getDelay().getDurationInDays();
                                if(signImpact == 0){
                                    tacheSelect.setNbDaysOfDelay(f1 + f2);
                                }
                                else {
                                    if (f2 > f1) {
                                        tacheSelect.setNbDaysOfDelay(f2);
                                    }
                                }
                            }
                            // The modified impact cost replaces the risk's initial total impact
                            // cost, which is not added in this case.
                            coutCeScenario += impactCoutModifie;
                            break;
                        }
                    }
                    // Without a matching dependency, the risk's initial impact cost is added and
                    // its initial impacts are applied below.
                    if(dependanceR3 == null) {
                        collectImpactDelai = r3.getInitialImpacts(); //Impact initial
                        coutCeScenario += r3.getInitialTotalImpactCost();
                    }
                    // When a dependency matched, its modified impacts were already applied in the
                    // loop above, so this loop only applies the initial impacts.
                    Iterator<DelayImpact> itImInit3 = collectImpactDelai.iterator();
                    while(dependanceR3 == null && itImInit3.hasNext()){
                        DelayImpact im3 = itImInit3.next();
                        String cheminTache = im3.getImpactedTask().getPath();
                        boolean b = true;
                        Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
                        PlanningTask t = null;
                        PlanningTask tacheSelect = null;
                        while(b && it3.hasNext()) {
                            t = it3.next();
                            if(t.getPath().equals(cheminTache)) {
                                tacheSelect = t;
                                b = false;
                            }
                        }    
                        float f1 = tacheSelect.getNbDaysOfDelay();
                        float f2 = im3.getDelay().getDurationInDays();
                        if(signImpact == 0){
                            tacheSelect.setNbDaysOfDelay(f1 + f2);
                        }
                        else {
                            if (f2 > f1) {
                                tacheSelect.setNbDaysOfDelay(f2);
                            }
                        }  
                    }                            
                }
                else{
                    //Cas de scénario avec les actions traitements
                    coutCeScenario += stt3.getStrategyCost();
                    //Calcule des actions de traitement (active/désactive les taches)
                    Iterator<TreatmentAction> itAT3 = stt3.getTreatmentActions().iterator();
                    // Strategy cost and treatment actions work as in
                    // calculateScenariosWithStrategies(), including the illogical cases of REPLACE
                    // and REMOVE.
                    if(debug) System.out.println("Nombre de actions: "+stt3.getTreatmentActions().size());
                    while(itAT3.hasNext()){
                        TreatmentAction act = itAT3.next();
                        switch(act.getTreatmentActionType()){
                            case ADD:
                                String cheminTacheAjout = act.getAddedTask().getPath();
                                boolean b = true;
                                Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
                                PlanningTask t = null;
                                PlanningTask tacheSelect = null;
                                while(b && it3.hasNext()) {
                                    t = it3.next();
                                    if(t.getPath().equals(cheminTacheAjout)) {
                                        tacheSelect = t;
                                        b = false;
                                    }
                                }
                                tacheSelect.setIsActive(true);
                                if(debug) System.out.println("Tache est activ\ufffde: "+tacheSelect.getName()+" ");
                                break;
                            case REPLACE:
                                String cheminTacheAjout_1 = act.getAddedTask().getPath();
                                String cheminTacheSupp_1 = act.getRemovedTask().getPath();
                                boolean b1 = true;
                                Iterator<PlanningTask> it3_1 = listeTachePlanningCopie.iterator();
                                PlanningTask t_1 = null;
                                PlanningTask tacheSelectAjout_1 = null;
                                PlanningTask tacheSelectSupp_1 = null;
                                while(b1 && it3_1.hasNext()) {
                                    t_1 = it3_1.next();
                                    if(t_1.getPath().equals(cheminTacheAjout_1)) {
                                        tacheSelectAjout_1 = t_1;
                                    }
                                    if(t_1.getPath().equals(cheminTacheSupp_1)) {
                                        tacheSelectSupp_1 = t_1;
                                    }
                                }
                                if(tacheSelectSupp_1.getIsActive()==true){
                                    tacheSelectSupp_1.setIsActive(false);
                                    tacheSelectAjout_1.setIsActive(true);
                                    tacheSelectSupp_1.setIsRemoved(2);
                                }
                                else
                                    sp.setLogic(false);
                                break;
                            case REMOVE:
                                String cheminTacheSupp = act.getRemovedTask().getPath();                                
                                boolean b2 = true;
                                Iterator<PlanningTask> it3_2 = listeTachePlanningCopie.iterator();
                                PlanningTask t_2 = null;
                                PlanningTask tacheSelect_2 = null;
                                while(b2 && it3_2.hasNext()) {
                                    t_2 = it3_2.next();
                                    if(t_2.getPath().equals(cheminTacheSupp)) {
                                        tacheSelect_2 = t_2;
                                        b2 = false;
                                    }
                                }    
                                if(tacheSelect_2.getIsRemoved()==2)
                                    sp.setLogic(false);    
                                else{
                                    if(tacheSelect_2.getIsActive()){                                        
                                        tacheSelect_2.setIsActive(false);
                                        //Cree les relations entre les predesseurs et successeurs
                                        Iterator<PlanningTask> tachesPrec = tacheSelect_2.getPreviousTasks().iterator();
                                        PlanningTask t1 = null;
                                        while(tachesPrec.hasNext()){
                                            t1 = tachesPrec.next();
                                            Iterator<PlanningTask> tachesSucc = tacheSelect_2.getSuccTasks().iterator();
                                            PlanningTask t2 = null;
                                            while(tachesSucc.hasNext()){
                                                t2 = tachesSucc.next();
                                                t1.addSuccTask(t2);
                                            }
                                        }
                                    }
                                }                                    
                                break;
                            default: System.out.println("Il existe une faute");
                        }
                    }
                    //Ajout de cout reduit par stéretegie preventive
                    if(r3 != null){
                        // Reduced impacts add delay days and, on FIXEDRATE tasks, their cost per
                        // day, in the same way as the modified impacts above.
                        Iterator<DelayImpact> itImRedu3 = stt3.getReducedImpacts().iterator();
                        double impactCoutReduit = 0;
                        while(itImRedu3.hasNext()){
                            DelayImpact imRedu3 = itImRedu3.next();
                            String cheminTache = imRedu3.getImpactedTask().getPath();
                            boolean b_ = true;
                            Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
                            PlanningTask t = null;
                            PlanningTask tacheSelect = null;
                            while(b_ && it3.hasNext()) {
                                t = it3.next();
                                if(t.getPath().equals(cheminTache)) {
                                    tacheSelect = t;
                                    switch(tacheSelect.getTaskCategory()){
                                        case FIXEDRATE:
                                            double ct = tacheSelect.getCost();
                                            double temp = tacheSelect.getTheoriticalDuration().getDurationInDays();
                                            double taux = ct / temp;
                                            double cout = taux * imRedu3.getDelay().getDurationInDays();
                                            impactCoutReduit += cout;
                                            break;
                                        default:
                                            break;
                                    }
                                    b_ = false;
                                }
                            }
                            float f1 = tacheSelect.getNbDaysOfDelay();
                            float f2 = imRedu3.getDelay().getDurationInDays();
                            if(signImpact == 0){
                                tacheSelect.setNbDaysOfDelay(f1 + f2);
                            }
                            else {
                                if (f2 > f1) {
                                    tacheSelect.setNbDaysOfDelay(f2);
                                }
                            }
                        }
                        // The reduced impact cost is added once per pair after all its impacts are
                        // applied.
                        coutCeScenario += impactCoutReduit;
                    }
                }
            }
            
            //Calculer le temp de placement si le scénario est logique
            if(sp.getLogic()){
                //Création le planning par d'activation les taches
                PlanningTask t4 = null;
                // Active tasks are scheduled as in calculateScenariosWithStrategies(), with their
                // durations lengthened by their delay days.
                ArrayList<PlanningTask> listeTachePlanningActivee = new ArrayList<PlanningTask>();
                Iterator<PlanningTask> it4 = listeTachePlanningCopie.iterator();
                while(it4.hasNext()){
                    t4 = it4.next();
                    if(t4.getIsActive()){
                        listeTachePlanningActivee.add(t4);
                        t4.setIsMarked(false);
                        if(debug) System.out.println("Tache:"+t4.getName()+" ");
                        t4.update();                            
                        float f3 = t4.getNbDaysOfDelay();
                        float f4 = t4.getTheoriticalDuration().getDurationInDays();
                        t4.getTheoriticalDuration().setDurationInDays(f3+f4);
                    }
                }
                //Calcule le temp de de placement
                Duration scenarioDureeInit = new Duration(0,0,(float)0,parameters);
                int nombreDeTaches = listeTachePlanningActivee.size();
                if(debug) System.out.println("Nombre de taches existe:" +nombreDeTaches);
                int index = 0;
                PlanningTask t = null;
                while(index<nombreDeTaches){
                    for( int i=0; i<nombreDeTaches; i++){
                        t = listeTachePlanningActivee.get(i);
                        Iterator<PlanningTask> MAJNombreTachesPrec = t.getPreviousTasks().iterator();
                        int tam = 0;
                        while(MAJNombreTachesPrec.hasNext()){
                            PlanningTask t1bis = MAJNombreTachesPrec.next();
                            if(t1bis.getIsMarked()==false && t1bis.getIsActive())
                                tam++;
                        }                        
                        // A task is placed once no unmarked active predecessor remains. Its
                        // finish, including getDelay, then pushes the earliest start of each
                        // successor.
                        if(tam==0 && t.getIsMarked()==false){
                            t.setIsMarked(true);
                            index = index + 1;
                            float k = scenarioDureeInit.getDurationInDays();
                            float j = (t.getRelES()+t.getTheoriticalDuration().getDurationInDays()+t.getDelay().getDurationInDays());
                            if( j > k) {
                                scenarioDureeInit.setDurationInDays(j);
                            }                                               
                            Collection<PlanningTask> tachesSucc = new ArrayList<PlanningTask>();
                            tachesSucc = t.getSuccTasks();
                            Iterator<PlanningTask> tache2 = tachesSucc.iterator();
                            PlanningTask t2 = null;
                            while (tache2.hasNext()) {
                                t2 = tache2.next();
                                if(t2.getIsMarked()==false){
                                    float g=t2.getRelES();
                                    float h =t.getRelES()+t.getTheoriticalDuration().getDurationInDays()+t.getDelay().getDurationInDays();
                                    if(h>g){
                                        t2.setRelES(h);
                                    }        
                                    int test=0;
                                    test=t2.getNbPreviousTasks();
                                    t2.setNbPreviousTasks(test-1);
                                }
                            }
                        }
                    }
                }
                // Duration and cost are stored only for logical scenarios; probabilities come from
                // builScenariosWithDependencies.
                sp.setScenarioDuration(scenarioDureeInit);
                sp.setScenarioCost(coutCeScenario);
            }
        }
    }
    
    /**
     * Return a simple String description of the object
     */
    public String toString(){
        // Builds a text report in French: the project name, the initial duration when set, each
        // task with its predecessors, its schedule values when present, then each risk with its
        // probability and the paths of the tasks its impacts reach.
        String s = new String();
        s = "Le projet " + getName();
        if(initialDuration != null) {
            s += " - la duree: " + getInitialDuration().getDurationInDays() + " jours " + "\n";
        }
        s += "Les taches:"+"\n";
        ArrayList<PlanningTask> liste = new ArrayList<PlanningTask>();
        Iterator<PlanningTask> it = planningTaskIterator();
        while(it.hasNext())
            liste.add(it.next());
        int nombreDeTaches = liste.size();
        PlanningTask ta = null;

        for(int index =0 ; index<nombreDeTaches; index++){
            ta = liste.get(index);
            s += (ta.getName() + " (");
            Iterator<PlanningTask> i=ta.getPreviousTasks().iterator();
            while (i.hasNext())
                s += i.next().getName() + " ";
            s += ") \n";
            // Schedule values are printed only when ES, LS and both slacks are non-null; otherwise
            // the task is listed only with its predecessors.
            if(ta.getES() != null && ta.getLS() != null && ta.getFreeSlask() != null && ta.getTotalSlack() != null) {
                s += "\t DTO: to + " + ta.getRelES() + " ; DTA: to + " + ta.getRelLS() + "\n ML: " + ta.getFreeSlask().getDurationInDays() + "j , MT: " + ta.getTotalSlack().getDurationInDays() + "j \n";
                s += "\t DTO : " + ta.getES().toString() + "\t DTA : " + ta.getLS().toString() + "\n";
            }
        }
        s += "Risques :\n";
        // Each initial impact prints its impacted task's path, so every impact needs a task set.
        for(Risk risque : getRisks()) {
            s += " - " + risque.getName() + " - probabilite : " + risque.getInitialProbability() + "\n";
            for(Impact impact : risque.getInitialImpacts())
                s += "\t " + impact.getName() + " impacte " + impact.getImpactedTask().getPath() + "\n";
            
        }
        
        return s;
    }

    public static void main(String[] args) {

    }

    /**
     * Retourne liste de ressources critiques globale
     */
    public ArrayList<CriticalResource> getCriticalResources() { return criticalResources;}

    /**
     * Ajout une ressource critique dans la liste globale
     * @return a boolean indicating if the action has succeeded
     */
    public boolean addCriticalResource(CriticalResource cr) {
        // Same name check as addRisk, extended to other critical resources, so no two resources
        // share a name with each other or with any other element.
        boolean addOk = true;
        if((selectRisk(cr.getName())!=null)
                || (selectPlanningTask(cr.getName())!=null)
                || (selectTasksSet(cr.getName())!=null)
                || (selectDependency(cr.getName())!=null)
                || (this.selectOutOfPlanningTask(cr.getName())!=null)
                || (selectResult(cr.getName())!=null)
                || (selectCriticalResource(cr.getName())!=null)
          ) addOk = false;
        if(addOk) addOk = criticalResources.add(cr);
        return addOk;
    }

    /**
     * Assigner une ressource critique à une planning task d'un projet
     */
    public void assignCriticalResource(CriticalResource cr, String nameTask) {
        
        // Gives the first planning task from getPlanningTasks with that name a share of the
        // resource at its organisation rate, then stops. If no task matches, nothing happens and
        // nothing is reported.
        Iterator<PlanningTask> it = this.getPlanningTasks().iterator();
        PlanningTask d = null;
        boolean ass = false;
        while(it.hasNext() && !ass) {
            d = it.next();
            if (d.getName().equals(nameTask)) {
                d.addCriticalResource(cr,cr.getOrganisationRate());
                ass = true;
            }
        }
    }
    
    /**
     *  select a critical resource from the project and delete it
     * @return a boolean indicating if the action has succeeded
     */
    public boolean removeCriticalResource(String nom) {
        // Removes the last resource with that name, or returns false when none matches.
        boolean removeOk = true;
        Iterator<CriticalResource> it = criticalResources.iterator();
        CriticalResource d = null;
        CriticalResource crSelectionne = null;
        int i= 0;
        while(it.hasNext()) {
            d = it.next();
            if(d.getName().equals(nom)) crSelectionne = d;
        }
        if(crSelectionne == null) removeOk = false;
        else
            removeOk = criticalResources.remove(crSelectionne);
        return removeOk;
    }

    /**
     * Find a critical resource in the project
     */
    public CriticalResource selectCriticalResource(String nom) {
        // Scans all resources; the last match wins and the result is null when none matches. The
        // copy constructor uses it to relink each copied task's resources.
        Iterator<CriticalResource> it = criticalResources.iterator();
        CriticalResource d = null;
        CriticalResource crSelectionne = null;
        while(it.hasNext()) {
            d = it.next();
            if(d.getName().equals(nom)) crSelectionne = d;
        }
        return crSelectionne;
    }
    
    /**
     * Retourne la partie calculée du projet 
     */
    public ComputedProjectPart getComputedProjectPart() { return computedProjectPart;}

            
}
