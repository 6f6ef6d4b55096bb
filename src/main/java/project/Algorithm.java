/*
 * Declares the calculations run on a project, grouped under the numbered Algo and Cas comments.
 * They work on Project, ProjectScenario, Risk and TreatmentStrategy values. Most operations return
 * void, so an implementation has to record its results in the project, the lists passed in or its
 * own state. The others build new lists or answer yes/no questions. Strategy sets appear in two
 * shapes, a plain list of TreatmentStrategy and a collection of Risk-strategy pairs, and several
 * methods convert or compare between the two.
 */
package project;

import java.util.ArrayList;
import java.util.Collection;

import util.Duration;
import util.Pair;
import util.Triplet;

public interface Algorithm {

	// Algo 1
	void calculatesetOfPlanningAssigned(Actor intervenant);
	/**
	 * Overload of the method above; the same name takes either a single actor or a whole project.
	 */
	void calculatesetOfPlanningAssigned(Project projet);
	
	// Algo 2
	public void calculateCriticityProject_FollowingScTPrev(Project projet);
	
	// Algo 3
	public ArrayList<Triplet<Triplet<ArrayList<TreatmentStrategy>,ProjectScenario,ProjectScenario>,Triplet<Double,Double,Double>,Pair<Integer,Integer>>> calculateAndReturnCriticityProject_FollowingScTPrev(Project projet);
	public void SetMaxi(ArrayList<ProjectScenario>scenarios,Project p);
	public void filtrerPertinent(ArrayList<ProjectScenario>scenarios);
	
	/**
	 * Returns triplets of a strategy list and two ProjectScenario slots, the same shape nested
	 * inside the result of calculateAndReturnCriticityProject_FollowingScTPrev.
	 */
	public ArrayList<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario,ProjectScenario>> creatListScTPrevCrit(ArrayList<ArrayList<TreatmentStrategy>> listScT);
	/**
	 * Pairs each strategy list with three Double values, the same Triplet<Double,Double,Double>
	 * shape used in the Algo 3 result.
	 */
	public ArrayList<Pair<ArrayList<TreatmentStrategy>,Triplet<Double,Double,Double>>> creatListScTEtPresence(ArrayList<ArrayList<TreatmentStrategy>> listScT);
	public void completeListScTPrevCritMax(ArrayList<Pair<ArrayList<TreatmentStrategy>,ProjectScenario>> listScTPrevEtPresence, ArrayList<ProjectScenario> listProjetScenario);
	
	/**
	 * Takes the triplet list that creatListScTPrevCrit returns, with the full scenario list as the
	 * second argument.
	 */
	public void completeListScTPrevCritMinEtMax(ArrayList<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario,ProjectScenario>> listScTPrevEtMax, ArrayList<ProjectScenario> listProjetScenario);
	/**
	 * min pairs a Double with a Duration; the first list has the shape returned by
	 * creatListScTEtPresence.
	 */
	public void completeListScTPrevEtPresence(ArrayList<Pair<ArrayList<TreatmentStrategy>,Triplet<Double,Double,Double>>> listScTEtPres, ArrayList<ProjectScenario> listProjetScenario, Pair<Double,Duration> min, Project projet);
	
	public boolean FailedorNogo(ProjectScenario p);
	
	/**
	 * Each of these print methods takes one of the list shapes built above.
	 */
	public void printScreenMaxCrit(ArrayList<Pair<ArrayList<TreatmentStrategy>,ProjectScenario>> listScTPrevEtMax);
	public void printScreenMinEtMaxCrit(ArrayList<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario,ProjectScenario>> listScTPrevEtmax);
	public void printScreenScTPrevEtPresence(ArrayList<Pair<ArrayList<TreatmentStrategy>,Triplet<Double,Double,Double>>> listScTPrevEtPres);
	// Algo 4
	public boolean compare(ArrayList<TreatmentStrategy> ScT,Collection<Pair<Risk,TreatmentStrategy>> ScR);
	/**
	 * Goes from a list of scenarios to a list of strategy lists, which is the input type of
	 * creatListScTPrevCrit and creatListScTEtPresence.
	 */
	public ArrayList<ArrayList<TreatmentStrategy>> calculateListScTPrev(ArrayList<ProjectScenario> setScPA);
	public void cleanStTPrev(ArrayList<TreatmentStrategy> StT);
	/**
	 * Turns a collection of risk-strategy pairs into a plain strategy list. conversionToArrayPS
	 * does the same collection-to-ArrayList step for scenarios.
	 */
	public ArrayList<TreatmentStrategy> conversionToArray(Collection<Pair<Risk, TreatmentStrategy>> ScR);
	public ArrayList<ProjectScenario> conversionToArrayPS(Collection<ProjectScenario> ScR);
	public void printScreeng(ArrayList<ArrayList<TreatmentStrategy>>gg);
	public void printScreengg(ArrayList<TreatmentStrategy>set);
	public void printScreenScT(Collection<Pair<Risk, TreatmentStrategy>> liste);


