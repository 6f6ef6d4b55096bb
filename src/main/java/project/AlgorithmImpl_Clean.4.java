package project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import util.CalendarDate;
import util.Duration;
import util.Pair;

public class AlgorithmImpl_Clean implements Algorithm {


	boolean debug = false;




	@Override
	public void calculateScenariosWithoutStrategy(final Project project)
	{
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
					// Every initial task starts the scenario with a zero delay and a zero relative
					// start, so values from the previous scenario do not leak into this one.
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
				// Scenario probability multiplies, over every project risk, its initial
				// probability if the risk occurs in this scenario and one minus it otherwise.
				// Example: two risks at 0.2 and 0.5, scenario holding only the first, gives 0.2 *
				// 0.5 = 0.1.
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
					// The impact delay replaces, rather than adds to, any delay already set on the
					// task, so when two risks in one scenario hit the same task, the one iterated
					// last wins.
					tacheImpactee1.setDelay(ts);
				}
			}


			Duration projetDureeInit = new Duration(0, 0, 0, project.getParameters());
			PlanningTask t1 = null;
			// Forward pass in topological order: a task is taken once it has no unprocessed
			// predecessor left, and the outer loop repeats the scan until every initial task is
			// marked. If the predecessor graph has a cycle, index never reaches nombreDeTaches and
			// this loop does not end.
			while (index < nombreDeTaches) {
				for (int i = 0; i < nombreDeTaches; i++) {
					t1 = listeTachePlanning.get(i);
					if (t1.getNbPreviousTasks() == 0 && t1.getIsMarked() == false) {
						t1.setIsMarked(true);
						index++;

						float k = projetDureeInit.getDurationInDays();
						// End of the task in days is its relative earliest start plus theoretical
						// duration plus risk delay; the scenario duration keeps the largest end
						// seen. Example: start 3, duration 5, delay 2 gives an end at day 10.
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
								// A successor starts at the latest end among its predecessors, so
								// the start is only ever raised.
								if (h > g)
									t2.setRelES(h);
								int test = 0;
								test =t2.getNbPreviousTasks();
								// Decrementing the predecessor count is what later lets the
								// successor pass the zero-count test above; the counts are
								// consumed here, so they must be restored before the next scenario
								// runs.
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
				t.initialUpdate();
			}
		}
	}	








	//		build the scenarios with treatment strategies
	private void buildScenariosWithStrategies(Project project)
	{
		Collection<ProjectScenario> projectScenarios = project.getScenarios();
		// Scenarios are rebuilt from scratch; the first holds no pairs and then branches once per
		// risk.
		projectScenarios.clear();


		Iterator<Risk> itRisque = project.getRisks().iterator();
		ProjectScenario sp = new ProjectScenarioImpl(project.getParameters());
		calculateInitialCost(project);
		sp.initializeScenario(project);
		project.addScenario(sp);
		
		


		while (itRisque.hasNext()) {
			Risk ri = itRisque.next();
			// n is captured before the new scenarios are added, and the branches are collected in
			// scenariosProjetBis, so scenarios created for this risk are not branched again for
			// the same risk.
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
					double probaSp1 = sp1.getProbabily();
					double probaPro1 = probaSp1;
					// The existing scenario becomes the branch where the risk does not occur, so
					// its probability is multiplied by one minus the risk probability.
					probaPro1 = probaPro1*(1-ri.getInitialProbability());   
					sp1.setProbability(probaPro1);
					paSp1 = sp1.getPairs();
					//il faut copier le sp1 dans un sp maintenant 
					Iterator<Pair<Risk,TreatmentStrategy>> itPaSp1 = paSp1.iterator();

					// stt1 is always null here, so this pair marks the risk as occurring
					// untreated, and the probability is multiplied by the risk probability.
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
							// A pair with a null risk and a preventive strategy is the branch
							// where prevention succeeds: the strategy cost is counted, but no risk
							// impact applies. Its weight is one minus the reduced probability.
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
							// A corrective-only strategy keeps the risk's own probability, because
							// nothing lowers the chance that the risk occurs.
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
			// Each scenario works on its own copy of the planning tasks, so activation changes and
			// delays stay within that scenario.
			Collection<PlanningTask> listOfTaskPlanningCopie = copyAllPlanningTasks(project);
			activationOfPlanningTask(listOfTaskPlanningCopie);

			Collection<Pair<Risk,TreatmentStrategy>> listePaire = sp.getPairs();
			Iterator<Pair<Risk,TreatmentStrategy>> itPaire = listePaire.iterator();
			// Processing of pairs stops as soon as a scenario is flagged illogical, and such a
			// scenario then gets no duration or cost.
			while ((itPaire.hasNext()) && (sp.getLogic() == true)) {
				Pair<Risk,TreatmentStrategy> paire3 = itPaire.next();
				TreatmentStrategy stt3 = paire3.getSecond(); 
				Risk r3 = paire3.getFirst();
				if (stt3 == null) {
					coutCeScenario += r3.getInitialTotalImpactCost(); //initial impact cost of the untreated risk

					Iterator<DelayImpact> itImInit3 = r3.getInitialImpacts().iterator();
					while (itImInit3.hasNext()) {
						DelayImpact im3 = itImInit3.next();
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
						// With sign impact 0, delays on the same task accumulate; otherwise only
						// the largest single delay is kept. Example: delays of 2 and 3 days give 5
						// in the first mode and 3 in the second.
						if (project.getSignImpact() == 0) {
							tacheSelect.setNbDaysOfDelay(f1+f2);
						} else {
							if (f2>f1) {
								tacheSelect.setNbDaysOfDelay(f2);
							}
						}
					}
				} else {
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
							// Removing a task that a replace action has already marked as removed
							// (state 2) makes the combination inconsistent, so the scenario is
							// dropped.
							if (tacheSelect.getIsRemoved() == 2) {
								sp.setLogic(false);
							}else {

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
											// successor of the removed task, so the ordering
											// constraints still hold once the task is inactive.
											t1.addSuccTask(t2);
										}
									}
								} else {
									//tache suppa deja supprimé
								}
							}
							break;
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
							// b2 is never cleared, so the whole list is scanned and both the added
							// and the removed task are found in one pass.
							while (b2 == true && it32.hasNext()) {
								t2 = it32.next();
								if ((t2.getPath()).equals(cheminTacheAjout1)) {
									tacheSelectAjout2 = t2;
								}
								if ((t2.getPath()).equals(cheminTacheSupp1)) {
									tacheSelectSupp2 = t2;
								}
							}

							// Replacing a task that is already inactive is treated as a conflict
							// between strategies, and the scenario is marked illogical.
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
								// Only fixed-rate tasks contribute a cost for the reduced delay:
								// the daily rate times the delay days. Example: cost 1000 over 10
								// days with a 2-day delay adds 200.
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
						// The accumulated delay is folded into the theoretical duration of the
						// copied task before the duration computation, so the copy, not the
						// project task, carries the extended length.
						t4.getTheoriticalDuration().setDurationInDays(f3+f4);  


					}
				}

				Duration scenarioDureeInit =sp.calculateScenarioDuration(project,listeTachePlanningActivee);

				sp.setOverLoad(criticalResourceManagement(project,listeTachePlanningActivee));

				sp.setRequirment(getRequirmentSP(project,listeTachePlanningActivee));


				sp.setScenarioDuration(scenarioDureeInit);
				sp.setScenarioCost(coutCeScenario);

				if (debug ==true){
					System.out.println(" ||  duree :"+scenarioDureeInit.getDurationInDays()+" j || probabilite: "+sp.getProbabily()+". Cout: "+ sp.getScenarioCost());
				}
			}



		}

	}


}
