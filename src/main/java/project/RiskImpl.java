package project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import util.CalendarDate;

/** This class represents a RiskImpl object of the project planning system
 *  * Identified by its name
 *  A risk is composed of one or more impacts (initial impacts of the risk if there is no treatment strategy)
 *  Also composed of zero or more treatment strategy.
 *  
 *  */
public class RiskImpl implements Risk {

    /** The name of the RiskImpl */
    private String name;

    /** The description of the RiskImpl */
    private String description;

    /** The parent of the risk */
    private Project parent;

    /** The initial probability of the risk */
    private double initialProbability;

    /** theorical start date of the risk taking paid to the initial planning*/
    private CalendarDate theoriticalStartDate;

    /** theorical finish date of the risk taking paid to the initial planning*/
    private CalendarDate theoriticalFinishDate;

    /** The mandatory planning tasks linked to risk. One or more of these tasks
     * will occur if the risk arises before the baseline completion
     */
    private Collection<PlanningTask> linkedTasks;

    /**
     * Initial delay impacts of the risk; an impact's name must not match any existing impact or
     * treatment strategy name of this risk.
     */
    private Collection<DelayImpact> initialImpacts;

    /** the treatment strategies which are designed to reduces the impacts of the risk
     */
    private Collection<TreatmentStrategy> treatmentStrategies;

    /** the fixe cost of all initial impacts related to the risk
     * not related to one initial impact in particular 
     */
    private double fixedImpactCost;

    /* the total cost of initial delay in initial planning as consequences of the risk occurring */
    private double initialTotalImpactCost;
    
    /** indicate if a risk appended or no */
    private boolean occured;
    
    /** the date of occurrence to risk when it happened */
    private CalendarDate occurrenceDate;
    
    
    /** indicate if a risk has a No Go decision if it occurs */
    private boolean noGo;
    
    /** indicate if a risk has a failure if it occurs */
    private boolean failure;



    /**
     * Creates an empty risk with probability 1.0, zero costs, not occurred, and neither No Go nor
     * failure.
     */
    RiskImpl(Project p) {
        this.name = new String();
        this.parent = p;
        this.description = new String();
        this.linkedTasks = new ArrayList<PlanningTask>();
        this.initialImpacts = new ArrayList<DelayImpact>();
        this.treatmentStrategies = new ArrayList<TreatmentStrategy>();
        this.initialProbability = 1.0;
        this.fixedImpactCost = 0.0;
        this.initialTotalImpactCost = 0.0;
        this.occured = false;
        this.occurrenceDate = new CalendarDate();
        this.theoriticalStartDate = new CalendarDate();
        this.theoriticalFinishDate = new CalendarDate();

        this.noGo = false;
        this.failure = false;

    }

    /**
     * A probability outside 0..1 is ignored and leaves the default of 1.0. A null or empty
     * occurrencePeriod leaves no linked tasks. noGo and failure go through their setters, so
     * passing both true ends with failure true and noGo false.
     */
    RiskImpl(String name, String description, boolean noGo, boolean failure, double proba, double costImpact, Collection<PlanningTask> occurrencePeriod, Project p) {
        this.name = name;
        this.parent = p;
        this.description = description;
        this.linkedTasks = new ArrayList<PlanningTask>();
        if (occurrencePeriod != null && !occurrencePeriod.isEmpty())
            for (PlanningTask t : occurrencePeriod) {
                this.addLinkedTask(t);
            }
        this.initialImpacts = new ArrayList<DelayImpact>();
        this.treatmentStrategies = new ArrayList<TreatmentStrategy>();
        this.initialProbability = 1.0;
        if (proba >= 0 && proba <= 1)
            this.initialProbability = proba;
        this.fixedImpactCost = costImpact;
        this.initialTotalImpactCost = 0;
        this.occured = false;
        this.occurrenceDate = new CalendarDate();
        this.theoriticalStartDate = new CalendarDate();
        this.theoriticalFinishDate = new CalendarDate();
        this.setNoGo(noGo);
        this.setFailure(failure);
    }

