package util;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import project.Project;
import project.ProjectFactory;
import project.ProjectParameters;

/**
 * Gère la structure des durées des tâches et périodes de réalisation d'un Project
 */
public class Duration {

	/**
	 * Le nombre de mois de travail
	 */
	private int nbMonths;
	
	/**
	 * Le nombre de semaines de travail
	 */
	private int nbWeeks;
	
	/**
	 * Le nombre de jours de travail.
	 */
	private float nbDays;
	
	/**
	 * Total length in working days, computed from the months, weeks and days with the project's
	 * days per week and per month.
	 */
	private float durationInDays;
	
	private ProjectParameters parameters;
	
	public static float[] partValues = {0, (float)0.5};
	
	/**
	 * Crée un Duration vide et y associe les paramètres du projet
	 * @param pp ProjectParameters
	 */
	public Duration(ProjectParameters pp) {
		parameters = pp;
		nbMonths = 0;
		nbDays = 0;
		nbWeeks = 0;
		durationInDays = 0;
	}
	
	/**
	 * Crée une Duration et y associe les paramètres du projet
	 * @param d Duration
	 * @param p Project
	 */
	public Duration(Duration d, Project p) {
		// Gets the parameters from ProjectFactory for project p instead of sharing d's object.
		parameters = ProjectFactory.projectParametersInstance(d.getParametres(), p);
		nbMonths = d.nbMonths;
		nbDays = d.nbDays;
		nbWeeks = d.nbWeeks;
		durationInDays = d.durationInDays;
	}
	
	/**
	 * Crée une Duration et y associe les paramètres du projet
	 * @param d Duration
	 * @param pp ProjectParameters
	 */
	public Duration(Duration d, ProjectParameters pp) {
		parameters = pp;
		nbMonths = d.nbMonths;
		nbDays = d.nbDays;
		nbWeeks = d.nbWeeks;
		durationInDays = d.durationInDays;
	}
	
	/**
	 * Crée une objet Duration en assignant les paramètres du projet, le nombre de mois, le nombre de semaines et le nombre de jours.
	 * @param m Nombre de mois
	 * @param s Nombre de semaines
	 * @param j Nombre de jours
	 * @param pp Paramètres du projet
	 */
	public Duration(int m, int s, float j, ProjectParameters pp) {
		setNbMonths(m);
		setNbWeeks(s);
		setNbDays(j);
		parameters = pp;
		// Example: 1 month, 2 weeks, 3 days with 20 days per month and 5 per week gives 3 + 20 +
		// 10 = 33 days.
		durationInDays = nbDays + getDaysInMonth()*nbMonths + getDaysInWeek()*nbWeeks;
	}
	
	/**
	 * Renvoie les paramètres du projet
	 * @return ProjectParameters
	 */
	public ProjectParameters getParametres() {
		return parameters;
	}
	
	/**
	 * Met en place les paramètres du projet 
	 */
	public void setParameters(ProjectParameters pp) {
		parameters = pp;
		// Recomputes the total because days per week and per month depend on the new parameters.
		durationInDays = nbDays + getDaysInMonth()*nbMonths + getDaysInWeek()*nbWeeks;
	}
	
	/**
	 * Teste l'égalité entre deux durées.
	 * @param d Duration
	 * @return Booléen
	 */
	public boolean equals(Duration d) {
		return this.getDurationInDays() == d.getDurationInDays();
	}
	
	/**
	 * Renvoie la durée sous la forme mois/semaines/jours
	 * @return String
	 */
	public String getString() {
		String s = "";
		s = s + this.nbMonths + "/" + this.nbWeeks + "/" + this.nbDays;
		return s;
	}
	
	/**
	 * Renvoie le nombre de mois de travail
	 * @return entier
	 */
	public int getNbMonths() {
		return nbMonths;
	}
	
	/**
	 * Renvoie le nombre de semaines de travail.
	 * @return entier
	 */
	public int getNbWeeks() {
		return nbWeeks;
	}
	
	/**
	 * Renvoie le nombre de jours de travail.
	 * @return float
	 */
	public float getNbDays() {
		return nbDays;
	}
	
	/**
	 * Renvoie la durée totale, convertie en jours de travail.
	 * @return float
	 */
	public float getDurationInDays() {
		return durationInDays;	
	}
	
