package util;

import java.util.Iterator;
import java.util.List;

import project.CriticalResource;
import project.Dependency;
import project.Impact;
import project.Node;
import project.PlanningTask;
import project.Project;
import project.ProjectElt;
import project.Result;
import project.Risk;
import project.Task;
import project.TreatmentAction;
import project.TreatmentStrategy;

import user.User;

/**
 * Cette classe définit toutes les méthodes de sélection d'un élément à partir de son chemin par rapport à un utilisateur.
 * Le chemin est constitué de plusieurs parties séparées par un séparateur. Chaque partie est un nom.
 */

public class SelectUserElt extends SelectProjectElt {


    //-----------------------------SELECT A PROJECT ELT IN FUNCTION OF ITS PATH----------------------------------------

    /**
     * Permet de chercher un noeud (projet, tâche, ensemble de tâches, lot de travail, fonction) à partir de son chemin par rapport à un projet appartenant à l'utilisateur.
     *
     * @param chemin   le chemin d'accès du noeud
     * @param sep      le séparateur utilisé entre les différentes parties du chemin
     * @param u l'utilisateur
     * @return le noeud trouvé ou <B>null</B> si non trouvé
     */
    public Node selectNode(String chemin, String sep, User u) {

        // Resolves only projects and task sets: the first segment names a project of the user, and
        // each later segment must name a task set inside the node reached so far. An empty path
        // gives null.
        Node noeudSelect = null;

        List<String> list = convert(chemin, sep);
        Iterator<String> it = list.iterator();
        if (it.hasNext()) noeudSelect = u.selectProject(it.next());
        String s;
        // The walk stops at the first segment that matches nothing, so a single unknown name
        // anywhere makes the whole result null.
        while ((noeudSelect != null) && it.hasNext()) {
            s = it.next();
            noeudSelect = noeudSelect.selectTasksSet(s);
        }
        return noeudSelect;
    }


    /**
     * Permet de chercher une tache planifiée à partir de son chemin par rapport à un projet appartenant à l'utilisateur.
     *
     * @param chemin   le chemin d'accès de la tâche planifiée
     * @param sep      le séparateur utilisé entre les différentes parties du chemin
     * @param u l'utilisateur
     * @return la tâche planifiée trouvée ou <B>null</B> si non trouvée
     */
    public PlanningTask selectPlanningTask(String chemin, String sep, User u) {
        // Stays null unless some segment fails to match a task set and instead matches a planning
        // task.
        PlanningTask tacheSelect = null;

        List<String> list = convert(chemin, sep);
        Iterator<String> it = list.iterator();
        Node noeud = null;
        Node n = null;

        if (it.hasNext()) noeud = u.selectProject(it.next());

        // A segment that names a task set moves the walk down one level. Any other segment must
        // be the last one and is looked up as a planning task in the current node, then the walk
        // stops.
        while ((noeud != null) && it.hasNext()) {
            String s = it.next();
            n = noeud.selectTasksSet(s);
            if (n == null) {
                if (!it.hasNext()) tacheSelect = noeud.selectPlanningTask(s);
                noeud = null;
            } else {
                noeud = n;
            }
        }

        return tacheSelect;
    }


    /**
     * Permet de chercher un résultat à partir de son chemin par rapport à un projet.
     *
     * @param chemin   le chemin d'accès du résultat
     * @param sep      le séparateur utilisé entre les différentes parties du chemin
     * @param u l'utilisateur
     * @return le résultat trouvé ou <B>null</B> si non trouvé
     */
    public Result selectResult(String chemin, String sep, User u) {
        Result resultatSelect = null;


        List<String> list = convert(chemin, sep);
        Iterator<String> it = list.iterator();
        Project projet = null;
        String s = "";
        if (it.hasNext()) {
            s = it.next();
            projet = u.selectProject(s);
        }

        // Only the second segment is used. Any segments after it are ignored, whereas selectRisk
        // and the others below return null for extra segments.
        if ((projet != null) && it.hasNext()) {
            s = it.next();
            resultatSelect = projet.selectResult(s);
        }

        return resultatSelect;
    }


    /**
     * Permet de chercher une tache (hors planification) à partir de son chemin par rapport à un projet.
     *
     * @param chemin   le chemin d'accès de la tâche
     * @param sep      le séparateur utilisé entre les différentes parties du chemin
     * @param u l'utilisateur
     * @return la tâche trouvée ou <B>null</B> si non trouvé
     */
    public Task selectTask(String chemin, String sep, User u) {
        Task tacheSelect = null;


        List<String> list = convert(chemin, sep);
        Iterator<String> it = list.iterator();
        Project projet = null;

        if (it.hasNext()) projet = u.selectProject(it.next());

        // Out-of-planning tasks sit directly under the project, so the path is exactly "project",
        // then "task". Any further segment is ignored.
        if ((projet != null) && it.hasNext()) tacheSelect = projet.selectOutOfPlanningTask(it.next());

        return tacheSelect;
    }

