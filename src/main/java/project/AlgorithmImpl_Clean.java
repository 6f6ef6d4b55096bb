/*
 * Builds risk scenarios for a project, schedules each one on planning tasks to get its cost and
 * duration, and rates scenarios by criticity. The builders branch existing scenarios on each risk
 * into absent, untreated or treated cases, with variants limited to chosen risks or shaped by
 * dependencies between risks. Most calculators apply delays and treatment actions to tasks looked
 * up by path, then compute a duration over the active tasks. The criticity methods group scenarios
 * by their non-corrective strategies and report, per group, the extreme criticities, contract
 * compliance and critical-resource overload. All state passes through the Project, its scenarios
 * and its tasks, so initial cost and duration come first, then scenario building, then criticity.
 */
package project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import util.CalendarDate;
import util.Duration;
import util.Pair;
import util.Triplet;

/**
 * Keeps no results of its own: apart from the debug flag, every value it computes is written to
 * the Project, its scenarios or its planning tasks, or is returned to the caller.
 */
public class AlgorithmImpl_Clean implements Algorithm {
	/**
	 * Gates most of the tracing output of the scenario builders and calculators; many other
	 * println calls in this class run whatever its value.
	 */
	boolean debug = false;

	/**
	 * Package-private, so only code in the project package can create an instance.
	 */
	AlgorithmImpl_Clean() {}

	/**
	 * Builds a ProjectImpl from p and returns its planning tasks; the scenario calculators change
	 * activation, delays, predecessor links and durations on these task objects, one scenario at a
	 * time. The ArrayList created first is dropped when the returned collection takes its place.
	 */
	private Collection<PlanningTask> copyAllPlanningTasks (Project p) {
		Collection<PlanningTask> toutesTaches = new ArrayList<>();

		ProjectImpl p2 = new ProjectImpl(p);
		toutesTaches  = p2.getAllPlanningTasks();

		return toutesTaches;
	}

	@Override
	public void calculatesetOfPlanningAssigned(Actor a ) {}

	@Override
	public void calculatesetOfPlanningAssigned(Project p) {

	}

	/**
	 * Runs the analysis twice and only prints: first over every scenario, then over the pertinent
	 * ones that filtrerPertinent leaves. Each pass computes the maxima, groups the scenarios by
	 * their non-corrective strategies, rates criticity and fills each group's least and most
	 * critical scenario; the first pass also counts contract compliance. Unlike
	 * calculateAndReturnCriticityProject_FollowingScTPrev, it returns nothing and stores nothing
	 * beyond the maxima and criticities written on the project and its scenarios.
	 */
	@Override
	public void calculateCriticityProject_FollowingScTPrev(Project projectScTByRisk) {
		ArrayList<ProjectScenario> ps = new ArrayList<>();
		// conversionToArrayPS gives a new list holding the same scenario objects, so list
		// operations on ps leave the project's collection alone, while criticity writes reach the
		// shared scenarios.
		ps = conversionToArrayPS(projectScTByRisk.getScenarios());

		// cout et duree maxi a partir des scenarios, utilises ensuite pour la criticite
		this.SetMaxi(ps,projectScTByRisk);

		// One strategy list per distinct set of non-corrective strategies, in the order in which
		// each set first appears among the scenarios.
		ArrayList<ArrayList<TreatmentStrategy>> ScTPrev = calculateListScTPrev(ps);
		// Pairs each strategy list with a minimum and a maximum scenario slot, both starting null.
		ArrayList<Triplet<ArrayList<TreatmentStrategy>,ProjectScenario,ProjectScenario>> ScTPrevEtCrit 
		= creatListScTPrevCrit (ScTPrev);

		System.out.println("maxCost : "+projectScTByRisk.getMaxCostPertinent()+" maxDuration :  "+projectScTByRisk.getMaxDurationPertinent());
		// Criticity must be written before completeListScTPrevCritMinEtMax, which ranks matching
		// scenarios by getCriticity; it is normalised by the maxima that SetMaxi has just stored
		// on the project.
		this.calculateCriticity(projectScTByRisk.getMaxCostPertinent(),projectScTByRisk.getMaxDurationPertinent(),projectScTByRisk.getCoefPonderation(),ps);
		this.completeListScTPrevCritMinEtMax(ScTPrevEtCrit, ps);
		System.out.println("ScTPrevEtCrit test2 debut : ");
		printScreenMinEtMaxCrit(ScTPrevEtCrit);
		System.out.println("ScTPrevEtCrit test fin2 ");

		// Wraps each group with a zero presence triplet and a zero overload pair for
		// completeListScTPrevEtPresences to fill.
		ArrayList<Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>,Triplet<Double, Double, Double>,Pair<Integer, Integer>>> ScTPrevEtPresence
		= creatListScTEtPresences(ScTPrevEtCrit);

		// Counts, per group, the matching scenarios, those within the project contract's cost and
		// duration and their cumulative probability, and it also records the maximum and total
		// overload.
		this.completeListScTPrevEtPresences(ScTPrevEtPresence, ps,projectScTByRisk.getProjectContract(),projectScTByRisk);
		printScreenScTPrevEtPresences(ScTPrevEtPresence);


		// A second list over the same scenario objects, so the in-place filtering below leaves ps
		// untouched; the criticities written in the second pass overwrite those of the first pass
		// on every pertinent scenario.
		ArrayList<ProjectScenario> pertinent = new ArrayList<>();
		pertinent = conversionToArrayPS(projectScTByRisk.getScenarios());

		this.filtrerPertinent(pertinent);  // retire les scenarios Failed ou Nogo
		// The maxima are recomputed over the pertinent scenarios only, so the second pass
		// normalises cost and duration against them; for example, a failed scenario costing 500 no
		// longer sets the cost maximum.
		this.SetMaxi(pertinent,projectScTByRisk);

		ArrayList<ArrayList<TreatmentStrategy>> ScTPrevPertinent = calculateListScTPrev(pertinent);
		ArrayList<Triplet<ArrayList<TreatmentStrategy>,ProjectScenario,ProjectScenario>> ScTPrevEtCritPertinent 
		= creatListScTPrevCrit (ScTPrevPertinent);

		this.calculateCriticity(projectScTByRisk.getMaxCostPertinent(),projectScTByRisk.getMaxDurationPertinent(),projectScTByRisk.getCoefPonderation(),pertinent);
		this.completeListScTPrevCritMinEtMax(ScTPrevEtCritPertinent, pertinent);
		printScreenMinEtMaxCrit(ScTPrevEtCritPertinent); // Appel 2nd

		ArrayList<Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>,Triplet<Double, Double, Double>,Pair<Integer, Integer>>> ScTPrevEtPresencePertinent
		= creatListScTEtPresences(ScTPrevEtCritPertinent);

		printScreenScTPrevEtPresences(ScTPrevEtPresencePertinent);

	}

	/**
	 * Runs the same two passes as calculateCriticityProject_FollowingScTPrev, except that the
	 * pertinent pass fills the presence counts together with the critical-resource statistics,
	 * stores those statistics in the computed project part and returns the pertinent groups. Each
	 * returned element holds the strategy list with its least and most critical scenario, the
	 * triplet (matching count, count within contract, cumulative probability of those) and the
	 * pair (maximum overload, total overload).
	 */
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
		// Recomputed over the pertinent list, so the pertinent criticities are normalised against
		// that list's own maxima.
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

		// Appends one statistics entry per pertinent group, in group order, while filling the
		// group's counters, so statistiquesUtilisationRessourceCritiques lines up index by index
		// with ScTPrevEtPresencePertinent.
		this.completeListScTPrevEtPresencesAndStatRC(ScTPrevEtPresencePertinent, pertinent,projectScTByRisk.getProjectContract(),projectScTByRisk,statistiquesUtilisationRessourceCritiques);
		printScreenScTPrevEtPresences(ScTPrevEtPresencePertinent);

		// statistiques mises dans la partie calculee du projet
		projectScTByRisk.getComputedProjectPart().setCriticalResourcesStatistics(statistiquesUtilisationRessourceCritiques);
		printScreenStatistiquesUtilisationRC(statistiquesUtilisationRessourceCritiques);

