package project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import util.Duration;
import util.Pair;
import util.Triplet;

public class AlgorithmImpl_Clean implements Algorithm {
	boolean debug = false;

	AlgorithmImpl_Clean() {}

	private Collection<PlanningTask> copyAllPlanningTasks (Project p) {
		Collection<PlanningTask> toutesTaches = new ArrayList<>();

		// The planning tasks come from a ProjectImpl built from p, not from p directly.
		ProjectImpl p2 = new ProjectImpl(p);
		toutesTaches  = p2.getAllPlanningTasks();

		return toutesTaches;
	}

	@Override
	public void calculatesetOfPlanningAssigned(Actor a ) {}

	@Override
	public void calculatesetOfPlanningAssigned(Project p) {

	}

	@Override
	public void calculateCriticityProject_FollowingScTPrev(Project projectScTByRisk) {
		ArrayList<ProjectScenario> ps = new ArrayList<>();
		ps = conversionToArrayPS(projectScTByRisk.getScenarios());

		// cout et duree maxi a partir des scenarios, utilises ensuite pour la criticite
		this.SetMaxi(ps,projectScTByRisk);

		ArrayList<ArrayList<TreatmentStrategy>> ScTPrev = calculateListScTPrev(ps);
		ArrayList<Triplet<ArrayList<TreatmentStrategy>,ProjectScenario,ProjectScenario>> ScTPrevEtCrit 
		= creatListScTPrevCrit (ScTPrev);

		System.out.println("maxCost : "+projectScTByRisk.getMaxCostPertinent()+" maxDuration :  "+projectScTByRisk.getMaxDurationPertinent());
		this.calculateCriticity(projectScTByRisk.getMaxCostPertinent(),projectScTByRisk.getMaxDurationPertinent(),projectScTByRisk.getCoefPonderation(),ps);
		this.completeListScTPrevCritMinEtMax(ScTPrevEtCrit, ps);
		System.out.println("ScTPrevEtCrit test2 debut : ");
		printScreenMinEtMaxCrit(ScTPrevEtCrit);
		System.out.println("ScTPrevEtCrit test fin2 ");

		ArrayList<Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>,Triplet<Double, Double, Double>,Pair<Integer, Integer>>> ScTPrevEtPresence
		= creatListScTEtPresences(ScTPrevEtCrit);

		this.completeListScTPrevEtPresences(ScTPrevEtPresence, ps,projectScTByRisk.getProjectContract(),projectScTByRisk);
		printScreenScTPrevEtPresences(ScTPrevEtPresence);


		// Second pass on scenarios that are neither Failed nor Nogo. SetMaxi then overwrites the
		// project's maxima, so criticity is renormalised against the filtered set only.
		ArrayList<ProjectScenario> pertinent = new ArrayList<>();
		pertinent = conversionToArrayPS(projectScTByRisk.getScenarios());

		this.filtrerPertinent(pertinent);  // retire les scenarios Failed ou Nogo
		this.SetMaxi(pertinent,projectScTByRisk);

		ArrayList<ArrayList<TreatmentStrategy>> ScTPrevPertinent = calculateListScTPrev(pertinent);
		ArrayList<Triplet<ArrayList<TreatmentStrategy>,ProjectScenario,ProjectScenario>> ScTPrevEtCritPertinent 
		= creatListScTPrevCrit (ScTPrevPertinent);

		// Criticity is recomputed with the filtered maxima, replacing the values from the first
		// pass on these scenarios.
		this.calculateCriticity(projectScTByRisk.getMaxCostPertinent(),projectScTByRisk.getMaxDurationPertinent(),projectScTByRisk.getCoefPonderation(),pertinent);
		this.completeListScTPrevCritMinEtMax(ScTPrevEtCritPertinent, pertinent);
		printScreenMinEtMaxCrit(ScTPrevEtCritPertinent); // Appel 2nd

		ArrayList<Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>,Triplet<Double, Double, Double>,Pair<Integer, Integer>>> ScTPrevEtPresencePertinent
		= creatListScTEtPresences(ScTPrevEtCritPertinent);

		printScreenScTPrevEtPresences(ScTPrevEtPresencePertinent);

	}

