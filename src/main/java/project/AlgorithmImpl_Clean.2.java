package project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import util.Duration;
import util.Pair;
import util.Triplet;

public class AlgorithmImpl_Clean implements Algorithm
{
	/**
	 * This method attempts to find StTprev that are contained in ScP.
	 * Such a Stt is preventive.
	 * Each StTPrev must be initially associated with 3 data : second argument, third argument, numbers of times that this StTPrev is used in the ListPs, nb time where this StTPrev leads to S*, increases nb times where this StTPrev leads to nogo / failure
	 */
	private void completeListScTPrevEtPresences(ArrayList<Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>, Triplet<Double, Double, Double>, Pair<Integer, Integer>>> ScTPrev, ArrayList<ProjectScenario> ps,Pair<Double, Duration> contract,Project project1)
	{
		// Each entry of ScTPrev is updated in place: its second element becomes (matching
		// scenarios, scenarios within contract and not failed, summed probability of those) and
		// its third becomes (largest overload, summed overload). An entry that matches no scenario
		// keeps the values it came with.
		Iterator<Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>, Triplet<Double, Double, Double>, Pair<Integer, Integer>>> i = ScTPrev.iterator();
		while (i.hasNext())
		{
			// These counters restart for every StTPrev, so figures from one entry never carry into
			// the next.
			Double total = 0.0, nbOk = 0.0, probaOK = 0.0;
			int nbNogoFailed = 0;
			boolean idem = false;			
			Integer totalOverLoad = 0, overLoadMax = 0;
			Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>, Triplet<Double, Double, Double>, Pair<Integer, Integer>> ri = i.next();
			Iterator<ProjectScenario> j = ps.iterator();
			while (j.hasNext()){
				ProjectScenario rj = j.next();
				idem = false;
				// A scenario matches when its preventive strategies, with correctives and empty
				// slots removed, are the same set as this StTPrev.
				idem = compare(ri.getFirst().getFirst(), rj.getPairs());
				Integer load = 0;
				if (idem)
				{
					load = rj.getOverLoad();
					totalOverLoad = totalOverLoad + load;					
					if (load > overLoadMax) {
						overLoadMax = load;
					}
					total = ri.getSecond().getFirst() + 1;
					// The cost limit is inclusive: a scenario costing exactly the contract budget
					// still counts.
					if (rj.getScenarioCost() <= contract.getFirst())
					{
						// The duration test is also inclusive: the contract duration must be
						// greater than or equal to the scenario duration.
						if (contract.getSecond().greaterThan(rj.getScenarioDuration()) || contract.getSecond().equals(rj.getScenarioDuration())) 
						{
							// Scenarios that meet the contract but hit a nogo or a failure are
							// counted in nbNogoFailed and add nothing to the probability.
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
					// The presence and load pairs are rebuilt and stored after every matching
					// scenario, so the values stored last are the ones that remain.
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
		// Same matching and counting as completeListScTPrevEtPresences. In addition, it collects
		// the resource needs of every matching scenario that did not fail, whatever its cost or
		// duration, and appends one (StTPrev, aggregated needs) pair per entry to statUseRC.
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
					total = ri.getSecond().getFirst() + 1;					
					// Needs are gathered before the contract checks, so over-budget or late
					// scenarios still contribute as long as they are not nogo or failed.
					if (FailedorNogo(rj) == false)
					{		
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
			aggregatedNeed = aggreationOfTheNeedRC(setOfNewNeedForThisScTprev);
			System.out.println("Nb de triplet aggr\u00e9g\u00e9s ds cette StTprev : " + aggregatedNeed.size());							
		    Pair<ArrayList<TreatmentStrategy>, ArrayList<Triplet<PlanningTask, ArrayList<Pair<Float, Integer>>, ArrayList<Pair<Float, Integer>>>>> pairUseOfRC = 
		    new Pair<ArrayList<TreatmentStrategy>, ArrayList<Triplet<PlanningTask, ArrayList<Pair<Float, Integer>>, ArrayList<Pair<Float, Integer>>>>>
		    (ri.getFirst().getFirst(), aggregatedNeed);
			// statUseRC gets exactly one pair per StTPrev, even when no scenario matched and the
			// aggregated list is empty.
			statUseRC.add(pairUseOfRC);			
		}
	}

	/**
	 * Merges the per-scenario needs into one record per task name. Each record counts how often
	 * each start date and each end date occurs.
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
	 * Tasks are matched by name, not by object, so two PlanningTask objects with equal names share
	 * one record.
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
			// The search stops at the first record with the same name, so each name is updated at
			// most once per triplet.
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
	 * The first record for a task takes its dates from the task's own relative ES and EF, each
	 * with count 1. Later occurrences add the triplet's second and third values instead.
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

	private void increaseThedentificationOfOccurence(
			Triplet<PlanningTask, ArrayList<Pair<Float, Integer>>, ArrayList<Pair<Float, Integer>>> alreadyAggregatedNeed,
			Triplet<PlanningTask, Float, Float> trip) 
	{
		addDateInStat(alreadyAggregatedNeed.getSecond(), trip.getSecond());
		addDateInStat(alreadyAggregatedNeed.getThird(), trip.getThird());		
	}

	/**
	 * Dates are matched with Float.equals, so only identical values are merged. For example, 2.0
	 * seen twice gives (2.0, 2), while 2.0 and 2.0000001 stay as two entries.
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

	@Override
	public boolean compare(ArrayList<TreatmentStrategy> listSct,
			Collection<Pair<Risk, TreatmentStrategy>> collecPairs) {
		boolean idem = false;													
		ArrayList<TreatmentStrategy> convert = new ArrayList<>();
		convert = conversionToArray(collecPairs);
		// Only the scenario side is cleaned here. listSct is compared exactly as given.
		cleanStTPrev(convert); // All StC corrective are eliminated
		idem = compareScTPrev(listSct, convert);			
		return idem;
	}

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
				ListScTPrev.add(convert);
			}	
		}
		if (ListScTPrev.isEmpty()){
			System.out.println(" PROBLEM  ListScTPrev EMPTY");
		} 
		return ListScTPrev;			
	}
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
	@Override
	public ArrayList<TreatmentStrategy> conversionToArray(
			Collection<Pair<Risk, TreatmentStrategy>> pairs) {
		// Every pair adds its strategy, null included, so the result has one element per pair in
		// iteration order.
		ArrayList<TreatmentStrategy> ScTPrev = new ArrayList<>();
		Iterator<Pair<Risk, TreatmentStrategy>> i = pairs.iterator();
		while (i.hasNext())
		{			
			Pair<Risk, TreatmentStrategy> ri = i.next();									
			ScTPrev.add(ri.getSecond());
		}
		return ScTPrev;
	}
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
			// The reverse check is skipped once the first direction fails.
			if (idem1 == true) {
				idem2 = containScTPrev(ScT, list);
			}
		}
		return idem2;	
	}

	@Override
	public boolean containScTPrev(ArrayList<TreatmentStrategy> list,
			ArrayList<TreatmentStrategy> ScT) {
		// An empty list is trivially contained and returns true.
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
					// Names are compared with ==, so a match requires the very same String object,
					// not just equal text.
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


}