	// Algo 5
	void calculateScenariosWithStrategies(Project projet);
	void calculateScenariosWithoutStrategy(Project projet);
	void calculateScenariosWithDependencies(Project projet, Collection<Risk> depcon);
	/**
	 * Overload of calculateScenariosWithStrategies that also takes a collection of risks.
	 */
	void calculateScenariosWithStrategies(Project projet, Collection<Risk> tabStr);
	/**
	 * calculateSlacks, calculateTotalSlacks and calculateFreeSlacks are separate entry points, and
	 * the interface sets no order between them.
	 */
	void calculateSlacks(Project projet);
	void calculateCalendarDate(Project projet);
	void calculateTotalSlacks(Project projet);
	void calculateFreeSlacks(Project projet);
	void calculateInitialCost(Project projet);
	void calculateInitialDuration(Project projet);


	// Cas 1&2
	public boolean containListScTPrev(ArrayList<ArrayList<TreatmentStrategy>>liste1, Collection<Pair<Risk, TreatmentStrategy>> liste2);
	public boolean ListScTOrPrevIsEmpty(ArrayList<TreatmentStrategy> l1, ArrayList<ArrayList<TreatmentStrategy>> l2);
	public boolean compareScTPrev(ArrayList<TreatmentStrategy>liste1, ArrayList<TreatmentStrategy> liste2);
	public boolean containScTempty(ArrayList<ArrayList<TreatmentStrategy>>set2);

	// Cas 3&4
	public void calculateCriticityProject_FollowingScR(Project projet);


	// Cas 5&6
	public boolean containScTPrev(ArrayList<TreatmentStrategy>liste1, ArrayList<TreatmentStrategy> liste2);
	/**
	 * Same name as the method above, with the arguments swapped: here the pair collection comes
	 * first and the plain list second.
	 */
	public boolean containScTPrev(Collection<Pair<Risk, TreatmentStrategy>> liste2, ArrayList<TreatmentStrategy> liste1);
	public boolean searchScT(TreatmentStrategy elt, Collection<Pair<Risk, TreatmentStrategy>> liste);
	/**
	 * searchScT is overloaded for both shapes of a strategy set.
	 */
	public boolean searchScT(TreatmentStrategy elt, ArrayList<TreatmentStrategy>liste);
	/**
	 * Input and output share one pair type: a risk-strategy collection together with its
	 * ProjectScenario.
	 */
	public ArrayList<Pair<Collection<Pair<Risk, TreatmentStrategy>>,ProjectScenario>> calculateListScPMinCriticity(ArrayList<Pair<Collection<Pair<Risk, TreatmentStrategy>>,ProjectScenario>>listScPA, Project projet);
	public ArrayList<Pair<Collection<Pair<Risk, TreatmentStrategy>>,ProjectScenario>> calculateListScR_ScPempty (ArrayList<Collection<Pair<Risk, TreatmentStrategy>>>liste );
	/**
	 * lissage is a pair of Doubles, and the scenarios are passed as an ArrayList named projet.
	 */
	public void calculateCriticity(Double intensity, Duration dRalise, Pair<Double,Double> lissage, ArrayList<ProjectScenario> projet);


	// cas 7 et 8
	public ArrayList<Collection<Pair<Risk,TreatmentStrategy>>> calculateListScR(Project projet);
	public boolean compareScR(Collection<Pair<Risk, TreatmentStrategy>>liste1,Collection<Pair<Risk, TreatmentStrategy>> liste2);
	public boolean containScR (Collection<Pair<Risk, TreatmentStrategy>> liste1, Collection<Pair<Risk, TreatmentStrategy>> liste2);
	public boolean containListScR(ArrayList<Collection<Pair<Risk, TreatmentStrategy>>>liste1, Collection<Pair<Risk, TreatmentStrategy>> liste2);
	public boolean searchR(Risk elt, Collection<Pair<Risk, TreatmentStrategy>> liste);
	public boolean onlyStrategies(Collection<Pair<Risk, TreatmentStrategy>>liste1, Collection<Pair<Risk, TreatmentStrategy>> liste2);
	/**
	 * printScreen is overloaded for a list of risk-strategy collections and for a single one.
	 */
	public void printScreen(ArrayList<Collection<Pair<Risk,TreatmentStrategy>>>tst);
	public void printScreen(Collection<Pair<Risk,TreatmentStrategy>>tst);

}