	@Override
	public ArrayList<Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>,Triplet<Double, Double, Double>,Pair<Integer, Integer>>> 
	calculateAndReturnCriticityProject_FollowingScTPrev(Project projectScTByRisk) {
		ArrayList<ProjectScenario> ps = new ArrayList<>();
		ps = conversionToArrayPS(projectScTByRisk.getScenarios());

		// cout et duree maxi a partir des scenarios, utilises ensuite pour la criticite
		this.SetMaxi(ps,projectScTByRisk);

		ArrayList<ArrayList<TreatmentStrategy>> ScTPrev = calculateListScTPrev(ps);
		ArrayList<Triplet<ArrayList<TreatmentStrategy>,ProjectScenario,ProjectScenario>> ScTPrevEtCrit 
		= creatListScTPrevCrit (ScTPrev);

		System.out.println("maxCost : "+projectScTByRisk.getMaxCostPertinent()+" maxDuration :  "+projectScTByRisk.getMaxDurationPertinent());
		this.calculateCriticity(projectScTByRisk.getMaxCostPertinent(),projectScTByRisk.getMaxDurationPertinent(),projectScTByRisk.getCoefPonderation(),ps);
		this.completeListScTPrevCritMinEtMax(ScTPrevEtCrit, ps);
		System.out.println("ScTPrevEtCrit test2 debut : ");
		printScreenMinEtMaxCrit(ScTPrevEtCrit);
		System.out.println("ScTPrevEtCrit test fin2 ");

		ArrayList<Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>,Triplet<Double, Double, Double>,Pair<Integer, Integer>>> ScTPrevEtPresence
		= creatListScTEtPresences(ScTPrevEtCrit);

		this.completeListScTPrevEtPresences(ScTPrevEtPresence, ps,projectScTByRisk.getProjectContract(),projectScTByRisk);
		printScreenScTPrevEtPresences(ScTPrevEtPresence);

		ArrayList<ProjectScenario> pertinent = new ArrayList<>();
		pertinent = conversionToArrayPS(projectScTByRisk.getScenarios());

		this.filtrerPertinent(pertinent);  // retire les scenarios Failed ou Nogo
		// From here on the project's max cost and duration reflect only the filtered scenarios.
		this.SetMaxi(pertinent,projectScTByRisk);

		ArrayList<ArrayList<TreatmentStrategy>> ScTPrevPertinent = calculateListScTPrev(pertinent);
		ArrayList<Triplet<ArrayList<TreatmentStrategy>,ProjectScenario,ProjectScenario>> ScTPrevEtCritPertinent 
		= creatListScTPrevCrit (ScTPrevPertinent);

		this.calculateCriticity(projectScTByRisk.getMaxCostPertinent(),projectScTByRisk.getMaxDurationPertinent(),projectScTByRisk.getCoefPonderation(),pertinent);
		this.completeListScTPrevCritMinEtMax(ScTPrevEtCritPertinent, pertinent);
		printScreenMinEtMaxCrit(ScTPrevEtCritPertinent); // Appel 2nd

		ArrayList<Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>,Triplet<Double, Double, Double>,Pair<Integer, Integer>>> ScTPrevEtPresencePertinent
		= creatListScTEtPresences(ScTPrevEtCritPertinent);

		// statistiques d'utilisation des ressources critiques sur les scenarios pertinents
		ArrayList<Pair<ArrayList<TreatmentStrategy>,ArrayList<Triplet<PlanningTask,ArrayList<Pair<Float, Integer>>,ArrayList<Pair<Float, Integer>>>>>> statistiquesUtilisationRessourceCritiques
		= new ArrayList<Pair<ArrayList<TreatmentStrategy>,ArrayList<Triplet<PlanningTask,
		ArrayList<Pair<Float, Integer>>,ArrayList<Pair<Float, Integer>>>>>>();

		// This call fills statistiquesUtilisationRessourceCritiques as well as the presence
		// counters.
		this.completeListScTPrevEtPresencesAndStatRC(ScTPrevEtPresencePertinent, pertinent,projectScTByRisk.getProjectContract(),projectScTByRisk,statistiquesUtilisationRessourceCritiques);
		printScreenScTPrevEtPresences(ScTPrevEtPresencePertinent);

		// statistiques mises dans la partie calculee du projet
		projectScTByRisk.getComputedProjectPart().setCriticalResourcesStatistics(statistiquesUtilisationRessourceCritiques);
		printScreenStatistiquesUtilisationRC(statistiquesUtilisationRessourceCritiques);

		// The returned list is built from the filtered scenarios, not from the full set.
		return ScTPrevEtPresencePertinent;
	}


