package project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import util.CalendarDate;
import util.Duration;
import util.Pair;

public class AlgorithmImpl_Clean implements Algorithm {
	
	
	/**
	 * Variable indiquant si l'on est en mode debug ou non. En mode debug, des messages sont affichés dans la console indiquant certaines opérations effectuées par la classe.
	 */
	boolean debug = false;
	
	@Override
	public boolean searchScT(TreatmentStrategy ts,ArrayList<TreatmentStrategy> list) {
		boolean idem = false;
		// The null check only looks at the first element; an empty list throws here.
		if (ts == null && list.get(0)==null) {
			idem=true;
			
		}else {
		Iterator<TreatmentStrategy> i = list.iterator();
		while (i.hasNext()&&idem==false) {
			TreatmentStrategy pi=i.next();
			if (pi!=null&&ts!=null) {
				// Names are compared with ==, so only references are compared: two equal names
				// held in different objects do not match.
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
		double c = 0;
		ArrayList<Collection<Pair<Risk, TreatmentStrategy>>> ListScR =calculateListScR(project1);
		ArrayList<Pair<Collection<Pair<Risk, TreatmentStrategy>>, ProjectScenario>> ListScR_ScPempty = calculateListScR_ScPempty(ListScR);
		ArrayList<Pair<Collection<Pair<Risk, TreatmentStrategy>>, ProjectScenario>> ListScR_ScPMinCriticity = calculateListScPMinCriticity(ListScR_ScPempty, project1);
		
		for( int i=0;i<=ListScR_ScPMinCriticity.size()-1;i=i+1) {
			System.out.println(" Criticité du ScR" + i +": "+ ListScR_ScPMinCriticity.get(i).getSecond().getCriticity() );
			c= c+ ListScR_ScPMinCriticity.get(i).getSecond().getCriticity();
		}
		// Mean of the per-group minimum criticities. Each entry is expected to have a matching
		// scenario; a null second member throws, and an empty list gives 0/0, which is NaN.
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
		Iterator<ProjectScenario> p = project1.getScenarios().iterator();
		while(p.hasNext()) {
			ProjectScenario pi= p.next();
			boolean idem = false;
			double criticity=0;
			// Every project scenario is matched against the first equal retention scenario only;
			// the lowest criticity seen so far is kept in that entry.
			for(int i =0;i<=bestList.size()-1&&idem==false;i=i+1) {
				 idem = compareScR(bestList.get(i).getFirst(),pi.getPairs());
				if (idem) {
					criticity=pi.getCriticity();
					// The second member starts at null, set by calculateListScR_ScPempty, so the
					// first matching scenario always fills it.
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
		double crit = 0;
		double c = ScP.getScenarioCost();
		double proba = ScP.getProbabily();
		Duration duree = ScP.getScenarioDuration();
		// The object built here is discarded; the line only constructs a Duration from the project
		// parameters and keeps no reference.
		new Duration(project1.getParameters());
		double impact=0;
		double alpha = 0;
		double beta = 0;
		// alpha is the share of the cost margin between the contract cost and cmax that is
		// exceeded. Example: contract 1000, cmax 1500, scenario cost 1200 gives 200/500 = 0.4; a
		// cost at or under the contract gives 0.
		double distCout = c - contratProj.getFirst();
		if ( distCout> 0) { alpha = distCout/(cmax - contratProj.getFirst()); }else { alpha=0; }
		float dureeEnJour = duree.getDurationInDays();
		float distDuration = (dureeEnJour - contratProj.getSecond().getDurationInDays()) ;
		// beta is the share of the duration margin between the contract duration and dmax that is
		// exceeded. Example: contract 100 days, dmax 150, scenario 130 gives 30/50 = 0.6. The
		// divisor is zero when dmax equals the contract duration.
		if(distDuration > 0 ) { beta = distDuration/(dmax.getDurationInDays() - contratProj.getSecond().getDurationInDays());}else { beta = 0; }
		impact = coefPond.getFirst()*alpha + coefPond.getSecond()*beta;
		// Criticity is probability times the weighted impact. Example: weights (0.5, 0.5), alpha
		// 0.4, beta 0.6, probability 0.2 gives 0.2 * 0.5 = 0.1.
		crit = proba*impact;
		ScP.setCriticity(crit);
	}
	
	
	 @Override
	 public void calculateCriticity(Double cmax, Duration dmax,Pair<Double,Double> coefPond,ArrayList<ProjectScenario> ps) {
		Iterator<ProjectScenario> p = ps.iterator();
		while(p.hasNext()) {
			ProjectScenario pi= p.next();
			double crit = 0;
			double proba = pi.getProbabily();
			Duration duree = pi.getScenarioDuration();
			double impact=0;
			double alpha = 0;
			double beta = 0;
			// Here cost and duration are taken as fractions of cmax and dmax with no contract
			// offset. Example: cost 300 with cmax 1200 gives alpha 0.25; non-positive values give
			// 0.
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
		ArrayList<Collection<Pair<Risk, TreatmentStrategy>>> listScR = new  ArrayList<Collection<Pair<Risk, TreatmentStrategy>>>();

		System.out.println(" Nbre de ScP "+ project1.getScenarios().size() );
		for(ProjectScenario k : project1.getScenarios() ) {
			System.out.println("A listScR.contains(k.getRisks() ) " + listScR.contains(k.getPairs() ) );
			System.out.println(" B Taille de listScR" + listScR.size() );
			// Only the first scenario of each equivalence class under compareScR is kept, so the
			// list has no two equal risk sets.
			boolean integrated = containListScR(listScR, k.getPairs());
			if(integrated==false) {
				listScR.add(k.getPairs());
			}
		}
		printScreen(listScR);
		if (listScR.isEmpty()) {System.out.println(" PROBLEM  listScR EMPTY");}
		return listScR;
	}
	
	@Override
	public boolean  compareScR(Collection<Pair<Risk, TreatmentStrategy>> p1, Collection<Pair<Risk, TreatmentStrategy>> p2) {
		boolean idem1=false;
		boolean idem2=false;
		boolean comp=false;
		
		// When exactly one side is empty, the two are still treated as equal if the other side
		// holds only pairs with a null risk.
		if (!p1.isEmpty()&&p2.isEmpty()||p1.isEmpty()&&!p2.isEmpty()) {
			comp = onlyStrategies(p1, p2);
		}else {
			// Equality is inclusion both ways on risk names only; the strategies in the pairs are
			// not compared and duplicates do not count.
			idem1= containScR(p1, p2);
			if (idem1){
				idem2	= containScR(p2, p1);
					if (idem2){comp = true ;}	
									}
			}
		return comp;
	}
	
	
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
	
	
	@Override
	public boolean containScR(Collection<Pair<Risk, TreatmentStrategy>> p1,Collection<Pair<Risk, TreatmentStrategy>> p2) {
		boolean idem=true;
		if (!p1.isEmpty()) {
			Iterator<Pair<Risk, TreatmentStrategy>> i = p1.iterator();
			while(i.hasNext() && idem) {
				Pair<Risk, TreatmentStrategy> ri=i.next();
				// Pairs with a null risk are skipped, so they never make the inclusion fail.
				if(ri.getFirst()!=null) {
					idem= searchR(ri.getFirst() , p2); 
					}
			}
		}else {
			// Reached only when p1 is empty, so the result is true exactly when p2 is empty as
			// well.
			if(p1.isEmpty()&&p2.isEmpty()) {idem=true;}else {idem=false;}
		}
		return idem;
		
	}
	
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
	
	@Override
	public boolean searchR(Risk r,Collection<Pair<Risk, TreatmentStrategy>> p) {
		boolean idem= false ;
		Iterator<Pair<Risk, TreatmentStrategy>> i= p.iterator();
		while(i.hasNext() && idem ==false) {
			Pair<Risk, TreatmentStrategy> pi = i.next();
			if ( pi.getFirst() != null && r != null) {
				// As in searchScT, names are compared by reference with ==, not by content.
				if (pi.getFirst().getName()==r.getName()) {
					idem = true;
					}
				}else {
					if (pi.getFirst()==null && r==null) {idem=true;}
				}
		}
		return idem;
	}
	
	@Override
	public void printScreen(ArrayList<Collection<Pair<Risk, TreatmentStrategy>>> listScR) {
		Iterator<Collection<Pair<Risk, TreatmentStrategy>>> i = listScR.iterator();
		while(i.hasNext() ) {
			Collection<Pair<Risk, TreatmentStrategy>> ri = i.next();
			this.printScreen(ri);
		}
	}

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
		// 10000 days is the starting latest start, later reduced to the project end by
		// calculateTotalSlacks.
		float maxJour = 10000;
		for (int index2 = 0; index2 < nombreDeTaches; index2++) {
			t = liste.get(index2);
			t.initialUpdate();
			t.setRelES(0);
			t.setRelLS(maxJour);
		}
		
		// Forward pass in topological order: a task is handled once all its predecessors are
		// marked, which happens when its predecessor counter reaches zero. If the links form a
		// cycle, or a predecessor is not an initial task, the counter never reaches zero and this
		// loop never ends.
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
							// Earliest start becomes the latest finish among the predecessors.
							// Example: predecessors end at days 5 and 8, so the task starts at day
							// 8.
							if (h > g) {t2.setRelES(h);}
								int test = 0;
								test = t2.getNbPreviousTasks(); 
								// This counter is consumed by the pass; initialUpdate in the later
								// methods is relied on to reset the counters and marks before the
								// next pass.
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
			// The free slack starts at 10000 days so that any smaller value found below replaces
			// it.
			t.getFreeSlask().setDurationInDays(maxJour);
		}
		
		for (int index = 0; index < nombreDeTaches; index++) {
			t = liste.get(index);
			float i = t.getFreeSlask().getDurationInDays();
		    float j = (t.getTheoriticalDuration().getDurationInDays()) + t.getRelES();
			// A task's slack is capped so that it does not run past the project end. Example: the
			// task ends at day 12 and the project ends at day 20, so the slack is 8.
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

				// i was read before the cap above, so comparisons are made against the uncapped
				// value. Each successor whose start leaves a gap k smaller than i sets the slack
				// to that gap.
				if (k < i) {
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
					// The latest start is clamped to project end minus duration. Example: project
					// 20 days, task 5 days, so the latest start is 15. This needs
					// calculateInitialDuration to have run first.
					if ((i+j) > project1.getInitialDuration().getDurationInDays()) {
						float k =( project1.getInitialDuration().getDurationInDays()) - j;
						tacheProvisoire3.setRelLS(k);
					}
					tacheProvisoire3.initialUpdate();
					liste.add(tacheProvisoire3);
			}
		}
		
		int nombreDeTaches = liste.size();
		int index = 0;
		PlanningTask t = null;
		// Backward pass in reverse topological order, using the successor counters, which it
		// consumes. The same cycle condition applies as in the forward pass.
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
			t.initialUpdate();
			// Total slack is the latest start minus the earliest start, both in days relative to
			// the project start.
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
		// The order matters: free and total slack read the initial duration and the earliest
		// starts, and the calendar dates read the final latest starts.
		calculateInitialDuration(project1);
		calculateFreeSlacks(project1);
		calculateTotalSlacks(project1);
		calculateCalendarDate(project1);
	}
	
	private void buildScenariosWithoutStrategy(Project  project1)
	{
		// Scenarios are rebuilt from scratch: one scenario with no risk, then each risk doubles
		// the count, giving 2^n scenarios for n risks.
		project1.getScenarios().clear();
		Iterator<Risk> itRisque = project1.getRisks().iterator();
		
		/* creation and addition of the initial scenario (without risk) in project1;
		 * each risk then adds, for every existing scenario, a copy of it with that risk added.
		 * */
		ProjectScenario sp = new ProjectScenarioImpl(project1.getParameters());
				sp.setProbability(1.0);
				sp.setScenarioDuration(project1.getInitialDuration());
				calculateInitialCost(project1);
				sp.setScenarioCost(project1.getInitialCost());
		project1.addScenario(sp);
		
		while (itRisque.hasNext())
		{
			 Risk ri = itRisque.next() ;
			 
			 if(debug) {
					System.out.println("+ Risque: " + ri.getName()); 
					}
			 	
			 	// n is fixed before copying so that the new scenarios are not iterated in the same
			 	// round. They are collected apart and added after the loop, so the collection is
			 	// never changed while its iterator is in use.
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
			 		
			 		// The copies carry only the risks. Probability, cost and duration are not set
			 		// on them here.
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
	
	
}
