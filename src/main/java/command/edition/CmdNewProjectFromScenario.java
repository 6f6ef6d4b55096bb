/*
 * Creates a new project for the current user by copying an existing one under a new name. execute
 * checks the context, then readData fills the fields from the input data, and the source project
 * is looked up by name and passed to copyProject. Each step that fails stores its reason in
 * errorMessage, and execute throws that as a CommandException. The fields are shared state, so
 * readData must run before copyProject reads name and newName.
 */
package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import project.PlanningTask;
import project.Project;
import project.ProjectFactory;

/**
 * CommandImpl pour creer un projet par copie d'un projet donne pour un scenario particulier.
 *
 */
public class CmdNewProjectFromScenario extends CommandImpl {

    /**
     * Nom du projet a copier.
     */
    private String name;
    /**
     * Nom du nouveau projet.
     */
    private String newName;
    /**
     * Risques saisis.
     */
    private String[] risks;
    /**
     * Strategies de traitement saisies.
     */
    private String[] treatmentStrategies;
    /**
     * Dependances saisies.
     */
    private String[] dependencies;
    /**
     * Message en cas d'erreur
     */
    private String errorMessage = "";

    /**
     * Constructeur de la commande CmdNewProjectFromScenario.
     * @param c ContextImpl de la classe.
     */
    public CmdNewProjectFromScenario(ContextImpl c) {
        super(c);
        setDescriptionCmd("La commande CmdNewProjectFromScenario permet de créer un nouveau projet par copie "
                + "d'un projet existant pour un scénario donné.");
        endMsg = "Projet créé.";
    }

    /**
     * Methode pour execution de la commande CmdNewProjectFromScenario.
     */
    @Override
    public void execute() throws CommandException {
        // The context is checked before any input is read, and a failure ends the command with a
        // fixed message.
        if (!checkContext()) {
            errorMessage = "CmdNewProjectFromScenario - Projet non créé car PB d'initialisation du contexte.";
            throw new CommandException(errorMessage);
        }
        if (!readData()) {
            throw new CommandException(errorMessage);
        }
        // The source is searched only among the current user's projects, and a missing name is
        // reported before any copy is built.
        if (getContext().getUser().selectProject(name) == null) {
            errorMessage = "CmdNewProjectFromScenario - Projet non copié car non trouvé. ";
            throw new CommandException(errorMessage);
        }
        Project aCopier = getContext().getUser().selectProject(name);
        if (!copyProject(aCopier)) {
            throw new CommandException(errorMessage);
        }
    }

    /**
     * CommandImpl pour lire les donnees d'une saisie : nom, nouveau nom, risques, strategies, dependances.
     * @return Vaut <i>true</i> si la lecture s'est parfaitement deroulee, <i>false</i> sinon.
     */
    private boolean readData() {
        boolean res = true;
        // Resetting every field means a value left by an earlier run of this command object cannot
        // stand in for a missing input.
        name = null;
        newName = null;
        risks = null;
        treatmentStrategies = null;
        dependencies = null;
        // Only the first entry of the name arrays is kept, while the risk, strategy and dependency
        // arrays are kept whole.
        if (getContext().getData().get(InputDataField.NAME) != null) {
            name = ((String[]) getContext().getData().get(InputDataField.NAME))[0];
        }
        if (getContext().getData().get(InputDataField.NEW_NAME) != null) {
            newName = ((String[]) getContext().getData().get(InputDataField.NEW_NAME))[0];
        }
        if (getContext().getData().get(InputDataField.RISKS) != null) {
            risks = (String[]) getContext().getData().get(InputDataField.RISKS);
        }
        if (getContext().getData().get(InputDataField.TREATMENT_STRATEGIES) != null) {
            treatmentStrategies = (String[]) getContext().getData().get(InputDataField.TREATMENT_STRATEGIES);
        }
        if (getContext().getData().get(InputDataField.DEPENDENCIES) != null) {
            dependencies = (String[]) getContext().getData().get(InputDataField.DEPENDENCIES);
        }
        // The checks stop at the first failure, so only one message is kept, and checkString is
        // applied only to the new name.
        if (name == null || name.isEmpty()) {
            errorMessage = "CmdNewProjectFromScenario - Projet non copié car nom non spécifié. ";
            res = false;
        } else if (newName == null || newName.isEmpty()) {
            errorMessage = "CmdNewProjectFromScenario - Projet non copié car nouveau nom non spécifié. ";
            res = false;
        } else if (newName != null && !checkString(newName)) {
            errorMessage
                    = "CmdNewProjectFromScenario - Projet non copié car le nom contient des caractères interdits. ";
            res = false;
        }
        return res;
    }

    /**
     * Methode pour copier le projet <i>aCopier</i>.
     */
    private boolean copyProject(Project aCopier) {
        boolean res = true;
        if (newName != null && !newName.isEmpty()) {
            // A new name already used by one of the user's projects is refused, so the copy never
            // sits beside a project of the same name.
            if (getContext().getUser().selectProject(newName) != null) {
                errorMessage
                        = "CmdNewProjectFromScenario - Projet non copié car un projet de même nom déjà existant";
                res = false;
            } else {
                try {
                    // The copy still carries the old project name in every task path, which the
                    // loop below rewrites.
                    Project nouvProjet = ProjectFactory.projectInstance(aCopier);
                    //Modification des chemins des taches suite au changement de nom de projet.
                    Iterator<PlanningTask> it = nouvProjet.planningTaskIterator();
                    PlanningTask t = null;
                    while (it.hasNext()) {
                        t = it.next();
                        String ch = t.getPath();
                        // Pattern.quote and Matcher.quoteReplacement treat both names literally,
                        // so characters such as "." or "$" are not regex syntax. Only the first
                        // match is replaced: with name "P" and newName "Q", path "P/M/T" becomes
                        // "Q/M/T".
                        String nouvCh = ch.replaceFirst(Pattern.quote(name), Matcher.quoteReplacement(newName));
                        t.setPath(nouvCh);
                    }
                    // The project is renamed and added to the user only after every task path has
                    // been rewritten.
                    nouvProjet.setName(newName);
                    nouvProjet.setDebug(false);
                    getContext().getUser().addProject(nouvProjet);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // res is false only when the new name is already taken.
        return res;
    }
}
