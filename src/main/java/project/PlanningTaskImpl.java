/*
 * Holds one task of a planning graph: its name, path, description, type and category, a planned
 * cost that is never negative, and a planned duration. It also holds the schedule values, which
 * are early and late start and finish as calendar dates and as relative day counts, plus free and
 * total slack, a delay and flags for active, critical path, traversal mark and removal.
 * Predecessors and successors are two lists, and addPreviousTask keeps both sides in step after
 * refusing any link that would close a cycle. The predecessor and successor counters are kept
 * apart from those lists, and update or initialUpdate refresh them and clear the traversal mark.
 * Critical resources are kept as resource and integer-rate pairs, looked up and removed by
 * resource name.
 */
package project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import util.CalendarDate;
import util.Duration;
import util.Pair;

/**
 * Implementation d'une tache pour le planning <br>
 * Une tache dispose d'un nom, d'un chemin, d'un type et d'une reference vers son noeud parent
 * 
 */
public class PlanningTaskImpl implements PlanningTask {
	
	/* Nom de la tache */
	private String nom;
	/* Description de la tache */
	private String description;
	
	/* Reference vers le noeud parent */
	private Node parent;
	
	/**
	 * Path of the task; selectPreviousTask(String) matches predecessors on this value, not on the
	 * name.
	 */
	private String chemin;
	
	/* type de la tache */
	private Task.TaskType type;
	
	/* categorie de la tache */
	private Task.TaskCategory categorie;
	
	/**
	 * Planned cost; the full constructor and setCost both turn a negative value into 0.
	 */
	private double coutPrevu;

	/**
	 * No constructor sets this, so it stays null until setTreatmentAction is called.
	 */
	private TreatmentAction action;
	
	/* collection des taches parentes (dependances amont) */
	private Collection<PlanningTask> tachesPrec;
	/* collection des taches filles (dependances aval) */
	private Collection<PlanningTask> tachesSucc;
	
	/**
	 * getES reads dateDTO, getEF reads dateFTO, getLS reads dateDTA and getLF reads dateFTA.
	 */
	private CalendarDate dateFTA;
	private CalendarDate dateFTO;
	private CalendarDate dateDTO;
	private CalendarDate dateDTA;
	/**
	 * Relative forms of the same four dates as float day counts; every constructor puts early
	 * values at 0 and late values at maxJour.
	 */
	private float dateFTARel;
	private float dateFTORel;
	private float dateDTORel;
	private float dateDTARel;
	/**
	 * Delay as a plain day count, kept separately from the Duration in dureeSupp.
	 */
	private float nombreJourSupp;
	private Duration dureePrevue;
	private Duration dureeReelle;
	
	/*Marge libre*/
	private Duration margeLibre;
	
	/*Marge totale*/
	private Duration margeTotale;
	
	/**
	 * Delay as a Duration, exposed by getDelay and setDelay; it starts as new Duration(pp).
	 */
	private Duration dureeSupp;
	private boolean estActive;
	
	/*booleen pour le parcours de graphe*/
	private boolean estTraversee;
	
	/**
	 * Every constructor leaves this false; only setIsInCriticalPath changes it.
	 */
	private boolean estDsCheminCritique;
	private int pourcentAcheve;
	/**
	 * Removal state as an int; 0 after construction, read and written only through getIsRemoved
	 * and setIsRemoved.
	 */
	private int estSupprime;
	
	/* Nombre de taches precedentes */
	private int nombreTachesPrec;

	/* Nombre de taches succedentes*/
	private int nombreTachesSucc;
	
	/**
	 * Each pair is a resource and its rate; name lookups scan the whole list and keep the last
	 * match.
	 */
	private ArrayList<Pair<CriticalResource,Integer>> criticalResources;

	private String fractionJour="0.0";
	/**
	 * Upper bound of 10000 that every constructor uses for the late relative dates and the
	 * starting slacks.
	 */
	private float maxJour=10000;
	
