/*
 * Pairs a project scenario with a cost and a duration through plain accessors.
 */
package project;

import util.Duration;

public interface ProjectScenarioAssigned {
    public ProjectScenario getProjectScenario();
    public void setProjectScenario(ProjectScenario newProjectScenario);
    public double getCost();

    public void setCost(double newCost);
    
    public Duration getDuration();

    public void setDuration(Duration newDuration);
}