    /**
     * Permet de chercher un risque à partir de son chemin par rapport à un projet.
     *
     * @param chemin   le chemin d'accès du risque
     * @param sep      le séparateur utilisé entre les différentes parties du chemin
     * @param u l'utilisateur
     * @return le risque trouvé ou <B>null</B> si non trouvé
     */
    public Risk selectRisk(String chemin, String sep, User u) {
        Risk risqueSelect = null;

        List<String> list = convert(chemin, sep);
        Iterator<String> it = list.iterator();
        Project projet = null;

        String s = "";
        if (it.hasNext()) projet = u.selectProject(it.next());


        if ((projet != null) && it.hasNext()) {
            s = it.next();
            risqueSelect = projet.selectRisk(s);
        }
        // Rejects deeper paths, so "P/R/x" is not taken for risk R. This lets getElt fall through
        // to the next kind of element.
        if (it.hasNext()) risqueSelect = null;
        return risqueSelect;
    }


    /**
     * Permet de chercher une ressource critique à partir de son chemin par rapport à un projet.
     *
     * @param chemin   le chemin d'accès de la ressource critique
     * @param sep      le séparateur utilisé entre les différentes parties du chemin
     * @param u l'utilisateur
     * @return la ressource critique trouvée ou <B>null</B> si non trouvée
     */
    public CriticalResource selectCriticalResource(String chemin, String sep, User u) {
        CriticalResource crSelect = null;

        List<String> list = convert(chemin, sep);
        Iterator<String> it = list.iterator();
        Project projet = null;

        String s = "";
        if (it.hasNext()) projet = u.selectProject(it.next());


        if ((projet != null) && it.hasNext()) {
            s = it.next();
            crSelect = projet.selectCriticalResource(s);
        }
        // Same rule as for risks: the path must stop right after the resource name.
        if (it.hasNext()) crSelect = null;
        return crSelect;
    }






    /**
     * Permet de chercher une dépendance entre risques à partir de son chemin par rapport à un projet.
     *
     * @param chemin   le chemin d'accès de la dépendance
     * @param sep      le séparateur utilisé entre les différentes parties du chemin
     * @param u l'utilisateur
     * @return la dépendance trouvée ou <B>null</B> si non trouvée
     */
    public Dependency selectDependency(String chemin, String sep, User u) {
        Dependency depSelect = null;

        List<String> list = convert(chemin, sep);
        Iterator<String> it = list.iterator();
        Project projet = null;

        String s = "";
        if (it.hasNext()) projet = u.selectProject(it.next());

        if ((projet != null) && it.hasNext()) {
            s = it.next();
            depSelect = projet.selectDependency(s);
        }
        // The path must stop right after the dependency name.
        if (it.hasNext()) depSelect = null;
        return depSelect;
    }


    /**
     * Permet de chercher une stratégie de traitement à partir de son chemin par rapport à un projet.
     *
     * @param chemin   le chemin d'accès de la stratégie
     * @param sep      le séparateur utilisé entre les différentes parties du chemin
     * @param u l'utilisateur
     * @return la stratégie trouvée ou <B>null</B> si non trouvée
     */
    public TreatmentStrategy selectTreatment(String chemin, String sep, User u) {
        TreatmentStrategy strategieSelect = null;

        List<String> list = convert(chemin, sep);
        Iterator<String> it = list.iterator();
        Project projet = null;
        Risk risque = null;
        Dependency dependance = null;

        // The second segment may name either a risk or a dependency. It is kept here so that the
        // dependency lookup below can reuse it.
        String risqueOuDep = "";

        if (it.hasNext()) projet = u.selectProject(it.next());

        if ((projet != null) && it.hasNext()) {
            risqueOuDep = it.next();
            risque = projet.selectRisk(risqueOuDep);
        }
        if ((risque != null) && it.hasNext()) strategieSelect = risque.selectTreatmentStrategy(it.next());

        // A dependency is tried only when no risk has that name, so a risk shadows a dependency
        // with the same name.
        if ((projet != null) && (risque == null)) {
            dependance = projet.selectDependency(risqueOuDep);
            if ((dependance != null) && it.hasNext()) strategieSelect = dependance.selectSpecialStrategy(it.next());

        }
        // A path longer than "project, risk or dependency, strategy" gives null.
        if (it.hasNext()) strategieSelect = null;

        return strategieSelect;
    }


