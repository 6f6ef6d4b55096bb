package util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import project.Dependency;
import project.Impact;
import project.Node;
import project.PlanningTask;
import project.Project;
import project.Risk;

/**
 * Permet de sélectionner un élément d'un projet à partir d'un chemin, par exemple "identified_risk/initial_impact" correspond à l'impact initial "initial_impact" du risque "identified_risk".
 */
public class SelectProjectElt {

	/**
	 * Converti la String chemin en une liste de String en utilisant le séparateur sep
	 * @param chemin String
	 * @param sep String
	 * @return List<String>
	 */
	public List<String> convert(String chemin, String sep) {
		List<String> list = new ArrayList<String>();
		// Without the separator the whole path is one element; empty parts such as "a//b" are
		// dropped.
		if (chemin.contains(sep)) {		
			StringTokenizer st = new StringTokenizer(chemin, sep);
			while (st.hasMoreTokens()) {
				String tok = st.nextToken();
				if (!tok.isEmpty()) {
					list.add(tok);			
				}
			}
		}
		else list.add(chemin);
		return list;
	}
	
	/**
	 * Permet de retrouver une PlanningTask imbriquée dans un PlanningTaskSet à partir d'un projet de départ et d'un chemin.
	 * @param chemin String
	 * @param sep String
	 * @param p Project
	 * @return PlanningTask
	 */
	public PlanningTask selectPlanningTask(String chemin, String sep, Project p) {
		PlanningTask tacheSelect = null;
		List<String> list = convert(chemin, sep);
		Iterator<String> it = list.iterator();
		Node noeud = p;
		Node n = null;
		// The first part names the project. Each later part is first looked up as a task set;
		// when it is not a set, it must be the last part and is looked up as a task in the
		// current node, then the loop stops.
		if (it.hasNext()) it.next();
		while (noeud != null && it.hasNext()) {
			String s = it.next();
			n = noeud.selectTasksSet(s);
			if (n == null) {
				if (!it.hasNext()) tacheSelect = noeud.selectPlanningTask(s);
				noeud = null;
			}			
			else {
				noeud = n;
			}
		}
		return tacheSelect;
	}
	
	/**
	 * Permet de retrouver l'Impact initial d'un risque à partir d'un projet de départ et d'un chemin.
	 * @param chemin String
	 * @param sep String
	 * @param projet Project
	 * @return Impact
	 */
	public Impact selectInitialImpact(String chemin, String sep, Project projet) {
		Impact impactSelect = null;
		List<String> list = convert(chemin, sep);
		Iterator<String> it = list.iterator();
		Risk risque = null;
		Dependency dependance = null;
		if (projet != null && it.hasNext()) {
			risque = projet.selectRisk(it.next());
		}
		if (risque != null && it.hasNext()) {
			impactSelect = risque.selectInitialImpact(it.next());
		}
		// A path with more than two parts is rejected and gives null.
		if (it.hasNext())
			impactSelect = null;
		return impactSelect;
	}
}
