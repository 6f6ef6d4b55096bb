package project;

/**
 * Tous les elements de type Impacts
 * 
 *
 */
public interface Impact extends ProjectElt {
	/**
	 * Etablit le parent concret pour l'impact.
	 * @param r
	 */
	public void setParent(Risk r);
	/**
	 * Each overload accepts one of the three kinds of owner an impact can have.
	 */
	public void setParent(TreatmentStrategy s);
	public void setParent(Dependency p);
	
	/**
	 * Returns false and keeps the old data when the string cannot be parsed.
	 */
	public boolean initValue(String s, ProjectParameters pp); // on initialise les donnees de l'impact depuis un string propre a chaque implementation
	public String getValue (); 								 // retourne le string contenant les donnees sous format correspondant
	 
	public PlanningTask getImpactedTask();
	public void setImpactedTask(PlanningTask t);
	
	public void setType(String s);
	public String getType();
}
