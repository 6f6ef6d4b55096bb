/*
 * Gives access to one list of critical resource statistics. Each entry pairs a strategy list with
 * planning tasks, and each task comes with two lists of float-integer pairs.
 */
package project;

import java.util.ArrayList;

import util.Pair;
import util.Triplet;

public interface ComputedProjectPart {
	public ArrayList<Pair<ArrayList<TreatmentStrategy>,ArrayList<Triplet<PlanningTask,ArrayList<Pair<Float,Integer>>,ArrayList<Pair<Float,Integer>>>>>> getCriticalResourcesStatistics();
	public void setCriticalResourcesStatistics(ArrayList<Pair<ArrayList<TreatmentStrategy>,ArrayList<Triplet<PlanningTask,ArrayList<Pair<Float,Integer>>,ArrayList<Pair<Float,Integer>>>>>> s);

}
