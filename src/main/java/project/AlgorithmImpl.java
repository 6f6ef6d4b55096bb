/*
 * Computes schedule figures and risk scenarios for a project, then scores scenarios by criticity.
 * For the INITIAL planning tasks it sums the initial cost, runs a forward pass for earliest starts
 * and project duration, and runs a backward pass for latest starts. From these it derives free and
 * total slacks and turns relative days into calendar dates. It builds scenarios as combinations of
 * risks, optionally paired with treatment strategies or shaped by dependencies between risks, and
 * replays each scenario on the planning tasks to get its cost and duration. Criticity weighs each
 * scenario's cost and duration against the largest values, multiplies by its probability, and
 * groups scenarios by preventive strategy set or by risk set. All results are written into the
 * Project, its scenarios and its tasks, whose marks, counters and relative dates the passes share,
 * so the call order in calculateSlacks and in the calculate entry points matters.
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
 * Holds no analysis state beyond the debug flag: inputs arrive as method arguments and results are
 * stored on the Project, its ProjectScenario objects and its PlanningTask objects.
 */
public class AlgorithmImpl implements Algorithm {

	/**
	 * When true, the scenario builders and calculators print trace lines; many other prints in the
	 * criticity and maxima code run whatever its value.
	 */
	boolean debug = false;

	/**
	 * Package-private, so only code in package project can create an instance.
	 */
	AlgorithmImpl() {
	}

	/**
	 * Builds a ProjectImpl from project1 and returns its planning tasks. The scenario calculators
	 * then change these tasks heavily (activation, delay days, durations, successor links), and
	 * they find tasks in the result by path string rather than by reference.
	 */
	private Collection<PlanningTask> copyAllPlanningTasks(Project project1) {
		Collection<PlanningTask> toutesTaches = new ArrayList<PlanningTask>();
		ProjectImpl p = new ProjectImpl(project1);
		toutesTaches = p.getAllPlanningTasks();
		return toutesTaches;
	}

	/**
	 * Runs the same analysis twice: first on every scenario, then on the subset kept by
	 * filtrerPertinent. Each run sets the maxima, lists the distinct preventive strategy sets,
	 * scores criticity, records the lowest- and highest-criticity scenario per set, counts per set
	 * how many scenarios meet the contract, and prints each stage. SetMaxi must run before
	 * calculateCriticity because the maxima are its divisors, and calculateCriticity must run
	 * before the min/max fill, which compares criticities. The second run overwrites the project
	 * maxima and the criticity of every kept scenario.
	 */
	@Override
	public void calculateCriticityProject_FollowingScTPrev(Project project1) {
		ArrayList<ProjectScenario> ps = new ArrayList<ProjectScenario>();

		// A fresh list holding the project's scenarios, so later removals from a list like it do
		// not touch project1's own collection.
		ps = conversionToArrayPS(project1.getScenarios());
		SetMaxi(ps, project1);

		ArrayList<ArrayList<TreatmentStrategy>> ScTPrev = calculateListScTPrev(ps);
		// Each entry starts with null min and max scenarios; the null pair is how
		// completeListScTPrevCritMinEtMax recognises a set that has no match yet.
		ArrayList<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>> ScTPrevEtCrit = creatListScTPrevCrit(
				ScTPrev);
		System.out.println(
				"maxCost : " + project1.getMaxCostPertinent() + " maxDuration :  " + project1.getMaxDurationPertinent());
		// Uses the maxima just stored by SetMaxi over all scenarios, so each criticity here is
		// relative to the whole set.
		calculateCriticity(project1.getMaxCostPertinent(), project1.getMaxDurationPertinent(),
				project1.getCoefPonderation(), ps);

		// Fills min and max per set from the criticities just computed.
		completeListScTPrevCritMinEtMax(ScTPrevEtCrit, ps);
		System.out.println("ScTPrevEtCrit test2 debut : ");
		printScreenMinEtMaxCrit(ScTPrevEtCrit);
		System.out.println("ScTPrevEtCrit test fin2 ");
		// Counts start at zero and grow as completeListScTPrevEtPresence finds scenarios with a
		// matching strategy set.
		ArrayList<Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>>> ScTPrevEtPresence = creatListScTEtPresence(
				ScTPrev);
		// Tests each scenario against the project contract (cost, duration) and sums the
		// probabilities of those that meet it.
		completeListScTPrevEtPresence(ScTPrevEtPresence, ps, project1.getProjectContract(), project1);

		printScreenScTPrevEtPresence(ScTPrevEtPresence);

		ArrayList<ProjectScenario> pertinent = new ArrayList<ProjectScenario>();

		// Rebuilt from the project rather than reusing ps, because filtrerPertinent removes
		// entries in place.
		pertinent = conversionToArrayPS(project1.getScenarios());
		// Drops failed or no-go scenarios from this list only.
		filtrerPertinent(pertinent);
		// Resets the maxima from the kept scenarios only, so the second run divides by values no
		// larger than the first run's.
		SetMaxi(pertinent, project1);
		ArrayList<ArrayList<TreatmentStrategy>> ScTPrevPertinent = calculateListScTPrev(pertinent);
		ArrayList<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>> ScTPrevEtCritPertinent = creatListScTPrevCrit(
				ScTPrevPertinent);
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
	 * Stores on project1 the largest scenario cost and the largest scenario duration in pertinent.
	 * Both start from zero cost and a new Duration built from the project parameters, so an empty
	 * list leaves those starting values. Comparisons are strict, so ties keep the earlier value
	 * and a negative cost never replaces zero. Example: costs 120, 80 and 300 give a maximum cost
	 * of 300. The values are printed before and after the scan together with the project
	 * criticity.
	 */
	@Override
	public void SetMaxi(ArrayList<ProjectScenario> pertinent, Project project1) {
		// The starting values are written to the project first, so the first prints show them
		// rather than any earlier maxima.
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

			// A cost below 0 or above 1000 only triggers a printout of that scenario's risks and
			// strategies; the scenario still takes part in the maxima.
			if ((ps1.getScenarioCost() < 0) || (ps1.getScenarioCost() > 1000)) {
				System.out.println("Debut pb Infinity");
				System.out.println("Les risques");
				printScreen(ps1.getPairs());
				System.out.println("Les StT");
				printScreenScT(ps1.getPairs());
				System.out.println(" Fin pb Infinity");
			}
			if (topCostPertinent < ps1.getScenarioCost())
				topCostPertinent = ps1.getScenarioCost();
			if (ps1.getScenarioDuration().greaterThan(topDurationPertinent))
				topDurationPertinent = ps1.getScenarioDuration();
		}

		// The stored maxima become the divisors that calculateCriticity uses for alpha and beta.
		project1.setMaxCostPertinent(topCostPertinent);
		project1.setMaxDurationPertinent(topDurationPertinent);
		System.out.println("CostPertinent final : " + project1.getMaxCostPertinent());
		System.out.println("DurationPertinent final : " + project1.getMaxDurationPertinent().getDurationInDays());
		System.out.println("getCriticite final" + project1.getCriticity());

	}

	/**
	 * Removes in place every scenario for which FailedorNogo is true and keeps the order of the
	 * rest. The index advances only when nothing was removed, because remove shifts the following
	 * elements left. Example: for [A failed, B failed, C], index 0 removes A, then removes B,
	 * which moved to index 0, then keeps C at index 0 and stops.
	 */
	@Override
	public void filtrerPertinent(ArrayList<ProjectScenario> ps) {

		int i = 0;
		// The bound size minus 1 is re-evaluated each round, so it follows the shrinking list; an
		// empty list skips the loop.
		while (i <= ps.size() - 1) {
			if (FailedorNogo(ps.get(i))) {
				ps.remove(i);
			} else
				i = i + 1;
		}

	}

	/**
	 * Prints each strategy list through printScreengg, followed by the criticity of its paired
	 * scenario, or a Null line when no scenario was assigned.
	 */
	@Override
	public void printScreenMaxCrit(ArrayList<Pair<ArrayList<TreatmentStrategy>, ProjectScenario>> listScR) {

		Iterator<Pair<ArrayList<TreatmentStrategy>, ProjectScenario>> i = listScR.iterator();
		System.out.println("-Debut------");
		while (i.hasNext()) {

			Pair<ArrayList<TreatmentStrategy>, ProjectScenario> ri = i.next();

			printScreengg(ri.getFirst());

			if (ri.getSecond() != null)
				System.out.println("-Criticité max obtenue : " + ri.getSecond().getCriticity());
			else
				System.out.println("-Criticité max obtenue : Null");

		}

		System.out.println("-Fin------");

	}

	/**
	 * For each entry prints the strategy list, then the min and max criticities and their
	 * difference. Example: min 0.2 and max 0.5 print a Delta of 0.3. When either scenario is still
	 * null, a single notice line is printed instead.
	 */
	@Override
	public void printScreenMinEtMaxCrit(
			ArrayList<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>> listScR) {

		Iterator<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>> i = listScR.iterator();
		System.out.println("-Debut------");
		while (i.hasNext()) {

			Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario> ri = i.next();

			printScreengg(ri.getFirst());
			if (ri.getSecond() != null && ri.getThird() != null) {
				// Max minus min; it is not negative, because both slots start from the same
				// scenario and only move apart.
				double Delta = ri.getThird().getCriticity() - ri.getSecond().getCriticity();
				System.out.println("-Criticité min obtenue : " + ri.getSecond().getCriticity()
						+ " Criticité max obtenue : " + ri.getThird().getCriticity() + " Delta : " + Delta);
			} else
				System.out.println("-Criticité min ou max obtenue : Null Pbbbbb");

		}

		System.out.println("-Fin------");

	}

	/**
	 * Prints, per strategy list, the three figures filled by completeListScTPrevEtPresence:
	 * scenarios showing this list, scenarios meeting the contract, and the summed probability of
	 * those.
	 */
	@Override
	public void printScreenScTPrevEtPresence(
			ArrayList<Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>>> ScTPrevEtPresence) {

		Iterator<Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>>> i = ScTPrevEtPresence.iterator();
		System.out.println("-Debut------");
		while (i.hasNext()) {

			Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>> ri = i.next();

			printScreengg(ri.getFirst());

			if (ri.getSecond() != null) {
				System.out.println("Nb de ScP presentant ce ScT : " + ri.getSecond().getFirst()
						+ " Nb de ScP respectant le contrat : " + ri.getSecond().getSecond()
						+ " ET proba Cumulée des ScP respectant le contrat : " + ri.getSecond().getThird());

			} else
				System.out.println("Presence  obtenue : Null");

		}

		System.out.println("-Fin------");

	}

	/**
	 * Wraps each strategy list, by reference, in a triplet whose min and max scenarios are null.
	 * The result has one entry per input list in the same order, and it is empty for empty input.
	 */
	@Override
	public ArrayList<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>> creatListScTPrevCrit(
			ArrayList<ArrayList<TreatmentStrategy>> ScTPrev) {

		ArrayList<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>> empty = new ArrayList<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>>();
		Iterator<ArrayList<TreatmentStrategy>> i = ScTPrev.iterator();
		while (i.hasNext()) {

			ArrayList<TreatmentStrategy> ri = i.next();
			Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario> element = new Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>(
					ri, null, null);
			empty.add(element);
		}

		return empty;
	}

	/**
	 * Pairs each strategy list, by reference, with a zero triplet. One triplet instance is shared
	 * by every pair; sharing it has no effect as long as callers replace it through setSecond
	 * rather than change it, which is what completeListScTPrevEtPresence does.
	 */
	@Override
	public ArrayList<Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>>> creatListScTEtPresence(
			ArrayList<ArrayList<TreatmentStrategy>> ScTPrev) {

		ArrayList<Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>>> empty = new ArrayList<Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>>>();
		Iterator<ArrayList<TreatmentStrategy>> i = ScTPrev.iterator();
		Triplet<Double, Double, Double> empty2 = new Triplet<Double, Double, Double>(0.0, 0.0, 0.0);
		while (i.hasNext()) {

			ArrayList<TreatmentStrategy> ri = i.next();
			Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>> element = new Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>>(
					ri, empty2);
			empty.add(element);
		}

		return empty;
	}

