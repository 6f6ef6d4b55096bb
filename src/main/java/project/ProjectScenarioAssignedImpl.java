/*
 * Holds a reference to a ProjectScenario and a list of PlanningAssignment objects. Only the
 * package-private constructors touch these fields, and both constructors leave the list null.
 */
package project;

import java.util.ArrayList;

import util.Duration;

public class ProjectScenarioAssignedImpl implements ProjectScenarioAssigned{
    ProjectScenario PS ;
    ArrayList<PlanningAssignment> SetOfPA;

    ProjectScenarioAssignedImpl(ProjectScenario scenario)
   {
      PS=  scenario  ;
      SetOfPA = null;
   }

    /**
     * Leaves both fields null.
     */
    ProjectScenarioAssignedImpl()
   {
      PS=  null ;
      SetOfPA = null;
   }
   
    @Override
    public ProjectScenario getProjectScenario() {
        return null;
    }

    @Override
    public void setProjectScenario(ProjectScenario newProjectScenario) {
    
    }

    @Override
    public double getCost() {
        return 0.0;
    }

    @Override
    public void setCost(double newCost) {
        
    }

    @Override
    public Duration getDuration() {
        return null;
    }

    @Override
    public void setDuration(Duration newDuration) {
        
    }
}
