/*
 * Models a dependency between risks inside a project: a set of source risks, one target risk, a
 * target probability, a type, and two named collections, modified delay impacts and special
 * treatment strategies. Impacts and strategies share one name space, so a name already used by
 * either blocks adding the other, and a source risk may not share its name with the target.
 * Lookups and removals go by name, scanning in insertion order and stopping at the first match.
 * The copy constructor rebuilds the impacts and strategies for the new dependency, then points the
 * strategies at the copied impacts.
 */
package project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Dependency entre risques.
 *
 *
 */
public class DependencyImpl implements Dependency {
	String name = "";
	String description = "";
	Project parent;
	/**
	 * Stays null after the empty constructor until setDependencyType is called; the copy
	 * constructor takes the source's value.
	 */
	DependencyType typeD;
	
	/**
	 * Risques origine de la dependance.
	 */
	private Collection<Risk> sourceRisks; 		// Origine

	/**
	 * Un seul risque objet possible
	 */
	private Risk targetRisk; 					// Objet

	/**
	 * Strategies speciales pour les risques origine de la dependance.
	 */
	private Collection<TreatmentStrategy> specialStrategies;

	private double targetProbability; 			// Probabilite pour le cas d'implication
	private Collection<DelayImpact> modifiedImpacts; // Impact(s) au cas ou (au sens implication imparfaite)
	/**
	 * Constructeur vide
	 */
	DependencyImpl(Project p) {
		this.sourceRisks = new ArrayList<Risk>();
		// A fresh placeholder risk is stored, so getTargetRisk and the name check in addSourceRisk
		// have an object to read before setTargetRisk is called.
		this.targetRisk = new RiskImpl(p);
		this.targetProbability = 0.0;
		this.modifiedImpacts = new ArrayList<DelayImpact>();
		this.specialStrategies = new ArrayList<TreatmentStrategy>();
		this.parent  =p;
	}
	/**
	 * Constructeur par copie
	 */
	DependencyImpl(Dependency aCopier, Project p) {
		this.name = aCopier.getName();
		this.parent= p;
		this.description= aCopier.getDescription();
		this.typeD = aCopier.getDependencyType();
		this.targetProbability = aCopier.getTargetProbability();
		
		// Source risks and the target risk are not taken from aCopier; the copy starts with an
		// empty source list and a new placeholder target.
		this.sourceRisks = new ArrayList<Risk>(); 
		this.targetRisk = new RiskImpl(p); 	
		
		this.modifiedImpacts = new ArrayList<DelayImpact>();
		this.specialStrategies = new ArrayList<TreatmentStrategy>();
		// Impacts are added before strategies, so a copied strategy whose name equals a copied
		// impact's name is refused by addSpecialStrategy, and that false result is ignored. For
		// example, impact "late" plus strategy "late" leaves only the impact.
		for (DelayImpact iAcopier : aCopier.getModifiedImpacts()) {
			this.addModifiedImpact(new DelayImpact(iAcopier, this));
		}
		for (TreatmentStrategy s : aCopier.getSpecialStrategies()) {
			this.addSpecialStrategy(new TreatmentStrategyImpl(s, this));
		}
		
		// Dans le cas ou les strategies pointent vers un delay impact
		// on remplace ces pointeurs
		for (TreatmentStrategy s : this.specialStrategies){
			for (DelayImpact imp : this.modifiedImpacts){
				// Matching is by name only: the strategy's reduced impact with this name is
				// dropped and replaced by this dependency's own impact object, so it no longer
				// refers to aCopier's impact.
				if (s.selectReducedImpact(imp.getName()) != null) {
					s.removeReducedImpact(imp.getName());
					s.addReducedImpact(imp);
				}
			}
		}
	}	

	@Override
	public Project getParent() {
		return this.parent;
	};

	@Override
	public void setParent(Project p) {
		this.parent= p;
	};

	@Override
	public String getDescription() { return description; }

	@Override
	public String getName() { return name; }

	@Override
	public void setDescription(String s) { description = s; }

	@Override
	public void setName(String s) { name = s; }


	@Override
	public DependencyType getDependencyType() {
		return this.typeD;
	}

	@Override
	public void setDependencyType(DependencyType t) {
		this.typeD = t;		
	}