		// Only the pertinent pass is returned; the results over all scenarios are printed and then
		// dropped.
		return ScTPrevEtPresencePertinent;
	}


	/**
	 * Resets the project's cost and duration maxima, then raises them to the largest scenario cost
	 * and duration in the list and writes the results back to p. Example: costs 120, 80 and 300
	 * give a cost maximum of 300. An empty list leaves the reset values, which are cost 0 and the
	 * Duration built from the project parameters.
	 */
	@Override
	public void SetMaxi (ArrayList<ProjectScenario> pertinent , Project p) {

		Duration topDurationPertinent = new Duration(p.getParameters());
		double topCostPertinent = 0;
		// The reset values are written before the scan, so the 'initial' prints below show them
		// rather than the values of an earlier call.
		p.setMaxCostPertinent(topCostPertinent);
		p.setMaxDurationPertinent(topDurationPertinent);

		System.out.println("CostPertinent initial : "+p.getMaxCostPertinent());
		System.out.println("DurationPertinent initial : "+p.getMaxDurationPertinent().getDurationInDays());
		System.out.println("getCriticite "+p.getCriticity());

		Iterator<ProjectScenario> ps = pertinent.iterator();

		while (ps.hasNext()) {
			ProjectScenario ps1 = ps.next();
			// A cost below 0 or above 1000 only prints the scenario's risks and strategies for
			// diagnosis; that cost still takes part in the maximum below.
			if ((ps1.getScenarioCost()<0.0) || (ps1.getScenarioCost()>1000.00)) {System.out.println("Debut pb Infinity"); 
			System.out.println("Les risques");
			printScreen(ps1.getPairs());
			System.out.println("Les StT"); printScreenScT(ps1.getPairs());
			System.out.println(" Fin pb Infinity"); 
			}
			// The comparison is strict and starts from 0, so negative costs never become the
			// maximum and ties keep the value already held.
			if (topCostPertinent<ps1.getScenarioCost()) {topCostPertinent = ps1.getScenarioCost();}
			// The duration maximum uses Duration.greaterThan, so equal durations keep the first
			// one found.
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

		// The index advances only when a scenario stays, because remove(i) shifts the next
		// scenario into slot i. Example: [A failed, B nogo, C] removes A, then removes B from slot
		// 0, then keeps C, leaving [C].
		while (i<=ps.size()-1) {
			// Removal happens in place, so the caller's list loses its Failed or Nogo scenarios,
			// and the illogical ones, which got no duration, cost or requirements.
			if (FailedorNogo(ps.get(i)) || !ps.get(i).getLogic()) {
				ps.remove(i);
			}
			else i++;
		}

	}


	/**
	 * Wraps each (strategies, min, max) triplet with presence counters (0.0, 0.0, 0.0) and
	 * overload counters (0, 0). Every element receives the same two zero objects; the completers
	 * replace them with new objects through setSecond and setThird instead of changing them, so
	 * one group's counts do not leak into another group.
	 */
	private ArrayList<Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>,Triplet<Double, Double, Double>,Pair<Integer, Integer>>> 
	creatListScTEtPresences(ArrayList<Triplet<ArrayList<TreatmentStrategy>,ProjectScenario,ProjectScenario>> ScTPrev) {

		ArrayList<Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>,Triplet<Double, Double, Double>,Pair<Integer, Integer>>> 
		empty = new ArrayList<>();

		Iterator<Triplet<ArrayList<TreatmentStrategy>,ProjectScenario,ProjectScenario>> i = ScTPrev.iterator();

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
	 * For each group, scans every scenario whose non-corrective strategy set equals the group's,
	 * keeping the least critical one in the second slot and the most critical in the third. The
	 * first match fills both slots; each later match replaces the maximum when strictly higher,
	 * otherwise the minimum when strictly lower. Example: matching criticities 0.3, 0.1 and 0.5
	 * end with min 0.1 and max 0.5. A group with no matching scenario keeps both slots null.
	 * Criticities must already be set by calculateCriticity.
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
				// compare strips the scenario's strategies of corrective and null entries and
				// tests containment in both directions against the group's list.
				idem = this.compare(ri.getFirst(), rj.getPairs());
				if (idem) {
					if ((ri.getSecond()==null )&&(ri.getThird()==null )) {
						ri.setSecond(rj); ri.setThird(rj);
						}
					else {
						if (rj.getCriticity()>ri.getThird().getCriticity()) {ri.setThird(rj); }
						else if (rj.getCriticity()<ri.getSecond().getCriticity()) {ri.setSecond(rj);  }
					}
				}
			}
		}
	}

	/**
	 * Pair version that keeps only the most critical matching scenario: a null slot or a strictly
	 * higher criticity replaces it, and each decision is printed. Ties keep the scenario found
	 * first.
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

	/**
	 * Prints each group's strategies and the criticity of its stored maximum scenario, or Null
	 * when no scenario matched.
	 */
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

	/**
	 * Prints each group's strategies, its min and max criticity and their difference; for example,
	 * min 0.1 and max 0.5 print Delta 0.4. A group missing either scenario prints a Null line
	 * instead.
	 */
	@Override
	public void printScreenMinEtMaxCrit(ArrayList<Triplet<ArrayList<TreatmentStrategy>,ProjectScenario,ProjectScenario>> listScR) {
		Iterator<Triplet<ArrayList<TreatmentStrategy>,ProjectScenario,ProjectScenario>> i = listScR.iterator();
		System.out.println("-Debut------");
		while (i.hasNext()){
			Triplet<ArrayList<TreatmentStrategy>,ProjectScenario,ProjectScenario> ri = i.next();
			this.printScreengg((ArrayList<TreatmentStrategy>) ri.getFirst());
			if (ri.getSecond()!=null && ri.getThird() !=null) {
				double Delta = ri.getThird().getCriticity()-ri.getSecond().getCriticity();
				System.out.println("-Criticité min obtenue : " + ri.getSecond().getCriticity() +
						" Criticité max obtenue : " + ri.getThird().getCriticity()+ " Delta : "+Delta );}
			else {System.out.println("-Criticité min ou max obtenue : Null Pbbbbb" );}

		}
		System.out.println("-Fin------");
	}


	/**
	 * Prints, per group, its strategy list and then, for each task needing a critical resource,
	 * the aggregated start and end dates with their occurrence counts.
	 */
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

	/**
	 * Prints the task name, then each (start date, occurrences) pair of the second list and each
	 * (end date, occurrences) pair of the third.
	 */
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

	/**
	 * A null pair prints a placeholder line; otherwise the pair prints as 'date -> occurrences'.
	 */
	private void printScreenPairUseRC (Pair<Float, Integer> pair) {
		if (pair== null) {
			System.out.println(" Pas de Critical Resource ");
		} else System.out.println(pair.getFirst().toString()+" -> "+pair.getSecond().toString());
	}

	/**
	 * Prints, per group, its strategies, then the presence triplet (matching scenarios, scenarios
	 * within contract, their cumulative probability) and then the overload pair.
	 */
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
	 * Wraps each strategy list, without copying it, in a triplet whose minimum and maximum
	 * scenario slots start null.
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

	/**
	 * This method attempts to find StTprev that are contained in ScP.
	 * Such a Stt is preventive.
	 * Each StTPrev must be initially associated with 3 data : second argument, third argument, numbers of times that this StTPrev is used in the ListPs, nb time where this StTPrev leads to S*, increases nb times where this StTPrev leads to nogo / failure
	 */
	private void completeListScTPrevEtPresences(ArrayList<Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>, Triplet<Double, Double, Double>, Pair<Integer, Integer>>> ScTPrev, ArrayList<ProjectScenario> ps,Pair<Double, Duration> contract,Project project1)
	{
		// For each group, walks every scenario matching its non-corrective strategies and rebuilds
		// the presence triplet and the overload pair after each match. Probability and overloads
		// accumulate in locals that are reset for each group. Example: S1 within contract with
		// probability 0.2, then S2 over budget, then S3 within contract with 0.1 give (1,1,0.2),
		// then (2,1,0.2), then (3,2,0.3).
		Iterator<Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>, Triplet<Double, Double, Double>, Pair<Integer, Integer>>> i = ScTPrev.iterator();
		while (i.hasNext())
		{
			Double total = 0.0, nbOk = 0.0, probaOK = 0.0;
			int nbNogoFailed = 0;
			boolean idem = false;			
			Integer totalOverLoad = 0, overLoadMax = 0;
			Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>, Triplet<Double, Double, Double>, Pair<Integer, Integer>> ri = i.next();
			Iterator<ProjectScenario> j = ps.iterator();
			while (j.hasNext()){
				ProjectScenario rj = j.next();
				idem = false;
				idem = compare(ri.getFirst().getFirst(), rj.getPairs());
				Integer load = 0;
				if (idem)
				{
					// Overload figures: the total is the sum over matching scenarios and the
					// maximum is the largest single value; for example, loads 3, 0 and 5 give a
					// maximum of 5 and a total of 8.
					load = rj.getOverLoad();
					totalOverLoad = totalOverLoad + load;					
					if (load > overLoadMax) {
						overLoadMax = load;
					}
					// Reading the stored triplet and adding one carries the tally across matches,
					// starting from the zeros placed by creatListScTEtPresences; the
					// within-contract count works the same way below.
					total = ri.getSecond().getFirst() + 1;
					// Within contract means a cost at most the contract cost and a duration at
					// most the contract duration (greaterThan or equals), and it counts only when
					// the scenario is neither failed nor nogo.
					if (rj.getScenarioCost() <= contract.getFirst())
					{
						if (contract.getSecond().greaterThan(rj.getScenarioDuration()) || contract.getSecond().equals(rj.getScenarioDuration())) 
						{
							if (FailedorNogo(rj) == false) {								
								nbOk = ri.getSecond().getSecond() + 1;
								probaOK = probaOK + rj.getProbabily();															
							}
							else 
							{								
								nbNogoFailed++;	
							}
						}					
					}
					// A new triplet and a new pair are stored on each match rather than updating
					// the shared zero objects.
					Triplet<Double, Double, Double> presence = new Triplet<>(total, nbOk, probaOK);
					ri.setSecond(presence);
					Pair<Integer, Integer> pairLoad = new Pair<>(overLoadMax, totalOverLoad);
					ri.setThird(pairLoad);
				}
			}
		}
	}
	/**
	 * This method attempts to find StTprev that are contained in ScP.
	 * Such a Stt is preventive.
	 * Each StTPrev must be initially associated with 3 data : second argument, third argument, numbers of times that this StTPrev is used in the ListPs, nb time where this StTPrev leads to S*, increases nb times where this StTPrev leads to nogo / failure
	 */
	private void completeListScTPrevEtPresencesAndStatRC(ArrayList<Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>, Triplet<Double, Double, Double>, Pair<Integer, Integer>>> ScTPrev, ArrayList<ProjectScenario> ps,Pair<Double, Duration> contract,
			Project project1, ArrayList<Pair<ArrayList<TreatmentStrategy>, ArrayList<Triplet<PlanningTask, ArrayList<Pair<Float, Integer>>, ArrayList<Pair<Float, Integer>>>>>> statUseRC)
	{				
		// Does the same counting as completeListScTPrevEtPresences. In addition, per group, it
		// collects the requirement lists of every matching scenario that is neither failed nor
		// nogo, whatever its contract standing. These are aggregated per task and appended to
		// statUseRC as one (strategies, aggregated need) pair per group, even when empty, so
		// statUseRC follows the order of ScTPrev.
		Iterator<Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>, Triplet<Double, Double, Double>, Pair<Integer, Integer>>> i = ScTPrev.iterator();
		while (i.hasNext())
		{
			Double total = 0.0, nbOk = 0.0, probaOK = 0.0;
			int nbNogoFailed = 0;
			boolean idem = false;			
			Integer totalOverLoad = 0, overLoadMax = 0;
			Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>, Triplet<Double, Double, Double>, Pair<Integer, Integer>> ri = i.next();
			Iterator<ProjectScenario> j = ps.iterator();
			// stat for use of RC 
			ArrayList<ArrayList<Triplet<PlanningTask, Float, Float>>> setOfNewNeedForThisScTprev = new ArrayList<ArrayList<Triplet<PlanningTask,Float,Float>>>();
			while (j.hasNext()){				
				ProjectScenario rj = j.next();
				idem = false;
				idem = compare(ri.getFirst().getFirst(), rj.getPairs());
				Integer load = 0;
				if (idem)
				{
					load = rj.getOverLoad();
					totalOverLoad = totalOverLoad + load;					
					if (load > overLoadMax) {
						overLoadMax = load;
					}
					// As in completeListScTPrevEtPresences, the count continues from the stored
					// triplet, giving 1 after the first match, 2 after the second, and so on.
					total = ri.getSecond().getFirst() + 1;					
					if (FailedorNogo(rj) == false)
					{		
						// Requirements are collected before the contract test, so scenarios over
						// cost or duration still count in the resource statistics.
						setOfNewNeedForThisScTprev.add(rj.getRequirments());
					}
					if (rj.getScenarioCost() <= contract.getFirst())
					{
						if (contract.getSecond().greaterThan(rj.getScenarioDuration()) || contract.getSecond().equals(rj.getScenarioDuration())) 
						{											
							if (FailedorNogo(rj) == false) {								
								nbOk = ri.getSecond().getSecond() + 1; // We increase the number of times that this Stt leads to a feasible schedule
								probaOK = probaOK + rj.getProbabily();															
							}
							else 
							{
								nbNogoFailed++;									
							}
						}					
					}
					Triplet<Double, Double, Double> presence = new Triplet<>(total, nbOk, probaOK);
					ri.setSecond(presence);
					Pair<Integer, Integer> pairLoad = new Pair<>(overLoadMax, totalOverLoad);
					ri.setThird(pairLoad);
				}
			}			
			//Stats for use of RC
			System.out.println("Nb de triplet non aggr\u00e9g\u00e9s ds cette StTprev : " + setOfNewNeedForThisScTprev.size());
			ArrayList<Triplet<PlanningTask, ArrayList<Pair<Float, Integer>>, ArrayList<Pair<Float, Integer>>>> aggregatedNeed =	new ArrayList<Triplet<PlanningTask,ArrayList<Pair<Float,Integer>>,ArrayList<Pair<Float,Integer>>>>();
			// Merges the triplets of all collected scenarios into one entry per task name, with
			// occurrence counts per start date and per end date; the ArrayList created just above
			// is replaced.
			aggregatedNeed = aggreationOfTheNeedRC(setOfNewNeedForThisScTprev);
			System.out.println("Nb de triplet aggr\u00e9g\u00e9s ds cette StTprev : " + aggregatedNeed.size());							
		    Pair<ArrayList<TreatmentStrategy>, ArrayList<Triplet<PlanningTask, ArrayList<Pair<Float, Integer>>, ArrayList<Pair<Float, Integer>>>>> pairUseOfRC = 
		    new Pair<ArrayList<TreatmentStrategy>, ArrayList<Triplet<PlanningTask, ArrayList<Pair<Float, Integer>>, ArrayList<Pair<Float, Integer>>>>>
		    (ri.getFirst().getFirst(), aggregatedNeed);
			// One pair per group, appended in iteration order, keeps statUseRC aligned with the
			// groups.
			statUseRC.add(pairUseOfRC);			
		}
	}

	/**
	 * Flattens the per-scenario requirement lists, in order, into per-task entries by feeding
	 * every triplet to addTheNeedOfRC.
	 */
	private ArrayList<Triplet<PlanningTask, ArrayList<Pair<Float, Integer>>, ArrayList<Pair<Float, Integer>>>> aggreationOfTheNeedRC(
			ArrayList<ArrayList<Triplet<PlanningTask, Float, Float>>> setOfNewNeedForThisScTprev) 
	{
		// ArrayList of tasks (activities) already treated 
		ArrayList<Triplet<PlanningTask, ArrayList<Pair<Float, Integer>>, ArrayList<Pair<Float, Integer>>>> aggregatedNeed =
				new ArrayList<Triplet<PlanningTask,ArrayList<Pair<Float,Integer>>,ArrayList<Pair<Float,Integer>>>>();		
		Iterator<ArrayList<Triplet<PlanningTask, Float, Float>>> j = setOfNewNeedForThisScTprev.iterator();
		while (j.hasNext()) // for each needRC of each ProjectScenario
		{
			ArrayList<Triplet<PlanningTask, Float, Float>> rj = j.next();
			Iterator<Triplet<PlanningTask, Float, Float>> itTriplet = rj.iterator();
			while (itTriplet.hasNext())
			{
				Triplet<PlanningTask, Float, Float> trip = itTriplet.next();
				addTheNeedOfRC(aggregatedNeed, trip);
			}
		}		
		return aggregatedNeed;
	}

	/**
	 * Finds the entry whose task has the same name as trip's task and adds trip's start and end
	 * floats to its date counts. When there is no such entry, including when the list is empty, it
	 * appends a new one built by createFirstNeed. Names are compared with equals, so different
	 * task objects that share a name share an entry.
	 */
	private void addTheNeedOfRC(ArrayList<Triplet<PlanningTask, ArrayList<Pair<Float, Integer>>, ArrayList<Pair<Float, Integer>>>> alreadyAggregatedNeed,
			Triplet<PlanningTask, Float, Float> trip) 
	{		
		Iterator<Triplet<PlanningTask, ArrayList<Pair<Float, Integer>>, ArrayList<Pair<Float, Integer>>>> correspondingTask;
		Triplet<PlanningTask, ArrayList<Pair<Float, Integer>>, ArrayList<Pair<Float, Integer>>> ta;
		boolean find = false;
		// ArrayList empty
		if (alreadyAggregatedNeed.isEmpty())
		{
			Triplet<PlanningTask, ArrayList<Pair<Float, Integer>>, ArrayList<Pair<Float, Integer>>> firstNeed = createFirstNeed(trip);
			alreadyAggregatedNeed.add(firstNeed);
		}
		// verify that task is already treated
		else
		{
			correspondingTask = alreadyAggregatedNeed.iterator();
			// The search stops at the first matching name, so only one entry per name is ever
			// updated.
			while (correspondingTask.hasNext() && find == false)
			{
				ta = correspondingTask.next();
				if (ta.getFirst().getName().equals(trip.getFirst().getName()))
				{
					find = true;
					increaseThedentificationOfOccurence(ta, trip);
				}
			}
			if (find == false){
				Triplet<PlanningTask, ArrayList<Pair<Float, Integer>>, ArrayList<Pair<Float, Integer>>> firstNeed = createFirstNeed(trip);
				alreadyAggregatedNeed.add(firstNeed);
			}
		}					
	}
	
	/**
	 * Starts an entry for trip's task with one start pair (the task's getRelES, 1) and one end
	 * pair (the task's getRelEF, 1). These dates come from the task object itself, whereas later
	 * occurrences added through increaseThedentificationOfOccurence use the floats stored in the
	 * triplet.
	 */
	private Triplet<PlanningTask, ArrayList<Pair<Float, Integer>>, ArrayList<Pair<Float, Integer>>> createFirstNeed(
			Triplet<PlanningTask, Float, Float> trip) 
	{
		Integer iDeb = new Integer(1);
		ArrayList<Pair<Float, Integer>> firstBeg = new ArrayList<Pair<Float,Integer>>();
		Pair<Float, Integer> fb = new Pair<Float, Integer>(trip.getFirst().getRelES(), iDeb);
		firstBeg.add(fb);		
		Integer iEnd = new Integer(1);
		ArrayList<Pair<Float, Integer>> firstEnd = new ArrayList<Pair<Float,Integer>>();
		Pair<Float, Integer> fe = new Pair<Float, Integer>(trip.getFirst().getRelEF(), iEnd);
		firstEnd.add(fe);
		Triplet<PlanningTask, ArrayList<Pair<Float, Integer>>, ArrayList<Pair<Float, Integer>>> firstNeed = 
				new Triplet<PlanningTask, ArrayList<Pair<Float,Integer>>, ArrayList<Pair<Float,Integer>>>(trip.getFirst(), firstBeg, firstEnd);
		return firstNeed;
	}

	/**
	 * Counts the triplet's start float in the entry's start list and its end float in the end
	 * list.
	 */
	private void increaseThedentificationOfOccurence(
			Triplet<PlanningTask, ArrayList<Pair<Float, Integer>>, ArrayList<Pair<Float, Integer>>> alreadyAggregatedNeed,
			Triplet<PlanningTask, Float, Float> trip) 
	{
		addDateInStat(alreadyAggregatedNeed.getSecond(), trip.getSecond());
		addDateInStat(alreadyAggregatedNeed.getThird(), trip.getThird());		
	}

	/**
	 * Increments the count of the pair whose date equals trip, or appends (trip, 1) when no pair
	 * does. Example: [(3.0,2)] with 3.0 becomes [(3.0,3)]; with 5.0 it becomes [(3.0,2),(5.0,1)].
	 * Dates are compared with Float.equals, so only exactly equal values merge.
	 */
	private void addDateInStat(ArrayList<Pair<Float, Integer>> alreadyAggregatedNeed,
			Float trip) 
	{
		Iterator<Pair<Float, Integer>> Date;
		boolean findDate = false;
		Date = alreadyAggregatedNeed.iterator();
		while (Date.hasNext() && findDate == false)
		{
			Pair<Float, Integer> d = Date.next();
			if (d.getFirst().equals(trip) ) 
			{
				findDate = true;
				int nbOccurence = d.getSecond() + 1;
				d.setSecond(nbOccurence);
			}				
		}
		if (findDate == false)
		{
			Pair<Float, Integer> p = new Pair<>(trip, 1);
			alreadyAggregatedNeed.add(p);
		}
	}

	/**
	 * Returns true if any pair marks the scenario as failed: its risk is a nogo risk, or it is a
	 * failure risk left untreated or treated by a strategy whose type is exactly PREVENTIVE. Pairs
	 * with a null risk, which the builders create as (null, strategy) for a preventive branch, are
	 * skipped. A failure risk under a CORRECTIVE or PREVENTIVEandCORRECTIVE strategy does not
	 * count. The loop checks every pair rather than stopping at the first hit.
	 */
	@Override
	public boolean FailedorNogo(ProjectScenario ps) {
		boolean Failed = false;
		for (Pair<Risk, TreatmentStrategy> paire : ps.getPairs())
		{
			if (paire.getFirst()!=null){
				if (paire.getFirst().getNoGo()==true){
					Failed = true;					
				}
				else {
					if (paire.getFirst().getFailure()){ 
						if (paire.getSecond()==null){
							Failed = true;
						}
						else {
							if (paire.getSecond().getTreatmentStrategyType().equals(TreatmentStrategy.TreatmentStrategyType.PREVENTIVE))
							{
								Failed = true;									
							}
						}							
					}
				}
			}		
		}
		return Failed;
	}

	/**
	 * Decides whether a scenario belongs to a group: its strategies, stripped of corrective and
	 * null entries by cleanStTPrev, must contain the group's list and also be contained in it.
	 */
	@Override
	public boolean compare(ArrayList<TreatmentStrategy> listSct,
			Collection<Pair<Risk, TreatmentStrategy>> collecPairs) {
		boolean idem = false;													
		ArrayList<TreatmentStrategy> convert = new ArrayList<>();
		convert = conversionToArray(collecPairs);
		cleanStTPrev(convert); // All StC corrective are eliminated
		idem = compareScTPrev(listSct, convert);			
		return idem;
	}

	/**
	 * Lists each distinct set of non-corrective strategies once, in order of first appearance.
	 * Example: scenarios holding {P1}, {P1, C2} with C2 corrective, and {} give [[P1], []], since
	 * {P1, C2} cleans to {P1}. An empty input only prints a message and returns an empty list.
	 */
	@Override
	public ArrayList<ArrayList<TreatmentStrategy>> calculateListScTPrev(ArrayList<ProjectScenario> ps) {
		ArrayList<ArrayList<TreatmentStrategy>> ListScTPrev = new ArrayList<>();
		for (ProjectScenario k : ps)
		{							
			boolean integrated = containListScTPrev(ListScTPrev, k.getPairs());
			if (integrated == false) // if the combination of TreatmentStrategy is not yet considered in ListScTprev
			{
				ArrayList<TreatmentStrategy> convert = new ArrayList<>();
				convert = conversionToArray(k.getPairs());
				cleanStTPrev(convert);
				ListScTPrev.add(convert);
			}	
		}
		if (ListScTPrev.isEmpty()){
			System.out.println(" PROBLEM  ListScTPrev EMPTY");
		} 
		return ListScTPrev;			
	}
	/**
	 * Prints the name and type of each pair's strategy, or 'vide' when the pair has no strategy.
	 */
	@Override
	public void printScreenScT(Collection<Pair<Risk, TreatmentStrategy>> ScT) {						
		int compte = 0;
		Iterator<Pair<Risk, TreatmentStrategy>> i = ScT.iterator();
		while (i.hasNext())
		{
			Pair<Risk, TreatmentStrategy> ri = i.next();
			compte++;
			if (ri.getSecond()==null)
			{		
				System.out.println(" StT :  vide   ");
			}			
			else {
				System.out.println(ri.getSecond().getName() + " " + ri.getSecond().getTreatmentStrategyType());	
					}			
		}		
	}
	/**
	 * Prints each group under a heading numbered from 1.
	 */
	@Override
	public void printScreeng(ArrayList<ArrayList<TreatmentStrategy>> listScT) {		
		int compte = 0;
		Iterator<ArrayList<TreatmentStrategy>> i = listScT.iterator();
		while (i.hasNext())
		{
			compte++;									
			System.out.println(" Scenario de traitement " + compte);
			ArrayList<TreatmentStrategy> ri = i.next();						
			printScreengg(ri);
		}				
	}	    				
	/**
	 * An empty list prints a single 'St0 : vide' line; otherwise the entries are numbered from 1
	 * and a null entry prints as vide.
	 */
	@Override
	public void printScreengg(ArrayList<TreatmentStrategy> ScT) {		
		int compte = 0;
		Iterator<TreatmentStrategy> i = ScT.iterator();
		if (ScT.isEmpty())
		{
			System.out.println(" St" + compte + " :  vide   ");	
		}	
		while (i.hasNext())
		{	
			compte++;
			TreatmentStrategy ri = i.next();
			if (ri==null)
			{
				System.out.println(" St" + compte + " :  vide   ");				
			}	
			else {
				System.out.println(" St" + compte + " :  " + ri.getName() + " " + ri.getTreatmentStrategyType());
			}
		}					
	}	
	/**
	 * Keeps one entry per pair, in iteration order, including null strategies and duplicates;
	 * callers then clean the result with cleanStTPrev.
	 */
	@Override
	public ArrayList<TreatmentStrategy> conversionToArray(
			Collection<Pair<Risk, TreatmentStrategy>> pairs) {
		ArrayList<TreatmentStrategy> ScTPrev = new ArrayList<>();
		Iterator<Pair<Risk, TreatmentStrategy>> i = pairs.iterator();
		while (i.hasNext())
		{			
			Pair<Risk, TreatmentStrategy> ri = i.next();									
			ScTPrev.add(ri.getSecond());
		}
		return ScTPrev;
	}
	/**
	 * Returns a new ArrayList holding the same scenario objects, so removing from it leaves the
	 * source collection as it was.
	 */
	@Override
	public ArrayList<ProjectScenario> conversionToArrayPS(
			Collection<ProjectScenario> collect) {
		ArrayList<ProjectScenario> AScP = new ArrayList<>();
		Iterator<ProjectScenario> i = collect.iterator();
		while (i.hasNext())
		{			
			ProjectScenario ri = i.next();									
			AScP.add(ri);
		}
		return AScP;
	}

	/**
	 * Same as conversionToArrayPS, for planning tasks.
	 */
	private ArrayList<PlanningTask> conversionToArrayPT(
			Collection<PlanningTask> collect) {
		ArrayList<PlanningTask> AScP = new ArrayList<>();
		Iterator<PlanningTask> i = collect.iterator();
		while (i.hasNext())
		{			
			PlanningTask ri = i.next();									
			AScP.add(ri);
		}
		return AScP;
	}

	/**
	 * Tests whether the scenario's cleaned strategy set already equals one of the groups, stopping
	 * at the first equal group; an empty group list gives false.
	 */
	@Override
	public boolean containListScTPrev(ArrayList<ArrayList<TreatmentStrategy>> ListScTPrev,
			Collection<Pair<Risk, TreatmentStrategy>> p) {
		ArrayList<TreatmentStrategy> convert = new ArrayList<>();
		convert = conversionToArray(p);
		cleanStTPrev(convert);
		ArrayList<TreatmentStrategy> ri;
		boolean idem = false;
		Iterator<ArrayList<TreatmentStrategy>> i = ListScTPrev.iterator();
		while (i.hasNext() && idem==false)
		{				
			ri = i.next();
			idem = compareScTPrev(ri, convert);								
		}	
		return idem;
	}

	/**
	 * Removes in place every null and CORRECTIVE strategy and keeps PREVENTIVE and
	 * PREVENTIVEandCORRECTIVE ones. The index moves on only when an entry stays, since each
	 * removal shifts the next entry into slot i. Example: [P1, C2, null, PC3] becomes [P1, PC3].
	 */
	@Override
	public void cleanStTPrev(ArrayList<TreatmentStrategy> convert) {			
		int i =0;
		while (i <= convert.size()-1)
		{	
			if (convert.get(i)!=null)
			{
				if (convert.get(i).getTreatmentStrategyType() == TreatmentStrategy.TreatmentStrategyType.CORRECTIVE ) {
					convert.remove(i);				
				}
				else i = i+1;
			}
			else { // null corrective
				convert.remove(i);
			}
		} 
	}

	/**
	 * Returns false for an empty list; otherwise returns whether the group list holds a null
	 * group, as containScTempty reports.
	 */
	@Override
	public boolean ListScTOrPrevIsEmpty(ArrayList<TreatmentStrategy> list,
			ArrayList<ArrayList<TreatmentStrategy>> ListScTPrev) {
		boolean idem = true;				
		if (list.isEmpty())
		{
			idem = false;
		}
		else {
			idem = containScTempty(ListScTPrev);
		}
		return idem;
	}

	/**
	 * Looks for a null reference among the groups and stops at the first one; an empty inner list
	 * does not count as null.
	 */
	@Override
	public boolean containScTempty(ArrayList<ArrayList<TreatmentStrategy>> ListScTPrev) {
		boolean idem = false;
		Iterator<ArrayList<TreatmentStrategy>> i = ListScTPrev.iterator();
		while (i.hasNext() && idem == false)
		{	
			ArrayList<TreatmentStrategy> ri = i.next();		
			if (ri==null) idem = true;
		}
		return idem;
	}

	/**
	 * Two lists match when both are empty, or when each strategy of one is found by name in the
	 * other; duplicates are ignored, so [P1, P1] matches [P1]. When only one list is empty, the
	 * check from the empty side passes but the reverse check fails, so the result is false.
	 */
	@Override
	public boolean compareScTPrev(ArrayList<TreatmentStrategy> list,
			ArrayList<TreatmentStrategy> ScT) {				
		boolean idem1 = false, idem2 = false;
		if (list.isEmpty() && ScT.isEmpty())
		{
			idem2 = true;
		}
		else {
			// each list must be contained in the other one
			idem1 = containScTPrev(list, ScT);	
			if (idem1 == true) {
				idem2 = containScTPrev(ScT, list);
			}
		}
		return idem2;	
	}

	/**
	 * Returns true when every strategy of list is found in ScT by searchScT, stopping at the first
	 * miss; an empty list gives true.
	 */
	@Override
	public boolean containScTPrev(ArrayList<TreatmentStrategy> list,
			ArrayList<TreatmentStrategy> ScT) {
		boolean idem = true;			
		Iterator<TreatmentStrategy> i = list.iterator();
		while (i.hasNext() && idem == true)
		{			
			TreatmentStrategy ts = i.next();
			idem = searchScT(ts, ScT);					
		}	
		return idem;		
	}

	/**
	 * @param ScT
	 * @param list
	 * @return
	 * if every preventive (or empty) strategy of ScT is found in list
	 */
	@Override
	public boolean containScTPrev(Collection<Pair<Risk, TreatmentStrategy>> ScT,
			ArrayList<TreatmentStrategy> list) {
		// Corrective strategies are skipped and so never make the test fail, while
		// PREVENTIVEandCORRECTIVE counts as preventive. An empty ScT gives true.
		boolean idem = true;
		Iterator<Pair<Risk, TreatmentStrategy>> i = ScT.iterator();
		while (i.hasNext() && idem)
		{						
			TreatmentStrategy ts = i.next().getSecond();	
			if (ts != null){
				if (ts.getTreatmentStrategyType()==TreatmentStrategy.TreatmentStrategyType.PREVENTIVE || 
						ts.getTreatmentStrategyType()==TreatmentStrategy.TreatmentStrategyType.PREVENTIVEandCORRECTIVE)
						{						
						idem = searchScT(ts, list);			
						}						
			}
			else {
				idem = searchScT(ts, list);
			}
		}	
		return idem;
	}


	/**
	 * A ts of a type other than PREVENTIVE or PREVENTIVEandCORRECTIVE leaves idem false through
	 * the whole loop. For a preventive ts, a match needs both getName results to be the same
	 * String object, since == is used.
	 */
	@Override
	public boolean searchScT(TreatmentStrategy ts,
			Collection<Pair<Risk, TreatmentStrategy>> ScT) {
		boolean idem = false;
		Iterator<Pair<Risk, TreatmentStrategy>> i = ScT.iterator();

		// only preventive strategies are searched
		while (i.hasNext() && idem == false)
		{	
			Pair<Risk, TreatmentStrategy> pi = i.next();
			if (ts.getTreatmentStrategyType()==TreatmentStrategy.TreatmentStrategyType.PREVENTIVE || 
					ts.getTreatmentStrategyType()==TreatmentStrategy.TreatmentStrategyType.PREVENTIVEandCORRECTIVE)
			{				
				if (pi.getSecond() != null && ts != null)
				{
					if (pi.getSecond().getName() == ts.getName())
					{
						idem = true;
					}
				}
				else if (pi.getSecond() == null && ts == null){
					idem = true;
				}								
			}														
		}					
		return idem;
	}

	
	/**
	 * Outside the null shortcut, scans list for an entry whose name is the same String object as
	 * ts's name (==), or for a null entry when ts is null; the scan stops at the first hit.
	 */
	@Override
	public boolean searchScT(TreatmentStrategy ts,ArrayList<TreatmentStrategy> list) {
		boolean idem = false;
		// The null check only looks at the first element.
		if (ts == null && !list.isEmpty() && list.get(0)==null) {
			idem=true;
			
		}else {
		Iterator<TreatmentStrategy> i = list.iterator();
		while (i.hasNext()&&idem==false) {
			TreatmentStrategy pi=i.next();
			if (pi!=null&&ts!=null) {
				if (pi.getName()==ts.getName()) {
					idem=true;
				}
				}else {
					if (pi==null && ts==null) {idem=true;}
				}
			}
		}
		return idem;
	}
	
	/**
	 * Methode permettant de calculer la criticité d'un projet en utilisant
	 *  les scénarios minimaux issus de la liste : ListScR.
	 * @param project1
	 */
	@Override
	public void calculateCriticityProject_FollowingScR(Project project1) {
		// Sets the project criticity to the mean, over every distinct risk set, of the lowest
		// criticity among that set's scenarios. Example: two risk sets whose least critical
		// scenarios rate 0.2 and 0.4 give 0.3. With no risk sets the division is 0.0/0, which
		// gives NaN for doubles. The scenarios' criticities must be set beforehand.
		double c = 0;
		ArrayList<Collection<Pair<Risk, TreatmentStrategy>>> ListScR =calculateListScR(project1);
		ArrayList<Pair<Collection<Pair<Risk, TreatmentStrategy>>, ProjectScenario>> ListScR_ScPempty = calculateListScR_ScPempty(ListScR);
		ArrayList<Pair<Collection<Pair<Risk, TreatmentStrategy>>, ProjectScenario>> ListScR_ScPMinCriticity = calculateListScPMinCriticity(ListScR_ScPempty, project1);
		
		for( int i=0;i<=ListScR_ScPMinCriticity.size()-1;i=i+1) {
			System.out.println(" Criticité du ScR" + i +": "+ ListScR_ScPMinCriticity.get(i).getSecond().getCriticity() );
			c= c+ ListScR_ScPMinCriticity.get(i).getSecond().getCriticity();
		}
		project1.setCriticity(c/ListScR_ScPMinCriticity.size());
		System.out.println(" Criticité du Projet : " + project1.getCriticity());
	}
	
	/**
	 * Méthode calculant et retourne la liste des scénarios de définition remplis, ayant la plus petite 
	 * criticité pour un ensemble de scénarios de rétention donnés.
	 * @param bestList
	 * @param project1
	 * @return
	 */
	@Override
	public ArrayList<Pair<Collection<Pair<Risk, TreatmentStrategy>>, ProjectScenario>> calculateListScPMinCriticity(ArrayList<Pair<Collection<Pair<Risk, TreatmentStrategy>>, ProjectScenario>> bestList,Project  project1){
		// For each scenario, finds the first group whose risk set equals the scenario's by
		// compareScR. It keeps the scenario there if the slot is empty or its criticity is
		// strictly lower, so ties keep the earlier scenario. Scenarios matching no group are
		// ignored, and the same list is returned after in-place updates.
		Iterator<ProjectScenario> p = project1.getScenarios().iterator();
		while(p.hasNext()) {
			ProjectScenario pi= p.next();
			boolean idem = false;
			double criticity=0;
			for(int i =0;i<=bestList.size()-1&&idem==false;i=i+1) {
				 idem = compareScR(bestList.get(i).getFirst(),pi.getPairs());
				if (idem) {
					criticity=pi.getCriticity();
					if (bestList.get(i).getSecond()==null) {
						bestList.get(i).setSecond(pi);
					}else {
					if(criticity < bestList.get(i).getSecond().getCriticity()) {
						bestList.get(i).setSecond(pi);
					}
					}
				}	
			}
		}
		return bestList;
	}
	
	
	/**
	 * Méthode transformant et retourner une liste de scénarios de rétention en une liste de paires dont le premier membre est un scénarios de rétention et le second élément est un scénario de définition (null par défaut).
	 * @param listScR
	 * @return
	 */
	@Override
	public ArrayList<Pair<Collection<Pair<Risk, TreatmentStrategy>>, ProjectScenario>> calculateListScR_ScPempty(ArrayList<Collection<Pair<Risk, TreatmentStrategy>>> listScR){
		// Pairs each risk set with a null scenario slot, in the same order, for
		// calculateListScPMinCriticity to fill.
		ArrayList<Pair<Collection<Pair<Risk, TreatmentStrategy>>, ProjectScenario>> bestList = new ArrayList<Pair<Collection<Pair<Risk, TreatmentStrategy>>, ProjectScenario>>();
		for (int i=0; i<=listScR.size()-1;i=i+1) {
			Collection<Pair<Risk, TreatmentStrategy>> p1 = listScR.get(i);
			Pair<Collection<Pair<Risk, TreatmentStrategy>>, ProjectScenario> element = new Pair<>(p1,(ProjectScenario) null );
			bestList.add(element);
		}
		return bestList;
	}
	
	/**
	 * Méthode calculant la criticité d'un scénario de définition en utilisant les contrats cout/délai. 
	 * @param cmax
	 * @param dmax
	 * @param coefPond
	 * @param contratProj
	 * @param ScP
	 * @param project1
	 */
	public void calculateCriticityOutOfContract(Double cmax, Duration dmax, Pair<Double,Double> coefPond,Pair<Double, Duration> contratProj, ProjectScenario ScP,Project  project1) {
		// Rates only the part of cost and duration beyond the contract. alpha is the cost excess
		// divided by the gap between cmax and the contract cost, beta the day excess divided by
		// the gap between dmax and the contract duration, each 0 when within contract; criticity
		// is the probability times the weighted sum. Example: contract 100 and 30 days, cmax 150,
		// dmax 40, cost 120 and 35 days give alpha 0.4 and beta 0.5; weights (0.5, 0.5) and
		// probability 0.2 give 0.09.
		double crit = 0;
		double c = ScP.getScenarioCost();
		double proba = ScP.getProbabily();
		Duration duree = ScP.getScenarioDuration();
		new Duration(project1.getParameters());
		double impact=0;
		double alpha = 0;
		double beta = 0;
		double distCout = c - contratProj.getFirst();
		if ( distCout> 0) { alpha = distCout/(cmax - contratProj.getFirst()); }else { alpha=0; }
		float dureeEnJour = duree.getDurationInDays();
		float distDuration = (dureeEnJour - contratProj.getSecond().getDurationInDays()) ;
		if(distDuration > 0 ) { beta = distDuration/(dmax.getDurationInDays() - contratProj.getSecond().getDurationInDays());}else { beta = 0; }
		impact = coefPond.getFirst()*alpha + coefPond.getSecond()*beta;
		crit = proba*impact;
		ScP.setCriticity(crit);
	}
	
	
	 @Override
	 public void calculateCriticity(Double cmax, Duration dmax,Pair<Double,Double> coefPond,ArrayList<ProjectScenario> ps) {
		// Rates every scenario as its probability times a weighted sum of cost over cmax and days
		// over dmax; a non-positive cost or day count contributes 0. Example: cmax 200, dmax 40,
		// cost 100 and 20 days give alpha 0.5 and beta 0.5; weights (0.7, 0.3) and probability 0.1
		// give 0.05. With cmax taken by SetMaxi over the same list, as both callers do, a positive
		// cost gives alpha within (0, 1].
		Iterator<ProjectScenario> p = ps.iterator();
		while(p.hasNext()) {
			ProjectScenario pi= p.next();
			double crit = 0;
			double proba = pi.getProbabily();
			Duration duree = pi.getScenarioDuration();
			double impact=0;
			double alpha = 0;
			double beta = 0;
			if (pi.getScenarioCost() > 0 ) { alpha = pi.getScenarioCost()/cmax; }else { alpha=0; }
			float dureeEnJour = duree.getDurationInDays();
			if(dureeEnJour > 0 ) { beta = dureeEnJour/dmax.getDurationInDays();}else { beta = 0; }
			impact = coefPond.getFirst()*alpha + coefPond.getSecond()*beta;
			crit = proba*impact;
			pi.setCriticity(crit);
		}
	}
	 
	 /**
	  * Méthode calculant la liste des scénarios de rétention associés à l'ensemble des scénarios de définition d'un projet donné.
	  * @param project1
	  * @return
	  */
	@Override
	public  ArrayList<Collection<Pair<Risk, TreatmentStrategy>>> calculateListScR(Project  project1){
		// Collects each distinct risk set among the scenarios once, in order of first appearance,
		// storing the scenario's own pair collection as the representative. Equality is decided by
		// compareScR, so sets that differ only in treatment strategies collapse into one.
		ArrayList<Collection<Pair<Risk, TreatmentStrategy>>> listScR = new  ArrayList<Collection<Pair<Risk, TreatmentStrategy>>>();

		System.out.println(" Nbre de ScP "+ project1.getScenarios().size() );
		for(ProjectScenario k : project1.getScenarios() ) {
			System.out.println("A listScR.contains(k.getRisks() ) " + listScR.contains(k.getPairs() ) );
			System.out.println(" B Taille de listScR" + listScR.size() );
			boolean integrated = containListScR(listScR, k.getPairs());
			if(integrated==false) {
				listScR.add(k.getPairs());
			}
		}
		printScreen(listScR);
		if (listScR.isEmpty()) {System.out.println(" PROBLEM  listScR EMPTY");}
		return listScR;
	}
	
	/**
	 * Two risk sets are equal when each non-null risk of one appears by name in the other. If
	 * exactly one set is empty, the other must hold only null-risk pairs, so {} equals {(null,
	 * P1)}; two empty sets are equal.
	 */
	@Override
	public boolean  compareScR(Collection<Pair<Risk, TreatmentStrategy>> p1, Collection<Pair<Risk, TreatmentStrategy>> p2) {
		boolean idem1=false;
		boolean idem2=false;
		boolean comp=false;
		
		if (!p1.isEmpty()&&p2.isEmpty()||p1.isEmpty()&&!p2.isEmpty()) {
			comp = onlyStrategies(p1, p2);
		}else {
			idem1= containScR(p1, p2);
			if (idem1){
				idem2	= containScR(p2, p1);
					if (idem2){comp = true ;}	
									}
			}
		return comp;
	}
	
	
	/**
	 * Checks p2 when p1 is empty and p1 otherwise, and returns true only if none of the checked
	 * pairs carries a risk.
	 */
	@Override
	public boolean onlyStrategies(Collection<Pair<Risk, TreatmentStrategy>> p1,Collection<Pair<Risk, TreatmentStrategy>> p2) {
		boolean idem=true;
		if (p1.isEmpty()) {
			Iterator<Pair<Risk, TreatmentStrategy>> i = p2.iterator();
			while(i.hasNext() && idem) {
				Pair<Risk, TreatmentStrategy> ri= i.next();
				if(ri.getFirst() != null) {idem = false;}
			}
		}else {
			Iterator<Pair<Risk, TreatmentStrategy>> j = p1.iterator();
			while(j.hasNext() && idem) {
				Pair<Risk, TreatmentStrategy> rj=j.next();
				if(rj.getFirst() != null) {idem = false;}
			}
		}
		return idem;
	}
	
	
	/**
	 * True when every non-null risk in p1 is found by name in p2, stopping at the first miss;
	 * null-risk pairs in p1 are skipped. An empty p1 counts as contained only in an empty p2.
	 */
	@Override
	public boolean containScR(Collection<Pair<Risk, TreatmentStrategy>> p1,Collection<Pair<Risk, TreatmentStrategy>> p2) {
		boolean idem=true;
		if (!p1.isEmpty()) {
			Iterator<Pair<Risk, TreatmentStrategy>> i = p1.iterator();
			while(i.hasNext() && idem) {
				Pair<Risk, TreatmentStrategy> ri=i.next();
				if(ri.getFirst()!=null) {
					idem= searchR(ri.getFirst() , p2); 
					}
			}
		}else {
			if(p1.isEmpty()&&p2.isEmpty()) {idem=true;}else {idem=false;}
		}
		return idem;
		
	}
	
	/**
	 * True as soon as one stored risk set equals p2 by compareScR.
	 */
	@Override
	public boolean containListScR(ArrayList<Collection<Pair<Risk, TreatmentStrategy>>> listScR,Collection<Pair<Risk, TreatmentStrategy>> p2) {
		boolean idem=false;
		Iterator<Collection<Pair<Risk, TreatmentStrategy>>> i = listScR.iterator();
		while( i.hasNext() && !idem) {
			Collection<Pair<Risk, TreatmentStrategy>> ri = i.next();
			
			idem= compareScR(ri, p2);
		}
		return idem;
	}
	
	/**
	 * Matches a pair whose risk name is the same String object as r's name (==), or a null-risk
	 * pair when r is null.
	 */
	@Override
	public boolean searchR(Risk r,Collection<Pair<Risk, TreatmentStrategy>> p) {
		boolean idem= false ;
		Iterator<Pair<Risk, TreatmentStrategy>> i= p.iterator();
		while(i.hasNext() && idem ==false) {
			Pair<Risk, TreatmentStrategy> pi = i.next();
			if ( pi.getFirst() != null && r != null) {
				if (pi.getFirst().getName()==r.getName()) {
					idem = true;
					}
				}else {
					if (pi.getFirst()==null && r==null) {idem=true;}
				}
		}
		return idem;
	}
	
	/**
	 * Prints every risk set in turn through the single-set overload.
	 */
	@Override
	public void printScreen(ArrayList<Collection<Pair<Risk, TreatmentStrategy>>> listScR) {
		Iterator<Collection<Pair<Risk, TreatmentStrategy>>> i = listScR.iterator();
		while(i.hasNext() ) {
			Collection<Pair<Risk, TreatmentStrategy>> ri = i.next();
			this.printScreen(ri);
		}
	}

	/**
	 * Prints each pair's risk name, or a Null line for a pair without a risk.
	 */
	@Override
	public void printScreen(Collection<Pair<Risk, TreatmentStrategy>> ScR) {
		Iterator<Pair<Risk, TreatmentStrategy>> i = ScR.iterator();
		while(i.hasNext() ) {
			Pair<Risk, TreatmentStrategy> ri = i.next();
			if (ri.getFirst() != null) {System.out.println(ri.getFirst().getName() );
			}else {System.out.println(" Risque -> Null ");}
		}
	}
	

	
	/**
	 * Méthode calculant le coût initial d'un projet : somme des coûts de toutes les tâches initiales.
	 * @param project1
	 */
	@Override
	public void calculateInitialCost(Project project1)
	{
		// Only INITIAL tasks count, through the switch. Example: INITIAL tasks costing 100 and 250
		// plus a treatment task costing 40 give 350.
		double projetCoutInit = 0.0;
		Iterator<PlanningTask> it = project1.planningTaskIterator();
		while (it.hasNext()) {
			PlanningTask tacheProvisoire1 = it.next();
			switch(tacheProvisoire1.getTaskType()) 
			{
				
				
				case INITIAL: projetCoutInit += tacheProvisoire1.getCost() ; break;
				default: break;
			}
		}
		project1.setInitialCost(projetCoutInit);
	}
	
	/**
	 * Méthode calculant la durée initiale d'un projet : date de fin au plus tôt la plus grande parmi les tâches initiales.
	 * @param project1
	 */
	@Override
	public void calculateInitialDuration(Project project1)
	{
		// Computes the initial duration by a forward pass over INITIAL tasks. It repeatedly sweeps
		// the list and takes each unmarked task with no pending predecessor, then extends the
		// duration to that task's finish (ES plus theoretical duration), raises each unmarked
		// successor's ES to that finish and decrements the successor's predecessor count. Example:
		// A(3) before B(2) and C(4) gives ES 3 for B and C and a duration of 7. The sweep ends
		// only when every task is marked, so the task graph must be acyclic.
		Duration projetDureeInit = new Duration(project1.getParameters());
		ArrayList<PlanningTask> liste = new ArrayList<PlanningTask>();
		Iterator<PlanningTask> it = project1.planningTaskIterator();
		while (it.hasNext()) {
			PlanningTask tacheProvisoire1 = it.next();
			switch(tacheProvisoire1.getTaskType()) 
			{
				
				
				case INITIAL: liste.add(tacheProvisoire1) ; break;
				default: break;
			}
		}
		
		int nombreDeTaches = liste.size();
		int index = 0;
		PlanningTask t = null;
		float maxJour = 10000;
		for (int index2 = 0; index2 < nombreDeTaches; index2++) {
			t = liste.get(index2);
			// Each task is reset through initialUpdate and gets ES 0 and LS 10000, a ceiling that
			// calculateTotalSlacks later lowers.
			t.initialUpdate();
			t.setRelES(0);
			t.setRelLS(maxJour);
		}
		
		// index counts marked tasks and a single sweep may mark several, so the outer loop runs
		// until all nombreDeTaches tasks are marked.
		while (index < nombreDeTaches) {
			for (int i = 0; i < nombreDeTaches; i++) {
				t = liste.get(i);
				if (t.getNbPreviousTasks() == 0 && t.getIsMarked() == false) {
					t.setIsMarked(true);
					index++;
					float k = (projetDureeInit.getDurationInDays());
					float j = (t.getRelES() + t.getTheoriticalDuration().getDurationInDays());
					if(j > k) {projetDureeInit.setDurationInDays(j);}
					Collection<PlanningTask> tachesSucc = new ArrayList<PlanningTask>();
					tachesSucc = t.getSuccTasks();
					Iterator<PlanningTask> tache2 = tachesSucc.iterator();
					PlanningTask t2 = null;
					while(tache2.hasNext()) {
						t2 = tache2.next();
						if (t2.getIsMarked() == false) {
							float g = (t2.getRelES());
							float h = (t.getRelES() + t.getTheoriticalDuration().getDurationInDays());
							// Keeps the latest finish among predecessors: predecessors finishing
							// at 3 and 5 leave ES 5 whatever order they are processed in.
							if (h > g) {t2.setRelES(h);}
								int test = 0;
								test = t2.getNbPreviousTasks(); 
								t2.setNbPreviousTasks(test - 1);
							}
						}
				}
			}
		}
		
		project1.setInitialDuration(projetDureeInit);
	}
	
	/**
	 * Méthode calculant la marge libre de chaque tâche. Appelée par la méthode calculateSlacks
	 * @param project1
	 */
	@Override
	public void calculateFreeSlacks(Project project1) //Calcul de la marge libre de chaque tâche
	{

		// Needs the ES values from calculateInitialDuration and the project's initial duration.
		// Each INITIAL task's free slack starts at 10000, is capped at the project duration minus
		// the task's finish, then is lowered to the smallest gap between a successor's ES and that
		// finish. Example: duration 10, finish 6 and successors at ES 7 and 9 give the cap 4, then
		// 1.
		ArrayList<PlanningTask> liste = new ArrayList<PlanningTask>();
		Iterator<PlanningTask> it = project1.planningTaskIterator();
		while (it.hasNext()) {
			PlanningTask tacheProvisoire2 = it.next();
			switch(tacheProvisoire2.getTaskType()) 
			{
				
				
				case INITIAL: liste.add(tacheProvisoire2) ; break;
				default: break;
			}
		}
		
		int nombreDeTaches = liste.size();
		PlanningTask t = null;
		float maxJour = 10000;
		for (int index2 = 0; index2 < nombreDeTaches; index2++) {
			t = liste.get(index2);
			t.initialUpdate();
			t.getFreeSlask().setDurationInDays(maxJour);
		}
		
		for (int index = 0; index < nombreDeTaches; index++) {
			t = liste.get(index);
			float i = t.getFreeSlask().getDurationInDays();
		    float j = (t.getTheoriticalDuration().getDurationInDays()) + t.getRelES();
			// A task without successors keeps only this cap as its free slack, for example 10 - 6
			// = 4.
			if ((i + j) > (project1.getInitialDuration().getDurationInDays())) {
				float k = (project1.getInitialDuration().getDurationInDays()) - j;
				t.getFreeSlask().setDurationInDays(k);
			}
			Collection<PlanningTask> tachesSucc = new ArrayList<PlanningTask>();
			tachesSucc = t.getSuccTasks();
			Iterator<PlanningTask> tache2 = tachesSucc.iterator();
			PlanningTask t2 = null;
			while(tache2.hasNext()) {
				t2 = tache2.next();
				float k = t2.getRelES() - j;

				// Each successor whose start leaves a gap k smaller than the slack kept so far
				// (capped above) sets the slack to that gap.
				if (k < t.getFreeSlask().getDurationInDays()) {
					Duration d = new Duration(0, 0, k, project1.getParameters());
					t.setFreeSlack(d);
				}
			}
			
		}
		
	}
	
	/**
	 * Méthode calculant la marge totale de chaque tâche. Appelée par la méthode calculateSlacks
	 * @param project1
	 */
	@Override
	public void calculateTotalSlacks(Project project1) //Calcul de la marge totale de chaque tâche
	{
		
	
		// Needs ES and the project's initial duration. Each INITIAL task's LS, 10000 from
		// calculateInitialDuration, is first capped at the duration minus the task's own length. A
		// backward pass from tasks with no pending successor then lowers each predecessor's LS to
		// the successor's LS minus the predecessor's length, and total slack is LS minus ES.
		// Example with duration 7 and A(3) before B(2) and C(4): C gets LS 3, B gets LS 5 and A
		// gets min(3-3, 5-3) = 0, so the slacks are A 0, B 2 and C 0.
		ArrayList<PlanningTask> liste = new ArrayList<PlanningTask>();
		Iterator<PlanningTask> it = project1.planningTaskIterator();
		PlanningTask t1 = null;
		while (it.hasNext()) {
			PlanningTask tacheProvisoire3 = it.next();
			switch(tacheProvisoire3.getTaskType()) 
			{
				
				
				case INITIAL: 
					float i = tacheProvisoire3.getRelLS();
					float j = tacheProvisoire3.getTheoriticalDuration().getDurationInDays();
					if ((i+j) > project1.getInitialDuration().getDurationInDays()) {
						float k =( project1.getInitialDuration().getDurationInDays()) - j;
						tacheProvisoire3.setRelLS(k);
					}
					// initialUpdate runs after the cap and before the backward pass, which reads
					// getNbSuccTasks and getIsMarked.
					tacheProvisoire3.initialUpdate();
					liste.add(tacheProvisoire3);
			}
		}
		
		int nombreDeTaches = liste.size();
		int index = 0;
		PlanningTask t = null;
		while(index < nombreDeTaches) {
			for (int i = 0; i < nombreDeTaches; i++) {
				t = liste.get(i);
				if (t.getNbSuccTasks() ==  0 && t.getIsMarked() == false) {
					t.setIsMarked(true);
					index++;
					Collection<PlanningTask> tachesPrec = new ArrayList<PlanningTask>();
					tachesPrec = t.getPreviousTasks();
					Iterator<PlanningTask> tache2 = tachesPrec.iterator();
					PlanningTask t2 = null;
					while(tache2.hasNext()) {
						t2 = tache2.next();
						if (t2.getIsMarked() == false) {
							float g = t2.getRelLS();
							float h = t.getRelLS() - t2.getTheoriticalDuration().getDurationInDays();
							if (h < g) {t2.setRelLS(h);}
							int test = t2.getNbSuccTasks();
							t2.setNbSuccTasks(test - 1);
						}	
					}
				}
			}
		}
		
		for (int index2 = 0; index2 < nombreDeTaches; index2++) {
			t = liste.get(index2);
			// A last initialUpdate runs before the slack is written; total slack uses the LS and
			// ES left on each task.
			t.initialUpdate();
			t.getTotalSlack().setDurationInDays(t.getRelLS() - t.getRelES());
		}		
	}
	
	/**
	 * Méthode permettant de «traduire» les marges exprimées sous la forme d'une durée en un calendrier.
	 * @param project1
	 */
	@Override
	public void calculateCalendarDate(Project  project1) //Calcul du calendrier associé aux marges
	{
		// Turns each INITIAL task's relative ES and LS into calendar dates by adding them, as
		// Durations in days, to the project's theoretical start.
		Iterator<PlanningTask> it = project1.planningTaskIterator();
		PlanningTask tacheProvisoire4 = null;
		while (it.hasNext()) {
			tacheProvisoire4 = it.next();
			switch(tacheProvisoire4.getTaskType()) 
			{
				
				
				case INITIAL: 
					CalendarDate date1 = new CalendarDate(project1.getTheoriticalStartDate());
					Duration d1 = new Duration(0, 0, tacheProvisoire4.getRelES(), project1.getParameters());
					date1.addDuration(d1);
					tacheProvisoire4.setES(date1);
					CalendarDate date2 = new CalendarDate(project1.getTheoriticalStartDate());
					Duration d2 = new Duration(0, 0, tacheProvisoire4.getRelLS(), project1.getParameters());
					date2.addDuration(d2);
					tacheProvisoire4.setLS(date2);
				break;
				default: break;
			}
		}
	}
	
	/**
	 * Méthode permettant de calculer les marges libres et totales de chaque tâche, mais aussi les dates au plus tôt et au plus tard de chaque tâche.
	 * @param project1
	 */
	@Override
	public void calculateSlacks(Project  project1) //Calcul des marges
	{
		// The order matters: duration and ES come first, free slack needs ES and the duration,
		// total slack needs LS and ES, and calendar dates need both ES and LS.
		calculateInitialDuration(project1);
		calculateFreeSlacks(project1);
		calculateTotalSlacks(project1);
		calculateCalendarDate(project1);
	}
	
	private void buildScenariosWithoutStrategy(Project  project1)
	{
		// Starts from one scenario with probability 1 and the project's initial duration and cost;
		// the copies get their probabilities later, in calculateScenariosWithoutStrategy. Example:
		// three risks grow the count through 1, 2 and 4 to 8 scenarios.
		project1.getScenarios().clear();
		Iterator<Risk> itRisque = project1.getRisks().iterator();
		
		/* creation and addition of the initial scenario (without risk) in project1;
		 * each risk then adds, for every existing scenario, a copy of it with that risk added.
		 * */
		ProjectScenario sp = new ProjectScenarioImpl(project1.getParameters());
				sp.setProbability(1.0);
				sp.setScenarioDuration(project1.getInitialDuration());
				// Called right before the initial cost is read, so the base scenario gets the
				// current value.
				calculateInitialCost(project1);
				sp.setScenarioCost(project1.getInitialCost());
		project1.addScenario(sp);
		
		while (itRisque.hasNext())
		{
			 Risk ri = itRisque.next() ;
			 
			 if(debug) {
					System.out.println("+ Risque: " + ri.getName()); 
					}
			 	
			 	// The count is taken before copying, so this round's copies are not copied again;
			 	// they join the project only after the iterator over getScenarios is done.
			 	int n = project1.getScenarios().size();
			 	
			 	if(debug) {
			 	System.out.println("Nombre de scenario pour l'instance: " + n); 
				}
			 	
			 	Iterator<ProjectScenario> itSP = project1.getScenarios().iterator();
			 	Collection<ProjectScenario> scenariosProjetBis = new ArrayList<ProjectScenario>();
			 	
			 	ProjectScenario sp1 = null;
			 	Collection<Risk> riSp1 = null;
			 	for (int i = 1; i <= n && itSP.hasNext(); i++)
			 	{
			 		sp1 = itSP.next();
			 		riSp1 = sp1.getRisks();
			 		Iterator<Risk> itRiSp1 = riSp1.iterator();
			 		
			 		ProjectScenario sp2 = new ProjectScenarioImpl(project1.getParameters());
			 		
			 		while(itRiSp1.hasNext())
			 		{
			 			Risk r = itRiSp1.next();
			 			sp2.addRisk(r);
			 		}
			 		
			 		sp2.addRisk(ri);
			 		
			 		scenariosProjetBis.add(sp2);
			 	}
			 	Iterator<ProjectScenario> itSPBis = scenariosProjetBis.iterator();
			 	while(itSPBis.hasNext()) {project1.addScenario(itSPBis.next());}
		}
	}
	
	

	@Override
	public void calculateScenariosWithoutStrategy(final Project project)
	{
		// Builds the risk-only scenarios, then gives each a cost, a probability and a duration.
		// Cost is the initial cost plus the total impact cost of the scenario's risks. Probability
		// multiplies, over every project risk, p when the risk is present and 1 - p when absent:
		// with risks at 0.2 and 0.5, {R1} gets 0.2 × 0.5 = 0.1. Duration comes from a forward pass
		// over INITIAL tasks that includes delays set on the project's own tasks.
		calculateInitialCost(project);
		calculateInitialDuration(project);
		buildScenariosWithoutStrategy(project);

		Collection<ProjectScenario> c = project.getScenarios();
		Iterator<ProjectScenario> itSp = c.iterator();
		ProjectScenario sp = null;
		while (itSp.hasNext())
		{
			if (debug ==true){
				System.out.println(" ");
				System.out.print("Scenario avec les risques: ");
			}
			sp = itSp.next();
			double coutCeScenario = 0;
			coutCeScenario = project.getInitialCost();
			// Initial tasks, reset before computing the scenario duration
			ArrayList<PlanningTask> listeTachePlanning = new ArrayList<PlanningTask>();
			Iterator<PlanningTask> itTp = project.planningTaskIterator();
			Duration d = new Duration(0, 0, 0, project.getParameters());
			while (itTp.hasNext()) {
				PlanningTask tp = itTp.next();
				if(tp.getTaskType().equals(Task.TaskType.INITIAL)){
					listeTachePlanning.add(tp);
					// Every INITIAL task starts the scenario with the zero Duration d as its delay
					// and ES 0, so delays and starts from the previous scenario do not carry over.
					tp.setDelay(d);
					tp.initialUpdate();
					tp.setRelES(0);
				}
			}
			int nombreDeTaches = listeTachePlanning.size();
			int index = 0;

			PlanningTask t = null;
			Collection<Risk> listeRisque = sp.getRisks();
			double coutScR = 0;
			Iterator<Risk> itRisque = listeRisque.iterator();
			while (itRisque.hasNext()) {
				Risk r = itRisque.next();
				// Example: initial cost 1000 with present risks whose total impact costs are 50
				// and 70 gives 1120.
				coutScR += r.getInitialTotalImpactCost();
			}
			System.out.println();
			coutCeScenario += coutScR;
			sp.setScenarioCost(coutCeScenario);
			
			double proba = 1;
			Collection<Risk> listeRisqueProjet = project.getRisks();
			Iterator<Risk> itRisqueProjet = listeRisqueProjet.iterator();
			while (itRisqueProjet.hasNext()) {
				Risk risqueContain = itRisqueProjet.next();
				// contains relies on Risk equality between the scenario's risks and the project's
				// risks.
				if (listeRisque.contains(risqueContain)){proba *= risqueContain.getInitialProbability();}
				else {proba *= (1-risqueContain.getInitialProbability());}
			}
			sp.setProbability(proba);


			//impact sur ci, le delai de tache
			Iterator<Risk> itR = listeRisque.iterator();
			while (itR.hasNext()) {
				Risk r = itR.next();
				if (debug ==true){
					System.out.println(" ");
					System.out.println(r.getName() + ", ");
				}
				Iterator<DelayImpact> itIm = r.getInitialImpacts().iterator();
				while (itIm.hasNext()) {
					DelayImpact im = itIm.next();
					PlanningTask tacheImpactee1 = im.getImpactedTask();
					if (debug ==true){
						System.out.print(" impact -> tache: " + tacheImpactee1.getName());
					}
					Duration ts = im.getDelay();
					// Each impact sets its task's delay with setDelay, so when several impacts hit
					// one task, the one applied last stands.
					tacheImpactee1.setDelay(ts);
				}
			}


			Duration projetDureeInit = new Duration(0, 0, 0, project.getParameters());
			PlanningTask t1 = null;
			while (index < nombreDeTaches) {
				for (int i = 0; i < nombreDeTaches; i++) {
					t1 = listeTachePlanning.get(i);
					if (t1.getNbPreviousTasks() == 0 && t1.getIsMarked() == false) {
						t1.setIsMarked(true);
						index++;

						float k = projetDureeInit.getDurationInDays();
						// A task's finish here includes its delay: ES plus theoretical duration
						// plus delay.
						float j = t1.getRelES() + t1.getTheoriticalDuration().getDurationInDays() + t1.getDelay().getDurationInDays();
						if (j > k){
							projetDureeInit.setDurationInDays(j);
						}

						Collection<PlanningTask> tachesSucc = new ArrayList<PlanningTask>();
						tachesSucc = t1.getSuccTasks();
						Iterator<PlanningTask> tache2 = tachesSucc.iterator();
						PlanningTask t2 = null;
						while (tache2.hasNext()) {
							t2 = tache2.next();
							if (t2.getIsMarked() == false) {
								float g = t2.getRelES();
								float h = t1.getRelES() + t1.getTheoriticalDuration().getDurationInDays() + t1.getDelay().getDurationInDays();
								if (debug ==true){
									System.out.println("Thoi gian them vao cua t1 la: " + t1.getDelay().getDurationInDays());
								}
								if (h > g)
									t2.setRelES(h);
								int test = 0;
								test =t2.getNbPreviousTasks();
								t2.setNbPreviousTasks(test-1);
							}
						}
					}
				}
			}


			sp.setScenarioDuration(projetDureeInit);

			if (debug ==true){
				System.out.println(" ||  duree :"+projetDureeInit.getDurationInDays()+" j || probabilité: "+sp.getProbabily());
			}
			//update initial task
			for (int index2 =0; index2<nombreDeTaches;index2++) {
				t = listeTachePlanning.get(index2);
				// initialUpdate is applied to every INITIAL task after each scenario, before the
				// next scenario reuses the same tasks.
				t.initialUpdate();
			}
		}
	}	








	//		build the scenarios with treatment strategies
	private void buildScenariosWithStrategies(Project project)
	{
		// Rebuilds the scenario collection from one base scenario set up by initializeScenario.
		// For each risk with probability p, every existing scenario becomes the 'risk absent' case
		// at ×(1 - p) and spawns new scenarios: a copy with (risk, null) at ×p, a copy with (risk,
		// strategy) per strategy, and for a preventive type a further copy with (null, strategy)
		// at ×(1 - reduced probability).
		Collection<ProjectScenario> projectScenarios = project.getScenarios();
		projectScenarios.clear();


		Iterator<Risk> itRisque = project.getRisks().iterator();
		ProjectScenario sp = new ProjectScenarioImpl(project.getParameters());
		calculateInitialCost(project);
		sp.initializeScenario(project);
		project.addScenario(sp);
		
		


		while (itRisque.hasNext()) {
			Risk ri = itRisque.next();
			// n is read before any new scenario is added, and this round's new scenarios are
			// gathered in scenariosProjetBis and added after the loop, so they are not iterated
			// again in the same round.
			int n  = projectScenarios.size();
			if (debug == true) {System.out.println("Nombre de scenario pour l'instance: "+n);}
			Iterator<ProjectScenario> itSP = projectScenarios.iterator();
			Collection<ProjectScenario> scenariosProjetBis = new ArrayList<ProjectScenario>();
			ProjectScenario sp1 = null;
			Pair<Risk,TreatmentStrategy> pa = null;
			Collection<Pair<Risk,TreatmentStrategy>> paSp1 = null;
			TreatmentStrategy stt1 = null; 
			TreatmentStrategy stt2 = null;
			Pair<Risk,TreatmentStrategy> pa1 = null;
			Pair<Risk,TreatmentStrategy> pa2 = null;
			Pair<Risk,TreatmentStrategy> pa3 = null;
			for(int i=1; i<=n; i++) 
			{	
				if (itSP.hasNext()==true) {
					sp1 = itSP.next();
					// sp1's own probability is lowered in place, so sp1 ends as the 'risk absent'
					// case; the copies use probaSp1, which was read before that change.
					double probaSp1 = sp1.getProbabily();
					double probaPro1 = probaSp1;
					probaPro1 = probaPro1*(1-ri.getInitialProbability());   
					sp1.setProbability(probaPro1);
					paSp1 = sp1.getPairs();
					//il faut copier le sp1 dans un sp maintenant 
					Iterator<Pair<Risk,TreatmentStrategy>> itPaSp1 = paSp1.iterator();

					pa1 = new Pair<Risk,TreatmentStrategy>(ri,stt1);
					ProjectScenario sp2 = new ProjectScenarioImpl(project.getParameters());
					while (itPaSp1.hasNext()) {
						pa = itPaSp1.next();
						sp2.addPair(pa);
					}
					sp2.addPair(pa1);
					double probaSp2 = probaSp1;
					probaSp2 = probaSp2*(ri.getInitialProbability());
					sp2.setProbability(probaSp2);
					scenariosProjetBis.add(sp2);			
					Iterator<TreatmentStrategy> itSt1 = ri.getTreatmentStrategies().iterator();
					while (itSt1.hasNext()) {
						stt2 = itSt1.next();
						pa2 = new Pair <Risk,TreatmentStrategy>(ri,stt2);
						ProjectScenario sp3 = new ProjectScenarioImpl(project.getParameters());
						Iterator<Pair<Risk,TreatmentStrategy>> itPaSp2 = paSp1.iterator();  // Il remplit sp3 avec paSp1
						while (itPaSp2.hasNext()) {
							pa = itPaSp2.next();
							sp3.addPair(pa);
						}
						sp3.addPair(pa2);
						double probaSp3 = probaSp1;
						scenariosProjetBis.add(sp3);
						// Example with base probability 1, p = 0.3 and a PREVENTIVE strategy with
						// reduced probability 0.1: absent 0.7, untreated 0.3, (risk, strategy)
						// 0.1, (null, strategy) 0.9. A CORRECTIVE strategy keeps the risk, so its
						// copy takes ×p and gets 0.3.
						switch (stt2.getTreatmentStrategyType()) {
						case PREVENTIVE :
							probaSp3 = probaSp3*stt2.getReducedProbability();   
							sp3.setProbability(probaSp3);
							ProjectScenario sp4 = new ProjectScenarioImpl(project.getParameters());
							Iterator<Pair<Risk,TreatmentStrategy>> itPaSp3 = paSp1.iterator();  // Il remplit sp4 avec paSp1
							while (itPaSp3.hasNext()) {
								pa  = itPaSp3.next();
								sp4.addPair(pa);
							}
							Risk r0 = null;
							pa3 = new Pair<Risk,TreatmentStrategy>(r0,stt2);
							sp4.addPair(pa3);
							double probaSp4 = probaSp1;
							probaSp4 = probaSp4*(1-stt2.getReducedProbability());
							sp4.setProbability(probaSp4);
							scenariosProjetBis.add(sp4); // Ajout du sp4
							break;
							
						case PREVENTIVEandCORRECTIVE:
							probaSp3 = probaSp3*stt2.getReducedProbability();   
							sp3.setProbability(probaSp3);
							ProjectScenario sp4bis = new ProjectScenarioImpl(project.getParameters());
							Iterator<Pair<Risk,TreatmentStrategy>> itPaSp3bis = paSp1.iterator();  // Il remplit sp4 avec paSp1
							while (itPaSp3bis.hasNext()) {
								pa  = itPaSp3bis.next();
								sp4bis.addPair(pa);
							}
							Risk r0bis=null;
							pa3 = new Pair<Risk,TreatmentStrategy>(r0bis,stt2);
							sp4bis.addPair(pa3);
							double probaSp4bis = probaSp1;
							probaSp4bis = probaSp4bis*(1-stt2.getReducedProbability());
							sp4bis.setProbability(probaSp4bis);
							scenariosProjetBis.add(sp4bis); // Ajout du sp4
							break;
							
						case CORRECTIVE:
							probaSp3 = probaSp3*ri.getInitialProbability();   
							sp3.setProbability(probaSp3);
							break;
						default :
							if (debug==true){System.out.println( "Il y a un probleme pour ajouter une StT preventive seule");}
							break;
						}
					}
				}
			}
			Iterator<ProjectScenario> itSPBis = scenariosProjetBis.iterator();
			while (itSPBis.hasNext()) {
				ProjectScenario sp5 = itSPBis.next();
				project.addScenario(sp5);
			}
		}
	}

	//METHOD TO ACTIVATE planning tasks and reset their delay
	private void activationOfPlanningTask(Collection<PlanningTask> cp){
		// Prepares a task set for one scenario: update, no delay days, ES 0, INITIAL tasks active
		// and TREATMENT tasks inactive until an ADD or REPLACE action activates them. Tasks of any
		// other type keep the activation that update left.
		Iterator<PlanningTask> it = cp.iterator();
		PlanningTask t = null;
		while (it.hasNext()) {
			t = it.next();
			t.update();
			t.setNbDaysOfDelay(0);
			t.setRelES(0);
			switch (t.getTaskType()) {
			case INITIAL :
				t.setIsActive(true); 
				break;
			case TREATMENT:
				t.setIsActive(false); 
				break;
			default:
				if (debug==true){System.out.println( "there is a problem in Algorythm/activationOfPlanningTask");}
				break;
			}
		}
	}



	@Override
	public void calculateScenariosWithStrategies(Project project)
	{
		// For each scenario built by buildScenariosWithStrategies, applies its pairs to a fresh
		// task set and, if the scenario stays logical, computes its duration, critical-resource
		// overload, requirements and cost. An untreated risk adds its initial impact cost and
		// delays. A strategy adds its cost, applies its REMOVE, ADD and REPLACE actions and, for a
		// real risk, adds its reduced delays and their fixed-rate cost.
		CalendarDate c1 = new CalendarDate(project.getRealStartDate());
		System.out.println(" Date début projet X C1 "+c1.toString());
		CalendarDate c2 = new CalendarDate(project.getTheoriticalStartDate());
		System.out.println(" Date début projet X C2 "+c2.toString());

		calculateInitialCost(project);
		calculateInitialDuration(project);
		int Z1=0;
		int Z2=0;
		int Z3=0;
		int Z4=0;

		buildScenariosWithStrategies(project);

		Collection<ProjectScenario> c = project.getScenarios();
		Iterator<ProjectScenario> itSp = c.iterator();
		while (itSp.hasNext())
		{
			ProjectScenario sp = null;
			
			sp = itSp.next();
			double coutCeScenario = 0;
			coutCeScenario = project.getInitialCost();
			// The task set is fetched anew for each scenario and reset by activationOfPlanningTask
			// before the scenario's pairs are applied.
			Collection<PlanningTask> listOfTaskPlanningCopie = copyAllPlanningTasks(project);
			activationOfPlanningTask(listOfTaskPlanningCopie);

			Collection<Pair<Risk,TreatmentStrategy>> listePaire = sp.getPairs();
			Iterator<Pair<Risk,TreatmentStrategy>> itPaire = listePaire.iterator();
			// The pair loop stops once an action makes the scenario illogical, so the pairs after
			// it are never applied.
			while ((itPaire.hasNext()) && (sp.getLogic() == true)) {
				Pair<Risk,TreatmentStrategy> paire3 = itPaire.next();
				TreatmentStrategy stt3 = paire3.getSecond(); 
				Risk r3 = paire3.getFirst();
				if (stt3 == null) {
					coutCeScenario += r3.getInitialTotalImpactCost(); //initial impact cost of the untreated risk

					Iterator<DelayImpact> itImInit3 = r3.getInitialImpacts().iterator();
					while (itImInit3.hasNext()) {
						DelayImpact im3 = itImInit3.next();
						// Impacts refer to task objects, so the matching task in
						// listOfTaskPlanningCopie is found by getPath, and the first path match
						// wins.
						String cheminTache = im3.getImpactedTask().getPath();
						boolean b = true;
						Iterator<PlanningTask> it3 = listOfTaskPlanningCopie.iterator();
						PlanningTask t = null;
						PlanningTask tacheSelect = null;
						while (b == true && it3.hasNext()) {
							t = it3.next();
							if ((t.getPath()).equals(cheminTache)) {
								tacheSelect = t;
								b = false;
							}
						}
						//Ajout du delai
						float f1 = tacheSelect.getNbDaysOfDelay();
						float f2 = im3.getDelay().getDurationInDays();					
						// With sign 0 delays add up; otherwise the longest delay is kept. Example:
						// an existing 2 days and an impact of 3 give 5 with sign 0, or 3
						// otherwise.
						if (project.getSignImpact() == 0) {
							tacheSelect.setNbDaysOfDelay(f1+f2);
						} else {
							if (f2>f1) {
								tacheSelect.setNbDaysOfDelay(f2);
							}
						}
					}
				} else {
					// The strategy cost is added once per pair, before the strategy's actions are
					// applied.
					coutCeScenario += stt3.getStrategyCost(); //somme of actions cost for this risk (used by replace and add action) 
					Iterator<TreatmentAction> itAT3 = stt3.getTreatmentActions().iterator();
					if (debug == true){System.out.println("Nombre de actions: "+stt3.getTreatmentActions().size());}
					while (itAT3.hasNext()) {
						TreatmentAction act = itAT3.next();
						switch (act.getTreatmentActionType()) {
						case REMOVE:
							String cheminTacheSupp = (act.getRemovedTask()).getPath();

							boolean b = true;
							Iterator<PlanningTask> it3 = listOfTaskPlanningCopie.iterator();
							PlanningTask t = null;
							PlanningTask tacheSelect = null;
							while (b == true && it3.hasNext()) {
								t = it3.next();
								if ((t.getPath()).equals(cheminTacheSupp)) {
									tacheSelect = t;
									b = false;
								}
							}  
							// 2 is the mark REPLACE leaves on the task it disables. Removing such
							// a task makes the scenario illogical, and the pair loop stops before
							// the next pair.
							if (tacheSelect.getIsRemoved() == 2) {
								sp.setLogic(false);
							}else {

								// Removing a task that is already inactive changes nothing.
								if (tacheSelect.getIsActive() == true)  {
									tacheSelect.setIsActive(false);

									Iterator<PlanningTask> tachesPrec = tacheSelect.getPreviousTasks().iterator();
									PlanningTask t1 = null;
									while (tachesPrec.hasNext()) {
										t1 = tachesPrec.next();
										Iterator<PlanningTask> tachesSucc = tacheSelect.getSuccTasks().iterator();
										PlanningTask t2 = null;
										while (tachesSucc.hasNext()) {
											t2 = tachesSucc.next();
											// Each predecessor is linked straight to each
											// successor of the removed task, on both sides, so
											// the ordering constraints still hold once the task
											// is inactive.
											t2.addPreviousTask(t1);
										}
									}
								} else {
									//tache suppa deja supprimé
								}
							}
							break;
						// ADD only activates the task found by path; its links stay as they are.
						case ADD:
							String cheminTacheAjout = (act.getAddedTask()).getPath();
							boolean b1 = true;
							Iterator<PlanningTask> it31 = listOfTaskPlanningCopie.iterator();
							PlanningTask t1 = null;
							PlanningTask tacheSelect1 = null;
							while (b1 == true && it31.hasNext()) {
								t1 = it31.next();
								if ((t1.getPath()).equals(cheminTacheAjout)) {
									tacheSelect1 = t1;
									b1 = false;
								}
							}
							//Activation de la tâche
							tacheSelect1.setIsActive(true);


							if (debug == true){System.out.println("Tache est activee: "+tacheSelect1.getName()+" ");}

							break;
						case REPLACE:
							String cheminTacheAjout1 = (act.getAddedTask()).getPath();
							String cheminTacheSupp1 = (act.getRemovedTask()).getPath();
							boolean b2 = true;
							Iterator<PlanningTask> it32 = listOfTaskPlanningCopie.iterator();
							PlanningTask t2 = null;
							PlanningTask tacheSelectAjout2 = null;
							PlanningTask tacheSelectSupp2 = null;
							// The scan runs to the end of the list, since both the added and the
							// removed task must be found.
							while (b2 == true && it32.hasNext()) {
								t2 = it32.next();
								if ((t2.getPath()).equals(cheminTacheAjout1)) {
									tacheSelectAjout2 = t2;
								}
								if ((t2.getPath()).equals(cheminTacheSupp1)) {
									tacheSelectSupp2 = t2;
								}
							}

							// REPLACE needs the removed task to be active: that task is disabled,
							// the added task is activated, and the removed task is marked 2 so
							// that a later REMOVE on it makes the scenario illogical. An inactive
							// removed task makes the scenario illogical.
							if (tacheSelectSupp2.getIsActive()) {

								//suppression tache
								tacheSelectSupp2.setIsActive(false);

								//ajout tache
								tacheSelectAjout2.setIsActive(true);

								//the task is replaced
								tacheSelectSupp2.setIsRemoved(2);

							} else {
								sp.setLogic(false);

							}

							break;
						default : 
							if (debug==true){System.out.println( "Il existe une faute");}
							break;
						}
					}


					// Pairs with a null risk, the (null, strategy) pairs of the builder, take the
					// strategy's cost and actions but no reduced impacts.
					if (r3!=null){

						Iterator<DelayImpact> itImRedu3 = stt3.getReducedImpacts().iterator();

						double impactCoutReduit = 0;
						while (itImRedu3.hasNext()) {
							DelayImpact imRedu3 = itImRedu3.next();
							String cheminTache = imRedu3.getImpactedTask().getPath();
							boolean b = true;
							Iterator<PlanningTask> it3 = listOfTaskPlanningCopie.iterator();
							PlanningTask t = null;
							PlanningTask tacheSelect = null;
							while (b == true && it3.hasNext()) {
								t = it3.next();
								if ((t.getPath()).equals(cheminTache)) {
									tacheSelect = t;
									b = false;
								}
							}

							// Somme de Ci
							float f1 = tacheSelect.getNbDaysOfDelay();
							float f2 = imRedu3.getDelay().getDurationInDays();
							//Nous avont ajouter l'impact dans le tache
							if (project.getSignImpact() ==0){
								float f = 0;
								f = f1+f2;
								tacheSelect.setNbDaysOfDelay(f);
							}else {
								if (f2>f1) {
									tacheSelect.setNbDaysOfDelay(f2);
								}
							}

							double ct = tacheSelect.getCost();
							double temp = tacheSelect.getTheoriticalDuration().getDurationInDays();
							double s = imRedu3.getDelay().getDurationInDays();
							switch (tacheSelect.getTaskCategory()) {
							case FIXEDRATE:
								// A fixed-rate task costs its rate per day times the added days:
								// 1000 over 10 days with 2 extra days adds 200. Other categories
								// add no cost.
								double taux = ct/temp;
								double cout = taux*s;
								impactCoutReduit += cout ;
								break;
							default: 
								if (debug==true){System.out.println( "The thi cha biet loi o dau");}
								break;
							}
						}

						coutCeScenario += impactCoutReduit; //somme of reduced actions for this risk
					}
				}
			}
			// Only a scenario still logical after all its pairs gets a duration, overload,
			// requirements and cost; an illogical one keeps whatever values it already had.
			if (sp.getLogic() == true){
				//somme of (tacheti + Ci)
				PlanningTask t4 = null;




				ArrayList<PlanningTask> listeTachePlanningActivee = new ArrayList<PlanningTask>();



				Iterator<PlanningTask> it4 = listOfTaskPlanningCopie.iterator();
				while (it4.hasNext()) {
					t4 = it4.next();
					if (t4.getIsActive() == true){
						listeTachePlanningActivee.add(t4);
						t4.setIsMarked(false);
						if (debug == true){
							System.out.println("Tache:" + t4.getName() + " ");

						}
						//update
						t4.update();
						//Impact sur moi, on rajoute ci
						float f3 = t4.getNbDaysOfDelay();
						float f4 = t4.getTheoriticalDuration().getDurationInDays();
						// Each active task's theoretical duration grows by its accumulated delay
						// days, so 5 days with 2 days of delay become 7, before the scenario
						// duration is computed from these tasks.
						t4.getTheoriticalDuration().setDurationInDays(f3+f4);  


					}
				}

				// The critical-resource steps below run after this call and read the relative
				// dates the tasks hold at that point.
				Duration scenarioDureeInit =sp.calculateScenarioDuration(project,listeTachePlanningActivee);

				sp.setOverLoad(criticalResourceManagement(project,listeTachePlanningActivee));

				// Requirements are taken from the same active task list used for the duration and
				// the overload.
				sp.setRequirment(getRequirmentSP(project,listeTachePlanningActivee));


				sp.setScenarioDuration(scenarioDureeInit);
				sp.setScenarioCost(coutCeScenario);

				if (debug ==true){
					System.out.println(" ||  duree :"+scenarioDureeInit.getDurationInDays()+" j || probabilite: "+sp.getProbabily()+". Cout: "+ sp.getScenarioCost());
				}
			}



		}

	}

	// Méthodes de récupération des tâches planning valides + calcul des dates
	// pour le scénario

	// Renvoie la liste des tâches du planning valides sous la forme d'une
	// collection d'objets "TaskPlanning" à partir des objets "Task"
	// Pour cela on passe par une méthode qui va créer une copie de chaque objet
	// "Task"
	private ArrayList<PlanningTask> taskActiveOfTheScP(Project project) {
		// Liste qui va être renvoyée
		ArrayList<PlanningTask> listeTachePlanningActivee;
		// on copie la liste de toutes les tâches planning
		Collection<PlanningTask> listOfTaskPlanningCopie = copyAllPlanningTasks(project);
		// Pour chaque tâche on vérifie l'activation
		activationOfPlanningTask(listOfTaskPlanningCopie);

		// Keeps the tasks left active by activationOfPlanningTask: the INITIAL tasks, plus tasks
		// of other types still active after update.
		listeTachePlanningActivee = new ArrayList<PlanningTask>();
		Iterator<PlanningTask> iterator = listOfTaskPlanningCopie.iterator();
		PlanningTask task = null;

		// on ne garde donc que les tâches valides dans la liste
		while (iterator.hasNext()) {
			task = iterator.next();
			if (task.getIsActive()) {
				listeTachePlanningActivee.add(task);
			}
		}

		return listeTachePlanningActivee;
	};

	// // Gestion des ressources critiques // ///

	// Calcule la surcharge globale des ressources critiques pour le scénario
	private Integer criticalResourceManagement(Project project, ArrayList<PlanningTask> listeTachePlanningActivee) {

		// Computes one scenario's total critical-resource overload. It sets calendar dates on the
		// tasks, collects each resource's usage periods, merges them into non-overlapping load
		// segments, splits the segments at the edges of the resource's availability windows and
		// sums the load above what each window allows. The split must come before
		// overUseOfCriticalResources, which only recognises a segment lying wholly inside one
		// window.
		ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> useOfCriticalResourcesPlanning;
		ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> agregatedUseOfCriticalResourcesPlanning;
		ArrayList<Pair<CriticalResource, Integer>> overUse;
		Integer scenarioGlobalOverLoad;

		// on initialise les dates des tâches sous forme de CalendarDate via une
		// méthode qui agit sur les objets PlanningTask en entrée (sideEffect)
		calculateCalendarDateProjectScenario(listeTachePlanningActivee, project);

		// on calcule l'utilisation des RC et on les stocke dans une strcutre de
		// donnée
		useOfCriticalResourcesPlanning = calculateuseOfCriticalResources(project, listeTachePlanningActivee);

		agregatedUseOfCriticalResourcesPlanning = calculateLoadOfCriticalResources(useOfCriticalResourcesPlanning);

		// Works on the merged segments from calculateLoadOfCriticalResources, since a merged
		// segment can still straddle a window edge.
		splitWindows(agregatedUseOfCriticalResourcesPlanning, project);

		overUse = overUseOfCriticalResources(project, agregatedUseOfCriticalResourcesPlanning);

		scenarioGlobalOverLoad = scenarioGlobalOverLoad(overUse);
		return scenarioGlobalOverLoad;
	}

	/**
	 * Runs the same pipeline as criticalResourceManagement and also prints a blank line.
	 */
	private Integer criticalResourceGlobalLoad(Project project, ArrayList<PlanningTask> listeTachePlanningActivee) {

		ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> useOfCriticalResourcesPlanning;
		ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> agregatedUseOfCriticalResourcesPlanning;
		ArrayList<Pair<CriticalResource, Integer>> overUse;
		Integer scenarioGlobalOverLoad;

		// on initialise les dates des tâches sous forme de CalendarDate via une
		// méthode qui agit sur les objets PlanningTask en entrée (sideEffect)
		calculateCalendarDateProjectScenario(listeTachePlanningActivee, project);

		// on calcule l'utilisation des RC et on les stocke dans une strcutre de
		// donnée
		useOfCriticalResourcesPlanning = calculateuseOfCriticalResources(project, listeTachePlanningActivee);

		System.out.println(" ");

		agregatedUseOfCriticalResourcesPlanning = calculateLoadOfCriticalResources(useOfCriticalResourcesPlanning);

		splitWindows(agregatedUseOfCriticalResourcesPlanning, project);

		overUse = overUseOfCriticalResources(project, agregatedUseOfCriticalResourcesPlanning);

		scenarioGlobalOverLoad = scenarioGlobalOverLoad(overUse);
		return scenarioGlobalOverLoad;
	}

	private Integer scenarioGlobalOverLoad(ArrayList<Pair<CriticalResource, Integer>> overUse) {

		// Sums the per-resource overloads; a null or empty list gives 0.
		Integer overUseLoad = 0;

		if (overUse != null) {

			for (int i = 0; i < overUse.size(); i++) {
				overUseLoad = overUseLoad + overUse.get(i).getSecond();
			}
		}

		return overUseLoad;
	}

	private ArrayList<Pair<CriticalResource, Integer>> overUseOfCriticalResources(Project project,
			ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> listeAssignments) {
		// on itère sur les ressources critiques puis sur leurs périodes
		// d'usage :
		// -> si la période d'usage est contenue dans une fenetre de
		// disponibilité de l'orga, seule la charge au-delà du taux de l'orga
		// compte comme surcharge
		// -> sinon toute la charge de la période compte comme surcharge

		ArrayList<Pair<CriticalResource, Integer>> overUse = new ArrayList<>();

		// Each segment is tested against the resource's windows until one contains it, and the
		// products are divided by 100 in integer arithmetic, so fractions are dropped. Example: a
		// 5-day segment at load 150 inside a window with organisation rate 90 adds (150-90)×5/100
		// = 3; outside every window it adds 150×5/100 = 7.
		for (int i = 0; i < listeAssignments.size(); i++) {
			Pair<CriticalResource, Integer> overUseCR = new Pair<CriticalResource, Integer>(
					listeAssignments.get(i).getFirst(), 0);

			Integer overLoad = 0;

			for (int j = 0; j < listeAssignments.get(i).getSecond().size(); j++) {
				// chaque période d'usage : (début, fin, charge)

				// on parcourt les fenetres de disponibilité d'une RC donnée
				boolean find = false;
				// find stops the window scan at the first window that contains the segment.
				for (int k = 0; k < listeAssignments.get(i).getFirst().getOrganisationAvailability().size() && !find; k++) {
					CalendarDate correctedEndOrganisationAvailability = new CalendarDate(
							listeAssignments.get(i).getFirst().getOrganisationAvailability().get(k).getSecond());
					// la fin de la fenetre de disponibilité est incluse : on la
					// décale d'un jour
					correctedEndOrganisationAvailability.addOneDay(project);

					// Contained means the segment starts on or after the window start and ends on
					// or before the day after the window end.
					if (listeAssignments.get(i).getSecond().get(j).getFirst()
							.greaterOrEqualThan(listeAssignments.get(i).getFirst().getOrganisationAvailability().get(k)
									.getFirst())
							&& correctedEndOrganisationAvailability
									.greaterOrEqualThan(listeAssignments.get(i).getSecond().get(j).getSecond())) {
						// si la période de disponibilité de l'organisation
						// contient la période d'usage de la RC

						if (listeAssignments.get(i).getSecond().get(j).getThird() > listeAssignments.get(i).getFirst()
								.getOrganisationRate()) {
							// s'il y à une surcharge on l'enregistre
							Integer workDuration = listeAssignments.get(i).getSecond().get(j).getFirst()
									.getDurationBetween(listeAssignments.get(i).getSecond().get(j).getSecond(), project);
							overLoad += ((listeAssignments.get(i).getSecond().get(j).getThird()
									- listeAssignments.get(i).getFirst().getOrganisationRate()) * workDuration) / 100;
						}
						find = true;
					}
				}

				// A segment that lies inside no window counts its whole load as overload.
				if (!find) {
					Integer workDuration = listeAssignments.get(i).getSecond().get(j).getFirst()
							.getDurationBetween(listeAssignments.get(i).getSecond().get(j).getSecond(), project);
					overLoad += (listeAssignments.get(i).getSecond().get(j).getThird() * workDuration) / 100;
				}
			}
			// Resources without overload are left out of the result.
			if (overLoad != 0) {
				overUseCR.setSecond(overLoad);
				overUse.add(overUseCR);
			}
		}

		return overUse;

	}

	// Recolte pour chaque critical Resource toutes ses états d'utilisations
	// sortie pour chaque ressource une liste d'objet de la forme
	// (CrtitalResource,(Start,End,Load))
	private ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> calculateuseOfCriticalResources(
			Project project, ArrayList<PlanningTask> listeTachePlanningActivee) {

		// Liste qui va contenir les pairs (CriticalResource crit,
		// CollectionDePériodes p) avec une collection de période pour une
		// ressource critique
		// crit donnée
		ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> useOfCriticalResourcesPlanning = new ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>>();
		// Gathers (start, end, load) periods per critical resource over the active tasks that use
		// any, with one entry per resource name.
		int index;

		int nombreDeTaches = listeTachePlanningActivee.size();
		PlanningTask task = null;
		for (int i = 0; i < nombreDeTaches; i++) {
			task = listeTachePlanningActivee.get(i);
			if (task.hasCriticalResources()) {
				// on enregistre les périodes d'utilisation de ses ressources
				// critiques
				recordUnavailability(useOfCriticalResourcesPlanning, task, project);
			}
		}
		return useOfCriticalResourcesPlanning;

	}

	/**
	 * Records, for each active task that uses a critical resource, the task with its relative
	 * early start and finish as they stand at the call; in calculateScenariosWithStrategies that
	 * is after calculateScenarioDuration and criticalResourceManagement.
	 */
	private ArrayList<Triplet<PlanningTask, Float, Float>> getRequirmentSP(Project project,
			ArrayList<PlanningTask> listeTachePlanningActivee) {
		ArrayList<Triplet<PlanningTask, Float, Float>> useOfCriticalResourcesPlanning = new ArrayList<>();
		int nombreDeTaches = listeTachePlanningActivee.size();
		PlanningTask task = null;
		for (int i = 0; i < nombreDeTaches; i++) {
			task = listeTachePlanningActivee.get(i);
			if (task.hasCriticalResources()) {
				Triplet<PlanningTask, Float, Float> trip = new Triplet<>(task, task.getRelES(), task.getRelEF());
				useOfCriticalResourcesPlanning.add(trip);
			}
		}
		return useOfCriticalResourcesPlanning;
	}

	// enregistre les périodes d'utilisation des ressources critiques de la tâche
	private void recordUnavailability(
			ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> useOfCriticalResourcesPlanning,
			PlanningTask task, Project project) {

		// on itère sur les ressources critiques associées à la tâche task...
		for (int i = 0; i < task.getCriticalResources().size(); i++) {
			// For each (resource, rate) of the task, makes sure the resource has an entry, then
			// appends a period from the task's ES to its EF at that rate.
			Pair<CriticalResource, Integer> cr = task.getCriticalResources().get(i);

			// si la ressources critique n'a pas encore été rencontré, alors on
			// l'a garde...
			if (!criticalResourceAlreadyExiste(useOfCriticalResourcesPlanning, cr.getFirst())) {
				addCriticalResource(useOfCriticalResourcesPlanning, task.getCriticalResources().get(i).getFirst());
			}

			float total = (task.getTheoriticalDuration().getDurationInDays() + task.getDelay().getDurationInDays());

			// On ajoute à chaque fois une période d'utilisation
			addUnavailabilityPeriod(useOfCriticalResourcesPlanning, task.getCriticalResources().get(i), task, project);
		}
	}

	/**
	 * Appends the period to the entry whose resource has the same name. The period's dates are the
	 * ES and EF set by calculateCalendarDateProjectScenario, so that method must run first.
	 */
	private void addUnavailabilityPeriod(
			ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> useOfCriticalResourcesPlanning,
			Pair<CriticalResource, Integer> cr, PlanningTask task, Project project /* sideEffect */ ) {

		// on créer la période
		Triplet<CalendarDate, CalendarDate, Integer> period = new Triplet<CalendarDate, CalendarDate, Integer>(
				task.getES(), task.getEF(), cr.getSecond());
		boolean found = false;

		Iterator<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> iterator = useOfCriticalResourcesPlanning
				.iterator();
		Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>> entry = null;
		while (iterator.hasNext() && !found) {
			entry = iterator.next();
			// si la ressource est déjà dans la matrice on ajoute la période
			// à la collection de période associée.on cherche l'entrée qui
			// correspond à la ressource...
			if (entry.getFirst().sameName(cr.getFirst())) {
				found = true;
				ArrayList<Triplet<CalendarDate, CalendarDate, Integer>> periods = new ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>();
				// je recupere les Periodes existante
				periods = entry.getSecond();
				// j'ajoute la nouvelle aux autres
				ArrayList<Triplet<CalendarDate, CalendarDate, Integer>> nouvelleCollec = new ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>();
				// The entry's list starts null from addCriticalResource; addPeriod creates it on
				// first use.
				nouvelleCollec = addPeriod(periods, period);
				// je redéfinis la recource
				entry.setSecond(nouvelleCollec);

			}
		}
	}

	private ArrayList<Triplet<CalendarDate, CalendarDate, Integer>> addPeriod(
			ArrayList<Triplet<CalendarDate, CalendarDate, Integer>> setOfPeriod,
			Triplet<CalendarDate, CalendarDate, Integer> period) {

		// A null list, as left by addCriticalResource, is replaced by a new list holding the
		// period.
		if (setOfPeriod == null) {
			setOfPeriod = new ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>();
		}
		setOfPeriod.add(period);

		return setOfPeriod;
	}

	private boolean criticalResourceAlreadyExiste(
			ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> useOfCriticalResourcesPlanning,
			CriticalResource cr) {
		// Matches by sameName; a null list counts as having no entry.
		boolean exist = false;

		if (useOfCriticalResourcesPlanning != null) {
			for (int i = 0; i < useOfCriticalResourcesPlanning.size(); i++) {
				if (useOfCriticalResourcesPlanning.get(i).getFirst().sameName(cr)) {
					exist = true;
				}
			}
		}

		return exist;
	}

	/**
	 * The period list starts null and is created later by addPeriod.
	 */
	private void addCriticalResource(
			ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> useOfCriticalResourcesPlanning,
			CriticalResource cr) {
		// ajout d'une nouvelle entrée dans la matrice
		Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>> p = new Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>(
				cr, null);
		useOfCriticalResourcesPlanning.add(p);
	}

	// Mise à jour des dates des tâches de la liste
	private void calculateCalendarDateProjectScenario(ArrayList<PlanningTask> listeTachePlanningActivee,
			Project project) {

		// on récupère l'iterator sur la liste
		Iterator<PlanningTask> iterator = listeTachePlanningActivee.iterator();
		// Fills ES, LS, EF and LF as calendar dates from the relative values; this must happen
		// before calculateuseOfCriticalResources reads ES and EF.
		PlanningTask tacheProvisoire = null;

		// pour chaque planning task je mets à jour les objets
		while (iterator.hasNext()) {
			tacheProvisoire = iterator.next();

			// ES (= date de début relative + date de début théorique du projet)
			CalendarDate esDate = new CalendarDate(project.getTheoriticalStartDate());
			Duration esDuration = new Duration(0, 0, tacheProvisoire.getRelES(), project.getParameters());
			esDate.addDuration(esDuration);
			tacheProvisoire.setES(esDate);

			// LS (= date de début au plus tard relative + date de début
			// théorique du projet)
			CalendarDate lsDate = new CalendarDate(project.getTheoriticalStartDate());
			Duration lsDuration = new Duration(0, 0, tacheProvisoire.getRelLS(), project.getParameters());
			lsDate.addDuration(lsDuration);
			tacheProvisoire.setLS(lsDate);

			// EF (= ES + durée théorique de la tâche)
			CalendarDate efDate = new CalendarDate(esDate);
			// EF adds the task's theoretical duration, which for a scenario task already includes
			// its delay days, as stretched in calculateScenariosWithStrategies(Project).
			efDate.addDuration(tacheProvisoire.getTheoriticalDuration());
			tacheProvisoire.setEF(efDate);

			// LF (= date de début théorique du projet + LS relatif + durée
			// théorique de la tâche)
			CalendarDate lfDate = new CalendarDate(project.getTheoriticalStartDate());
			Duration lfDuration = new Duration(0, 0, tacheProvisoire.getRelLS()
					+ tacheProvisoire.getTheoriticalDuration().getDurationInDays(), project.getParameters());
			lfDate.addDuration(lfDuration);

			tacheProvisoire.setLF(lfDate);
		}
	}

	// Fonction permettant de définir les paramètres pour les tests
	private void setParametersForTest(Project project) {
		// Sets up two critical resources, created with 90 and 80, assigns them through the strings
		// T1 and T2, and gives both an availability window from the theoretical start to 10 days
		// later.
		CriticalResource cr = new CriticalResourceImpl("R1", "R1", 90, project);
		CriticalResource cr2 = new CriticalResourceImpl("R2", "R2", 80, project);
		project.addCriticalResource(cr);
		project.assignCriticalResource(cr, "T1");
		project.assignCriticalResource(cr, "T2");
		project.assignCriticalResource(cr2, "T1");
		// période de disponibilité de la ressource

		ArrayList<Pair<CalendarDate, CalendarDate>> dispoCR = new ArrayList<Pair<CalendarDate, CalendarDate>>();
		CalendarDate start = new CalendarDate(project.getTheoriticalStartDate());
		CalendarDate end = new CalendarDate(project.getTheoriticalStartDate());
		Duration duration = new Duration(project.getParameters());
		duration.setDurationInDays(10);
		end.addDuration(duration);
		dispoCR.add(new Pair<CalendarDate, CalendarDate>(start, end));
		cr.setOrganisationAvailability(dispoCR);

		ArrayList<Pair<CalendarDate, CalendarDate>> dispoCR2 = new ArrayList<Pair<CalendarDate, CalendarDate>>();
		// R2's list holds the same start and end objects as R1's list, so both resources share one
		// window.
		dispoCR2.add(new Pair<CalendarDate, CalendarDate>(start, end));
		cr2.setOrganisationAvailability(dispoCR2);

		System.out.println(" Disponibilité organisation de la ressource " + cr.getName());
		System.out.println(cr.getOrganisationAvailabilityString() + " taux : " + cr.getOrganisationRate());

		System.out.println(cr.getOrganisationAvailability().get(0).getFirst().toString() + " - "
				+ cr.getOrganisationAvailability().get(0).getSecond().toString() + " taux : " + cr.getOrganisationRate());

	}

	///// PRINT ZONE ////

	private void printUnavailabilityPeriods(
			ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> useOfCriticalResourcesPlanning) {
		// Prints each resource's name and organisation rate, then its periods with their load; a
		// null or empty list prints a placeholder.
		if (useOfCriticalResourcesPlanning == null || useOfCriticalResourcesPlanning.size() == 0) {
			System.out.println(" Pas de Critical Resource ");
		} else {
			for (int i = 0; i < useOfCriticalResourcesPlanning.size(); i++) {
				System.out.println(" Critical Resource: " + (i + 1) // donc
																	// index
																	// commence
																	// à 0
						+ " - Name: " + useOfCriticalResourcesPlanning.get(i).getFirst().getName() + " - Dispo Orga: "
						+ useOfCriticalResourcesPlanning.get(i).getFirst().getOrganisationRate());
				for (int j = 0; j < useOfCriticalResourcesPlanning.get(i).getSecond().size(); j++) {
					System.out.println(" period: " + (j + 1) + "/" + useOfCriticalResourcesPlanning.get(i).getSecond().size() + " :"
							+ useOfCriticalResourcesPlanning.get(i).getSecond().get(j).getFirst().toString() + " - "
							+ useOfCriticalResourcesPlanning.get(i).getSecond().get(j).getSecond().toString() + " -> Rate: "
							+ useOfCriticalResourcesPlanning.get(i).getSecond().get(j).getThird());

				}
			}
		}

	}

	/**
	 * Prints each overloaded resource with its organisation rate and its overload.
	 */
	private void printoverLoad(ArrayList<Pair<CriticalResource, Integer>> useOfCriticalResourcesPlanning) {
		if (useOfCriticalResourcesPlanning == null || useOfCriticalResourcesPlanning.size() == 0) {
			System.out.println(" Pas de Critical Resource ");
		} else {
			for (int i = 0; i < useOfCriticalResourcesPlanning.size(); i++) {
				System.out.println(" Critical Resource: " + (i + 1) // donc
																	// index
																	// commence
																	// à 0
						+ " - Name: " + useOfCriticalResourcesPlanning.get(i).getFirst().getName() + " - Dispo Orga: "
						+ useOfCriticalResourcesPlanning.get(i).getFirst().getOrganisationRate() + " - Surcharge : "
						+ useOfCriticalResourcesPlanning.get(i).getSecond());
			}
		}

	}

	/**
	 * Prints one period as 'start - end -> load', or a placeholder for null.
	 */
	private void printWindow(Triplet<CalendarDate, CalendarDate, Integer> useOfCriticalResourcesPlanning) {
		if (useOfCriticalResourcesPlanning == null) {
			System.out.println(" Pas de Critical Resource ");
		} else {

			System.out.println(useOfCriticalResourcesPlanning.getFirst().toString() + " - "
					+ useOfCriticalResourcesPlanning.getSecond().toString() + " -> Rate: "
					+ useOfCriticalResourcesPlanning.getThird());

		}
	}

	/**
	 * Prints each segment of a load list numbered from 1, or a placeholder for a null or empty
	 * list.
	 */
	private void printGraph(ArrayList<Triplet<CalendarDate, CalendarDate, Integer>> graph) {
		if (graph == null || graph.size() == 0) {
			System.out.println(" Pas de Charge ");
		} else {

			for (int j = 0; j < graph.size(); j++) {
				System.out.println(" period: " + (j + 1) + "/" + graph.size() + " :" + graph.get(j).getFirst().toString()
						+ " - " + graph.get(j).getSecond().toString() + " -> Rate: " + graph.get(j).getThird());

			}

		}

	}

    private void splitWindows(ArrayList<Pair<CriticalResource,ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> agregatedUseOfCriticalResourcesPlanning, Project project) {
        // Splits each resource's segments at its window edges so that every segment lies either
        // inside or outside a window. The first pass cuts a segment whose interior contains a
        // window start; the second cuts at the day after a window end, since the end day is
        // included. Example: segment day 1-8 with window day 3-5 becomes 1-3, 3-6 and 6-8. Both
        // parts of a cut are appended and examined again later in the same pass.
        for(int i = 0; i<=agregatedUseOfCriticalResourcesPlanning.size()-1;i++){
            for(int j = 0; j<= agregatedUseOfCriticalResourcesPlanning.get(i).getSecond().size()-1;j++){
                boolean found = false;
                for(int k = 0; k<= agregatedUseOfCriticalResourcesPlanning.get(i).getFirst().getOrganisationAvailability().size()-1 && ! found;k++){
                    // A cut happens when the window start lies strictly inside the segment, after
                    // its start and before its end; the first window that qualifies is used.
                    if(((CalendarDate) ((Pair) agregatedUseOfCriticalResourcesPlanning.get(i).getFirst().getOrganisationAvailability().get(k)).getFirst()).greaterThan(agregatedUseOfCriticalResourcesPlanning.get(i).getSecond().get(j).getFirst()) && agregatedUseOfCriticalResourcesPlanning.get(i).getSecond().get(j).getSecond().greaterThan((CalendarDate) ((Pair) agregatedUseOfCriticalResourcesPlanning.get(i).getFirst().getOrganisationAvailability().get(k)).getFirst())){
                        Triplet<CalendarDate, CalendarDate, Integer> toBeSplit =  agregatedUseOfCriticalResourcesPlanning.get(i).getSecond().get(j);
                        agregatedUseOfCriticalResourcesPlanning.get(i).getSecond().remove(j);
                        // Stepping j back makes the loop examine next the element that shifted
                        // into slot j.
                        j--;
                        Triplet<CalendarDate, CalendarDate, Integer> leftPart = splitLeft(toBeSplit, (CalendarDate) ((Pair) agregatedUseOfCriticalResourcesPlanning.get(i).getFirst().getOrganisationAvailability().get(k)).getFirst());
                        Triplet<CalendarDate, CalendarDate, Integer> rightPart = splitRight(toBeSplit, (CalendarDate) ((Pair) agregatedUseOfCriticalResourcesPlanning.get(i).getFirst().getOrganisationAvailability().get(k)).getFirst());
                        agregatedUseOfCriticalResourcesPlanning.get(i).getSecond().add(leftPart);
                        agregatedUseOfCriticalResourcesPlanning.get(i).getSecond().add(rightPart);
                        found= true;
                    }
                }
            }
            for(int j = 0; j<= agregatedUseOfCriticalResourcesPlanning.get(i).getSecond().size()-1;j++){
                boolean found = false;
                for(int k = 0; k<= agregatedUseOfCriticalResourcesPlanning.get(i).getFirst().getOrganisationAvailability().size()-1 && ! found;k++){
                    // The window end is included, so the cut falls one day after it.
                    CalendarDate dateFinCorrige =  new CalendarDate((CalendarDate) ((Pair) agregatedUseOfCriticalResourcesPlanning.get(i).getFirst().getOrganisationAvailability().get(k)).getSecond());
                    dateFinCorrige.addOneDay(project);
                    if(dateFinCorrige.greaterThan(agregatedUseOfCriticalResourcesPlanning.get(i).getSecond().get(j).getFirst()) && agregatedUseOfCriticalResourcesPlanning.get(i).getSecond().get(j).getSecond().greaterThan(dateFinCorrige)){
                        Triplet<CalendarDate, CalendarDate, Integer> toBeSplit =  agregatedUseOfCriticalResourcesPlanning.get(i).getSecond().get(j);
                        agregatedUseOfCriticalResourcesPlanning.get(i).getSecond().remove(j);
                        j--;
                        Triplet<CalendarDate, CalendarDate, Integer> leftPart = splitLeft(toBeSplit, dateFinCorrige);
                        Triplet<CalendarDate, CalendarDate, Integer> rightPart = splitRight(toBeSplit, dateFinCorrige);
                        agregatedUseOfCriticalResourcesPlanning.get(i).getSecond().add(leftPart);
                        agregatedUseOfCriticalResourcesPlanning.get(i).getSecond().add(rightPart);
                        found = true;
                    }
                }
            }
        }
    }

    /**
     * Right part of a cut: the same load from date to the segment's end.
     */
    private Triplet<CalendarDate, CalendarDate, Integer> splitRight(Triplet<CalendarDate, CalendarDate, Integer> toBeSplit, CalendarDate date) {
        Triplet<CalendarDate, CalendarDate, Integer>rightPart = new Triplet<>(date,toBeSplit.getSecond(),toBeSplit.getThird());
        return rightPart;
    }

    /**
     * Left part of a cut: the same load from the segment's start to date.
     */
    private Triplet<CalendarDate, CalendarDate, Integer> splitLeft(Triplet<CalendarDate, CalendarDate, Integer> toBeSplit, CalendarDate date) {
        Triplet<CalendarDate, CalendarDate, Integer>leftPart = new Triplet<>(toBeSplit.getFirst(),date,toBeSplit.getThird());
        return leftPart;
    }


    private ArrayList<Pair<CriticalResource,ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> calculateLoadOfCriticalResources(ArrayList<Pair<CriticalResource,ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> useOfCriticalResourcesPlanning) {
        // Builds one aggregated entry per resource, in the same order.
        ArrayList<Pair<CriticalResource,ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> agregated = new ArrayList<>();
        for(int i = 0; i<= useOfCriticalResourcesPlanning.size()-1; i++){
            Pair<CriticalResource,ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>> load = agregate(useOfCriticalResourcesPlanning.get(i));
            agregated.add(load);
        }
        return agregated;
    }

    private Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>> agregate(Pair<CriticalResource,ArrayList<Triplet<CalendarDate, CalendarDate,Integer>>> useOfCriticalResource) {
        // Inserts every usage period of the resource in turn into an initially empty list of load
        // segments.
        Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>> agregated = new Pair<>(useOfCriticalResource.getFirst(),null);
        ArrayList<Triplet<CalendarDate, CalendarDate, Integer>> graph = new ArrayList<>();
        for(int i =0; i<=useOfCriticalResource.getSecond().size()-1; i++){
            plan(graph, useOfCriticalResource.getSecond().get(i));
        }
        agregated.setSecond(graph);
        return agregated;
    }

    /**
     * Inserts window (d1, d2, load) into graph, a list of non-overlapping segments (D, F, load),
     * splitting where they overlap and adding the loads there. A zero-length window is ignored,
     * and a window that overlaps no segment is appended. On overlap, the part before d1 or D keeps
     * its own load, the shared part gets the sum, and any part of the window beyond F is planned
     * again recursively. Example: graph [0-4 at 50] and window [2-6 at 30] give 0-2 at 50, 2-4 at
     * 80 and then 4-6 at 30.
     */
    private void plan(ArrayList<Triplet<CalendarDate, CalendarDate, Integer>> graph, Triplet<CalendarDate, CalendarDate, Integer> window) {
        boolean totalyAdded = false;
        // A window that starts and ends on the same date adds nothing; the recursive calls rely on
        // this when the window ends exactly at F.
        if (window.getFirst().equals(window.getSecond())){
            totalyAdded = true;
        }
        if (!totalyAdded) {
            if (graph == null || graph.isEmpty()) {
                graph.add(window);
                totalyAdded = true;
            } else {
                for (int i = 0; !totalyAdded && i <= graph.size() - 1; i++) { //Trouver à quelle triplet de l'arraylist correspond la fenetre
                    // The window ends at or before the start of this segment and so cannot overlap
                    // it. The later segments are still checked.
                    if(graph.get(i).getFirst().greaterOrEqualThan(window.getSecond())){
                        // nothing to merge with this segment
                    }
                    else {
                        // Overlap exists when this segment ends after d1; the test above already
                        // showed it starts before d2.
                        if (graph.get(i).getSecond().greaterThan(window.getFirst()) && !totalyAdded) {// F est supérieur à d1
                            // The window reaches or passes the segment's end, so the shared part
                            // ends at F and the rest, F to d2, is planned again; when d2 equals F
                            // that rest has zero length and is ignored.
                            if (window.getSecond().greaterOrEqualThan(graph.get(i).getSecond()) && !totalyAdded) {// d2 est supérieur à F de la fenetre ou égale à F
                                if (window.getFirst().greaterThan(graph.get(i).getFirst())) {//d1 est supérieur à D
                                    Triplet<CalendarDate, CalendarDate, Integer> wBefore = new Triplet<>(graph.get(i).getFirst(), window.getFirst(), graph.get(i).getThird());
                                    Triplet<CalendarDate, CalendarDate, Integer> wDuring = new Triplet<>(window.getFirst(), graph.get(i).getSecond(), graph.get(i).getThird() + window.getThird());
                                    Triplet<CalendarDate, CalendarDate, Integer> wAfter = new Triplet<>(graph.get(i).getSecond(), window.getSecond(), window.getThird());
                                    graph.remove(i);
                                    graph.add(wBefore);
                                    graph.add(wDuring);
                                    plan(graph, wAfter);
                                    totalyAdded = true;
                                }
                                if (window.getFirst().equals(graph.get(i).getFirst()) && !totalyAdded) {//d1 est égal à D
                                    Triplet<CalendarDate, CalendarDate, Integer> wDuring = new Triplet<>(window.getFirst(), graph.get(i).getSecond(), graph.get(i).getThird() + window.getThird());
                                    Triplet<CalendarDate, CalendarDate, Integer> wAfter = new Triplet<>(graph.get(i).getSecond(), window.getSecond(), window.getThird());
                                    graph.remove(i);
                                    graph.add(wDuring);
                                    plan(graph, wAfter);
                                    totalyAdded = true;
                                }
                                // The segment starts after d1, so the window's head d1 to D keeps
                                // the window's load. Example: window 0-6 at 30 over segment 2-4 at
                                // 50 gives 0-2 at 30 and 2-4 at 80, and 4-6 is planned again.
                                if (graph.get(i).getFirst().greaterThan(window.getFirst()) && !totalyAdded) {//D est supérieur à d1
                                    Triplet<CalendarDate, CalendarDate, Integer> wBefore = new Triplet<>(window.getFirst(), graph.get(i).getFirst(), window.getThird());
                                    Triplet<CalendarDate, CalendarDate, Integer> wDuring = new Triplet<>(graph.get(i).getFirst(), graph.get(i).getSecond(), graph.get(i).getThird() + window.getThird());
                                    Triplet<CalendarDate, CalendarDate, Integer> wAfter = new Triplet<>(graph.get(i).getSecond(), window.getSecond(), window.getThird());
                                    graph.remove(i);
                                    graph.add(wBefore);
                                    graph.add(wDuring);
                                    plan(graph, wAfter);
                                    totalyAdded = true;
                                }
                            }
                            // The window ends inside the segment, so the segment is cut into up to
                            // three parts and nothing is left to plan.
                            if (graph.get(i).getSecond().greaterThan(window.getSecond()) && !totalyAdded) {//F est supérieur à d2
                                // Example: segment 0-10 at 50 and window 2-6 at 30 give 0-2 at 50,
                                // 2-6 at 80 and 6-10 at 50.
                                if (window.getFirst().greaterThan(graph.get(i).getFirst()) && !totalyAdded) {//d1 est supérieur à D
                                    Triplet<CalendarDate, CalendarDate, Integer> wBefore = new Triplet<>(graph.get(i).getFirst(), window.getFirst(), graph.get(i).getThird());
                                    Triplet<CalendarDate, CalendarDate, Integer> wDuring = new Triplet<>(window.getFirst(), window.getSecond(), graph.get(i).getThird() + window.getThird());
                                    Triplet<CalendarDate, CalendarDate, Integer> wAfter = new Triplet<>(window.getSecond(), graph.get(i).getSecond(), graph.get(i).getThird());
                                    graph.remove(i);
                                    graph.add(wBefore);
                                    graph.add(wDuring);
                                    graph.add(wAfter);
                                    totalyAdded = true;
                                }
                                if (window.getFirst().equals(graph.get(i).getFirst()) && !totalyAdded) {//d1 est égal à D
                                    Triplet<CalendarDate, CalendarDate, Integer> wDuring = new Triplet<>(window.getFirst(), window.getSecond(), graph.get(i).getThird() + window.getThird());
                                    Triplet<CalendarDate, CalendarDate, Integer> wAfter = new Triplet<>(window.getSecond(), graph.get(i).getSecond(), graph.get(i).getThird());
                                    graph.remove(i);
                                    graph.add(wDuring);
                                    graph.add(wAfter);
                                    totalyAdded = true;
                                }
                                if (graph.get(i).getFirst().greaterThan(window.getFirst()) && !totalyAdded) {//D est supérieur à d1
                                    Triplet<CalendarDate, CalendarDate, Integer> wBefore = new Triplet<>(window.getFirst(), graph.get(i).getFirst(), window.getThird());
                                    Triplet<CalendarDate, CalendarDate, Integer> wDuring = new Triplet<>(graph.get(i).getFirst(), window.getSecond(), graph.get(i).getThird() + window.getThird());
                                    Triplet<CalendarDate, CalendarDate, Integer> wAfter = new Triplet<>(window.getSecond(), graph.get(i).getSecond(), graph.get(i).getThird());
                                    graph.remove(i);
                                    graph.add(wBefore);
                                    graph.add(wDuring);
                                    graph.add(wAfter);
                                    totalyAdded = true;
                                }
                            }
                        }
                    }
                }
                // No overlapping segment was found, so the window joins the list unchanged.
                if(!totalyAdded){
                    graph.add(window);
                }
            }
        }
    }

    int Z1(ArrayList<Pair<CriticalResource,ArrayList<Triplet<CalendarDate,CalendarDate,Integer>>>> useOfCriticalResourcesPlanning, Project project){
        int nbr = 0;
        for( int i = 0; i<=useOfCriticalResourcesPlanning.size()-1; i++){

        }
        return nbr;
    }


    
    private void buildScenariosWithStrategies(Project project, Collection<Risk> collectRisque){
        // Builds project.getSpecialScenarios() over every project risk but branches only on risks
        // in collectRisque. For a chosen risk with probability p, each existing scenario spawns
        // one copy per strategy and then takes (risk, null) itself at ×p. For a risk not chosen,
        // every scenario is scaled by 1 - p. Example: base 1 and a chosen risk with p = 0.4 and a
        // PREVENTIVE strategy of reduced probability 0.1 give the copy 0.1 and the base 0.4; a
        // later unchosen risk at 0.2 scales both by 0.8.
        project.getSpecialScenarios().clear();
		Iterator<Risk> itRisque= project.getRisks().iterator();
        collectRisque.iterator();
        ProjectScenario sp= new ProjectScenarioImpl( project.getParameters());
        sp.setProbability(1.0);
        sp.setScenarioDuration(project.getInitialDuration());
        calculateInitialCost(project);
        sp.setScenarioCost(project.getInitialCost());
        project.getSpecialScenarios().add(sp);

		while(itRisque.hasNext()){
            Risk ri = itRisque.next();

			
			if (collectRisque.contains(ri)){
				// n fixes the size of this round: the strategy copies are added after the loop,
				// while each existing scenario is changed in place.
				int n= project.getSpecialScenarios().size();
                if(debug) System.out.println("Nombre de scenario particulier en ce moment: " + n );
				Iterator<ProjectScenario> itSPar= project.getSpecialScenarios().iterator();
                Iterator<Pair<Risk, TreatmentStrategy>> itPaSp2;
                ProjectScenario sp1=null;
				ProjectScenario sp2=null;
				Pair<Risk, TreatmentStrategy> pa1;
				Pair<Risk, TreatmentStrategy> pa2;

						
				Collection<ProjectScenario> scenariosProjetBis = new ArrayList<ProjectScenario>();
				Collection<Pair<Risk, TreatmentStrategy>> paSp1=null; 
			
				
				for(int i=1; i<=n && itSPar.hasNext(); i++){
					sp1=itSPar.next();
					double probaSp1= sp1.getProbabily();
					
					paSp1=sp1.getPairs();
					Iterator<TreatmentStrategy> itSt1= ri.getTreatmentStrategies().iterator();
					while(itSt1.hasNext()){
						TreatmentStrategy stt2=itSt1.next();
						 pa2= new Pair<Risk, TreatmentStrategy>(ri, stt2);
						sp2=new ProjectScenarioImpl(project.getParameters());
						itPaSp2=paSp1.iterator();
						while (itPaSp2.hasNext()){
							Pair<Risk, TreatmentStrategy> pa= itPaSp2.next();
							sp2.addPair(pa);
						}
						
						sp2.addPair(pa2);	
						double probaSp2=probaSp1;
						// PREVENTIVE and PREVENTIVEandCORRECTIVE copies are scaled by the reduced
						// probability and CORRECTIVE copies by the risk's own probability; any
						// other type leaves setProbability uncalled.
						switch (stt2.getTreatmentStrategyType()){
							case PREVENTIVE: probaSp2*=stt2.getReducedProbability();														
												sp2.setProbability(probaSp2);
												break;
						
							case PREVENTIVEandCORRECTIVE: probaSp2*=stt2.getReducedProbability();												
							            						 sp2.setProbability(probaSp2);
							                                   break;
							                                   
							case CORRECTIVE: probaSp2*=ri.getInitialProbability();												
																sp2.setProbability(probaSp2);
																break;
							default: if(debug) System.out.println("Il existe un probleme lié à la strategie de traitement");
											break;
						}
						scenariosProjetBis.add(sp2);
					}
					
					TreatmentStrategy stt1=null;
					 pa1=new Pair<Risk, TreatmentStrategy>(ri, stt1);
					// The existing scenario becomes the untreated case in place: it gains (risk,
					// null) after its strategy copies were taken and is scaled by p.
					sp1.addPair(pa1);					
					double probaPro1= probaSp1;
					probaPro1*=ri.getInitialProbability();
					sp1.setProbability(probaPro1);
				}
				Iterator<ProjectScenario> itSPBis= scenariosProjetBis.iterator();
				while (itSPBis.hasNext()){
					project.getSpecialScenarios().add(itSPBis.next());
				}		
			}
			else {
                Iterator<ProjectScenario> itSPar2= project.getSpecialScenarios().iterator();
				ProjectScenario sp3=null;
				while (itSPar2.hasNext()){
					sp3=itSPar2.next();
					double probaPro2= sp3.getProbabily();
					// Every scenario, including those created for earlier chosen risks, takes the
					// 'risk absent' factor 1 - p.
					probaPro2*=(1-ri.getInitialProbability());
					sp3.setProbability(probaPro2);
				}
            }
		}
		
	}

    

    /**
     * Builds project.getScenariosWithDependencies() risk by risk and considers only risks in
     * collectRisque. For each existing scenario, it checks whether adding the risk makes some
     * project dependency newly applicable. Without one, branching follows
     * buildScenariosWithStrategies(Project); with one, the dependencies on either side decide
     * whether the scenario is only rescaled, branched with the dependencies' special strategies
     * and target probabilities, or dropped. New scenarios and removals are applied after each
     * risk, and a final pass discounts probabilities for dependencies whose sources are present
     * but whose target is absent.
     */
    private void builScenariosWithDependencies(Project project,Collection<Risk> collectRisque)
    {

        //Attendre: cette fonction a pour utilité de generer l'espace de scneario
        //Pour chaque scenario, il y a une liste de pair risque-stt
        //On va considerer une proba initial 1 et on ajoute les risques sans dependance suivant le sens des risques dans le projet
        //On ajoute progressivement les risques ayant des dependances
        //On compare ensuite les risques dans le scenario et les ressources dans les dependances:
        //Comment traiter les dependances: en utilisant la cible
        //Si SP correspond la dependance d'exclusion, on ajoute le risque sans stt
        //on ajoute la probabilité (1- Probainitial)  pour la probabilité de occurence du scenario
        //On ajoute 2 scenarios, un SP + ri + saStt et SP + ri + acPar defaut
        //Si SP correspond la dependance d'implication, on ajoute le risque sans stt
        //on ajoute la nÃ©grligeance la probabilité pour la probabilité de occurnce du scenario
        //On ajoute juste un scenario  SP + ri + saStt
        //Si SP correspond la dependance d'ELright: d'entrainement, a disparition, 
        //on ajoute le risque avec un stt qui est la strategie stt

        //On fusionne et on supprime dependance redondante
        // si on trouve la faute

        project.getScenariosWithDependencies().clear();
        // The base scenario has probability 1 and the project's initial duration and cost, so
        // these must be computed first.
        Collection<Dependency> dependancesProjet = project.getDependencies();        
        Iterator<Risk> itRisque =  project.getRisks().iterator();            
        ProjectScenario sp = new ProjectScenarioImpl(project.getParameters());        
        sp.setProbability(1);
        sp.setScenarioDuration(project.getInitialDuration());

     	calculateInitialCost(project);

        sp.setScenarioCost(project.getInitialCost());                        
        project.getScenariosWithDependencies().add(sp);

        while (itRisque.hasNext()) 
        {
            Risk ri=itRisque.next();

            if(collectRisque.contains(ri)) 
            { 
                if(debug) System.out.println("Ajouter Risque:"+ri.getName()+" anciens scenarios :");
                //on a 2 choix, ajouter ce risque  avec ou sans startegie de traitement

                int n=project.getScenariosWithDependencies().size();

                // Scenarios spawned in this round go to scenariosPADBis and those to drop go to
                // scenariosAEnlever; both are applied once the iteration ends, so the iterator
                // over the live collection is not disturbed.
                Iterator<ProjectScenario> itSPAD=project.getScenariosWithDependencies().iterator();
                Collection<ProjectScenario> scenariosPADBis=new ArrayList<ProjectScenario>();
                Collection<ProjectScenario> scenariosAEnlever=new ArrayList<ProjectScenario>();

                for(int i=1;i<=n && itSPAD.hasNext();i++) 
                { 
                    ProjectScenario sp1=null;
                    sp1=itSPAD.next();
                    double probaSp1=sp1.getProbabily();
                    Collection<Pair <Risk,TreatmentStrategy> > paSp1=new ArrayList<Pair <Risk,TreatmentStrategy> >();// les pairs dans le scenario Sp
                    // paSp1 and risquesSp1 become the scenario's own collections; the ArrayLists
                    // created on these lines are replaced.
                    paSp1=(Collection<Pair <Risk,TreatmentStrategy> >)sp1.getPairs();
                    Collection<Risk> risquesSp1=new ArrayList<Risk>();
                    risquesSp1=(Collection<Risk>)sp1.getRisks();
                    if(debug) System.out.print("1 sp: ");
                    Collection<Pair <Risk,TreatmentStrategy> > paireTrinhbay=sp1.getPairs();
                    Iterator<Pair<Risk,TreatmentStrategy>> itPaireTrinhbay=paireTrinhbay.iterator();
                    while(itPaireTrinhbay.hasNext())
                    {
                        Pair<Risk,TreatmentStrategy> p1= itPaireTrinhbay.next();
                        if(debug)System.out.print(p1.getFirst().getName()+" ");
                    }
                    if(debug) System.out.print(" proba:"+sp1.getProbabily());
                    if (debug)System.out.println(".");
                    
                    // The scenario's risks plus ri, used to test which project dependencies would
                    // apply.
                    Collection<Risk> risquesSp1Ri=new ArrayList<Risk>();//les risques dans le scenario +le nouveau risque
                    risquesSp1Ri.addAll(risquesSp1);
                    risquesSp1Ri.add(ri);                    
                    Collection<Dependency> dependancesAncienDansSp1=new ArrayList<Dependency>();//les anciences dependances dans le projet
                    dependancesAncienDansSp1=sp1.getDependencies();                    
                    Iterator<Dependency> itDependancesProjet=dependancesProjet.iterator();
                    boolean existNouvelleDependance=false;                    
                    // A dependency is newly applicable when its target and all its sources are
                    // among risquesSp1Ri and sp1 does not hold it yet; finding one is enough.
                    while(itDependancesProjet.hasNext())
                    {
                        Dependency dependance= itDependancesProjet.next();
                        //Verifier si la cible dans le project Ri, Ri existe dans le scenario
                        //et que les ressources correspondent, 
                        //et que cette dependance n'existe pas avant
                        // on ajoute cette dependance dans le scenario
                        if (
                                ( risquesSp1Ri.contains(dependance.getTargetRisk())==true)
                                        && ( risquesSp1Ri.containsAll(dependance.getSourceRisks())==true)
                                        && ( dependancesAncienDansSp1.contains(dependance)==false)
                                        )
                        {
                            existNouvelleDependance=true;                                
                            break;                                
                        }
                    }//end while depedance projet
                    if(existNouvelleDependance==false)
                    {   
                        //le risque Ri n'a pas de dependance
                        //il faut clasifier 2 cas: Si SP a une dependance d'imopisbilité:
                        //on ajoute Ri sans strt
                        //sinon
                        //on ajoute Ri avec 2 strategies differences
                        //En deduit dans la suite : les StT forcer    
                        Collection<Dependency> dependancesCu=new ArrayList<Dependency>();
                        dependancesCu.addAll(dependancesAncienDansSp1);//dependances correpondant au nouveau scenario
                        Collection<Risk> risquesCu=new ArrayList<Risk>();//ajouter des risques referant aux stt
                        risquesCu.addAll(sp1.getRisks());//risques contants dans un sp
                        Collection<Risk> risquesMoi=new ArrayList<Risk>();//ajouter des risques contenant lri
                        risquesMoi.addAll(sp1.getRisks());//risques corant dans un SP
                        risquesMoi.add(ri);
                        // A scenario flagged with an incoherent dependency gets no branches for
                        // ri.
                        if((sp1.getAsIncoherentDependency()) )
                        {
                            //possible permis de ajoute une seul stretegie
                            //on ajoute Ri sans strategie
                            ProjectScenario sp0 = new ProjectScenarioImpl(project.getParameters());
                            sp0.getRisks().addAll(risquesMoi);
                            sp0.getDependencies().addAll(dependancesAncienDansSp1);
                            sp0.getPairs().addAll(paSp1);
                            TreatmentStrategy stt0=null;
                            Pair<Risk,TreatmentStrategy> pa0=new Pair<Risk,TreatmentStrategy>(ri,stt0);
                            sp0.addPair(pa0);                                
                        }
                        else 
                        {
                            //on ajoute Ri sans strategie
                            //on modifie sp car le sp ne contains pas Ri
                            double probaProvisoire1=probaSp1;
                            
                            // sp1 becomes the 'ri absent' case at ×(1 - p); sp2 copies its pairs
                            // plus (ri, null) at ×p and carries sp1's dependencies and its risks
                            // plus ri.
                            probaProvisoire1=probaProvisoire1*(1-((Risk)ri).getInitialProbability());
                            sp1.setProbability(probaProvisoire1);                                

                            //on ajoute Sp+Ri

                            Iterator<Pair <Risk,TreatmentStrategy> > itPaSp1=paSp1.iterator();
                            TreatmentStrategy stt1=null;                                
                            Pair<Risk,TreatmentStrategy> pa1=new Pair<Risk,TreatmentStrategy>(ri,stt1);
                            ProjectScenario sp2 = new ProjectScenarioImpl(project.getParameters());
                            while(itPaSp1.hasNext())
                            {
                                Pair<Risk,TreatmentStrategy> pa=itPaSp1.next();
                                sp2.addPair(pa);
                            }
                            sp2.addPair(pa1);                                
                            //probabilité après traitement
                            double probaSp2=probaSp1*ri.getInitialProbability();
                            sp2.setProbability(probaSp2);
                            sp2.getDependencies().addAll(dependancesCu);
                            sp2.getRisks().addAll(risquesMoi);
                            scenariosPADBis.add(sp2);

                            //on ajoute donc sp+shtetagi et la probabilité est fonction
                            Iterator<TreatmentStrategy>  itSt1=((Risk)ri).getTreatmentStrategies().iterator();
                            // Strategy branches work as in buildScenariosWithStrategies(Project);
                            // the (null, strategy) copies of preventive types keep the risk list
                            // without ri.
                            while(itSt1.hasNext())
                            {   
                                TreatmentStrategy stt2=itSt1.next();
                                Pair<Risk,TreatmentStrategy> pa2=new Pair<Risk,TreatmentStrategy>(ri,stt2);
                                ProjectScenario sp3 = new ProjectScenarioImpl (project.getParameters());
                                Iterator<Pair <Risk,TreatmentStrategy> > itPaSp2=paSp1.iterator();
                                while(itPaSp2.hasNext())
                                {
                                    Pair<Risk,TreatmentStrategy> pa=itPaSp2.next();
                                    sp3.addPair(pa);
                                }
                                sp3.addPair(pa2);
                                //probabilité après traitement
                                double probaSp3=probaSp1;
                                sp3.getDependencies().addAll(dependancesCu);
                                sp3.getRisks().addAll(risquesMoi);
                                scenariosPADBis.add(sp3);                                    

                                switch(stt2.getTreatmentStrategyType())
                                {
                                    //si la StT est preventive, on ajout une nouvelle stretegie sans stt  et ne change pas le cost
                                    case PREVENTIVE:
                                    {
                                        probaSp3=probaSp3*stt2.getReducedProbability();
                                        sp3.setProbability(probaSp3);
                                        ProjectScenario sp4 = new ProjectScenarioImpl (project.getParameters());
                                        Iterator<Pair <Risk,TreatmentStrategy> > itPaSp3=paSp1.iterator();
                                        while(itPaSp3.hasNext())
                                        {
                                            Pair<Risk,TreatmentStrategy> pa=itPaSp3.next();
                                            sp4.addPair(pa);
                                        }
                                        Risk r0=null;
                                        Pair<Risk,TreatmentStrategy> pa3=new Pair<Risk,TreatmentStrategy>(r0,stt2);
                                        sp4.addPair(pa3);
                                        //probabilité après traitement
                                        double probaSp4=probaSp1;
                                        probaSp4=probaSp4*(1-stt2.getReducedProbability());
                                        sp4.setProbability(probaSp4);
                                        sp4.getDependencies().addAll(dependancesCu);
                                        sp4.getRisks().addAll(risquesCu);
                                        scenariosPADBis.add(sp4);                                            
                                    }
                                    break;
                                    //si la StT est correctrive , on change la proba  et dÃ©cide s'et qu'on ajoute pas
                                    case PREVENTIVEandCORRECTIVE:
                                    {
                                        probaSp3=probaSp3*stt2.getReducedProbability();                                                      
                                        sp3.setProbability(probaSp3);
                                        ProjectScenario sp4 = new ProjectScenarioImpl (project.getParameters());
                                        Iterator<Pair <Risk,TreatmentStrategy> > itPaSp3=paSp1.iterator();
                                        while(itPaSp3.hasNext())
                                        {
                                            Pair<Risk,TreatmentStrategy> pa=itPaSp3.next();
                                            sp4.addPair(pa);
                                        }
                                        Risk r0=null;
                                        Pair<Risk,TreatmentStrategy> pa3=new Pair<Risk,TreatmentStrategy>(r0,stt2);
                                        sp4.addPair(pa3);
                                        //probabilité après traitement
                                        double probaSp4=probaSp1;
                                        probaSp4=probaSp4*(1-stt2.getReducedProbability());
                                        sp4.setProbability(probaSp4);
                                        sp4.getDependencies().addAll(dependancesCu);
                                        sp4.getRisks().addAll(risquesCu);
                                        scenariosPADBis.add(sp4);    
                                    }
                                    break;
                                    case CORRECTIVE:
                                    {
                                        probaSp3=probaSp3*ri.getInitialProbability();                                                      
                                        sp3.setProbability(probaSp3);
                                    }
                                    break;
                                    default:                                           
                                    {
                                        if(debug) System.out.println("Il y a un probleme pour ajouter une StT preventive seule");
                                    }
                                    break;
                                }
                            }//end while Stt Ri
                        }// end if permi ajoute 1 strategie                            

                    }// end if correspond [1.1]
                    else
                    {
                        // Flags ending in 1 describe dependencies that target a risk already in
                        // sp1 and have ri among their sources; flags ending in 2 describe
                        // dependencies that target ri itself. supprimerSp1 marks sp1 for removal
                        // at the end of the round.
                        boolean avoirExclusition1=false;
                        boolean avoirExclusition2=false;
                        boolean avoirDisparition1=false;
                        boolean avoirDisparition2=false;
                        boolean avoirEntrainement1=false;
                        boolean avoirEntrainement2=false;
                        boolean avoirImplication1=false;
                        boolean avoirImplication2=false;
                        boolean problemeIncoherent1=false;
                        boolean problemeIncoherent2=false;
                        boolean pasDependance1=true;
                        boolean pasDependance2=true;
                        boolean supprimerSp1=false;
                        //si Ri a des dependances, on va suivent les cas suivants: 
                        //cas 1: que tous les ancesteurs ont ne dependance ou que un dependance.
                        //+ Si les dependances incoherent, le cas anormal
                        //+ Sinon, on compare aves des dependances de Ri
                        //S'il n'y a pas de dependance, on traite normalement
                        //S'il y a une disparition ou exclusion, on ajoute le risque ri sans strat
                        //S'il y a une implication ou autres, on ajoute fusion les dependances


                        //cas 2: que tous les ancesteurs ont plus de dependance .
                        //+ Si les dependances incoherent, le cas anormal
                        //+ Sinon, on normalise en un seul dependance
                        //S'il n'y a pas de dependance, on traite normalement
                        //S'il y a une disparition ou exclusion, on ajoute le risque ri sans strat
                        //S'il y a une implication ou autres, on ajoute fusion les dependances
                        //C'est pour que on peut traiter de le meme manier comme le cas1

                        //donc on traite le cas 1....

                        //on va collecter les dependances entre les risques dans SP et Ri
                        Collection<Dependency> dependancesSp1Ri=new ArrayList<Dependency>();
                        Dependency dependanceRiCible=null;
                        //les risques de SP
                        Collection<Risk> risquesSp1Cible=new ArrayList<Risk>();

                        // For each risk rj of sp1, dependanceActuel is the first dependency sp1
                        // already holds with target rj. The project dependencies that target rj,
                        // have ri among their sources and have all sources present are then
                        // gathered, dropping redundant ones.
                        Iterator<Risk> itRisqueSp1 = risquesSp1.iterator();
                        while (itRisqueSp1.hasNext()) 
                        {
                            Risk rj=itRisqueSp1.next();
                            //ajouter la dependance avec un risque j de SP tel que le risqu rj existe dans le projet
                            Collection<Dependency> dependancesTempoRj=new ArrayList<Dependency>();
                            Dependency dependanceActuel=null;// pour suppirmer la dependance d'un risque dans SP vers le risque ri
                            Iterator<Dependency> itDependancesSp1=dependancesAncienDansSp1.iterator();
                            while (itDependancesSp1.hasNext()) 
                            {
                                Dependency dependance0=itDependancesSp1.next();
                                if(dependance0.getTargetRisk()==rj) 
                                {
                                	dependanceActuel=dependance0;
                                	dependancesTempoRj.add(dependanceActuel);
                                    break;
                                }                              
                            }

                            Iterator<Dependency> itDependancesProjet1=dependancesProjet.iterator();
                            while (itDependancesProjet1.hasNext()) 
                            {
                                Dependency dependance1=itDependancesProjet1.next();
                                if (dependance1.getTargetRisk()==rj 
                                        && dependance1.getSourceRisks().contains(ri) 
                                        && risquesSp1Ri.containsAll(dependance1.getSourceRisks()))
                                {
                                    boolean chua=false;
                                    boolean bichua=false;

                                    //supprimer les dependances redondes
                                    Iterator<Dependency> itDependancesTempoRj1=dependancesTempoRj.iterator();
                                    while (itDependancesTempoRj1.hasNext()) 
                                    {
                                        Dependency dependance11= itDependancesTempoRj1.next();
                                        // Of two dependencies on rj, the one whose sources include
                                        // the other's wins: with D1 from {ri} and D2 from {ri,
                                        // rk}, D2 replaces D1, and a dependency whose sources are
                                        // covered by a kept one is skipped.
                                        if (dependance1==dependance11) continue;
                                        //comparer
                                        //si d2 inclus dans d1 alors d1 inclus dans d2 est true
                                        if(dependance1.getSourceRisks().containsAll(dependance11.getSourceRisks())==true)
                                        {
                                            dependancesTempoRj.remove(dependance11); 
                                            dependancesTempoRj.add(dependance1);
                                            chua=true;
                                            break;
                                        }

                                        if(dependance11.getSourceRisks().containsAll(dependance1.getSourceRisks())==true)
                                        {
                                            bichua=true;                                       
                                            break;    
                                        }

                                    }//end while Dependance Tempo rj 1
                                    if(chua==false && bichua==false)
                                        dependancesTempoRj.add(dependance1);

                                }// end existe dependance ri
                            }//end while depedance projet

                            // With no dependency, rj is not a target. A single dependency is
                            // ignored if sp1 already holds it; otherwise rj becomes a target and
                            // the dependency's type sets the rj-side flags, an IMPLICATION also
                            // marking sp1 for removal.
                            if (dependancesTempoRj.size()==0)
                            {
                                //il n'y existe pas de dependance
                                //on conti normallement
                                pasDependance1=true;
                            }
                            else if (dependancesTempoRj.size()==1)
                            {
                                //il y a une dependance
                                // on dit qu'il Exist les dependances.
                            	Dependency dependanceTam=null;
                                Iterator <Dependency> itDependancesTempoRj=dependancesTempoRj.iterator();
                                //chercher la dependance pour chaque sickle?
                                if(itDependancesTempoRj.hasNext()) dependanceTam=itDependancesTempoRj.next();

                              //si elle est ancienn, on ne fait rien
                                if (dependancesTempoRj.contains(dependanceActuel)) {
                                	 if(debug) System.out.println("encien dependance");
                                	continue;
                                	
                                }else {
                              	  //Il n'y a pas d'ancienne dependance
                                  //Ajout une dependance selon la cible et leurs tpyes de ces dependances
                              	dependancesSp1Ri.add(dependanceTam);                             	
                              	pasDependance1=false;
                              	risquesSp1Cible.add(rj);
                              	switch(dependanceTam.getDependencyType()) 
                              	{
                              	 	case EXCLUSION:
							 		{
							 			avoirExclusition1=true	; 
							 		}
                              	 	break;
                              	 	case IMPLICATION:
							 		{
							 			avoirImplication1=true;
							 			supprimerSp1=true;
							 		}
                              	 	break;
                              	 	
                              	 	case ENTRAINEMENT:
							 		{
							 			avoirEntrainement1=true;
							 		}
                              	 	break;
                              	 	case DISPARITION:
							 		{
							 			avoirDisparition1=true;
							 		}
                              	 	break;
                              	 	case IMPACT_ONLY: 
                              	 	case FLEXIBILITY:
                              	 	default:
                              	}
                                }
                            }
                            else 
                            {
                                //il y a plus de 2 dependances sur un risque
                            	Dependency dependanceTam=null;
                                //le cas conflit?
                                if (debug)System.out.println("Il y a plus de 2 dependance sur un risque!");
                                // With several dependencies on rj, the last one gathered
                                // represents them all. They must share its type, and FLEXIBILITY
                                // or IMPACT_ONLY ones must also share its target probability and
                                // modified impacts, or the case is incoherent.
                                Iterator <Dependency> itDependancesTempoRj2=dependancesTempoRj.iterator();
                                //cherche la dependance entre plusieur dependances qui les source-risques sont maximiser
                                while(itDependancesTempoRj2.hasNext())
                                {
                                	dependanceTam=itDependancesTempoRj2.next();                                    
                                }
                                //cherche si les types de dependances sont identical
                                Iterator<Dependency> itDependancesTempoRj3=dependancesTempoRj.iterator();

                                while(itDependancesTempoRj3.hasNext())
                                {
                                    Dependency dependanceTam3=itDependancesTempoRj3.next();
                                    //comparer 2 dependances
                                    //si leur types de ders dependnces sont differents alors inorcoherent
                                    if(dependanceTam.getDependencyType()!= dependanceTam3.getDependencyType()){
                                        problemeIncoherent1=true;
                                        break;
                                    }  
                                    //s'ils sont identical et different de
                                    switch(dependanceTam.getDependencyType()) 
                                    {
                                        case FLEXIBILITY:
                                            if( dependanceTam.getTargetProbability()!= dependanceTam3.getTargetProbability() 
                                            || !((dependanceTam.getModifiedImpacts().containsAll(dependanceTam3.getModifiedImpacts()))
                                                && (dependanceTam3.getModifiedImpacts().containsAll(dependanceTam.getModifiedImpacts()))))
                                               	problemeIncoherent1=true;
                                        break;
                                        case IMPACT_ONLY: if (!((dependanceTam.getModifiedImpacts().containsAll(dependanceTam3.getModifiedImpacts()))
                                                && (dependanceTam3.getModifiedImpacts().containsAll(dependanceTam.getModifiedImpacts())))
                                                || dependanceTam.getTargetProbability()!= dependanceTam3.getTargetProbability())
                                        	problemeIncoherent1=true;                                       
                                        break;
                                        default: if(debug) System.out.println("Il existe une faute 1");
										break;                                     
                                    }
                                }                                

                                if(problemeIncoherent1==false)
                                {
                                    //on verifier s'il existe une dependance ancien
                                    if (dependanceTam==dependanceActuel)continue;
                                  	// When the case is coherent and the representative is not
                                  	// already held, it is recorded just as in the
                                  	// single-dependency case.
                                  	dependancesSp1Ri.add(dependanceTam);                             	
                                  	pasDependance1=false;
                                  	risquesSp1Cible.add(rj);
                                  	switch(dependanceTam.getDependencyType()) 
                                  	{
	                                  	 	case EXCLUSION:
								 		    {
								 			  avoirExclusition1=true	; 
								 			} break;
								 						 			
	                                  	 	case IMPLICATION:
									 		{
									 			avoirImplication1=true;
									 			supprimerSp1=true;
									 		}break;

	                                  	 	case ENTRAINEMENT:
									 		{
									 			avoirEntrainement1=true;
									 		}break;

	                                  	 	case DISPARITION:
									 		{
									 			avoirDisparition1=true;
									 		}break;
	                                  	 	
	                                  	 	default:
                                  	 	
                                  	}
                             

                                    //pour les anciennees dependances dans le SP: changer , traiter
                                }

                            }

                        }//*********tous les risques du SP existantes dnas le projet son explores

                        //Chercher les dependances que le risque ri appartient aux ressources de dependances que la target exite dans le SP
                        Iterator<Dependency> itDependancesProjet2=dependancesProjet.iterator();
                        //chercher les dependances pour chaque sickle?
                        Collection<Dependency> dependancesTempoRi=new ArrayList<Dependency>();//chaque dependance avec un rj correspond
                        // Dependencies that target ri itself and have all their sources in sp1 are
                        // gathered the same way, keeping the widest source sets.
                        while (itDependancesProjet2.hasNext()) 
                        {
                            Dependency dependance2=itDependancesProjet2.next();
                            if ( dependance2.getTargetRisk()==ri 
                                    && risquesSp1.containsAll(dependance2.getSourceRisks())
                                    )
                            {
                                boolean chua=false;
                                boolean bichua=false;
                                //s'il fait la fusion?
                                //supprimer les dependances redondes
                                Iterator<Dependency> itDependancesTempoRi2=dependancesTempoRi.iterator();
                                while (itDependancesTempoRi2.hasNext()) 
                                {
                                    Dependency dependance22 = itDependancesTempoRi2.next();
                                    if (dependance2==dependance22) continue;
                                    //comparer
                                    //si d2 inclus dans d1 alors d1 inclus dans d2 est true
                                    if(dependance2.getSourceRisks().containsAll(dependance22.getSourceRisks())==true)
                                    {
                                        dependancesTempoRi.remove(dependance22); 
                                        dependancesTempoRi.add(dependance2);
                                        chua=true;
                                        break;
                                    }

                                    if(dependance22.getSourceRisks().containsAll(dependance2.getSourceRisks())==true)
                                    {
                                        bichua=true;                                       
                                        break;    
                                    }

                                }//end While dependance tempo ri2
                                if(chua==false && bichua==false)
                                    dependancesTempoRi.add(dependance2);

                            }// end if depenance et ri

                        }//end while depedance projet
                        // With none, ri is not targeted. One dependency becomes dependanceRiCible
                        // and sets its type flag. Several must agree on type, FLEXIBILITY ones
                        // also on modified impacts; the first is then kept, and only EXCLUSION
                        // raises a flag.
                        if (dependancesTempoRi.size()==0)
                        {
                            pasDependance2=true;
                        }
                        else if (dependancesTempoRi.size()==1)
                        {
                            //il y a une dependance
                            // on dit qu'il Exist les dependances.
                        	Dependency dependanceTam=null;
                            Iterator <Dependency> itDependancesTempoRi=dependancesTempoRi.iterator();
                            if(itDependancesTempoRi.hasNext()) dependanceTam=itDependancesTempoRi.next();
                            //Il n'y a pas d'ancienne dependance
                            //Ajout une dependance selon la cible et leurs tpyes de ces dependances
                          	
                          	pasDependance2=false;
                          	dependanceRiCible=dependanceTam;
                          	switch(dependanceRiCible.getDependencyType()) 
                          	{
                          	 	case EXCLUSION:
						 		{
						 			avoirExclusition2=true; 
						 		}break;                                  	 	
                          	 	case IMPLICATION:
						 		{
						 			avoirImplication2=true;
						 		}break;
                          	 	case ENTRAINEMENT:
						 		{
						 			avoirEntrainement2=true;
						 		}break;
                          	 	case DISPARITION:
						 		{
						 			avoirDisparition2=true;
						 		}break;
						 		default:
                          	} 

                        }
                        else 
                        {
                            //il y a plus de 2 dependances sur un risque
                        	Dependency dependanceTam2=null;
                            //le cas conflit?
                            if (debug)System.out.println("Il y a plus de 2 dependance sur un risque!");
                            //chercher la dependance 
                            Iterator <Dependency> itDependancesTempoRi2=dependancesTempoRi.iterator();
                            if(itDependancesTempoRi2.hasNext())
                            {
                            	dependanceTam2=itDependancesTempoRi2.next();
                            }
                            
                            Iterator<Dependency> itDependancesTempoRi3=dependancesTempoRi.iterator();
                            while(itDependancesTempoRi3.hasNext())
                            {
                                Dependency dependanceTam4=itDependancesTempoRi3.next();
                                if(dependanceTam2.getDependencyType()!= dependanceTam4.getDependencyType()){
                                    problemeIncoherent2=true;
                                    break;
                                }  
                                //s'ils sont identical et different de
                                switch(dependanceTam2.getDependencyType()) 
                                {
                                    case FLEXIBILITY:
                                        if(!((dependanceTam2.getModifiedImpacts().containsAll(dependanceTam4.getModifiedImpacts()))
                                            && (dependanceTam4.getModifiedImpacts().containsAll(dependanceTam2.getModifiedImpacts()))))   
                                              problemeIncoherent2=true;    
                                        else if(debug) System.out.println("Il existe une faute");
                                    break;
                                    default: if(debug) System.out.println("Il existe une faute");
                                    break;
                                                                     
                                }
                            }   
                            
                            if(problemeIncoherent2==false)
                            {
                                                         	
                              	pasDependance2=false;
                              	dependanceRiCible=dependanceTam2;
                              	
                              	switch(dependanceRiCible.getDependencyType()) 
                              	{
                              	 	case EXCLUSION:
							 		{
							 			avoirExclusition2=true; 
							 		}
                              		break;                                  	 	
							 		default:
                              	} 
                            }
                               
                        } //end if dependance > 1

                        // Ajouter Ri dans SP  suivent les dependances
                        if(problemeIncoherent1|avoirExclusition1)
                        {
                            //une ancienne de Ri incoherent, les dependances donc on ignore
                        }
                        else
                        {                        
                            // Reached only when no incoherence or exclusion came from the rj side;
                            // an incoherent or excluding ri side also leaves sp1 as it is, apart
                            // from a removal already pending.
                            if(problemeIncoherent2|avoirExclusition2)
                            {
                                //une dependance actuel de ri et ancienes dependances incoherent, les dependances donc on ignore
                            }
                            else
                            {//               tous dependances sont coherent donc on traite

                                //****       on ajoute/modifie scenario et dependances avec cette dependance globale

                                //verifier que il n'y a pas de traitement preventive dans le SP:
                                //si oui on ne traite pas, sinon on continue

                                boolean sach=true;//par defaut le SP satisfait et on ne traite pas

                                // sach turns false as soon as a target risk rj already carries a
                                // strategy in sp1.
                                paSp1=sp1.getPairs();
                                Iterator<Pair <Risk,TreatmentStrategy> > itPairesSp1= paSp1.iterator();
                                while(itPairesSp1.hasNext())
                                {
                                	Pair <Risk,TreatmentStrategy> paireTam=itPairesSp1.next();  
                                	if (risquesSp1Cible.contains(paireTam.getFirst())==true) 
                                    {
                                        if(paireTam.getSecond()!=null) sach=false;
                                    }
                                }
                                // A treated target only rescales sp1: no ri dependency or an
                                // EXCLUSION gives ×(1 - p of ri), FLEXIBILITY gives ×(1 - its
                                // target probability), and IMPLICATION marks sp1 for removal.
                                // Example: 0.5 with p = 0.2 becomes 0.4.
                                if(sach==false)
                                {
                                    //pas de stt dans ce SP: modifier SP suivent le type dependence.
                                    //si oui on ne traite pas, sinon on continue
                                    //les risques ri n'a pas dependance, donc la proba est malus a prob de Ri
                                    if(pasDependance2) //pas de dependence entre Ri et le dependances
                                    {
                                        //on fusionne la proba de daps le seul scenario
                                        //on collecter les uncienne dependance, avec un cible dans SP
                                        //On effecte neglige parceque la dependance est traitÃ© dans SP
                                        double proba=sp1.getProbabily();
                                        proba=proba*(1.0D-ri.getInitialProbability());
                                        sp1.setProbability(proba);
                                    }
                                    else
                                    {    //il a la dependense entre Ri est     Cible dans SP
                                         //comprend en 3 cas: permission, Exclusion, impapiblité    
                                         
                                        switch(dependanceRiCible.getDependencyType())     
                                        { 
                                            case EXCLUSION:
                                            {
    	                                        double proba=sp1.getProbabily();
    	                                        proba=proba*(1.0D-ri.getInitialProbability());
    	                                        sp1.setProbability(proba);
                                            }
                                    	    break;
                                            case IMPLICATION: supprimerSp1=true; break;
                                            case FLEXIBILITY:
                                            {
                                            	double proba=sp1.getProbabily();
                                            	proba=proba*(1.0D-dependanceRiCible.getTargetProbability());
                                            	sp1.setProbability(proba);
                                            }
                                            break;
                                            default:if (debug)System.out.println("Il existe une faute 2");
                                            break;
                                       }
                                }
                            }
                            else
                            {
                                //on traite la possibilité: alors on ajoute les SP

                                //il faut le commencer par supprimer les riquesCibles

                                //on  ajoute les dependances de risques dans SP vers ri

                                Collection<Dependency> dependancesPourChaqueNouveauScP=new ArrayList<Dependency>();
                                // Untreated targets: the new scenarios start from sp0, which holds
                                // sp1's pairs without the target risks, and they inherit the new
                                // dependencies plus sp1's old dependencies on non-target risks.
                                dependancesPourChaqueNouveauScP.addAll(dependancesSp1Ri);

                                //repasDependence2 une SP1-Cible
                                //cas 1 : on ne suppose pas SP
                                ProjectScenario sp0 = new ProjectScenarioImpl(project.getParameters());

                                paSp1= sp1.getPairs();
                                Iterator<Pair <Risk,TreatmentStrategy> > itPairesSp0= paSp1.iterator();
                                while(itPairesSp0.hasNext())
                                {
                                	Pair <Risk,TreatmentStrategy> paireTam=itPairesSp0.next();  
                                	if (risquesSp1Cible.contains(paireTam.getFirst())==false) 
                                    {
                                        sp0.addPair(paireTam);
                                    }
                                }
                                //os risques ri n'a pas dependance, donc la proba est malus a prob de Ri
                                double proba=sp1.getProbabily();

                                // Each old dependency on a target risk divides the probability by
                                // its target probability, so 0.12 with 0.4 gives 0.3; the other
                                // old dependencies are carried into every new scenario.
                                Iterator<Dependency> itDependanceCu=dependancesAncienDansSp1.iterator();///modifier la probabité suivent le risue cible:
                                while(itDependanceCu.hasNext())
                                {
                                	Dependency dependanceTam= itDependanceCu.next();  
                                	if (risquesSp1Cible.contains(dependanceTam.getTargetRisk())==true) 
                                    {
                                        proba=proba/dependanceTam.getTargetProbability();                                        
                                        continue;
                                    } 
                                    dependancesPourChaqueNouveauScP.add(dependanceTam);

                                }

                                sp0.setProbability(proba);                               
                                //cas 2
                                //genrerer les SP pour cahcun risques suppriment
                                //commence par 1 stretegei

                                Collection<ProjectScenario> scenariosPotentiel=new ArrayList<ProjectScenario>();
                                scenariosPotentiel.add(sp0);
                                //remove chaque decison suppriment
                                //on va ajouter des cas d'exclusion spÃ©ciaux                              
                                
                                Iterator<Risk> itRisquesSp1Cible=risquesSp1Cible.iterator();
                                // For each target risk, every potential scenario spawns one copy
                                // per special strategy of the new dependency on that risk, scaled
                                // by the reduced probability for preventive types or by the target
                                // probability for CORRECTIVE, and then takes (target, null)
                                // itself. Example: two targets with one special strategy each give
                                // 4 potential scenarios.
                                while(itRisquesSp1Cible.hasNext())
                                {
                                    Risk rSp1=itRisquesSp1Cible.next();
                                    Iterator<ProjectScenario> itSPotentiel=scenariosPotentiel.iterator();

                                    Collection<ProjectScenario> scenariosPotentielBis= new ArrayList<ProjectScenario>();
                                    Collection<Pair <Risk,TreatmentStrategy> > pairesSpTempo= new ArrayList<Pair <Risk,TreatmentStrategy> > ();   
                                    ProjectScenario spTempo=null;
                                    int n1=0;
                                    n1=scenariosPotentiel.size();
                                    for(int i1=1;i1<=n1 && itSPotentiel.hasNext();i1++)
                                    {
                                        spTempo=itSPotentiel.next();
                                        double probaTempo=spTempo.getProbabily();
                                        pairesSpTempo=spTempo.getPairs();
                                        
                                        Dependency dependanceNouvelle=null;//s'il eewxiste une dependance entre SPricourant etc rj:ajouter la dependacn eselon la cible: ajouter une strategie ou erreur                
                                        Iterator<Dependency> itDependanceTam=dependancesSp1Ri.iterator();
                                        while(itDependanceTam.hasNext())
                                        {                                  	
                                            Dependency dependanceTam=itDependanceTam.next();  
                                            if (dependanceTam.getTargetRisk()==rSp1)                                   
                                                    dependanceNouvelle=dependanceTam;
                                        }
                                                                              
                                        // dependanceNouvelle is the last recorded dependency whose
                                        // target is rSp1; each risk in risquesSp1Cible was added
                                        // together with such a dependency.
                                        Iterator<TreatmentStrategy> itStrategieAjouter=dependanceNouvelle.getSpecialStrategies().iterator();
                                   	    while(itStrategieAjouter.hasNext())
                                        {   
                                            TreatmentStrategy stt2=itStrategieAjouter.next();
                                            Pair<Risk,TreatmentStrategy> pa2=new Pair<Risk,TreatmentStrategy>(rSp1,stt2);
                                            ProjectScenario spTempo2 = new ProjectScenarioImpl (project.getParameters());
                                            Collection<Pair <Risk,TreatmentStrategy> > pairesSpTempo2= new ArrayList<Pair <Risk,TreatmentStrategy> > (); 
                                            pairesSpTempo2.addAll(pairesSpTempo);
                                            pairesSpTempo2.add(pa2);
                                            spTempo2.getPairs().addAll(pairesSpTempo2);                                        
                                            //probabilité après traitement
                                            double probaSpTempo2=probaTempo;
                                            switch(stt2.getTreatmentStrategyType()  )
                                            {
                                                //si la StT est preventive, on ajout une nouvelle stretegie sans stt  et ne change pas le cost
                                                case PREVENTIVE:
                                                {
                                                    probaSpTempo2=probaSpTempo2*stt2.getReducedProbability();                                                        

                                                    spTempo2.setProbability(probaSpTempo2);

                                                }
                                                break;
                                                //si la StT est correctrive , on change la proba  et dÃ©cide s'et qu'on ajoute pas
                                                case PREVENTIVEandCORRECTIVE:
                                                {
                                                    probaSpTempo2=probaSpTempo2*stt2.getReducedProbability();                                                     
                                                    spTempo2.setProbability(probaSpTempo2);
                                                }
                                                break;
                                                case CORRECTIVE:
                                                { 
                                                	probaSpTempo2=probaSpTempo2*dependanceNouvelle.getTargetProbability();                                         
                                                	spTempo2.setProbability(probaSpTempo2);
                                                }
                                                break; 
                                 	
                                                default:  if (debug)System.out.println("Il existe un probleme a strategie de traitement");
                                                break;  
                                            } 
                                            scenariosPotentielBis.add(spTempo2);

                                        }// end for stg ajouters
                                   	    // pour chaque spTempo ajoute stt= null
                                        TreatmentStrategy stt1=null;                                
                                        Pair<Risk,TreatmentStrategy> pa1=new Pair<Risk,TreatmentStrategy>(rSp1,stt1);
                                        // The potential scenario itself becomes the
                                        // untreated-target case at ×target probability; for
                                        // example, 0.3 with 0.5 gives 0.15.
                                        spTempo.addPair(pa1);
                                        //probabilité après traitement simple
                                        double probaTempo1=probaTempo;
                                        probaTempo1=probaTempo1*dependanceNouvelle.getTargetProbability();
                                        spTempo.setProbability(probaTempo1);

                                    }//end while spPotentil
                                    scenariosPotentiel.addAll(scenariosPotentielBis);

                                }//end whil risque suppriment
                               //treat ri                                

                                Collection<TreatmentStrategy> strategiesPeuventAjouter =new ArrayList<TreatmentStrategy>();      
                                
                                // ri's own strategies apply when no dependency targets ri;
                                // otherwise the special strategies of dependanceRiCible apply.
                                if(pasDependance2)
                                {
                                    strategiesPeuventAjouter.addAll(ri.getTreatmentStrategies());
                                }
                                else
                                {
                                	strategiesPeuventAjouter.addAll(dependanceRiCible.getSpecialStrategies());
                                }
                                
                                Iterator<ProjectScenario> itSPotentiel=scenariosPotentiel.iterator();
                                Collection<ProjectScenario> scenariosPotentielBis= new ArrayList<ProjectScenario>();
                                Collection<Pair <Risk,TreatmentStrategy> > pairesSpTempo= new ArrayList<Pair <Risk,TreatmentStrategy> > ();   
                                ProjectScenario spTempo=null;
                                int n2=0;
                                n2=scenariosPotentiel.size();
                                // Each potential scenario spawns a copy per allowed strategy for
                                // ri and then takes (ri, null) itself; the risk factor is ri's
                                // probability when no dependency targets ri, or the dependency's
                                // target probability when one does.
                                for(int i2=1;i2<=n2 && itSPotentiel.hasNext();i2++)
                                {
                                    spTempo=itSPotentiel.next();
                                    double probaTempo=spTempo.getProbabily();
                                    pairesSpTempo=spTempo.getPairs();
                                    //chaque SP tempore ajoute  selon les StT ri et les STT sacondables
                                    Iterator<TreatmentStrategy> itStrategieAjouter2=strategiesPeuventAjouter.iterator();
                               	    while(itStrategieAjouter2.hasNext())
                                    {   
                                        TreatmentStrategy stt2=itStrategieAjouter2.next();
                                        Pair<Risk,TreatmentStrategy> pa2=new Pair<Risk,TreatmentStrategy>(ri,stt2);
                                        ProjectScenario spTempo2 = new ProjectScenarioImpl (project.getParameters());
                                        Collection<Pair <Risk,TreatmentStrategy> > pairesSpTempo2= new ArrayList<Pair <Risk,TreatmentStrategy> > (); 
                                        pairesSpTempo2.addAll(pairesSpTempo);
                                        pairesSpTempo2.add(pa2);
                                        spTempo2.getPairs().addAll(pairesSpTempo2);                                        
                                        //probabilité après traitement
                                        double probaSpTempo2=probaTempo;
                                        switch(stt2.getTreatmentStrategyType()  )
                                        {
                                            //si la StT est preventive, on ajout une nouvelle stretegie sans stt  et ne change pas le cost
                                            case PREVENTIVE:
                                            {
                                                probaSpTempo2=probaSpTempo2*stt2.getReducedProbability();                                            
                                                spTempo2.setProbability(probaSpTempo2);
                                            }
                                            break;		                                          

                                            case CORRECTIVE:
                                            {                                         	
                                            	if(pasDependance2)
                                                {
                                                    probaSpTempo2=probaSpTempo2*ri.getInitialProbability();  
                                                }
                                                else
                                                {
                                                	probaSpTempo2=probaSpTempo2*dependanceRiCible.getTargetProbability();  
                                                }
                                                                                                
                                                spTempo2.setProbability(probaSpTempo2);
                                            }
                                            break; 
                                         	
                                            case PREVENTIVEandCORRECTIVE:
                                            {
                                                probaSpTempo2=probaSpTempo2*stt2.getReducedProbability();
                                                spTempo2.setProbability(probaSpTempo2);
                                            }
                                            break;
                                            default:  if (debug)System.out.println("Il existe un probleme de strategie de traitement");
                                            break;  
                                        } 
                                        scenariosPotentielBis.add(spTempo2);

                                    }// end for stg ajouters
                               	   // pour chaque spTempo ajoute stt= null                                    
                               	    
                                    TreatmentStrategy stt1=null;                   
                                    Pair<Risk,TreatmentStrategy> pa1=new Pair<Risk,TreatmentStrategy>(ri,stt1);
                                    spTempo.addPair(pa1);
                                    //probabilité après traitement normal
                                    double probaTempo1=probaTempo;                                    
                                    if(pasDependance2)
                                    {
                                        probaTempo1=probaTempo1*ri.getInitialProbability();  
                                    }
                                    else
                                    {
                                    	probaTempo1=probaTempo1*dependanceRiCible.getTargetProbability();  
                                    }
                                    spTempo.setProbability(probaTempo1);

                                }//end while spPotentil
                                //add dependance to all

                                Iterator<ProjectScenario> itScenariosPotentiel=scenariosPotentiel.iterator();
                                // All potential scenarios, sp0 and its branches, receive the
                                // collected dependencies and sp1's risks plus ri before joining
                                // this round's additions.
                                while(itScenariosPotentiel.hasNext())
                                {
                                    ProjectScenario spTam=itScenariosPotentiel.next();
                                    spTam.getDependencies().addAll(dependancesPourChaqueNouveauScP);
                                    spTam.getRisks().addAll(risquesSp1Ri);
                                }
                                //ajoute tous les SPs potentiels
                               	scenariosPADBis.addAll(scenariosPotentiel);
                                
                               	    // An IMPLICATION that targets ri also marks sp1 for removal.
                               	    if(pasDependance2==false)
                               		{
                                        switch(dependanceRiCible.getDependencyType()) 
                                        {                                                                                                                                                                      
                                            case IMPLICATION:supprimerSp1=true; break;        
											default://on ignore
                                        }
                               		}

                                
                            }

                        }                          
                        
	
                    }                        	
                        
                    if(supprimerSp1==true) 
                    {
                    	scenariosAEnlever.add(sp1);
                    }

                    }

                }//end Pour tous scenarios
    
                // New scenarios are added before the removals, which go through removeAll and
                // therefore through equals on ProjectScenario.
                project.getScenariosWithDependencies().addAll(scenariosPADBis);
                //suppriment scenario representent le Risque noun traite avec neglige.
                //il faut aussi le supprimier pour les SP suppriment
                project.getScenariosWithDependencies().removeAll(scenariosAEnlever);
                if(debug)
                {
	                System.out.println(" Apr\ufffds ajouter risque: "+ri.getName());
	                Iterator<ProjectScenario> itsp=project.getScenariosWithDependencies().iterator();
	                while (itsp.hasNext())
	                {
	                    ProjectScenario sp1=itsp.next();
	                    System.out.print("sp:");
	                    Collection<Pair <Risk,TreatmentStrategy> > paireTrinhbay=sp1.getPairs();
	                    Iterator<Pair<Risk,TreatmentStrategy>> itPaireTrinhbay=paireTrinhbay.iterator();
	                    while(itPaireTrinhbay.hasNext())
	                    {
	                        Pair<Risk,TreatmentStrategy> p1= itPaireTrinhbay.next();
	                        if(p1.getFirst()!=null)System.out.print(p1.getFirst().getName()+" ");
	                        
	                    }
	                    System.out.print(" proba:"+sp1.getProbabily());
	                    System.out.println(".");
	                    System.out.println();
	                                        
	                }
	                
	                
                }
                
            }
        }


        //DEBUG
        System.out.println("-- DEBUG");
        // Final pass over every scenario. It takes the project dependencies whose sources are all
        // present and whose target is absent, and drops those whose target one of the scenario's
        // dependencies already has. It then multiplies the probability by 1 minus the highest
        // target probability for each remaining target. Example: two such dependencies on R at 0.3
        // and 0.6 scale the scenario by 0.4.
        for (ProjectScenario scen : project.getScenariosWithDependencies()) {
            Collection<Dependency> onlySources = new ArrayList<Dependency>();
            
            //Add all potential dependencies
            for(Dependency d : project.getDependencies()){
                if(scen.getRisks().containsAll(d.getSourceRisks()) 
                        && !scen.getRisks().contains(d.getTargetRisk())){
                    onlySources.add(d);
                    System.out.println(" + "+d.getName());
                }
            }
            
            //Remove all dependencies already found in the scenario
            Collection<Dependency> toRemove = new ArrayList<Dependency>();
            for(Dependency d : scen.getDependencies()){
                for(Dependency only : onlySources){
                    if(d.getTargetRisk().equals(only.getTargetRisk())){
                        toRemove.add(only);
                        System.out.println(" - "+d.getName());
                    }
                }
            }
            onlySources.removeAll(toRemove);
            
            
            //Add one of the max proba dependencies
            HashMap<Risk,Double> probaMaxR = new HashMap<Risk,Double>();
            // Keeps, per target risk, the highest target probability among the remaining
            // dependencies.
            for(Dependency d : onlySources){
                boolean add=false;
                System.out.println(" . "+d.getName());
                
                if(probaMaxR.containsKey(d.getTargetRisk())){
                    if(d.getTargetProbability()>probaMaxR.get(d.getTargetRisk()))
                        probaMaxR.put(d.getTargetRisk(), d.getTargetProbability());
                }else{
                    probaMaxR.put(d.getTargetRisk(), d.getTargetProbability());
                }
            }
            
            for(Risk r : probaMaxR.keySet()){
                System.out.println(" R "+r.getName());
                // One factor is applied per distinct target, not per dependency.
                scen.setProbability(scen.getProbabily() * (1.0D - probaMaxR.get(r)));
            }
        }
        System.out.println("DEBUG --");
        //DEBUG
    }

	
	// Attributes
	
	// Methods	
	@Override
	public void calculateScenariosWithStrategies(Project project, Collection<Risk> collectRisque) {
		// Step 1: Calculate of the planning and the Initial total of days and cost
		this.calculateInitialDuration(project);
		// Special-scenario counterpart of calculateScenariosWithStrategies(Project). It computes
		// the initial duration and cost first, then runs buildScenariosWithStrategies with the
		// chosen risks, and then, for each scenario, takes a fresh task set, applies the pairs'
		// impacts and actions and runs a forward pass over the active tasks. Unlike that method,
		// it computes no overload and no requirements.
		this.calculateInitialCost(project);
		// Step 2: Build of the scenarios with strategies		
		this.buildScenariosWithStrategies(project, collectRisque);		
		// Step 3: Calculate the scenarios with strategies duration	
		Iterator<ProjectScenario> itSp = project.getSpecialScenarios().iterator();
		ProjectScenario sp = null;
		while (itSp.hasNext()){			
			sp = itSp.next();
			// The cost adds up as in calculateScenariosWithStrategies(Project): initial cost,
			// impacts of untreated risks, strategies and reduced delays on fixed-rate tasks.
			double coutCeScenario = project.getInitialCost();
			// Create a copy of Planning Tasks
			Collection<PlanningTask> listeTachePlanningCopie = this.copyAllPlanningTasks(project);
			// Remise à zéro de l'ensemble des données des taches de la liste PlanningTasks
			Iterator<PlanningTask> it2 = listeTachePlanningCopie.iterator();
			PlanningTask tam2 = null;
			// Same reset as activationOfPlanningTask: update, no delay days, ES 0, INITIAL tasks
			// active and TREATMENT tasks inactive.
			while (it2.hasNext()){
				tam2 = it2.next();
				tam2.update();
				tam2.setNbDaysOfDelay(0);
				tam2.setRelES(0);
				switch (tam2.getTaskType()) {
					case INITIAL:
						tam2.setIsActive(true);
						break;
					case TREATMENT:
						tam2.setIsActive(false);;
						break;
					default:
						if (debug){
							System.out.println("Il existe un probleme");
						}
				}
			}
			
			Collection<Pair<Risk, TreatmentStrategy>> listePaire = sp.getPairs();
			Iterator<Pair<Risk, TreatmentStrategy>> itPaire = listePaire.iterator();
			// The pair loop stops once the scenario turns illogical.
			while (itPaire.hasNext() && sp.getLogic()){				
				Pair<Risk, TreatmentStrategy> paire = itPaire.next();
				TreatmentStrategy stt = paire.getSecond();
				Risk r = paire.getFirst();
				if (stt == null){
					coutCeScenario += r.getInitialTotalImpactCost();
					Iterator<DelayImpact> itImInit = r.getInitialImpacts().iterator();
					while(itImInit.hasNext()){
						DelayImpact im = itImInit.next();
						// Recherche de la tache associe au delay impact
						String cheminTache = im.getImpactedTask().getPath();
						boolean b = true;						
						Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
						PlanningTask t = null, tacheSelect = null;
						while(b && it3.hasNext()){
							t = it3.next();
							if (t.getPath().equals(cheminTache)){
								tacheSelect = t;
								b = false;
							}
						}
						float f1 = tacheSelect.getNbDaysOfDelay(), f2 = im.getDelay().getDurationInDays();
						if (project.getSignImpact() == 0){
							// Signe de l'impact est positif
							tacheSelect.setNbDaysOfDelay(f1 + f2);
						}
						else{
							// Signe de l'impact est negatif
							if (f2 > f1)
								tacheSelect.setNbDaysOfDelay(f2);
						}
					}
				}
				else{
					coutCeScenario += stt.getStrategyCost();
					Iterator<TreatmentAction> itAT = stt.getTreatmentActions().iterator();
						if (debug)
							System.out.println("Nombre de actions: " + stt.getTreatmentActions().size());
					while(itAT.hasNext()){
						TreatmentAction act = itAT.next();
						switch (act.getTreatmentActionType()) {
							case ADD:
								String cheminTacheAjout = act.getAddedTask().getPath();
								boolean b = true;
								// Recherche des taches associes a ces chemins
								Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
								PlanningTask t = null, tacheSelect = null;							
								while(b && it3.hasNext()){
									t = it3.next();
									if (t.getPath().equals(cheminTacheAjout)){
										tacheSelect = t;
										b = false;
									}
								}							
								// Manipulation des data
								tacheSelect.setIsActive(true);
								if (debug){
									System.out.println("Tache est activee: " + tacheSelect.getName() + " ");
								}
								break;
							case REPLACE:
								String cheminTacheAjout2 = act.getAddedTask().getPath(), cheminTacheSupp = act.getRemovedTask().getPath();
								boolean b5 = true;
								// Recherche des taches associes a ces chemins
								Iterator<PlanningTask> it52 = listeTachePlanningCopie.iterator();
								PlanningTask t2 = null, tacheSelectAjout = null, tacheSelectSupp = null;
								while(b5 && it52.hasNext()){
									t2 = it52.next();
									if (t2.getPath().equals(cheminTacheAjout2))
										tacheSelectAjout = t2;
									if (t2.getPath().equals(cheminTacheSupp))
										tacheSelectSupp = t2;
								}
								// On essaie de desactiver la tache supprimée
								if(tacheSelectSupp.getIsActive()){
									tacheSelectSupp.setIsActive(false);
									tacheSelectAjout.setIsActive(true);
									tacheSelectSupp.setIsRemoved(2);
								}
								else{
									// La tache a été deja desactivee, on arrete le scenario
									sp.setLogic(false);
								}
								break;
							case REMOVE:
								String cheminTacheSupp2 = act.getRemovedTask().getPath();
								boolean b6 = true;
								// Recherche des taches associes a ces chemins
								Iterator<PlanningTask> it53 = listeTachePlanningCopie.iterator();
								PlanningTask tacheSelect5 = null, t5 = null;
								while(b6 && it53.hasNext()){
									t5 = it53.next();
									if (t5.getPath().equals(cheminTacheSupp2)){
										tacheSelect5 = t5;
										b6 = false;
									}
								}
								// A task already disabled by a REPLACE cannot be removed again;
								// the scenario is dropped from the duration step.
								if (tacheSelect5.getIsRemoved() == 2){
									// La tache a ete deja supprimee, on arrete le scenario
									sp.setLogic(false); 
								}
								else{
									if (tacheSelect5.getIsActive()){
										tacheSelect5.setIsActive(false);									
										// Parcours des taches precedentes
										Iterator<PlanningTask> tachesPrec = tacheSelect5.getPreviousTasks().iterator();
										PlanningTask t6 = null;
										// Transfert des taches succedentes
										while(tachesPrec.hasNext()){
											t6 = tachesPrec.next();
											Iterator<PlanningTask> tachesSucc = tacheSelect5.getSuccTasks().iterator();
											PlanningTask t7 = null;
											while(tachesSucc.hasNext()){
												t7 = tachesSucc.next();
												t7.addPreviousTask(t6);
											}
										}
									}
									
								}
								break;
							default:
								if (debug){
									System.out.println("Il y a une erreur");
								}
						}
					}	
					if (r != null){
						
						// On s'occupe des delays impacts 
						Iterator<DelayImpact> itImRedu = stt.getReducedImpacts().iterator();
						while(itImRedu.hasNext()){
							DelayImpact imRedu = itImRedu.next();
							// Recherche de la tache associe au delay impact
							String cheminTache = imRedu.getImpactedTask().getPath();
							boolean b = true;
							Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
							PlanningTask t = null, tacheSelect = null;
							while(b && it3.hasNext()){
								t = it3.next();
								if (t.getPath().equals(cheminTache)){
									tacheSelect = t;
									b = false;
								}
							}
							float f1 = tacheSelect.getNbDaysOfDelay(), f2 = imRedu.getDelay().getDurationInDays();
							// The fixed-rate cost is the task's rate per day times the reduced
							// delay; for example, cost 1000 over 10 days with 2 days adds 200.
							if (tacheSelect.getTaskCategory() == Task.TaskCategory.FIXEDRATE)
								coutCeScenario += tacheSelect.getCost() / tacheSelect.getTheoriticalDuration().getDurationInDays() * f2;
							if (project.getSignImpact() == 0){
								// Signe de l'impact est positif
								tacheSelect.setNbDaysOfDelay(f1 + f2);
							}
							else{
								// Signe de l'impact est negatif
								if (f2 > f1)
									tacheSelect.setNbDaysOfDelay(f2);
							}
						}
					}
				}
			}
			if (sp.getLogic()){
				PlanningTask t4 = null;
				ArrayList<PlanningTask> listeTachePlanningActivee = new ArrayList<PlanningTask>();

				Iterator<PlanningTask> it4 = listeTachePlanningCopie.iterator();
				while (it4.hasNext()){

					t4 = it4.next();
					if (t4.getIsActive()){
						listeTachePlanningActivee.add(t4);
						t4.setIsMarked(false);
						if (debug){
							System.out.println("Tache:" + t4.getName() + " ");	
							}
						
						t4.update();
						float f3 = t4.getNbDaysOfDelay(), f4 = t4.getTheoriticalDuration().getDurationInDays();
						t4.getTheoriticalDuration().setDurationInDays(f3 + f4);
					}
				}
				// Calcul the ES of all active PlanningTasks, this gives the duration of the scenario
				Duration scenarioDureeInit = new Duration(0, 0, 0, project.getParameters());				
				int nombreDeTaches = listeTachePlanningActivee.size();
				if (debug){System.out.println("Nombre de taches existe:" + nombreDeTaches);}
				int index = 0;
				PlanningTask t = null;
				// This forward pass counts, for each task, the predecessors still unmarked and
				// active instead of trusting a stored counter, so an inactive predecessor such as
				// a removed task never blocks a task. A finish is ES plus the stretched
				// theoretical duration plus getDelay, and the scenario duration is the largest
				// finish. Example: A(3) before C(4), with no delays, gives 7.
				while (index < nombreDeTaches){
					for(int i = 0; i < nombreDeTaches; i++){
						t = listeTachePlanningActivee.get(i);					
						// On compte le nombre de predessesseurs
						Iterator<PlanningTask> MAJNombreTachesPrec = t.getPreviousTasks().iterator();
						int tam = 0;
						while(MAJNombreTachesPrec.hasNext()){
							PlanningTask t1bis = MAJNombreTachesPrec.next();
							if (!t1bis.getIsMarked() && t1bis.getIsActive()){
								tam = tam + 1;
							}
						}
						// On regarde si le nombre de predecesseurs est zero alors le noeud est marque
						if (tam ==0 && (!t.getIsMarked())){
							t.setIsMarked(true);
							index = index + 1;
							float k = scenarioDureeInit.getDurationInDays();
							float j = t.getRelES() + t.getTheoriticalDuration().getDurationInDays() + t.getDelay().getDurationInDays();
							if (j > k){
								scenarioDureeInit.setDurationInDays(j);
							}
							// MAJ des taches Succendentes
							Collection<PlanningTask> tachesSucc = new ArrayList<PlanningTask>();
							tachesSucc = t.getSuccTasks();
							Iterator<PlanningTask> tache2 = tachesSucc.iterator();
							PlanningTask t2 = null;
							while(tache2.hasNext()){
								t2 = tache2.next();
								if (!t2.getIsMarked()){									
									// Mise a jour de es de chaque taches succedentes que l'on a pas traité
									float g = t2.getRelES(); 
									float h = t.getRelES() + t.getTheoriticalDuration().getDurationInDays() + t.getDelay().getDurationInDays();
									if (h > g){
										t2.setRelES(h);										
									}
									// Mise a jour du nombre de predecesseurs des taches succedentes
									int test = 0;
									test = t2.getNbPreviousTasks();
									// The stored predecessor count is still decremented, although
									// this pass decides readiness from the live count above.
									t2.setNbPreviousTasks(test-1);						
								}					
							}
						}
					}
				}
				sp.setScenarioDuration(scenarioDureeInit);
				sp.setScenarioCost(coutCeScenario);
			}
		}
	}

    /*
     * Applies the risk impacts and treatment actions of each scenario with dependencies to a copy
     * of the planning tasks, then computes the duration and cost of every coherent scenario.
     */
    @Override
    public void calculateScenariosWithDependencies(Project project, Collection<Risk> collectRisque) {
        //INITIALISATION DES PARAMETRES
        this.calculateInitialDuration(project);
        // Initial duration and cost must exist before building, since the base scenario reads
        // them.
        this.calculateInitialCost(project);

        this.builScenariosWithDependencies(project, collectRisque);

        Iterator<ProjectScenario> itSp = project.getScenariosWithDependencies().iterator();
        ProjectScenario sp = null;

        //PARCOUR DES SCENARIOS ET CALCUL DIRECT DE DUREE ET COUT
        while (itSp.hasNext()) {
            sp = itSp.next();
            //VARIABLES NECESSAIRES
            double coutCeScenario = 0;
            coutCeScenario = project.getInitialCost();

            Collection<Dependency> dependancesSp = new ArrayList<Dependency>();
            dependancesSp = sp.getDependencies();

            //INITIALISER LES TACHES DE PLANNING D'ORDONNANCEMENT FINALLES
            //ajouter une copie de chaque tache afin d'avant le fin du caclul de duree et cout de sc, afin empecher la perturbation de nbpredecesseur
            Collection<PlanningTask> listeTachePlanningCopie = copyAllPlanningTasks(project);
            Iterator<PlanningTask> it2 = listeTachePlanningCopie.iterator();
            PlanningTask tam2 = null;
            //initialisation des tache et predecesseur
            while (it2.hasNext()) {
                tam2 = it2.next();
                tam2.update();
                //INITIALISATION DES PARAMETRES NECESSAIRE
                tam2.setNbDaysOfDelay(0.0f);
                tam2.setRelES(0); //debut au plus tot relatif



                switch (tam2.getTaskType()) {
                    case INITIAL:
                        tam2.setIsActive(true);
                        break;
                    case TREATMENT:
                        tam2.setIsActive(false);
                        break;
                    default:
                        if(debug)
                        System.out.println("Il existe un probleme");
                        break;
                }

            }

            //PARCOUR DES RISQUES POUR MODIFIER LA VISIBILITE DES TACHES
            Collection<Pair<Risk, TreatmentStrategy>> listePaire = sp.getPairs();
            Iterator<Pair<Risk, TreatmentStrategy>> itPaire = listePaire.iterator();
            while (itPaire.hasNext() && sp.getLogic()) //si le scenario ne peut pas exister on s'arrete
            {
                Pair<Risk, TreatmentStrategy> paire3 = itPaire.next();
                TreatmentStrategy stt3 = paire3.getSecond();
                Risk r3 = paire3.getFirst();

                if (stt3 == null) //si c'est la strategy vide on cherche la dependance
                {
                    // An untreated risk targeted by one of the scenario's dependencies takes that
                    // dependency's modified impacts instead of its own. Their delays are applied
                    // and, for fixed-rate tasks, their cost is added, while the risk's initial
                    // total impact cost is not. Only the first such dependency is used.
                    Collection<DelayImpact> collectImpactDelai = new ArrayList<DelayImpact>();
                    Dependency dependanceR3 = null;

                    //RECUPERATION DE TOUT LES IMPACT EN RAPPELANT DE L'EXISTANCE DES DEPENDANCES
                    Iterator<Dependency> itDependanceSp = dependancesSp.iterator(); //Dependances du scenario(les dependances a valider)
                    while (itDependanceSp.hasNext()) {
                        Dependency dependance1 = itDependanceSp.next();
                        if (dependance1.getTargetRisk() == r3) {
                            dependanceR3 = dependance1;
                            collectImpactDelai = dependanceR3.getModifiedImpacts();

                            //RECUPERER LE VISIBILITE DES TACHE MODIFIE, CALCUL DU COUT DONC
                            double impactCoutModifie = 0;

                            Iterator<DelayImpact> itImpactDelai = collectImpactDelai.iterator();
                            while (itImpactDelai.hasNext()) {
                                DelayImpact id3 = itImpactDelai.next();
                                String cheminTache = id3.getImpactedTask().getPath();

                                // on cherche la tache dans la copie
                                boolean b = true;
                                Iterator<PlanningTask> itache3 = listeTachePlanningCopie.iterator();
                                PlanningTask t = null;
                                PlanningTask tacheSelect = null;
                                while (b && itache3.hasNext()) {
                                    t = itache3.next();
                                    if (t.getPath().equals(cheminTache)) {
                                        //si c'est l'impact de cette tache qu'on doit prendre en compte
                                        tacheSelect = t;

                                        // The fixed-rate cost is the rate per day times the
                                        // modified delay; for example, 600 over 6 days with 2 days
                                        // adds 200.
                                        switch (tacheSelect.getTaskCategory()) {
                                            case FIXEDRATE:
                                                double ct = tacheSelect.getCost();//cout de cette tache sans aucune modification
                                                double temp = tacheSelect.getTheoriticalDuration().getDurationInDays();//obtenir la durte theorique
                                                double taux = ct / temp;//taux forfittaire de cette tache
                                                double cout = taux * id3.getDelay().getDurationInDays();//id3-focus sur this impact
                                                impactCoutModifie = impactCoutModifie + cout;
                                                break;
                                            default:
                                                //le cout des autres categories de tache n'est pas modifie
                                                break;
                                        }

                                        // maintenant on passe au delai d'impact modifie
                                        b = false;
                                    }
                                }


                                float f1 = tacheSelect.getNbDaysOfDelay();
                                float f2 = id3.getDelay().getDurationInDays();


                                // 0: on cumule les delais, sinon on garde le plus important
                                if (project.getSignImpact() == 0)
                                    tacheSelect.setNbDaysOfDelay(f1 + f2);
                                else {
                                    if (f2 > f1)
                                        tacheSelect.setNbDaysOfDelay(f2);
                                }


                            }

                            coutCeScenario = coutCeScenario + impactCoutModifie;
                            break;//la dependance de ce risque est trouvee
                        }
                    }

                    // Without a dependency, the risk's initial impacts and its initial total
                    // impact cost apply.
                    if ((dependanceR3 == null))//pas de dependance: on prend les impacts initiaux du risque
                    {
                        collectImpactDelai = r3.getInitialImpacts();
                        coutCeScenario = coutCeScenario + r3.getInitialTotalImpactCost();
                    }

                    //Emprendre les taches de l'impact obtenu apres la verification ci_dessus
                    Iterator<DelayImpact> itImInit3 = collectImpactDelai.iterator();
                    // The dependanceR3 == null guard keeps the modified impacts, already applied
                    // inside the dependency loop, from being applied a second time.
                    while (dependanceR3 == null && itImInit3.hasNext()) {
                        DelayImpact im3 = itImInit3.next();
                        //INITIALISATION DE LA VISIBILITE DE TACHE a traiter

                        String cheminTache = im3.getImpactedTask().getPath();
                        // on cherche la tache dans la copie
                        boolean b = true;
                        Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
                        PlanningTask t = null;
                        PlanningTask tacheSelect = null;
                        while (b && it3.hasNext()) {
                            t = it3.next();
                            if (t.getPath().equals(cheminTache)) //si c'est l'impact de cette tache qu'on doit prendre en compte
                            {
                                tacheSelect = t;
                                b = false;
                            }
                        }
                        float f1 = tacheSelect.getNbDaysOfDelay();
                        float f2 = im3.getDelay().getDurationInDays();


                        //AJOUT DU DELAI au record finial (somme ou max)
                        if (project.getSignImpact() == 0)
                            tacheSelect.setNbDaysOfDelay(f1 + f2);
                        else {
                            if (f2 > f1)
                                tacheSelect.setNbDaysOfDelay(f2);
                        }
                    }
                } else //la vraie strategy(!=null)
                {
                    //ON PROPAGE LA CHANGEMENT DU PROJET
                    coutCeScenario = coutCeScenario + stt3.getStrategyCost();
                    Iterator<TreatmentAction> itAT3 = stt3.getTreatmentActions().iterator();

                    if(debug)
                    System.out.println("Nombre de actions: " + stt3.getTreatmentActions().size());

                    while (itAT3.hasNext()) {
                        TreatmentAction act = itAT3.next();
                        switch (act.getTreatmentActionType()) {
                            case ADD:

                                String cheminTacheAjout = act.getAddedTask().getPath();
                                boolean b = true;
                                Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
                                PlanningTask t = null;
                                PlanningTask tacheSelect = null;
                                while (b && it3.hasNext()) {
                                    t = it3.next();
                                    if (t.getPath().equals(cheminTacheAjout)) {
                                        tacheSelect = t;
                                        b = false;
                                    }
                                }
                                tacheSelect.setIsActive(true);
                                if(debug)
                                System.out.println("Tache est active: " + tacheSelect.getName() + " ");
                                break;
                            case REPLACE:
                                String cheminTacheAjout1 = act.getAddedTask().getPath(); //ajout
                                String cheminTacheSupp = act.getRemovedTask().getPath(); //supp

                                boolean b0 = true;
                                Iterator<PlanningTask> it0 = listeTachePlanningCopie.iterator();
                                PlanningTask t0 = null;
                                PlanningTask tacheSelectAjout = null;
                                PlanningTask tacheSelectSupp = null;
                                while (b0 && it0.hasNext()) {
                                    t0 = it0.next();
                                    if (t0.getPath().equals(cheminTacheAjout1)) //la tache devez ajouter
                                        tacheSelectAjout = t0;
                                    if (t0.getPath().equals(cheminTacheSupp)) //la tache devez supp
                                        tacheSelectSupp = t0;
                                }
                                // supp une tache existe et puis ajouter une autre
                                if (tacheSelectSupp.getIsActive()) {
                                    // Same REPLACE rule as in the other calculators: the removed
                                    // task must be active, and it is marked 2 once disabled.
                                    tacheSelectSupp.setIsActive(false);
                                    tacheSelectAjout.setIsActive(true);
                                    tacheSelectSupp.setIsRemoved(2);
                                } // supp rien on a une tache pas exite

                                else {
                                    sp.setLogic(false); //CE SCENARIO N'Y EXISTE PAS VU QUE C'EST UNE INCOHERNCE
                                }
                                break;
                            case REMOVE:

                                String cheminTacheSupp1 = act.getRemovedTask().getPath();
                                boolean b1 = true;
                                Iterator<PlanningTask> it1 = listeTachePlanningCopie.iterator();
                                PlanningTask t1 = null;
                                PlanningTask tacheSelect1 = null;
                                while (b1 && it1.hasNext()) {
                                    t1 = it1.next();
                                    if (t1.getPath().equals(cheminTacheSupp1)) {
                                        tacheSelect1 = t1;
                                        b1 = false;
                                    }
                                }
                                // supp la tache existe et n'est supp deuxieme fois
                                if (tacheSelect1.getIsRemoved() == 2)//tache deja supprimee par un remplacement
                                {
                                    // A task disabled by REPLACE cannot be removed again, so the
                                    // scenario becomes illogical and gets no duration or cost.
                                    sp.setLogic(false);//NON COHERENCE
                                } else if (tacheSelect1.getIsActive()) //tache active, on la supprime
                                {
                                    tacheSelect1.setIsActive(false);
                                    Iterator<PlanningTask> tachesPrec = tacheSelect1.getPreviousTasks().iterator();
                                    PlanningTask t1bis = null;
                                    while (tachesPrec.hasNext()) {
                                        t1bis = tachesPrec.next();
                                        Iterator<PlanningTask> tachesSucc = tacheSelect1.getSuccTasks().iterator();
                                        PlanningTask t2 = null;
                                        while (tachesSucc.hasNext()) {
                                            t2 = tachesSucc.next();
                                            t2.addPreviousTask(t1bis);
                                        }
                                    }
                                }
                                break;
                            default:
                                if(debug)
                                   System.out.println("Il existe une faute");
                                break;
                        }
                    }


                    // Reduced impacts apply only to pairs with a real risk; they add delays and,
                    // for fixed-rate tasks, cost, just as the modified impacts do.
                    if (r3 != null) {
                        //ON ACTIVE LES IMPACTS FORMULCONTOURNEE
                        Iterator<DelayImpact> itImRedu3 = stt3.getReducedImpacts().iterator();
                        double impactCoutReduit = 0;
                        while (itImRedu3.hasNext()) {
                            DelayImpact imRedu3 = itImRedu3.next();
                            String cheminTache = imRedu3.getImpactedTask().getPath();
                            boolean b = true;
                            Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
                            PlanningTask t = null;
                            PlanningTask tacheSelect = null;
                            while (b && it3.hasNext()) {
                                t = it3.next();
                                if (t.getPath().equals(cheminTache)) //si c'est l'impact de cette tache qu'on doit prendre en compte
                                {
                                    tacheSelect = t;

                                    switch (tacheSelect.getTaskCategory()) {
                                        case FIXEDRATE:
                                            double ct = tacheSelect.getCost();//cout de cette tache sans aucune modification
                                            double temp = tacheSelect.getTheoriticalDuration().getDurationInDays();//obtenir la durte theorique
                                            double taux = ct / temp;//taux forfittaire de cette tache
                                            double cout = taux * imRedu3.getDelay().getDurationInDays();//focus sur this impact
                                            impactCoutReduit += cout;
                                            break;
                                        default:
                                            break;
                                    }

                                    b = false;

                                }
                            }

                            //AJOUTER LE DELAY DE CET IMPACT au record finial
                            float f1 = tacheSelect.getNbDaysOfDelay();
                            float f2 = imRedu3.getDelay().getDurationInDays();

                            //AJOUT DU DELAI au record finial (somme ou max)
                            if (project.getSignImpact() == 0)
                                tacheSelect.setNbDaysOfDelay(f1 + f2);
                            else {
                                if (f2 > f1)
                                    tacheSelect.setNbDaysOfDelay(f2);
                            }
                        }

                        coutCeScenario = coutCeScenario + impactCoutReduit;
                    }
                } //fin de la vraie strategy(!= null)
            }//fin de parcours risque pour un sp

            //si la validation logique des conflit active et existants réussit, on calcule sa durée
            //SCENARIONSEXISTANTS-on calcule la duree en ce scenario en utilisant la methode forward na
            //DUREE MODIFIEE= DureeTheorique+DELAY RELIE
            if (sp.getLogic()) {
                PlanningTask t4 = null;
                ArrayList<PlanningTask> listeTachePlanningActivee = new ArrayList<PlanningTask>(); //recuperer les taches activites

                ///ilk once bunlari initilize edek
                Iterator<PlanningTask> it4 = listeTachePlanningCopie.iterator();
                while (it4.hasNext()) {
                    t4 = it4.next();
                    //RECHERCHE DES TACHES ACTIVES, AFIN convenable a appele la forward na
                    if (t4.getIsActive()) {
                        listeTachePlanningActivee.add(t4);
                        //INITIALISATION de MAJ DE NOMBRE PREDECESSEUR

                        t4.setIsMarked(false);
                        if(debug)
                        System.out.println("Tache:" + t4.getName() + " ");
                        t4.update();


                        //DUREE MODIFIE= DureeTheorique+DELAY RELIE
                        //de plus, la duree de tache theoriques change en cas delay
                        float f3 = t4.getNbDaysOfDelay();
                        float f4 = t4.getTheoriticalDuration().getDurationInDays();
                        t4.getTheoriticalDuration().setDurationInDays(f3 + f4);


                    }
                }

                //DEMARRER LE CALCUL DUREE FORWARD NA
                Duration scenarioDureeInit = new Duration(0, 0, 0.0f, project.getParameters()); //c'est le value maximum de caltete; en debut =0;

                int nombreDeTaches = listeTachePlanningActivee.size();

                if(debug)
                System.out.println("Nombre de taches existe:" + nombreDeTaches);
                int index = 0; // i dois examiner n taches--apres on arrete=explorer tous
                PlanningTask t = null;


                // Same live-count forward pass as in calculateScenariosWithStrategies(Project,
                // Collection): a task becomes ready once none of its active predecessors is
                // unmarked.
                while (index < nombreDeTaches) {
                    for (int i = 0; i < nombreDeTaches; i++) {
                        t = listeTachePlanningActivee.get(i);
                        //compter les predecesseurs actifs de t qui ne sont pas encore visites
                        Iterator<PlanningTask> MAJNombreTachesPrec = t.getPreviousTasks().iterator();
                        int tam = 0;
                        while (MAJNombreTachesPrec.hasNext()) {
                            PlanningTask t1bis = MAJNombreTachesPrec.next();
                            if ((!t1bis.getIsMarked()) && (t1bis.getIsActive())) //donc que je dois considerer qui n'ont pas entre visite,
                                // et on doit etre active
                            {
                                tam++;
                            }
                        }


                        if ((tam == 0) && (!t.getIsMarked())) //e tache n'a pas du prec alors la forward na demarre
                        {
                            t.setIsMarked(true); //visité
                            index++; //l'indice ++
                            //**COMMENCERTION DE CALCUL DE DUREE BASIE SUR LA METHODE FORWARD NA
                            float k = scenarioDureeInit.getDurationInDays();
                            float j = t.getRelES() + t.getTheoriticalDuration().getDurationInDays() + t.getDelay().getDurationInDays(); // duree modifiee!!
                            if (j > k) {
                                scenarioDureeInit.setDurationInDays(j);
                            }

                            Collection<PlanningTask> tachesSucc = new ArrayList<PlanningTask>();
                            tachesSucc = t.getSuccTasks();
                            Iterator<PlanningTask> tache2 = tachesSucc.iterator();
                            PlanningTask t2 = null;


                            while (tache2.hasNext()) {
                                t2 = tache2.next();
                                if (!t2.getIsMarked()) {
                                    float g = t2.getRelES(); //calculer seult relative ES
                                    float h = t.getRelES() + t.getTheoriticalDuration().getDurationInDays() + t.getDelay().getDurationInDays(); //duree modifiee!!!

                                    if (h > g) //plus grand existant
                                    {
                                        t2.setRelES(h);
                                    }

                                    int test = 0;
                                    test = t2.getNbPreviousTasks();
                                    t2.setNbPreviousTasks(test - 1); //mettre a jour le nbpredccesseur de chaque succesur explorer
                                }
                            }

                        }
                    } //end of for
                }

                //FIN DU CALCUL
                sp.setScenarioDuration(scenarioDureeInit);
                sp.setScenarioCost(coutCeScenario);
            }
        } //FIN DU SCENARIO EXISTANT--RISK AFFECTE

    }

    @Override
    public ArrayList<Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>>> creatListScTEtPresence(ArrayList<ArrayList<TreatmentStrategy>> ScTPrev) {
        return null;
    }

    @Override
    public void completeListScTPrevEtPresence(ArrayList<Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>>> ScTPrev,
            ArrayList<ProjectScenario> ps, Pair<Double, Duration> contract, Project project) {}

    @Override
    public void printScreenScTPrevEtPresence(ArrayList<Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>>> ScTPrevEtPresence) {}
}