	@Override
	public void SetMaxi (ArrayList<ProjectScenario> pertinent , Project p) {

		Duration topDurationPertinent = new Duration(p.getParameters());
		// Starting at 0 means negative costs never become the maximum. An empty list leaves cost
		// at 0 and duration at its initial value.
		double topCostPertinent = 0;
		p.setMaxCostPertinent(topCostPertinent);
		// The project's maxima are reset before the scan and then overwritten by the scenario
		// maxima.
		p.setMaxDurationPertinent(topDurationPertinent);

		System.out.println("CostPertinent initial : "+p.getMaxCostPertinent());
		System.out.println("DurationPertinent initial : "+p.getMaxDurationPertinent().getDurationInDays());
		System.out.println("getCriticite "+p.getCriticity());

		Iterator<ProjectScenario> ps = pertinent.iterator();

		while (ps.hasNext()) {
			ProjectScenario ps1 = ps.next();
			// Costs outside 0 to 1000 only trigger a printout of the scenario's pairs. They are
			// still taken into account for the maximum.
			if ((ps1.getScenarioCost()<0.0) || (ps1.getScenarioCost()>1000.00)) {System.out.println("Debut pb Infinity"); 
			System.out.println("Les risques");
			printScreen(ps1.getPairs());
			System.out.println("Les StT"); printScreenScT(ps1.getPairs());
			System.out.println(" Fin pb Infinity"); 
			}
			if (topCostPertinent<ps1.getScenarioCost()) {topCostPertinent = ps1.getScenarioCost();}
			// The duration keeps the larger value; equal durations leave the current top
			// unchanged.
			if (ps1.getScenarioDuration().greaterThan(topDurationPertinent)) {topDurationPertinent = ps1.getScenarioDuration();}
		}

		p.setMaxCostPertinent(topCostPertinent);
		p.setMaxDurationPertinent(topDurationPertinent);

		System.out.println("CostPertinent final : "+p.getMaxCostPertinent());
		System.out.println("DurationPertinent final : "+p.getMaxDurationPertinent().getDurationInDays());
		System.out.println("getCriticite final"+p.getCriticity());
	}

	@Override
	public void filtrerPertinent(ArrayList<ProjectScenario> ps) {
		int i = 0;

		// The index only advances when nothing is removed, because remove(i) shifts the next
		// scenario into slot i. An empty list skips the loop.
		while (i<=ps.size()-1) {
			// Removal happens in place, so the caller's list loses its Failed or Nogo scenarios.
			if (FailedorNogo(ps.get(i))) {
				ps.remove(i);
			}
			else i++;
		}

	}


	/**
	 * Wraps each strategy/min/max triplet with zeroed counters that completeListScTPrevEtPresences
	 * fills in afterwards. Order and size follow the input.
	 */
	private ArrayList<Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>,Triplet<Double, Double, Double>,Pair<Integer, Integer>>> 
	creatListScTEtPresences(ArrayList<Triplet<ArrayList<TreatmentStrategy>,ProjectScenario,ProjectScenario>> ScTPrev) {

		ArrayList<Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>,Triplet<Double, Double, Double>,Pair<Integer, Integer>>> 
		empty = new ArrayList<>();

		Iterator<Triplet<ArrayList<TreatmentStrategy>,ProjectScenario,ProjectScenario>> i = ScTPrev.iterator();

		// These two zero values are single instances shared by every element built below. Mutating
		// one through an element changes it for all of them.
		Triplet<Double,Double,Double> zeroTriplet = new Triplet<Double,Double,Double>(0.0,0.0,0.0);
		Pair<Integer, Integer> zeroPair = new Pair<Integer, Integer> (0,0) ;

		while (i.hasNext()) {
			Triplet<ArrayList<TreatmentStrategy>,ProjectScenario,ProjectScenario> ri = i.next();
			Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>,Triplet<Double, Double, Double>,Pair<Integer, Integer>> 
			element = new Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>,Triplet<Double, Double, Double>,
			Pair<Integer, Integer>> (ri,zeroTriplet,zeroPair );
			empty.add(element);
		}

		return empty;
	}

	/**
	 * For each strategy list, second ends as the matching scenario of lowest criticity and third
	 * as the one of highest. Entries with no matching scenario keep both null. Criticity must
	 * already be computed on ps, so calculateCriticity runs first.
	 */
	@Override
	public void completeListScTPrevCritMinEtMax 
	(ArrayList<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>> ScTPrev, ArrayList<ProjectScenario> ps){

		Iterator<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario,ProjectScenario>> i = ScTPrev.iterator();

		while (i.hasNext()) {
			Triplet<ArrayList<TreatmentStrategy>, ProjectScenario,ProjectScenario> ri = i.next();

			Iterator<ProjectScenario> j = ps.iterator();
			while (j.hasNext()) {
				ProjectScenario rj = j.next();
				boolean idem =false;
				idem = this.compare(ri.getFirst(), rj.getPairs());
				if (idem) {
					// Both fields are null only before the first match, so that first match
					// becomes both min and max.
					if ((ri.getSecond()==null )&&(ri.getThird()==null )) {
						ri.setSecond(rj); ri.setThird(rj);
						}
					else {
						// The else-if suffices because after initialisation a scenario above the
						// max cannot also be below the min.
						if (rj.getCriticity()>ri.getThird().getCriticity()) {ri.setThird(rj); }
						else if (rj.getCriticity()<ri.getSecond().getCriticity()) {ri.setSecond(rj);  }
					}
				}
			}
		}
	}