	/**
	 * Renvoie le nombre de jours de travail dans une semaine, spécifique au projet
	 * @return entier
	 */
	public int getDaysInWeek() {
		return parameters.getDaysInWeek();
	}
	
	/**
	 * Renvoie le nombre de jours de travail dans un mois, spécifique au projet
	 * @return entier
	 */
	public int getDaysInMonth() {
		return parameters.getDaysInMonth();
	}
	
	/**
	 * Met en place le nombre de mois de travail s'il est positif. Sinon, le fixe à 0.
	 * @param i Nombre de mois
	 */
	private void setNbMonths(int i) {
		if(i>=0) {
			this.nbMonths = i;
		} 
		else {
			this.nbMonths = 0;
		}
	}
	
	/**
	 * Met en place le nombre de semaines de travail s'il est positif. Sinon, le fixe à 0.
	 * @param i Nombre de semaines
	 */
	private void setNbWeeks(int i) {
		if(i>=0) {
			this.nbWeeks = i;
		} 
		else {
			this.nbWeeks = 0;
		}
	}
	
	/**
	 * Met en place le nombre de jours de travail s'il est positif. Sinon, le fixe à 0.
	 * @param f Nombre de jours
	 */
	private void setNbDays(float f) {
		if(f>=0) {
			this.nbDays = f;
		} 
		else {
			this.nbDays = (float)0.0;
		}
	}	
	
	/**
	 * Met en place une durée en jours.<br>
	 * La durée devient égale au nombre de jours entré en paramètre.
	 * @param f Nombre de jours
	 */
	public void setDurationInDays(float f) {
		// Drops months and weeks so that the parts stay consistent with the total.
		this.durationInDays = f;
		this.nbWeeks = 0;
		this.nbMonths = 0;
		this.nbDays = f;
	}
	
	/**
	 * Teste si une durée est supérieure à une autre
	 * @param d Duration
	 * @return boolean
	 */
	public boolean greaterThan(Duration d) {
		boolean b = false;
		if(this.durationInDays>d.getDurationInDays()) {
			b = true;
		}
		return b;
	}
	
	/**
	 * Transforme une chaine de caractères en un objet Duration.
	 * @param d String
	 * @param sep String
	 * @param pp ProjectParameters
	 * @return Duration
	 */
	public static Duration fromString(String d, String sep, ProjectParameters pp) {
		Duration duree = null;
		List<String> list = new ArrayList<String>();
		// Without the separator the list stays empty and the text is read as a whole number of
		// days.
		if (d.contains(sep)) {		
			StringTokenizer st = new StringTokenizer(d, sep);
			while (st.hasMoreTokens()) {
				String tok = st.nextToken();
				if (!tok.isEmpty()) {
					list.add(tok);			
				}
			}
		}
		
		// Only the form months/weeks/days is accepted; any other number of parts returns null.
		if (list.size() == 3) {
			duree = new Duration(pp);
			try {
				duree = new Duration(Integer.parseInt(list.get(0)), Integer.parseInt(list.get(1)), Float.parseFloat(list.get(2)), pp); 
			} catch (NumberFormatException e) {
				duree = null;
			}
			if (duree != null && (duree.nbMonths < 0 || duree.nbWeeks < 0 || duree.nbDays<0)) {
				duree = null;
			}		
		}	
		else if (!d.contains(sep)) {
			try {
			// Only whole days are read here, so "1.5" gives null.
			duree = new Duration(0, 0, Integer.parseInt(d), pp);
			} catch (NumberFormatException e) {
				duree = null;
			}
			if (duree != null && (duree.nbMonths < 0 || duree.nbWeeks < 0 || duree.nbDays<0)) {
				duree = null;
			}
		}
		return duree;
	}
	
	/**
	 * Permet d'afficher une durée.
	 * @return String
	 */	
	public String toString() {
		String s = "";
		switch(parameters.getTimeUnit()) {
			case MONTH :
				// Example: 33 days at 20 days per month prints 1.65 mois.
				s = s + (durationInDays/parameters.getDaysInMonth()) +  " mois";			
			break;
			case WEEK :
				s = s + (durationInDays/parameters.getDaysInWeek()) +  " semaine(s)";			
			break;
			default :
				s = s + durationInDays +  " jour(s)";			
			break;
		}
		return s;
	}	
}