	/**
	 * Constructeur d'une tache Planning vide
	 */
	PlanningTaskImpl(ProjectParameters pp,Node p){
		
		// Every list is created up front so later add, contains and iteration calls never meet a
		// null collection.
		tachesPrec=new ArrayList<PlanningTask>();
		tachesSucc=new ArrayList<PlanningTask>();
		dateDTO=new CalendarDate();
		dateFTO=new CalendarDate();
		dateDTA=new CalendarDate();
		dateFTA=new CalendarDate();
		dateDTORel=0;
		dateDTARel=maxJour;
		dateFTORel=0;
		dateFTARel=maxJour;
		dureePrevue=new Duration(pp);
		dureeReelle=new Duration(pp);
		dureeSupp=new Duration(pp);
		nombreJourSupp=0;
		nombreTachesSucc=0;
		nombreTachesPrec=0;
		// Both slacks start from maxJour, the same bound given to the late relative dates.
		margeLibre=new Duration(0,0,maxJour,pp);
		margeTotale=new Duration(0,0,maxJour,pp);
		estSupprime=0;
		estActive=false;
		estTraversee=false;
		estDsCheminCritique=false;
		
		nom=new String();
		type=Task.TaskType.INITIAL;
		categorie=Task.TaskCategory.FIXEDRATE;
		coutPrevu=0;
		description=new String();
		pourcentAcheve=0;
		chemin=new String();
		parent=p;
		criticalResources=new ArrayList<Pair<CriticalResource,Integer>>();
	}

	/**
	 * 
	 * @param name  String
	 * @param description String descriptif de la tache
	 * @param path String chemin de la tache
	 * @param type TaskType de la tache
	 * @param category TaskCategory de la tache
	 * @param cost double cout previsionnel
	 * @param duration Duration
	 * @param previousTasks Collection taches precedentes
	 * @param pp ProjectParameters utilises pour les durees
	 * @param p Node : classe parent
	 * @throws ProjectException si l'ajout d'une tache precedente est impossible
	 */
	PlanningTaskImpl(String name, String description,String path , Task.TaskType type,Task.TaskCategory category,double cost, Duration duration, Collection<PlanningTask> previousTasks, ProjectParameters pp,Node p) throws ProjectException {
		
		this.nom=name;
		this.chemin=path;
		this.parent=p;
		this.description=description;
		this.type=type;
		this.categorie=category;
		// A negative cost is clamped, so -5 is stored as 0.
		if (cost<0){
			cost=0;
		}
		this.coutPrevu=cost;
		// The given Duration is stored by reference, so later changes to that object show through
		// getTheoriticalDuration.
		this.dureePrevue=duration;
		this.dureeReelle=new Duration(pp);
		this.dureeSupp=new Duration(pp);	
		
		// The lists must exist before the loop below, because addPreviousTask walks tachesSucc and
		// writes tachesPrec.
		this.tachesPrec=new ArrayList<PlanningTask>();
		this.tachesSucc=new ArrayList<PlanningTask>();
		this.criticalResources=new ArrayList<Pair<CriticalResource,Integer>>();
		
		// A null or empty collection yields a task with no predecessors.
		if (previousTasks!=null && !previousTasks.isEmpty()) {
			for (PlanningTask t:previousTasks) {
								
				// Each link goes through addPreviousTask, which also registers this task as a
				// successor of t. The first refused link throws, and links made before it stay in
				// place.
				if(!(this.addPreviousTask(t))) {
					throw new ProjectException("project.PlanningTaskImpl(). PB during "+path+" creation : add the previous task "+t.getPath()+" impossible");
				};
				
			}
		
		}
		/* Etats d'initialisation */
		pourcentAcheve=0;
		this.dateDTO=new CalendarDate();
		this.dateFTO=new CalendarDate();
		this.dateDTA=new CalendarDate();
		this.dateFTA=new CalendarDate();
		dateDTORel=0;
		dateDTARel=maxJour;
		dateFTORel=0;
		dateFTARel=maxJour;
		// The counters are reset to 0 even when predecessors were just linked, so callers refresh
		// them with update or initialUpdate.
		nombreJourSupp=0;
		nombreTachesSucc=0;
		nombreTachesPrec=0;
		margeLibre=new Duration(0,0,maxJour,pp);
		margeTotale=new Duration(0,0,maxJour,pp);
		estSupprime=0;
		estActive=false;
		estTraversee=false;
		estDsCheminCritique=false;
	}
	
