package project;

import java.util.ArrayList;
import java.util.Collection;

import util.CalendarDate;
import util.Duration;
import util.Pair;

/**
 * 
 * Definition d'un projet de planning <br>
 *
 *
 */
public interface Project extends Node {
	
	/**
	 *  Debugger du programme
	 * @return boolean
	 */
	boolean getDebug();
	
	/**
	 *  Fixer le debugger
	 * @param b boolean
	 * 
	 */
	void setDebug(boolean b);
	
	/**
	 * Retourne les parametres permettant de calculer les ressources allouees et couts
	 * @return ProjectParameters
	 */
	ProjectParameters getParameters();
	
	/**
	 * Replaces the parameters the project uses to compute resources and costs.
	 */
	void setParameters(ProjectParameters p);
	
	/**
	 * Retourne le nombre de jours de travail (dans un mois)
	 * @return int
	 */
	int getDaysInMonth();
	
	/**
	 * Sets the number of working days in a month.
	 */
	void setDaysInMonth(int i);
	
	/**
	 * Retourne le nombre de jours de travail (dans une semaine)
	 * @return int
	 */
	int getDaysInWeek();
	
	/**
	 * Sets the number of working days in a week.
	 */
	void setDaysInWeek(int i);
	
	/**
	 * Retourne la collection de taches hors planning
	 * @return Collection<Task>
	 */
	Collection<Task> getOutOfPlanningTasks();
	
	/**
	 * Ajoute une tache hors planning a ce projet
	 * @param t Task
	 * @return boolean
	 */
	boolean addOutOfPlanningTask(Task t);
	
	/**
	 * Supprime une tache hors planning du planning
	 * @param name String
	 * @return boolean
	 */
	boolean removeOutOfPlanningTask(String name);
	
	/**
	 * Trouve la tache hors planning
	 * @param name String
	 * @return Task
	 */
	Task selectOutOfPlanningTask(String name); 

	/**
	 * Retourne la collection des risques
	 * @return Collection<Risk>
	 */
	Collection<Risk> getRisks();
	
	/**
	 * Ajoute un risque
	 * @param r Risk
	 * @return boolean
	 */
	boolean addRisk(Risk r);
	
	/**
	 * Supprime un risque
	 * @param name String
	 * @return boolean
	 */
	boolean removeRisk(String name);
	
	/**
	 * Trouve un risque
	 * @param name String
	 * @return Risk
	 */
	Risk selectRisk(String name);
	
	/**
	 * Retourne la collection des resultats
	 * @return Collection<Result<?>>
	 */
	Collection<Result<?>> getResults();
	
	/**
	 * Ajoute un resultat
	 * @param r Result<?>
	 * @return boolean
	 */
	boolean addResult(Result<?> r);
	
	/**
	 * Supprime un resultat
	 * @param name String
	 * @return boolean
	 */
	boolean removeResult(String name);
	
	/**
	 * Trouve un resultat
	 * @param name String
	 * @return Result<?>
	 */
	Result<?> selectResult(String name);

	/**
	 * Retourne la date de debut previsionnel du projet
	 * @return CalendarDate
	 */
	CalendarDate getTheoriticalStartDate();
	
	/**
	 * Affecte la date de debut theorique du projet 
	 * @param d CalendarDate
	 */
	void setTheoriticalStartDate(CalendarDate d);
	
	/**
	 * Retourne la date de debut theorique du projet relative depuis le debut du planning
	 * @return float
	 */
	float getRelTheoriticalStartDate();
	
	/**
	 * Affecte le relatif date de debut theorique du projet 
	 * @param d float
	 */
	void setRelTheoriticalStartDate(float d);
	
	/**
	 * Retourne la date de debut reelle du projet
	 * @return CalendarDate
	 */
	CalendarDate getRealStartDate();
	
	/**
	 * Affecte la date de debut reelle du projet
	 * @param d CalendarDate
	 */
	void setRealStartDate(CalendarDate d);

	/**
	 * Retourne la date de debut reelle du projet relative depuis le debut du planning
	 * @return float
	 */
	float getRelRealStartDate();
	
	/**
	 * Affecte le relatif date de debut reel du projet 
	 * @param d float
	 */
	void setRelRealStartDate(float d);

	
	/**
	 * Retourne la date de fin previsionnelle du projet
	 * @return CalendarDate
	 */
	CalendarDate getTheoriticalFinishDate();
	
	/**
	 * Affecte la date de fin theorique du projet
	 * @param d CalendarDate
	 */
	void setTheoriticalFinishDate(CalendarDate d);
	
	/**
	 * Retourne la date de fin theorique du projet relative depuis le debut du planning
	 * @return float
	 */
	float getRelTheoriticalFinishDate();
	
	/**
	 * Affecte le relatif date de fin theorique du projet
	 * @param d float
	 */
	void setRelTheoriticalFinishDate(float d);
	
	/**
	 * Retourne la date de fin reelle du projet
	 * @return CalendarDate
	 */
	CalendarDate getRealFinishDate();
	
	/**
	 * Affecte la date de fin reelle du projet
	 * @param d CalendarDate
	 */
	void setRealFinishDate(CalendarDate d);

	/**
	 * Retourne la date de fin reelle du projet relative depuis le debut du planning
	 * @return float
	 */
	float getRelRealFinishDate();
	
