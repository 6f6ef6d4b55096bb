/*
 * Holds a project scenario with a cost and a duration for it, as plain fields that setters
 * overwrite without checks.
 */
package project;

import util.Duration;

public class PlanningAssignmentImpl implements PlanningAssignment {
	
	ProjectScenario Planning_Assigned ;
	double cost;
	Duration duration;
	
	/**
	 * Package-private, so only code in package project can create one; cost starts at 0 and
	 * duration stays null until set.
	 */
	PlanningAssignmentImpl(ProjectScenario s){
		Planning_Assigned = s ;
		cost = 0;
		duration = null;
	}
	
	/**
	 * Also leaves the scenario null, so getProjectScenario returns null until setProjectScenario
	 * is called.
	 */
	PlanningAssignmentImpl(){
		Planning_Assigned = null ;
		cost = 0;
		duration = null;
	}

	@Override
	public ProjectScenario getProjectScenario(){
		return Planning_Assigned ;
	}
	
	@Override
	public void setProjectScenario(ProjectScenario p){
		Planning_Assigned = p ;
	}
	
	@Override
	public double getCost(){
		return cost ;
	}
	
	@Override
	public void setCost(double c){
		cost = c ;
	}
	
	@Override
	public Duration getDuration(){
		return duration ;
	}
	
	@Override
	public void setDuration(Duration d){
		duration = d ;
	}
}