    /**
     * Copy constructor for a new parent project. Impacts and strategies are copied with this risk
     * as their owner, but linked tasks are not copied and occured is reset to false.
     */
    RiskImpl(Risk aCopier, Project p) {
        this.name = new String(aCopier.getName());
        this.parent = p;
        this.description = new String(aCopier.getDescription());
        this.linkedTasks = new ArrayList<PlanningTask>();
        this.treatmentStrategies = new ArrayList<TreatmentStrategy>();
        this.initialImpacts = new ArrayList<DelayImpact>();
        for (DelayImpact id : aCopier.getInitialImpacts()) {
            this.addInitialImpact(new DelayImpact(id, this));
        }

        // Strategies must be copied after the impacts, because the next loop needs the copied
        // impacts to exist.
        for (TreatmentStrategy s : aCopier.getTreatmentStrategies()) {
            this.addTreatmentStrategy(new TreatmentStrategyImpl(s, this));
        }
        // point the copied strategies' reduced impacts at the copied initial impacts
        for (TreatmentStrategy s : treatmentStrategies)
            for (DelayImpact imp : this.initialImpacts) {
                // Swap by name so the copied strategy refers to this risk's impact objects rather
                // than to the source risk's.
                if (s.selectReducedImpact(imp.getName()) != null) {
                    s.removeReducedImpact(imp.getName());
                    s.addReducedImpact(imp);
                }
            }
        this.initialProbability = aCopier.getInitialProbability();
        this.fixedImpactCost = aCopier.getFixedImpactCost();
        this.initialTotalImpactCost = aCopier.getInitialTotalImpactCost();
        this.occured = false;
        this.occurrenceDate = new CalendarDate(aCopier.getOccurrenceDate());
        this.theoriticalStartDate = new CalendarDate(aCopier.getTheoriticalStartDate());
        this.theoriticalFinishDate = new CalendarDate(aCopier.getTheoriticalFinishDate());
        this.noGo = aCopier.getNoGo();
        this.failure = aCopier.getFailure();
    }
    @Override
    public Project getParent() {
        return parent;
    }
    @Override
    public void setParent(Project p) {
        this.parent = p;
    }
    @Override
    public String getDescription() {
        return description;
    }
    @Override
    public String getName() {
        return name;
    }
    @Override
    public void setDescription(String s) {
        description = s;
    }
    @Override
    public void setName(String s) {
        name = s;
    }

    @Override
    public double getInitialProbability() {
        return initialProbability;
    }

    @Override
    public void setInitialProbability(double p) {
        this.initialProbability = p;
    }

    @Override
    public CalendarDate getTheoriticalStartDate() {
        return theoriticalStartDate;
    }

    @Override
    public CalendarDate getTheoriticalFinishDate() {
        return theoriticalFinishDate;
    }

    @Override
    public void setTheoriticalStartDate(CalendarDate d) {
        this.theoriticalStartDate = d;
    }

    @Override
    public void setTheoriticalFinishDate(CalendarDate d) {
        this.theoriticalFinishDate = d;
    }

    @Override
    public void addLinkedTask(PlanningTask t) {
        // No duplicate check is made, so the same task can be linked twice.
        linkedTasks.add(t);

    }

    @Override
    public void removeLinkedTask(String chemin) {
        PlanningTask tacheSelectionnee = this.selectLinkedTask(chemin);
        if (tacheSelectionnee != null && linkedTasks.contains(tacheSelectionnee)) {
            linkedTasks.remove(tacheSelectionnee);
        }
    }

    @Override
    public Collection<PlanningTask> getLinkedTasks() {
        return linkedTasks;
    }

    /**
     * Returns the first linked task whose path equals chemin, or null if none matches.
     */
    @Override
    public PlanningTask selectLinkedTask(String chemin) {
        PlanningTask tacheSelectionnee = null;
        PlanningTask t = null;
        boolean stop = false;
        Iterator<PlanningTask> iT = this.getLinkedTasks().iterator();
        while (!stop && iT.hasNext()) {
            t = iT.next();
            if (t.getPath().equals(chemin)) {
                tacheSelectionnee = t;
                stop = true;
            }
        }
        return tacheSelectionnee;
    }

    @Override
    public boolean addInitialImpact(DelayImpact im) {

        boolean addOk = true;
        // Impact and strategy names share one namespace within the risk, so a name taken by either
        // one rejects the add.
        if (this.selectInitialImpact(im.getName()) != null || this.selectTreatmentStrategy(im.getName()) != null) {
            addOk = false;
        }
        if (addOk) {
            addOk = initialImpacts.add(im);
        }
        return addOk;
    }

