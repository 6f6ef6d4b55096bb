package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import java.text.ParseException;

import project.Project;
import project.ProjectFactory;
import project.ProjectParameters;

import util.CalendarDate;

/**
 * CommandImpl pour creer un projet.
 *
 */
public class CmdNewProject extends CommandImpl {

    /**
     * Nom du projet donne par l'utilisateur.
     */
    private String name;
    /**
     * Description du projet.
     */
    private String description;
    /**
     * Date de debut theorique du projet.
     */
    private String theoriticalStartDate;
    /**
     * Nombre de jours par mois dans le projet.
     */
    private String daysInMonth;
    /**
     * Nombre de jours par semaine dans le projet.
     */
    private String daysInWeek;
    /**
     * Unite de temps dans le projet.
     */
    private String timeUnit;
    /**
     * Signe de l'impact du projet.
     */
    private String signImpact;
    /**
     * Message en cas d'erreur
     */
    private String errorMessage = "";

    /**
     * Constructeur de la commande CmdCreerProjet.
     * @param c ContextImpl de la classe.
     */
    public CmdNewProject(ContextImpl c) {
        super(c);
        setDescriptionCmd("La commande creerProjet permet d'ajouter un nouveau projet dans la liste des projets"
                + " de l'utilisateur.");
        endMsg = "Projet créé.";
    }

    /**
     * Methode pour execution de la commande CmdCreerProjet.
     */
    @Override
    public void execute() throws CommandException {
        // Each failure throws CommandException carrying errorMessage, so the message must be set
        // before each throw.
        if (!checkContext()) {
            errorMessage = "CmdCreerProjet - Projet non créé car PB d'initialisation du contexte.";
            throw new CommandException(errorMessage);
        }
        if (!readData()) {
            throw new CommandException(errorMessage);
        }
        // The project is fully initialised before the duplicate-name check, so a name clash is
        // reported only after date and parameter parsing succeed.
        Project projet = ProjectFactory.projectInstance();
        if (!initProject(projet)) {
            throw new CommandException(errorMessage);
        }
        //On verifie que le utilisateur ne possède pas de projet de meme nom.
        if (getContext().getUser().selectProject(name) == null) {
            getContext().getUser().addProject(projet);
        } else {
            errorMessage = "CmdCreerProjet - Projet non créé car nom de projet deja utilise. ";
            throw new CommandException(errorMessage);
        }
    }

    /**
     * CommandImpl pour lire les donnees d'une saisie : nom, description, date de debut prevue, parametres du projet,
     * impact signe.
     * @return Vaut <i>true</i> si la lecture s'est parfaitement deroulee, <i>false</i> sinon.
     */
    private boolean readData() {
        boolean res = true;
        name = null;
        description = null;
        signImpact = null;
        theoriticalStartDate = null;
        daysInMonth = null;
        daysInWeek = null;
        timeUnit = null;
        if (getContext().getData().get(InputDataField.NAME) != null) {
            name = ((String[]) getContext().getData().get(InputDataField.NAME))[0];
        }
        if (getContext().getData().get(InputDataField.DESCRIPTION) != null) {
            description = ((String[]) getContext().getData().get(InputDataField.DESCRIPTION))[0];
        }
        if (getContext().getData().get(InputDataField.THEORITICAL_START_DATE) != null) {
            theoriticalStartDate = ((String[]) getContext().getData().get(InputDataField.THEORITICAL_START_DATE))[0];
        }
        if (getContext().getData().get(InputDataField.DAYS_IN_MONTH) != null) {
            daysInMonth = ((String[]) getContext().getData().get(InputDataField.DAYS_IN_MONTH))[0];
        }
        if (getContext().getData().get(InputDataField.DAYS_IN_WEEK) != null) {
            daysInWeek = ((String[]) getContext().getData().get(InputDataField.DAYS_IN_WEEK))[0];
        }
        if (getContext().getData().get(InputDataField.TIME_UNIT) != null) {
            timeUnit = ((String[]) getContext().getData().get(InputDataField.TIME_UNIT))[0];
        }
        if (getContext().getData().get(InputDataField.SIGN_IMPACT) != null) {
            signImpact = ((String[]) getContext().getData().get(InputDataField.SIGN_IMPACT))[0];
        }
        // Description, days and time unit are optional and are turned into empty strings so later
        // code can call isEmpty without null checks.
        if (description == null) {
            description = "";
        }
        if (name == null || name.isEmpty()) {
            errorMessage = "CmdCreerProjet - Projet non créé car nom non specifie. ";
            res = false;
        } else if (!checkString(name)) {
            errorMessage = "CmdCreerProjet - Projet non créé car le nom contient des caractères interdits. ";
            res = false;
        } else if (theoriticalStartDate == null || theoriticalStartDate.isEmpty()) {
            errorMessage = "CmdCreerProjet - Projet non créée car date debut prevue non specifiee. ";
            res = false;
        } else if (signImpact == null || signImpact.isEmpty()) {
            errorMessage = "CmdCreerProjet - Projet non créée car impact signe non choisi. ";
            res = false;
        }
        if (daysInMonth == null) {
            daysInMonth = "";
        }
        if (daysInWeek == null) {
            daysInWeek = "";
        }
        if (timeUnit == null) {
            timeUnit = "";
        }
        return res;
    }

    /**
     * Methode pour initialier le projet <i>projet</i>.
     */
    private boolean initProject(Project projet) {
        boolean res = true;
        projet.setDescription(description);
        projet.setName(name);
        // signImpact is known to be non-empty here but is not checked as a number; a non-numeric
        // value throws NumberFormatException out of execute.
        projet.setSignImpact(Double.parseDouble(signImpact));
        projet.setDebug(false);
        //Si les donnees de ProjectParameters sont disponibles, on les initialise pour le projet.
        int nbJoursM = 0;
        int nbJoursS = 0;
        ProjectParameters.TimeUnit ut = ProjectParameters.TimeUnit.fromString(timeUnit);
        // Parameters are set only when both day counts are given and both parse to values above
        // zero; a parse failure in either resets both to 0, so no parameters are set.
        if (!daysInMonth.isEmpty() && !daysInWeek.isEmpty()) {
            try {
                nbJoursM = Integer.parseInt(daysInMonth);
                nbJoursS = Integer.parseInt(daysInWeek);
            } catch (Exception e) {
                nbJoursM = 0;
                nbJoursS = 0;
            }
        }
        if (nbJoursM > 0 && nbJoursS > 0) {
            boolean b = true;
            ProjectParameters pp = new ProjectParameters(nbJoursM, nbJoursS, ut, projet);
            projet.setParameters(pp);
        }
        try {
            // The same start date string is parsed twice so the theoretical and real start dates
            // are separate CalendarDate objects.
            CalendarDate dd = new CalendarDate(theoriticalStartDate, "0f");
            projet.setTheoriticalStartDate(dd);
            CalendarDate dr = new CalendarDate(theoriticalStartDate, "0f");
            projet.setRealStartDate(dr);
        } catch (ParseException e) {
            errorMessage = "CmdCreerProjet - Projet non créé car PB de format de date. ";
            res = false;
        } catch (Throwable e) {
        }
        return res;
    }

}
