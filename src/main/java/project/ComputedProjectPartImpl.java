/*
 * Holds the critical resource statistics list, which starts empty and is handed out by reference.
 */
package project;

import java.util.ArrayList;

import util.Pair;
import util.Triplet;

public class ComputedProjectPartImpl implements ComputedProjectPart {
	private ArrayList<Pair<ArrayList<TreatmentStrategy>,ArrayList<Triplet<PlanningTask,ArrayList<Pair<Float,Integer>>,ArrayList<Pair<Float,Integer>>>>>> criticalResourcesStatistics;
	
	/**
	 * The constructor is protected, so only this package and subclasses can create instances.
	 */
	protected ComputedProjectPartImpl(){
		criticalResourcesStatistics = new ArrayList<Pair<ArrayList<TreatmentStrategy>,ArrayList<Triplet<PlanningTask,ArrayList<Pair<Float,Integer>>,ArrayList<Pair<Float,Integer>>>>>>();
	}
	
	public ArrayList<Pair<ArrayList<TreatmentStrategy>,ArrayList<Triplet<PlanningTask,ArrayList<Pair<Float,Integer>>,ArrayList<Pair<Float,Integer>>>>>> getCriticalResourcesStatistics(){
		return criticalResourcesStatistics;
	}
	
	/**
	 * A null argument is ignored, so the field is never null and the getter can be used without a
	 * null check.
	 */
	public void setCriticalResourcesStatistics(ArrayList<Pair<ArrayList<TreatmentStrategy>,ArrayList<Triplet<PlanningTask,ArrayList<Pair<Float,Integer>>,ArrayList<Pair<Float,Integer>>>>>> stat){
		if (stat != null) 
			criticalResourcesStatistics = stat;
	}

}
