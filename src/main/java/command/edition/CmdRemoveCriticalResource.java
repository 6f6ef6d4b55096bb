package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import project.CriticalResource;
import project.PlanningTask;
import project.Project;

import util.Parameter;

/**
 * CommandImpl pour supprimer une CriticalResource.
 *
 */
public class CmdRemoveCriticalResource extends CommandImpl {

    /**
     * Chemin de la CriticalResource a supprimer.
     */
    private String path;
    /**
     * Message en cas d'erreur
     */
    private String errorMessage = "pb in CmdRemoveCriticalResource";

    /**
     * Constructeur de la commande CmdSupprCriticalResource.
     * @param c ContextImpl de la classe.
     */
    public CmdRemoveCriticalResource(ContextImpl c) {
        super(c);
        setDescriptionCmd("La commande CmdSupprCriticalResource permet a un utilisateur de supprimer "
                + "une CriticalResource ainsi que tous les elements qu'elle contient.");
        endMsg = "CriticalResource supprimée.";
    }

    /**
     * Methode pour execution de la commande CmdSupprCriticalResource.
     */
    @Override
    public void execute() throws CommandException {
        if (!checkContext()) {
            errorMessage =
                    "CmdRemoveCriticalResource - CriticalResource non supprimée car PB d'initialisation du contexte.";
            throw new CommandException(errorMessage);
        }
        if (!readData()) {
            throw new CommandException(errorMessage);
        }
        CriticalResource cr =
                ContextImpl.selectElt.selectCriticalResource(path, Parameter.separator, getContext().getUser());
        if (cr == null) {
            errorMessage = "CmdRemoveCriticalResource - CriticalResource non supprimée car non trouvé. ";
            throw new CommandException(errorMessage);
        }
        if (!removeCriticalResource(cr)) {
            throw new CommandException(errorMessage);
        }
    }

    /**
     * CommandImpl pour lire les donnees d'une saisie : chemin.
     * @return Vaut <i>true</i> si la lecture s'est parfaitement deroulee, <i>false</i> sinon.
     */
    private boolean readData() {
        boolean res = true;
        path = null;
        if (getContext().getData().get(InputDataField.PATH) != null) {
            path = ((String[]) getContext().getData().get(InputDataField.PATH))[0];
        }
        if (path == null || path.isEmpty()) {
            errorMessage = "CmdRemoveCriticalResource - CriticalResource non supprimée car chemin non specifie. ";
            res = false;
        }
        return res;
    }

    /**
     * Methode pour supprimer la CriticalResource <i>cr</i>.
     *
     * @param cr CriticalResource à supprimer.
     * @return <i>true</i> si la CriticalResource s'est bien supprime, <i>false</i> sinon.
     */
    private boolean removeCriticalResource(CriticalResource cr) {
        boolean res = true;
        // The owner is always taken to be the project of the path, so the resource is removed from
        // the project by name, whatever node the path names.
        Project parent = ContextImpl.selectElt.getProject(path, Parameter.separator, getContext().getUser());
        if (parent != null) {
            // Removal goes by name, so any resource of the same name in that project is the one
            // removed, not necessarily the object found.
            parent.removeCriticalResource(cr.getName());
            // The tasks that use it drop it too, else the saved project names a resource it no
            // longer holds and cannot be read back.
            for (PlanningTask t : parent.getAllPlanningTasks()) {
                t.removeCriticalResource(cr);
            }
        } else {
            errorMessage = "removeCriticalResource - CriticalResource non supprimée car chemin incorrect. ";
            res = false;
        }
        return res;
    }

}