	/**
	 * Keeps only the highest-criticity matching scenario per strategy list. The first match is
	 * taken whenever the slot is null.
	 */
	@Override
	public void completeListScTPrevCritMax 
	(ArrayList<Pair<ArrayList<TreatmentStrategy>,ProjectScenario>> ScTPrev, ArrayList<ProjectScenario> ps){
		Iterator<Pair<ArrayList<TreatmentStrategy>, ProjectScenario>> i = ScTPrev.iterator();

		while (i.hasNext()) {
			Pair<ArrayList<TreatmentStrategy>, ProjectScenario> ri = i.next();
			Iterator<ProjectScenario> j = ps.iterator();
			while (j.hasNext()) {
				ProjectScenario rj = j.next();
				boolean idem =false;
				idem = this.compare(ri.getFirst(), rj.getPairs());
				if (idem) {
					if (ri.getSecond()==null || (ri.getSecond()!=null && rj.getCriticity()>ri.getSecond().getCriticity())) {
						System.out.println("rj null ou rj > ri "+rj.getCriticity());
						ri.setSecond(rj);
					}
					else {
						System.out.println("rj < ri  -  ri est null  et rj :"+rj.getCriticity());
					}
				}
			}
		}
	}

	@Override
	public void printScreenMaxCrit (ArrayList<Pair<ArrayList<TreatmentStrategy>,ProjectScenario>> listScR) {
		Iterator<Pair<ArrayList<TreatmentStrategy>,ProjectScenario>> i = listScR.iterator();
		System.out.println("-Debut------");
		while (i.hasNext()){
			Pair<ArrayList<TreatmentStrategy>,ProjectScenario> ri = i.next();
			this.printScreengg((ArrayList<TreatmentStrategy>) ri.getFirst());
			if (ri.getSecond()!=null) {System.out.println("-Criticité max obtenue : " + ri.getSecond().getCriticity() );}
			else {System.out.println("-Criticité max obtenue : Null" );}

		}
		System.out.println("-Fin------");
	}

	@Override
	public void printScreenMinEtMaxCrit(ArrayList<Triplet<ArrayList<TreatmentStrategy>,ProjectScenario,ProjectScenario>> listScR) {
		Iterator<Triplet<ArrayList<TreatmentStrategy>,ProjectScenario,ProjectScenario>> i = listScR.iterator();
		System.out.println("-Debut------");
		while (i.hasNext()){
			Triplet<ArrayList<TreatmentStrategy>,ProjectScenario,ProjectScenario> ri = i.next();
			this.printScreengg((ArrayList<TreatmentStrategy>) ri.getFirst());
			if (ri.getSecond()!=null && ri.getThird() !=null) {
				// Spread between the max and min criticity, e.g. 0.8 - 0.3 = 0.5.
				double Delta = ri.getThird().getCriticity()-ri.getSecond().getCriticity();
				System.out.println("-Criticité min obtenue : " + ri.getSecond().getCriticity() +
						" Criticité max obtenue : " + ri.getThird().getCriticity()+ " Delta : "+Delta );}
			else {System.out.println("-Criticité min ou max obtenue : Null Pbbbbb" );}

		}
		System.out.println("-Fin------");
	}


