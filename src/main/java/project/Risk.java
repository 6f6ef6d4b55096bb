/*
 * Declares a project risk: its parent project, theoretical start and finish dates, and the
 * planning tasks it is linked to. It also holds an initial probability with initial delay impacts
 * and the treatment strategies that answer the risk. Other members record whether and when it
 * occurred, fixed and total impact costs, and no-go and failure flags.
 */
package project;

import java.util.Collection;

import util.CalendarDate;

public interface Risk extends ProjectElt{

    public void setParent( Project parent);
    public Project getParent( );
    
    public void setTheoriticalStartDate(CalendarDate theoriticalStartDate);
    public CalendarDate getTheoriticalStartDate();
    
    public void setTheoriticalFinishDate(CalendarDate theoriticalFinishDate);
    public CalendarDate getTheoriticalFinishDate();
   
    public void addLinkedTask(PlanningTask newLinkedTask);
    
    /**
     * Linked tasks are removed by name and nothing is returned, while impacts and strategies below
     * are removed by object and report a boolean.
     */
    public void removeLinkedTask(String itemName);
    
    public Collection<PlanningTask> getLinkedTasks();
    
    public PlanningTask selectLinkedTask(String name);
    
    public double getInitialProbability();
    
    public void setInitialProbability(double newInitialProbability);
    
    public Collection<DelayImpact> getInitialImpacts();

    public boolean addInitialImpact(DelayImpact newInitialImpact);

    public boolean removeInitialImpact(DelayImpact itemName);
    
    public DelayImpact selectInitialImpact(String name);
    
    public Collection<TreatmentStrategy> getTreatmentStrategies();
    
    public boolean addTreatmentStrategy(TreatmentStrategy newTreatmentStrategy);
    
    public boolean removeTreatmentStrategy(TreatmentStrategy itemName);

    public TreatmentStrategy selectTreatmentStrategy(String name);
    
    public boolean getOccured();
    
    public void setOccured(boolean isOccured);
    
    public void setOccurrenceDate(CalendarDate newOccurrenceDate);
    
    public CalendarDate getOccurrenceDate();

    public void setFixedImpactCost(double newFixedImpactCost);
    
    public double getFixedImpactCost();

    /**
     * The fixed and initial total impact costs are read and written through separate accessors.
     */
    public double getInitialTotalImpactCost();

    public void setInitialTotalImpactCost(double newInitialTotalImpactCost);

    public boolean getNoGo();
    
    public void setNoGo(boolean newNoGo);
    
    public boolean getFailure();
    
    public void setFailure(boolean newFailure);
    
}
