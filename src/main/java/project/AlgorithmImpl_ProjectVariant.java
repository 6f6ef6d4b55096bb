/*
 * Computes schedule figures and risk scenarios for a project. A forward pass over the initial
 * tasks gives the base duration, and later passes give free slacks, total slacks and calendar
 * dates. Scenario builders expand the project's risks, treatment strategies and dependencies into
 * scenarios with probabilities, and the matching calculate methods replay each scenario on the
 * planning tasks from copyAllPlanningTasks to get its cost and duration. Criticity methods weigh
 * each scenario's probability by its cost and duration relative to the largest values found. They
 * then group scenarios by risk set or by preventive strategies and print per-group minima, maxima
 * and contract compliance. State passes through the Project and its PlanningTask objects, so
 * calculateInitialDuration must run before the slack methods, and scenarios must be built and
 * costed before criticity is computed.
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
 * Apart from the debug flag, the class keeps no state of its own: every result is returned as a
 * list, written into the Project, its scenarios and its planning tasks, or printed to standard
 * output.
 */
public class AlgorithmImpl_ProjectVariant implements Algorithm {
	/**
	 * When true, the builders and scenario calculators print trace lines. It starts false and
	 * nothing in this class sets it, so those traces appear only if other code in the package
	 * changes it.
	 */
	boolean debug = false;

	/**
	 * Package-private, so instances can only be created by code in package project.
	 */
	AlgorithmImpl_ProjectVariant() {

	}

	/**
	 * Wraps the project in a new ProjectImpl and returns that object's planning tasks. The
	 * scenario calculators call it once per scenario and then find tasks in the result by
	 * comparing paths, never through the task objects held by impacts and actions.
	 */
	private Collection<PlanningTask> copyAllPlanningTasks(Project project) {
		Collection<PlanningTask> toutesTaches = new ArrayList<PlanningTask>();

		ProjectImpl p = new ProjectImpl(project);

		toutesTaches = p.getAllPlanningTasks();

		return toutesTaches;
	}

	@Override
	public void calculatesetOfPlanningAssigned(Actor a) {

	}

	@Override
	public void calculatesetOfPlanningAssigned(Project project1) {

	}


	@Override
	public void calculateCriticityProject_FollowingScTPrev(Project project1) {

		ArrayList<ProjectScenario> ps = new ArrayList<ProjectScenario>();

		// The scenarios are put into a new ArrayList, so the list can be indexed and later
		// filtered without touching the project's own collection.
		ps = conversionToArrayPS(project1.getScenarios());


		// SetMaxi must come before calculateCriticity, because criticity divides each scenario's
		// cost and duration by the project maxima that SetMaxi stores.
		SetMaxi(ps, project1);

		// Each entry is the strategy list of the first scenario found in a group. Scenarios whose
		// cleaned preventive strategies match an earlier entry are not added again.
		ArrayList<ArrayList<TreatmentStrategy>> ScTPrev = calculateListScTPrev(ps);

		// Every group starts with null minimum and maximum scenarios, which
		// completeListScTPrevCritMinEtMax reads as "none seen yet".
		ArrayList<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>> ScTPrevEtCrit = creatListScTPrevCrit(
				ScTPrev);

		System.out.println(
				"maxCost : " + project1.getMaxCostPertinent() + " maxDuration :  " + project1.getMaxDurationPertinent());

		// In this first pass criticity is computed for all scenarios, including failed and no-go
		// ones, using maxima taken from all scenarios.
		calculateCriticity(project1.getMaxCostPertinent(), project1.getMaxDurationPertinent(),
				project1.getCoefPonderation(), ps);


		completeListScTPrevCritMinEtMax(ScTPrevEtCrit, ps);
		System.out.println("ScTPrevEtCrit test2 debut : ");
		printScreenMinEtMaxCrit(ScTPrevEtCrit);
		System.out.println("ScTPrevEtCrit test fin2 ");

		// Each group is paired with a (0, 0, 0) triplet. Its three values become the count of
		// scenarios in the group, the count that meet the contract and are not failed or no-go,
		// and the summed probability of the latter.
		ArrayList<Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>>> ScTPrevEtPresence = creatListScTEtPresence(
				ScTPrev);

		// The contract pair holds a cost limit first and a duration limit second. A scenario
		// passes only if it is at or under both limits.
		completeListScTPrevEtPresence(ScTPrevEtPresence, ps, project1.getProjectContract(), project1);

		printScreenScTPrevEtPresence(ScTPrevEtPresence);

		ArrayList<ProjectScenario> pertinent = new ArrayList<ProjectScenario>();

		// A second fresh copy is needed because filtrerPertinent removes entries in place, and ps
		// still feeds the lists built above.
		pertinent = conversionToArrayPS(project1.getScenarios());

		// After this call only scenarios for which FailedorNogo is false remain in pertinent.
		filtrerPertinent(pertinent);

		// The project maxima are overwritten with values from the pertinent scenarios only, so
		// after this method returns they no longer reflect failed or no-go scenarios.
		SetMaxi(pertinent, project1);

		ArrayList<ArrayList<TreatmentStrategy>> ScTPrevPertinent = calculateListScTPrev(pertinent);

		ArrayList<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>> ScTPrevEtCritPertinent = creatListScTPrevCrit(
				ScTPrevPertinent);

		// This recomputes criticity on the same scenario objects as the first pass. Pertinent
		// scenarios end with values based on the pertinent maxima, while removed scenarios keep
		// their first-pass values.
		calculateCriticity(project1.getMaxCostPertinent(), project1.getMaxDurationPertinent(),
				project1.getCoefPonderation(), pertinent);

		completeListScTPrevCritMinEtMax(ScTPrevEtCritPertinent, pertinent);

		printScreenMinEtMaxCrit(ScTPrevEtCritPertinent);

		ArrayList<Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>>> ScTPrevEtPresencePertinent = creatListScTEtPresence(
				ScTPrevPertinent);

		completeListScTPrevEtPresence(ScTPrevEtPresencePertinent, pertinent, project1.getProjectContract(), project1);

		printScreenScTPrevEtPresence(ScTPrevEtPresencePertinent);
	}

	/**
	 * Scans the given scenarios for the largest cost and the largest duration and stores both on
	 * the project. Cost starts at 0, so if every cost is negative the stored maximum stays 0.
	 * Duration starts from a new Duration built from the project parameters, and only a duration
	 * that is greaterThan the current one replaces it. Example: costs 120, 80 and 200 give a
	 * maximum cost of 200.
	 */
	@Override
	public void SetMaxi(ArrayList<ProjectScenario> pertinent, Project project1) {
		Duration topDurationPertinent = new Duration(project1.getParameters());
		double topCostPertinent = 0;

		project1.setMaxCostPertinent(topCostPertinent);
		project1.setMaxDurationPertinent(topDurationPertinent);
		System.out.println("CostPertinent initial : " + project1.getMaxCostPertinent());
		System.out.println("DurationPertinent initial : " + project1.getMaxDurationPertinent().getDurationInDays());
		System.out.println("getCriticite " + project1.getCriticity());

		Iterator<ProjectScenario> ps = pertinent.iterator();
		while (ps.hasNext()) {
			ProjectScenario ps1 = ps.next();
			// A cost below 0 or above 1000 only triggers a dump of that scenario's risks and
			// strategies. The scenario still takes part in the maximum below.
			if ((ps1.getScenarioCost() < 0) || (ps1.getScenarioCost() > 1000)) {
				System.out.println("Debut pb Infinity");
				System.out.println("Les risques");
				printScreen(ps1.getPairs());
				System.out.println("Les StT");
				printScreenScT(ps1.getPairs());
				System.out.println(" Fin pb Infinity");
			}

			// Strict comparisons mean that on a tie the earlier scenario's value stays in place.
			if (topCostPertinent < ps1.getScenarioCost()) {
				topCostPertinent = ps1.getScenarioCost();
			}
			if (ps1.getScenarioDuration().greaterThan(topDurationPertinent)) {
				topDurationPertinent = ps1.getScenarioDuration();
			}
		}

		// The project fields are written only after the whole scan, so the earlier printouts show
		// the reset values rather than old maxima.
		project1.setMaxCostPertinent(topCostPertinent);
		project1.setMaxDurationPertinent(topDurationPertinent);
		System.out.println("CostPertinent final : " + project1.getMaxCostPertinent());
		System.out.println("DurationPertinent final : " + project1.getMaxDurationPertinent().getDurationInDays());
		System.out.println("getCriticite final" + project1.getCriticity());
	}

	/**
	 * Removes in place every scenario for which FailedorNogo is true. The index advances only when
	 * nothing is removed, because remove shifts the next element into the same index. Example:
	 * [ok, fail, fail, ok] keeps index 0, removes at 1 twice, keeps the last item, and leaves [ok,
	 * ok].
	 */
	@Override
	public void filtrerPertinent(ArrayList<ProjectScenario> ps) {
		int i = 0;
		while (i <= ps.size() - 1) {
			if (FailedorNogo(ps.get(i))) {
				ps.remove(i);
			} else {
				i++;
			}
		}
	}

	/**
	 * Prints each strategy list and the criticity of the scenario paired with it, or "Null" when
	 * completeListScTPrevCritMax found no matching scenario for that list.
	 */
	@Override
	public void printScreenMaxCrit(ArrayList<Pair<ArrayList<TreatmentStrategy>, ProjectScenario>> listScR) {
		Iterator<Pair<ArrayList<TreatmentStrategy>, ProjectScenario>> i = listScR.iterator();
		System.out.println("-Debut------");
		while (i.hasNext()) {
			Pair<ArrayList<TreatmentStrategy>, ProjectScenario> ri = i.next();
			printScreengg(ri.getFirst());
			if (ri.getSecond() != null) {
				System.out.println("-Criticité max obtenue : " + ri.getSecond().getCriticity());
			} else {
				System.out.println("-Criticité max obtenue : Null");
			}
		}
		System.out.println("-Fin------");
	}

	/**
	 * Prints each group's strategies with its minimum and maximum criticity and their difference.
	 * Example: minimum 0.1 and maximum 0.35 print a Delta of 0.25.
	 */
	@Override
	public void printScreenMinEtMaxCrit(ArrayList<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>> listScR) {
		Iterator<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>> i = listScR.iterator();
		System.out.println("-Debut------");
		while (i.hasNext()) {
			Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario> ri = i.next();
			printScreengg(ri.getFirst());
			// completeListScTPrevCritMinEtMax always sets both slots together, so after it runs a
			// group has either both scenarios or neither.
			if ((ri.getSecond() != null) && (ri.getThird() != null)) {
				double Delta = ri.getThird().getCriticity() - ri.getSecond().getCriticity();
				System.out.println("-Criticité min obtenue : " + ri.getSecond().getCriticity() + " Criticité max obtenue : "
						+ ri.getThird().getCriticity() + " Delta : " + Delta);
			} else {
				System.out.println("-Criticité min ou max obtenue : Null Pbbbbb");
			}
		}
		System.out.println("-Fin------");
	}


	/**
	 * Prints, for each group, the scenario count, the count that meet the contract, and their
	 * summed probability, as filled in by completeListScTPrevEtPresence.
	 */
	@Override
	public void printScreenScTPrevEtPresence(ArrayList<Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>>> ScTPrevEtPresence) {
		Iterator<Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>>> i = ScTPrevEtPresence.iterator();
		System.out.println("-Debut------");
		while (i.hasNext()) {
			Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>> ri = i.next();
			printScreengg(ri.getFirst());
			if (ri.getSecond() != null) {
				System.out.println("Nb de ScP presentant ce ScT : " + ri.getSecond().getFirst()
						+ " Nb de ScP respectant le contrat : " + ri.getSecond().getSecond()
						+ " ET proba Cumulée des ScP respectant le contrat : " + ri.getSecond().getThird());
			} else {
				System.out.println("Presence  obtenue : Null");
			}
		}
		System.out.println("-Fin------");
	}

	/**
	 * Builds one triplet per strategy list, with null minimum and maximum scenarios. Order and
	 * length match the input, and an empty input gives an empty result.
	 */
	@Override
	public ArrayList<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>> creatListScTPrevCrit(
			ArrayList<ArrayList<TreatmentStrategy>> ScTPrev) {
		ArrayList<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>> empty = new ArrayList<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>>();
		ProjectScenario empty1 = null;
		ProjectScenario empty2 = null;
		Iterator<ArrayList<TreatmentStrategy>> i = ScTPrev.iterator();
		while (i.hasNext()) {
			ArrayList<TreatmentStrategy> ri = i.next();
			Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario> element = new Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>(
					ri, empty1, empty2);
			empty.add(element);
		}
		return empty;

	}

	/**
	 * Builds one pair per strategy list, each starting at (0.0, 0.0, 0.0), ready for
	 * completeListScTPrevEtPresence to fill.
	 */
	@Override
	public ArrayList<Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>>> creatListScTEtPresence(
			ArrayList<ArrayList<TreatmentStrategy>> ScTPrev) {
		ArrayList<Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>>> empty = new ArrayList<Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>>>();

		Iterator<ArrayList<TreatmentStrategy>> i = ScTPrev.iterator();
		// All pairs hold the same starting Triplet instance. completeListScTPrevEtPresence
		// replaces a pair's second with a new Triplet when it counts a match, rather than changing
		// this shared one.
		Triplet<Double, Double, Double> empty2 = new Triplet<Double, Double, Double>(
				0.0, 0.0, 0.0);
		while (i.hasNext()) {
			ArrayList<TreatmentStrategy> ri = i.next();
			Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>> element = new Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>>(
					ri, empty2);
			empty.add(element);
		}
		return empty;

	}

	/**
	 * Every pair is compared against every scenario (groups × scenarios calls to compare), and the
	 * matching scenario with the highest criticity is kept in the pair's second slot.
	 */
	@Override
	public void completeListScTPrevCritMax(
			ArrayList<Pair<ArrayList<TreatmentStrategy>, ProjectScenario>> ScTPrev,
			ArrayList<ProjectScenario> ps) {
		Iterator<Pair<ArrayList<TreatmentStrategy>, ProjectScenario>> i = ScTPrev.iterator();
		while (i.hasNext()) {
			Pair<ArrayList<TreatmentStrategy>, ProjectScenario> ri = i.next();
			Iterator<ProjectScenario> j = ps.iterator();
			while (j.hasNext()) {
				ProjectScenario rj = j.next();
				boolean idem = false;
				idem = compare(ri.getFirst(), rj.getPairs());
				if (idem) {
					// A scenario replaces the kept one only if the slot is empty or its criticity
					// is strictly higher, so on equal criticity the first scenario in list order
					// stays.
					if ((ri.getSecond() == null)
							|| ((ri.getSecond() != null) && (rj.getCriticity() > ri.getSecond().getCriticity()))) {
						ri.setSecond(rj);
						System.out.println("rj null ou rj > ri " + rj.getCriticity());
					} else {
						System.out.println("rj < ri  -  ri est null  et rj :" + rj.getCriticity());
					}
				}
			}
		}
	}

	/**
	 * For each group, keeps the matching scenarios with the lowest and highest criticity. Example:
	 * criticities 0.3, 0.5 and 0.1 in that order set both slots to 0.3, then the maximum to 0.5,
	 * then the minimum to 0.1.
	 */
	@Override
	public void completeListScTPrevCritMinEtMax(ArrayList<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>> ScTPrev,
			ArrayList<ProjectScenario> ps) {

		Iterator<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>> i = ScTPrev.iterator();
		while (i.hasNext()) {
			Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario> ri = i.next();
			Iterator<ProjectScenario> j = ps.iterator();
			while (j.hasNext()) {
				ProjectScenario rj = j.next();
				boolean idem = false;
				idem = compare(ri.getFirst(), rj.getPairs());
				if (idem) {
					// The first match fills both slots. After that, the else-if chain means a
					// scenario can move at most one bound, which is enough because a value above
					// the maximum cannot also be below the minimum.
					if ((ri.getSecond() == null) && (ri.getThird() == null)) {
						ri.setSecond(rj);
						ri.setThird(rj);
					} else if (rj.getCriticity() > ri.getThird().getCriticity()) {
						ri.setThird(rj);
					} else if (rj.getCriticity() < ri.getSecond().getCriticity()) {
						ri.setSecond(rj);
					}
				}
			}
		}
	}

	/**
	 * For each group, counts the matching scenarios, the matching ones that meet the contract and
	 * are not failed or no-go, and the summed probability of the latter. The counts are read back
	 * from the triplet stored on the pair, so they grow across matches within one group.
	 */
	@Override
	public void completeListScTPrevEtPresence(ArrayList<Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>>> ScTPrev,
			ArrayList<ProjectScenario> ps, Pair<Double, Duration> contract, Project project1) {


		Iterator<Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>>> i = ScTPrev.iterator();
		while (i.hasNext()) {

			// The local counters are reset for each group, so one group's probability sum never
			// carries into the next group.
			Double total = 0.0;
			Double nbOk = 0.0;
			Double probaOK = 0.0;
			int nbNogoFailed = 0;
			Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>> ri = i.next();
			Iterator<ProjectScenario> j = ps.iterator();
			while (j.hasNext()) {
				ProjectScenario rj = j.next();
				boolean idem = false;
				idem = compare(ri.getFirst(), rj.getPairs());
				if (idem) {
					// The stored count plus one becomes the new total. Since the stored triplet is
					// replaced at every match, successive matches give 1, 2, 3 and so on.
					total = ri.getSecond().getFirst() + 1;
					// Cost must be at or under the contract cost, and duration must be equal to or
					// shorter than the contract duration; both limits are inclusive.
					if (rj.getScenarioCost() <= contract.getFirst()
							&& (contract.getSecond().greaterThan(rj.getScenarioDuration()) || contract.getSecond().equals(rj.getScenarioDuration()))) {
						if ( !FailedorNogo(rj)) {
							// nbOk is only updated when a scenario passes. When a scenario fails,
							// the previous nbOk value goes into the new triplet unchanged.
							nbOk = ri.getSecond().getSecond() + 1;
							probaOK += rj.getProbabily();
						} else {
							nbNogoFailed++;
						}
					}
					// Example: three matching scenarios with probabilities 0.2, 0.1 and 0.05,
					// where only the first and third meet the contract, give (1, 1, 0.2), then (2,
					// 1, 0.2), then (3, 2, 0.25).
					Triplet<Double, Double, Double> presence = new Triplet<Double, Double, Double>(total, nbOk, probaOK);
					ri.setSecond(presence);
				}
			}
		}
	}

