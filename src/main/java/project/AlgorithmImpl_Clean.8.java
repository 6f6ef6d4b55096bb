package project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import util.Duration;
import util.Pair;

public class AlgorithmImpl_Clean implements Algorithm { 
	
	// Attributes	
	boolean debug = false;	
	
	// Methods	
	@Override
	public void calculateScenariosWithStrategies(Project project, Collection<Risk> collectRisque) {
		// Step 1: Calculate of the planning and the Initial total of days and cost
		this.calculateInitialDuration(project);
		this.calculateInitialCost(project);
		// Step 2: Build of the scenarios with strategies		
		this.buildScenariosWithStrategies(project, collectRisque);		
		// Step 3: Calculate the scenarios with strategies duration	
		Iterator<ProjectScenario> itSp = project.getSpecialScenarios().iterator();
		ProjectScenario sp = null;
		while (itSp.hasNext()){			
			sp = itSp.next();
			// Create a copy of Planning Tasks
			Collection<PlanningTask> listeTachePlanningCopie = this.copyAllPlanningTasks(project);
			// Remise à zéro de l'ensemble des données des taches de la liste PlanningTasks
			Iterator<PlanningTask> it2 = listeTachePlanningCopie.iterator();
			PlanningTask tam2 = null;
			while (it2.hasNext()){
				tam2 = it2.next();
				// Every copied task is reset before the strategies apply: delay and relative ES go
				// to 0, INITIAL tasks start active and TREATMENT tasks start inactive until an ADD
				// or REPLACE action activates them.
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
			// The scenario is evaluated only while its logic flag stays true. A failed REPLACE or
			// REMOVE sets it to false, which skips the remaining pairs and the duration
			// calculation for this scenario.
			while (itPaire.hasNext() && sp.getLogic()){				
				Pair<Risk, TreatmentStrategy> paire = itPaire.next();
				TreatmentStrategy stt = paire.getSecond();
				Risk r = paire.getFirst();
				// A null strategy means the risk is left untreated, so its initial impacts apply
				// unchanged.
				if (stt == null){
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
						// tacheSelect stays null when no copied task has the impacted path, and
						// then this line throws NullPointerException.
						float f1 = tacheSelect.getNbDaysOfDelay(), f2 = im.getDelay().getDurationInDays();
						// Sign 0 adds delays on the same task. Example: 2 then 3 gives 5. Any
						// other sign keeps only the largest delay, so 2 then 3 gives 3.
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
								// This loop never clears b5, so it scans the whole list. With
								// duplicate paths, the last match wins for both the added and the
								// removed task.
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
									// Removal state 2 marks a task taken out by REPLACE. REMOVE
									// checks for this value and stops the scenario when it finds
									// it.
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
												t6.addSuccTask(t7);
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
					// Reduced impacts of the strategy replace the risk's initial impacts. The
					// delay is combined under the same sign rule used for untreated risks.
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
						// Marks are cleared only on active tasks. Inactive predecessors are
						// skipped when counting, so they never block the ES pass.
						t4.setIsMarked(false);
						if (debug){
							System.out.println("Tache:" + t4.getName() + " ");	
							}
						
						t4.update();
						float f3 = t4.getNbDaysOfDelay(), f4 = t4.getTheoriticalDuration().getDurationInDays();
						// The accumulated delay is folded into the theoretical duration here,
						// after update() and before the ES pass, so the scenario duration includes
						// it.
						t4.getTheoriticalDuration().setDurationInDays(f3 + f4);
					}
				}
				// Calcul the ES of all active PlanningTasks, this gives the duration of the scenario
				Duration scenarioDureeInit = new Duration(0, 0, 0, project.getParameters());				
				int nombreDeTaches = listeTachePlanningActivee.size();
				if (debug){System.out.println("Nombre de taches existe:" + nombreDeTaches);}
				int index = 0;
				PlanningTask t = null;
				// Kahn-style topological pass over the active tasks: each outer round rescans the
				// whole list and marks every task whose active predecessors are all marked. If the
				// active predecessors form a cycle, index never reaches nombreDeTaches and this
				// loop does not end.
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
							// A task ends at relES + theoretical duration + delay, and the
							// scenario duration keeps the largest end seen. Example: relES 3,
							// duration 5, delay 2 gives 10.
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
									// Successors keep the latest finish among their predecessors,
									// so the order in which predecessors are marked does not
									// change the result.
									if (h > g){
										t2.setRelES(h);										
									}
									// Mise a jour du nombre de predecesseurs des taches succedentes
									int test = 0;
									test = t2.getNbPreviousTasks();
									t2.setNbPreviousTasks(test-1);						
								}					
							}
						}
					}
				}
				sp.setScenarioDuration(scenarioDureeInit);
			}
		}
	}
}