	private void printScreenStatistiquesUtilisationRC(ArrayList<Pair<ArrayList<TreatmentStrategy>, ArrayList<Triplet<PlanningTask,ArrayList<Pair<Float, Integer>>,
	ArrayList<Pair<Float, Integer>>>>>> stat) {
		Iterator<Pair<ArrayList<TreatmentStrategy>, ArrayList<Triplet<PlanningTask,ArrayList<Pair<Float, Integer>>,
		ArrayList<Pair<Float, Integer>>>>>> i = stat.iterator();
		System.out.println(" ");
		System.out.println("-Debut Affichage Stat besoin en RC------");
		while (i.hasNext()){
			Pair<ArrayList<TreatmentStrategy>, ArrayList<Triplet<PlanningTask,ArrayList<Pair<Float, Integer>>,
			ArrayList<Pair<Float, Integer>>>>> ri = i.next();

			this.printScreengg((ArrayList<TreatmentStrategy>) ri.getFirst());

			if (ri.getSecond()!=null) {
				Iterator<Triplet<PlanningTask,ArrayList<Pair<Float, Integer>>,ArrayList<Pair<Float, Integer>>>> collTrip = ri.getSecond().iterator();
				System.out.println("bad ");
				while (collTrip.hasNext()) {
					System.out.println("badabuuu ");
					this.printScreenTripletUseRC (collTrip.next());
				}
			}
			else {System.out.println("-Pas de besoin en RC------" );}
		}
		System.out.println("-Fin Affichage Stat besoin en RC------" );
		System.out.println(" ");
	}

	private void printScreenTripletUseRC (Triplet<PlanningTask,ArrayList<Pair<Float, Integer>>,ArrayList<Pair<Float, Integer>>> trip) {
		System.out.println("Tache "+trip.getFirst().getName());
		System.out.println("stat date début - nb de dates :"+trip.getSecond().size());

		if (trip.getSecond()!=null) {Iterator<Pair<Float, Integer>> pairDeb= trip.getSecond().iterator();
		while (pairDeb.hasNext()) {
			this.printScreenPairUseRC (pairDeb.next());
		}}
		System.out.println("stat date fin - nb de dates :"+trip.getThird().size());
		if (trip.getThird()!=null) {Iterator<Pair<Float, Integer>> pairEnd= trip.getThird().iterator();
		while (pairEnd.hasNext()) {
			this.printScreenPairUseRC (pairEnd.next());
		}}
	}

	private void printScreenPairUseRC (Pair<Float, Integer> pair) {
		// A null pair is printed as no critical resource rather than failing.
		if (pair== null) {
			System.out.println(" Pas de Critical Resource ");
		} else System.out.println(pair.getFirst().toString()+" -> "+pair.getSecond().toString());
	}

	private void printScreenScTPrevEtPresences(ArrayList<Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario,
	ProjectScenario>,Triplet<Double, Double, Double>,Pair<Integer, Integer>>> ScTPrevEtPresence) {

		Iterator<Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario,
		ProjectScenario>,Triplet<Double, Double, Double>,Pair<Integer, Integer>>> i = ScTPrevEtPresence.iterator();
		System.out.println("-Debut------");
		while (i.hasNext()){
			Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>,Triplet<Double, Double, Double>,
			Pair<Integer, Integer>> ri = i.next();
			this.printScreengg((ArrayList<TreatmentStrategy>) ri.getFirst().getFirst());
			if (ri.getSecond()!=null) {System.out.println("Nb de ScP presentant ce ScT : " + ri.getSecond().getFirst() +
					" Nb de ScP respectant le contrat : " + ri.getSecond().getSecond() + " ET proba Cumulée des ScP respectant le contrat : " + ri.getSecond().getThird()  );}
			else {System.out.println("Presence  obtenue : Null" );}
			// surcharge maxi et surcharge totale sur l'ensemble du projet
			if (ri.getThird()!=null) {System.out.println("Surchage Maxi : " + ri.getThird().getFirst() +
					" Surchage Totale : " + ri.getThird().getSecond() );}
			else {System.out.println("Presence  obtenue : Null" );}
		}
		System.out.println("-Fin------");
	}


	/**
	 * Builds one entry per strategy list, with min and max scenario left null until
	 * completeListScTPrevCritMinEtMax fills them.
	 */
	@Override
	public ArrayList<Triplet<ArrayList<TreatmentStrategy>,ProjectScenario,ProjectScenario>>
	creatListScTPrevCrit(ArrayList<ArrayList<TreatmentStrategy>> ScTPrev) {
		ArrayList<Triplet<ArrayList<TreatmentStrategy>,ProjectScenario,ProjectScenario>> empty = new ArrayList<>();
		Iterator<ArrayList<TreatmentStrategy>> i = ScTPrev.iterator();

		while (i.hasNext()) {
			ArrayList<TreatmentStrategy> ri = i.next();
			Triplet<ArrayList<TreatmentStrategy>,ProjectScenario,ProjectScenario> element = new Triplet<ArrayList<TreatmentStrategy>,
			ProjectScenario,ProjectScenario> (ri,null,null );
			empty.add(element);
		}

		return empty;
	}

}
