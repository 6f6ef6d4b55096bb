package project;

import java.util.Collection;
import java.util.Locale;

public interface TreatmentStrategy extends ProjectElt {



    public double getReducedProbability();

    public void setReducedProbability(double reducedProbability);
    
    /**
     * Returns the reduced impacts
     */
    public Collection<DelayImpact> getReducedImpacts();

    /**
     * Adds a reduced Impact given a DelayImpact impact
     */
    public boolean addReducedImpact(DelayImpact impact);

    /**
     * Removes a reduced Impact given it's name
     */
    public boolean removeReducedImpact(String impactName);

    /**
     * Returns the ReducedImpact with the given name
     */
    public DelayImpact selectReducedImpact(String nom);




    /**
     * Adds a treatement action given a TreatmentAction tAction
     */
    public boolean addTreatmentAction(TreatmentAction tAction);

    public Collection<TreatmentAction> getTreatmentActions();

    /**
     * Removes a treatment action given it's name
     */
    public boolean removeTreatmentAction(String actionName);

    /**
     * Returns the TreatmentActions with the given name
     */
    public TreatmentAction selectTreatmentAction(String nom);


    public void setName(String name);

    public String getName();

    public void setParent(Risk parent);
    public void setParent(Dependency parent);

    public void setDescription(String description);

    public String getDescription();

    public void setTreatmentStrategyType(TreatmentStrategyType type);

    /**
     * fromString matches the name regardless of case and falls back to CORRECTIVE for an unknown
     * or null string.
     */
    enum TreatmentStrategyType {
        PREVENTIVE, CORRECTIVE, PREVENTIVEandCORRECTIVE;

        public static TreatmentStrategyType fromString(String s) {
        if (s == null) {
            return CORRECTIVE;
        }
        s = s.toUpperCase(Locale.ENGLISH);
	TreatmentStrategyType resultat = CORRECTIVE;
	try {
	    if (TreatmentStrategyType.valueOf(s) != null) {
		resultat = TreatmentStrategyType.valueOf(s);
	    }
	    return resultat;

	} catch (Throwable e) {
	    return resultat;
	}
        }
    }
    
    public TreatmentStrategyType getTreatmentStrategyType();


    public void setStrategyCost(double cost);

    public double getStrategyCost();

    public void calculateStrategyCost();

}
