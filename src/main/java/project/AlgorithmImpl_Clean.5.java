package project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import util.CalendarDate;
import util.Duration;
import util.Pair;
import util.Triplet;

public class AlgorithmImpl_Clean implements Algorithm {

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

		// Only tasks flagged active after the activation pass are kept; the copies, not the
		// project's own tasks, are returned, so later date updates act on the copies.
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

		// The steps run in a fixed order: dates must be set on the tasks before periods are read
		// from them, and periods must be aggregated and split against the availability windows
		// before overload is measured.
		agregatedUseOfCriticalResourcesPlanning = calculateLoadOfCriticalResources(useOfCriticalResourcesPlanning);

		splitWindows(agregatedUseOfCriticalResourcesPlanning, project);

		overUse = overUseOfCriticalResources(project, agregatedUseOfCriticalResourcesPlanning);

		scenarioGlobalOverLoad = scenarioGlobalOverLoad(overUse);
		return scenarioGlobalOverLoad;
	}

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

	/**
	 * Sums the per-resource overloads. A null or empty list gives 0; the sum is a plain Integer
	 * addition with no overflow check.
	 */
	private Integer scenarioGlobalOverLoad(ArrayList<Pair<CriticalResource, Integer>> overUse) {

		Integer overUseLoad = 0;

		if (overUse != null) {

			for (int i = 0; i < overUse.size(); i++) {
				overUseLoad = overUseLoad + overUse.get(i).getSecond();
			}
		}

		return overUseLoad;
	}

	/**
	 * Returns one (resource, overload) pair per resource with a non-zero overload, in the order of
	 * the input list.
	 */
	private ArrayList<Pair<CriticalResource, Integer>> overUseOfCriticalResources(Project project,
			ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> listeAssignments) {
		// on itère sur les ressources critiques puis sur leurs périodes
		// d'usage :
		// -> si la période d'usage est contenue dans une fenetre de
		// disponibilité de l'orga, seule la charge au-delà du taux de l'orga
		// compte comme surcharge
		// -> sinon toute la charge de la période compte comme surcharge

		ArrayList<Pair<CriticalResource, Integer>> overUse = new ArrayList<>();

		for (int i = 0; i < listeAssignments.size(); i++) {
			Pair<CriticalResource, Integer> overUseCR = new Pair<CriticalResource, Integer>(
					listeAssignments.get(i).getFirst(), 0);

			Integer overLoad = 0;

			for (int j = 0; j < listeAssignments.get(i).getSecond().size(); j++) {
				// chaque période d'usage : (début, fin, charge)

				// on parcourt les fenetres de disponibilité d'une RC donnée
				boolean find = false;
				// The search stops at the first window that contains the period, so the same
				// period is never charged twice even when windows overlap.
				for (int k = 0; k < listeAssignments.get(i).getFirst().getOrganisationAvailability().size() && !find; k++) {
					// A copy is made so that adding a day does not move the stored end of the
					// availability window.
					CalendarDate correctedEndOrganisationAvailability = new CalendarDate(
							listeAssignments.get(i).getFirst().getOrganisationAvailability().get(k).getSecond());
					// la fin de la fenetre de disponibilité est incluse : on la
					// décale d'un jour
					correctedEndOrganisationAvailability.addOneDay(project);

					// A usage period counts as covered only if it starts on or after the window
					// start and ends no later than the day after the window end; a period
					// straddling a window edge matches no window and falls to the full-load branch
					// below.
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
							// Only the load above the organisation rate is charged, weighted by
							// the period length and divided by 100 since loads and rates are
							// percentages. Example: load 120, rate 90, 10 days gives (30 * 10) /
							// 100 = 3. Integer division truncates, so small excesses over short
							// periods can add nothing.
							overLoad += ((listeAssignments.get(i).getSecond().get(j).getThird()
									- listeAssignments.get(i).getFirst().getOrganisationRate()) * workDuration) / 100;
						}
						// The period is marked as found even when its load is within the rate,
						// which keeps it out of the full-load branch below.
						find = true;
					}
				}

				if (!find) {
					Integer workDuration = listeAssignments.get(i).getSecond().get(j).getFirst()
							.getDurationBetween(listeAssignments.get(i).getSecond().get(j).getSecond(), project);
					// With no covering window the whole load is overload. Example: load 50 over 4
					// days gives (50 * 4) / 100 = 2.
					overLoad += (listeAssignments.get(i).getSecond().get(j).getThird() * workDuration) / 100;
				}
			}
			// Resources whose computed overload is zero are left out, so the returned list may be
			// shorter than the input or empty.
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
		int index;

		int nombreDeTaches = listeTachePlanningActivee.size();
		PlanningTask task = null;
		// Tasks without critical resources add nothing; resources used by no active task never get
		// an entry.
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
	 * Collects, for each active task with critical resources, the task with its relative ES and
	 * EF.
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
			Pair<CriticalResource, Integer> cr = task.getCriticalResources().get(i);

			// si la ressources critique n'a pas encore été rencontré, alors on
			// l'a garde...
			if (!criticalResourceAlreadyExiste(useOfCriticalResourcesPlanning, cr.getFirst())) {
				// The entry is created with a null period list; addPeriod replaces it with a real
				// list when the first period arrives.
				addCriticalResource(useOfCriticalResourcesPlanning, task.getCriticalResources().get(i).getFirst());
			}

			// This total is computed but never read.
			float total = (task.getTheoriticalDuration().getDurationInDays() + task.getDelay().getDurationInDays());

			// On ajoute à chaque fois une période d'utilisation
			addUnavailabilityPeriod(useOfCriticalResourcesPlanning, task.getCriticalResources().get(i), task, project);
		}
	}

	/**
	 * Appends one period (ES, EF, load of this resource on the task) to the entry whose resource
	 * has the same name. The task's ES and EF must already be set by
	 * calculateCalendarDateProjectScenario. If no entry matches, the period is dropped.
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
				// The new lists built here are replaced right away; the stored list ends up being
				// the one returned by addPeriod.
				ArrayList<Triplet<CalendarDate, CalendarDate, Integer>> periods = new ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>();
				// je recupere les Periodes existante
				periods = entry.getSecond();
				// j'ajoute la nouvelle aux autres
				ArrayList<Triplet<CalendarDate, CalendarDate, Integer>> nouvelleCollec = new ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>();
				nouvelleCollec = addPeriod(periods, period);
				// je redéfinis la recource
				entry.setSecond(nouvelleCollec);

			}
		}
	}

	/**
	 * Adds the period to the given list in place, creating the list when it is null, and returns
	 * the list that now holds it.
	 */
	private ArrayList<Triplet<CalendarDate, CalendarDate, Integer>> addPeriod(
			ArrayList<Triplet<CalendarDate, CalendarDate, Integer>> setOfPeriod,
			Triplet<CalendarDate, CalendarDate, Integer> period) {

		if (setOfPeriod == null) {
			setOfPeriod = new ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>();
		}
		setOfPeriod.add(period);

		return setOfPeriod;
	}

	/**
	 * Resources are matched by name, not by identity, so two distinct objects sharing a name share
	 * one entry.
	 */
	private boolean criticalResourceAlreadyExiste(
			ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> useOfCriticalResourcesPlanning,
			CriticalResource cr) {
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
		PlanningTask tacheProvisoire = null;

		// pour chaque planning task je mets à jour les objets
		while (iterator.hasNext()) {
			// Each date starts from a fresh copy of the project start so that adding a duration
			// does not change the project's own start date.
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
			// EF is ES plus the theoretical duration only; any delay on the task is not included.
			efDate.addDuration(tacheProvisoire.getTheoriticalDuration());
			tacheProvisoire.setEF(efDate);

			// LF (= date de début théorique du projet + LS relatif + durée
			// théorique de la tâche)
			CalendarDate lfDate = new CalendarDate(project.getTheoriticalStartDate());
			// LF is built from the start date as relative LS plus duration in days, rather than
			// from the LS date, so it uses the same day count as the other relative dates.
			Duration lfDuration = new Duration(0, 0, tacheProvisoire.getRelLS()
					+ tacheProvisoire.getTheoriticalDuration().getDurationInDays(), project.getParameters());
			lfDate.addDuration(lfDuration);

			tacheProvisoire.setLF(lfDate);
		}
	}

	// Fonction permettant de définir les paramètres pour les tests
	private void setParametersForTest(Project project) {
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
		// The test window runs ten days from the project start.
		duration.setDurationInDays(10);
		end.addDuration(duration);
		dispoCR.add(new Pair<CalendarDate, CalendarDate>(start, end));
		cr.setOrganisationAvailability(dispoCR);

		ArrayList<Pair<CalendarDate, CalendarDate>> dispoCR2 = new ArrayList<Pair<CalendarDate, CalendarDate>>();
		// The same start and end objects are shared by both resources' windows, so changing one
		// window's dates changes both.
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
				// Assumes every listed resource has a non-null period list, which holds once
				// addPeriod has run for it.
				for (int j = 0; j < useOfCriticalResourcesPlanning.get(i).getSecond().size(); j++) {
					System.out.println(" period: " + (j + 1) + "/" + useOfCriticalResourcesPlanning.get(i).getSecond().size() + " :"
							+ useOfCriticalResourcesPlanning.get(i).getSecond().get(j).getFirst().toString() + " - "
							+ useOfCriticalResourcesPlanning.get(i).getSecond().get(j).getSecond().toString() + " -> Rate: "
							+ useOfCriticalResourcesPlanning.get(i).getSecond().get(j).getThird());

				}
			}
		}

	}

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

	private void printWindow(Triplet<CalendarDate, CalendarDate, Integer> useOfCriticalResourcesPlanning) {
		if (useOfCriticalResourcesPlanning == null) {
			System.out.println(" Pas de Critical Resource ");
		} else {

			System.out.println(useOfCriticalResourcesPlanning.getFirst().toString() + " - "
					+ useOfCriticalResourcesPlanning.getSecond().toString() + " -> Rate: "
					+ useOfCriticalResourcesPlanning.getThird());

		}
	}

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

}
