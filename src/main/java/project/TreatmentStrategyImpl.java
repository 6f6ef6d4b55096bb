/*
 * Models a treatment strategy attached to either a risk or a dependency parent, holding the delay
 * impacts it reduces, the treatment actions it runs, a reduced probability and a type. Impacts and
 * actions share one name space: each add method searches both lists and refuses a name already
 * used in either. setReducedProbability sets the type from the sign of the probability, but an
 * explicit type given to a constructor or to setTreatmentStrategyType replaces it. The strategy
 * cost is rebuilt from the actions' total costs on every getStrategyCost call.
 */
package project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class TreatmentStrategyImpl implements TreatmentStrategy {

	/**
	 * Typed as ProjectElt so the one field can hold either the Risk or the Dependency given to the
	 * constructors and setters.
	 */
	private ProjectElt parent;
	private Collection<DelayImpact> reducedImpacts; 
	private Collection<TreatmentAction> treatmentActions; 
	private String name, description;
	/**
	 * reducedProbability starts at -1, which the sign rule in setReducedProbability treats as
	 * corrective; strategyCost stays 0 until calculateStrategyCost or setStrategyCost writes it.
	 */
	private double reducedProbability, strategyCost; 
	private TreatmentStrategy.TreatmentStrategyType typeST;

	TreatmentStrategyImpl(Risk p) {
		parent = p; 
		reducedImpacts = new ArrayList<DelayImpact>();
		treatmentActions = new ArrayList<TreatmentAction>();
		name = new String("");
		description = new String("");
		reducedProbability = -1;
		typeST = TreatmentStrategyType.CORRECTIVE;
	}

	TreatmentStrategyImpl(Dependency p) {
		parent = p; 
		reducedImpacts = new ArrayList<DelayImpact>();
		treatmentActions = new ArrayList<TreatmentAction>();
		name = new String("");
		description = new String("");
		reducedProbability = -1;
		typeST = TreatmentStrategyType.CORRECTIVE;
	}
	
	TreatmentStrategyImpl(String n, String d, double proba, TreatmentStrategyType type, Collection<DelayImpact> impacts, Risk p) {
		name = new String(n);
		parent = p;
		description = new String(d);
		reducedProbability = -1;
		// The setter first derives a type from the sign of proba, then the next line replaces it
		// with the given type, so the argument wins: proba 0.3 with CORRECTIVE gives a corrective
		// strategy with probability 0.3.
		setReducedProbability(proba);
		typeST = type;
		reducedImpacts = new ArrayList<DelayImpact>();
		// Impacts go straight into a new list without the name check of addReducedImpact, so
		// duplicate names are kept; a null or empty collection leaves the list empty.
		if (impacts != null)
		{
			if (!impacts.isEmpty())
			{
				for(DelayImpact delay : impacts)
					reducedImpacts.add(delay);
			}
		}
		treatmentActions = new ArrayList<TreatmentAction>();
	}

	TreatmentStrategyImpl(String n, String d, double proba, TreatmentStrategyType type, Collection<DelayImpact> impacts, Dependency p) {
		name = new String(n);
		parent = p;
		description = new String(d);
		reducedProbability = -1;
		setReducedProbability(proba);
		typeST = type;
		reducedImpacts = new ArrayList<DelayImpact>();
		if (impacts != null)
		{
			if (!impacts.isEmpty())
			{
				for(DelayImpact delay : impacts)
					reducedImpacts.add(delay);
			}
		}
		treatmentActions = new ArrayList<TreatmentAction>();
	}

	// Copie de la stratégie, avec copie de ses impacts et actions
	TreatmentStrategyImpl(TreatmentStrategy aCopier, Risk p){
		this.name = aCopier.getName();
		this.parent = p; 
		// Assigned directly rather than through setReducedProbability, so the copied type on the
		// next line is kept as it is.
		this.reducedProbability = aCopier.getReducedProbability();
		this.typeST = aCopier.getTreatmentStrategyType();
		this.description = aCopier.getDescription();
		this.reducedImpacts = new ArrayList<DelayImpact>();
		this.treatmentActions = new ArrayList<TreatmentAction>();
		// Each impact and action is rebuilt with this strategy as owner and passed through the add
		// methods, so an entry whose name is already taken is dropped from the copy.
		for (DelayImpact id : aCopier.getReducedImpacts())
		{
			this.addReducedImpact(new DelayImpact(id, this));
		}
		for (TreatmentAction a : aCopier.getTreatmentActions())
		{
			this.addTreatmentAction(new TreatmentActionImpl(a, this));
		}
	}

	// Copie de la stratégie, avec copie de ses impacts et actions
	TreatmentStrategyImpl(TreatmentStrategy aCopier, Dependency p){
		this.name = aCopier.getName();
		this.parent = p; 
		this.reducedProbability = aCopier.getReducedProbability();
		this.typeST = aCopier.getTreatmentStrategyType();
		this.description = aCopier.getDescription();
		this.reducedImpacts = new ArrayList<DelayImpact>();
		this.treatmentActions = new ArrayList<TreatmentAction>();
		for (DelayImpact id : aCopier.getReducedImpacts())
		{
			this.addReducedImpact(new DelayImpact(id, this));
		}
		for (TreatmentAction a : aCopier.getTreatmentActions())
		{
			this.addTreatmentAction(new TreatmentActionImpl(a, this));
		}
	}

	@Override
	public ProjectElt getParent() {
		return parent;
	}

	@Override
	public void setParent(Risk p) {
		this.parent = p;
	}

	@Override
	public void setParent(Dependency p) {
		this.parent = p;
	}
	
	@Override
	public double getReducedProbability() {
		return reducedProbability;
	}

	@Override
	public void setReducedProbability(double d) {
		// Une probabilité négative désigne une stratégie corrective, sinon préventive
		reducedProbability = d;
		if(reducedProbability < 0){
			typeST = TreatmentStrategyType.CORRECTIVE;
		}else{
			typeST = TreatmentStrategyType.PREVENTIVE;
		}
	}

	@Override
	public boolean addTreatmentAction(TreatmentAction a) {
		boolean addOk = true;
		// Refuses a name held by any reduced impact as well as by any action, returning false and
		// leaving the list unchanged.
		if((this.selectReducedImpact(a.getName())!=null))
			addOk = false;
		else if (this.selectTreatmentAction(a.getName())!=null)
			addOk = false;
		if(addOk)
			addOk=treatmentActions.add(a);
		return addOk;
	}

	@Override
	public boolean addReducedImpact(DelayImpact i) {
		boolean addOk = true;
		if((this.selectReducedImpact(i.getName())!=null))
			addOk = false;
		else if (this.selectTreatmentAction(i.getName())!=null)
			addOk = false;
		if(addOk)
			addOk = reducedImpacts.add(i);
		return addOk;
	}

	@Override
	public Collection<TreatmentAction> getTreatmentActions() {
		// Hands out the live list, so entries added through it skip the name check of
		// addTreatmentAction.
		return treatmentActions;
	}

	@Override
	public Collection<DelayImpact> getReducedImpacts() {
		return reducedImpacts;
	}

	@Override
	public TreatmentAction selectTreatmentAction(String nomI) {
		Iterator<TreatmentAction> it = treatmentActions.iterator();
		TreatmentAction at=null;
		TreatmentAction atSelectionnee=null;
		// The loop never stops early, so when several actions share a name the last one in list
		// order is returned, and null when none matches.
		while(it.hasNext()){
			at = it.next();
			if (at.getName().equals(nomI))
				atSelectionnee = at;
		}
		return atSelectionnee;
	}

	@Override
	public DelayImpact selectReducedImpact(String nomI) {
		Iterator<DelayImpact> it = reducedImpacts.iterator();
		DelayImpact im=null;
		DelayImpact imSelectionnee=null;
		while(it.hasNext()){
			im = it.next();
			if (im.getName().equals(nomI))
				imSelectionnee = im;
		}
		return imSelectionnee;
	}

	@Override
	public boolean removeTreatmentAction(String nomI) {
		boolean removeOk = true;
		Iterator<TreatmentAction> it = treatmentActions.iterator();
		TreatmentAction at=null;
		TreatmentAction atSelectionnee=null;
		while(it.hasNext()){
			at = it.next();
			if (at.getName().equals(nomI))
				atSelectionnee = at;
		}
		// False when no action carries the name; otherwise the result of removing that one action.
		if(atSelectionnee == null)
				removeOk=false;
		else{
			removeOk = treatmentActions.remove(atSelectionnee); 
		}
		return removeOk;
	}

	@Override
	public boolean removeReducedImpact(String nomI) {
		boolean removeOk = true;
		Iterator<DelayImpact> it = reducedImpacts.iterator();
		DelayImpact im=null;
		DelayImpact imSelectionnee=null;
		while(it.hasNext()){
			im = it.next();
			if (im.getName().equals(nomI))
				imSelectionnee = im;
		}
		if(imSelectionnee == null)
			removeOk = false;
		else{
			removeOk =reducedImpacts.remove(imSelectionnee);
		}
		return removeOk;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setDescription(String s) {
		this.description = s;
	}

	@Override
	public void setName(String s) {
		this.name = s;
	}

	@Override
	public TreatmentStrategyType getTreatmentStrategyType() {
		return typeST;
	}

	@Override
	public void setTreatmentStrategyType(TreatmentStrategyType t) {
		this.typeST = t;
	}

	public static void main(String[] args) {

	}

	@Override
	public double getStrategyCost() {
		// Rebuilt on every read, so a value given to setStrategyCost is replaced by the actions'
		// sum at the next call.
		calculateStrategyCost();
		return strategyCost;
	}

	@Override
	public void setStrategyCost(double c) {
		strategyCost = c;
	}

	@Override
	public void calculateStrategyCost() {
		Iterator<TreatmentAction> it = treatmentActions.iterator();
		TreatmentAction at=null;
		// Sums getTotalActionCost over all actions: costs of 100 and 250 give 350, and no actions
		// give 0.
		double cout=0;
		while(it.hasNext()){
			at = it.next();
			cout+=at.getTotalActionCost();
		}
		strategyCost = cout;
	}
}
