/*
 * Describes a change to the planning owned by a treatment strategy: removing a task, adding one,
 * or replacing one with another, with a fixed cost and a total cost derived by
 * calculateGlobalActionCost.
 */
package project;

import java.util.Locale;

public interface TreatmentAction extends ProjectElt {

    public void setParent(TreatmentStrategy parent);

    public PlanningTask getRemovedTask();

    public PlanningTask getAddedTask();

    public void setRemovedTask(PlanningTask removedTask);

    public void setAddedTask(PlanningTask addedTask);

    enum TreatmentActionType {
        ADD, REPLACE, REMOVE;
        
        /**
         * Matches the upper-cased name to a constant, so "replace" gives REPLACE; an unknown name
         * makes valueOf throw and returns ADD.
         */
        public static TreatmentActionType fromString(String s) {
        s = s.toUpperCase(Locale.ENGLISH);
	TreatmentActionType resultat = ADD;
	try {
	    if (TreatmentActionType.valueOf(s) != null) {
		resultat = TreatmentActionType.valueOf(s);
	    }
	    return resultat;

	} catch (Throwable e) {
	    return resultat;
	}
        }
    }

    public void setTreatmentActionType(TreatmentActionType type);

    public TreatmentActionType getTreatmentActionType();

    public void setFixedActionCost(double fixedActionCost);

    public double getFixedActionCost();

    public void setTotalActionCost(double totalActionCost);

    public double getTotalActionCost();

    public void calculateGlobalActionCost();

}