	/**
	 * Returns true if any pair has a risk flagged no-go, or a risk flagged as failure that is
	 * untreated or treated only by a PREVENTIVE strategy. A failure risk with a CORRECTIVE or
	 * PREVENTIVEandCORRECTIVE strategy does not make the scenario count as failed.
	 */
	@Override
	public boolean FailedorNogo(ProjectScenario ps) {
		boolean Failed = false;

		for (Pair<Risk, TreatmentStrategy> paire : ps.getPairs()) {
			// Pairs with a null risk are skipped; the strategy builders create them for a
			// preventive strategy that averted its risk.
			if (paire.getFirst() != null) {
				if (paire.getFirst().getNoGo()) {
					Failed = true;
				} else if (paire.getFirst().getFailure()) {
					if (paire.getSecond() == null) {
						Failed = true;
					} else if (paire.getSecond().getTreatmentStrategyType().equals(TreatmentStrategy.TreatmentStrategyType.PREVENTIVE)) {
						Failed = true;
					}
				}
			}

		}
		return Failed;

	}


	/**
	 * Reduces the scenario's pairs to their strategies, drops null and CORRECTIVE entries, and
	 * then checks that the given list and the result contain the same strategies by name, in
	 * either direction.
	 */
	@Override
	public boolean compare(ArrayList<TreatmentStrategy> listSct, Collection<Pair<Risk, TreatmentStrategy>> collecPairs) {
		boolean idem = false;
		ArrayList<TreatmentStrategy> convert = new ArrayList<>();
		convert = conversionToArray(collecPairs);
		// Cleaning is applied only to the scenario side; the given list is compared as it stands.
		cleanStTPrev(convert);
		idem = compareScTPrev(listSct, convert);
		return idem;
	}


	/**
	 * Walks the scenarios in order and keeps one strategy list for each distinct group of
	 * preventive strategies. The kept list is the raw conversion of the first scenario in that
	 * group, still including null and CORRECTIVE entries.
	 */
	@Override
	public ArrayList<ArrayList<TreatmentStrategy>> calculateListScTPrev(ArrayList<ProjectScenario> ps) {
		ArrayList<ArrayList<TreatmentStrategy>> ListScTPrev = new ArrayList<>();
		for (ProjectScenario k : ps) {
			// containListScTPrev cleans the scenario's strategies before comparing, so scenarios
			// that differ only in corrective or untreated pairs fall into the same group.
			boolean integrated = containListScTPrev(ListScTPrev, k.getPairs());
			if (!integrated) {
				ArrayList<TreatmentStrategy> convert = new ArrayList<>();
				convert = conversionToArray(k.getPairs());
				ListScTPrev.add(convert);
			}
		}
		// An empty scenario list only produces this message; the empty list is still returned.
		if (ListScTPrev.isEmpty()) {
			System.out.println(" PROBLEM  ListScTPrev EMPTY");
		}
		return ListScTPrev;

	}

	/**
	 * Prints each pair's strategy name and type, or "vide" for an untreated pair. Risks are not
	 * printed here.
	 */
	@Override
	public void printScreenScT(Collection<Pair<Risk, TreatmentStrategy>> ScT) {
		Iterator<Pair<Risk, TreatmentStrategy>> i = ScT.iterator();
		int compte = 0;
		while (i.hasNext()) {
			Pair<Risk, TreatmentStrategy> ri = i.next();
			compte = compte + 1;
			if (ri.getSecond() != null) {
				System.out.println(ri.getSecond().getName() + " " + ri.getSecond().getTreatmentStrategyType());
			} else {
				System.out.println(" StT :  vide   ");
			}

		}
	}

	/**
	 * Prints each strategy list under a heading numbered from 1.
	 */
	@Override
	public void printScreeng(ArrayList<ArrayList<TreatmentStrategy>> listScT) {
		Iterator<ArrayList<TreatmentStrategy>> i = listScT.iterator();
		int compte = 0;
		while (i.hasNext()) {
			compte = compte + 1;
			System.out.println(" Scenario de traitement " + compte);
			ArrayList<TreatmentStrategy> ri = i.next();
			printScreengg(ri);
		}
	}

	/**
	 * Prints one line per strategy, numbered from 1, showing null entries as "vide". An empty list
	 * prints a single "St0" line instead.
	 */
	@Override
	public void printScreengg(ArrayList<TreatmentStrategy> ScT) {
		Iterator<TreatmentStrategy> i = ScT.iterator();
		int compte = 0;
		if (ScT.isEmpty()) {
			System.out.println(" St" + compte + " :  vide   ");
		}
		while (i.hasNext()) {
			compte++;
			TreatmentStrategy ri = i.next();
			if (ri == null) {
				System.out.println(" St" + compte + " :  vide   ");
			} else {
				System.out.println(" St" + compte + " :  " + ri.getName() + " " + ri.getTreatmentStrategyType());
			}
		}
	}


	/**
	 * Returns one entry per pair, holding only the strategy, in the collection's iteration order.
	 * Null strategies are kept, so the result has the same length as the input.
	 */
	@Override
	public ArrayList<TreatmentStrategy> conversionToArray(Collection<Pair<Risk, TreatmentStrategy>> pairs) {
		ArrayList<TreatmentStrategy> ScTPrev = new ArrayList<>();
		Iterator<Pair<Risk, TreatmentStrategy>> i = pairs.iterator();
		while (i.hasNext()) {
			Pair<Risk, TreatmentStrategy> ri = i.next();
			ScTPrev.add(ri.getSecond());
		}
		return ScTPrev;
	}

	/**
	 * Copies the references into a new ArrayList. Removing items from the result, as
	 * filtrerPertinent does, leaves the project's collection unchanged.
	 */
	@Override
	public ArrayList<ProjectScenario> conversionToArrayPS(Collection<ProjectScenario> collect) {
		ArrayList<ProjectScenario> AScP = new ArrayList<>();
		Iterator<ProjectScenario> i = collect.iterator();
		while (i.hasNext()) {
			ProjectScenario ri = i.next();
			AScP.add(ri);
		}
		return AScP;
	}


	/**
	 * Cleans the scenario's strategies once, then tests them against each stored list until one
	 * matches.
	 */
	@Override
	public boolean containListScTPrev(ArrayList<ArrayList<TreatmentStrategy>> ListScTPrev, Collection<Pair<Risk, TreatmentStrategy>> p) {
		ArrayList<TreatmentStrategy> convert = new ArrayList<>();
		convert = conversionToArray(p);
		cleanStTPrev(convert);
		boolean idem = false;
		ArrayList<TreatmentStrategy> ri;
		Iterator<ArrayList<TreatmentStrategy>> i = ListScTPrev.iterator();
		// The loop stops at the first match, so later lists are not examined.
		while (i.hasNext() && (idem == false)) {
			ri = i.next();
			idem = compareScTPrev(ri, convert);
		}
		return idem;
	}


	/**
	 * Removes null and CORRECTIVE entries in place. The index advances only when the current entry
	 * is kept, so consecutive removals are not skipped. Every other type, including
	 * PREVENTIVEandCORRECTIVE, stays.
	 */
	@Override
	public void cleanStTPrev(ArrayList<TreatmentStrategy> convert) {
		int i = 0;
		while (i <= convert.size() - 1) {
			if ((convert.get(i) == null)
					|| (convert.get(i).getTreatmentStrategyType() == TreatmentStrategy.TreatmentStrategyType.CORRECTIVE)) {
				convert.remove(i);
			} else {
				i++;
			}
		}

	}


	/**
	 * Returns false for an empty list. Otherwise the result depends only on whether the stored
	 * lists contain a null entry, and the list's own contents play no part.
	 */
	@Override
	public boolean ListScTOrPrevIsEmpty(ArrayList<TreatmentStrategy> list, ArrayList<ArrayList<TreatmentStrategy>> ListScTPrev) {
		boolean idem = true;
		if (list.isEmpty()) {
			idem = false;
		} else {
			idem = containScTempty(ListScTPrev);

		}
		return idem;
	}

	/**
	 * Looks for a null element in the outer list; an empty inner list does not count. The search
	 * stops at the first null found.
	 */
	@Override
	public boolean containScTempty(ArrayList<ArrayList<TreatmentStrategy>> ListScTPrev) {
		boolean idem = false;
		Iterator<ArrayList<TreatmentStrategy>> i = ListScTPrev.iterator();
		while (i.hasNext() && (idem == false)) {
			ArrayList<TreatmentStrategy> ri = i.next();
			if (ri == null) {
				idem = true;
			}
		}
		return idem;
	}

	/**
	 * Two-way containment, so it behaves like equality of name sets: [A, A] matches [A], because
	 * each A is found in both directions. Two empty lists match directly.
	 */
	@Override
	public boolean compareScTPrev(ArrayList<TreatmentStrategy> list, ArrayList<TreatmentStrategy> ScT) {
		boolean idem1 = false;
		boolean idem2 = false;


		// This branch handles the case where both are empty. When only one is empty, the forward
		// check passes trivially and the reverse check decides the result.
		if (list.isEmpty() && ScT.isEmpty()) {
			idem2 = true;
		} else {
			idem1 = containScTPrev(list, ScT);
			if (idem1) {
				idem2 = containScTPrev(ScT, list);
			}
		}

		return idem2;
	}

	/**
	 * Returns true when every entry of the first list is found in the second through searchScT. An
	 * empty first list gives true, and the loop stops at the first entry not found.
	 */
	@Override
	public boolean containScTPrev(ArrayList<TreatmentStrategy> list, ArrayList<TreatmentStrategy> ScT) {
		boolean idem = true;
		TreatmentStrategy ts;
		Iterator<TreatmentStrategy> i = list.iterator();
		while (i.hasNext() && (idem == true)) {
			ts = i.next();
			idem = searchScT(ts, ScT);
		}
		return idem;
	}

	/**
	 * Only PREVENTIVE, PREVENTIVEandCORRECTIVE and null strategies are looked up. CORRECTIVE
	 * entries are skipped and leave the result unchanged.
	 */
	@Override
	public boolean containScTPrev(Collection<Pair<Risk, TreatmentStrategy>> ScT, ArrayList<TreatmentStrategy> list) {
		boolean idem = true;
		Iterator<Pair<Risk, TreatmentStrategy>> i = ScT.iterator();
		while (i.hasNext() && (idem == true)) {
			TreatmentStrategy ts = i.next().getSecond();
			if (ts != null) {
				if ((ts.getTreatmentStrategyType() == TreatmentStrategy.TreatmentStrategyType.PREVENTIVE)
						|| (ts.getTreatmentStrategyType() == TreatmentStrategy.TreatmentStrategyType.PREVENTIVEandCORRECTIVE)) {
					idem = searchScT(ts, list);
				}
			} else {
				idem = searchScT(ts, list);
			}
		}
		return idem;
	}

	/**
	 * A match is searched for only when ts is PREVENTIVE or PREVENTIVEandCORRECTIVE; for any other
	 * type the result stays false. A pair matches by strategy name, or when both the pair's
	 * strategy and ts are null.
	 */
	@Override
	public boolean searchScT(TreatmentStrategy ts, Collection<Pair<Risk, TreatmentStrategy>> ScT) {
		boolean idem = false;
		Iterator<Pair<Risk, TreatmentStrategy>> i = ScT.iterator();
		while (i.hasNext() && (idem == false)) {
			Pair<Risk, TreatmentStrategy> pi = i.next();
			if ((ts.getTreatmentStrategyType() == TreatmentStrategy.TreatmentStrategyType.PREVENTIVE)
					|| (ts.getTreatmentStrategyType() == TreatmentStrategy.TreatmentStrategyType.PREVENTIVEandCORRECTIVE)) {
				if ((pi.getSecond() != null) && (ts != null)) {
					if (pi.getSecond().getName() == ts.getName()) {
						idem = true;
					}
				} else {
					if ((pi.getSecond() == null) && (ts == null)) {
						idem = true;
					}

				}
			}
		}
		return idem;
	}

	/**
	 * Finds ts in the list by name. A null ts matches a null entry.
	 */
	@Override
	public boolean searchScT(TreatmentStrategy ts, ArrayList<TreatmentStrategy> list) {
		boolean idem = false;
		// This shortcut reads the first element before any scan, so the list must not be empty
		// when it is reached.
		if ((ts == null) && (list.get(0) == null)) {
			idem = true;
		} else {
			Iterator<TreatmentStrategy> i = list.iterator();
			while (i.hasNext() && (idem == false)) {
				TreatmentStrategy pi = i.next();
				if ((pi != null) && (ts != null)) {
					if (pi.getName() == ts.getName()) {
						idem = true;
					}
				} else {
					if ((pi == null) && (ts == null)) {
						idem = true;
					}
				}
			}
		}
		return idem;
	}



	/**
	 * Groups the project's scenarios by their set of risks, takes the lowest criticity in each
	 * group, and stores the average of those minima as the project criticity. Example: group
	 * minima 0.2, 0.4 and 0.3 give 0.3. Criticity must already be set on the scenarios.
	 */
	@Override
	public void calculateCriticityProject_FollowingScR(Project project1) {
		double c = 0;
		ArrayList<Collection<Pair<Risk, TreatmentStrategy>>> ListScR = calculateListScR(project1);


		ArrayList<Pair<Collection<Pair<Risk, TreatmentStrategy>>, ProjectScenario>> ListScR_ScPempty = calculateListScR_ScPempty(
				ListScR);
		ArrayList<Pair<Collection<Pair<Risk, TreatmentStrategy>>, ProjectScenario>> ListScR_ScPMinCriticity = calculateListScPMinCriticity(
				ListScR_ScPempty, project1);

		for (int i = 0; i <= ListScR_ScPMinCriticity.size() - 1; i++) {
			System.out.println(" Criticité du ScR" + i + ": " + ListScR_ScPMinCriticity.get(i).getSecond().getCriticity());
			c += ListScR_ScPMinCriticity.get(i).getSecond().getCriticity();
		}
		// With no groups, both sum and count are zero, so the stored criticity is NaN for a double
		// division.
		project1.setCriticity(c / ListScR_ScPMinCriticity.size());

		System.out.println(" Criticité du Projet : " + project1.getCriticity());

	}

	/**
	 * For each project scenario, finds the first group whose risk set matches and keeps the
	 * scenario if the group has none yet or if its criticity is strictly lower. This method only
	 * reads the criticity stored on each scenario; it computes none.
	 */
	@Override
	public ArrayList<Pair<Collection<Pair<Risk, TreatmentStrategy>>, ProjectScenario>> calculateListScPMinCriticity(
			ArrayList<Pair<Collection<Pair<Risk, TreatmentStrategy>>, ProjectScenario>> bestList, Project project1) {

		Iterator<ProjectScenario> p = project1.getScenarios().iterator();
		while (p.hasNext()) {
			ProjectScenario pi = p.next();
			boolean idem = false;
			double criticity = 0.0;
			// The loop ends at the first matching group, so a scenario counts toward one group at
			// most.
			for (int i = 0; (i <= bestList.size() - 1) && (idem == false); i++) {
				idem = compareScR(bestList.get(i).getFirst(), pi.getPairs());
				if (idem) {
					criticity = pi.getCriticity();
					if (bestList.get(i).getSecond() == null) {
						bestList.get(i).setSecond(pi);
					} else if (criticity < bestList.get(i).getSecond().getCriticity()) {
						bestList.get(i).setSecond(pi);
					}
				}
			}
		}
		return bestList;
	}

	/**
	 * Pairs each risk set with a null scenario, which calculateListScPMinCriticity reads as "no
	 * scenario yet".
	 */
	@Override
	public ArrayList<Pair<Collection<Pair<Risk, TreatmentStrategy>>, ProjectScenario>> calculateListScR_ScPempty(
			ArrayList<Collection<Pair<Risk, TreatmentStrategy>>> listScR) {
		ArrayList<Pair<Collection<Pair<Risk, TreatmentStrategy>>, ProjectScenario>> bestList = new ArrayList<>();
		for (int i = 0; i <= listScR.size() - 1; i++) {
			Collection<Pair<Risk, TreatmentStrategy>> p1 = listScR.get(i);
			Pair<Collection<Pair<Risk, TreatmentStrategy>>, ProjectScenario> element = new Pair<Collection<Pair<Risk, TreatmentStrategy>>, ProjectScenario>(
					p1, null);
			bestList.add(element);
		}
		return bestList;
	}

