package project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import util.CalendarDate;
import util.Pair;
import util.Triplet;

public class AlgorithmImpl_Clean implements Algorithm {
    boolean debug = false;

    /**
     * Splits every usage window of each critical resource so that no window straddles an
     * availability boundary. The first pass cuts at the start dates of the availability periods.
     * The second pass cuts at each end date plus one day, which makes that day the first one
     * outside the period.
     */
    private void splitWindows(ArrayList<Pair<CriticalResource,ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> agregatedUseOfCriticalResourcesPlanning, Project project) {
        for(int i = 0; i<=agregatedUseOfCriticalResourcesPlanning.size()-1;i++){
            for(int j = 0; j<= agregatedUseOfCriticalResourcesPlanning.get(i).getSecond().size()-1;j++){
                boolean found = false;
                for(int k = 0; k<= agregatedUseOfCriticalResourcesPlanning.get(i).getFirst().getOrganisationAvailability().size()-1 && ! found;k++){
                    // The comparison is strict on both sides, so a cut is made only when the start
                    // date lies strictly inside the window. This never produces a zero-length
                    // piece.
                    if(((CalendarDate) ((Pair) agregatedUseOfCriticalResourcesPlanning.get(i).getFirst().getOrganisationAvailability().get(k)).getFirst()).greaterThan(agregatedUseOfCriticalResourcesPlanning.get(i).getSecond().get(j).getFirst()) && agregatedUseOfCriticalResourcesPlanning.get(i).getSecond().get(j).getSecond().greaterThan((CalendarDate) ((Pair) agregatedUseOfCriticalResourcesPlanning.get(i).getFirst().getOrganisationAvailability().get(k)).getFirst())){
                        Triplet<CalendarDate, CalendarDate, Integer> toBeSplit =  agregatedUseOfCriticalResourcesPlanning.get(i).getSecond().get(j);
                        // The window is removed and its two parts are appended at the end of the
                        // list. The loop bound is re-read each time, so the appended parts are
                        // visited later in the same pass.
                        agregatedUseOfCriticalResourcesPlanning.get(i).getSecond().remove(j);
                        Triplet<CalendarDate, CalendarDate, Integer> leftPart = splitLeft(toBeSplit, (CalendarDate) ((Pair) agregatedUseOfCriticalResourcesPlanning.get(i).getFirst().getOrganisationAvailability().get(k)).getFirst());
                        Triplet<CalendarDate, CalendarDate, Integer> rightPart = splitRight(toBeSplit, (CalendarDate) ((Pair) agregatedUseOfCriticalResourcesPlanning.get(i).getFirst().getOrganisationAvailability().get(k)).getFirst());
                        agregatedUseOfCriticalResourcesPlanning.get(i).getSecond().add(leftPart);
                        agregatedUseOfCriticalResourcesPlanning.get(i).getSecond().add(rightPart);
                        // Only the first matching boundary cuts this window. Other boundaries
                        // inside it are met again when the appended right part is visited.
                        found= true;
                    }
                }
            }
            for(int j = 0; j<= agregatedUseOfCriticalResourcesPlanning.get(i).getSecond().size()-1;j++){
                boolean found = false;
                for(int k = 0; k<= agregatedUseOfCriticalResourcesPlanning.get(i).getFirst().getOrganisationAvailability().size()-1 && ! found;k++){
                    CalendarDate dateFinCorrige =  new CalendarDate((CalendarDate) ((Pair) agregatedUseOfCriticalResourcesPlanning.get(i).getFirst().getOrganisationAvailability().get(k)).getSecond());
                    // The end date is copied before the day is added, so the availability period
                    // itself is not shifted.
                    dateFinCorrige.addOneDay(project);
                    if(dateFinCorrige.greaterThan(agregatedUseOfCriticalResourcesPlanning.get(i).getSecond().get(j).getFirst()) && agregatedUseOfCriticalResourcesPlanning.get(i).getSecond().get(j).getSecond().greaterThan(dateFinCorrige)){
                        Triplet<CalendarDate, CalendarDate, Integer> toBeSplit =  agregatedUseOfCriticalResourcesPlanning.get(i).getSecond().get(j);
                        agregatedUseOfCriticalResourcesPlanning.get(i).getSecond().remove(j);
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

    private Triplet<CalendarDate, CalendarDate, Integer> splitRight(Triplet<CalendarDate, CalendarDate, Integer> toBeSplit, CalendarDate date) {
        // Right part: it runs from the cut date to the original end and keeps the same load, so
        // the load does not change across the cut.
        Triplet<CalendarDate, CalendarDate, Integer>rightPart = new Triplet<>(date,toBeSplit.getSecond(),toBeSplit.getThird());
        return rightPart;
    }

    private Triplet<CalendarDate, CalendarDate, Integer> splitLeft(Triplet<CalendarDate, CalendarDate, Integer> toBeSplit, CalendarDate date) {
        // Left part: it runs from the original start to the cut date. The cut date is both the end
        // of the left part and the start of the right part.
        Triplet<CalendarDate, CalendarDate, Integer>leftPart = new Triplet<>(toBeSplit.getFirst(),date,toBeSplit.getThird());
        return leftPart;
    }


    /**
     * Builds one aggregated load profile per resource, in the same order as the input list.
     */
    private ArrayList<Pair<CriticalResource,ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> calculateLoadOfCriticalResources(ArrayList<Pair<CriticalResource,ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> useOfCriticalResourcesPlanning) {
        ArrayList<Pair<CriticalResource,ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> agregated = new ArrayList<>();
        for(int i = 0; i<= useOfCriticalResourcesPlanning.size()-1; i++){
            Pair<CriticalResource,ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>> load = agregate(useOfCriticalResourcesPlanning.get(i));
            agregated.add(load);
        }
        return agregated;
    }

    /**
     * Merges all windows of one resource into non-overlapping segments whose third value is the
     * summed load.
     */
    private Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>> agregate(Pair<CriticalResource,ArrayList<Triplet<CalendarDate, CalendarDate,Integer>>> useOfCriticalResource) {
        Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>> agregated = new Pair<>(useOfCriticalResource.getFirst(),null);
        ArrayList<Triplet<CalendarDate, CalendarDate, Integer>> graph = new ArrayList<>();
        for(int i =0; i<=useOfCriticalResource.getSecond().size()-1; i++){
            plan(graph, useOfCriticalResource.getSecond().get(i));
        }
        agregated.setSecond(graph);
        return agregated;
    }

    /**
     * Inserts one window into the load profile. Where the window overlaps an existing segment,
     * that segment is replaced by its before, during and after pieces, and the overlap carries the
     * sum of both loads. New pieces are appended, so the list is not kept sorted by date. Example:
     * segment [1,5] with load 2 and window [3,8] with load 1 give [1,3] with load 2 and [3,5] with
     * load 3, and [5,8] with load 1 is planned again.
     */
    private void plan(ArrayList<Triplet<CalendarDate, CalendarDate, Integer>> graph, Triplet<CalendarDate, CalendarDate, Integer> window) {
        boolean totalyAdded = false;
        // A window with equal start and end carries no duration, so it is dropped.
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
                    // it. It is appended as it is.
                    if(graph.get(i).getFirst().greaterOrEqualThan(window.getSecond())){
                        graph.add(window);
                        totalyAdded =true;
                    }
                    else {
                        // The segment ends after the window starts, so the two overlap.
                        if (graph.get(i).getSecond().greaterThan(window.getFirst()) && !totalyAdded) {// F est supérieur à d1
                            // The window reaches or passes the end of the segment. The part beyond
                            // the segment end goes through plan again, because it may overlap
                            // other segments.
                            if (window.getSecond().greaterOrEqualThan(graph.get(i).getSecond()) && !totalyAdded) {// d2 est supérieur à F de la fenetre ou égale à F
                                if (window.getFirst().greaterThan(graph.get(i).getFirst())) {//d1 est supérieur à D
                                    Triplet<CalendarDate, CalendarDate, Integer> wBefore = new Triplet<>(graph.get(i).getFirst(), window.getFirst(), graph.get(i).getThird());
                                    Triplet<CalendarDate, CalendarDate, Integer> wDuring = new Triplet<>(window.getFirst(), graph.get(i).getSecond(), graph.get(i).getThird() + window.getThird());
                                    Triplet<CalendarDate, CalendarDate, Integer> wAfter = new Triplet<>(graph.get(i).getSecond(), window.getSecond(), window.getThird());
                                    graph.remove(i);
                                    graph.add(wBefore);
                                    graph.add(wDuring);
                                    // This recursion runs after the removal and the appends, so it
                                    // sees the updated list.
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
                            // The window ends inside the segment, so the segment's tail keeps only
                            // the segment's own load and nothing is left over to replan.
                            if (graph.get(i).getSecond().greaterThan(window.getSecond()) && !totalyAdded) {//F est supérieur à d2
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
                // A window that overlaps no segment becomes a segment of its own.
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


    
    /**
     * Rebuilds the special scenarios as a probability tree. It starts from a single base scenario
     * with probability 1.0, the initial duration and the initial cost. Each risk then multiplies
     * or branches every scenario.
     */
    private void buildScenariosWithStrategies(Project project, Collection<Risk> collectRisque){
        // Clearing first means a repeated call starts from an empty tree and does not stack onto
        // earlier scenarios.
        project.getSpecialScenarios().clear();
		Iterator<Risk> itRisque= project.getRisks().iterator();
        collectRisque.iterator();
        ProjectScenario sp= new ProjectScenarioImpl( project.getParameters());
        sp.setProbability(1.0);
        sp.setScenarioDuration(project.getInitialDuration());
        // This must run before the initial cost is read on the next line.
        calculateInitialCost(project);
        sp.setScenarioCost(project.getInitialCost());
        project.getSpecialScenarios().add(sp);

		while(itRisque.hasNext()){
            Risk ri = itRisque.next();

			
			// Risks in the collection branch the tree. Each existing scenario gets one child per
			// treatment strategy. The existing scenario itself becomes the branch where the risk
			// is not treated.
			if (collectRisque.contains(ri)){
				// The count is taken before branching. Children go into a separate list and are
				// added only after the loop, so the list being iterated is not changed during the
				// iteration.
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
						// The parent's pairs are copied one by one into the child, so adding the
						// new pair does not alter the parent's list.
						itPaSp2=paSp1.iterator();
						while (itPaSp2.hasNext()){
							Pair<Risk, TreatmentStrategy> pa= itPaSp2.next();
							sp2.addPair(pa);
						}
						
						sp2.addPair(pa2);	
						double probaSp2=probaSp1;
						switch (stt2.getTreatmentStrategyType()){
							// Preventive strategies scale the parent probability by the reduced
							// probability. Example: parent 1.0 and reduced 0.1 give 0.1.
							case PREVENTIVE: probaSp2*=stt2.getReducedProbability();														
												sp2.setProbability(probaSp2);
												break;
						
							case PREVENTIVEandCORRECTIVE: probaSp2*=stt2.getReducedProbability();												
							            						 sp2.setProbability(probaSp2);
							                                   break;
							                                   
							// Corrective strategies keep the initial probability of the risk as
							// the factor.
							case CORRECTIVE: probaSp2*=ri.getInitialProbability();												
																sp2.setProbability(probaSp2);
																break;
							default: if(debug) System.out.println("Il existe un probleme lié à la strategie de traitement");
											break;
						}
						scenariosProjetBis.add(sp2);
					}
					
					TreatmentStrategy stt1=null;
					 // The untreated branch records the risk with a null strategy.
					 pa1=new Pair<Risk, TreatmentStrategy>(ri, stt1);
					sp1.addPair(pa1);					
					double probaPro1= probaSp1;
					// Example: with initial probability 0.3, a parent at 1.0 becomes 0.3.
					probaPro1*=ri.getInitialProbability();
					sp1.setProbability(probaPro1);
				}
				Iterator<ProjectScenario> itSPBis= scenariosProjetBis.iterator();
				while (itSPBis.hasNext()){
					project.getSpecialScenarios().add(itSPBis.next());
				}		
			}
			else {
                // A risk outside the collection does not branch. Every scenario is scaled by the
                // chance that the risk does not occur. Example: 0.3 turns 1.0 into 0.7.
                Iterator<ProjectScenario> itSPar2= project.getSpecialScenarios().iterator();
				ProjectScenario sp3=null;
				while (itSPar2.hasNext()){
					sp3=itSPar2.next();
					double probaPro2= sp3.getProbabily();
					probaPro2*=(1-ri.getInitialProbability());
					sp3.setProbability(probaPro2);
				}
            }
		}
		
	}

    
}
