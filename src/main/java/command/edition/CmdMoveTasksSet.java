package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import java.util.Iterator;

import project.Node;
import project.PlanningTask;
import project.Project;
import project.TasksSet;

import util.Parameter;

/**
 * CommandImpl pour deplacer un TasksSet de taches au sein du projet.
 *
 */
public class CmdMoveTasksSet extends CommandImpl {

    /**
     * Chemin du TasksSet a deplacer.
     */
    private String path;
    /**
     * Nouveau chemin du TasksSet a deplacer.
     */
    private String newPath;
    /**
     * Message en cas d'erreur
     */
    private String errorMessage = "";

    /**
     * Constructeur de la commande CmdDeplacerLotTaches.
     * @param c ContextImpl de la classe.
     */
    public CmdMoveTasksSet(ContextImpl c) {
        super(c);
        setDescriptionCmd("La commande CmdDeplacerLotTaches permet de déplacer un lot de taches dans projet existant");
        endMsg = "Lot de tâches déplacé.";
    }

    /**
     * Methode pour execution de la commande CmdDeplacerLotTaches.
     */
    @Override
    public void execute() throws CommandException {
        if (!checkContext()) {
            errorMessage = "CmdDeplacerLotTaches - Lot de taches non déplacé car PB d'initialisation du contexte.";
            throw new CommandException(errorMessage);
        }
        if (!readData()) {
            throw new CommandException(errorMessage);
        }
        // A node at path that is not a TasksSet is treated as an incorrect path.
        Node noeud = ContextImpl.selectElt.selectNode(path, Parameter.separator, getContext().getUser());
        TasksSet lot = (noeud instanceof TasksSet) ? (TasksSet) noeud : null;
        if (lot == null) {
            errorMessage = "CmdDeplacerLotTaches - Lot de taches non déplacé car chemin incorrect. ";
            throw new CommandException(errorMessage);
        }
        Node parent = ContextImpl.selectElt.selectNode(newPath, Parameter.separator, getContext().getUser());
        if (parent == null) {
            errorMessage = "CmdDeplacerLotTaches - Lot de taches non déplacé car nouveau chemin incorrect. ";
            throw new CommandException(errorMessage);
        }
        if (!moveSet(parent, lot)) {
            throw new CommandException(errorMessage);
        }
    }

    /**
     * CommandImpl pour lire les donnees d'une saisie : chemin, nouveau chemin.
     * @return Vaut <i>true</i> si la lecture s'est parfaitement deroulee, <i>false</i> sinon.
     */
    private boolean readData() {
        boolean res = true;
        path = null;
        newPath = null;
        if (getContext().getData().get(InputDataField.PATH) != null) {
            path = ((String[]) getContext().getData().get(InputDataField.PATH))[0];
        }
        if (getContext().getData().get(InputDataField.NEW_PATH) != null) {
            newPath = ((String[]) getContext().getData().get(InputDataField.NEW_PATH))[0];
        }
        // Unlike the task command, checks stop at the first failure, so a missing path is reported
        // even when the new path is missing too.
        if (path == null || path.isEmpty()) {
            errorMessage = "CmdDeplacerLotTaches - Lot de taches non déplacé car chemin non specifie. ";
            res = false;
        } else if (newPath == null || newPath.isEmpty()) {
            errorMessage = "CmdDeplacerLotTaches - Lot de taches non déplacé car nouveau chemin non specifie. ";
            res = false;
        }
        return res;
    }

    /**
     * Methode pour deplacer le lot <i>aDeplacer</i> vers le nouvel emplacement specifie par nouvParent.
     *
     * @param nouvParent Nouveau responsable du TaskSet.
     * @param aDeplacer  TasksSet a deplacer.
     * @return <i>true</i> si le deplacement s'est bien effectue, <i>false</i> sinon.
     */
    private boolean moveSet(Node nouvParent, TasksSet aDeplacer) {
        boolean res = true;
        // Refuses a move into the set itself or below it, e.g. path "P/L" and newPath "P/L/X".
        // This is a plain prefix test, so "P/LL" is also refused.
        if (!newPath.startsWith(path)) {
            Node ancParent = (Node) ContextImpl.selectElt.getParent(path, Parameter.separator, getContext().getUser());
            if (ancParent != null) {
                if (nouvParent.selectTasksSet(aDeplacer.getName()) == null) {
                    //On verifie qu'il n'y a pas d'autres objets (Risk, Result, PlanningTask) de meme nom.
                    if (checkNameConflict(nouvParent, aDeplacer.getName())) {
                        //On deplace le lot
                        nouvParent.addTasksSet(aDeplacer);
                        // Added to the new parent first, then removed from the old one by name, so
                        // the set always has an owner during the move.
                        ancParent.removeTasksSet(aDeplacer.getName());
                        String nouvEmplacement = new String(newPath);
                        if (!nouvEmplacement.endsWith(Parameter.separator)) {
                            nouvEmplacement = nouvEmplacement + Parameter.separator;
                        }
                        // Prefix for every task in the set, e.g. newPath "P/M" and set "L" give
                        // "P/M/L/", so task "T" becomes "P/M/L/T" and task "S/T" of sub-set "S"
                        // becomes "P/M/L/S/T".
                        nouvEmplacement = nouvEmplacement + aDeplacer.getName() + Parameter.separator;
                        //On met a jour les chemins des taches du lot
                        Iterator<PlanningTask> it = aDeplacer.planningTaskIterator();
                        PlanningTask t = null;
                        while (it.hasNext()) {
                            t = it.next();
                            String nouvCheminTache = nouvEmplacement + t.getPath().substring(path.length() + Parameter.separator.length());
                            t.setPath(nouvCheminTache);
                        }
                    } else {
                        res = false;
                    }
                } else {
                    errorMessage = "CmdDeplacerLotTaches - Lot de taches non déplacé car un lot de même nom est déjà présent dans "
                            + newPath + ". ";
                    res = false;
                }
            } else {
                errorMessage = "CmdDeplacerLotTaches - Lot de taches non déplacé car chemin incorrect. ";
                res = false;
            }
        } else {
            errorMessage = "CmdDeplacerLotTaches - Lot de taches non déplacé car " + path + " inclu dans " + newPath + ". ";
            res = false;
        }
        return res;
    }

    /**
     * Methode privee pour verifier si un objet a le meme nom dans le projet.
     *
     * @param parent Nouveau responsable du lot.
     * @param nomLot Nom du lot.
     * @return <i>true</i> si aucun autre objet n'a le meme nom dans le projet, <i>false</i> s'il existe deja un objet de meme nom.
     */
    private boolean checkNameConflict(Node parent, String nomLot) {
        // Returns true when the name is free. At project level risks, results and planning tasks
        // are checked; under another node only planning tasks, since same-name sets were checked
        // by the caller.
        boolean res = true;
        Project projet = ContextImpl.selectElt.getProject(path, Parameter.separator, getContext().getUser());
        if (parent == projet) {
            if (projet.selectRisk(nomLot) != null) {
                res = false;
            } else if (projet.selectResult(nomLot) != null) {
                res = false;
            } else if (projet.selectPlanningTask(nomLot) != null) {
                res = false;
            }
            if (!res) {
                errorMessage = "CmdDeplacerLotTaches - Lot de taches non déplacé car nom déjà utilisé. ";
            }
        } else if (parent.selectPlanningTask(nomLot) != null) {
            res = false;
            errorMessage = "CmdDeplacerLotTaches - Lot de taches non déplacé car nom déjà utilisé. ";
        }
        return res;
    }

}