	/**
	 * Affecte le relatif date de fin reelle du projet
	 * @param d float
	 */
	void setRelRealFinishDate(float d);
		
	/**
	 * Retourne la duree initiale du projet
	 * @return Duration
	 */
	Duration getInitialDuration();
	
	/**
	 * Affecte la duree initiale du projet
	 * @param d initial Duration
	 */
	void setInitialDuration(Duration d);
	
	/**
	 * Retourne le cout initial du projet
	 * @return double
	 */
	double getInitialCost();
	
	/**
	 * Affecte le cout initial du projet
	 * @param c double
	 */
	void setInitialCost(double c);

	/**
	 * Retourne la criticite initial du projet
	 * @return double
	 */
	double getCriticity();
	
	/**
	 * Affecte la criticite  du projet
	 * @param c double
	 */
	void setCriticity(double c);
	
	/**
	 * Retourne le cout maximal pertinent pour le projet
	 * @return Double
	 */
	Double getMaxCostPertinent();
	
	/**
	 * Affecte le cout maximal pertinent pour le projet
	 * @param c Double
	 */
	void setMaxCostPertinent(Double c);
	
	/**
	 * Retourne la duree maximale pertinente pour le projet
	 * @return Duration
	 */
	Duration getMaxDurationPertinent();
	
	/**
	 * Affecte la la duree maximale pertinent pour le projet
	 * @param d Duration
	 */
	void setMaxDurationPertinent(Duration d);
	
	/**
	 * Retourne couple de coefficient de ponderation
	 * @return Pair<Double,Double>
	 */
	Pair<Double,Double> getCoefPonderation();
	
	/**
	 * Affecte le couple de coefficient de ponderation
	 * @param c Pair<Double,Double>
	 */
	void setCoefPonderation(Pair<Double,Double> c);
	
	/**
	 *Retourne le couple contrainte  (cout du contrat, duree du contrat) 
	 * @return Pair<Double,Duration>
	 */
	Pair<Double,Duration> getProjectContract();
	
	/**
	 * Affecte le couple contrainte  (cout du contrat, duree du contrat) 
	 * @param c Pair<Double,Duration>
	 */
	void setProjectContract(Pair<Double,Duration>  c);
	
	/**
	 *Retourne le cout max de reference (pour les surplus)
	 * @return double
	 */
	double getMaxCost();
	
	/**
	 *Retourne la duree max de reference (pour les surplus)
	 * @return Duration
	 */
	Duration getMaxDuration();
	
	/**
	 *Retourne la liste des acteurs
	 * @return ArrayList<Actor>
	 */
	ArrayList<Actor> getActors();
	
	/**
	 *Fixe la liste des acteurs
	 * @param a ArrayList<Actor>
	 */
	void setActors(ArrayList<Actor> a);
	
	/**
	 * Ajout la ressource critique a la tache d'adresse chemin
	 * @param cr CriticalResource
	 * @param chemin String
	 */
	void assignCriticalResource(CriticalResource cr, String chemin);
	
	/**
	 * Ajout une ressource critique a la liste
	 * @param cr CriticalResource
	 * @return boolean
	 */
	boolean addCriticalResource(CriticalResource cr);
	
	
	/**
	 * Retourne la liste des ressources critiques
	 * @return ArrayList<CriticalResource>
	 */
	ArrayList<CriticalResource> getCriticalResources();
	
	/**
	 * Supprime une ressource critique a la liste de ressource critique
	 * @param nom String
	 * @return boolean
	 */
	boolean removeCriticalResource(String nom);
	
	/**
	 * Trouve la ressource critique portant ce nom
	 * @param nom String
	 * @return CriticalResource
	 */
	CriticalResource selectCriticalResource(String nom);
		
	/**
	 * Ajoute un project scenario (a partir d'un planning existant)
	 * @param ps ProjectScenario
	 */
	void addScenario(ProjectScenario ps);
	
	/**
	 * Retourne la collection des scenarios
	 * @return Collection<ProjectScenario>
	 */
	Collection<ProjectScenario> getScenarios();
	
	/**
	 * Retourne la collection des scenarios avec dependances
	 * @return Collection<ProjectScenario>
	 */
	Collection<ProjectScenario> getScenariosWithDependencies();
	
	/**
	 * Retourne la collection des de dependances
	 * @return Collection<Dependency>
	 */
	Collection<Dependency> getDependencies();
	
	/**
	 * Ajoute une dependance (si pas deja existant)
	 * @param d Dependency
	 * @return boolean
	 */
	boolean addDependency(Dependency d);
	
	/**
	 * Supprime une dependance
	 * @param name String
	 * @return boolean
	 */
	boolean removeDependency(String name);
	
	/**
	 * Trouve une dependance
	 * @param name String
	 * @return Dependency
	 */
	Dependency selectDependency(String name);
	
	/**
	 * Retourne la collection des scenarios speciaux
	 * @return Collection<ProjectScenario>
	 */
	Collection<ProjectScenario> getSpecialScenarios();
	
	/**
	 * Returns the sign impact value for this project.
	 */
	double getSignImpact();
	
	/**
	 * Sets the sign impact value for this project.
	 */
	void setSignImpact(double d);
	
	// Lancement calculs
	
	/**
	 * Retourne l'objet calcul
	 * @return ComputedProjectPart
	 */
	ComputedProjectPart getComputedProjectPart();
}