	/**
	 * Constructeur d'une tache Planning a partir d'une tache
	 * @param t PlanningTaskImpl
	 * @param pp ProjectParameters utilises pour les durees
	 * @param p Node
	 */
	PlanningTaskImpl(PlanningTaskImpl t, ProjectParameters pp,Node p){
		// The copy starts unlinked with fresh schedule values. Only the identity fields, the cost
		// and a new Duration built from the source's planned duration are taken over.
		tachesPrec=new ArrayList<PlanningTask>();
		tachesSucc=new ArrayList<PlanningTask>();
		dateDTO=new CalendarDate();
		dateFTO=new CalendarDate();
		dateDTA=new CalendarDate();
		dateFTA=new CalendarDate();
		dateDTORel=0;
		dateDTARel=maxJour;
		dateFTORel=0;
		dateFTARel=maxJour;
		dureePrevue=new Duration(t.getTheoriticalDuration(),pp);
		dureeSupp=new Duration(pp);
		nombreJourSupp=0;
		nombreTachesSucc=0;
		nombreTachesPrec=0;
		margeLibre=new Duration(0,0,maxJour,pp);
		margeTotale=new Duration(0,0,maxJour,pp);
		estSupprime=0;
		estActive=false;
		estTraversee=false;
		estDsCheminCritique=false;
		
		nom=new String(t.getName());
		type=t.getTaskType();
		categorie=t.getTaskCategory();
		coutPrevu=t.getCost();
		description=new String(t.getDescription());
		pourcentAcheve=0;
		chemin=new String(t.getPath());
		parent=p;
		// The critical-resource list starts empty: the copied project adds its own copies of the
		// source task's resources.
		criticalResources=new ArrayList<Pair<CriticalResource,Integer>>();
	}

	/**
	 * Retourne la reference du noeud parent 
	 * @return Node
	 */
	@Override
	public Node getParent() {
		return parent;
	}
	
	/**
	 * Modifie la reference vers la classe parente
	 * @param n Node
	 */
	@Override
	public void setParent(Node n) {
		parent=n;
	}
	
	@Override
	public void setNbDaysOfDelay(float f) {
		nombreJourSupp=f;
	}

	@Override
	public float getNbDaysOfDelay() {
		return nombreJourSupp;
	}
	
	@Override
	public void setIsRemoved(int i) {
		estSupprime=i;
	}

	@Override
	public int getIsRemoved() {
		return estSupprime;
	}
	
	@Override
	public String getName() {
		return nom;
	}

	@Override
	public void setName(String s) {
		nom=s;
	}
	
	@Override
	public String getPath() {
		return chemin;
	}