	/**
	 * Scores only the part of a scenario that exceeds the contract. alpha is the cost overrun
	 * divided by how far cmax lies above the contract cost, and beta is the same for days.
	 * Example: contract 100 and 30 days, cmax 200 and dmax 50, a scenario costing 150 over 40 days
	 * gives alpha 0.5 and beta 0.5; weights (0.6, 0.4) give impact 0.5, and probability 0.1 gives
	 * criticity 0.05.
	 */
	public void calculateCriticityOutOfContract(Double cmax, Duration dmax, Pair<Double, Double> coefPond, Pair<Double, Duration> contratProj,
			ProjectScenario ScP, Project project1) {

		double crit = 0;
		double c = ScP.getScenarioCost();
		double proba = ScP.getProbabily();
		Duration duree = ScP.getScenarioDuration();
		Duration dRefErreur = new Duration(project1.getParameters());
		double impact = 0;
		double alpha = 0;

		double beta = 0;
		// A scenario at or under the contract cost gets alpha 0, so that side of the impact adds
		// nothing.
		double distCout = c - contratProj.getFirst();
		if (distCout > 0) {
			alpha = distCout / (cmax - contratProj.getFirst());
		} else {
			alpha = 0;
		}

		float dureeEnJour = duree.getDurationInDays();
		// Days come back as float and the division is done in float before being widened to beta.
		float distDuration = dureeEnJour - contratProj.getSecond().getDurationInDays();
		if (distDuration > 0) {
			beta = (distDuration / (dmax.getDurationInDays() - contratProj.getSecond().getDurationInDays()));
		} else {
			beta = 0;
		}

		// The first weight applies to cost and the second to duration. Criticity is probability
		// times this weighted impact.
		impact = coefPond.getFirst() * alpha + coefPond.getSecond() * beta;
		crit = proba * impact;
		ScP.setCriticity(crit);
	}

	/**
	 * Sets each scenario's criticity to probability × (w1·cost/cmax + w2·days/dmax). Cost and days
	 * at or below zero count as 0. Example: cmax 200, dmax 50, cost 150, 40 days and weights
	 * 0.5/0.5 give 0.5·0.75 + 0.5·0.8 = 0.775, and probability 0.2 gives 0.155.
	 */
	@Override
	public void calculateCriticity(Double cmax, Duration dmax, Pair<Double, Double> coefPond, ArrayList<ProjectScenario> ps) {

		Iterator<ProjectScenario> p = ps.iterator();
		while (p.hasNext()) {
			ProjectScenario pi = p.next();
			double crit = 0;
			double proba = pi.getProbabily();
			Duration duree = pi.getScenarioDuration();
			double impact = 0;
			double alpha = 0;
			double beta = 0;
			// The scenario that holds the maximum cost gets alpha 1, so it contributes its full
			// weight.
			if (pi.getScenarioCost() > 0) {
				alpha = pi.getScenarioCost() / cmax;
			} else {
				alpha = 0;
			}

			float dureeEnJour = duree.getDurationInDays();
			// Only the duration is checked for being positive before the division; dmax itself is
			// not checked.
			if (dureeEnJour > 0) {
				beta = (dureeEnJour / dmax.getDurationInDays());
			} else {
				beta = 0;
			}

			impact = coefPond.getFirst() * alpha + coefPond.getSecond() * beta;
			crit = proba * impact;

			pi.setCriticity(crit);
		}
	}

	/**
	 * Keeps one pair collection per distinct risk set, taking the first scenario of each set. Sets
	 * are compared with compareScR, which ignores strategies and matches risks by name.
	 */
	@Override
	public ArrayList<Collection<Pair<Risk, TreatmentStrategy>>> calculateListScR(Project project1) {

		ArrayList<Collection<Pair<Risk, TreatmentStrategy>>> listScR = new ArrayList<>();
		System.out.println(" Nbre de ScP " + project1.getScenarios().size());
		for (ProjectScenario k : project1.getScenarios()) {
			// This line uses the collection's own equals and serves only as a trace. The decision
			// below uses containListScR.
			System.out.println("A listScR.contains(k.getRisks() ) " + listScR.contains(k.getPairs()));
			System.out.println(" B Taille de listScR" + listScR.size());
			boolean integrated = containListScR(listScR, k.getPairs());
			if (!integrated) {
				listScR.add(k.getPairs());
			}
		}
		printScreen(listScR);
		if (listScR.isEmpty()) {
			System.out.println(" PROBLEM  listScR EMPTY");
		}

		return listScR;

	}

	/**
	 * Two sets match when each non-null risk of one is found in the other, in both directions.
	 * When exactly one set is empty, they match only if every pair of the non-empty one has a null
	 * risk.
	 */
	@Override
	public boolean compareScR(Collection<Pair<Risk, TreatmentStrategy>> p1, Collection<Pair<Risk, TreatmentStrategy>> p2) {
		boolean idem1 = false;
		boolean idem2 = false;
		boolean comp = false;
		// This branch handles the empty-against-non-empty case. onlyStrategies is then used, so a
		// scenario holding only averted-risk pairs matches the empty set.
		if (((!p1.isEmpty()) && (p2.isEmpty())) || ((p1.isEmpty()) && (!p2.isEmpty()))) {
			comp = onlyStrategies(p1, p2);
		} else {
			idem1 = containScR(p1, p2);
			if (idem1) {
				idem2 = containScR(p2, p1);
				if (idem2) {
					comp = true;
				}
			}

		}
		return comp;
	}

	/**
	 * Returns true when the non-empty argument has no pair with a risk. Which argument is checked
	 * depends on which one is empty; two empty arguments give true.
	 */
	@Override
	public boolean onlyStrategies(Collection<Pair<Risk, TreatmentStrategy>> p1, Collection<Pair<Risk, TreatmentStrategy>> p2) {
		boolean idem = true;
		if (p1.isEmpty()) {
			Iterator<Pair<Risk, TreatmentStrategy>> i = p2.iterator();
			while (i.hasNext() && (idem == true)) {
				Pair<Risk, TreatmentStrategy> ri = i.next();
				if (ri.getFirst() != null) {
					idem = false;
				}
			}
		} else {
			Iterator<Pair<Risk, TreatmentStrategy>> j = p1.iterator();
			while (j.hasNext() && (idem == true)) {
				Pair<Risk, TreatmentStrategy> rj = j.next();

				if (rj.getFirst() != null) {
					idem = false;
				}
			}

		}
		return idem;
	}

	/**
	 * Returns true when every non-null risk of p1 appears in p2. Pairs with a null risk are
	 * skipped, so a p1 made only of them matches any p2.
	 */
	@Override
	public boolean containScR(Collection<Pair<Risk, TreatmentStrategy>> p1, Collection<Pair<Risk, TreatmentStrategy>> p2) {
		boolean idem = true;
		if (!p1.isEmpty()) {
			Iterator<Pair<Risk, TreatmentStrategy>> i = p1.iterator();
			while (i.hasNext() && (idem == true)) {
				Pair<Risk, TreatmentStrategy> ri = i.next();

				if (ri.getFirst() != null) {

					idem = searchR(ri.getFirst(), p2);
				}
			}
		} else if (p1.isEmpty() && p2.isEmpty()) {
			idem = true;
		} else {
			idem = false;
		}

		return idem;
	}

	/**
	 * Returns true as soon as one stored risk set matches p2 under compareScR.
	 */
	@Override
	public boolean containListScR(ArrayList<Collection<Pair<Risk, TreatmentStrategy>>> listScR, Collection<Pair<Risk, TreatmentStrategy>> p2) {
		boolean idem = false;
		Collection<Pair<Risk, TreatmentStrategy>> ri;
		Iterator<Collection<Pair<Risk, TreatmentStrategy>>> i = listScR.iterator();
		while (i.hasNext() && (idem == false)) {
			ri = i.next();
			idem = compareScR(ri, p2);
		}
		return idem;
	}

	/**
	 * Matches by risk name. A null r matches a pair whose risk is null, and the scan stops at the
	 * first match.
	 */
	@Override
	public boolean searchR(Risk r, Collection<Pair<Risk, TreatmentStrategy>> p) {
		boolean idem = false;
		Iterator<Pair<Risk, TreatmentStrategy>> i = p.iterator();
		while (i.hasNext() && (idem == false)) {

			Pair<Risk, TreatmentStrategy> pi = i.next();

			if ((pi.getFirst() != null) && (r != null)) {
				if (pi.getFirst().getName() == r.getName()) {
					idem = true;
				}
			} else {
				if ((pi.getFirst() == null) && (r == null)) {
					idem = true;
				}

			}
		}
		return idem;
	}

	/**
	 * Prints every risk set in turn, one risk name per line.
	 */
	@Override
	public void printScreen(ArrayList<Collection<Pair<Risk, TreatmentStrategy>>> listScR) {
		Iterator<Collection<Pair<Risk, TreatmentStrategy>>> i = listScR.iterator();
		while (i.hasNext()) {
			Collection<Pair<Risk, TreatmentStrategy>> ri = i.next();
			printScreen(ri);
		}
	}

	/**
	 * Prints each pair's risk name, or "Null" for a pair with no risk.
	 */
	@Override
	public void printScreen(Collection<Pair<Risk, TreatmentStrategy>> ScR) {
		Iterator<Pair<Risk, TreatmentStrategy>> i = ScR.iterator();
		while (i.hasNext()) {
			Pair<Risk, TreatmentStrategy> ri = i.next();
			if (ri.getFirst() != null) {
				System.out.println(ri.getFirst().getName());
			} else {
				System.out.println(" Risque -> Null ");
			}
		}
	}


	/**
	 * Sums the cost of INITIAL tasks only and stores it as the initial cost. Example: initial
	 * tasks costing 100, 250 and 50 give 400. Tasks of other types are ignored.
	 */
	@Override
	public void calculateInitialCost(Project project1) {
		double projetCoutInit = 0;
		Iterator<PlanningTask> it = project1.planningTaskIterator();
		while (it.hasNext()) {

			PlanningTask tacheProvisoire1 = it.next();

			switch (tacheProvisoire1.getTaskType()) {
			case INITIAL:
				projetCoutInit += tacheProvisoire1.getCost();
				break;
			default:
				break;
			}
		}
		project1.setInitialCost(projetCoutInit);

	}

