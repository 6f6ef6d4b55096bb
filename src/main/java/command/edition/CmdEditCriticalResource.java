package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import java.text.ParseException;
import java.util.ArrayList;

import project.CriticalResource;
import project.Project;

import util.CalendarDate;
import util.Pair;
import util.Parameter;

/**
 * Classe de gestion de la commande d'edition d'une CriticalResource
 */
public class CmdEditCriticalResource extends CommandImpl {

    private String path;
    private String name;
    private String description;
    private String organisationAvailability;
    private String organisationAvailabilityString;
    private String organisationRate;
    private String errorMessage;

    /**
     * Constructeur de la classe CmdMaJCriticalResource
     *
     * @param c le contexte
     */
    public CmdEditCriticalResource(ContextImpl c) {
        super(c);
        errorMessage = "";
        setDescriptionCmd("La commande majCriticalResource permet de modifier une CriticalResource dans un projet existant.");
        endMsg = "CriticalResource mise à jour.";
    }

    /**
     * Exécution de la commande CmdMaJCriticalResource
     * Modification d'une criticalResource
     *
     * @throws CommandException Une problème est survenu lors de l'edition d'une criticalResource
     */
    @Override
    public void execute() throws CommandException {
        if (!checkContext()) {
            errorMessage = "CmdMaJCriticalResource - CriticalResource non mise à jour car PB d'initialisation du contexte.";
            throw new CommandException(errorMessage);
        }

        // Input must be validated before the lookup because selectCriticalResource uses path.
        if (!readData()) throw new CommandException(errorMessage);

        CriticalResource cr = this.selectCriticalResource();

        if (cr == null) {
            errorMessage = "CmdMaJCriticalResource - CriticalResource non mise à jour car PB cr == null";
            throw new CommandException(errorMessage);
        }

        if (!this.edit(cr)) {
            // Overwrites the more precise message set inside edit, so callers only see this
            // generic text.
            errorMessage = "CmdMaJCriticalResource - CriticalResource non mise à jour car PB !this.edit(cr) ";
            throw new CommandException(errorMessage);
        }
    }

    /**
     * Lecture des données d'entrée de l'utilisateur
     *
     * @return un booléen indiquant si la lecture des données s'est bien déroulée
     */
    private boolean readData() {
        boolean res = true;// lecture effectuée
        path = null;
        name = null;
        description = null;
        organisationAvailability = null;
        organisationAvailabilityString = null;
        organisationRate = null;

        if (getContext().getData().get(InputDataField.PATH) != null)
            path = ((String[]) getContext().getData().get(InputDataField.PATH))[0];
        if (getContext().getData().get(InputDataField.NAME) != null)
            name = ((String[]) getContext().getData().get(InputDataField.NAME))[0];
        if (getContext().getData().get(InputDataField.DESCRIPTION) != null)
            description = ((String[]) getContext().getData().get(InputDataField.DESCRIPTION))[0];
        if (getContext().getData().get(InputDataField.ORGANISATION_AVAILABILITY_STRING) != null)
            organisationAvailabilityString = ((String[]) getContext().getData().get(InputDataField.ORGANISATION_AVAILABILITY_STRING))[0];
        if (getContext().getData().get(InputDataField.ORGANISATION_RATE) != null)
            organisationRate = ((String[]) getContext().getData().get(InputDataField.ORGANISATION_RATE))[0];
        // A missing description becomes empty so setDescription never receives null.
        if (description == null) description = "";

        // If project not selected
        if (path == null || path.isEmpty()) {
            errorMessage = "CmdAddCriticalResource - CriticalResource not added: project has to be specified. ";
            res = false;
        }

        // If critical resource name empty
        else if (name == null || name.isEmpty()) {
            errorMessage = "CmdAddCriticalResource - CriticalResource not added: name can't be empty. ";
            res = false;
        }

        // If organisation availability empty
        else if (organisationAvailabilityString == null || organisationAvailabilityString.isEmpty()) {
            errorMessage = "CmdAddCriticalResource - CriticalResource not added: the organisationAvailabilityString  can't be empty. ";
            res = false;
        }
        // If the critical resource name contain prohibe char
        else if (!checkString(name)) {
            errorMessage = "CmdAddCriticalResource - CriticalResource not added: CriticalResource name contain forbiden characters. ";
            res = false;
        }

        // If organisation rate empty
        else if (organisationRate == null || organisationRate.isEmpty()) {
            errorMessage = "CmdAddCriticalResource - CriticalResource not added: the organisationRate  can't be empty. ";
            res = false;
        }

        return res;
    }