    /**
     * Returns true when the impact was not present, so a true result does not mean that anything
     * was removed.
     */
    @Override
    public boolean removeInitialImpact(DelayImpact im) {
        boolean removeOk = true;
        Impact impactSelectionne = im;
        if (initialImpacts.contains(impactSelectionne)) {
            removeOk = initialImpacts.remove(impactSelectionne);
        }
        return removeOk;

    }

    @Override
    public Collection<DelayImpact> getInitialImpacts() {
        return initialImpacts;
    }

    /**
     * Keeps scanning after a match, so the last impact with that name wins; null if none matches.
     */
    @Override
    public DelayImpact selectInitialImpact(String nom) {
        DelayImpact impactSelectione = null;
        for (DelayImpact id : this.getInitialImpacts()) {
            if (id.getName().equals(nom))
                impactSelectione = id;
        }
        return impactSelectione;
    }

    @Override
    public boolean getOccured() {
        return occured;
    }

    @Override
    public void setOccured(boolean b) {
        occured = b;
    }

    @Override
    public CalendarDate getOccurrenceDate() {
        return occurrenceDate;
    }

    @Override
    public void setOccurrenceDate(CalendarDate d) {
        occurrenceDate = d;
    }

    /**
     * Returns the first strategy whose name equals s, or null if none matches.
     */
    @Override
    public TreatmentStrategy selectTreatmentStrategy(String s) {
        Iterator<TreatmentStrategy> it = treatmentStrategies.iterator();
        TreatmentStrategy strategieSelectionnee = null;
        TreatmentStrategy str = null;
        boolean continuer = true;
        while (continuer && it.hasNext()) {
            str = it.next();
            if (str.getName().equals(s)) {
                strategieSelectionnee = str;
                continuer = false;
            }


        }
        return strategieSelectionnee;
    }

    @Override
    public boolean addTreatmentStrategy(TreatmentStrategy s) {
        boolean addOk = true;
        // Same shared-name rule as for impacts, so a strategy cannot take an impact's name.
        if (this.selectInitialImpact(s.getName()) != null || this.selectTreatmentStrategy(s.getName()) != null)
            addOk = false;
        if (addOk) {
            treatmentStrategies.add(s);
        }
        return addOk;


    }

    @Override
    public Collection<TreatmentStrategy> getTreatmentStrategies() {
        return treatmentStrategies;
    }

    @Override
    public boolean removeTreatmentStrategy(TreatmentStrategy s) {
        return treatmentStrategies.remove(s);
    }

    @Override
    public void setFixedImpactCost(double c) {
        fixedImpactCost = c;
    }

    @Override
    public double getFixedImpactCost() {
        return fixedImpactCost;
    }

    /**
     * Recomputes the cost and caches it, overwriting any value from setInitialTotalImpactCost.
     * Example: a fixed cost of 100 with impacts costing 30 and 20 gives 150.
     */
    @Override
    public double getInitialTotalImpactCost() {
        double c = this.getFixedImpactCost();
        Iterator<DelayImpact> itImpactDelai = this.getInitialImpacts().iterator();
        while (itImpactDelai.hasNext()) {
            DelayImpact im = itImpactDelai.next();
            c += im.getCorrespondantCostImpact();

        }
        this.initialTotalImpactCost = c;
        return initialTotalImpactCost;
    }

    @Override
    public void setInitialTotalImpactCost(double c) {
        initialTotalImpactCost = c;
    }

    public static void main(String[] args) {

    }

    @Override
    public boolean getNoGo() {
        return noGo;
    }

    /**
     *  A No Go decision and a failure exclude each other
     */
    @Override
    public void setNoGo(boolean b) {
        // Setting noGo to true clears failure. The recursion stops because setFailure(false) does
        // not call back.
        this.noGo = b;

        if (noGo) {
            this.setFailure(false);
        }
    }

    @Override
    public boolean getFailure() {

        return failure;
    }

    @Override
    public void setFailure(boolean b) {
        // Setting failure to true clears noGo; failure and No Go are never both true after a
        // setter call.
        this.failure = b;

        if (failure) {
            this.setNoGo(false);
        }
    }

}