	/**
	 * Forward pass over INITIAL tasks. A task whose predecessor count has reached zero is marked,
	 * moves each unmarked successor's relative earliest start up to its own finish, and lowers
	 * that successor's count. The project duration is the largest finish seen. Example: A (3 days)
	 * before B (2 days), with C (4 days) alone, gives finishes 3, 5 and 4, so the duration is 5.
	 */
	@Override
	public void calculateInitialDuration(Project project1) {
		Duration projetDureeInit = new Duration(project1.getParameters());
		ArrayList<PlanningTask> liste = new ArrayList<PlanningTask>();

		Iterator<PlanningTask> it = project1.planningTaskIterator();
		while (it.hasNext()) {
			PlanningTask tacheProvisoire1 = it.next();
			switch (tacheProvisoire1.getTaskType()) {
			case INITIAL:
				liste.add(tacheProvisoire1);
				break;
			default:
				break;
			}
		}



		int nombreDeTaches = liste.size();
		int index = 0;
		PlanningTask t = (PlanningTask) null;
		// Every relative latest start begins at this large value; calculateTotalSlacks later
		// lowers it to fit the project duration.
		float maxJour = 10000;
		for (int index2 = 0; index2 < nombreDeTaches; index2++) {
			t = (PlanningTask) liste.get(index2);
			t.initialUpdate();
			t.setRelES(0);
			t.setRelLS(maxJour);
		}

		// The outer loop repeats full scans until every task has been marked once. If a task's
		// predecessor count never reaches zero, for example in a cycle, the loop does not end.
		while (index < nombreDeTaches) {
			for (int i = 0; i < nombreDeTaches; i++) {
				t = (PlanningTask) liste.get(i);
				// A task can become ready in the middle of a scan, so the order of the list
				// affects how many scans run but not the result.
				if ((t.getNbPreviousTasks() == 0) && (!t.getIsMarked())) {
					t.setIsMarked(true);
					index++;
					float k = projetDureeInit.getDurationInDays();
					float j = t.getRelES() + t.getTheoriticalDuration().getDurationInDays();
					// The duration only grows, starting from a fresh Duration built from the
					// project parameters.
					if (j > k) {
						projetDureeInit.setDurationInDays(j);
					}

					Collection<PlanningTask> tachesSucc = new ArrayList<PlanningTask>();
					tachesSucc = t.getSuccTasks();
					Iterator<PlanningTask> tache2 = tachesSucc.iterator();
					PlanningTask t2 = null;
					while (tache2.hasNext()) {
						t2 = (PlanningTask) tache2.next();

						// Marked successors are left alone. Their earliest start and predecessor
						// count were settled when they were processed.
						if (!t2.getIsMarked()) {
							float g = t2.getRelES();
							float h = t.getRelES() + t.getTheoriticalDuration().getDurationInDays();
							if (h > g) {
								t2.setRelES(h);
							}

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
	 * Free slack of a task is the smallest of (project duration − finish) and (successor earliest
	 * start − finish), where finish is the relative earliest start plus the duration. It reads the
	 * relative earliest starts and initial duration left by calculateInitialDuration. Example:
	 * project 10 days, a task finishing at 6, successors starting at 7 and 8: the cap gives 4,
	 * then 7 − 6 = 1 wins.
	 */
	@Override
	public void calculateFreeSlacks(Project project1) {
		ArrayList<PlanningTask> liste = new ArrayList<PlanningTask>();

		Iterator<PlanningTask> it = project1.planningTaskIterator();
		while (it.hasNext()) {
			PlanningTask tacheProvisoire2 = it.next();
			switch (tacheProvisoire2.getTaskType()) {
			case INITIAL:
				liste.add(tacheProvisoire2);
				break;
			default:
				break;
			}
		}

		int nombreDeTaches = liste.size();
		PlanningTask t = (PlanningTask) null;

		// Slack starts at this large value, so the cap below always applies when the project is
		// shorter than it.
		float maxJour = 10000;
		for (int index2 = 0; index2 < nombreDeTaches; index2++) {
			t = (PlanningTask) liste.get(index2);
			t.initialUpdate();
			t.getFreeSlask().setDurationInDays(maxJour);
		}

		for (int index = 0; index < nombreDeTaches; index++) {
			t = (PlanningTask) liste.get(index);

			float i = t.getFreeSlask().getDurationInDays();
			float j = t.getTheoriticalDuration().getDurationInDays() + t.getRelES();
			// Because the starting slack is large, this usually sets the slack to project duration
			// minus finish. A task that finishes at the end of the project gets 0.
			if (i + j > project1.getInitialDuration().getDurationInDays()) {
				float k = project1.getInitialDuration().getDurationInDays() - j;
				t.getFreeSlask().setDurationInDays(k);
			}

			Collection<PlanningTask> tachesSucc = new ArrayList<PlanningTask>();
			tachesSucc = t.getSuccTasks();

			Iterator<PlanningTask> tache2 = tachesSucc.iterator();
			PlanningTask t2 = null;
			while (tache2.hasNext()) {
				t2 = (PlanningTask) tache2.next();
				float k = t2.getRelES() - j;
				// The comparison uses the current slack, after the cap above and any earlier
				// successor, so the smallest value wins. The new slack is a new Duration object,
				// not the one that was capped.
				if (k < t.getFreeSlask().getDurationInDays()) {
					Duration d = new Duration(0, 0, k, project1.getParameters());
					t.setFreeSlack(d);
				}

			}
		}


	}

	/**
	 * Backward pass giving total slack as relative latest start minus relative earliest start.
	 * Each INITIAL task's latest start is first capped to the project duration minus its length.
	 * Then tasks with no unprocessed successor are taken in turn and pull each predecessor's
	 * latest start down. Example: 5-day project, A (3) before B (2): B gets 3 and A gets 0, so
	 * both have slack 0; a lone C (4) gets 1.
	 */
	@Override
	public void calculateTotalSlacks(Project project1) {

		ArrayList<PlanningTask> liste = new ArrayList<PlanningTask>();

		Iterator<PlanningTask> it = project1.planningTaskIterator();
		PlanningTask t1 = null;
		while (it.hasNext()) {
			PlanningTask tacheProvisoire3 = it.next();
			switch (tacheProvisoire3.getTaskType()) {
			case INITIAL:
				float i = tacheProvisoire3.getRelLS();
				float j = tacheProvisoire3.getTheoriticalDuration().getDurationInDays();
				// With the latest start still at the large start value, this sets it to project
				// duration minus task length for every task.
				if (i + j > project1.getInitialDuration().getDurationInDays()) {

					float k = project1.getInitialDuration().getDurationInDays() - j;
					tacheProvisoire3.setRelLS(k);

				}
				tacheProvisoire3.initialUpdate();
				liste.add(tacheProvisoire3);

				break;
			default:
				break;
			}
		}
		int nombreDeTaches = liste.size();

		int index = 0;
		PlanningTask t = (PlanningTask) null;
		// The mirror of the forward pass: it scans until each task has been marked, and it does
		// not end if a successor count never reaches zero.
		while (index < nombreDeTaches) {
			for (int i = 0; i < nombreDeTaches; i++) {
				t = (PlanningTask) liste.get(i);

				if ((t.getNbSuccTasks() == 0) && (!t.getIsMarked())) {
					t.setIsMarked(true);
					index++;

					Collection<PlanningTask> tachesPrec = new ArrayList<PlanningTask>();
					tachesPrec = t.getPreviousTasks();
					Iterator<PlanningTask> tache2 = tachesPrec.iterator();
					PlanningTask t2 = null;
					while (tache2.hasNext()) {
						t2 = (PlanningTask) tache2.next();
						if (!t2.getIsMarked()) {

							float g = t2.getRelLS();
							// A predecessor must start early enough to finish by this task's
							// latest start, hence its own length is subtracted.
							float h = t.getRelLS() - t2.getTheoriticalDuration().getDurationInDays();

							if (h < g) {
								t2.setRelLS(h);
							}

							int test = 0;
							test = t2.getNbSuccTasks();
							t2.setNbSuccTasks(test - 1);
						}
					}
				}
			}
		}

		for (int index2 = 0; index2 < nombreDeTaches; index2++) {
			t = (PlanningTask) liste.get(index2);
			t.initialUpdate();
			// The total slack is written into the task's existing Duration object, after
			// initialUpdate has been called on the task.
			t.getTotalSlack().setDurationInDays(t.getRelLS() - t.getRelES());

		}
	}

	/**
	 * Converts each INITIAL task's relative earliest and latest start, in days, into calendar
	 * dates counted from the project's theoretical start date. Each date is built from a new
	 * CalendarDate, so the project start date object is not shifted.
	 */
	@Override
	public void calculateCalendarDate(Project project1) {
		Iterator<PlanningTask> it = project1.planningTaskIterator();
		PlanningTask tacheProvisoire4 = null;
		while (it.hasNext()) {
			tacheProvisoire4 = it.next();
			switch (tacheProvisoire4.getTaskType()) {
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
			default:
				break;
			}
		}

	}

	/**
	 * The order matters. The initial duration and relative earliest starts feed both slack
	 * methods, and calendar dates are taken last from the relative starts those passes leave.
	 */
	@Override
	public void calculateSlacks(Project project1) {

		calculateInitialDuration(project1);
		calculateFreeSlacks(project1);
		calculateTotalSlacks(project1);
		calculateCalendarDate(project1);


	}


	/**
	 * Rebuilds the project's scenarios as every subset of its risks, without strategies. It starts
	 * from one empty scenario with probability 1 and the initial cost and duration, and each risk
	 * adds to every existing scenario a copy that includes it. Example: two risks give {}, {R1},
	 * {R2} and {R1, R2}. Probabilities and costs of the copies are left to
	 * calculateScenariosWithoutStrategy.
	 */
	private void buildScenariosWithoutStrategy(Project project1) {
		project1.getScenarios().clear();
		Iterator<Risk> itRisque = project1.getRisks().iterator();
		ProjectScenario sp = new ProjectScenarioImpl(project1.getParameters());
		sp.setProbability(1);
		sp.setScenarioDuration(project1.getInitialDuration());
		calculateInitialCost(project1);
		sp.setScenarioCost(project1.getInitialCost());
		project1.addScenario(sp);
		while (itRisque.hasNext()) {
			Risk ri = itRisque.next();

			if (debug) {
				System.out.println("+ Risque: " + ri.getName());

			}
			// The size is taken before the scan, so copies made for this risk are not themselves
			// copied again within the same round.
			int n = project1.getScenarios().size();
			if (debug) {
				System.out.println("Nombre de scenario pour l'instance: " + n);
			}
			Iterator<ProjectScenario> itSP = project1.getScenarios().iterator();
			Collection<ProjectScenario> scenariosProjetBis = new ArrayList<ProjectScenario>();

			ProjectScenario sp1 = null;
			Collection<Risk> riSp1 = null;
			for (int i = 1; (i <= n) && itSP.hasNext(); i++) {
				sp1 = itSP.next();
				riSp1 = sp1.getRisks();
				Iterator<Risk> itRiSp1 = riSp1.iterator();
				ProjectScenario sp2 = new ProjectScenarioImpl(project1.getParameters());
				while (itRiSp1.hasNext()) {
					Risk r = itRiSp1.next();
					sp2.addRisk(r);
				}
				sp2.addRisk(ri);
				scenariosProjetBis.add(sp2);
			}
			// New scenarios are added only after the scan, so the collection being iterated is not
			// added to while it is walked.
			Iterator<ProjectScenario> itSPBis = scenariosProjetBis.iterator();
			while (itSPBis.hasNext()) {
				project1.addScenario(itSPBis.next());
			}
		}


	}

	/**
	 * For each subset scenario, sets cost to the initial cost plus the initial total impact cost
	 * of its risks. Probability is the product, over all project risks, of p for included risks
	 * and 1 − p for the others. Duration comes from a forward pass in which each task's delay
	 * lengthens its finish.
	 */
	@Override
	public void calculateScenariosWithoutStrategy(Project project1) {
		calculateInitialCost(project1);
		calculateInitialDuration(project1);
		buildScenariosWithoutStrategy(project1);

		Iterator<ProjectScenario> itSp = project1.getScenarios().iterator();
		ProjectScenario sp = null;
		while (itSp.hasNext()) {
			if (debug) {
				System.out.println(" ");
				System.out.print("Scenario avec les risques: ");
			}
			sp = itSp.next();
			double coutCeScenario = 0;
			coutCeScenario = project1.getInitialCost();
			ArrayList<PlanningTask> listeTachePlanning = new ArrayList<PlanningTask>();
			Iterator<PlanningTask> itTp = project1.planningTaskIterator();
			// One zero Duration is assigned as the delay of every INITIAL task, so delays from the
			// previous scenario do not carry over.
			Duration d = new Duration(0, 0, 0, project1.getParameters());
			while (itTp.hasNext()) {
				PlanningTask tp = itTp.next();
				if (tp.getTaskType().equals(Task.TaskType.INITIAL)) {
					listeTachePlanning.add(tp);
					tp.setDelay(d);
					tp.initialUpdate();
					tp.setRelES(0);
				}
			}

			int nombreDeTaches = listeTachePlanning.size();
			int index = 0;
			PlanningTask t = (PlanningTask) null;
			Collection<Risk> listeRisque = sp.getRisks();
			double coutScR = 0;
			Iterator<Risk> itRisque = listeRisque.iterator();
			while (itRisque.hasNext()) {
				Risk r = itRisque.next();
				coutScR += r.getInitialTotalImpactCost();
			}
			System.out.println();

			coutCeScenario += coutScR;

			sp.setScenarioCost(coutCeScenario);
			// Example: risks with probabilities 0.2 and 0.5, and a scenario holding only the
			// first, give 0.2 × (1 − 0.5) = 0.1.
			double proba = 1;
			Collection<Risk> listeRisqueProjet = project1.getRisks();
			Iterator<Risk> itRisqueProjet = listeRisqueProjet.iterator();
			while (itRisqueProjet.hasNext()) {
				Risk risqueContain = itRisqueProjet.next();
				if (listeRisque.contains(risqueContain)) {
					proba *= risqueContain.getInitialProbability();
				} else {
					proba *= (1 - risqueContain.getInitialProbability());
				}
			}
			sp.setProbability(proba);

			Iterator<Risk> itR = listeRisque.iterator();

			while (itR.hasNext()) {
				Risk r = itR.next();
				if (debug) {
					System.out.println(" ");
					System.out.println(r.getName() + ", ");
				}
				// setDelay replaces the delay rather than adding to it, so when several impacts
				// hit one task, the impact processed last decides that task's delay.
				Iterator<DelayImpact> itIm = r.getInitialImpacts().iterator();
				while (itIm.hasNext()) {
					DelayImpact im = itIm.next();
					PlanningTask tacheImpactee1 = im.getImpactedTask();
					if (debug) {
						System.out.print(" impact -> tache: " + tacheImpactee1.getName());
					}

					Duration ts = im.getDelay();

					tacheImpactee1.setDelay(ts);

				}

			}

			// The scenario duration starts at zero days and grows to the largest finish, delay
			// included.
			Duration projetDureeInit = new Duration(0, 0, 0, project1.getParameters());

			PlanningTask t1 = (PlanningTask) null;
			while (index < nombreDeTaches) {
				for (int i = 0; i < nombreDeTaches; i++) {
					t1 = (PlanningTask) listeTachePlanning.get(i);
					if ((t1.getNbPreviousTasks() == 0) && (!t1.getIsMarked())) {
						t1.setIsMarked(true);
						index++;
						float k = projetDureeInit.getDurationInDays();
						// Finish here is earliest start plus theoretical duration plus the delay
						// set above. The successor update below uses the same sum, so the delay
						// pushes successors back as well.
						float j = t1.getRelES() + t1.getTheoriticalDuration().getDurationInDays() + t1.getDelay().getDurationInDays();

						if (j > k) {
							projetDureeInit.setDurationInDays(j);
						}

						Collection<PlanningTask> tachesSucc = new ArrayList<PlanningTask>();
						tachesSucc = t1.getSuccTasks();
						Iterator<PlanningTask> tache2 = tachesSucc.iterator();
						PlanningTask t2 = null;
						while (tache2.hasNext()) {
							t2 = (PlanningTask) tache2.next();

							if (!t2.getIsMarked()) {

								float g = t2.getRelES();
								float h = t1.getRelES() + t1.getTheoriticalDuration().getDurationInDays() + t1.getDelay().getDurationInDays();
								if (debug) {
									System.out.println("Thoi gian them vao cua t1 la: " + t1.getDelay().getDurationInDays());
								}
								if (h > g) {
									t2.setRelES(h);
								}

								int test = 0;
								test = t2.getNbPreviousTasks();
								t2.setNbPreviousTasks(test - 1);
							}
						}
					}
				}
			}


			sp.setScenarioDuration(projetDureeInit);
			if (debug) {
				System.out.println(
						" ||  duree :" + projetDureeInit.getDurationInDays() + " j || probabilité: " + sp.getProbabily());
			}
			// initialUpdate runs on every task after the pass, before the next scenario sets its
			// own delays and starts.
			for (int index2 = 0; index2 < nombreDeTaches; index2++) {
				t = (PlanningTask) listeTachePlanning.get(index2);
				t.initialUpdate();
			}
		}

	}

	/**
	 * Rebuilds the project's scenarios risk by risk. Each existing scenario S with probability q
	 * keeps its pairs and becomes q·(1 − p). It also yields S+(risk, none) at q·p and S+(risk,
	 * strategy) for each strategy; a preventive or mixed strategy also yields S+(none, strategy)
	 * at q·(1 − reduced). Example: p 0.3, one preventive strategy with reduced 0.1, q 1: S 0.7,
	 * untreated 0.3, treated 0.1, averted 0.9.
	 */
	private void buildScenariosWithStrategies(Project project1) {
		Collection<ProjectScenario> projectScenarios = project1.getScenarios();
		projectScenarios.clear();
		Iterator<Risk> itRisque = project1.getRisks().iterator();
		ProjectScenario sp = new ProjectScenarioImpl(project1.getParameters());
		sp.setProbability(1);
		sp.setScenarioDuration(project1.getInitialDuration());
		calculateInitialCost(project1);
		sp.setScenarioCost(project1.getInitialCost());
		project1.addScenario(sp);
		while (itRisque.hasNext()) {
			Risk ri = itRisque.next();
			// The count is fixed before branching, and new scenarios are collected aside until the
			// whole round ends.
			int n = projectScenarios.size();

			if (debug) {
				System.out.println("Nombre de scenario pour l'instance: " + n);
			}


			Iterator<ProjectScenario> itSP = projectScenarios.iterator();
			Collection<ProjectScenario> scenariosProjetBis = new ArrayList<ProjectScenario>();

			ProjectScenario sp1 = null;
			Collection<Pair<Risk, TreatmentStrategy>> paSp1 = null;

			for (int i = 1; (i <= n) && itSP.hasNext(); i++) {
				sp1 = itSP.next();

				double probaSp1 = sp1.getProbabily();
				double probaPro1 = probaSp1;

				// S keeps its pairs and gains no pair for this risk; its lower probability now
				// stands for the case where the risk does not occur.
				probaPro1 = probaPro1 * (1 - ri.getInitialProbability());
				sp1.setProbability(probaPro1);

				paSp1 = sp1.getPairs();
				Iterator<Pair<Risk, TreatmentStrategy>> itPaSp1 = paSp1.iterator();

				TreatmentStrategy stt1 = null;
				Pair<Risk, TreatmentStrategy> pa1 = new Pair<Risk, TreatmentStrategy>(ri, stt1);
				ProjectScenario sp2 = new ProjectScenarioImpl(project1.getParameters());

				while (itPaSp1.hasNext()) {
					Pair<Risk, TreatmentStrategy> pa = itPaSp1.next();
					sp2.addPair(pa);
				}
				sp2.addPair(pa1);
				double probaSp2 = probaSp1;
				probaSp2 = probaSp1 * ri.getInitialProbability();
				sp2.setProbability(probaSp2);

				scenariosProjetBis.add(sp2);


				Iterator<TreatmentStrategy> itSt1 = ri.getTreatmentStrategies().iterator();
				while (itSt1.hasNext()) {
					TreatmentStrategy stt2 = itSt1.next();
					Pair<Risk, TreatmentStrategy> pa2 = new Pair<Risk, TreatmentStrategy>(ri, stt2);
					ProjectScenario sp3 = new ProjectScenarioImpl(project1.getParameters());
					Iterator<Pair<Risk, TreatmentStrategy>> itPaSp2 = paSp1.iterator();

					while (itPaSp2.hasNext()) {
						Pair<Risk, TreatmentStrategy> pa = itPaSp2.next();
						sp3.addPair(pa);
					}
					sp3.addPair(pa2);
					double probaSp3 = probaSp1;
					scenariosProjetBis.add(sp3);

					// S+(risk, strategy) is already in the new list, and each case below only sets
					// its probability: the reduced probability for preventive kinds, the risk's
					// own probability for CORRECTIVE.
					switch (stt2.getTreatmentStrategyType()) {
					case PREVENTIVE:
						probaSp3 = probaSp3 * stt2.getReducedProbability();
						sp3.setProbability(probaSp3);
						ProjectScenario sp4 = new ProjectScenarioImpl(project1.getParameters());
						Iterator<Pair<Risk, TreatmentStrategy>> itPaSp3 = paSp1.iterator();
						while (itPaSp3.hasNext()) {
							Pair<Risk, TreatmentStrategy> pa = itPaSp3.next();

							sp4.addPair(pa);
						}
						Risk r0 = null;
						// The pair with a null risk marks a case where the strategy was applied
						// and the risk did not occur. Later steps use this null risk to skip the
						// reduced impacts and to ignore the pair in risk comparisons.
						Pair<Risk, TreatmentStrategy> pa3 = new Pair<Risk, TreatmentStrategy>(r0, stt2);
						sp4.addPair(pa3);
						double probaSp4 = probaSp1;
						probaSp4 = probaSp4 * (1 - stt2.getReducedProbability());
						sp4.setProbability(probaSp4);
						scenariosProjetBis.add(sp4);

						break;
					case PREVENTIVEandCORRECTIVE:
						probaSp3 = probaSp3 * stt2.getReducedProbability();
						sp3.setProbability(probaSp3);
						ProjectScenario sp4b = new ProjectScenarioImpl(project1.getParameters());
						Iterator<Pair<Risk, TreatmentStrategy>> itPaSp3b = paSp1.iterator();
						while (itPaSp3b.hasNext()) {
							Pair<Risk, TreatmentStrategy> pa = itPaSp3b.next();
							sp4b.addPair(pa);
						}
						Risk r0b = null;
						Pair<Risk, TreatmentStrategy> pa3b = new Pair<Risk, TreatmentStrategy>(r0b, stt2);
						sp4b.addPair(pa3b);
						double probaSp4b = probaSp1;
						probaSp4b = probaSp4b * (1 - stt2.getReducedProbability());
						sp4b.setProbability(probaSp4b);
						scenariosProjetBis.add(sp4b);
						break;
					// A corrective strategy does not change the chance of the risk, so only one
					// scenario is made and it takes the risk's own probability.
					case CORRECTIVE:
						probaSp3 = probaSp3 * ri.getInitialProbability();
						sp3.setProbability(probaSp3);

						break;
					default:
						if (debug) {
							System.out.println("Il y a un probleme pour ajouter une StT preventive seule");
						}
						break;
					}
				}
			}

			Iterator<ProjectScenario> itSPBis = scenariosProjetBis.iterator();
			while (itSPBis.hasNext()) {
				project1.addScenario(itSPBis.next());
			}

		}
	}

	/**
	 * For each scenario built with strategies, starts from the project's planning tasks with only
	 * INITIAL tasks active. It then applies each pair: untreated risks add their impact cost and
	 * delays, and strategies add their cost and run their actions and reduced impacts. Finally a
	 * forward pass over the active tasks sets the scenario's duration and cost. A scenario marked
	 * illogical keeps whatever cost and duration it had before.
	 */
	@Override
	public void calculateScenariosWithStrategies(Project project1) {

		calculateInitialCost(project1);

		calculateInitialDuration(project1);
		buildScenariosWithStrategies(project1);

		Iterator<ProjectScenario> itSp = project1.getScenarios().iterator();
		ProjectScenario sp = null;
		while (itSp.hasNext()) {
			sp = itSp.next();

			double coutCeScenario = 0;
			coutCeScenario = project1.getInitialCost();

			// The task set is fetched again for every scenario, and then every task's delay days,
			// start and active flag are reset.
			Collection<PlanningTask> listeTachePlanningCopie = copyAllPlanningTasks(project1);

			Iterator<PlanningTask> it2 = listeTachePlanningCopie.iterator();
			PlanningTask tam2 = null;
			while (it2.hasNext()) {
				tam2 = it2.next();

				tam2.update();
				tam2.setNbDaysOfDelay(0f);

				tam2.setRelES(0);

				switch (tam2.getTaskType()) {
				case INITIAL:
					tam2.setIsActive(true);
					break;
				case TREATMENT:
					tam2.setIsActive(false);
					break;
				default:
					if (debug) {
						System.out.println("Il existe un probleme");
					}
					break;
				}
			}

			Collection<Pair<Risk, TreatmentStrategy>> listePaire = sp.getPairs();
			Iterator<Pair<Risk, TreatmentStrategy>> itPaire = listePaire.iterator();
			// Processing stops at the first pair that makes the scenario illogical; the later
			// pairs are not applied.
			while (itPaire.hasNext() && sp.getLogic()) {
				Pair<Risk, TreatmentStrategy> paire3 = itPaire.next();
				TreatmentStrategy stt3 = paire3.getSecond();
				Risk r3 = paire3.getFirst();

				// An untreated pair adds the risk's initial total impact cost and applies its
				// initial delay impacts to the task with the same path.
				if (stt3 == null) {
					coutCeScenario += r3.getInitialTotalImpactCost();

					Iterator<DelayImpact> itImInit3 = r3.getInitialImpacts().iterator();
					while (itImInit3.hasNext()) {
						DelayImpact im3 = itImInit3.next();
						String cheminTache = im3.getImpactedTask().getPath();
						boolean b = true;
						Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
						PlanningTask t = null;
						PlanningTask tacheSelect = null;
						while (b && it3.hasNext()) {
							t = it3.next();

							if (t.getPath().equals(cheminTache)) {
								tacheSelect = t;
								b = false;
							}
						}

						float f1 = tacheSelect.getNbDaysOfDelay();
						float f2 = im3.getDelay().getDurationInDays();


						// When the sign setting is 0 the delays on one task add up; otherwise the
						// largest one wins. Example: impacts of 2 and 3 days on the same task give
						// 5 or 3.
						if (project1.getSignImpact() == 0) {

							tacheSelect.setNbDaysOfDelay(f1 + f2);
						} else {

							if (f2 > f1) {
								tacheSelect.setNbDaysOfDelay(f2);
							}
						}
					}
				} else {

					// The strategy's cost is added whether or not its risk is null, so
					// averted-risk pairs pay for the strategy too.
					coutCeScenario += stt3.getStrategyCost();
					Iterator<TreatmentAction> itAT3 = stt3.getTreatmentActions().iterator();
					if (debug) {
						System.out.println("Nombre de actions: " + stt3.getTreatmentActions().size());
					}
					while (itAT3.hasNext()) {
						TreatmentAction act = itAT3.next();

						switch (act.getTreatmentActionType()) {
						// ADD activates a treatment task found by path; tasks added this way then
						// take part in the forward pass.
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
							if (debug) {
								System.out.println("Tache est activee: " + tacheSelect.getName() + " ");
							}
							break;

						// REPLACE swaps tasks only when the removed task is still active, and it
						// tags that task with removal code 2. If the task is already inactive, the
						// scenario is marked illogical.
						case REPLACE:
							String cheminTacheAjout2 = act.getAddedTask().getPath();

							String cheminTacheSupp2 = act.getRemovedTask().getPath();
							boolean b2 = true;
							Iterator<PlanningTask> it4 = listeTachePlanningCopie.iterator();
							PlanningTask t2 = null;
							PlanningTask tacheAEtreAjoutee = null;
							PlanningTask tacheAEtreSupprimee = null;
							while (b2 && it4.hasNext()) {
								t2 = it4.next();
								if (t2.getPath().equals(cheminTacheAjout2)) {
									tacheAEtreAjoutee = t2;
								}
								if (t2.getPath().equals(cheminTacheSupp2)) {
									tacheAEtreSupprimee = t2;
								}
							}
							if (tacheAEtreSupprimee.getIsActive()) {
								tacheAEtreSupprimee.setIsActive(false);
								tacheAEtreAjoutee.setIsActive(true);
								tacheAEtreSupprimee.setIsRemoved(2);
							} else {
								sp.setLogic(false);
							}
							break;
						// REMOVE on a task already replaced (code 2) makes the scenario illogical.
						// An inactive task that was never replaced is left as it is.
						case REMOVE:
							String cheminTacheSupp = act.getRemovedTask().getPath();
							boolean b1 = true;
							Iterator<PlanningTask> it5 = listeTachePlanningCopie.iterator();
							PlanningTask t1v = null;
							PlanningTask tacheASupprimee = null;
							while (b1 && it5.hasNext()) {
								t1v = it5.next();
								if (t1v.getPath().equals(cheminTacheSupp)) {
									tacheASupprimee = t1v;
									b1 = false;
								}
							}

							if (tacheASupprimee.getIsRemoved() == 2) {
								sp.setLogic(false);
							} else {
								if (tacheASupprimee.getIsActive()) {
									tacheASupprimee.setIsActive(false);

									// reconnect every predecessor of the removed task to its successors
									Iterator<PlanningTask> tachesPrec = tacheASupprimee.getPreviousTasks().iterator();
									PlanningTask t1 = null;
									while (tachesPrec.hasNext()) {
										t1 = (PlanningTask) tachesPrec.next();
										Iterator<PlanningTask> tachesSucc = tacheASupprimee.getSuccTasks().iterator();
										PlanningTask tSucc = null;
										while (tachesSucc.hasNext()) {
											tSucc = (PlanningTask) tachesSucc.next();
											t1.addSuccTask(tSucc);
										}

									}

								}
							}


							break;
						default:
							if (debug) {
								System.out.println("Il existe une faute");
							}
							break;
						}
					}

					// Reduced impacts apply only when the pair has a risk, so a pair with a null
					// risk (risk averted) costs the strategy alone.
					if (r3 != null) {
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

								if (t.getPath().equals(cheminTache)) {
									tacheSelect = t;
									b = false;
								}
							}


							float f1 = tacheSelect.getNbDaysOfDelay();
							float f2 = imRedu3.getDelay().getDurationInDays();


							if (project1.getSignImpact() == 0) {
								float f = 0;
								f = f1 + f2;
								tacheSelect.setNbDaysOfDelay(f);
							} else {
								if (f2 > f1) {
									tacheSelect.setNbDaysOfDelay(f2);
								}
							}

							// Only FIXEDRATE tasks add cost, at cost per day times the delay.
							// Example: a task costing 1000 over 10 days with a 2-day reduced delay
							// adds 200.
							double ct = tacheSelect.getCost();
							double temp = tacheSelect.getTheoriticalDuration().getDurationInDays();
							double s = imRedu3.getDelay().getDurationInDays();
							switch (tacheSelect.getTaskCategory()) {
							case FIXEDRATE:
								double taux = ct / temp;
								double cout = taux * s;
								impactCoutReduit = impactCoutReduit + cout;
								break;

							default:
								if (debug) {
									System.out.println("The thi cha biet loi o dau");
								}
								break;

							}

						}
						coutCeScenario += impactCoutReduit;
					}
				}
			}

			// Active tasks are unmarked and their theoretical duration is lengthened by their
			// accumulated delay days before the forward pass.
			if (sp.getLogic()) {
				PlanningTask t4 = null;
				ArrayList<PlanningTask> listeTachePlanningActivee = new ArrayList<PlanningTask>();
				Iterator<PlanningTask> it4 = listeTachePlanningCopie.iterator();
				while (it4.hasNext()) {
					t4 = it4.next();
					if (t4.getIsActive()) {
						listeTachePlanningActivee.add(t4);

						t4.setIsMarked(false);
						if (debug) {
							System.out.println("Tache:" + t4.getName() + " ");
						}
						t4.update();

						float f3 = t4.getNbDaysOfDelay();
						float f4 = t4.getTheoriticalDuration().getDurationInDays();
						t4.getTheoriticalDuration().setDurationInDays(f3 + f4);
					}

				}

				Duration scenarioDureeInit = new Duration(0, 0, 0, project1.getParameters());

				int nombreDeTaches = listeTachePlanningActivee.size();

				if (debug) {
					System.out.println("Nombre de taches existe:" + nombreDeTaches);
				}

				int index = 0;

				PlanningTask t = (PlanningTask) null;
				while (index < nombreDeTaches) {
					for (int i = 0; i < nombreDeTaches; i++) {
						t = (PlanningTask) listeTachePlanningActivee.get(i);

						// Readiness is counted from unmarked, active predecessors, instead of the
						// stored predecessor count, so inactive tasks never block an active one.
						Iterator<PlanningTask> MAJNombreTachesPrec = t.getPreviousTasks().iterator();
						int tam = 0;
						while (MAJNombreTachesPrec.hasNext()) {
							PlanningTask t1bis = MAJNombreTachesPrec.next();
							if ((!t1bis.getIsMarked()) && (t1bis.getIsActive())) {
								tam++;
							}
						}

						if ((tam == 0) && (!t.getIsMarked())) {
							t.setIsMarked(true);
							index++;
							float k = scenarioDureeInit.getDurationInDays();
							// The finish adds the separate delay Duration on top of a theoretical
							// duration that already includes the delay days added above.
							float j = t.getRelES() + t.getTheoriticalDuration().getDurationInDays() + t.getDelay().getDurationInDays();
							if (j > k) {
								scenarioDureeInit.setDurationInDays(j);
							}

							Collection<PlanningTask> tachesSucc = new ArrayList<PlanningTask>();
							tachesSucc = t.getSuccTasks();
							Iterator<PlanningTask> tache2 = tachesSucc.iterator();
							PlanningTask t2 = null;
							while (tache2.hasNext()) {
								t2 = (PlanningTask) tache2.next();

								if (!t2.getIsMarked()) {
									float g = t2.getRelES();
									float h = t.getRelES() + t.getTheoriticalDuration().getDurationInDays()
											+ t.getDelay().getDurationInDays();
									if (h > g) {
										t2.setRelES(h);
									}

									int test = 0;
									test = t2.getNbPreviousTasks();
									t2.setNbPreviousTasks(test - 1);
								}
							}

						}
					}
				}

				sp.setScenarioDuration(scenarioDureeInit);
				sp.setScenarioCost(coutCeScenario);
				if (debug) {
					System.out.println(" ||  duree :" + scenarioDureeInit.getDurationInDays() + " j || probabilite: "
							+ sp.getProbabily() + ". Cout: " + (sp.getScenarioCost()));
				}
			}

		}
	}

	/**
	 * Builds special scenarios in which each selected risk occurs. For a selected risk, each
	 * scenario S (probability q) yields S+(risk, strategy) at q·reduced for preventive kinds or
	 * q·p for CORRECTIVE, and S itself takes (risk, none) at q·p. Each risk that is not selected
	 * multiplies every scenario by 1 − p. Example: R1 selected (p 0.2, one corrective strategy)
	 * and R2 not (p 0.5) give two scenarios of 0.1 each.
	 */
	private void buildScenariosWithStrategies(Project project1, Collection<Risk> collectRisque) {
		project1.getSpecialScenarios().clear();
		Iterator<Risk> itRisque = project1.getRisks().iterator();
		collectRisque.iterator();
		ProjectScenario sp = new ProjectScenarioImpl(project1.getParameters());
		sp.setProbability(1);
		sp.setScenarioDuration(project1.getInitialDuration());
		calculateInitialCost(project1);
		sp.setScenarioCost(project1.getInitialCost());
		project1.getSpecialScenarios().add(sp);
		while (itRisque.hasNext()) {
			Risk ri = itRisque.next();
			if (collectRisque.contains(ri)) {
				int n = project1.getSpecialScenarios().size();

				if (debug) {
					System.out.println("Nombre de scenario particulier en ce moment: " + n);
				}


				Iterator<ProjectScenario> itSPar = project1.getSpecialScenarios().iterator();
				Collection<ProjectScenario> scenariosProjetBis = new ArrayList<ProjectScenario>();

				ProjectScenario sp1 = null;
				Collection<Pair<Risk, TreatmentStrategy>> paSp1 = null;

				for (int i = 1; (i <= n) && itSPar.hasNext(); i++) {
					sp1 = itSPar.next();

					double probaSp1 = sp1.getProbabily();

					paSp1 = sp1.getPairs();
					// A selected risk with no strategies adds no new scenarios; each existing
					// scenario only gains the untreated pair.
					Iterator<TreatmentStrategy> itSt1 = ri.getTreatmentStrategies().iterator();

					while (itSt1.hasNext()) {
						TreatmentStrategy stt2 = itSt1.next();
						Pair<Risk, TreatmentStrategy> pa2 = new Pair<Risk, TreatmentStrategy>(ri, stt2);
						ProjectScenario sp2 = new ProjectScenarioImpl(project1.getParameters());
						Iterator<Pair<Risk, TreatmentStrategy>> itPaSp2 = paSp1.iterator();
						while (itPaSp2.hasNext()) {
							Pair<Risk, TreatmentStrategy> pa = itPaSp2.next();

							sp2.addPair(pa);
						}
						sp2.addPair(pa2);
						double probaSp2 = probaSp1;
						switch (stt2.getTreatmentStrategyType()) {
						case PREVENTIVE:
							probaSp2 = probaSp2 * stt2.getReducedProbability();
							sp2.setProbability(probaSp2);
							break;
						case PREVENTIVEandCORRECTIVE:

							probaSp2 = probaSp2 * stt2.getReducedProbability();
							sp2.setProbability(probaSp2);
							break;
						case CORRECTIVE:

							probaSp2 = probaSp2 * ri.getInitialProbability();
							sp2.setProbability(probaSp2);
							break;
						default:
							if (debug) {
								System.out.println("Il existe un probleme lié à la strategie de traitement");
							}
							break;
						}
						scenariosProjetBis.add(sp2);
					}
					// The untreated pair is appended to S after its pairs have been copied into
					// the treated scenarios, so those copies do not receive it.
					TreatmentStrategy stt1 = null;
					Pair<Risk, TreatmentStrategy> pa1 = new Pair<Risk, TreatmentStrategy>(ri, stt1);
					sp1.addPair(pa1);

					double probaPro1 = probaSp1;
					probaPro1 = probaPro1 * ri.getInitialProbability();
					sp1.setProbability(probaPro1);

				}
				Iterator<ProjectScenario> itSPBis = scenariosProjetBis.iterator();
				while (itSPBis.hasNext()) {
					project1.getSpecialScenarios().add(itSPBis.next());
				}
			} else {
				// An unselected risk adds no pair, so no special scenario carries it; only the
				// factor 1 − p records it.
				Iterator<ProjectScenario> itSPar2 = project1.getSpecialScenarios().iterator();
				ProjectScenario sp3 = null;
				while (itSPar2.hasNext()) {
					sp3 = itSPar2.next();
					double probaPro2 = sp3.getProbabily();
					probaPro2 = probaPro2 * (1 - ri.getInitialProbability());
					sp3.setProbability(probaPro2);
				}
			}
		}
	}

	/**
	 * Builds scenarios with dependencies risk by risk, for the selected risks only. Each existing
	 * scenario is checked for a project dependency that the new risk would newly make active,
	 * meaning its target and all its sources are present. Without one, the scenario branches as in
	 * buildScenariosWithStrategies. With one, affected target risks are regrouped under the
	 * dependency's special strategies and probabilities, or the scenario is skipped, adjusted or
	 * marked for removal. A final loop then adjusts probabilities for dependencies whose sources
	 * are present but whose target is absent.
	 */
	private void builScenariosWithDependencies(Project project1, Collection<Risk> collectRisque) {
		project1.getScenariosWithDependencies().clear();
		Collection<Dependency> dependancesProjet = project1.getDependencies();
		Iterator<Risk> itRisque = project1.getRisks().iterator();
		ProjectScenario sp = new ProjectScenarioImpl(project1.getParameters());
		sp.setProbability(1);
		sp.setScenarioDuration(project1.getInitialDuration());
		calculateInitialCost(project1);
		sp.setScenarioCost(project1.getInitialCost());
		project1.getScenariosWithDependencies().add(sp);

		while (itRisque.hasNext()) {
			Risk ri = itRisque.next();

			// Risks outside the selection get no pair and no probability factor in this loop.
			if (collectRisque.contains(ri)) {
				if (debug) {
					System.out.println("Ajouter Risque:" + ri.getName() + " anciens scenarios :");
				}

				int n = project1.getScenariosWithDependencies().size();


				Iterator<ProjectScenario> itSPAD = project1.getScenariosWithDependencies().iterator();
				Collection<ProjectScenario> scenariosPADBis = new ArrayList<ProjectScenario>();

				Collection<ProjectScenario> scenariosAEnlever = new ArrayList<ProjectScenario>();


				for (int i = 1; (i <= n) && itSPAD.hasNext(); i++) {
					ProjectScenario sp1 = null;
					sp1 = itSPAD.next();

					double probaSp1 = sp1.getProbabily();

					Collection<Pair<Risk, TreatmentStrategy>> paSp1 = new ArrayList<Pair<Risk, TreatmentStrategy>>();

					paSp1 = sp1.getPairs();


					Collection<Risk> risquesSp1 = new ArrayList<Risk>();
					risquesSp1 = sp1.getRisks();

					if (debug) {
						System.out.print("1 sp: ");
						Collection<Pair<Risk, TreatmentStrategy>> paireTrinhbay = sp1.getPairs();

						Iterator<Pair<Risk, TreatmentStrategy>> itPaireTrinhbay = paireTrinhbay.iterator();
						while (itPaireTrinhbay.hasNext()) {
							Pair<Risk, TreatmentStrategy> p1 = itPaireTrinhbay.next();
							if (debug) {
								System.out.print(p1.getFirst().getName() + " ");
							}
						}

						if (debug) {
							System.out.print(" proba:" + sp1.getProbabily());
							System.out.println(".");
						}
					}

					Collection<Risk> risquesSp1Ri = new ArrayList<Risk>();
					risquesSp1Ri.addAll(risquesSp1);
					risquesSp1Ri.add(ri);

					Collection<Dependency> dependancesAncienDansSp1 = new ArrayList<Dependency>();
					dependancesAncienDansSp1 = sp1.getDependencies();

					// Looks for a dependency whose target and sources all lie in the scenario's
					// risks plus the new one, and which the scenario does not already record. The
					// search stops at the first one found.
					Iterator<Dependency> itDependancesProjet = dependancesProjet.iterator();
					boolean existNouvelleDependance = false;
					while (itDependancesProjet.hasNext()) {
						Dependency dependance = itDependancesProjet.next();
						if (risquesSp1Ri.contains(dependance.getTargetRisk()) && risquesSp1Ri.containsAll(dependance.getSourceRisks())
								&& !dependancesAncienDansSp1.contains(dependance)) {
							existNouvelleDependance = true;

							break;
						}
					}

					// With no new dependency, the scenario branches as in the plain strategy
					// builder. Each new scenario also copies the existing dependencies and the
					// risk list.
					if (!existNouvelleDependance) {

						Collection<Dependency> dependancesCu = new ArrayList<Dependency>();
						dependancesCu.addAll(dependancesAncienDansSp1);

						Collection<Risk> risquesCu = new ArrayList<Risk>();
						risquesCu.addAll(sp1.getRisks());

						Collection<Risk> risquesMoi = new ArrayList<Risk>();
						risquesMoi.addAll(sp1.getRisks());
						risquesMoi.add(ri);

						if (sp1.getAsIncoherentDependency()) {
							ProjectScenario sp0 = new ProjectScenarioImpl(project1.getParameters());
							sp0.getRisks().addAll(risquesMoi);
							sp0.getDependencies().addAll(dependancesAncienDansSp1);
							sp0.getPairs().addAll(paSp1);
							TreatmentStrategy stt0 = null;
							Pair<Risk, TreatmentStrategy> pa0 = new Pair<Risk, TreatmentStrategy>(ri, stt0);
							sp0.addPair(pa0);
						} else {
							double probaProvisoire1 = probaSp1;
							probaProvisoire1 = probaProvisoire1 * (1 - ri.getInitialProbability());
							sp1.setProbability(probaProvisoire1);

							Iterator<Pair<Risk, TreatmentStrategy>> itPaSp1 = paSp1.iterator();

							TreatmentStrategy stt1 = null;
							Pair<Risk, TreatmentStrategy> pa1 = new Pair<Risk, TreatmentStrategy>(ri, stt1);
							ProjectScenario sp2 = new ProjectScenarioImpl(project1.getParameters());

							while (itPaSp1.hasNext()) {
								Pair<Risk, TreatmentStrategy> pa = itPaSp1.next();
								sp2.addPair(pa);
							}
							sp2.addPair(pa1);
							double probaSp2 = probaSp1;
							probaSp2 = probaSp1 * ri.getInitialProbability();
							sp2.setProbability(probaSp2);
							sp2.getDependencies().addAll(dependancesCu);
							sp2.getRisks().addAll(risquesMoi);

							scenariosPADBis.add(sp2);


							Iterator<TreatmentStrategy> itSt1 = ri.getTreatmentStrategies().iterator();
							while (itSt1.hasNext()) {
								TreatmentStrategy stt2 = itSt1.next();
								Pair<Risk, TreatmentStrategy> pa2 = new Pair<Risk, TreatmentStrategy>(ri, stt2);
								ProjectScenario sp3 = new ProjectScenarioImpl(project1.getParameters());
								Iterator<Pair<Risk, TreatmentStrategy>> itPaSp2 = paSp1.iterator();

								while (itPaSp2.hasNext()) {
									Pair<Risk, TreatmentStrategy> pa = itPaSp2.next();
									sp3.addPair(pa);
								}
								sp3.addPair(pa2);
								double probaSp3 = probaSp1;

								sp3.getDependencies().addAll(dependancesCu);
								sp3.getRisks().addAll(risquesMoi);

								scenariosPADBis.add(sp3);
								switch (stt2.getTreatmentStrategyType()) {
								case PREVENTIVE:
									probaSp3 = probaSp3 * stt2.getReducedProbability();

									sp3.setProbability(probaSp3);
									ProjectScenario sp4 = new ProjectScenarioImpl(project1.getParameters());
									Iterator<Pair<Risk, TreatmentStrategy>> itPaSp3 = paSp1.iterator();
									while (itPaSp3.hasNext()) {
										Pair<Risk, TreatmentStrategy> pa = itPaSp3.next();

										sp4.addPair(pa);
									}
									Risk r0 = null;
									Pair<Risk, TreatmentStrategy> pa3 = new Pair<Risk, TreatmentStrategy>(r0, stt2);
									sp4.addPair(pa3);
									double probaSp4 = probaSp1;
									probaSp4 = probaSp4 * (1 - stt2.getReducedProbability());

									sp4.setProbability(probaSp4);
									sp4.getDependencies().addAll(dependancesCu);
									// The averted-risk scenario records the risks without the new
									// one, since in that branch the risk did not occur.
									sp4.getRisks().addAll(risquesCu);
									scenariosPADBis.add(sp4);

									break;
								case PREVENTIVEandCORRECTIVE:
									probaSp3 = probaSp3 * stt2.getReducedProbability();
									sp3.setProbability(probaSp3);
									ProjectScenario sp4b = new ProjectScenarioImpl(project1.getParameters());
									Iterator<Pair<Risk, TreatmentStrategy>> itPaSp3b = paSp1.iterator();
									while (itPaSp3b.hasNext()) {
										Pair<Risk, TreatmentStrategy> pa = itPaSp3b.next();
										sp4b.addPair(pa);
									}
									Risk r0b = null;
									Pair<Risk, TreatmentStrategy> pa3b = new Pair<Risk, TreatmentStrategy>(r0b, stt2);
									sp4b.addPair(pa3b);
									double probaSp4b = probaSp1;
									probaSp4b = probaSp4b * (1 - stt2.getReducedProbability());
									sp4b.setProbability(probaSp4b);

									sp4b.getDependencies().addAll(dependancesCu);
									sp4b.getRisks().addAll(risquesCu);
									scenariosPADBis.add(sp4b);
									break;
								case CORRECTIVE:
									probaSp3 = probaSp3 * ri.getInitialProbability();

									sp3.setProbability(probaSp3);

									break;
								default:
									if (debug) {
										System.out.println("Il y a un probleme pour ajouter une StT preventive seule");
									}
									break;
								}
							}
						}

					} else {

						// These flags summarise the dependencies that the new risk activates on
						// risks already present (suffix 1) and on the new risk itself (suffix 2).
						// The decision after both scans reads them.
						boolean avoirExclusition1 = false;
						boolean avoirExclusition2 = false;
						boolean avoirDisparition1 = false;
						boolean avoirDisparition2 = false;
						boolean avoirEntrainement1 = false;
						boolean avoirEntrainement2 = false;
						boolean avoirImplication1 = false;
						boolean avoirImplication2 = false;
						boolean problemeIncoherent1 = false;
						boolean problemeIncoherent2 = false;


						boolean pasDependance1 = true;
						boolean pasDependance2 = true;
						boolean supprimerSp1 = false;

						Collection<Dependency> dependancesSp1Ri = new ArrayList<Dependency>();


						Dependency dependanceRiCible = null;

						Collection<Risk> risquesSp1Cible = new ArrayList<Risk>();

						// For each risk already in the scenario, collects the dependencies on it
						// that the new risk now completes, and narrows them down by comparing
						// their source sets.
						Iterator<Risk> itRisqueSp1 = risquesSp1.iterator();
						while (itRisqueSp1.hasNext()) {
							Risk rj = itRisqueSp1.next();

							Collection<Dependency> dependancesTempoRj = new ArrayList<Dependency>();
							Dependency dependanceActuel = null;


							// Only the first recorded dependency targeting this risk is taken as
							// its current one.
							Iterator<Dependency> itDependancesSp1 = dependancesAncienDansSp1.iterator();
							while (itDependancesSp1.hasNext()) {
								Dependency dependance0 = itDependancesSp1.next();
								if (dependance0.getTargetRisk() == rj) {


									dependanceActuel = dependance0;
									dependancesTempoRj.add(dependanceActuel);
									break;
								}

							}

							Iterator<Dependency> itDependancesProjet1 = dependancesProjet.iterator();
							while (itDependancesProjet1.hasNext()) {
								Dependency dependance1 = itDependancesProjet1.next();


								// A candidate must target this risk, include the new risk among
								// its sources, and have every source present.
								if (dependance1.getTargetRisk() == rj && dependance1.getSourceRisks().contains(ri) && risquesSp1Ri.containsAll(dependance1.getSourceRisks())) {

									boolean chua = false;
									boolean bichua = false;
									Iterator<Dependency> itDependancesTempoRj1 = dependancesTempoRj.iterator();
									while (itDependancesTempoRj1.hasNext()) {
										Dependency dependance11 = itDependancesTempoRj1.next();


										if (dependance1 == dependance11) {
											continue;
										} else {
											// When two candidates overlap, the one with the wider
											// source set is kept: a wider candidate replaces a
											// narrower stored one, and a narrower candidate is
											// dropped. The break right after the remove keeps the
											// list from being walked any further once it has
											// changed.
											if (dependance1.getSourceRisks().containsAll(dependance11.getSourceRisks())) {
												dependancesTempoRj.remove(dependance11);
												dependancesTempoRj.add(dependance1);
												chua = true;
												break;
											} else {
												if (dependance11.getSourceRisks().containsAll(dependance1.getSourceRisks())) {
													bichua = true;
													break;
												}
											}
										}

									}
									if ((!chua) && (!bichua)) {
										dependancesTempoRj.add(dependance1);
									}


								}

							}


							// With no candidate the risk is unaffected. One candidate that is not
							// the scenario's current dependency makes this risk a target of the
							// regrouping below.
							if (dependancesTempoRj.size() == 0) {
								pasDependance1 = true;
							} else if (dependancesTempoRj.size() == 1) {


								Dependency dependanceTam = null;
								if (dependancesTempoRj.iterator().hasNext()) {
									dependanceTam = dependancesTempoRj.iterator().next();
								}
								if (dependancesTempoRj.contains(dependanceActuel)) {
									if (debug) {
										System.out.println("encien dependance");
									}
								} else {

									dependancesSp1Ri.add(dependanceTam);
									pasDependance1 = false;

									risquesSp1Cible.add(rj);

									switch (dependanceTam.getDependencyType()) {
										case EXCLUSION:
											avoirExclusition1 = true;
											break;
										case IMPLICATION:
											// IMPLICATION marks the original scenario for removal
											// once this round ends.
											avoirImplication1 = true;
											supprimerSp1 = true;
											break;
										case ENTRAINEMENT:
											avoirEntrainement1 = true;
											break;
										case DISPARITION:
											avoirDisparition1 = true;
											break;
										default:
											break;

									}
								}
							} else {
								// With several candidates, the last one is taken as
								// representative, and all of them must share its type.
								Dependency dependanceTam = null;

								if ((debug)) {
									System.out.println("Il y a plus de 2 dependance sur un risque!");
								}

								Iterator<Dependency> itDependancesTempoRj2 = dependancesTempoRj.iterator();
								while (itDependancesTempoRj2.hasNext()) {
									dependanceTam = itDependancesTempoRj2.next();
								}

								Iterator<Dependency> itDependancesTempoRj3 = dependancesTempoRj.iterator();
								while (itDependancesTempoRj3.hasNext()) {

									Dependency dependanceTam3 = itDependancesTempoRj3.next();

									if (dependanceTam.getDependencyType() != dependanceTam3.getDependencyType()) {
										problemeIncoherent1 = true;
										break;
									}
									// IMPACT_ONLY candidates must carry the same modified impacts.
									// FLEXIBILITY candidates must also share the target
									// probability. Other types only print a trace.
									switch (dependanceTam.getDependencyType()) {
										case IMPACT_ONLY:
											if (dependanceTam.getModifiedImpacts().containsAll(dependanceTam3.getModifiedImpacts()) && dependanceTam3.getModifiedImpacts().containsAll(dependanceTam.getModifiedImpacts())  ) {

											} else {
												problemeIncoherent1 = true;
												break; }
											// matching impacts still go through the FLEXIBILITY check below
										case FLEXIBILITY:

											if (dependanceTam.getTargetProbability() == dependanceTam3.getTargetProbability() && dependanceTam.getModifiedImpacts().containsAll(dependanceTam3.getModifiedImpacts()) && dependanceTam3.getModifiedImpacts().containsAll(dependanceTam.getModifiedImpacts())) {

											} else {
												problemeIncoherent1 = true;
											}


											break;
										default:
											if (debug) {
												System.out.println("Il existe une faute 1");
											}
											break;
									}
								}

								// A coherent group is used only if its representative differs from
								// the dependency the scenario already records for this risk.
								if (!problemeIncoherent1 && dependanceTam != dependanceActuel) {
									dependancesSp1Ri.add(dependanceTam);
									pasDependance1 = false;

									risquesSp1Cible.add(rj);

									switch (dependanceTam.getDependencyType()) {
										case EXCLUSION:
											avoirExclusition1 = true;
											break;
										case IMPLICATION:
											avoirImplication1 = true;
											supprimerSp1 = true;
											break;
										case ENTRAINEMENT:
											avoirEntrainement1 = true;
											break;
										case DISPARITION:
											avoirDisparition1 = true;
											break;
										default:
											break;
									}
								}

							}
						}

						// Collects dependencies that target the new risk and whose sources are all
						// already in the scenario. Overlapping candidates are narrowed the same
						// way as above.
						Iterator<Dependency> itDependancesProjet2 = dependancesProjet.iterator();
						Collection<Dependency> dependancesTempoRi = new ArrayList<Dependency>();
						while (itDependancesProjet2.hasNext()) {
							Dependency dependance2 = itDependancesProjet2.next();

							if (dependance2.getTargetRisk() == ri && risquesSp1.containsAll(dependance2.getSourceRisks())) {
								boolean chua = false;
								boolean bichua = false;
								Iterator<Dependency> itDependancesTempoRi2 = dependancesTempoRi.iterator();
								while (itDependancesTempoRi2.hasNext()) {
									Dependency dependance22 = itDependancesTempoRi2.next();


									if (dependance2 == dependance22) {
										continue;
									} else {
										if (dependance2.getSourceRisks().containsAll(dependance22.getSourceRisks())) {
											dependancesTempoRi.remove(dependance22);
											dependancesTempoRi.add(dependance2);
											chua = true;
											break;
										} else {
											if (dependance22.getSourceRisks().containsAll(dependance2.getSourceRisks())) {
												bichua = true;
												break;
											}
										}
									}

								}
								if ((!chua) && (!bichua)) {
									dependancesTempoRi.add(dependance2);
								}

							}
						}


						if (dependancesTempoRi.size() == 0) {
							pasDependance2 = true;
						} else if (dependancesTempoRi.size() == 1) {
							if (dependancesTempoRi.iterator().hasNext()) {
								dependanceRiCible = dependancesTempoRi.iterator().next();
							}

							pasDependance2 = false;
							switch (dependanceRiCible.getDependencyType()) {
								case EXCLUSION:
									avoirExclusition2 = true;
									break;
								case IMPLICATION:
									avoirImplication2 = true;

									break;
								case ENTRAINEMENT:
									avoirEntrainement2 = true;
									break;
								case DISPARITION:
									avoirDisparition2 = true;
									break;
								default:
									break;
							}
						} else {
							// With several candidates on the new risk, the first is
							// representative. In the coherent case only EXCLUSION raises a flag
							// here.
							Dependency dependanceTam2 = null;
							if ((debug)  ) {
								System.out.println("Il y a plus de 2 dependance sur un risque!");
							}

							Iterator<Dependency> itDependancesTempoRi2 = dependancesTempoRi.iterator();
							if (itDependancesTempoRi2.hasNext()) {
								dependanceTam2 = itDependancesTempoRi2.next();
							}

							Iterator<Dependency> itDependancesTempoRi3 = dependancesTempoRi.iterator();
							while (itDependancesTempoRi3.hasNext()) {

								Dependency dependanceTam4 = itDependancesTempoRi3.next();

								if (dependanceTam2.getDependencyType() != dependanceTam4.getDependencyType()) {
									problemeIncoherent2 = true;
									break;
								}
								switch (dependanceTam2.getDependencyType()) {
									case FLEXIBILITY:
										if	(dependanceTam2.getModifiedImpacts().containsAll(dependanceTam4.getModifiedImpacts()) && dependanceTam4.getModifiedImpacts().containsAll(dependanceTam2.getModifiedImpacts()))  {

										} else {
											problemeIncoherent2 = true;
											break; }
										// falls through
									default:
										if (debug) {
											System.out.println("Il existe une faute");
										}
										break;
								}
							}

							if (problemeIncoherent2) {
							} else {

								dependanceRiCible = dependanceTam2;
								pasDependance2 = false;

								switch (dependanceRiCible.getDependencyType()) {
									case EXCLUSION:
										avoirExclusition2 = true;
										break;
									default:
										break;
								}
							}

						}


						// An incoherent group or an exclusion on either side leaves the scenario
						// unchanged and creates no new scenario for it.
						if ((problemeIncoherent1 | avoirExclusition1) || (problemeIncoherent2 | avoirExclusition2)) {
						} else {
							// The branch below depends on whether any affected target risk is
							// already treated by a strategy in this scenario.
							boolean sach = true;

							paSp1 = sp1.getPairs();

							Iterator<Pair<Risk, TreatmentStrategy>> itPairesSp1 = paSp1.iterator();
							while (itPairesSp1.hasNext()) {
								Pair<Risk, TreatmentStrategy> paireTam = itPairesSp1.next();
								if (risquesSp1Cible.contains(paireTam.getFirst())) {
									if ((paireTam.getSecond() != null)) {
										sach = false;
									}
								}
							}

							// When an affected target is already treated, no new scenarios are
							// made. The scenario is scaled by 1 − p, or 1 − target probability for
							// FLEXIBILITY, or marked for removal under IMPLICATION.
							if (!sach) {

								if (pasDependance2) {

									double proba = sp1.getProbabily();
									proba = proba * (1 - ri.getInitialProbability());
									sp1.setProbability(proba);
								} else {
									switch (dependanceRiCible.getDependencyType()) {
										case EXCLUSION:
											double proba = sp1.getProbabily();
											proba = proba * (1 - ri.getInitialProbability());
											sp1.setProbability(proba);
											break;
										case IMPLICATION:
											supprimerSp1 = true;
											break;
										case FLEXIBILITY:
											double proba2 = sp1.getProbabily();
											proba2 = proba2 * (1 - dependanceRiCible.getTargetProbability());
											sp1.setProbability(proba2);

											break;
										default:
											if (debug) {
												System.out.println("Il existe une faute 2");
											}
											break;
									}
								}

							} else {
								// Builds sp0 from the scenario without the pairs of affected
								// targets, then branches each affected target and finally the new
								// risk over the strategies allowed for it.
								Collection<Dependency> dependancesPourChaqueNouveauScP = new ArrayList<Dependency>();
								dependancesPourChaqueNouveauScP.addAll(dependancesSp1Ri);

								ProjectScenario sp0 = new ProjectScenarioImpl(project1.getParameters());
								paSp1 = sp1.getPairs();
								Iterator<Pair<Risk, TreatmentStrategy>> itPairesSp0 = paSp1.iterator();


								while (itPairesSp0.hasNext()) {
									Pair<Risk, TreatmentStrategy> paireTam = itPairesSp0.next();
									if (!risquesSp1Cible.contains(paireTam.getFirst())) {
										sp0.addPair(paireTam);
									}
								}


								double proba = sp1.getProbabily();


								// Dividing by the target probability of an old dependency on an
								// affected risk takes that factor back out. Old dependencies on
								// other risks are carried forward unchanged.
								Iterator<Dependency> itDependanceCu = dependancesAncienDansSp1.iterator();
								Dependency dependanceTam = null;
								while (itDependanceCu.hasNext()) {
									dependanceTam = itDependanceCu.next();
									if (risquesSp1Cible.contains(dependanceTam.getTargetRisk())) {
										proba /= dependanceTam.getTargetProbability();
									} else {
										dependancesPourChaqueNouveauScP.add(dependanceTam);
									}

								}


								sp0.setProbability(proba);

								Collection<ProjectScenario> scenariosPotentiel = new ArrayList<ProjectScenario>();
								scenariosPotentiel.add(sp0);


								// Each affected target doubles the working set at least. Each
								// scenario yields one copy per special strategy of the new
								// dependency, and itself takes the untreated pair with the
								// dependency's target probability.
								Iterator<Risk> itRisquesSp1Cible = risquesSp1Cible.iterator();
								while  (itRisquesSp1Cible.hasNext()) {
									Risk rSp1 = itRisquesSp1Cible.next();


									Iterator<ProjectScenario> itSPotentiel = scenariosPotentiel.iterator();

									Collection<ProjectScenario> scenariosPotentielBis = new ArrayList<ProjectScenario>();
									Collection<Pair<Risk, TreatmentStrategy>> pairesSpTempo = new ArrayList<Pair<Risk, TreatmentStrategy>>();

									ProjectScenario spTempo = null;
									int n1 = 0;
									n1 = scenariosPotentiel.size();
									for (int i1 = 1; ((i1 <= n1) && itSPotentiel.hasNext()); i1++) {
										spTempo = itSPotentiel.next();

										double probaTempo = spTempo.getProbabily();

										pairesSpTempo = spTempo.getPairs();

										Dependency dependanceNouvelle = null;
										Iterator<Dependency> itDependanceTam = dependancesSp1Ri.iterator();
										while (itDependanceTam.hasNext()) {
											Dependency dependanceTam2 = itDependanceTam.next();
											if (dependanceTam2.getTargetRisk() == rSp1) {
												dependanceNouvelle = dependanceTam2;
											}
										}

										// dependanceNouvelle is the last recorded dependency
										// targeting this risk. Every affected target was recorded
										// together with one, so it is found.
										Iterator<TreatmentStrategy> itStrategieAjouter = dependanceNouvelle.getSpecialStrategies().iterator();
										while (itStrategieAjouter.hasNext()) {
											TreatmentStrategy stt2 = itStrategieAjouter.next();
											Pair<Risk, TreatmentStrategy> pa2 = new Pair<Risk, TreatmentStrategy>(rSp1, stt2);
											ProjectScenario spTempo2 = new ProjectScenarioImpl(project1.getParameters());
											Collection<Pair<Risk, TreatmentStrategy>> pairesSpTempo2 = new ArrayList<Pair<Risk, TreatmentStrategy>>();
											pairesSpTempo2.addAll(pairesSpTempo);
											pairesSpTempo2.add(pa2);

											spTempo2.getPairs().addAll(pairesSpTempo2);
											double probaSpTempo2 = probaTempo;

											switch (stt2.getTreatmentStrategyType()) {
												case PREVENTIVE:
													probaSpTempo2 *= stt2.getReducedProbability();
													spTempo2.setProbability(probaSpTempo2);
													break;
												case PREVENTIVEandCORRECTIVE:
													probaSpTempo2 *= stt2.getReducedProbability();
													spTempo2.setProbability(probaSpTempo2);
													break;
												case CORRECTIVE:
													probaSpTempo2 *= dependanceNouvelle.getTargetProbability();
													spTempo2.setProbability(probaSpTempo2);
													break;
												default:
													if (debug) {
														System.out.println("Il existe un probleme a strategie de traitement");
													}
													break;
											}
											scenariosPotentielBis.add(spTempo2);
										}


										TreatmentStrategy stt1 = null;
										Pair<Risk, TreatmentStrategy> pa1 = new Pair<Risk, TreatmentStrategy>(rSp1, stt1);
										spTempo.addPair(pa1);

										double probaTempo1 = probaTempo;
										probaTempo1 *=  dependanceNouvelle.getTargetProbability();

										spTempo.setProbability(probaTempo1);

									}
									scenariosPotentiel.addAll(scenariosPotentielBis);
								}


								// The new risk uses its own strategies when no dependency targets
								// it, and the dependency's special strategies otherwise.
								Collection<TreatmentStrategy> strategiesPeuventAjouter = new  ArrayList<TreatmentStrategy>();
								if ( pasDependance2 )  {
									strategiesPeuventAjouter.addAll(ri.getTreatmentStrategies());
								} else {
									strategiesPeuventAjouter.addAll(dependanceRiCible.getSpecialStrategies());
								}


								Iterator<ProjectScenario> itSPotentiel = scenariosPotentiel.iterator();


								Collection<ProjectScenario> scenariosPotentielBis = new ArrayList<ProjectScenario>();
								Collection<Pair<Risk, TreatmentStrategy>> pairesSpTempo = new ArrayList<Pair<Risk, TreatmentStrategy>>();

								ProjectScenario spTempo = null;
								int n2 = 0;
								n2 = scenariosPotentiel.size();
								for (int i2 = 1; ((i2 <= n2) && itSPotentiel.hasNext()); i2++) {
									spTempo = itSPotentiel.next();

									double probaTempo = spTempo.getProbabily();

									pairesSpTempo = spTempo.getPairs();
									Iterator<TreatmentStrategy> itStrategieAjouter2 = strategiesPeuventAjouter.iterator();
									while (itStrategieAjouter2.hasNext()) {

										TreatmentStrategy stt2 = itStrategieAjouter2.next();

										Pair<Risk, TreatmentStrategy> pa2 = new Pair<Risk, TreatmentStrategy>(ri, stt2);
										ProjectScenario spTempo2 = new ProjectScenarioImpl(project1.getParameters());
										Collection<Pair<Risk, TreatmentStrategy>> pairesSpTempo2 = new ArrayList<Pair<Risk, TreatmentStrategy>>();
										pairesSpTempo2.addAll(pairesSpTempo);
										pairesSpTempo2.add(pa2);
										spTempo2.getPairs().addAll(pairesSpTempo2);
										double probaSpTempo2 = probaTempo;

										// PREVENTIVEandCORRECTIVE is handled the same way as
										// PREVENTIVE here.
										switch (stt2.getTreatmentStrategyType()) {
											case PREVENTIVE:
											case PREVENTIVEandCORRECTIVE:
												probaSpTempo2 *= stt2.getReducedProbability();
												spTempo2.setProbability(probaSpTempo2);
												break;
											case CORRECTIVE:


												// For CORRECTIVE, the factor is the risk's own
												// probability, or the dependency's target
												// probability when one targets the new risk.
												if (pasDependance2) {
													probaSpTempo2 *= ri.getInitialProbability();

												} else {
													probaSpTempo2 *= dependanceRiCible.getTargetProbability();
												}
												spTempo2.setProbability(probaSpTempo2);
												break;
											default:
												if (debug) {
													System.out.println("Il existe un probleme a strategie de traitement");
												}
												break;
										}

										scenariosPotentielBis.add(spTempo2);


									}


									TreatmentStrategy stt1 = null;
									Pair<Risk, TreatmentStrategy> pa1 = new Pair<Risk, TreatmentStrategy>(ri, stt1);
									spTempo.addPair(pa1);


									// The untreated branch uses the same choice of probability as
									// the corrective case above.
									double probaTempo1 = probaTempo;
									if (pasDependance2) {
										probaTempo1 *= ri.getInitialProbability();
									} else {
										probaTempo1 *= dependanceRiCible.getTargetProbability();

									}
									spTempo.setProbability(probaTempo1);

								}

								// Every scenario made in this branch records the combined
								// dependencies and the risks of the original plus the new one.
								Iterator<ProjectScenario> itScenariosPotentiel = scenariosPotentiel.iterator();

								while (itScenariosPotentiel.hasNext()) {
									ProjectScenario spTam = itScenariosPotentiel.next();

									spTam.getDependencies().addAll(dependancesPourChaqueNouveauScP);
									spTam.getRisks().addAll(risquesSp1Ri);

								}

								scenariosPADBis.addAll(scenariosPotentiel);

								// Under IMPLICATION on the new risk, the original scenario is
								// dropped after its replacements have been added.
								if (!pasDependance2) {

									switch (dependanceRiCible.getDependencyType()) {
										case EXCLUSION:


											break;
										case IMPLICATION:
											supprimerSp1 = true;
											break;
									}
								}
							}
						}


						// Removal is deferred to the end of the round so the collection is not
						// changed while it is being iterated.
						if (supprimerSp1) {

							scenariosAEnlever.add(sp1);
						}
					}
				}


				// New scenarios are added before the marked ones are removed. Scenarios made this
				// round therefore join the set that the next risk branches over.
				project1.getScenariosWithDependencies().addAll(scenariosPADBis);

				project1.getScenariosWithDependencies().removeAll(scenariosAEnlever);

				if (debug) {
					System.out.println(" Apr\ufffds ajouter risque: " + ri.getName());
					Iterator<ProjectScenario> itsp = project1.getScenariosWithDependencies().iterator();
					while (itsp.hasNext()) {
						ProjectScenario sp1 = itsp.next();
						System.out.print("sp:");
						Collection<Pair<Risk, TreatmentStrategy>> paireTrinhbay = sp1.getPairs();

						Iterator<Pair<Risk, TreatmentStrategy>> itPaireTrinhbay = paireTrinhbay.iterator();
						while (itPaireTrinhbay.hasNext()) {
							Pair<Risk, TreatmentStrategy> p1 = itPaireTrinhbay.next();
							if (p1.getFirst() != null) {
								System.out.print(p1.getFirst().getName() + " ");
							}
						}

						System.out.print(" proba:" + sp1.getProbabily());
						System.out.println(".");
						System.out.println();
					}
				}
			}

		}


		// For each scenario, finds dependencies whose sources are all present but whose target is
		// absent, drops those whose target the scenario already covers with a recorded dependency,
		// and multiplies the probability by 1 − p once per remaining target, using the largest
		// target probability. Example: two such dependencies on R3 with 0.4 and 0.6 give a factor
		// of 0.4.
		System.out.println("-- DEBUG");
		for (ProjectScenario scen: project1.getScenariosWithDependencies()) {
			Collection<Dependency> onlySources = new ArrayList<>();
			for (Dependency d: project1.getDependencies()) {
				if (scen.getRisks().containsAll(d.getSourceRisks()) && ! scen.getRisks().contains(d.getTargetRisk())) {
					onlySources.add(d);
					System.out.println(" + " + d.getName());
				}
			}

			// A dependency is dropped from the list when a dependency recorded in the scenario
			// targets the same risk.
			Collection<Dependency> toRemove = new ArrayList<>();
			for (Dependency d: scen.getDependencies()) {
				for (Dependency only: onlySources) {
					if (d.getTargetRisk().equals(only.getTargetRisk())) {
						toRemove.add(only);
						System.out.println(" - " + d.getName());
					}
				}
			}
			onlySources.removeAll(toRemove);
			HashMap<Risk,Double> probaMaxR = new HashMap<>();
			for (Dependency d: onlySources) {
				boolean add = false;
				System.out.println(" . " + d.getName());

				if (probaMaxR.containsKey(d.getTargetRisk())) {
					if (d.getTargetProbability() > probaMaxR.get(d.getTargetRisk())) {
						probaMaxR.put(d.getTargetRisk(), d.getTargetProbability());
					}
				} else {
					probaMaxR.put(d.getTargetRisk(), d.getTargetProbability());
				}
			}
			for (Risk r: probaMaxR.keySet()) {
				System.out.println(" R " + r.getName());
				// One factor is applied per target risk, not per dependency, thanks to the
				// per-target maximum kept in the map.
				scen.setProbability(scen.getProbabily() * (1 - probaMaxR.get(r) ));
			}
		}
		System.out.println("DEBUG --");

	}

	/**
	 * Replays each special scenario on the planning tasks in the same way as
	 * calculateScenariosWithStrategies, but only the duration is written. No cost is gathered or
	 * set for these scenarios.
	 */
	@Override
	public void calculateScenariosWithStrategies(Project project1, Collection<Risk> collectRisque) {

		calculateInitialDuration(project1);

		calculateInitialCost(project1);


		buildScenariosWithStrategies(project1, collectRisque);


		Iterator<ProjectScenario> itSp = project1.getSpecialScenarios().iterator();
		ProjectScenario sp = null;
		while (itSp.hasNext()) {
			sp = itSp.next();

			Collection<PlanningTask> listeTachePlanningCopie = copyAllPlanningTasks(project1);

			Iterator<PlanningTask> it2 = listeTachePlanningCopie.iterator();
			PlanningTask tam2 = null;
			while (it2.hasNext()) {
				tam2 = it2.next();

				tam2.update();
				tam2.setNbDaysOfDelay(0f);

				tam2.setRelES(0);

				switch (tam2.getTaskType()) {
				case INITIAL:
					tam2.setIsActive(true);
					break;
				case TREATMENT:
					tam2.setIsActive(false);
					break;
				default:
					if (debug) {
						System.out.println("Il existe un probleme");
					}
					break;
				}
			}

			Collection<Pair<Risk, TreatmentStrategy>> listePaire = sp.getPairs();
			Iterator<Pair<Risk, TreatmentStrategy>> itPaire = listePaire.iterator();
			while (itPaire.hasNext() && sp.getLogic()) {
				Pair<Risk, TreatmentStrategy> paire3 = itPaire.next();
				TreatmentStrategy stt3 = paire3.getSecond();
				Risk r3 = paire3.getFirst();

				// Untreated pairs apply their initial delays but add no cost in this variant.
				if (stt3 == null) {

					Iterator<DelayImpact> itImInit3 = r3.getInitialImpacts().iterator();
					while (itImInit3.hasNext()) {
						DelayImpact im3 = itImInit3.next();
						String cheminTache = im3.getImpactedTask().getPath();
						boolean b = true;
						Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
						PlanningTask t = null;
						PlanningTask tacheSelect = null;
						while (b && it3.hasNext()) {
							t = it3.next();

							if (t.getPath().equals(cheminTache)) {
								tacheSelect = t;
								b = false;
							}
						}

						float f1 = tacheSelect.getNbDaysOfDelay();
						float f2 = im3.getDelay().getDurationInDays();


						if (project1.getSignImpact() == 0) {
							tacheSelect.setNbDaysOfDelay(f1 + f2);
						} else {

							if (f2 > f1) {
								tacheSelect.setNbDaysOfDelay(f2);
							}
						}


					}
				} else {

					// ADD, REPLACE and REMOVE follow the same rules as in the other scenario
					// calculators; REPLACE on an inactive task or REMOVE on a replaced one marks
					// the scenario illogical.
					Iterator<TreatmentAction> itAT3 = stt3.getTreatmentActions().iterator();
					if (debug) {
						System.out.println("Nombre de actions: " + stt3.getTreatmentActions().size());
					}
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
							if (debug) {
								System.out.println("Tache est activee: " + tacheSelect.getName() + " ");
							}
							break;

						case REPLACE:
							String cheminTacheAjout2 = act.getAddedTask().getPath();

							String cheminTacheSupp2 = act.getRemovedTask().getPath();
							boolean b2 = true;
							Iterator<PlanningTask> it4 = listeTachePlanningCopie.iterator();
							PlanningTask t2 = null;
							PlanningTask t3 = null;
							PlanningTask ta1 = null;
							while (b2 && it4.hasNext()) {
								t2 = it4.next();
								if (t2.getPath().equals(cheminTacheAjout2)) {
									ta1 = t2;
								}
								if (t2.getPath().equals(cheminTacheSupp2)) {
									t3 = t2;
								}
							}
							if (t3.getIsActive()) {
								t3.setIsActive(false);
								ta1.setIsActive(true);
								t3.setIsRemoved(2);
							} else {
								sp.setLogic(false);
							}
							break;

						case REMOVE:
							String cheminTacheSupp = act.getRemovedTask().getPath();
							boolean b1 = true;
							Iterator<PlanningTask> it5 = listeTachePlanningCopie.iterator();
							PlanningTask t1v = null;
							PlanningTask tacheSupp = null;
							while (b1 && it5.hasNext()) {
								t1v = it5.next();
								if (t1v.getPath().equals(cheminTacheSupp)) {
									tacheSupp = t1v;
									b1 = false;
								}
							}

							if (tacheSupp.getIsRemoved() == 2) {
								sp.setLogic(false);
							} else {
								if (tacheSupp.getIsActive()) {
									tacheSupp.setIsActive(false);

									// reconnect every predecessor of the removed task to its successors
									Iterator<PlanningTask> tachesPrec = tacheSupp.getPreviousTasks().iterator();
									PlanningTask t1 = null;
									while (tachesPrec.hasNext()) {
										t1 = (PlanningTask) tachesPrec.next();
										Iterator<PlanningTask> tachesSucc = tacheSupp.getSuccTasks().iterator();
										PlanningTask tSucc = null;
										while (tachesSucc.hasNext()) {
											tSucc = (PlanningTask) tachesSucc.next();
											t1.addSuccTask(tSucc);
										}

									}

								}
							}


							break;
						default:
							if (debug) {
								System.out.println("Il y a une erreur");
							}
							break;
						}
					}

					// Pairs with a null risk skip the reduced impacts here too, so an averted risk
					// leaves only the strategy's task actions.
					if (r3 != null) {
						Iterator<DelayImpact> itImRedu3 = stt3.getReducedImpacts().iterator();

						while (itImRedu3.hasNext()) {
							DelayImpact imRedu3 = itImRedu3.next();
							String cheminTache = imRedu3.getImpactedTask().getPath();
							boolean b = true;
							Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
							PlanningTask t = null;
							PlanningTask tacheSelect = null;
							while (b && it3.hasNext()) {
								t = it3.next();

								if (t.getPath().equals(cheminTache)) {
									tacheSelect = t;
									b = false;
								}
							}

							float f1 = tacheSelect.getNbDaysOfDelay();
							float f2 = imRedu3.getDelay().getDurationInDays();


							if (project1.getSignImpact() == 0) {
								tacheSelect.setNbDaysOfDelay(f1 + f2);
							} else {
								if (f2 > f1) {
									tacheSelect.setNbDaysOfDelay(f2);
								}
							}
						}
					}
				}
			}

			// A scenario marked illogical keeps its previous duration, because the pass below runs
			// only for logical scenarios.
			if (sp.getLogic()) {
				PlanningTask t4 = null;
				ArrayList<PlanningTask> listeTachePlanningActivee = new ArrayList<PlanningTask>();
				Iterator<PlanningTask> it4 = listeTachePlanningCopie.iterator();
				while (it4.hasNext()) {
					t4 = it4.next();
					if (t4.getIsActive()) {
						listeTachePlanningActivee.add(t4);

						t4.setIsMarked(false);
						if (debug) {
							System.out.println("Tache:" + t4.getName() + " ");
						}
						t4.update();

						float f3 = t4.getNbDaysOfDelay();
						float f4 = t4.getTheoriticalDuration().getDurationInDays();
						t4.getTheoriticalDuration().setDurationInDays(f3 + f4);
					}

				}

				Duration scenarioDureeInit = new Duration(0, 0, 0, project1.getParameters());

				int nombreDeTaches = listeTachePlanningActivee.size();

				if (debug) {
					System.out.println("Nombre de taches existe:" + nombreDeTaches);
				}

				int index = 0;

				PlanningTask t = (PlanningTask) null;
				while (index < nombreDeTaches) {
					for (int i = 0; i < nombreDeTaches; i++) {
						t = (PlanningTask) listeTachePlanningActivee.get(i);

						Iterator<PlanningTask> MAJNombreTachesPrec = t.getPreviousTasks().iterator();
						int tam = 0;
						while (MAJNombreTachesPrec.hasNext()) {
							PlanningTask t1bis = MAJNombreTachesPrec.next();
							if ((t1bis.getIsMarked() == false) && (t1bis.getIsActive())) {
								tam++;
							}
						}

						if ((tam == 0) && (!t.getIsMarked())) {

							t.setIsMarked(true);
							index++;
							float k = scenarioDureeInit.getDurationInDays();
							float j = t.getRelES() + t.getTheoriticalDuration().getDurationInDays() + t.getDelay().getDurationInDays();
							if (j > k) {
								scenarioDureeInit.setDurationInDays(j);
							}

							Collection<PlanningTask> tachesSucc = new ArrayList<PlanningTask>();
							tachesSucc = t.getSuccTasks();
							Iterator<PlanningTask> tache2 = tachesSucc.iterator();
							PlanningTask t2 = null;
							while (tache2.hasNext()) {
								t2 = (PlanningTask) tache2.next();

								if (!t2.getIsMarked()) {
									float g = t2.getRelES();
									float h = t.getRelES() + t.getTheoriticalDuration().getDurationInDays()
											+ t.getDelay().getDurationInDays();
									if (h > g) {
										t2.setRelES(h);
									}

									int test = 0;
									test = t2.getNbPreviousTasks();
									t2.setNbPreviousTasks(test - 1);
								}
							}

						}
					}
				}

				sp.setScenarioDuration(scenarioDureeInit);
			}

		}

	}

	/**
	 * Replays each dependency scenario on the planning tasks and sets both duration and cost.
	 * Unlike calculateScenariosWithStrategies, an untreated risk that a recorded dependency
	 * targets uses that dependency's modified impacts and their cost, in place of the risk's
	 * initial impacts and cost.
	 */
	@Override
	public void calculateScenariosWithDependencies(Project project1, Collection<Risk> collectRisque) {


		calculateInitialDuration(project1);

		calculateInitialCost(project1);


		builScenariosWithDependencies(project1, collectRisque);


		Iterator<ProjectScenario> itSp = project1.getScenariosWithDependencies().iterator();
		ProjectScenario sp = null;
		while (itSp.hasNext()) {
			sp = itSp.next();

			double coutCeScenario = 0;
			coutCeScenario = project1.getInitialCost();

			Collection<Dependency> dependancesSp = new ArrayList<Dependency>();
			dependancesSp = sp.getDependencies();

			Collection<PlanningTask> listeTachePlanningCopie = copyAllPlanningTasks(project1);

			Iterator<PlanningTask> it2 = listeTachePlanningCopie.iterator();
			PlanningTask tam2 = null;
			while (it2.hasNext()) {
				tam2 = it2.next();


				tam2.update();
				tam2.setNbDaysOfDelay(0f);

				tam2.setRelES(0);

				switch (tam2.getTaskType()) {
				case INITIAL:
					tam2.setIsActive(true);
					break;
				case TREATMENT:
					tam2.setIsActive(false);
					break;
				default:
					if (debug) {
						System.out.println("Il existe un probleme");
					}
					break;
				}
			}

			Collection<Pair<Risk, TreatmentStrategy>> listePaire = sp.getPairs();
			Iterator<Pair<Risk, TreatmentStrategy>> itPaire = listePaire.iterator();
			while (itPaire.hasNext() && sp.getLogic()) {
				Pair<Risk, TreatmentStrategy> paire3 = itPaire.next();
				TreatmentStrategy stt3 = paire3.getSecond();
				Risk r3 = paire3.getFirst();

				// For an untreated risk, the scenario's dependencies are searched for one that
				// targets it; only the first one found is used.
				if (stt3 == null) {


					Collection<DelayImpact> collectImpactDelai = new ArrayList<DelayImpact>();

					Dependency dependanceR3 = null;
					Iterator<Dependency> itDependanceSp = dependancesSp.iterator();
					while (itDependanceSp.hasNext()) {
						Dependency dependance1 = itDependanceSp.next();
						if (dependance1.getTargetRisk() == r3) {
							dependanceR3 = dependance1;

							collectImpactDelai = dependanceR3.getModifiedImpacts();


							double impactCoutModifie = 0;

							Iterator<DelayImpact> itImpactDelai = collectImpactDelai.iterator();
							while (itImpactDelai.hasNext()) {

								DelayImpact id3 = itImpactDelai.next();

								String cheminTache = id3.getImpactedTask().getPath();
								boolean b = true;
								Iterator<PlanningTask> itache3 = listeTachePlanningCopie.iterator();
								PlanningTask t = null;
								PlanningTask tacheSelect = null;
								while (b && itache3.hasNext()) {
									t = itache3.next();

									if (t.getPath().equals(cheminTache)) {
										tacheSelect = t;
										// Cost from modified impacts comes only from FIXEDRATE
										// tasks, at cost per day times the modified delay.
										switch (tacheSelect.getTaskCategory()) {
										case FIXEDRATE:
											double ct = tacheSelect.getCost();
											double temp = tacheSelect.getTheoriticalDuration().getDurationInDays();

											double taux = ct / temp;
											double cout = taux * id3.getDelay().getDurationInDays();
											impactCoutModifie = impactCoutModifie + cout;
											break;

										default:
											break;
										}
										b = false;
									}
								}


								// The modified impacts are applied here. collectImpactDelai is
								// emptied afterwards, so the loop after the null check below does
								// not apply them again.
								float f1 = tacheSelect.getNbDaysOfDelay();
								float f2 = id3.getDelay().getDurationInDays();


								if (project1.getSignImpact() == 0) {
									tacheSelect.setNbDaysOfDelay(f1 + f2);
								} else {
									if (f2 > f1) {
										tacheSelect.setNbDaysOfDelay(f2);
									}
								}

							}

							coutCeScenario = coutCeScenario + impactCoutModifie;
							collectImpactDelai = new ArrayList<DelayImpact>();
							break;
						}

					}


					// With no dependency on the risk, its initial impacts are applied by the loop
					// below and its initial total impact cost is added.
					if (dependanceR3 == null) {
						collectImpactDelai = r3.getInitialImpacts();

						coutCeScenario = coutCeScenario + r3.getInitialTotalImpactCost();
					}

					Iterator<DelayImpact> itImInit3 = collectImpactDelai.iterator();
					while (itImInit3.hasNext()) {
						DelayImpact im3 = itImInit3.next();
						String cheminTache = im3.getImpactedTask().getPath();
						boolean b = true;
						Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
						PlanningTask t = null;
						PlanningTask tacheSelect = null;
						while (b && it3.hasNext()) {
							t = it3.next();

							if (t.getPath().equals(cheminTache)) {
								tacheSelect = t;
								b = false;
							}
						}

						float f1 = tacheSelect.getNbDaysOfDelay();
						float f2 = im3.getDelay().getDurationInDays();


						if (project1.getSignImpact() == 0) {
							tacheSelect.setNbDaysOfDelay(f1 + f2);
						} else {
							if (f2 > f1) {
								tacheSelect.setNbDaysOfDelay(f2);
							}
						}
					}
				} else {

					// Treated pairs follow the same rules as in calculateScenariosWithStrategies:
					// the strategy cost, the task actions, then reduced impacts when the pair has
					// a risk.
					coutCeScenario = coutCeScenario + stt3.getStrategyCost();

					Iterator<TreatmentAction> itAT3 = stt3.getTreatmentActions().iterator();
					if (debug) {
						System.out.println("Nombre de actions: " + stt3.getTreatmentActions().size());
					}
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
							if (debug) {
								System.out.println("Tache est active: " + tacheSelect.getName() + " ");
							}
							break;

						case REPLACE:
							String cheminTacheAjout2 = act.getAddedTask().getPath();

							String cheminTacheSupp2 = act.getRemovedTask().getPath();
							boolean b2 = true;
							Iterator<PlanningTask> it4 = listeTachePlanningCopie.iterator();
							PlanningTask t2 = null;
							PlanningTask t3 = null;
							PlanningTask ta1 = null;
							while (b2 && it4.hasNext()) {
								t2 = it4.next();
								if (t2.getPath().equals(cheminTacheAjout2)) {
									ta1 = t2;
								}
								if (t2.getPath().equals(cheminTacheSupp2)) {
									t3 = t2;
								}
							}
							if (t3.getIsActive()) {
								t3.setIsActive(false);
								ta1.setIsActive(true);
								t3.setIsRemoved(2);
							} else {
								sp.setLogic(false);
							}
							break;

						case REMOVE:
							String cheminTacheSupp = act.getRemovedTask().getPath();
							boolean b1 = true;
							Iterator<PlanningTask> it5 = listeTachePlanningCopie.iterator();
							PlanningTask t1v = null;
							PlanningTask tacheSupp = null;
							while (b1 && it5.hasNext()) {
								t1v = it5.next();
								if (t1v.getPath().equals(cheminTacheSupp)) {
									tacheSupp = t1v;
									b1 = false;
								}
							}

							if (tacheSupp.getIsRemoved() == 2) {
								sp.setLogic(false);
							} else {
								if (tacheSupp.getIsActive()) {
									tacheSupp.setIsActive(false);

									// reconnect every predecessor of the removed task to its successors
									Iterator<PlanningTask> tachesPrec = tacheSupp.getPreviousTasks().iterator();
									PlanningTask t1 = null;
									while (tachesPrec.hasNext()) {
										t1 = (PlanningTask) tachesPrec.next();
										Iterator<PlanningTask> tachesSucc = tacheSupp.getSuccTasks().iterator();
										PlanningTask tSucc = null;
										while (tachesSucc.hasNext()) {
											tSucc = (PlanningTask) tachesSucc.next();
											t1.addSuccTask(tSucc);
										}

									}

								}
							}


							break;
						default:
							if (debug) {
								System.out.println("Il existe une faute");
							}
							break;
						}
					}

					// The reduced-impact cost uses the same cost-per-day rule for FIXEDRATE tasks
					// as the modified impacts above.
					if (r3 != null) {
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

								if (t.getPath().equals(cheminTache)) {
									tacheSelect = t;
									switch (tacheSelect.getTaskCategory()) {
									case FIXEDRATE:
										double ct = tacheSelect.getCost();
										double temp = tacheSelect.getTheoriticalDuration().getDurationInDays();
										double taux = ct / temp;
										double cout = taux * imRedu3.getDelay().getDurationInDays();
										impactCoutReduit = impactCoutReduit + cout;
										break;

									default:
										break;
									}

									b = false;
								}
							}

							float f1 = tacheSelect.getNbDaysOfDelay();
							float f2 = imRedu3.getDelay().getDurationInDays();


							if (project1.getSignImpact() == 0) {
								tacheSelect.setNbDaysOfDelay(f1 + f2);
							} else {
								if (f2 > f1) {
									tacheSelect.setNbDaysOfDelay(f2);
								}
							}
						}

						coutCeScenario = coutCeScenario + impactCoutReduit;
					}
				}
			}

