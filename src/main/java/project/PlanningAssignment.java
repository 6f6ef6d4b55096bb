package project;

import util.Duration;

/**
 * Interface of a planning assignment
 * 
 */

public interface PlanningAssignment {
	
	// getter and setter of planning scenario
	public ProjectScenario getProjectScenario();
	public void setProjectScenario(ProjectScenario s);
	
	// getter et setter methods on the global cost
	public double getCost();
	public void setCost(double c);
	
	// getter and setter of the global planning duration
	public Duration getDuration();
	public void setDuration(Duration d);
	
	

}