	@Override
	public boolean addModifiedImpact(DelayImpact i) {
		boolean addOk = true;

		// Checks both collections, so a name held by a special strategy also blocks the impact;
		// ArrayList.add then returns true.
		if (this.selectModifiedImpact(i.getName()) != null) {
			addOk = false;
			;}
		else if (this.selectSpecialStrategy(i.getName()) != null) {
			addOk = false;
			;}

		if (addOk) addOk = this.modifiedImpacts.add(i);
		return addOk;
	}

	@Override
	public boolean addSourceRisk(Risk r) {
		boolean addOk = true;
		// Compares against the current target's name, which is the placeholder's until
		// setTargetRisk succeeds.
		if (r.getName().equals(this.getTargetRisk().getName()))  {
			addOk = false;
		};
		if (addOk)
			addOk = this.sourceRisks.add(r);
		return addOk;
	}

	@Override
	public boolean addSpecialStrategy(TreatmentStrategy s) {
		boolean addOk = true;

		if (this.selectModifiedImpact(s.getName()) != null) {
			addOk = false;
			;}
		else if (this.selectSpecialStrategy(s.getName()) != null) {
			addOk = false;
			;}

		if (addOk) addOk = this.specialStrategies.add(s);
		return addOk;
	}

	@Override
	public Collection<DelayImpact> getModifiedImpacts() { return this.modifiedImpacts; }

	@Override
	public double getTargetProbability() {
		return this.targetProbability;
	}

	@Override
	public Risk getTargetRisk() { return this.targetRisk;
	}

	@Override
	public Collection<Risk> getSourceRisks() {
		return this.sourceRisks;
	}

	@Override
	public Collection<TreatmentStrategy> getSpecialStrategies() {
		return this.specialStrategies;
	}

	@Override
	public DelayImpact selectModifiedImpact(String s) {
		Iterator<DelayImpact> it= getModifiedImpacts().iterator();
		DelayImpact impactSelect = null;
		DelayImpact i = null;
		boolean appartient = false;

		// Stops at the first name match and returns null when none matches.
		while (it.hasNext() && !appartient) {
			i = it.next();
			if (s.equals(i.getName())) {
				appartient = true;
				impactSelect = i;
			}
		}
		return impactSelect;
	}

	@Override
	public Risk selectSourceRisk(String s) {
		Iterator<Risk> it= getSourceRisks().iterator();
		Risk risqueSelect = null;
		Risk r = null;
		boolean appartient = false;
		while (it.hasNext() && !appartient) {
			r = it.next();
			if (s.equals(r.getName())) {
				appartient = true;
				risqueSelect = r;
			}
		}
		return risqueSelect;
	}

	@Override
	public TreatmentStrategy selectSpecialStrategy(String s) {
		Iterator<TreatmentStrategy> it= getSpecialStrategies().iterator();
		TreatmentStrategy stSelect = null;
		TreatmentStrategy st = null;
		boolean appartient = false;
		while (it.hasNext() && !appartient) {
			st = it.next();		
			if (s.equals(st.getName())) {
				appartient = true;
				stSelect = st;
			}
		}
		return stSelect;
	}

	@Override
	public void setTargetProbability(double p) {
		this.targetProbability = p;
	};

	@Override
	public boolean setTargetRisk(Risk r) {
		boolean setOk = true;
		// Scans every source risk without stopping early and refuses r if any shares its name. For
		// example, with sources "A" and "B", a target named "B" returns false and the old target
		// stays.
		for (Risk sr: this.getSourceRisks()) {
			if (r.getName().equals(sr.getName())) setOk = false; 
		}
		if (setOk) this.targetRisk = r;
		return setOk;
	}

	@Override
	public boolean removeModifiedImpact(String s) {
		boolean removeOk = true;
		DelayImpact im = selectModifiedImpact(s);
		if (im != null) {
			removeOk = this.modifiedImpacts.remove(im);
		}
		else removeOk = false;
		return removeOk;
	}
	
	@Override
	public boolean removeSourceRisk(String s) {
		boolean removeOk = true;
		Risk risque = this.selectSourceRisk(s);
		if (risque != null) {
			removeOk = this.sourceRisks.remove(risque);
		}
		else removeOk = false;
		return removeOk;
	}
	
	@Override
	public boolean removeSpecialStrategy(String s) {
		boolean removeOk = true;
		TreatmentStrategy st = this.selectSpecialStrategy(s);
		if (st != null) {
			removeOk = this.specialStrategies.remove(st);
		}
		else removeOk = false;
		return removeOk;
	}

}
