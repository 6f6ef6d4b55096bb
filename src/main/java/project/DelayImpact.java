package project;

import util.Duration;
import util.Parameter;

/**
 * Un impact en retard 
 * 
 *
 */

public class DelayImpact extends ImpactImpl {

	private Duration delay;
	private int sign; // signe pour differencier les avance et les retard

	/*
	 * Le cout correspondant à un impact sera calcule selon la categorie de chaque tache impactee 
	 */

	private double correspondantImpactCost;

	public void calculateCorrespondantCostImpact (){
		PlanningTask tp =null;
		tp = this.getImpactedTask();


		// A null impacted task throws here, so set the task before asking for the cost.
		switch(tp.getTaskCategory()){  
		case FIXEDRATE : 
			/*
			 * DUREE DU DELAY * taux, avec taux = cout prévu / duree prévue
			 */
			double dureePrevuTache = tp.getTheoriticalDuration().getDurationInDays();
			double coutPrevuTache = tp.getCost();
			// Example: cost 1000 over 10 planned days gives a rate of 100 per day, so a 3-day
			// delay costs 300. A zero planned duration gives infinity or NaN.
			double taux = coutPrevuTache/dureePrevuTache;
			// The sign is not applied, so an advance and a delay of the same length cost the same.
			this.correspondantImpactCost = taux*this.delay.getDurationInDays();
			break;

		// A fixed-load task keeps its cost, so a delay adds nothing.
		case FIXEDLOAD : 
			//coût fixe
			this.correspondantImpactCost = 0; 
			break;

		default :  
			System.out.println("IL y a une faute de categorie de tache"); 
			break;
		}  
	}

	/**
	 * Recomputed on every call, so the result follows the current task cost and delay.
	 */
	public double getCorrespondantCostImpact() { // on calcule le cout de l'impact avant de le retourner
		this.calculateCorrespondantCostImpact();
		return (this.correspondantImpactCost);
	}



	DelayImpact (ProjectParameters pp, Risk r){
		super(r); // le risque devient le parent de l'impact
		this.delay = new Duration(pp);
		this.sign=1;
	}

	DelayImpact (ProjectParameters pp, TreatmentStrategy s){
		super(s); // la stratégie devient le parent de l'impact
		this.delay = new Duration(pp);
		this.sign=1;
	}

	DelayImpact (ProjectParameters pp, Dependency d){
		super(d); // la dependance devient le parent de l'impact
		this.delay = new Duration(pp);
		this.sign=1;
	}


	// Constructeur par copie
	DelayImpact (DelayImpact aCopier, Risk r) { // aCopier copié dans r
		super(r);
		this.setName(new String(aCopier.getName()));
		this.setDescription(new String(aCopier.getDescription()));
		this.setType(new String(aCopier.getType()));
		this.sign = aCopier.sign;
		// The duration is rebuilt against the target risk's project parameters, so day-per-week
		// and day-per-month values come from the new project.
		this.delay = new Duration(aCopier.getDelay(), r.getParent().getParameters());
	}

	DelayImpact (DelayImpact aCopier, TreatmentStrategy s) { // aCopier copié dans s
		super(s);
		this.setName(new String(aCopier.getName()));
		this.setDescription(new String(aCopier.getDescription()));
		this.setType(new String(aCopier.getType()));

		this.sign = aCopier.sign;
		// The strategy's parent must be a ProjectElt whose own parent is the Project, otherwise
		// the cast fails.
		Project project = (Project) ((ProjectElt) s.getParent()).getParent();
		this.delay =new Duration(aCopier.getDelay(), project.getParameters());
	}

	DelayImpact (DelayImpact aCopier, Dependency p) { // aCopier copié dans p
		super(p);
		this.setName(new String(aCopier.getName()));
		this.setDescription(new String(aCopier.getDescription()));
		this.setType(new String(aCopier.getType()));

		this.sign = aCopier.sign;
		Project project = p.getParent();
		this.delay =new Duration(aCopier.getDelay(), project.getParameters());
	}	

	//Pour le constructeur de RiskImpl 
	DelayImpact (String name, String description, int sign, Duration duree, PlanningTask impactedTask, ProjectParameters pp, Risk r) {
		super(r);
		this.setName(new String(name));
		this.setDescription(new String(description));
		this.setSign(sign);
		this.setDelay(duree);
		this.setImpactedTask(impactedTask);

	}

	//Pour le constructeur de TreatmentStrategyImpl
	DelayImpact (String name, String description, int sign, Duration duree, PlanningTask impactedTask, ProjectParameters pp, TreatmentStrategy s) {
		super(s);
		this.setName(new String(name));
		this.setDescription(new String(description));
		this.setSign(sign);
		this.setDelay(duree);
		this.setImpactedTask(impactedTask);
	}

	//Pour le constructeur de DependencyImpl
	DelayImpact (String name, String description, int sign, Duration duree, PlanningTask impactedTask, ProjectParameters pp, Dependency p) {
		super(p);
		this.setName(new String(name));
		this.setDescription(new String(description));
		this.setSign(sign);
		this.setDelay(duree);
		this.setImpactedTask(impactedTask);
	}

	public Duration getDelay() {
		return delay;
	}

	public void setDelay(Duration t) {
		this.delay = t;
	}

	public int getSign() {return sign;}

	/**
	 * Any value other than -1 is stored as 1, so the sign is always 1 or -1.
	 */
	public void setSign(int s) {
		if (s== -1) this.sign = s; 
		else this.sign= 1;
	}

	@Override
	public boolean initValue(String s,ProjectParameters pp) { // caractere separateur incorporé
		boolean res = true;
		int nbJM = 0;
		int nbJS = 0;
		int signe = 1;
		// A leading minus marks an advance; it is stripped before the fields are split.
		if (!s.isEmpty() && s.charAt(0) == '-'){
			signe = -1;
			s = s.substring(1);
		}
		try {

			String tab[] = s.split(Parameter.separator);

			// With five fields, the last two are read as days per week and days per month and cut
			// off, leaving three fields for Duration.fromString. These two counts are read but
			// never stored.
			if (tab.length==5) {
				int i = s.lastIndexOf(Parameter.separator);
				nbJS = Integer.parseInt(s.substring(i+1));
				s = s.substring(0,i);
				i = s.lastIndexOf(Parameter.separator);
				nbJM = Integer.parseInt(s.substring(i+1));
				s = s.substring(0, i);
			} else if (tab.length==3){
				if (delay !=null) {
					nbJS = delay.getDaysInWeek();
					nbJM = delay.getDaysInMonth();
				}
			}
			Duration d = Duration.fromString(s, Parameter.separator, pp); 
			// The delay and sign change only when parsing succeeds; on failure the impact keeps
			// its old value.
			if (d != null) {this.setDelay(d);this.setSign(signe); }
			else res = false;

		} catch (Exception e) {res = false;};
		return res;
	}

	@Override
	public String getValue() {
		String s = new String();
		if (sign < 0 ) s = s + "-";
		s = s + this.delay.getString();
		return s;
	}

	@Override
	public String toString() {
		String s = new String();
		if (sign < 0 ) s = s + "-";
		s = s + this.delay.toString();
		return s;
	}

}
