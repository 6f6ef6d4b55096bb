package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import project.Node;
import project.PlanningTask;
import project.Project;

import util.Parameter;

/**
 * CommandImpl pour deplacer une PlanningTask dans le meme projet vers un autre responsable.
 *
 */
public class CmdMovePlanningTask extends CommandImpl {

    /**
     * Chemin de la PlanningTask a deplacer.
     */
    private String path;
    /**
     * Nouveau chemin de la PlanningTask a deplacer.
     */
    private String newPath;
    /**
     * Message en cas d'erreur
     */
    private String errorMessage = "";

    /**
     * Constructeur de la commande CmdDeplacerTachePlanning.
     * @param c ContextImpl de la classe.
     */
    public CmdMovePlanningTask(ContextImpl c) {
        super(c);
        setDescriptionCmd("La commande DeplacerTachePlanning permet de déplacer un tache dans un projet.");
        endMsg = "Tâche planning déplacée.";
    }

    /**
     * Methode pour execution de la commande CmdDeplacerTachePlanning.
     */
    @Override
    public void execute() throws CommandException {
        if (!checkContext()) {
            errorMessage
                    = "cmdDeplacerTachePlanning - TachePlanning non déplacée car PB d'initialisation du contexte.";
            throw new CommandException(errorMessage);
        }
        if (!readData()) {
            throw new CommandException(errorMessage);
        }
        // The task is looked up twice with the same path; a null here aborts before moveTask, so
        // moveTask always receives a non-null task.
        if (ContextImpl.selectElt.selectPlanningTask(path, Parameter.separator, getContext().getUser()) == null) {
            errorMessage = "cmdDeplacerTachePlanning - TachePlanning non déplacée car non trouvée. ";
            throw new CommandException(errorMessage);
        }

        PlanningTask t = ContextImpl.selectElt.selectPlanningTask(path, Parameter.separator, getContext().getUser());
        if (!moveTask(t)) {
            throw new CommandException(errorMessage);
        }
    }

    /**
     * CommandImpl pour lire les donnees d'une saisie : chemin, nouveau chemin.
     * @return Vaut <i>true</i> si la lecture s'est parfaitement deroulee, <i>false</i> sinon.
     */
    private boolean readData() {
        // Both fields are reset on every run so a value left by an earlier execution of this
        // instance never leaks in.
        boolean res = true;
        path = null;
        newPath = null;
        if (getContext().getData().get(InputDataField.PATH) != null) {
            path = ((String[]) getContext().getData().get(InputDataField.PATH))[0];
        }
        if (getContext().getData().get(InputDataField.NEW_PATH) != null) {
            newPath = ((String[]) getContext().getData().get(InputDataField.NEW_PATH))[0];
        }
        if (path == null || path.isEmpty()) {
            errorMessage = "cmdDeplacerTachePlanning - Tache planning non déplacée car chemin non specifie. ";
            res = false;
        }
        // Both checks always run, so when both paths are missing the message reported is the one
        // about the new path.
        if (newPath == null || newPath.isEmpty()) {
            errorMessage = "cmdDeplacerTachePlanning - Tache planning non déplacée car nouveau chemin non specifie. ";
            res = false;
        }
        return res;
    }

    /**
     * Methode pour deplacer la tache <i>aDeplacer</i> vers le nouvel emplacement specifie par la chaine <i>newPath</i>.
     *
     * @param aDeplacer TachePlanning a deplacer.
     * @return <i>true</i> si le deplacement s'est bien effectue, <i>false</i> sinon.
     */
    private boolean moveTask(PlanningTask aDeplacer) {
        boolean res = true;
        // Repeats the readData check; readData already rejects an empty new path, so this branch
        // only matters if moveTask is called on its own.
        if (newPath == null || newPath.isEmpty()) {
            res = false;
            errorMessage = "cmdDeplacerTachePlanning - Tache planning non déplacée car nouveau chemin non specifie. ";
            return res;
        }
        Node nouvParent = ContextImpl.selectElt.selectNode(newPath, Parameter.separator, getContext().getUser());
        // The old parent is found from the task's path, not from the task object, so path must
        // still point at the task when this runs.
        Node ancParent = (Node) ContextImpl.selectElt.getParent(path, Parameter.separator, getContext().getUser());
        if (nouvParent != null && ancParent != null) {
            // Builds the task's new full path, e.g. newPath "P/L1" with separator "/" and name "T"
            // gives "P/L1/T"; a trailing separator is not doubled.
            String nouvEmpl = new String(newPath);
            if (!nouvEmpl.endsWith(Parameter.separator)) {
                nouvEmpl = nouvEmpl + Parameter.separator;
            }
            nouvEmpl = nouvEmpl + aDeplacer.getName();

            //On verifie qu'il n'y a pas d'autres taches de meme nom dans le nouveau parent.
            if (nouvParent.selectPlanningTask(aDeplacer.getName()) == null) {
                //On verifie qu'il n'y a pas d'autres objets (Risk, Result, TasksSet) de meme nom.
                if (checkNameConflict(nouvParent, aDeplacer.getName())) {
                    // The task is added to the new parent before it is removed from the old one,
                    // so it is never held by neither; removal goes by name only.
                    nouvParent.addPlanningTask(aDeplacer);
                    ancParent.removePlanningTask(aDeplacer.getName());
                    //Mise a jour du chemin de la tache.
                    aDeplacer.setPath(nouvEmpl);
                } else {
                    res = false;
                }
            } else {
                res = false;
                errorMessage = "cmdDeplacerTachePlanning - Tache planning non déplacée car une tâche de même nom est déjà présente dans "
                        + nouvEmpl + ". ";
            }
        } else {
            res = false;
            errorMessage = "cmdDeplacerTachePlanning - Tache planning non déplacée car chemin incorrect. ";
        }
        return res;
    }

    /**
     * Methode privee pour verifier si un objet a le meme nom dans le projet de la tache.
     *
     * @param parent Responsable de la tache.
     * @param nomTache Nom de la tache.
     * @return <i>true</i> si aucun autre objet n'a le meme nom dans le projet, <i>false</i> s'il existe deja un objet de meme nom.
     */
    private boolean checkNameConflict(Node parent, String nomTache) {
        // Returns true when the name is free. At project level risks, results and task sets are
        // checked; below it only task sets, since same-name tasks were already checked by the
        // caller.
        boolean res = true;
        Project projet = ContextImpl.selectElt.getProject(path, Parameter.separator, getContext().getUser());
        if (parent == projet) {
            if (projet.selectRisk(nomTache) != null) {
                res = false;
            } else if (projet.selectResult(nomTache) != null) {
                res = false;
            } else if (projet.selectTasksSet(nomTache) != null) {
                res = false;
            }
            if (!res) {
                errorMessage = "CmdCreerTachePlanning - Tâche planning non déplacée car nom déjà utilisé. ";
            }
        } else if (parent.selectTasksSet(nomTache) != null) {
            res = false;
            errorMessage = "CmdDeplacerTachePlanning - Tâche planning non déplacée car nom déjà utilisé. ";
        }
        return res;
    }

}
