/*
 * Holds public static String constants, grouped by topic from user and project data through tasks,
 * risks, strategies, dependencies, results and groups, each giving a short camel-case name. The
 * fields are not final, so an assignment made anywhere changes the value that every reader sees
 * from then on. Several constants share one string value, so code that finds only the value cannot
 * tell which constant it came from.
 */
package util;

public class XMLMarker {

    //------------------------------------------------- UTILISATEUR ----------------------------
    public static String USER = "user";
    public static String E_MAIL = "email";
    public static String NAME = "name";
    public static String FORENAME = "forename";
    public static String ROLE_NAME = "role";
    public static String ROLES = "roles";
    public static String PROJECTS = "projects";
    public static String START_DATE = "startDate";
    public static String DAYS_IN_WEEK = "daysInWeek";
    public static String DAYS_IN_MONTH = "daysInMonth";

    //------------------------------------------------- Dates --------------------------------
    public static String TIME_UNIT = "timeUnit";


    //------------------------------------------------- Tâches ----------------------------
    public static String COST = "cost";
    /**
     * Holds "id", which differs from the constant's name; any change here reaches every use of the
     * constant at once.
     */
    public static String PATH = "id";
    /**
     * Holds "length", a string distinct from DURATION's "duration", so the two constants keep
     * separate names.
     */
    public static String OLD_DURATION = "length";
    public static String DURATION = "duration";
    /**
     * Holds "probability", the same value as TARGET_PROBABILITY and REDUCED_PROBABILITY, so the
     * three cannot be told apart by value.
     */
    public static String INITIAL_PROBABILITY = "probability";
    /**
     * Shares the value "value" with VALUE; each field has its own literal, so editing one leaves
     * the other unchanged.
     */
    public static String IMPACT_VALUE = "value";
    public static String FIXED_IMPACT_COST = "costImpact";
    /**
     * Equal in value to TYPE_ST ("type"); the two fields are separate, so keeping them equal takes
     * an edit to both.
     */
    public static String TYPE = "type";
    public static String INITIAL_TOTAL_COST_IMPACT = "totalCostImpact";
    public static String SIGN_IMPACT = "signeImpact";
    public static String TARGET_PROBABILITY = "probability";
    public static String FIXED_ACTION_COST = "actionCost";
    public static String TOTAL_ACTION_COST = "totalActionCost";
    public static String CATEGORY = "category";
    public static String DATE = "date";

    public static String COL = "col";
    public static String ADD = "add";
    public static String SUPPR = "suppr";


    //------------------------------------------------- Projet ----------------------------
    public static String PROJECT = "project";
    public static String DESCRIPTION = "description";
    public static String TASKS = "tasks";
    public static String SETS = "sets";
    /**
     * Holds the singular "task", while TASKS holds "tasks" and SET holds "set" beside SETS.
     */
    public static String PLANNING_TASK = "task";
    public static String SET = "set";
    public static String PREVIOUS_TASKS = "previous";
    public static String ID_REF = "idRef";

    //---------------------------------AttRisques----------------------------

    public static String RISKS = "risks";
    public static String RISK = "risk";
    public static String OCCURRENCE = "occurrence";
    public static String NO_GO = "noGo";
    public static String FAILURE = "failure";

    //---------------------------------Impacts----------------------------

    public static String INITIAL_IMPACTS = "impacts";
    public static String DELAY_IMPACT = "delay";

    //---------------------------------Stratégies----------------------------

    public static String TREATMENT_STRATEGIES = "treatments";
    public static String TREATMENT_STRATEGY = "treatment";
    public static String TYPE_ST = "type";
    public static String REDUCED_PROBABILITY = "probability";
    public static String REDUCED_IMPACTS = "reducedImpacts";

    //---------------------------------Actions----------------------------
    public static String TREATMENT_ACTIONS = "actions";
    public static String TREATMENT_ACTION = "action";

    //---------------------------------Dépendances----------------------------
    public static String DEPENDENCIES = "dependencies";
    public static String DEPENDENCY = "dependency";
    public static String SOURCE_RISKS = "sourceRisks";
    public static String TARGET_RISK = "targetRisk";


    /**
     * Holds "impacts", the same string as INITIAL_IMPACTS; STRATEGIES_PART below likewise repeats
     * the "treatments" of TREATMENT_STRATEGIES.
     */
    public static String MODIFIED_IMPACTS = "impacts";

    //---------------------------------Stratégies dépendances----------------------------
    public static String STRATEGIES_PART = "treatments";


    //------------------------- PARTIE EXPORT -----------------------------------
    public static String RESULTS = "results";

    //------------------------- élément d'export-----------------------------------
    public static String RESULT = "result";

    //----------------------------------- Variables de structure --------------------
    public static String IS_EXPORTED = "exported";

    //------------------------------------- Types de résultat------------------------
    public static String TABLE = "table";
    public static String TEXT = "text";
    public static String VALUE = "value";
    public static String COMMENT = "comment";


    //------------------------------------------ LIGNES------------------------------
    public static String LINE = "row";
    /**
     * Pairs with LINE, whose value is "row" rather than "line".
     */
    public static String CELL = "cell";


    public static String PROJECT_STATE = "projectState";

    public static String CRITICAL_RESOURCES = "criticalResources";
    public static String CRITICAL_RESOURCE = "criticalResource";
    public static String ORGANISATIONAVAILABILITY="organisationAvailability";
    public static String PROJECTUNAVAILABILITY="projectUnavailability";
    public static String ORGANISATION_RATE="organisationRate";
    public static String TASK_RATE="taskRate";

    public static String TASK_CRITICAL_RESOURCES = "taskCriticalResources";
    public static String TASK_CRITICAL_RESOURCE = "taskCriticalResource";
    public static String TASK_CRITICAL_RESOURCE_NAME = "taskCriticalResourcesName";

    public static String GROUPS = "groups";
    public static String GROUP = "group";
    /**
     * Holds "name", the same value as NAME among the user constants, so a group name and a user
     * name share one string.
     */
    public static String GROUP_NAME = "name";
    public static String RESPONSIBLE = "responsible";
    public static String USERS = "users";

}