    /**
     * Permet de chercher un impact initial associé à un risque d'un projet
     *
     * @param chemin   le chemin d'accès de l'impact, avec pour commencer le chemin du risque, suivi du nom de l'impact
     * @param sep      le séparateur utilisé entre les différentes parties du chemin
     * @param u l'utilisateur
     * @return l'impact trouvé ou <B>null</B> si non trouvé
     */
    public Impact selectInitialImpact(String chemin, String sep, User u) {
        List<String> list = convert(chemin, sep);
        Project projet = null;
        Iterator<String> it = list.iterator();



        // The project lookup result is passed on even when it is null. An empty path fails at
        // list.get(0) below.
        if (it.hasNext()) projet = u.selectProject(it.next());

        // chemin privé du nom du projet et du séparateur qui le suit
        if (chemin.length() <= list.get(0).length()) return null;
        String s = chemin.substring(list.get(0).length() + 1);
        // The path must contain a separator after the project name. For example, "P/R/I" with "/"
        // becomes "R/I", which is resolved inside project P.
        return selectInitialImpact(s, sep, projet);

    }


    /**
     * Permet de chercher un impact modifié associé à une dépendance d'un projet
     *
     * @param chemin   le chemin d'accès de l'impact, avec pour commencer le chemin de la dépendance, suivi du nom de l'impact
     * @param sep      le séparateur utilisé entre les différentes parties du chemin
     * @param u l'utilisateur
     * @return l'impact trouvé ou <B>null</B> si non trouvé
     */
    public Impact selectModifiedImpact(String chemin, String sep, User u) {
        List<String> list = convert(chemin, sep);
        Project projet = null;
        Dependency dependance = null;
        Impact impactModifie = null;
        Iterator<String> it = list.iterator();

        if (it.hasNext()) projet = u.selectProject(it.next());
        if ((projet != null) && it.hasNext()) dependance = projet.selectDependency(it.next());
        if ((dependance != null) && it.hasNext()) impactModifie = dependance.selectModifiedImpact(it.next());
        // Only exactly "project, dependency, impact" is accepted.
        if (it.hasNext()) impactModifie = null;

        return impactModifie;

    }

    /**
     * Permet de chercher une action de traitement à partir de son chemin par rapport à un projet.
     *
     * @param chemin   le chemin d'accès de l'action
     * @param sep      le séparateur utilisé entre les différentes parties du chemin
     * @param u l'utilisateur
     * @return l'action trouvée ou <B>null</B> si non trouvée
     */
    public TreatmentAction selectAction(String chemin, String sep, User u) {
        TreatmentAction actionSelect = null;

        List<String> list = convert(chemin, sep);
        Iterator<String> it = list.iterator();
        Project projet = null;
        Risk risque = null;
        Dependency dependance = null;
        TreatmentStrategy strategie = null;
        // Holds the second segment so that it can be tried as a dependency when it is not a risk
        // name.
        String risqueOuDep = "";

        if (it.hasNext()) projet = u.selectProject(it.next());

        if ((projet != null) && it.hasNext()) {
            risqueOuDep = it.next();
            risque = projet.selectRisk(risqueOuDep);
        }
        if ((risque != null) && it.hasNext()) strategie = risque.selectTreatmentStrategy(it.next());
        // Strategies under a dependency are reached through selectSpecialStrategy, not
        // selectTreatmentStrategy.
        if ((projet != null) && (risque == null)) {
            dependance = projet.selectDependency(risqueOuDep);
            if ((dependance != null) && it.hasNext()) strategie = dependance.selectSpecialStrategy(it.next());
        }
        // Actions sit one level below a strategy: "project, risk or dependency, strategy, action".
        // Extra segments give null.
        if ((strategie != null) && it.hasNext()) actionSelect = strategie.selectTreatmentAction(it.next());
        if (it.hasNext()) actionSelect = null;

        return actionSelect;
    }