    /**
     * Sélection d'une CriticalResource
     *
     * @return la CriticalResource sélectionnée
     */
    private CriticalResource selectCriticalResource() {
        CriticalResource cr = ContextImpl.selectElt.selectCriticalResource(path, Parameter.separator, getContext().getUser());
        if (cr == null)
            errorMessage = "CmdMaJCriticalResource - CriticalResource non mise à jour car chemin incorrect. ";
        return cr;
    }

    /**
     * Edition d'une CriticalResource
     *
     * @return un booléen indiquant si la modification s'est bien déroulée
     */
    private boolean edit(CriticalResource cr) {
        boolean res = true;
        Project projet = ContextImpl.selectElt.getProject(path, Parameter.separator, getContext().getUser());

        // Conflict checks apply only when the name changes; keeping the same name must not clash
        // with the resource itself.
        if (!cr.getName().equals(name)) {
            if (projet == null) {
                res = false;
                errorMessage = "CmdMaJCriticalResource - CriticalResource non mise à jour car chemin incorrect . ";
            } else if (projet.selectCriticalResource(name) != null || !this.checkNameConflict(projet)) {
                res = false;
                errorMessage = "CmdMaJCriticalResource - CriticalResource non mise à jour car nom déjà utilisé. ";
            }
        }

        if (res) {
            // Name and description are set before the availability and rate are parsed, so a parse
            // or sign failure still leaves them changed while the command reports an error.
            cr.setName(name);
            cr.setDescription(description);
            try {
                // Add Availability to Critical Resource
                ArrayList<Pair<CalendarDate, CalendarDate>> cal = CalendarDate.getAvailabilityFromString(organisationAvailabilityString);
                cr.setOrganisationAvailability(cal);
                cr.setOrganisationAvailabilityString(organisationAvailabilityString);

                // Add OrgaRate to Critical Resource
                int or = Integer.parseInt(organisationRate);
                // Zero is accepted; only a negative rate is rejected, and then the earlier name,
                // description and availability changes stay applied.
                if (or >= 0) {
                    cr.setOrgaRate(or);
                } else {
                    res = false;
                    errorMessage = "CmdAddCriticalResource - CriticalResource not added: organisation rate can not be negative. ";
                }
            } catch (ParseException e) {
                res = false;
                errorMessage = "CmdEditCriticalResource - CriticalResource not Edited: incorrect syntaxe for organisationAvailability. ";
            } catch (NumberFormatException e) {
                res = false;
                errorMessage = "CmdEditCriticalResource - CriticalResource not Edited: incorrect syntaxe for organisationRate. ";
            }
        }
        return res;
    }

    /**
     * Vérification du conflit d'un nom pour une ressource critique
     *
     * @param projet le projet où l'on cherche un conflit
     * @return un booléen indiquant si le nom de la criticalResource est différent de celui des autres TàFs, résultats, risques et ressources critiques
     */
    private boolean checkNameConflict(Project projet) {
        boolean res = true;

        if (projet.selectTasksSet(name) != null || projet.selectResult(name) != null || projet.selectPlanningTask(name) != null || projet.selectRisk(name) != null || projet.selectCriticalResource(name) != null) {
            res = false;
            errorMessage = "CmdMaJCriticalResource - CriticalResource non mise à jour car nom déjà utilisé. ";
        }

        return res;
    }
}
