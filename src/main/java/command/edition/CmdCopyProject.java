package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import java.util.Iterator;

import project.PlanningTask;
import project.Project;
import project.ProjectFactory;

/**
 * Classe de gestion de la commande de copie d'un projet
 */
public class CmdCopyProject extends CommandImpl {

    private String name;
    private String newName;
    private String errorMessage;

    /**
     * Constructeur de la classe CmdCopierProjet
     *
     * @param c le contexte
     */
    public CmdCopyProject(ContextImpl c) {
        // Must run before any setter, since the base class holds the context that checkContext and
        // readData later read.
        super(c);
        errorMessage = "";
        setDescriptionCmd("La commande CopierProjet permet de créer un nouveau projet par copie d'un projet existant.");
        endMsg = "Projet copié.";
    }

    /**
     * Exécution de la commande CmdCopierProjet
     * Copie du projet existant
     *
     * @throws CommandException Un problème est survenu lors de la copie du projet projet
     */
    @Override
    public void execute() throws CommandException {
        // Vérification du contexte
        if (!checkContext()) {
            errorMessage = "CmdCopierProjet - Projet non créé car PB d'initialisation du contexte.";
            throw new CommandException(errorMessage);
        }

        // readData leaves its reason in errorMessage, so the exception carries the first failed
        // check only.
        if (!readData()) throw new CommandException(errorMessage);

        // Verification de l'existence du projet à modifier
        if (getContext().getUser().selectProject(name) == null) {
            // A missing source project stops the command before any copy is built; nothing is
            // added to the user.
            errorMessage = "CmdCopierProjet - Projet non copié car non trouvé. ";
            throw new CommandException(errorMessage);
        }

        // On récupère le projet à copier
        Project aCopier = getContext().getUser().selectProject(name);

        // On le copie et on l'ajoute à l'utilisateur
        if (!copyProject(aCopier)) {
            throw new CommandException(errorMessage);
        }
    }

    /**
     * Lecture des données d'entrée de l'utilisateur
     *
     * @return un booléen indiquant si la lecture des données s'est bien déroulée
     */
    private boolean readData() {
        boolean res = true;
        name = null;
        newName = null;

        // Each field arrives as a String array and only its first element is used; an absent field
        // leaves the value null.
        if (getContext().getData().get(InputDataField.NAME) != null) {
            name = ((String[]) getContext().getData().get(InputDataField.NAME))[0];
        }

        if (getContext().getData().get(InputDataField.NEW_NAME) != null) {
            newName = ((String[]) getContext().getData().get(InputDataField.NEW_NAME))[0];
        }

        // If no project to copy is selected
        if (name == null || name.isEmpty()) {
            errorMessage = "CmdCopierProjet - Projet non copié car nom non spécifié. ";
            res = false;
        }
        // If no name to add the new copied project is selected
        else if (newName == null || newName.isEmpty()) {
            errorMessage = "CmdCopierProjet - Projet non copié car nouveau nom non spécifié. ";
            res = false;
        }
        // If the name is not valid
        else if (newName != null && !checkString(newName)) {
            errorMessage = "CmdCopierProjet - Projet non copié car le nom contient des caractères interdits. ";
            res = false;
        }

        return res;
    }

    /**
     * Copie du projet existant
     *
     * @param aCopier le projet à copier
     * @return un booléen indiquant si la copie s'est bien déroulée
     */
    private boolean copyProject(Project aCopier) {
        boolean res = true;

        if (newName != null && !newName.isEmpty()) {
            // If a project already exist with the new name
            if (getContext().getUser().selectProject(newName) != null) {
                errorMessage = "CmdCopierProjet - Projet non copié car un projet de même nom déjà existant";
                res = false;
            } else {
                try {
                    // On copie le projet
                    Project nouvProjet = ProjectFactory.projectInstance(aCopier);

                    // On modifier les paths des TàFs du nouveau projet
                    Iterator<PlanningTask> it = nouvProjet.planningTaskIterator();
                    PlanningTask t = null;
                    while (it.hasNext()) {
                        t = it.next();

                        String ch = t.getPath();
                        // replaceFirst reads name as a regular expression and newName as a
                        // replacement, so characters such as '.' or '$' in them are not taken
                        // literally. Only the first match is replaced: a path "Alpha/Alpha" copied
                        // to "Beta" becomes "Beta/Alpha".
                        String nouvCh = ch.replaceFirst(name, newName);

                        t.setPath(nouvCh);
                    }

                    // On chnage le nom et on ajoute à l'utilisateur
                    nouvProjet.setName(newName);
                    // Après copie, le nouveau projet n'est plus en debug
                    nouvProjet.setDebug(false);
                    // The copy is added only after its paths and name are set, so the user never
                    // holds a half-renamed project.
                    getContext().getUser().addProject(nouvProjet);
                } catch (Exception e) {
                    e.printStackTrace();
                    errorMessage = "CmdCopierProjet - Projet non copié car PB lors de la copie : " + e;
                    res = false;
                }
            }
        }

        return res;
    }
}