	/**
	 * For each strategy list, scans every scenario whose preventive strategies match it through
	 * compare and keeps the one with the highest criticity. The first match fills a null slot, and
	 * every decision is printed.
	 */
	@Override
	public void completeListScTPrevCritMax(ArrayList<Pair<ArrayList<TreatmentStrategy>, ProjectScenario>> ScTPrev,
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
					// Only a strictly greater criticity replaces, so among equal values the first
					// matching scenario stays.
					if (ri.getSecond() == null || (ri.getSecond() != null && rj.getCriticity() > ri.getSecond().getCriticity())) {
						System.out.println("rj null ou rj > ri " + rj.getCriticity());
						ri.setSecond(rj);
					} else {
						System.out.println("rj < ri  -  ri est null  et rj :" + rj.getCriticity());
					}
				}

			}

		}

	}

	/**
	 * For each strategy list, records among the matching scenarios the one with the lowest
	 * criticity (second) and the one with the highest (third). The first match sets both; each
	 * later one raises the max when strictly greater, otherwise lowers the min when strictly
	 * smaller. Example: criticities 0.3, 0.5, 0.1 give (0.3, 0.3), then (0.3, 0.5), then (0.1,
	 * 0.5). Lists with no matching scenario keep two nulls.
	 */
	@Override
	public void completeListScTPrevCritMinEtMax(
			ArrayList<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>> ScTPrev,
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
					// Both slots are set together, so either both are null or neither is.
					if (ri.getSecond() == null && ri.getThird() == null) {
						ri.setSecond(rj);
						ri.setThird(rj);

					} else {

						// An else-if is enough here: a value above the max cannot also be below
						// the min, since the min never exceeds the max.
						if (rj.getCriticity() > ri.getThird().getCriticity()) {
							ri.setThird(rj);
						} else {
							if (rj.getCriticity() < ri.getSecond().getCriticity()) {
								ri.setSecond(rj);
							}
						}

					}

				}
			}

		}

	}

	/**
	 * For each strategy list, counts the matching scenarios, the matches that meet the contract
	 * and are not failed or no-go, and the summed probability of the latter. Running counts live
	 * in the stored triplet, which is replaced after every match, so each match adds one to the
	 * stored count. Example: contract (100, 30 days); a match with cost 90, 30 days, probability
	 * 0.2 and no failure stores (1, 1, 0.2); a second match costing 110 then stores (2, 1, 0.2).
	 */
	@Override
	public void completeListScTPrevEtPresence(
			ArrayList<Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>>> ScTPrev,
			ArrayList<ProjectScenario> ps, Pair<Double, Duration> contract, Project project1) {

		Iterator<Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>>> i = ScTPrev.iterator();
		while (i.hasNext()) {
			// Reset for each strategy list; the probability sum is kept only in probaOK and stored
			// with each match.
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
					// Read from the stored triplet, not counted locally, since the triplet carries
					// the count from the previous match.
					total = ri.getSecond().getFirst() + 1.0;
					// The contract holds when cost is at most the contract cost and the duration
					// is at most the contract duration, tested as greater-than or equal.
					if (rj.getScenarioCost() <= contract.getFirst() && (contract.getSecond().greaterThan(rj.getScenarioDuration()) || contract.getSecond().equals(rj.getScenarioDuration()))) {
						if (!(FailedorNogo(rj))) {

							nbOk = ri.getSecond().getSecond() + 1.0;
							probaOK = probaOK + rj.getProbabily();
						} else {
							nbNogoFailed = nbNogoFailed + 1;

						}

					}
					// Written for every matching scenario, whether or not it meets the contract,
					// so the total counts all matches.
					Triplet<Double, Double, Double> presence = new Triplet<Double, Double, Double>(total, nbOk, probaOK);
					ri.setSecond(presence);

				}

			}

		}

	}

	/**
	 * Flags a scenario as failed when any of its pairs has a no-go risk, has a failure risk with
	 * no strategy, has a failure risk with a preventive strategy whose name differs from str, or
	 * has no risk and a strategy named str. The flag is never set back to false, so one such pair
	 * decides.
	 */
	@Override
	public boolean FailedorNogo(ProjectScenario ps) {

		boolean Failed = false;

		String str = "StT13pc";
		String r = "R1";
		for (Pair<Risk, TreatmentStrategy> paire : ps.getPairs()) {

			// A pair with a null risk holds a strategy applied without its risk, as the strategy
			// scenario builders create it.
			if (paire.getFirst() != null) {

				if (paire.getFirst().getNoGo()) {
					Failed = true;
				} else if (paire.getFirst().getFailure()) {
					// A failure risk left untreated counts as failed.
					if (paire.getSecond() == null) {
						Failed = true;
					} else {

						// A preventive strategy named str does not count as failed, and a
						// corrective strategy on a failure risk does not count either.
						if (paire.getSecond().getTreatmentStrategyType()
								.equals(TreatmentStrategy.TreatmentStrategyType.PREVENTIVE)
								&& !paire.getSecond().getName().equals(str))
							Failed = true;

					}
				}

			} else {
				// A strategy without its risk counts as failed only when its name equals str.
				if (paire.getSecond() != null && paire.getSecond().getName().equals(str)) {
					Failed = true;
				}
			}
		}

		return Failed;
	}

	/**
	 * Turns the scenario's pairs into their strategies, drops null and corrective ones through
	 * cleanStTPrev, then tests name-based set equality with listSct through compareScTPrev.
	 * listSct itself is used as given, without that cleaning.
	 */
	@Override
	public boolean compare(ArrayList<TreatmentStrategy> listSct, Collection<Pair<Risk, TreatmentStrategy>> collecPairs) {

		boolean idem = false;
		ArrayList<TreatmentStrategy> convert = new ArrayList<TreatmentStrategy>();
		convert = conversionToArray(collecPairs);
		cleanStTPrev(convert);

		idem = compareScTPrev(listSct, convert);

		return idem;
	}

	/**
	 * Collects one strategy list per group of scenarios sharing the same preventive set. A
	 * scenario's list is added only when containListScTPrev finds no stored list equal to its
	 * cleaned preventive set. An empty result prints a warning and is returned empty.
	 */
	@Override
	public ArrayList<ArrayList<TreatmentStrategy>> calculateListScTPrev(ArrayList<ProjectScenario> ps) {

		ArrayList<ArrayList<TreatmentStrategy>> ListScTPrev = new ArrayList<ArrayList<TreatmentStrategy>>();

		for (ProjectScenario k : ps) {
			boolean integrated = false;
			// Compared on the cleaned preventive set, so scenarios that differ only in corrective
			// strategies or untreated risks fall into one entry.
			integrated = containListScTPrev(ListScTPrev, k.getPairs());
			if (!integrated) {
				ArrayList<TreatmentStrategy> convert = new ArrayList<TreatmentStrategy>();
				// Stored uncleaned, in pair order, still holding nulls and corrective strategies;
				// later comparisons run compareScTPrev against this raw list.
				convert = conversionToArray(k.getPairs());
				ListScTPrev.add(convert);
			}
		}

		if (ListScTPrev.isEmpty()) {
			System.out.println(" PROBLEM  ListScTPrev EMPTY");
		}
		return ListScTPrev;
	}

	/**
	 * Prints each pair's strategy name and type, or vide when the pair has no strategy; risks are
	 * not printed.
	 */
	@Override
	public void printScreenScT(Collection<Pair<Risk, TreatmentStrategy>> ScT) {

		Iterator<Pair<Risk, TreatmentStrategy>> i = ScT.iterator();
		int compte = 0;
		while (i.hasNext()) {
			Pair<Risk, TreatmentStrategy> ri = i.next();

			compte = compte + 1;
			if (ri.getSecond() == null)
				System.out.println(" StT :  " + "vide" + "   ");
			else {
				System.out.println(ri.getSecond().getName() + " " + ri.getSecond().getTreatmentStrategyType());
			}
		}

	}

	/**
	 * Prints each list under a heading numbered from 1, leaving the list body to printScreengg.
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
	 * Prints one line per entry, numbered from 1, with name and type, or vide for a null entry.
	 */
	@Override
	public void printScreengg(ArrayList<TreatmentStrategy> ScT) {

		Iterator<TreatmentStrategy> i = ScT.iterator();
		int compte = 0;
		// An empty list prints one line numbered 0, and the loop below then prints nothing.
		if (ScT.isEmpty())
			System.out.println(" St" + compte + " :  " + "vide" + "   ");
		while (i.hasNext()) {
			compte = compte + 1;
			TreatmentStrategy ri = i.next();
			if (ri == null)
				System.out.println(" St" + compte + " :  " + "vide" + "   ");
			else {
				System.out.println(" St" + compte + " :  " + ri.getName() + " " + ri.getTreatmentStrategyType());
			}

		}

	}

	/**
	 * Returns the strategies of the pairs in iteration order, nulls included, so the result has
	 * exactly as many entries as there are pairs.
	 */
	@Override
	public ArrayList<TreatmentStrategy> conversionToArray(Collection<Pair<Risk, TreatmentStrategy>> pairs) {

		ArrayList<TreatmentStrategy> ScTPrev = new ArrayList<TreatmentStrategy>();
		Iterator<Pair<Risk, TreatmentStrategy>> i = pairs.iterator();
		while (i.hasNext()) {

			Pair<Risk, TreatmentStrategy> ri = i.next();
			ScTPrev.add(ri.getSecond());

		}

		return ScTPrev;
	}

	/**
	 * Copies references into a new list: removing from the result leaves collect unchanged, but
	 * changes made to the scenarios show through both.
	 */
	@Override
	public ArrayList<ProjectScenario> conversionToArrayPS(Collection<ProjectScenario> collect) {

		ArrayList<ProjectScenario> AScP = new ArrayList<ProjectScenario>();
		Iterator<ProjectScenario> i = collect.iterator();
		while (i.hasNext()) {

			ProjectScenario ri = i.next();
			AScP.add(ri);

		}

		return AScP;
	}

	/**
	 * Cleans the scenario's strategies down to the non-null, non-corrective ones and reports
	 * whether any stored list is set-equal to them.
	 */
	@Override
	public boolean containListScTPrev(ArrayList<ArrayList<TreatmentStrategy>> ListScTPrev,
			Collection<Pair<Risk, TreatmentStrategy>> p) {
		ArrayList<TreatmentStrategy> convert = new ArrayList<TreatmentStrategy>();
		convert = conversionToArray(p);
		cleanStTPrev(convert);

		boolean idem = false;

		Iterator<ArrayList<TreatmentStrategy>> i = ListScTPrev.iterator();
		ArrayList<TreatmentStrategy> ri;
		// Stops at the first stored list found equal.
		while ((i.hasNext()) && (idem == false)) {
			ri = i.next();

			idem = compareScTPrev(ri, convert);

		}

		return idem;
	}

	/**
	 * Works in place and keeps the order of what remains; null entries are dropped too. The index
	 * moves only past kept entries, because remove shifts the rest left. Example: [P1, null, C1,
	 * P2], with P preventive and C corrective, becomes [P1, P2].
	 */
	@Override
	public void cleanStTPrev(ArrayList<TreatmentStrategy> convert) {

		// keeps only the non-corrective strategies
		int i = 0;
		while (i <= convert.size() - 1) {
			if (convert.get(i) == null || (convert.get(i) != null
					&& convert.get(i).getTreatmentStrategyType() == TreatmentStrategy.TreatmentStrategyType.CORRECTIVE)) {
				convert.remove(i);
			} else
				i = i + 1;

		}

	}

	/**
	 * Returns false for an empty list; otherwise returns whether ListScTPrev holds a null entry,
	 * as containScTempty decides.
	 */
	@Override
	public boolean ListScTOrPrevIsEmpty(ArrayList<TreatmentStrategy> list,
			ArrayList<ArrayList<TreatmentStrategy>> ListScTPrev) {

		boolean idem = true;
		if (list.isEmpty()) {
			idem = false;

		} else {
			idem = containScTempty(ListScTPrev);

		}

		return idem;

	}

	/**
	 * True as soon as an element is a null reference; an empty inner list does not count, and an
	 * empty outer list gives false.
	 */
	@Override
	public boolean containScTempty(ArrayList<ArrayList<TreatmentStrategy>> ListScTPrev) {
		boolean idem = false;
		Iterator<ArrayList<TreatmentStrategy>> i = ListScTPrev.iterator();
		while ((i.hasNext()) && (idem == false)) {
			ArrayList<TreatmentStrategy> ri = i.next();
			if (ri == null) {
				idem = true;
			}

		}

		return idem;
	}

	/**
	 * Tests set equality by mutual containment: two empty lists are equal; otherwise every element
	 * of list must be found in ScT, and then every element of ScT in list. Order and repetition do
	 * not matter. Example: [A, B] and [B, A] match; [A] against [A, B] passes the first direction
	 * and fails the second.
	 */
	@Override
	public boolean compareScTPrev(ArrayList<TreatmentStrategy> list, ArrayList<TreatmentStrategy> ScT) {

		boolean idem1 = false;
		boolean idem2 = false;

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
	 * True when every element of list is found in ScT by searchScT; stops at the first miss, and
	 * an empty list gives true.
	 */
	@Override
	public boolean containScTPrev(ArrayList<TreatmentStrategy> list, ArrayList<TreatmentStrategy> ScT) {
		boolean idem = true;

		Iterator<TreatmentStrategy> i = list.iterator();
		TreatmentStrategy ts;
		while ((i.hasNext()) && (idem == true)) {
			ts = i.next();

			idem = searchScT(ts, ScT);

		}

		return idem;

	}

	/**
	 * Checks that each pair's strategy is present in list, but only for preventive strategies and
	 * for null strategies. Stops at the first miss.
	 */
	@Override
	public boolean containScTPrev(Collection<Pair<Risk, TreatmentStrategy>> ScT, ArrayList<TreatmentStrategy> list) {
		boolean idem = true;

		Iterator<Pair<Risk, TreatmentStrategy>> i = ScT.iterator();

		while ((i.hasNext()) && (idem == true)) {
			TreatmentStrategy ts = i.next().getSecond();
			if (ts != null) {
				// Corrective strategies are not searched, so they leave idem unchanged.
				if (ts.getTreatmentStrategyType() == TreatmentStrategy.TreatmentStrategyType.PREVENTIVE)

					idem = searchScT(ts, list);

			} else {

				idem = searchScT(ts, list);

			}

		}

		return idem;

	}

	/**
	 * Searches the pairs for a strategy with the same name as ts, but only when ts is preventive;
	 * for any other type the result stays false. Names are compared with ==, so they match only
	 * when they are the same String object.
	 */
	@Override
	public boolean searchScT(TreatmentStrategy ts, Collection<Pair<Risk, TreatmentStrategy>> ScT) {

		boolean idem = false;

		Iterator<Pair<Risk, TreatmentStrategy>> i = ScT.iterator();
		while ((i.hasNext()) && (idem == false)) {
			Pair<Risk, TreatmentStrategy> pi = i.next();

			// Only a preventive ts can match; the inner null branch is reached when a pair has no
			// strategy.
			if (ts.getTreatmentStrategyType() == TreatmentStrategy.TreatmentStrategyType.PREVENTIVE) {
				if (pi.getSecond() != null && ts != null) {
					if (pi.getSecond().getName() == ts.getName()) {
						idem = true;
					}
				} else {
					if (pi.getSecond() == null && ts == null)
						idem = true;
				}

			}

		}

		return idem;

	}

	/**
	 * Finds ts in list by name, or finds a null entry when ts is null. Names are compared with ==,
	 * so only identical String objects match.
	 */
	@Override
	public boolean searchScT(TreatmentStrategy ts, ArrayList<TreatmentStrategy> list) {

		boolean idem = false;

		// Short-circuit: get(0) runs only when ts is null, so in that case list must be non-empty,
		// and a null first entry answers true at once.
		if (ts == null && list.get(0) == null) {
			idem = true;
		} else {
			Iterator<TreatmentStrategy> i = list.iterator();
			while ((i.hasNext()) && (idem == false)) {
				TreatmentStrategy pi = i.next();

				if (pi != null && ts != null) {
					if (pi.getName() == ts.getName()) {
						idem = true;
					}
				} else {
					if (pi == null && ts == null)
						idem = true;
				}

			}
		}

		return idem;

	}

	/**
	 * Averages, over the distinct risk sets, the lowest criticity among the scenarios having that
	 * set, and stores it as the project criticity. Scenario criticities must already be set.
	 * Example: per-set minima of 0.2, 0.4 and 0.3 give 0.3.
	 */
	@Override
	public void calculateCriticityProject_FollowingScR(Project project1) {

		double c = 0.0;
		ArrayList<Collection<Pair<Risk, TreatmentStrategy>>> ListScR = calculateListScR(project1);

		ArrayList<Pair<Collection<Pair<Risk, TreatmentStrategy>>, ProjectScenario>> ListScR_ScPempty = calculateListScR_ScPempty(
				ListScR);

		ArrayList<Pair<Collection<Pair<Risk, TreatmentStrategy>>, ProjectScenario>> ListScR_ScPMinCriticity = calculateListScPMinCriticity(
				ListScR_ScPempty, project1);

		for (int i = 0; i <= ListScR_ScPMinCriticity.size() - 1; i++) {

			System.out.println(" Criticité du ScR" + i + ": " + ListScR_ScPMinCriticity.get(i).getSecond().getCriticity());
			c = c + ListScR_ScPMinCriticity.get(i).getSecond().getCriticity();
		}

		// A plain mean over sets: each set's minimum counts once, however many scenarios share
		// that set. With no sets, the double division 0.0 / 0 yields NaN.
		project1.setCriticity(c / ListScR_ScPMinCriticity.size());

		System.out.println(" Criticité du Projet : " + project1.getCriticity());

	}

	/**
	 * For each project scenario, finds the first group whose risk set matches it through
	 * compareScR and keeps the scenario there if the slot is empty or its criticity is lower. Each
	 * scenario counts toward one group only. The same list is updated in place and returned.
	 */
	@Override
	public ArrayList<Pair<Collection<Pair<Risk, TreatmentStrategy>>, ProjectScenario>> calculateListScPMinCriticity(
			ArrayList<Pair<Collection<Pair<Risk, TreatmentStrategy>>, ProjectScenario>> bestList, Project project1) {

		Iterator<ProjectScenario> p = project1.getScenarios().iterator();
		while (p.hasNext()) {
			ProjectScenario pi = p.next();

			boolean idem = false;
			double criticity = 0;
			// The loop stops after the first matching group because idem becomes true.
			for (int i = 0; i <= bestList.size() - 1 && (idem == false); i++) {

				idem = compareScR(bestList.get(i).getFirst(), pi.getPairs());

				if (idem) {

					criticity = pi.getCriticity();

					if (bestList.get(i).getSecond() == null)
						bestList.get(i).setSecond(pi);
					else {

						// Only a strictly lower criticity replaces, so ties keep the earlier
						// scenario.
						if (criticity < bestList.get(i).getSecond().getCriticity()) {
							bestList.get(i).setSecond(pi);

						}

					}

				}

			}

		}

		return bestList;
	}

	/**
	 * Wraps each risk set, by reference, in a pair with a null scenario slot, which
	 * calculateListScPMinCriticity then fills.
	 */
	@Override
	public ArrayList<Pair<Collection<Pair<Risk, TreatmentStrategy>>, ProjectScenario>> calculateListScR_ScPempty(
			ArrayList<Collection<Pair<Risk, TreatmentStrategy>>> listScR) {

		ArrayList<Pair<Collection<Pair<Risk, TreatmentStrategy>>, ProjectScenario>> bestList = new ArrayList<Pair<Collection<Pair<Risk, TreatmentStrategy>>, ProjectScenario>>();

		for (int i = 0; i <= listScR.size() - 1; i++) {

			Collection<Pair<Risk, TreatmentStrategy>> p1 = listScR.get(i);
			Pair<Collection<Pair<Risk, TreatmentStrategy>>, ProjectScenario> element = new Pair<Collection<Pair<Risk, TreatmentStrategy>>, ProjectScenario>(
					p1, null);

			bestList.add(element);

		}

		return bestList;
	}

	/**
	 * Sets each scenario's criticity to its probability times a weighted impact, where alpha is
	 * its cost over cmax and beta its duration in days over dmax's days. Example: cost 50 with
	 * cmax 200 gives 0.25, 10 days over 40 gives 0.25, weights (0.6, 0.4) give an impact of 0.25,
	 * and probability 0.2 gives 0.05. When the maxima come from SetMaxi over the same list, no
	 * positive cost or duration exceeds its divisor.
	 */
	@Override
	public void calculateCriticity(Double cmax, Duration dmax, Pair<Double, Double> coefPond,
			ArrayList<ProjectScenario> ps) {

		Iterator<ProjectScenario> p = ps.iterator();
		while (p.hasNext()) {
			ProjectScenario pi = p.next();

			double crit = 0;
			double proba = pi.getProbabily();
			Duration duree = pi.getScenarioDuration();
			double impact = 0;

			double alpha = 0;
			double beta = 0;

			// A zero or negative cost gives alpha 0 without dividing, which also avoids dividing
			// when every cost, and so cmax, is zero.
			if (pi.getScenarioCost() > 0) {
				alpha = pi.getScenarioCost() / cmax;
			} else {
				alpha = 0;
			}

			// Duration in days; zero or negative gives beta 0 without dividing.
			float dureeEnJour = duree.getDurationInDays();
			if (dureeEnJour > 0) {
				beta = dureeEnJour / dmax.getDurationInDays();
			} else {
				beta = 0;
			}

			// weighted impact of cost and duration, relative to the maxima
			impact = coefPond.getFirst() * alpha + coefPond.getSecond() * beta;

			crit = proba * impact;

			pi.setCriticity(crit);

		}

	}

	/**
	 * Collects the distinct risk sets among the project's scenarios, comparing by risk name
	 * through containListScR, so scenarios that differ only in strategies share one entry. Each
	 * stored entry is the pair collection of the first such scenario. All sets are printed, and an
	 * empty result prints a warning.
	 */
	@Override
	public ArrayList<Collection<Pair<Risk, TreatmentStrategy>>> calculateListScR(Project project1) {

		ArrayList<Collection<Pair<Risk, TreatmentStrategy>>> listScR = new ArrayList<Collection<Pair<Risk, TreatmentStrategy>>>();
		System.out.println(" Nbre de ScP " + project1.getScenarios().size());

		for (ProjectScenario k : project1.getScenarios()) {

			// Prints List.contains, which uses equals on the collections, beside the size; the
			// decision below uses the name-based containListScR instead.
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
	 * Compares two pair collections by their risks, ignoring strategies; two empty collections
	 * match. When exactly one side is empty, they match only if every pair of the other has a null
	 * risk, via onlyStrategies. Otherwise they match when each non-null risk of one is found in
	 * the other, in both directions. Example: {(X, s1)} and {(X, none)} match; {(X, s1)} and {} do
	 * not.
	 */
	@Override
	public boolean compareScR(Collection<Pair<Risk, TreatmentStrategy>> p1,
			Collection<Pair<Risk, TreatmentStrategy>> p2) {

		boolean idem1 = false;
		boolean idem2 = false;

		boolean comp = false;
		// Exactly one side empty: {} against {(none, s1)} matches, since the other side holds only
		// a strategy without a risk.
		if ((!p1.isEmpty() && p2.isEmpty()) || (p1.isEmpty() && !p2.isEmpty())) {

			comp = onlyStrategies(p1, p2);
		}

		else {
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
	 * Checks the non-empty side (p2 when p1 is empty, otherwise p1) and returns true when none of
	 * its pairs has a risk; it stops at the first pair that has one.
	 */
	@Override
	public boolean onlyStrategies(Collection<Pair<Risk, TreatmentStrategy>> p1,
			Collection<Pair<Risk, TreatmentStrategy>> p2) {
		boolean idem = true;
		if (p1.isEmpty()) {
			Iterator<Pair<Risk, TreatmentStrategy>> i = p2.iterator();
			while ((i.hasNext()) && (idem == true)) {
				Pair<Risk, TreatmentStrategy> ri = i.next();
				if (ri.getFirst() != null)
					idem = false;
			}
		} else {
			Iterator<Pair<Risk, TreatmentStrategy>> j = p1.iterator();
			while ((j.hasNext()) && (idem == true)) {
				Pair<Risk, TreatmentStrategy> rj = j.next();
				if (rj.getFirst() != null)
					idem = false;
			}
		}

		return idem;

	}

	/**
	 * True when every non-null risk of p1 is found in p2 by searchR, so a p1 made only of
	 * strategy-only pairs gives true. An empty p1 gives true only when p2 is also empty.
	 */
	@Override
	public boolean containScR(Collection<Pair<Risk, TreatmentStrategy>> p1,
			Collection<Pair<Risk, TreatmentStrategy>> p2) {

		boolean idem = true;

		if (!p1.isEmpty()) {

			Iterator<Pair<Risk, TreatmentStrategy>> i = p1.iterator();

			while ((i.hasNext()) && (idem == true)) {
				Pair<Risk, TreatmentStrategy> ri = i.next();

				// Strategy-only pairs are skipped when checking containment.
				if (ri.getFirst() != null) {
					idem = searchR(ri.getFirst(), p2);
				}

			}

		} else {

			// Here p1 is empty, so the result depends on p2 alone.
			if (p1.isEmpty() && p2.isEmpty())
				idem = true;
			else
				idem = false;

		}

		return idem;

	}

	/**
	 * Returns whether some stored risk set matches p2 under compareScR, stopping at the first
	 * match.
	 */
	@Override
	public boolean containListScR(ArrayList<Collection<Pair<Risk, TreatmentStrategy>>> listScR,
			Collection<Pair<Risk, TreatmentStrategy>> p2) {

		boolean idem = false;

		Iterator<Collection<Pair<Risk, TreatmentStrategy>>> i = listScR.iterator();
		Collection<Pair<Risk, TreatmentStrategy>> ri;
		while ((i.hasNext()) && (idem == false)) {
			ri = i.next();

			idem = compareScR(ri, p2);

		}

		return idem;
	}

	/**
	 * Looks for a pair whose risk has the same name as r; names are compared with ==, so only the
	 * same String object matches. A null r matches a pair with a null risk.
	 */
	@Override
	public boolean searchR(Risk r, Collection<Pair<Risk, TreatmentStrategy>> p) {

		boolean idem = false;

		Iterator<Pair<Risk, TreatmentStrategy>> i = p.iterator();

		while ((i.hasNext()) && (idem == false)) {
			Pair<Risk, TreatmentStrategy> pi = i.next();

			if (pi.getFirst() != null && r != null) {
				if (pi.getFirst().getName() == r.getName()) {
					idem = true;

				}
			} else {
				if (pi.getFirst() == null && r == null)
					idem = true;
			}

		}

		return idem;
	}

	/**
	 * Prints each risk set in turn through the single-set overload.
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
	 * Prints one line per pair: the risk name, or a Null marker when the pair has no risk.
	 */
	@Override
	public void printScreen(Collection<Pair<Risk, TreatmentStrategy>> ScR) {

		Iterator<Pair<Risk, TreatmentStrategy>> i = ScR.iterator();
		while (i.hasNext()) {
			Pair<Risk, TreatmentStrategy> ri = i.next();
			if (ri.getFirst() != null)
				System.out.println(ri.getFirst().getName());
			else
				System.out.println(" Risque -> " + "Null ");
		}

	}

	/**
	 * Sums the cost of every INITIAL planning task and stores it as the project's initial cost;
	 * TREATMENT tasks add nothing, and no tasks give 0.
	 */
	@Override
	public void calculateInitialCost(Project project1) {

		double projetCoutInit = 0;

		for (Iterator<PlanningTask> it = project1.planningTaskIterator(); it.hasNext();) {
			PlanningTask tacheProvisoire1 = it.next();

			switch (tacheProvisoire1.getTaskType()) {

			case INITIAL:
				projetCoutInit += tacheProvisoire1.getCost();
				break;
			case TREATMENT:
				break;
			}
		}

		project1.setInitialCost(projetCoutInit);

	}

	/**
	 * Forward pass over the INITIAL tasks: sets each task's relative earliest start and stores as
	 * the project's initial duration the latest finish reached. Example: A (3 days) before B (2)
	 * and C (4), both before D (1): A finishes at 3, B and C start at 3, D starts at max(5, 7) = 7
	 * and finishes at 8, so the duration is 8.
	 */
	@Override
	public void calculateInitialDuration(Project project1) {
		Duration projetDureeInit = new Duration(project1.getParameters());

		ArrayList<PlanningTask> liste = new ArrayList<PlanningTask>();
		for (Iterator<PlanningTask> it = project1.planningTaskIterator(); it.hasNext();) {
			PlanningTask tacheProvisoire1 = it.next();

			switch (tacheProvisoire1.getTaskType()) {

			case INITIAL:
				liste.add(tacheProvisoire1);
				break;
			case TREATMENT:
				break;
			}
		}

		int nombreDeTaches = liste.size();
		int index = 0;
		PlanningTask t = null;

		// 10000 days is the starting latest start of every task; calculateTotalSlacks cuts it down
		// to a real value.
		float maxJour = 10000;

		for (int index2 = 0; index2 < nombreDeTaches; index2++) {
			t = liste.get(index2);
			t.initialUpdate();
			t.setRelES(0);
			t.setRelLS(maxJour);
		}

		// forward pass: a task is handled once all its predecessors are done
		while (index < nombreDeTaches) {

			// The outer loop ends only when every task is marked, so each task's predecessor
			// counter must start at its true count and the graph must be acyclic; otherwise some
			// task never reaches zero.
			for (int i = 0; i < nombreDeTaches; i++) {

				t = liste.get(i);
				// Marking keeps a task from being picked twice in later sweeps.
				if (t.getNbPreviousTasks() == 0 && !t.getIsMarked()) {
					t.setIsMarked(true);
					index++;

					float k;
					k = projetDureeInit.getDurationInDays();
					float j = t.getRelES() + t.getTheoriticalDuration().getDurationInDays();
					// The project duration only grows, so it ends at the latest finish of any
					// task.
					if (j > k)
						projetDureeInit.setDurationInDays(j);

					Collection<PlanningTask> tachesSucc = new ArrayList<PlanningTask>();
					tachesSucc = t.getSuccTasks();

					Iterator<PlanningTask> tache2 = tachesSucc.iterator();

					PlanningTask t2 = null;

					while (tache2.hasNext()) {
						t2 = tache2.next();

						if (!t2.getIsMarked()) {
							float g = t2.getRelES();
							float h = t.getRelES() + t.getTheoriticalDuration().getDurationInDays();
							// A successor's earliest start becomes the latest finish among its
							// handled predecessors.
							if (h > g)
								t2.setRelES(h);

							int test = 0;
							test = t2.getNbPreviousTasks();
							// The counter stored on the task is lowered, so a later pass over the
							// same tasks depends on it being restored first.
							t2.setNbPreviousTasks(test - 1);

						}

					}

				}

			}

		}

		// The duration starts from new Duration(parameters), so a project with no INITIAL tasks
		// stores that starting value.
		project1.setInitialDuration(projetDureeInit);

	}

	/**
	 * Free slack of each INITIAL task: the smallest gap between its finish (earliest start plus
	 * duration) and a successor's earliest start, capped by the room left before the project end.
	 * It needs calculateInitialDuration first for the earliest starts and the project duration.
	 * Slack starts at 10000 so the first comparison replaces it. Example: finish 5 in a project of
	 * 10, successors starting at 7 and 6: the cap gives 5, then 2, then 1.
	 */
	@Override
	public void calculateFreeSlacks(Project project1) {
		ArrayList<PlanningTask> liste = new ArrayList<PlanningTask>();
		for (Iterator<PlanningTask> it = project1.planningTaskIterator(); it.hasNext();) {
			PlanningTask tacheProvisoire2 = it.next();

			switch (tacheProvisoire2.getTaskType()) {

			case INITIAL:
				liste.add(tacheProvisoire2);
				break;
			case TREATMENT:
				break;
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

			float j = t.getTheoriticalDuration().getDurationInDays() + t.getRelES();

			// When the current slack would run past the project end, it is cut to the project
			// duration minus this task's finish; a task with no successors keeps that value.
			if (i + j > project1.getInitialDuration().getDurationInDays()) {

				float k = project1.getInitialDuration().getDurationInDays() - j;
				t.getFreeSlask().setDurationInDays(k);

			}

			Collection<PlanningTask> tachesSucc = new ArrayList<PlanningTask>();
			tachesSucc = t.getSuccTasks();

			Iterator<PlanningTask> tache2 = tachesSucc.iterator();

			PlanningTask t2 = null;

			while (tache2.hasNext()) {
				t2 = tache2.next();

				// The gap to a successor is successor ES minus this task's finish. The comparison
				// is against the slack kept so far, so the smallest value wins.
				float k = t2.getRelES() - j;
				if (k < t.getFreeSlask().getDurationInDays()) {
					Duration d = new Duration(0, 0, k, project1.getParameters());
					t.setFreeSlack(d);

				}

			}

		}

	}

	/**
	 * Backward pass for the latest starts, then total slack as latest start minus earliest start.
	 * Before the pass, any latest start that would finish past the end is cut to the project
	 * duration minus the task duration. Each handled sink then lowers its predecessors' latest
	 * starts. Example with A (3) before B (2) and C (4), both before D (1), duration 8: D gives B
	 * 5 and C 3, then B gives A 2 and C gives A 0; slacks are A 0, B 2, C 0, D 0.
	 */
	@Override
	public void calculateTotalSlacks(Project project1) {

		ArrayList<PlanningTask> liste = new ArrayList<PlanningTask>();
		PlanningTask t1 = null;

		for (Iterator<PlanningTask> it = project1.planningTaskIterator(); it.hasNext();) {
			PlanningTask tacheProvisoire3 = it.next();

			switch (tacheProvisoire3.getTaskType()) {

			case INITIAL:

				float i = tacheProvisoire3.getRelLS();
				float j = tacheProvisoire3.getTheoriticalDuration().getDurationInDays();

				// While latest starts still hold the 10000 set by calculateInitialDuration, this
				// cut applies to every task.
				if (i + j > project1.getInitialDuration().getDurationInDays()) {

					float k = project1.getInitialDuration().getDurationInDays() - j;
					tacheProvisoire3.setRelLS(k);

				}

				tacheProvisoire3.initialUpdate();

				liste.add(tacheProvisoire3);

				break;
			case TREATMENT:
				break;
			}
		}

		int nombreDeTaches = liste.size();

		int index = 0;
		PlanningTask t = null;

		// backward pass: a task is handled once all its successors are done
		while (index < nombreDeTaches) {

			// The outer loop ends only when every task is marked, so successor counts must match
			// the graph and the graph must be acyclic.
			for (int i = 0; i < nombreDeTaches; i++) {

				t = liste.get(i);
				if (t.getNbSuccTasks() == 0 && !t.getIsMarked()) {
					t.setIsMarked(true);
					index++;

					Collection<PlanningTask> tachesPrec = new ArrayList<PlanningTask>();
					tachesPrec = t.getPreviousTasks();

					Iterator<PlanningTask> tache2 = tachesPrec.iterator();
					PlanningTask t2 = null;

					while (tache2.hasNext()) {

						t2 = tache2.next();

						if (!t2.getIsMarked()) {
							float g = t2.getRelLS();
							// A predecessor must finish by this task's latest start, so its own
							// latest start is at most that minus its duration; the smallest such
							// bound wins.
							float h = t.getRelLS() - t2.getTheoriticalDuration().getDurationInDays();
							if (h < g) {
								t2.setRelLS(h);
							}

							// Lowering the successor counter lets the predecessor be picked once
							// its last successor is handled.
							int test = t2.getNbSuccTasks();
							t2.setNbSuccTasks(test - 1);

						}

					}

				}

			}

		}

		for (int index2 = 0; index2 < nombreDeTaches; index2++) {
			t = liste.get(index2);
			t.initialUpdate();
			// Total slack is the room between latest and earliest start, in days.
			t.getTotalSlack().setDurationInDays(t.getRelLS() - t.getRelES());

		}

	}

	/**
	 * For each INITIAL task, sets the calendar earliest and latest starts as the project's
	 * theoretical start date plus the relative days. Example: a relative earliest start of 3.0
	 * days gives the start date advanced by a 3-day Duration.
	 */
	@Override
	public void calculateCalendarDate(Project project1) {

		PlanningTask tacheProvisoire4 = null;

		for (Iterator<PlanningTask> it = project1.planningTaskIterator(); it.hasNext();) {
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
			case TREATMENT:

				break;

			}

		}

	}

	/**
	 * Order matters: the forward pass gives the earliest starts and the project duration that both
	 * slack steps use, and total slacks set the latest starts that the calendar dates need.
	 */
	@Override
	public void calculateSlacks(Project project1) {
		calculateInitialDuration(project1);
		calculateFreeSlacks(project1);
		calculateTotalSlacks(project1);
		calculateCalendarDate(project1);
	}

	/**
	 * Replaces the project's scenarios with every subset of its risks, without strategies. It
	 * starts from one base scenario with probability 1, the initial duration and the initial cost.
	 * For each risk, each existing scenario gets a copy with that risk added while the original
	 * stays, so n risks give 2^n scenarios. Example: risks X and Y give {}, {X}, {Y}, {X, Y}. Only
	 * the base scenario gets probability, cost and duration here;
	 * calculateScenariosWithoutStrategy fills in the rest.
	 */
	private void buildScenariosWithoutStrategy(Project project1) {

		project1.getScenarios().clear();

		Collection<Risk> risques = project1.getRisks();
		Iterator<Risk> itRisque = risques.iterator();

		// Base scenario, to which no risk is added.
		ProjectScenario sp = new ProjectScenarioImpl(project1.getParameters());
		sp.setProbability(1.00);
		sp.setScenarioDuration(project1.getInitialDuration());
		calculateInitialCost(project1);
		sp.setScenarioCost(project1.getInitialCost());

		project1.addScenario(sp);

		while (itRisque.hasNext()) {

			Risk ri = itRisque.next();
			if (debug)
				System.out.println("+ Risque: " + ri.getName());

			// The count is taken before the round, so scenarios created during it are not copied
			// again in the same round.
			int n = project1.getScenarios().size();
			if (debug)
				System.out.println("Nombre de scenario pour l'instance: " + n);

			Iterator<ProjectScenario> itSP = project1.getScenarios().iterator();
			Collection<ProjectScenario> scenariosProjetBis = new ArrayList<ProjectScenario>();

			ProjectScenario sp1 = null;
			Collection<Risk> riSp1 = null;
			// New scenarios go into a side list and are added after the loop, so the project
			// collection is not modified while it is being iterated.
			for (int i = 1; i <= n && itSP.hasNext(); i++) {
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

			for (Iterator<ProjectScenario> itSPBis = scenariosProjetBis.iterator(); itSPBis.hasNext();) {
				project1.addScenario(itSPBis.next());
			}

		}

	}

	/**
	 * Builds every risk subset, then sets cost, probability and duration for each scenario. Cost
	 * is the initial cost plus each present risk's initial total impact cost. Probability
	 * multiplies, over all project risks, p for a present risk and 1 − p for an absent one: with X
	 * at 0.2 and Y at 0.5, scenario {X} gets 0.2 × 0.5 = 0.1. Duration comes from a forward pass
	 * over the INITIAL tasks in which each finish includes the task's delay.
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

			double coutCeScenario = 0.0;
			coutCeScenario = project1.getInitialCost();

			ArrayList<PlanningTask> listeTachePlanning = new ArrayList<PlanningTask>();

			Iterator<PlanningTask> itTp = project1.planningTaskIterator();
			// Zero delay is given to every INITIAL task before this scenario's impacts are
			// applied, so delays from the previous scenario do not carry over.
			Duration d = new Duration(0, 0, 0.0f, project1.getParameters());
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
			PlanningTask t = null;

			Collection<Risk> listeRisque = sp.getRisks();
			double coutScR = 0.0;

			// Sum over present risks only, so a scenario with no risks costs exactly the initial
			// cost.
			for (Iterator<Risk> itRisque2 = listeRisque.iterator(); itRisque2.hasNext();) {
				Risk r = itRisque2.next();
				coutScR = coutScR + r.getInitialTotalImpactCost();
			}
			System.out.println();
			coutCeScenario = coutCeScenario + coutScR;

			sp.setScenarioCost(coutCeScenario);

			// Absent risks contribute 1 − p, so across all subsets the probabilities sum to 1.
			double proba = 1.0;
			Collection<Risk> listeRisqueProjet = project1.getRisks();
			for (Iterator<Risk> it = listeRisqueProjet.iterator(); it.hasNext();) {
				Risk r = it.next();

				if (listeRisque.contains(r)) {
					proba = proba * r.getInitialProbability();
				} else {
					proba = proba * (1 - r.getInitialProbability());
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

				// setDelay replaces the task's delay, so when two impacts hit the same task, the
				// one applied last is kept.
				for (Iterator<DelayImpact> itIm = r.getInitialImpacts().iterator(); itIm.hasNext();) {
					DelayImpact im = itIm.next();
					PlanningTask tacheImpactee1 = im.getImpactedTask();
					if (debug)
						System.out.print(" impact -> tache: " + tacheImpactee1.getName());

					Duration ts = im.getDelay();
					tacheImpactee1.setDelay(ts);

				}
			}

			Duration projetDureeInit1 = new Duration(0, 0, 0.0f, project1.getParameters());
			PlanningTask t1 = null;

			while (index < nombreDeTaches) {

				for (int i = 0; i < nombreDeTaches; i++) {

					t1 = listeTachePlanning.get(i);
					if (t1.getNbPreviousTasks() == 0 && !t1.getIsMarked()) {
						t1.setIsMarked(true);
						index++;

						float f1 = t1.getRelES();
						float f2 = t1.getTheoriticalDuration().getDurationInDays();

						// The task's finish including the scenario delay; it drives both the
						// project duration and the successors' earliest starts.
						float f3 = f1 + f2 + t1.getDelay().getDurationInDays();

						float k;
						k = projetDureeInit1.getDurationInDays();

						if (f3 > k)
							projetDureeInit1.setDurationInDays(f3);

						Collection<PlanningTask> tachesSucc = new ArrayList<PlanningTask>();
						tachesSucc = t1.getSuccTasks();

						Iterator<PlanningTask> tache2 = tachesSucc.iterator();

						PlanningTask t2 = null;

						while (tache2.hasNext()) {
							t2 = tache2.next();

							if (!t2.getIsMarked()) {

								float g = t2.getRelES();

								float h = f3;
								if (debug)
									System.out.println("Thoi gian them vao cua t1 la: " + t1.getDelay().getDurationInDays());

								if (h > g)
									t2.setRelES(h);

								int test = 0;
								test = t2.getNbPreviousTasks();
								t2.setNbPreviousTasks(test - 1);

							}

						}

					}

				}

			}

			sp.setScenarioDuration(projetDureeInit1);
			if (debug)
				System.out.println(
						" ||  duree :" + projetDureeInit1.getDurationInDays() + " j || probabilité: "
								+ sp.getProbabily());

			for (int index2 = 0; index2 < nombreDeTaches; index2++) {
				t = listeTachePlanning.get(index2);
				t.initialUpdate();

			}

		}

	}

	/**
	 * Replaces the scenarios with every combination of risks and strategy choices. For each risk,
	 * each existing scenario of probability P is scaled by 1 − p, becoming the case where the risk
	 * is absent, and spawns several more. It spawns one scenario with the risk untreated (P × p)
	 * and one per strategy holding the risk and that strategy. For a preventive strategy it also
	 * spawns one holding the strategy without the risk. Preventive gives P × reduced probability,
	 * and its strategy-only scenario gets P × (1 − reduced); corrective gives P × p. Example: P 1,
	 * p 0.3 and one preventive strategy with reduced 0.1 give 0.7, 0.3, 0.1 and 0.9.
	 */
	private void buildScenariosWithStrategies(Project project1) {

		Collection<ProjectScenario> projectScenarios = project1.getScenarios();
		projectScenarios.clear();

		Collection<Risk> risques = project1.getRisks();
		Iterator<Risk> itRisque = risques.iterator();

		ProjectScenario sp = new ProjectScenarioImpl(project1.getParameters());
		sp.setProbability(1.00);
		sp.setScenarioDuration(project1.getInitialDuration());
		calculateInitialCost(project1);
		sp.setScenarioCost(project1.getInitialCost());
		project1.addScenario(sp);

		while (itRisque.hasNext()) {

			Risk ri = itRisque.next();
			// The size is taken before the round, so scenarios built in it are not expanded again
			// in the same round.
			int n = projectScenarios.size();

			if (debug)
				System.out.println("Nombre de scenario pour l'instance: " + n);

			Iterator<ProjectScenario> itSP = projectScenarios.iterator();
			Collection<ProjectScenario> scenariosProjetBis = new ArrayList<ProjectScenario>();

			ProjectScenario sp1 = null;

			Collection<Pair<Risk, TreatmentStrategy>> paSp1 = null;
			for (int i = 1; i <= n && itSP.hasNext(); i++) {
				sp1 = itSP.next();

				double probaSp1 = sp1.getProbabily();

				double probaPro1 = probaSp1;
				// The existing scenario becomes the branch where this risk does not occur.
				probaPro1 = probaPro1 * (1 - ri.getInitialProbability());
				sp1.setProbability(probaPro1);

				paSp1 = sp1.getPairs();

				Iterator<Pair<Risk, TreatmentStrategy>> itPaSp1 = paSp1.iterator();

				TreatmentStrategy stt1 = null;
				// Untreated pair for ri, added to the copy sp2.
				Pair<Risk, TreatmentStrategy> pa1 = new Pair<Risk, TreatmentStrategy>(ri, stt1);

				ProjectScenario sp2 = new ProjectScenarioImpl(project1.getParameters());

				while (itPaSp1.hasNext()) {
					Pair<Risk, TreatmentStrategy> pa = itPaSp1.next();
					sp2.addPair(pa);
				}

				sp2.addPair(pa1);

				// Based on probaSp1, read before sp1 was scaled, so the children use the parent's
				// earlier probability.
				double probaSp2 = probaSp1 * ri.getInitialProbability();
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

					// Set below by strategy type; a type other than preventive or corrective
					// leaves sp3 with no probability set here.
					double probaSp3 = probaSp1;
					scenariosProjetBis.add(sp3);

					switch (stt2.getTreatmentStrategyType()) {
					case PREVENTIVE:
						probaSp3 = probaSp3 * stt2.getReducedProbability();
						sp3.setProbability(probaSp3);

						// the preventive strategy alone, without the risk occurring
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

						scenariosProjetBis.add(sp4);

						break;

					case CORRECTIVE:
						probaSp3 = probaSp3 * ri.getInitialProbability();
						sp3.setProbability(probaSp3);

						break;

					default:

						if (debug)
							System.out.println("Il y a un probl\ufffdme pour ajouter une StT preventive seule");
						break;

					}

				}

			}

			// Added after the round for the same reason as in the no-strategy builder: the
			// collection is not changed while it is iterated.
			for (Iterator<ProjectScenario> itSPBis = scenariosProjetBis.iterator(); itSPBis.hasNext();) {
				project1.addScenario(itSPBis.next());
			}

		}

	}

	/**
	 * Builds all risk-and-strategy scenarios and replays each one on the project's planning tasks.
	 * For each scenario, tasks are prepared with INITIAL active and TREATMENT inactive. Pairs are
	 * then applied in order while the scenario stays logical, adding costs, delays and strategy
	 * actions. If it is still logical, active tasks get their delay days added to their duration,
	 * and a forward pass gives the scenario duration. A scenario made illogical by its actions
	 * keeps whatever cost and duration it had before.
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
			{
				double coutCeScenario = 0;
				coutCeScenario = project1.getInitialCost();

				// The task set for this scenario; every lookup below searches it by path.
				Collection<PlanningTask> listeTachePlanningCopie = copyAllPlanningTasks(project1);
				Iterator<PlanningTask> it2 = listeTachePlanningCopie.iterator();
				PlanningTask tam2 = null;

				while (it2.hasNext()) {
					tam2 = it2.next();

					// Delay days and earliest starts are zeroed and only INITIAL tasks are
					// activated; TREATMENT tasks become active only through ADD or REPLACE
					// actions.
					tam2.update();
					tam2.setNbDaysOfDelay(0);
					tam2.setRelES(0);
					switch (tam2.getTaskType()) {
					case INITIAL:

						tam2.setIsActive(true);
						break;

					case TREATMENT:

						tam2.setIsActive(false);
						break;
					default:
						if (debug)
							System.out.println("Il existe un probleme");
					}
				}

				Collection<Pair<Risk, TreatmentStrategy>> listePaire = sp.getPairs();

				Iterator<Pair<Risk, TreatmentStrategy>> itPaire = listePaire.iterator();

				// Stops applying pairs as soon as an action marks the scenario illogical.
				while (itPaire.hasNext() && sp.getLogic()) {

					Pair<Risk, TreatmentStrategy> paire3 = itPaire.next();
					TreatmentStrategy stt3 = paire3.getSecond();
					Risk r3 = paire3.getFirst();

					// Untreated risk: its initial total impact cost is added, and each initial
					// impact delays the task with the same path.
					if (stt3 == null) {

						coutCeScenario = coutCeScenario + r3.getInitialTotalImpactCost();

						for (Iterator<DelayImpact> itImInit3 = r3.getInitialImpacts().iterator(); itImInit3
								.hasNext();) {
							DelayImpact im3 = itImInit3.next();

							String cheminTache = im3.getImpactedTask().getPath();
							boolean b = true;

							Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
							PlanningTask t;
							PlanningTask tacheSelect = null;

							// Stops at the first task with that path; the result is used without a
							// null check, so every impacted task's path must be present.
							while (b && it3.hasNext()) {
								t = it3.next();

								if (t.getPath().equals(cheminTache)) {
									tacheSelect = t;

									b = false;

								}

							}

							float f1 = tacheSelect.getNbDaysOfDelay();
							float f2 = im3.getDelay().getDurationInDays();
							// signImpact 0 adds delays on the same task; any other value keeps the
							// largest. Example: delays of 2 and 3 days give 5 under 0, and 3
							// otherwise.
							if (project1.getSignImpact() == 0) {
								tacheSelect.setNbDaysOfDelay(f1 + f2);
							} else {
								if (f2 > f1) {
									tacheSelect.setNbDaysOfDelay(f2);
								}

							}

						}

					} else {

						// Treated pair, including a strategy applied without its risk: the
						// strategy cost is added, then its actions change which tasks are active.
						coutCeScenario = coutCeScenario + stt3.getStrategyCost();

						for (Iterator<TreatmentAction> itAT3 = stt3.getTreatmentActions().iterator(); itAT3
								.hasNext();) {
							TreatmentAction act = itAT3.next();

							switch (act.getTreatmentActionType()) {

							// ADD activates the task with the action's path, even if an earlier
							// action deactivated it.
							case ADD:

								String cheminTacheAjout = act.getAddedTask().getPath();
								boolean b = true;

								Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
								PlanningTask t;
								PlanningTask tacheSelect = null;
								while (b && it3.hasNext()) {
									t = it3.next();

									if (t.getPath().equals(cheminTacheAjout)) {
										tacheSelect = t;

										b = false;

									}

								}

								tacheSelect.setIsActive(true);
								if (debug)
									System.out.println("Tache est activee: " + tacheSelect.getName() + " ");
								break;

							// REPLACE swaps an active task for the added one and tags the removed
							// task with isRemoved 2; if the task to remove is already inactive,
							// the scenario is marked illogical.
							case REPLACE:

								String cheminTacheAjout2 = act.getAddedTask().getPath();
								String cheminTacheSupp = act.getRemovedTask().getPath();
								boolean b2 = true;

								Iterator<PlanningTask> it32 = listeTachePlanningCopie.iterator();
								PlanningTask t0;
								PlanningTask tacheSelectAjout = null;
								PlanningTask tacheSelectSupp = null;
								// This scan does not stop early, so when several tasks share a
								// path the last one wins.
								while (b2 && it32.hasNext()) {
									t0 = it32.next();

									if (t0.getPath().equals(cheminTacheAjout2)) {
										tacheSelectAjout = t0;

									}

									if (t0.getPath().equals(cheminTacheSupp)) {
										tacheSelectSupp = t0;
									}

								}

								if (tacheSelectSupp.getIsActive()) {
									tacheSelectSupp.setIsActive(false);
									tacheSelectAjout.setIsActive(true);

									tacheSelectSupp.setIsRemoved(2);
								}
								else {
									sp.setLogic(false);
								}

								break;

							// REMOVE on a task tagged by a REPLACE makes the scenario illogical;
							// otherwise an active task is deactivated, and an inactive one is left
							// as it is.
							case REMOVE:

								String cheminTacheSupp2 = act.getRemovedTask().getPath();
								boolean b3 = true;

								Iterator<PlanningTask> it33 = listeTachePlanningCopie.iterator();
								PlanningTask t1;
								PlanningTask tacheSelect1 = null;
								while (b3 && it33.hasNext()) {
									t1 = it33.next();

									if (t1.getPath().equals(cheminTacheSupp2)) {
										tacheSelect1 = t1;

										b3 = false;

									}

								}

								if (tacheSelect1.getIsRemoved() == 2) {
									sp.setLogic(false);
								} else {

									if (tacheSelect1.getIsActive()) {
										tacheSelect1.setIsActive(false);

										// link each predecessor directly to each successor
										Iterator<PlanningTask> tachesPrec = tacheSelect1.getPreviousTasks().iterator();
										PlanningTask t1e = null;
										while (tachesPrec.hasNext()) {

											t1e = tachesPrec.next();

											Iterator<PlanningTask> tachesSucc = tacheSelect1.getSuccTasks().iterator();
											PlanningTask t2e = null;

											while (tachesSucc.hasNext()) {
												t2e = tachesSucc.next();
												t1e.addSuccTask(t2e);

											}

										}

									}

								}

								break;
							default:
								if (debug)
									System.out.println("Il existe une faute");
							}

						}

						// Reduced impacts apply only when the pair names a risk; a strategy
						// applied without its risk contributes only its cost and actions.
						if (r3 != null) {
							double impactCoutReduit = 0.0;
							for (Iterator<DelayImpact> itImRedu3 = stt3.getReducedImpacts().iterator(); itImRedu3
									.hasNext();) {
								DelayImpact imRedu3 = itImRedu3.next();

								String cheminTache = imRedu3.getImpactedTask().getPath();
								boolean b = true;

								Iterator<PlanningTask> it33 = listeTachePlanningCopie.iterator();
								PlanningTask t;
								PlanningTask tacheSelect = null;

								while (b && it33.hasNext()) {
									t = it33.next();

									if (t.getPath().equals(cheminTache)) {
										tacheSelect = t;

										b = false;

									}

								}

								float f1 = tacheSelect.getNbDaysOfDelay();

								float f2 = imRedu3.getDelay().getDurationInDays();

								if (project1.getSignImpact() == 0) {
									float f = 0.0f;
									f = f1 + f2;
									tacheSelect.setNbDaysOfDelay(f);
								} else {
									if (f2 > f1) {
										tacheSelect.setNbDaysOfDelay(f2);
									}

								}

								// FIXEDRATE tasks turn delay days into cost at the task's cost per
								// day of theoretical duration. Example: a cost of 1000 over 10
								// days is 100 per day, so a 2-day delay adds 200. Other categories
								// add no cost.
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
									if (debug)
										System.out.println("The thi cha biet loi o dau");
								}

							}

							coutCeScenario = coutCeScenario + impactCoutReduit;

						}

					}

				}

				// Illogical scenarios skip the pass and keep their previous cost and duration.
				if (sp.getLogic()) {

					PlanningTask t4 = null;

					ArrayList<PlanningTask> listeTachePlanningActivee = new ArrayList<PlanningTask>();
					Iterator<PlanningTask> it4 = listeTachePlanningCopie.iterator();
					while (it4.hasNext()) {
						t4 = it4.next();

						// Only active tasks enter the pass, and their marks are cleared here.
						if (t4.getIsActive()) {
							listeTachePlanningActivee.add(t4);

							t4.setIsMarked(false);
							if (debug)
								System.out.println("Tache:" + t4.getName() + " ");

							t4.update();
							float f3 = t4.getNbDaysOfDelay();
							float f4 = t4.getTheoriticalDuration().getDurationInDays();
							// Delay days are folded into the task's theoretical duration after
							// update is called on it.
							t4.getTheoriticalDuration().setDurationInDays(f3 + f4);

						}

					}

					Duration scenarioDureeInit = new Duration(0, 0, 0.0f, project1.getParameters());

					int nombreDeTaches = listeTachePlanningActivee.size();

					if (debug)
						System.out.println("Nombre de taches existe:" + nombreDeTaches);

					int index = 0;
					PlanningTask t = null;
					while (index < nombreDeTaches) {

						for (int i = 0; i < nombreDeTaches; i++) {

							t = listeTachePlanningActivee.get(i);

							// count the active predecessors not yet handled
							Iterator<PlanningTask> MAJNombreTachesPrec = t.getPreviousTasks().iterator();
							// Readiness is decided from this count rather than the stored
							// predecessor counter, so inactive predecessors never hold a task
							// back.
							int tam = 0;
							while (MAJNombreTachesPrec.hasNext()) {
								PlanningTask t1bis = MAJNombreTachesPrec.next();
								if (!t1bis.getIsMarked() && t1bis.getIsActive()) {
									tam = tam + 1;
								}

							}

							// Picked once no active predecessor is pending; marking keeps it from
							// being picked again.
							if (tam == 0 && !t.getIsMarked()) {
								t.setIsMarked(true);
								index++;

								float k;
								k = scenarioDureeInit.getDurationInDays();
								// Finish is earliest start plus the extended duration plus the
								// task's delay field.
								float j = t.getRelES() + t.getTheoriticalDuration().getDurationInDays()
										+ t.getDelay().getDurationInDays();
								if (j > k)
									scenarioDureeInit.setDurationInDays(j);

								Collection<PlanningTask> tachesSucc = new ArrayList<PlanningTask>();
								tachesSucc = t.getSuccTasks();

								Iterator<PlanningTask> tache2 = tachesSucc.iterator();

								PlanningTask t2 = null;

								while (tache2.hasNext()) {
									t2 = tache2.next();

									if (!t2.getIsMarked()) {
										float g = t2.getRelES();
										float h = t.getRelES() + t.getTheoriticalDuration().getDurationInDays()
												+ t.getDelay().getDurationInDays();
										if (h > g)
											t2.setRelES(h);

										int test = 0;
										test = t2.getNbPreviousTasks();
										t2.setNbPreviousTasks(test - 1);

									}

								}

							}

						}

					}

					// Both figures are written only for logical scenarios.
					sp.setScenarioDuration(scenarioDureeInit);
					sp.setScenarioCost(coutCeScenario);

					if (debug)
						System.out.println(" ||  duree :" + scenarioDureeInit.getDurationInDays() + " j || probabilite: "
								+ sp.getProbabily() + ". Cout: " + sp.getScenarioCost());

				}

			}

		}

	}

	/**
	 * Replaces the special scenarios with strategy choices for the risks in collectRisque only.
	 * For such a risk, each existing scenario of probability P spawns one scenario per strategy
	 * (preventive: P × reduced probability; corrective: P × p), then takes the risk untreated
	 * itself with P × p. A risk outside the subset scales every scenario by 1 − p. Example: P 1
	 * and an included risk with p 0.4, a corrective strategy and a preventive one with reduced
	 * 0.2, give 0.4, 0.2 and 0.4. Every scenario built here holds each included risk, and none
	 * holds a strategy without its risk.
	 */
	private void buildScenariosWithStrategies(Project project1, Collection<Risk> collectRisque) {

		Collection<ProjectScenario> projectScenarios = project1.getSpecialScenarios();
		projectScenarios.clear();

		Iterator<Risk> itRisque = project1.getRisks().iterator();

		Iterator<Risk> itRisque2 = collectRisque.iterator();

		ProjectScenario sp = new ProjectScenarioImpl(project1.getParameters());
		sp.setProbability(1.00);
		sp.setScenarioDuration(project1.getInitialDuration());
		calculateInitialCost(project1);
		sp.setScenarioCost(project1.getInitialCost());
		// The base special scenario has probability 1 and the initial duration and cost.
		project1.getSpecialScenarios().add(sp);

		while (itRisque.hasNext()) {
			Risk ri = itRisque.next();

			// Membership uses the collection's contains, so equals on Risk decides which risks are
			// included.
			if (collectRisque.contains(ri)) {
				int n = project1.getSpecialScenarios().size();
				if (debug)
					System.out.println("Nombre de scenario particulier en ce moment: " + n);

				Iterator<ProjectScenario> itSPar = project1.getSpecialScenarios().iterator();
				Collection<ProjectScenario> scenariosProjetBis = new ArrayList<ProjectScenario>();

				ProjectScenario sp1 = null;
				Collection<Pair<Risk, TreatmentStrategy>> paSp1 = null;
				// Only scenarios present before this risk are expanded.
				for (int i = 1; i <= n && itSPar.hasNext(); i++) {
					sp1 = itSPar.next();

					double probaSp1 = sp1.getProbabily();
					paSp1 = sp1.getPairs();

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

						case CORRECTIVE:
							probaSp2 = probaSp2 * ri.getInitialProbability();
							sp2.setProbability(probaSp2);
							break;

						default:
							if (debug)
								System.out.println("Il existe un probleme a strategie de traitement");
							break;

						}

						// Added even when the strategy type is neither preventive nor corrective,
						// in which case this loop sets no probability on it.
						scenariosProjetBis.add(sp2);

					}

					// The untreated pair is added to the existing scenario only after its strategy
					// children copied its pairs, so the children carry the treated pair and not
					// the untreated one.
					TreatmentStrategy stt1 = null;
					Pair<Risk, TreatmentStrategy> pa1 = new Pair<Risk, TreatmentStrategy>(ri, stt1);
					sp1.addPair(pa1);
					double probaPro1 = probaSp1;
					probaPro1 = probaPro1 * ri.getInitialProbability();
					sp1.setProbability(probaPro1);

				}

				for (Iterator<ProjectScenario> itSPBis = scenariosProjetBis.iterator(); itSPBis.hasNext();) {
					project1.getSpecialScenarios().add(itSPBis.next());
				}

			}

			else {
				// Excluded risk: every scenario built so far is scaled by the chance that the risk
				// does not occur.
				Iterator<ProjectScenario> itSPar = project1.getSpecialScenarios().iterator();
				ProjectScenario sp1 = null;
				while (itSPar.hasNext()) {
					sp1 = itSPar.next();
					double probaPro2 = sp1.getProbabily();
					probaPro2 = probaPro2 * (1 - ri.getInitialProbability());
					sp1.setProbability(probaPro2);

				}
			}

		}

	}

	/**
	 * Replaces the scenarios with dependencies by adding the risks of collectRisque one at a time
	 * and growing each existing scenario as the project's dependencies allow. When adding a risk
	 * activates no new dependency, a scenario expands as in buildScenariosWithStrategies while
	 * carrying its dependencies and risk set. Otherwise the dependencies on the scenario's risks
	 * and on the new risk are gathered. An incoherent set or an EXCLUSION adds nothing; any other
	 * outcome builds new scenarios from the dependencies' special strategies and target
	 * probabilities, and an IMPLICATION can also remove the old scenario. A final step scales
	 * scenarios that hold a dependency's sources but not its target.
	 */
	private void builScenariosWithDependencies(Project project1, Collection<Risk> collectRisque) {

		Collection<ProjectScenario> projectScenariosAD = project1.getScenariosWithDependencies();
		Collection<Dependency> dependancesProjet = project1.getDependencies();

		projectScenariosAD.clear();

		Iterator<Risk> itRisque = project1.getRisks().iterator();

		ProjectScenario sp = new ProjectScenarioImpl(project1.getParameters());
		sp.setProbability(1.00);
		sp.setScenarioDuration(project1.getInitialDuration());
		calculateInitialCost(project1);
		sp.setScenarioCost(project1.getInitialCost());
		// Base scenario with probability 1 and the initial duration and cost.
		projectScenariosAD.add(sp);

		while (itRisque.hasNext()) {
			Risk ri = itRisque.next();

			// Risks outside collectRisque are skipped here and, unlike in the special builder, do
			// not scale any probability.
			if (collectRisque.contains(ri)) {
				if (debug)
					System.out.println("Ajouter Risque:" + ri.getName() + " anciens scenarios :");
				int n = projectScenariosAD.size();
				Iterator<ProjectScenario> itSPAD = projectScenariosAD.iterator();
				Collection<ProjectScenario> scenariosPADBis = new ArrayList<ProjectScenario>();
				Collection<ProjectScenario> scenariosAEnlever = new ArrayList<ProjectScenario>();

				// Only the n scenarios present before this risk are expanded; new scenarios and
				// removals are applied after the loop.
				for (int i = 1; i <= n && itSPAD.hasNext(); i++) {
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
						for (Iterator<Pair<Risk, TreatmentStrategy>> itPaireTrinhbay = paireTrinhbay
								.iterator(); itPaireTrinhbay.hasNext();) {
							Pair<Risk, TreatmentStrategy> p1 = itPaireTrinhbay.next();
							if (debug)
								System.out.print(p1.getFirst().getName() + " ");

						}
						if (debug)
							System.out.print(" proba:" + sp1.getProbabily());
						if (debug)
							System.out.println(".");
					}

					// The risk set as it would be with ri added, used to test which dependencies
					// would fire.
					Collection<Risk> risquesSp1Ri = new ArrayList<Risk>();
					risquesSp1Ri.addAll(risquesSp1);
					risquesSp1Ri.add(ri);

					Collection<Dependency> dependancesAncienDansSp1 = new ArrayList<Dependency>();
					dependancesAncienDansSp1 = sp1.getDependencies();

					Iterator<Dependency> itDependancesProjet = dependancesProjet.iterator();

					// does adding ri activate a dependency not yet present in sp1?
					boolean existNouvelleDependance = false;

					while (itDependancesProjet.hasNext()) {

						Dependency dependance = itDependancesProjet.next();

						// A dependency fires when its target and all its sources are present; one
						// already recorded on the scenario does not count as new.
						if (risquesSp1Ri.contains(dependance.getTargetRisk())
								&& risquesSp1Ri.containsAll(dependance.getSourceRisks())
								&& !dependancesAncienDansSp1.contains(dependance)) {
							existNouvelleDependance = true;
							break;
						}
					}

					// No new dependency: plain expansion, as in buildScenariosWithStrategies.
					if (!existNouvelleDependance) {

						Collection<Dependency> dependancesCu = new ArrayList<Dependency>();
						dependancesCu.addAll(dependancesAncienDansSp1);

						Collection<Risk> risquesCu = new ArrayList<Risk>();
						risquesCu.addAll(sp1.getRisks());

						Collection<Risk> risquesMoi = new ArrayList<Risk>();
						risquesMoi.addAll(risquesCu);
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

							// sp1 becomes the branch where ri does not occur; its risk set and
							// dependencies are unchanged.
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

							double probaSp2 = probaSp1 * ri.getInitialProbability();
							sp2.setProbability(probaSp2);
							// New scenarios inherit the parent's dependencies and the risk set
							// that includes ri.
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
									for (Iterator<Pair<Risk, TreatmentStrategy>> itPaSp3 = paSp1.iterator(); itPaSp3
											.hasNext();) {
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
									// The strategy-only scenario gets the parent's risk set
									// without ri, while sp2 and sp3 get it with ri.
									sp4.getRisks().addAll(risquesCu);
									scenariosPADBis.add(sp4);

									break;

								case CORRECTIVE:
									probaSp3 = probaSp3 * ri.getInitialProbability();
									sp3.setProbability(probaSp3);

									break;

								default:
									if (debug)
										System.out.println("Il y a un probl\ufffdme pour ajouter une StT preventive seule");
									break;

								}

							}

						}

					}

					else {
						// New dependency: the flags below record, for dependencies on sp1's risks
						// (suffix 1) and on ri (suffix 2), which type was chosen, whether the
						// candidates disagree, and whether there is none.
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

						Iterator<Risk> itRisqueSp1 = risquesSp1.iterator();

						// dependencies targeting the risks already in sp1
						while (itRisqueSp1.hasNext()) {

							Risk rj = itRisqueSp1.next();
							Collection<Dependency> dependancesTempoRj = new ArrayList<Dependency>();
							Dependency dependanceActuel = null;
							for (Iterator<Dependency> itDependancesSp1 = dependancesAncienDansSp1
									.iterator(); itDependancesSp1.hasNext();) {

								Dependency dependance0 = itDependancesSp1.next();
								// Only the first recorded dependency whose target is rj, compared
								// by reference, is taken as the current one.
								if (dependance0.getTargetRisk() == rj) {
									dependanceActuel = dependance0;
									dependancesTempoRj.add(dependanceActuel);
									break;

								}
							}

							for (Iterator<Dependency> itDependancesProjet1 = dependancesProjet
									.iterator(); itDependancesProjet1.hasNext();) {

								Dependency dependance1 = itDependancesProjet1.next();

								// A project dependency on rj that ri helps trigger and whose
								// sources are all present once ri is added.
								if (dependance1.getTargetRisk() == rj && dependance1.getSourceRisks().contains(ri)
										&& risquesSp1Ri.containsAll(dependance1.getSourceRisks())) {

									boolean chua = false;

									boolean bichua = false;

									for (Iterator<Dependency> itDependancesTempoRj1 = dependancesTempoRj
											.iterator(); itDependancesTempoRj1.hasNext();) {
										Dependency dependance11 = itDependancesTempoRj1.next();
										if (dependance1 == dependance11)
											continue;
										// Candidates are reduced to the most specific: a
										// dependency whose sources include another's replaces it,
										// one whose sources are included in another's is dropped,
										// and an unrelated one is added. Example: sources {X, Y}
										// replace {X}, and {X} is dropped when {X, Y} is already
										// held.
										if (dependance1.getSourceRisks().containsAll(dependance11.getSourceRisks())) {

											dependancesTempoRj.remove(dependance11);

											dependancesTempoRj.add(dependance1);

											chua = true;

											break;

										} else if (dependance11.getSourceRisks()
												.containsAll(dependance1.getSourceRisks())) {
											bichua = true;

											break;
										}

									}

									if (!chua && !bichua) {
										dependancesTempoRj.add(dependance1);
									}

								}

							}

							// Zero, several or one candidate: several must agree, and a single one
							// is taken unless it is the current dependency.
							if (dependancesTempoRj.size() == 0) {
								pasDependance1 = true;
							} else if (dependancesTempoRj.size() != 1) {

								Dependency dependanceTam = null;
								if (debug)
									System.out.println("Il y a plus de 2 dependance sur un risque!");
								// After this loop, the last candidate is the reference the others
								// are checked against.
								for (Iterator<Dependency> itDependancesTempoRj = dependancesTempoRj
										.iterator(); itDependancesTempoRj.hasNext();) {
									dependanceTam = itDependancesTempoRj.next();
								}

								for (Iterator<Dependency> itDependancesTempoRj2 = dependancesTempoRj
										.iterator(); itDependancesTempoRj2.hasNext();) {
									Dependency dependanceTam3 = itDependancesTempoRj2.next();

									// Candidates disagree when their types differ. IMPACT_ONLY
									// ones must also share modified impacts, and IMPACT_ONLY or
									// FLEXIBILITY ones must share target probability and modified
									// impacts; other types skip those checks. Any disagreement
									// sets the incoherence flag.
									if (dependanceTam.getDependencyType() != dependanceTam3.getDependencyType()) {
										problemeIncoherent1 = true;
										break;
									} else {
										switch (dependanceTam.getDependencyType()) {
										case IMPACT_ONLY:
											if ((dependanceTam.getModifiedImpacts()
													.containsAll(dependanceTam3.getModifiedImpacts()))
													&& (dependanceTam3.getModifiedImpacts()
															.containsAll(dependanceTam.getModifiedImpacts()))) {

											} else {
												problemeIncoherent1 = true;
												continue;
											}

											break;
										case FLEXIBILITY:
											break;

										default:
											if (debug)
												System.out.println("Il existe une faute 1");
											continue;

										}
										if ((dependanceTam.getTargetProbability() == dependanceTam3
												.getTargetProbability())
												&& (dependanceTam.getModifiedImpacts()
														.containsAll(dependanceTam3.getModifiedImpacts()))
												&& (dependanceTam3.getModifiedImpacts()
														.containsAll(dependanceTam.getModifiedImpacts()))) {

										} else {
											problemeIncoherent1 = true;
										}
									}
								}

								// A coherent choice that is not already the current dependency is
								// recorded, and rj joins the risks whose treatment is rebuilt.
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
									}
								}

							}

							else {
								Dependency dependanceTam = null;
								for (Iterator<Dependency> itDependancesTempoRj = dependancesTempoRj
										.iterator(); itDependancesTempoRj.hasNext();) {
									dependanceTam = itDependancesTempoRj.next();
								}
								// A single candidate equal to the current dependency changes
								// nothing for rj.
								if (dependancesTempoRj.contains(dependanceActuel)) {
									if (debug)
										System.out.println("encien dependance");
								} else {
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

						// dependencies targeting ri itself
						Iterator<Dependency> itDependancesProjet2 = dependancesProjet.iterator();
						Collection<Dependency> dependancesTempoRi = new ArrayList<Dependency>();

						while (itDependancesProjet2.hasNext()) {

							Dependency dependance2 = itDependancesProjet2.next();
							// Dependencies on ri whose sources are all already in sp1; the same
							// most-specific filtering follows.
							if (dependance2.getTargetRisk() == ri
									&& risquesSp1.containsAll(dependance2.getSourceRisks())) {

								boolean chua = false;
								boolean bichua = false;

								for (Iterator<Dependency> itDependancesTempoRi2 = dependancesTempoRi
										.iterator(); itDependancesTempoRi2.hasNext();) {
									Dependency dependance22 = itDependancesTempoRi2.next();

									if (dependance2 == dependance22)
										continue;

									if (dependance2.getSourceRisks().containsAll(dependance22.getSourceRisks())) {

										dependancesTempoRi.remove(dependance22);
										dependancesTempoRi.add(dependance2);
										chua = true;

										break;

									} else if (dependance22.getSourceRisks()
											.containsAll(dependance2.getSourceRisks())) {

										bichua = true;
										break;
									}

								}
								if (!chua && !bichua) {
									dependancesTempoRi.add(dependance2);
								}

							}

						}

						// No candidate leaves pasDependance2 true, so ri keeps its own probability
						// and strategies.
						if (dependancesTempoRi.size() == 0) {
							pasDependance2 = true;
						} else if (dependancesTempoRi.size() != 1) {

							Dependency dependanceTam2 = null;
							if (debug)
								System.out.println("Il y a plus de 2 dependance sur un risque!");

							// With several candidates, the first is the reference; they must share
							// a type, and FLEXIBILITY ones must also share modified impacts.
							Iterator<Dependency> itDependancesTempoRi2 = dependancesTempoRi.iterator();
							if (itDependancesTempoRi2.hasNext())
								dependanceTam2 = itDependancesTempoRi2.next();

							for (Iterator<Dependency> itDependancesTempoRi3 = dependancesTempoRi
									.iterator(); itDependancesTempoRi3.hasNext();) {

								Dependency dependanceTam3 = itDependancesTempoRi3.next();

								if (dependanceTam2.getDependencyType() != dependanceTam3.getDependencyType()) {
									problemeIncoherent2 = true;
									break;
								} else {
									switch (dependanceTam2.getDependencyType()) {
									case FLEXIBILITY:
										if ((dependanceTam2.getModifiedImpacts()
												.containsAll(dependanceTam3.getModifiedImpacts()))
												&& (dependanceTam3.getModifiedImpacts()
														.containsAll(dependanceTam2.getModifiedImpacts()))) {

										} else {
											problemeIncoherent2 = true;
											continue;
										}
										break;

									default:
										break;

									}

									if (debug)
										System.out.println("Il existe une faute");
								}
							}
							// Only a coherent set gives ri a dependency; in this branch, the type
							// flag is set only for EXCLUSION.
							if (!problemeIncoherent2) {

								dependanceRiCible = dependanceTam2;
								pasDependance2 = false;
								switch (dependanceRiCible.getDependencyType()) {

								case EXCLUSION:
									avoirExclusition2 = true;
									break;

								default:
								}

							}
						} else {

							// Single candidate: it becomes ri's dependency, and the matching type
							// flag is set.
							if (dependancesTempoRi.iterator().hasNext())
								dependanceRiCible = dependancesTempoRi.iterator().next();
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
							}

						}

						// Incoherent candidates or an EXCLUSION on either side add no scenario for
						// sp1; only a removal flagged earlier can still apply.
						if ((problemeIncoherent1 | avoirExclusition1)
								|| (problemeIncoherent2 | avoirExclusition2)) {

						} else {

							// sach stays true only if none of the risks whose dependency changes
							// carries a strategy in sp1.
							boolean sach = true;
							paSp1 = sp1.getPairs();

							Iterator<Pair<Risk, TreatmentStrategy>> itPairesSp1 = paSp1.iterator();
							while (itPairesSp1.hasNext()) {

								Pair<Risk, TreatmentStrategy> paireTam = itPairesSp1.next();
								// Pairs are matched by risk through contains, so equals on Risk
								// decides.
								if (risquesSp1Cible.contains(paireTam.getFirst())) {

									if (paireTam.getSecond() != null)
										sach = false;
								}
							}

							// A treated target risk blocks expansion, and sp1 itself is adjusted
							// instead: with no dependency on ri it is scaled by 1 − p, an
							// IMPLICATION removes it, and FLEXIBILITY scales it by 1 − the target
							// probability.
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
										if (debug)
											System.out.println("Il existe une faute 2");
									}

								}

							}

							else {

								// New scenarios carry the newly chosen dependencies, plus the old
								// ones on risks left unchanged, which the loop below adds.
								Collection<Dependency> dependancesPourChaqueNouveauScP = new ArrayList<Dependency>();
								dependancesPourChaqueNouveauScP.addAll(dependancesSp1Ri);

								ProjectScenario sp0 = new ProjectScenarioImpl(project1.getParameters());

								paSp1 = sp1.getPairs();
								Iterator<Pair<Risk, TreatmentStrategy>> itPairesSp0 = paSp1.iterator();
								while (itPairesSp0.hasNext()) {

									Pair<Risk, TreatmentStrategy> paireTam = itPairesSp0.next();
									// sp0 starts from sp1's pairs minus those of the risks being
									// re-treated.
									if (!risquesSp1Cible.contains(paireTam.getFirst())) {
										sp0.addPair(paireTam);

									}
								}

								// remove the probability factors of the dependencies being replaced
								double proba = sp1.getProbabily();
								for (Iterator<Dependency> itDependanceCu = dependancesAncienDansSp1
										.iterator(); itDependanceCu.hasNext();) {
									Dependency dependanceTam = itDependanceCu.next();

									if (risquesSp1Cible.contains(dependanceTam.getTargetRisk())) {
										// Example: a probability of 0.06 over an old target
										// probability of 0.3 gives 0.2 as the starting value for
										// the new factors.
										proba = proba / (dependanceTam.getTargetProbability());

									} else {
										dependancesPourChaqueNouveauScP.add(dependanceTam);
									}

								}

								sp0.setProbability(proba);

								Collection<ProjectScenario> scenariosPotentiel = new ArrayList<ProjectScenario>();
								scenariosPotentiel.add(sp0);

								// Each re-treated risk multiplies the potential scenarios: every
								// potential scenario spawns one per special strategy of the new
								// dependency, then takes the risk untreated itself with the target
								// probability.
								for (Iterator<Risk> itRisquesSp1Cible = risquesSp1Cible.iterator(); itRisquesSp1Cible
										.hasNext();) {
									Risk rSp1 = itRisquesSp1Cible.next();
									Iterator<ProjectScenario> itSPotentiel = scenariosPotentiel.iterator();

									Collection<ProjectScenario> scenariosPotentielBis = new ArrayList<ProjectScenario>();

									Collection<Pair<Risk, TreatmentStrategy>> pairesSpTempo = new ArrayList<Pair<Risk, TreatmentStrategy>>();
									ProjectScenario spTempo = null;
									int n1 = 0;
									// The size is taken first, so scenarios added for this risk
									// are not expanded again for it.
									n1 = scenariosPotentiel.size();

									for (int i1 = 1; i1 <= n1 && itSPotentiel.hasNext(); i1++) {
										spTempo = itSPotentiel.next();
										double probaTempo = spTempo.getProbabily();

										pairesSpTempo = spTempo.getPairs();

										Dependency dependanceNouvelle = null;
										// The last new dependency targeting rSp1 is used; one
										// exists, because rSp1 joined the target list together
										// with a dependency.
										for (Iterator<Dependency> itDependanceTam = dependancesSp1Ri
												.iterator(); itDependanceTam.hasNext();) {
											Dependency dependanceTam = itDependanceTam.next();
											if (dependanceTam.getTargetRisk() == rSp1) {
												dependanceNouvelle = dependanceTam;
											}
										}
										Iterator<TreatmentStrategy> itStrategieAjouter = dependanceNouvelle
												.getSpecialStrategies().iterator();

										while (itStrategieAjouter.hasNext()) {

											TreatmentStrategy stt2 = itStrategieAjouter.next();
											Pair<Risk, TreatmentStrategy> pa2 = new Pair<Risk, TreatmentStrategy>(
													rSp1, stt2);

											ProjectScenario spTempo2 = new ProjectScenarioImpl(
													project1.getParameters());

											Collection<Pair<Risk, TreatmentStrategy>> pairesSpTempo2 = new ArrayList<Pair<Risk, TreatmentStrategy>>();
											pairesSpTempo2.addAll(pairesSpTempo);
											pairesSpTempo2.add(pa2);

											spTempo2.getPairs().addAll(pairesSpTempo2);

											// Preventive multiplies by the strategy's reduced
											// probability, corrective by the dependency's target
											// probability.
											double probaSpTempo2 = probaTempo;

											switch (stt2.getTreatmentStrategyType()) {
											case PREVENTIVE:

												probaSpTempo2 = probaSpTempo2 * stt2.getReducedProbability();
												spTempo2.setProbability(probaSpTempo2);

												break;

											case CORRECTIVE:

												probaSpTempo2 = probaSpTempo2 * dependanceNouvelle
														.getTargetProbability();

												spTempo2.setProbability(probaSpTempo2);

												break;

											default:
												if (debug)
													System.out
															.println("Il existe un probleme a strategie de traitement");
												break;

											}

											scenariosPotentielBis.add(spTempo2);

										}
										TreatmentStrategy stt1 = null;
										Pair<Risk, TreatmentStrategy> pa1 = new Pair<Risk, TreatmentStrategy>(
												rSp1, stt1);
										spTempo.addPair(pa1);
										double probaTempo1 = probaTempo;

										// The potential scenario becomes the untreated case,
										// scaled by the new dependency's target probability.
										probaTempo1 = probaTempo1 * dependanceNouvelle.getTargetProbability();
										spTempo.setProbability(probaTempo1);

									}
									// Added after the inner loop, so this risk's round iterates
									// only the earlier potentials.
									scenariosPotentiel.addAll(scenariosPotentielBis);

								}

								Collection<TreatmentStrategy> strategiesPeuventAjouter = new ArrayList<TreatmentStrategy>();
								// ri is treated with its own strategies when it has no dependency,
								// otherwise with the dependency's special strategies; the
								// untreated and corrective cases likewise use p or the target
								// probability.
								if (pasDependance2)
									strategiesPeuventAjouter.addAll(ri.getTreatmentStrategies());
								else
									strategiesPeuventAjouter.addAll(dependanceRiCible.getSpecialStrategies());

								Iterator<ProjectScenario> itSPotentiel = scenariosPotentiel.iterator();

								Collection<ProjectScenario> scenariosPotentielBis = new ArrayList<ProjectScenario>();

								Collection<Pair<Risk, TreatmentStrategy>> pairesSpTempo = new ArrayList<Pair<Risk, TreatmentStrategy>>();
								ProjectScenario spTempo = null;
								int n2 = 0;
								n2 = scenariosPotentiel.size();

								for (int i2 = 1; i2 <= n2 && itSPotentiel.hasNext(); i2++) {
									spTempo = itSPotentiel.next();
									double probaTempo = spTempo.getProbabily();

									pairesSpTempo = spTempo.getPairs();
									Iterator<TreatmentStrategy> itStrategieAjouter2 = strategiesPeuventAjouter
											.iterator();

									while (itStrategieAjouter2.hasNext()) {

										TreatmentStrategy stt2 = itStrategieAjouter2.next();
										Pair<Risk, TreatmentStrategy> pa2 = new Pair<Risk, TreatmentStrategy>(ri,
												stt2);

										ProjectScenario spTempo2 = new ProjectScenarioImpl(
												project1.getParameters());

										Collection<Pair<Risk, TreatmentStrategy>> pairesSpTempo2 = new ArrayList<Pair<Risk, TreatmentStrategy>>();
										pairesSpTempo2.addAll(pairesSpTempo);
										pairesSpTempo2.add(pa2);

										spTempo2.getPairs().addAll(pairesSpTempo2);

										double probaSpTempo2 = probaTempo;

										switch (stt2.getTreatmentStrategyType()) {
										case PREVENTIVE:

											probaSpTempo2 = probaSpTempo2 * stt2.getReducedProbability();
											spTempo2.setProbability(probaSpTempo2);

											break;

										case CORRECTIVE:
											if (pasDependance2) {

												probaSpTempo2 = probaSpTempo2 * ri.getInitialProbability();

											} else {
												probaSpTempo2 = probaSpTempo2
														* dependanceRiCible.getTargetProbability();

											}
											spTempo2.setProbability(probaSpTempo2);

											break;

										default:
											if (debug)
												System.out
														.println("Il existe un probleme a strategie de traitement");
											break;

										}

										scenariosPotentielBis.add(spTempo2);

									}
									TreatmentStrategy stt1 = null;
									Pair<Risk, TreatmentStrategy> pa1 = new Pair<Risk, TreatmentStrategy>(ri,
											stt1);
									// The potential scenario becomes the untreated case for ri
									// after its strategy children copied its pairs.
									spTempo.addPair(pa1);
									double probaTempo1 = probaTempo;
									if (pasDependance2) {
										probaTempo1 = probaTempo1 * ri.getInitialProbability();

									} else {
										probaTempo1 = probaTempo1 * dependanceRiCible.getTargetProbability();

									}

									spTempo.setProbability(probaTempo1);
								}
								scenariosPotentiel.addAll(scenariosPotentielBis);

								// Every new scenario receives the same dependencies and the risk
								// set that includes ri.
								for (Iterator<ProjectScenario> itScenariosPotentiel = scenariosPotentiel
										.iterator(); itScenariosPotentiel.hasNext();) {
									ProjectScenario spTam = itScenariosPotentiel.next();
									spTam.getDependencies().addAll(dependancesPourChaqueNouveauScP);
									spTam.getRisks().addAll(risquesSp1Ri);
								}

								scenariosPADBis.addAll(scenariosPotentiel);

								// The old scenario is removed when ri's dependency is an
								// IMPLICATION.
								if (!pasDependance2) {

									switch (dependanceRiCible.getDependencyType()) {
									case IMPLICATION:

										supprimerSp1 = true;
										break;

									default:
									}

								}

							}

						}

						// Marked scenarios are removed after the round, together with the
						// additions, so iteration over the collection is not disturbed.
						if (supprimerSp1) {

							scenariosAEnlever.add(sp1);

						}

					}

				}

				// New scenarios become visible only when the next risk is processed.
				projectScenariosAD.addAll(scenariosPADBis);

				projectScenariosAD.removeAll(scenariosAEnlever);

				if (debug) {
					System.out.println(" Apr\ufffds ajouter risque: " + ri.getName());

					for (Iterator<ProjectScenario> itsp = projectScenariosAD.iterator(); itsp.hasNext();) {
						ProjectScenario sp1 = itsp.next();

						System.out.print("sp:");

						Collection<Pair<Risk, TreatmentStrategy>> paireTrinhbay = sp1.getPairs();
						for (Iterator<Pair<Risk, TreatmentStrategy>> itPaireTrinhbay = paireTrinhbay
								.iterator(); itPaireTrinhbay.hasNext();) {
							Pair<Risk, TreatmentStrategy> p1 = itPaireTrinhbay.next();

							if (p1.getFirst() != null)
								System.out.print(p1.getFirst().getName() + " ");

						}

						System.out.print(" proba:" + sp1.getProbabily());
						System.out.println(".");
						System.out.println();

					}

				}

			}

		}

		// scenarios holding all sources of a dependency but not its target:
		// apply the highest probability that the target does not occur
		System.out.println("-- DEBUG");
		// Runs over the final scenarios with dependencies, after all risks have been added.
		for (ProjectScenario scen : project1.getScenariosWithDependencies()) {
			// Pending dependencies: all sources present, target absent.
			Collection<Dependency> onlySources = new ArrayList<Dependency>();
			for (Dependency d : project1.getDependencies()) {
				if (scen.getRisks().containsAll(d.getSourceRisks()) && !scen.getRisks().contains(d.getTargetRisk())) {
					onlySources.add(d);
					System.out.println(" + " + d.getName());
				}
			}
			// A pending dependency is dropped when the scenario already holds a dependency with
			// the same target.
			Collection<Dependency> toRemove = new ArrayList<Dependency>();
			for (Dependency d : scen.getDependencies()) {
				for (Dependency only : onlySources) {

					if (d.getTargetRisk().equals(only.getTargetRisk())) {
						toRemove.add(only);
						System.out.println(" - " + d.getName());
					}
				}
			}
			onlySources.removeAll(toRemove);
			// Per target risk, only the highest target probability among pending dependencies is
			// kept. Example: two pending dependencies on T with 0.3 and 0.6 scale the scenario by
			// 1 − 0.6 = 0.4.
			HashMap<Risk, Double> probaMaxR = new HashMap<Risk, Double>();
			for (Dependency d : onlySources) {
				boolean add1 = false;
				System.out.println(" . " + d.getName());
				if (probaMaxR.containsKey(d.getTargetRisk())) {
					if (d.getTargetProbability() > probaMaxR.get(d.getTargetRisk())) {
						probaMaxR.put(d.getTargetRisk(), d.getTargetProbability());
					}
				} else {
					probaMaxR.put(d.getTargetRisk(), d.getTargetProbability());
				}

			}

			// One factor per target risk, each 1 minus its highest pending probability.
			for (Risk r : probaMaxR.keySet()) {
				System.out.println(" R " + r.getName());
				scen.setProbability(scen.getProbabily() * (1 - probaMaxR.get(r)));
			}

		}
		System.out.println("DEBUG --");

	}

	/**
	 * Same replay as the other overload, but over the special scenarios built for collectRisque,
	 * and only the duration is computed: no cost is added here, so each scenario's cost stays as
	 * the builder left it.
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

			{

				// A task set per scenario, searched by path as in the other replay.
				Collection<PlanningTask> listeTachePlanningCopie = copyAllPlanningTasks(project1);
				Iterator<PlanningTask> it2 = listeTachePlanningCopie.iterator();
				PlanningTask tam2 = null;

				while (it2.hasNext()) {
					tam2 = it2.next();

					tam2.update();
					tam2.setNbDaysOfDelay(0);
					tam2.setRelES(0);
					switch (tam2.getTaskType()) {
					case INITIAL:

						tam2.setIsActive(true);
						break;

					case TREATMENT:

						tam2.setIsActive(false);
						break;
					default:
						if (debug)
							System.out.println("Il existe un probleme");
					}
				}

				Collection<Pair<Risk, TreatmentStrategy>> listePaire = sp.getPairs();

				Iterator<Pair<Risk, TreatmentStrategy>> itPaire = listePaire.iterator();

				// Same pair handling as the other overload, without any cost term.
				while (itPaire.hasNext() && sp.getLogic()) {

					Pair<Risk, TreatmentStrategy> paire3 = itPaire.next();
					TreatmentStrategy stt3 = paire3.getSecond();
					Risk r3 = paire3.getFirst();

					if (stt3 == null) {

						for (Iterator<DelayImpact> itImInit3 = r3.getInitialImpacts().iterator(); itImInit3
								.hasNext();) {
							DelayImpact im3 = itImInit3.next();

							String cheminTache = im3.getImpactedTask().getPath();
							boolean b = true;

							Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
							PlanningTask t;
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

						// ADD, REPLACE and REMOVE behave as in the other replay, including the
						// cases that make a scenario illogical.
						for (Iterator<TreatmentAction> itAT3 = stt3.getTreatmentActions().iterator(); itAT3
								.hasNext();) {
							TreatmentAction act = itAT3.next();

							switch (act.getTreatmentActionType()) {

							case ADD:

								String cheminTacheAjout = act.getAddedTask().getPath();
								boolean b = true;

								Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
								PlanningTask t;
								PlanningTask tacheSelect = null;
								while (b && it3.hasNext()) {
									t = it3.next();

									if (t.getPath().equals(cheminTacheAjout)) {
										tacheSelect = t;

										b = false;

									}

								}

								tacheSelect.setIsActive(true);
								if (debug)
									System.out.println("Tache est activee: " + tacheSelect.getName() + " ");
								break;

							case REPLACE:

								String cheminTacheAjout2 = act.getAddedTask().getPath();
								String cheminTacheSupp = act.getRemovedTask().getPath();
								boolean b2 = true;

								Iterator<PlanningTask> it32 = listeTachePlanningCopie.iterator();
								PlanningTask t0;
								PlanningTask tacheSelectAjout = null;
								PlanningTask tacheSelectSupp = null;
								while (b2 && it32.hasNext()) {
									t0 = it32.next();

									if (t0.getPath().equals(cheminTacheAjout2)) {
										tacheSelectAjout = t0;

									}

									if (t0.getPath().equals(cheminTacheSupp)) {
										tacheSelectSupp = t0;
									}

								}

								if (tacheSelectSupp.getIsActive()) {
									tacheSelectSupp.setIsActive(false);
									tacheSelectAjout.setIsActive(true);

									tacheSelectSupp.setIsRemoved(2);
								}
								else {
									sp.setLogic(false);

								}

								break;

							case REMOVE:

								String cheminTacheSupp2 = act.getRemovedTask().getPath();
								boolean b3 = true;

								Iterator<PlanningTask> it33 = listeTachePlanningCopie.iterator();
								PlanningTask t1;
								PlanningTask tacheSelect1 = null;
								while (b3 && it33.hasNext()) {
									t1 = it33.next();

									if (t1.getPath().equals(cheminTacheSupp2)) {
										tacheSelect1 = t1;

										b3 = false;

									}

								}

								if (tacheSelect1.getIsRemoved() == 2) {
									sp.setLogic(false);

								} else {

									if (tacheSelect1.getIsActive()) {
										tacheSelect1.setIsActive(false);

										Iterator<PlanningTask> tachesPrec = tacheSelect1.getPreviousTasks().iterator();
										PlanningTask t1e = null;
										while (tachesPrec.hasNext()) {

											t1e = tachesPrec.next();

											Iterator<PlanningTask> tachesSucc = tacheSelect1.getSuccTasks().iterator();
											PlanningTask t2e = null;

											while (tachesSucc.hasNext()) {
												t2e = tachesSucc.next();
												t1e.addSuccTask(t2e);

											}

										}

									}

								}

								break;
							default:
								if (debug)
									System.out.println("Il existe une faute");
							}

						}

						// Reduced impacts adjust delays only; no cost is derived from them.
						if (r3 != null) {
							for (Iterator<DelayImpact> itImRedu3 = stt3.getReducedImpacts().iterator(); itImRedu3
									.hasNext();) {
								DelayImpact imRedu3 = itImRedu3.next();

								String cheminTache = imRedu3.getImpactedTask().getPath();
								boolean b = true;

								Iterator<PlanningTask> it33 = listeTachePlanningCopie.iterator();
								PlanningTask t;
								PlanningTask tacheSelect = null;

								while (b && it33.hasNext()) {
									t = it33.next();

									if (t.getPath().equals(cheminTache)) {
										tacheSelect = t;

										b = false;

									}

								}

								float f1 = tacheSelect.getNbDaysOfDelay();

								float f2 = imRedu3.getDelay().getDurationInDays();

								if (project1.getSignImpact() == 0) {
									float f = 0.f;
									f = f1 + f2;
									tacheSelect.setNbDaysOfDelay(f);
								} else {
									if (f2 > f1) {
										tacheSelect.setNbDaysOfDelay(f2);
									}

								}

							}

						}

					}

				}

				// Logical scenarios get a duration from the forward pass over active tasks;
				// illogical ones keep their previous duration.
				if (sp.getLogic()) {

					PlanningTask t4 = null;

					ArrayList<PlanningTask> listeTachePlanningActivee = new ArrayList<PlanningTask>();
					Iterator<PlanningTask> it4 = listeTachePlanningCopie.iterator();
					while (it4.hasNext()) {
						t4 = it4.next();

						if (t4.getIsActive()) {
							listeTachePlanningActivee.add(t4);

							t4.setIsMarked(false);
							if (debug)
								System.out.println("Tache:" + t4.getName() + " ");

							t4.update();
							float f3 = t4.getNbDaysOfDelay();
							float f4 = t4.getTheoriticalDuration().getDurationInDays();
							t4.getTheoriticalDuration().setDurationInDays(f3 + f4);

						}

					}

					Duration scenarioDureeInit = new Duration(0, 0, 0.0f, project1.getParameters());

					int nombreDeTaches = listeTachePlanningActivee.size();

					if (debug)
						System.out.println("Nombre de taches existe:" + nombreDeTaches);

					int index = 0;
					PlanningTask t = null;
					// Same readiness rule: active, unmarked predecessors are counted directly.
					while (index < nombreDeTaches) {

						for (int i = 0; i < nombreDeTaches; i++) {

							t = listeTachePlanningActivee.get(i);

							Iterator<PlanningTask> MAJNombreTachesPrec = t.getPreviousTasks().iterator();
							int tam = 0;
							while (MAJNombreTachesPrec.hasNext()) {
								PlanningTask t1bis = MAJNombreTachesPrec.next();
								if (!t1bis.getIsMarked() && t1bis.getIsActive()) {
									tam = tam + 1;
								}

							}

							if (tam == 0 && !t.getIsMarked()) {
								t.setIsMarked(true);
								index++;

								float k;
								k = scenarioDureeInit.getDurationInDays();
								float j = t.getRelES() + t.getTheoriticalDuration().getDurationInDays()
										+ t.getDelay().getDurationInDays();
								if (j > k)
									scenarioDureeInit.setDurationInDays(j);

								Collection<PlanningTask> tachesSucc = new ArrayList<PlanningTask>();
								tachesSucc = t.getSuccTasks();

								Iterator<PlanningTask> tache2 = tachesSucc.iterator();

								PlanningTask t2 = null;

								while (tache2.hasNext()) {
									t2 = tache2.next();

									if (!t2.getIsMarked()) {
										float g = t2.getRelES();
										float h = t.getRelES() + t.getTheoriticalDuration().getDurationInDays()
												+ t.getDelay().getDurationInDays();
										if (h > g)
											t2.setRelES(h);

										int test = 0;
										test = t2.getNbPreviousTasks();
										t2.setNbPreviousTasks(test - 1);

									}

								}

							}

						}

					}

					// Only the duration is set; this method does not write the scenario cost.
					sp.setScenarioDuration(scenarioDureeInit);

				}

			}

		}

	}

	/**
	 * Replay for scenarios with dependencies. It matches the strategy replay, except that an
	 * untreated risk targeted by one of the scenario's dependencies uses that dependency's
	 * modified impacts, for delay and FIXEDRATE cost, instead of the risk's initial impacts and
	 * initial total impact cost. Only the first such dependency counts.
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

			{
				double coutCeScenario = 0;
				coutCeScenario = project1.getInitialCost();

				// The scenario's own dependencies; they select modified impacts for untreated
				// risks.
				Collection<Dependency> dependancesSp = new ArrayList<Dependency>();
				dependancesSp = sp.getDependencies();

				Collection<PlanningTask> listeTachePlanningCopie = copyAllPlanningTasks(project1);
				Iterator<PlanningTask> it2 = listeTachePlanningCopie.iterator();
				PlanningTask tam2 = null;

				while (it2.hasNext()) {
					tam2 = it2.next();

					tam2.update();
					tam2.setNbDaysOfDelay(0);
					tam2.setRelES(0);
					switch (tam2.getTaskType()) {
					case INITIAL:

						tam2.setIsActive(true);
						break;

					case TREATMENT:

						tam2.setIsActive(false);
						break;
					default:
						if (debug)
							System.out.println("Il existe un probleme");
					}
				}

				Collection<Pair<Risk, TreatmentStrategy>> listePaire = sp.getPairs();

				Iterator<Pair<Risk, TreatmentStrategy>> itPaire = listePaire.iterator();

				while (itPaire.hasNext() && sp.getLogic()) {

					Pair<Risk, TreatmentStrategy> paire3 = itPaire.next();
					TreatmentStrategy stt3 = paire3.getSecond();
					Risk r3 = paire3.getFirst();

					if (stt3 == null) {

						Collection<DelayImpact> collectImpactDelai = new ArrayList<DelayImpact>();

						Dependency dependanceR3 = null;

						// a dependency of the scenario targeting r3 replaces its initial impacts
						for (Iterator<Dependency> itDependanceSp = dependancesSp.iterator(); itDependanceSp
								.hasNext();) {

							Dependency dependance1 = itDependanceSp.next();

							// Targets are compared by reference.
							if (dependance1.getTargetRisk() == r3) {

								dependanceR3 = dependance1;
								collectImpactDelai = dependanceR3.getModifiedImpacts();
								double impactCoutModifie = 0.0;

								for (Iterator<DelayImpact> itImpactDelai = collectImpactDelai.iterator(); itImpactDelai
										.hasNext();) {
									DelayImpact id3 = itImpactDelai.next();
									String cheminTache = id3.getImpactedTask().getPath();
									boolean b = true;

									Iterator<PlanningTask> itache3 = listeTachePlanningCopie.iterator();
									PlanningTask t;
									PlanningTask tacheSelect = null;

									while (b && itache3.hasNext()) {
										t = itache3.next();

										if (t.getPath().equals(cheminTache)) {
											tacheSelect = t;

											// The cost is computed inside the lookup, so it is
											// added only when a task with the path is found; the
											// delay update below then uses that task.
											switch (tacheSelect.getTaskCategory()) {

											case FIXEDRATE: {
												double ct = tacheSelect.getCost();

												double temp = tacheSelect.getTheoriticalDuration()
														.getDurationInDays();

												// Modified delay cost for FIXEDRATE tasks: cost per
												// day of theoretical duration times delay days.
												// Example: 600 over 6 days is 100 per day, so 3 days
												// add 300. A zero theoretical duration makes the
												// double division infinite or NaN.
												double taux = ct / temp;
												double cout = taux * id3.getDelay().getDurationInDays();

												impactCoutModifie += cout;

												break;

											}

											default:
												break;
											}

											b = false;

										}

									}

									float f1 = tacheSelect.getNbDaysOfDelay();

									float f2 = id3.getDelay().getDurationInDays();

									if (project1.getSignImpact() == 0) {
										float f = 0.f;
										f = f1 + f2;
										tacheSelect.setNbDaysOfDelay(f);
									} else {
										if (f2 > f1) {
											tacheSelect.setNbDaysOfDelay(f2);
										}

									}

								}

								coutCeScenario = coutCeScenario + impactCoutModifie;
								collectImpactDelai = new ArrayList<DelayImpact>();

								// Only the first dependency on this risk is applied.
								break;
							}

						}

						// No dependency targets this risk, so its initial impacts and cost apply
						// as in the strategy replay.
						if (dependanceR3 == null) {

							collectImpactDelai = r3.getInitialImpacts();
							coutCeScenario = coutCeScenario + r3.getInitialTotalImpactCost();

						}

						// Only the initial impacts are applied here. When a dependency matched,
						// its modified delays were already applied by the loop above.
						for (Iterator<DelayImpact> itImInit3 = collectImpactDelai.iterator(); itImInit3.hasNext();) {
							DelayImpact im3 = itImInit3.next();

							String cheminTache = im3.getImpactedTask().getPath();
							boolean b = true;

							Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
							PlanningTask t;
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

						// Strategy pairs are handled as in calculateScenariosWithStrategies;
						// dependencies play no part.
						coutCeScenario = coutCeScenario + stt3.getStrategyCost();

						for (Iterator<TreatmentAction> itAT3 = stt3.getTreatmentActions().iterator(); itAT3
								.hasNext();) {
							TreatmentAction act = itAT3.next();

							switch (act.getTreatmentActionType()) {

							case ADD:

								String cheminTacheAjout = act.getAddedTask().getPath();
								boolean b = true;

								Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
								PlanningTask t;
								PlanningTask tacheSelect = null;
								while (b && it3.hasNext()) {
									t = it3.next();

									if (t.getPath().equals(cheminTacheAjout)) {
										tacheSelect = t;

										b = false;

									}

								}

								tacheSelect.setIsActive(true);
								if (debug)
									System.out.println("Tache est active: " + tacheSelect.getName() + " ");
								break;

							case REPLACE:

								String cheminTacheAjout2 = act.getAddedTask().getPath();
								String cheminTacheSupp = act.getRemovedTask().getPath();
								boolean b2 = true;

								Iterator<PlanningTask> it32 = listeTachePlanningCopie.iterator();
								PlanningTask t0;
								PlanningTask tacheSelectAjout = null;
								PlanningTask tacheSelectSupp = null;
								while (b2 && it32.hasNext()) {
									t0 = it32.next();

									if (t0.getPath().equals(cheminTacheAjout2)) {
										tacheSelectAjout = t0;

									}

									if (t0.getPath().equals(cheminTacheSupp)) {
										tacheSelectSupp = t0;
									}

								}

								if (tacheSelectSupp.getIsActive()) {
									tacheSelectSupp.setIsActive(false);
									tacheSelectAjout.setIsActive(true);

									tacheSelectSupp.setIsRemoved(2);
								}
								else {
									sp.setLogic(false);

								}

								break;

							case REMOVE:

								String cheminTacheSupp2 = act.getRemovedTask().getPath();
								boolean b3 = true;

								Iterator<PlanningTask> it33 = listeTachePlanningCopie.iterator();
								PlanningTask t1;
								PlanningTask tacheSelect1 = null;
								while (b3 && it33.hasNext()) {
									t1 = it33.next();

									if (t1.getPath().equals(cheminTacheSupp2)) {
										tacheSelect1 = t1;

										b3 = false;

									}

								}

								if (tacheSelect1.getIsRemoved() == 2) {
									sp.setLogic(false);

								} else {

									if (tacheSelect1.getIsActive()) {
										tacheSelect1.setIsActive(false);

										Iterator<PlanningTask> tachesPrec = tacheSelect1.getPreviousTasks().iterator();
										PlanningTask t1e = null;
										while (tachesPrec.hasNext()) {

											t1e = tachesPrec.next();

											Iterator<PlanningTask> tachesSucc = tacheSelect1.getSuccTasks().iterator();
											PlanningTask t2e = null;

											while (tachesSucc.hasNext()) {
												t2e = tachesSucc.next();
												t1e.addSuccTask(t2e);

											}

										}

									}

								}

								break;
							default:
								if (debug)
									System.out.println("Il existe une faute");
							}

						}

						// Reduced impacts add delay and FIXEDRATE cost only for pairs that name a
						// risk.
						if (r3 != null) {
							double impactCoutReduit = 0.0;
							for (Iterator<DelayImpact> itImRedu3 = stt3.getReducedImpacts().iterator(); itImRedu3
									.hasNext();) {
								DelayImpact imRedu3 = itImRedu3.next();

								String cheminTache = imRedu3.getImpactedTask().getPath();
								boolean b = true;

								Iterator<PlanningTask> it33 = listeTachePlanningCopie.iterator();
								PlanningTask t;
								PlanningTask tacheSelect = null;

								while (b && it33.hasNext()) {
									t = it33.next();

									if (t.getPath().equals(cheminTache)) {
										tacheSelect = t;

										switch (tacheSelect.getTaskCategory()) {

										case FIXEDRATE: {
											double ct = tacheSelect.getCost();

											double temp = tacheSelect.getTheoriticalDuration().getDurationInDays();

											double taux = ct / temp;
											double cout = taux * imRedu3.getDelay().getDurationInDays();

											impactCoutReduit += cout;

											break;

										}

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

				// Illogical scenarios keep their previous cost and duration.
				if (sp.getLogic()) {

					PlanningTask t4 = null;

					ArrayList<PlanningTask> listeTachePlanningActivee = new ArrayList<PlanningTask>();
					Iterator<PlanningTask> it4 = listeTachePlanningCopie.iterator();
					while (it4.hasNext()) {
						t4 = it4.next();

						if (t4.getIsActive()) {
							listeTachePlanningActivee.add(t4);

							t4.setIsMarked(false);
							if (debug)
								System.out.println("Tache:" + t4.getName() + " ");

							t4.update();
							float f3 = t4.getNbDaysOfDelay();
							float f4 = t4.getTheoriticalDuration().getDurationInDays();
							t4.getTheoriticalDuration().setDurationInDays(f3 + f4);

						}

					}

					Duration scenarioDureeInit = new Duration(0, 0, 0.0f, project1.getParameters());

					int nombreDeTaches = listeTachePlanningActivee.size();

					if (debug)
						System.out.println("Nombre de taches existe:" + nombreDeTaches);

					int index = 0;
					PlanningTask t = null;
					while (index < nombreDeTaches) {

						for (int i = 0; i < nombreDeTaches; i++) {

							t = listeTachePlanningActivee.get(i);

							Iterator<PlanningTask> MAJNombreTachesPrec = t.getPreviousTasks().iterator();
							int tam = 0;
							while (MAJNombreTachesPrec.hasNext()) {
								PlanningTask t1bis = MAJNombreTachesPrec.next();
								if (!t1bis.getIsMarked() && t1bis.getIsActive()) {
									tam = tam + 1;
								}

							}

							if (tam == 0 && !t.getIsMarked()) {
								t.setIsMarked(true);
								index++;

								float k;
								k = scenarioDureeInit.getDurationInDays();
								float j = t.getRelES() + t.getTheoriticalDuration().getDurationInDays()
										+ t.getDelay().getDurationInDays();
								if (j > k)
									scenarioDureeInit.setDurationInDays(j);

								Collection<PlanningTask> tachesSucc = new ArrayList<PlanningTask>();
								tachesSucc = t.getSuccTasks();

								Iterator<PlanningTask> tache2 = tachesSucc.iterator();

								PlanningTask t2 = null;

								while (tache2.hasNext()) {
									t2 = tache2.next();

									if (!t2.getIsMarked()) {
										float g = t2.getRelES();
										float h = t.getRelES() + t.getTheoriticalDuration().getDurationInDays()
												+ t.getDelay().getDurationInDays();
										if (h > g)
											t2.setRelES(h);

										int test = 0;
										test = t2.getNbPreviousTasks();
										t2.setNbPreviousTasks(test - 1);

									}

								}

							}

						}

					}

					// Cost and duration are written only when the scenario stayed logical.
					sp.setScenarioDuration(scenarioDureeInit);
					sp.setScenarioCost(coutCeScenario);

				}

			}

		}

	}

	@Override
	public void calculatesetOfPlanningAssigned(Actor a) {

	}

	@Override
	public void calculatesetOfPlanningAssigned(Project project1) {

	}

	@Override
	public ArrayList<Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>, Triplet<Double, Double, Double>, Pair<Integer, Integer>>> calculateAndReturnCriticityProject_FollowingScTPrev(
			Project project1) {
		return null;
	}

}