	@Override
	public void setPath(String s) {
		chemin=s;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(String s) {
		description=s;
	}
	
	@Override
	public Task.TaskType getTaskType() {
		return type;
	}

	@Override
	public void setTaskType(Task.TaskType t) {
		type=t;
	}
	
	@Override
	public Task.TaskCategory getTaskCategory() {
		return categorie;
	}

	@Override
	public void setTaskCategory(Task.TaskCategory t) {
		categorie=t;
	}
	
	@Override
	public CalendarDate getLS() {
		return dateDTA;
	}
	
	@Override
	public CalendarDate getES() {
		return dateDTO;
	}
	
	@Override
	public CalendarDate getLF() {
		return dateFTA;
	}
	
	@Override
	public CalendarDate getEF() {
		return dateFTO;
	}
	
	@Override
	public float getRelLS() {
		return dateDTARel;
	}
	
	@Override
	public float getRelES() {
		return dateDTORel;
	}
	
	@Override
	public float getRelLF() {
		return dateFTARel;
	}
	
	@Override
	public float getRelEF() {
		return dateFTORel;
	}
	
	@Override
	public void setLS(CalendarDate c) {
		dateDTA=c;
	}
	
	@Override
	public void setES(CalendarDate c) {
		dateDTO=c;
	}
		
	@Override
	public void setLF(CalendarDate c) {
		dateFTA=c;
	}
	@Override
	public void setEF(CalendarDate c) {
		dateFTO=c;
	}
	
	@Override
	public void setRelLS(float c) {
		dateDTARel=c;
	}
	
	@Override
	public void setRelES(float c) {
		dateDTORel=c;
	}
		
	@Override
	public void setRelLF(float c) {
		dateFTARel=c;
	}
	@Override
	public void setRelEF(float c) {
		dateFTORel=c;
	}
	
	@Override
	public Duration getTheoriticalDuration() {
		return dureePrevue;
	}
	
	@Override
	public void setTheoriticalDuration(Duration d) {
		dureePrevue=d;
	}
	
	@Override
	public Duration getDelay() {
		return dureeSupp;
	}
	
	@Override
	public void setDelay(Duration d) {
		dureeSupp=d;
	}
	
	@Override
	public int getNbPreviousTasks() {
		return nombreTachesPrec;
	}
	
	@Override
	public int getNbSuccTasks() {
		return nombreTachesSucc;
	}

	@Override
	public void setNbPreviousTasks(int i) {
		nombreTachesPrec=i;
	}

	@Override
	public void setNbSuccTasks(int i) {
		nombreTachesSucc=i;
	}

	@Override
	public void update() {
		// Sets the counters to the full list sizes, so two predecessors and one successor give 2
		// and 1.
		nombreTachesPrec=this.getPreviousTasks().size();
		nombreTachesSucc=this.getSuccTasks().size();
		estTraversee=false;
		
	}
	
	@Override
	public void initialUpdate() {
		Iterator<PlanningTask> i;
		
		// Counts only neighbours whose type is INITIAL; predecessors of types INITIAL, INITIAL and
		// any other type give 2.
		nombreTachesPrec=0;
		i=this.getPreviousTasks().iterator();
		while (i.hasNext()) {
			if ((i.next().getTaskType()).equals(Task.TaskType.INITIAL))
			nombreTachesPrec++;
		}
		
		 nombreTachesSucc=0;
		 i=this.getSuccTasks().iterator();
			while (i.hasNext()) {
				if ((i.next().getTaskType()).equals(Task.TaskType.INITIAL))
				nombreTachesSucc++;
			}
		
		estTraversee=false;
		
	}

	@Override
	public Duration getFreeSlask() {
		return margeLibre;
	}

	@Override
	public Duration getTotalSlack() {
		return margeTotale;
	}

	@Override
	public void setFreeSlack(Duration d) {
		margeLibre=d;
	}

	@Override
	public void setTotalSlack(Duration d) {
		margeTotale=d;
	}

	@Override
	public boolean addPreviousTask(PlanningTask t) {
		// Runs a breadth-first walk over this task and all its direct and indirect successors.
		// liste1 grows as successor lists are appended and index moves through it. The walk stops
		// at the end of the list or as soon as t is found. Example with A before B before C:
		// A.addPreviousTask(C) sees B among A's successors and then finds C among B's, so it
		// returns false and links nothing. A task reachable by several paths is appended more than
		// once.
		boolean result=true;
		/* parcours des successeurs (directs et indirects) : t ne doit pas en faire partie, sinon cycle */
		ArrayList<PlanningTask> liste1=new ArrayList<PlanningTask>();
		liste1.add(this);
		PlanningTask t1=null;
		boolean nonCycle=true;
		boolean conditionContinue=true;
		int index=0;
		while (nonCycle && conditionContinue) {
			if (index>=liste1.size()) {
				conditionContinue=false;
			}
			
			else {
				t1=liste1.get(index);
				Collection<PlanningTask> tachesSucc1=new ArrayList<PlanningTask>();
				tachesSucc1=t1.getSuccTasks();
				if (tachesSucc1.contains(t)) {
					nonCycle=false;
					result=false;
				}
				else {
					Iterator<PlanningTask> it1=tachesSucc1.iterator();
					while (it1.hasNext()) {
						liste1.add(it1.next());
					}
				}
			}
			index=index+1;
		}
		
		
		// On success both sides are written: t goes into this task's predecessors and this task
		// into t's successors.
		if ((nonCycle)) {
			tachesPrec.add(t);
			t.addSuccTask(this);
		}
		return result;
	}

	@Override
	public boolean addSuccTask(PlanningTask t) {
		// Links one side only, with no cycle check; the list is an ArrayList, so duplicates are
		// accepted and the result is always true.
		return tachesSucc.add(t);
	}

	@Override
	public TreatmentAction getTreatmentAction() {
		return action;
	}

	@Override
	public boolean getIsActive() {
		return estActive;
	}

	@Override
	public boolean getIsInCriticalPath() {
		return estDsCheminCritique;
	}
	
	@Override
	public boolean getIsMarked() {
		return estTraversee;
	}
	
	@Override
	public Collection<PlanningTask> getPreviousTasks() {
		return tachesPrec;
	}

	@Override
	public Collection<PlanningTask> getSuccTasks() {
		return tachesSucc;
	}

	@Override
	public PlanningTask selectPreviousTask(PlanningTask tPrec) {
		PlanningTask tacheSelectionnee=null;
		// Returns the argument itself if the list contains it by equals, otherwise null.
		if (tachesPrec.contains(tPrec)) {
			tacheSelectionnee=tPrec;
		}
		
		return tacheSelectionnee;
	}

	@Override
	public PlanningTask selectPreviousTask(String c) {
		
		Iterator<PlanningTask> it=tachesPrec.iterator();
		PlanningTask t=null;
		PlanningTask tacheSelectionnee=null;
		
		// Every predecessor is checked, so when two share a path the last one wins; null if none
		// match.
		while (it.hasNext()) {
			t=it.next();
			if ((t.getPath()).equals(c))
			{
				tacheSelectionnee = t;
			}
		}
		return tacheSelectionnee;
		
	}

	@Override
	public void setTreatmentAction(TreatmentAction a) {
		action=a;
	}

	@Override
	public void setIsActive(boolean b) {
		estActive=b;
	}
	
	@Override
	public void setIsInCriticalPath(boolean b) {
		estDsCheminCritique=b;
	}
	
	@Override
	public void setIsMarked(boolean b) {
		estTraversee=b;
	}

	@Override
	public boolean removePreviousTask(PlanningTask tPrec) {
		PlanningTask tacheSelectionnee=tPrec;
		boolean removeOk=true;
		
		// Unlinks both sides, and the result reflects only removal from tachesPrec. A task that is
		// not a predecessor leaves everything unchanged and returns true.
		if (tachesPrec.contains(tPrec)) {
			removeOk=tacheSelectionnee.getSuccTasks().remove(this);
			removeOk=tachesPrec.remove(tacheSelectionnee);
		}
		
		return removeOk;
	}

	@Override
	public boolean removeSuccTask(PlanningTask tSucc) {
		PlanningTask tacheSelectionnee=tSucc;
		boolean removeOk=true;
		
		// Mirror of removePreviousTask: the link is removed from both tasks, and a non-successor
		// returns true with no change.
		if (tachesSucc.contains(tSucc)) {
			removeOk=tacheSelectionnee.getPreviousTasks().remove(this);
			removeOk=tachesSucc.remove(tacheSelectionnee);
		}
		
		return removeOk;
	}
	
	@Override
	public double getCost() {
		return coutPrevu;
	}
	
	@Override
	public void setCost(double c) {
		if (c<0) {
			c=0;
		}
		this.coutPrevu=c;
	}

	@Override
	public String toString() {
		// Predecessor names follow with a trailing separator, for example "..., tache(s) prec. :
		// B, C, ".
		String s= "TachePlanning "+nom+" ("+type.name()+"). Duree prevue : "+dureePrevue.toString();
		Iterator<PlanningTask> it=tachesPrec.iterator();
		if(it.hasNext()) {
			s+=", tache(s) prec. : ";
			while(it.hasNext())
				s+=it.next().getName()+", ";
		}
		return s;
	}

	public static void main(String[] args) {
	}

	@Override
	public ArrayList<Pair<CriticalResource, Integer>> getCriticalResources() {
		return criticalResources;
	}
	
	@Override
	public void setCriticalResources(ArrayList<Pair<CriticalResource, Integer>> lcr) {
		criticalResources =lcr;
	}
	
	@Override //ajoute une ressource critique avec son taux
	public void addCriticalResource(CriticalResource cr, Integer r) {
		// Recreates the list when setCriticalResources left it null. Both branches print the
		// resource and rate and then append, with no check for a resource already present.
		if(criticalResources==null) {
			criticalResources=new ArrayList<Pair<CriticalResource,Integer>>();
			cr.printScreen();
			System.out.println("rate: "+r);
			criticalResources.add(new Pair(cr,r));
		}
		else
		{
			cr.printScreen();
			System.out.println("rate: "+r);
			criticalResources.add(new Pair(cr,r));
		}
		
		
	}
	
	@Override
	public boolean removeCriticalResource(CriticalResource cr) {
		// Matches by resource name and removes only the last matching pair; false when no pair
		// matches.
		boolean removeOk=true;
		
		//recherche de la ressource a supprimer
		Iterator<Pair<CriticalResource, Integer>> it=criticalResources.iterator();
		Pair<CriticalResource, Integer> d=null;
		Pair<CriticalResource, Integer> crSelectionne=null;
		while (it.hasNext()) {
			d=it.next();
			if (((d.getFirst()).getName()).equals(cr.getName())) {
				crSelectionne = d;
			}
		}
	
		if (crSelectionne == null)
		{
			removeOk=false;
		}
		else	
		{
			removeOk=criticalResources.remove(crSelectionne);
		}
		
		return removeOk;
	}

	@Override
	public Pair<CriticalResource, Integer> selectCriticalResource(String nom) {
		// Returns the last pair whose resource name equals nom, or null.
		Iterator<Pair<CriticalResource, Integer>> it=criticalResources.iterator();
		Pair<CriticalResource, Integer> d=null;
		Pair<CriticalResource, Integer> crSelectionne=null;
		
		while (it.hasNext()) {
			d=it.next();
			if ((d.getFirst().getName()).equals(nom))
			{
				crSelectionne = d;
			}
		}
		return crSelectionne;
	}
	
	@Override
	public boolean hasCriticalResources() {
		
		// Despite its name, noCR holds true when at least one resource exists; a null or empty
		// list gives false.
		boolean noCR=true;
		
		if(this.getCriticalResources()==null || this.getCriticalResources().isEmpty()) {
			noCR=false;
		}
		
		return noCR;
	}

	@Override
	public Integer getRate(CriticalResource cr) {
		//recherche de la ressource
		Iterator<Pair<CriticalResource, Integer>> it=criticalResources.iterator();
		// The resource must be in the list, and the last pair with its name is used. A null rate
		// is reported as 0, and either way the rate is printed to standard output.
		Pair<CriticalResource, Integer> d=null;
		Pair<CriticalResource, Integer> crSelectionne=null;
		while (it.hasNext()) {
			d=it.next();
			if (((d.getFirst()).getName()).equals(cr.getName())) {
				crSelectionne = d;
			}
		}
	
		if (crSelectionne.getSecond() == null)
		{
			System.out.println(" rate is null -> return 0");
			return 0;
		}
		else	
		{
			System.out.println(" rate "+crSelectionne.getSecond());
			return crSelectionne.getSecond();
		}
	}
	
}