    /**
     * Permet de chercher un impact réduit associé à une stratégie de traitement d'un projet
     *
     * @param chemin   le chemin d'accès de l'impact, avec pour commencer le chemin de la stratégie de traitement, suivi du nom de l'impact
     * @param sep      le séparateur utilisé entre les différentes parties du chemin
     * @param u l'utilisateur
     * @return l'impact trouvé ou <B>null</B> si non trouvé
     */
    public Impact selectReducedImpact(String chemin, String sep, User u) {
        Impact impactSelect = null;

        List<String> list = convert(chemin, sep);
        Iterator<String> it = list.iterator();
        Project projet = null;
        Risk risque = null;
        Dependency dependance = null;
        TreatmentStrategy strategie = null;
        String risqueOuDep = "";
        if (it.hasNext()) projet = u.selectProject(it.next());

        if ((projet != null) && it.hasNext()) {
            risqueOuDep = it.next();
            risque = projet.selectRisk(risqueOuDep);
        }
        // Same risk-before-dependency rule as in selectAction, written with else-if. A risk with
        // no further segment skips the branch because the risk is non-null.
        if ((risque != null) && it.hasNext()) strategie = risque.selectTreatmentStrategy(it.next());
        else if ((projet != null) && (risque == null)) {
            dependance = projet.selectDependency(risqueOuDep);
            if ((dependance != null) && it.hasNext()) strategie = dependance.selectSpecialStrategy(it.next());
        }
        if ((strategie != null) && it.hasNext()) impactSelect = strategie.selectReducedImpact(it.next());
        if (it.hasNext()) impactSelect = null;
        return impactSelect;
    }


    //-----------------------------------------SELECT FUNCTIONS---------------------------------------------


    /**
     * Permet de sélectionner l'élement parent d'un élément d'un projet, le chemin de cet élément étant connu.
     *
     * @param chemin le chemin de l'élément
     * @param sep    le séparateur (caractère)
     * @param u l'utilisateur
     * @return l'élément parent ou <B>null</B> si pas parent.
     */
    public ProjectElt getParent(String chemin, String sep, User u) {
        ProjectElt elt = null;

        List<String> list = convert(chemin, sep);
        // Drops the last segment. A path that converts to an empty list throws here.
        List<String> listReduite = list.subList(0, list.size() - 1);

        if (!listReduite.isEmpty()) {
            String cheminReduit = new String();

            // The reduced path is rebuilt with a trailing separator. For example, "P/A/B" with "/"
            // gives "P/A/".
            for (String s: listReduite) {
                cheminReduit += s;
                cheminReduit += sep;
            }
            // The lookup order sets the priority: nodes, then risks, then strategies, then
            // dependencies. Impacts and actions are never returned as parents.
            elt = selectNode(cheminReduit, sep, u);
            if (elt == null) {
                elt = selectRisk(cheminReduit, sep, u);
            }
            if (elt == null) {
                elt = selectTreatment(cheminReduit, sep, u);
            }
            if (elt == null) {
                elt = selectDependency(cheminReduit, sep, u);
            }
        }

        return elt;
    }


    /**
     * Permet de sélectionner l'élément d'un projet, le chemin de cet élément étant connu.
     *
     * @param chemin le chemin de l'élément
     * @param sep    le séparateur (caractère)
     * @param u l'utilisateur
     * @return l'élément ou <B>null</B> si non trouvé.
     */
    public ProjectElt getElt(String chemin, String sep, User u) {
        ProjectElt elt = null;

        List<String> list = convert(chemin, sep);
        // Each selector is tried in turn and the first non-null result wins. Reordering these
        // calls changes which element is returned when names collide between kinds.
        if (!list.isEmpty()) {
            elt = selectNode(chemin, sep, u);
            if (elt == null) {
                elt = selectReducedImpact(chemin, sep, u);
            }
            if (elt == null) {
                elt = selectInitialImpact(chemin, sep, u);
            }
            if (elt == null) {
                elt = selectModifiedImpact(chemin, sep, u);
            }
            if (elt == null) {
                elt = selectAction(chemin, sep, u);
            }
            if (elt == null) {
                elt = selectTreatment(chemin, sep, u);
            }
            if (elt == null) {
                elt = selectRisk(chemin, sep, u);
            }
            if (elt == null) {
                elt = selectDependency(chemin, sep, u);
            }
            if (elt == null) {
                elt = selectCriticalResource(chemin, sep, u);
            }
            if (elt == null) {
                elt = selectPlanningTask(chemin, sep, u);
            }
            if (elt == null) {
                elt = selectResult(chemin, sep, u);
            }
        }


        return elt;
    }


    /**
     * Permet de sélectionner le projet d'un utilisateur, le chemin précisant ce projet étant connu.
     *
     * @param chemin le chemin de l'élément
     * @param sep    le séparateur (caractère)
     * @param u l'utilisateur
     * @return le projet ou <B>null</B> si non trouvé.
     */
    public Project getProject(String chemin, String sep, User u) {
        Project projet = null;
        List<String> list = convert(chemin, sep);
        // Only the first segment is used. The cast holds because selectNode with a single segment
        // returns what selectProject returned.
        if (!list.isEmpty()) projet = (Project) selectNode(list.get(0), sep, u);
        return projet;
    }





}