			// A logical scenario gets its duration from the forward pass over active tasks and its
			// cost from the total gathered above; an illogical one keeps both as they were.
			if (sp.getLogic()) {
				PlanningTask t4 = null;
				ArrayList<PlanningTask> listeTachePlanningActivee = new ArrayList<PlanningTask>();
				Iterator<PlanningTask> it4 = listeTachePlanningCopie.iterator();
				while (it4.hasNext()) {
					t4 = it4.next();
					if (t4.getIsActive()) {
						listeTachePlanningActivee.add(t4);

						t4.setIsMarked(false);

						if (debug) {
							System.out.println("Tache:" + t4.getName() + " ");
						}
						t4.update();


						float f3 = t4.getNbDaysOfDelay();
						float f4 = t4.getTheoriticalDuration().getDurationInDays();
						t4.getTheoriticalDuration().setDurationInDays(f3 + f4);
					}

				}

				Duration scenarioDureeInit = new Duration(0, 0, 0, project1.getParameters());

				int nombreDeTaches = listeTachePlanningActivee.size();


				if (debug) {
					System.out.println("Nombre de taches existe:" + nombreDeTaches);
				}


				int index = 0;

				PlanningTask t = (PlanningTask) null;
				while (index < nombreDeTaches) {
					for (int i = 0; i < nombreDeTaches; i++) {
						t = (PlanningTask) listeTachePlanningActivee.get(i);

						Iterator<PlanningTask> MAJNombreTachesPrec = t.getPreviousTasks().iterator();
						int tam = 0;
						while (MAJNombreTachesPrec.hasNext()) {
							PlanningTask t1bis = MAJNombreTachesPrec.next();
							if ((t1bis.getIsMarked() == false) && (t1bis.getIsActive())) {
								tam++;
							}
						}

						if ((tam == 0) && (t.getIsMarked() == false)) {

							t.setIsMarked(true);
							index++;
							float k = scenarioDureeInit.getDurationInDays();
							float j = t.getRelES() + t.getTheoriticalDuration().getDurationInDays() + t.getDelay().getDurationInDays();
							if (j > k) {
								scenarioDureeInit.setDurationInDays(j);
							}


							Collection<PlanningTask> tachesSucc = new ArrayList<PlanningTask>();
							tachesSucc = t.getSuccTasks();
							Iterator<PlanningTask> tache2 = tachesSucc.iterator();
							PlanningTask t2 = null;
							while (tache2.hasNext()) {
								t2 = (PlanningTask) tache2.next();

								if (t2.getIsMarked() == false) {
									float g = t2.getRelES();
									float h = t.getRelES() + t.getTheoriticalDuration().getDurationInDays()
											+ t.getDelay().getDurationInDays();
									if (h > g) {
										t2.setRelES(h);
									}

									int test = 0;
									test = t2.getNbPreviousTasks();
									t2.setNbPreviousTasks(test - 1);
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

	@Override
	public ArrayList<Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>, Triplet<Double, Double, Double>, Pair<Integer, Integer>>> calculateAndReturnCriticityProject_FollowingScTPrev(
			Project project1) {
		return null;
	}
}
