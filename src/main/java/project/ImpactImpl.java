/*
 * Abstract base that stores what every impact shares: name, description and type strings, the
 * impacted planning task, and a parent. The parent is set by whichever constructor is used (a
 * risk, a treatment strategy or a dependency) and can be replaced through the matching setParent
 * overload. getParent returns it as a plain ProjectElt.
 */
package project;

/**
 * Classe Impact abstraite 
 *
 */
public abstract class ImpactImpl implements Impact {
	
	private String name = "";
	private String description = "";
	private String type = "";
	/**
	 * Null until setImpactedTask is called; DelayImpact's cost calculation reads it.
	 */
	private PlanningTask impactedTask = null;
	
	/**
	 * Le parent de l'objet Impact.
	 */
	private ProjectElt parent;
	public ImpactImpl(Risk r) { this.parent = r;};
	public ImpactImpl(TreatmentStrategy s) { this.parent = s;};
	public ImpactImpl(Dependency p) { this.parent = p;};

	@Override
	public void setParent(Risk r) { this.parent = r;};
	@Override
	public void setParent(TreatmentStrategy s) { this.parent = s;};
	@Override
	public void setParent(Dependency p) { this.parent = p;};

	@Override
	public ProjectElt getParent() { return parent; };

	@Override
	public PlanningTask getImpactedTask() {
		return impactedTask;
	}
	@Override
	public void setImpactedTask(PlanningTask t) {
		this.impactedTask = t;
	}
	
	@Override
	public String getDescription() { return description; }
	@Override
	public String getName() { return name; }
	@Override
	public void setDescription(String s) { description = s; }
	@Override
	public void setName(String s) { name = s; }
	@Override
	public String getType(){ return type; }
	@Override
	public void setType(String s){type = s; }
}
