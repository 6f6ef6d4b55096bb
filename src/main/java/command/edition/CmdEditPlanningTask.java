package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import project.CriticalResource;
import project.Node;
import project.PlanningTask;
import project.Project;
import project.Task;

import util.Convert;
import util.Duration;
import util.Pair;
import util.Parameter;

//<editor-fold defaultstate="collapsed" desc="Attributes">
/**
 * A class to organise the process of the edition of a planning task.
 *
 */
//</editor-fold>
public class CmdEditPlanningTask extends CommandImpl {

    private String path;
    private String name;
    private String description;
    private String type;
    private String isActive;
    private String theoriticalDuration;
    private String realDuration;
    private String category;
    private String cost;
    private String[] previousTasks; // noms des taches donc
    private String[] succTasks;
    private String[] criticalResources;
    private String[] taskRate;

    private String errorMessage;    // Message of the errors.

    //<editor-fold defaultstate="collapsed" desc="Builder">
    //-------------  Builders ---------------
    /**
     * Create a CmdEditPlanningTask using the general Context c.
     *
     * Pre-condition: c must be non null.
     *
     * Post-condition: a CmdEditPlanningTask was created.
     *
     * @param c
     */
    public CmdEditPlanningTask(ContextImpl c) {
        super(c);
        errorMessage = "";
        this.setDescriptionCmd("La commande MaJTachePlanning permet de modifier les caractéristiques d'un tache dans un projet existant.");
    }

    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Methods"> 
    /**
     * Execute the command CmdEditPlanningTask, i.e. modifies a planning task
     * given by its path in the context contained in CmdEditPlanningTask, Take
     * in account the data provide in the context of the CmdEditPlanningTask.
     *
     * Pre-condition: the context of the CmdEditPlanningTask must be non null,
     * and the project of the CmdEditPlanningTask must be non null.
     *
     * Post-condition: the indicated planning task was modified be have new
     * properties described in the CmdEditPlanningTask context, an error message
     * was added to contain the description of error if any.
     */
    @Override
    public void execute() throws CommandException {
        // endMsg is reset on every run because editTask appends cycle warnings to it.
        endMsg = "Tâche planning mise à jour.";
        // Check if the context is correctly initialize
        if (!this.checkContext()) {
            errorMessage = "CmdMaJTachePlanning - TachePlanning non modifiée car PB d'initialisation du contexte.";
            throw new CommandException(errorMessage);
        }   // end if

        // Read the input data
        if (!readData()) {
            throw new CommandException(errorMessage);
        }   // end if

        Project p = ContextImpl.selectElt.getProject(this.path, Parameter.separator,getContext().getUser());
        if (p == null) {
            errorMessage = "CmdAddPlanningTask - Planning task not added: incorrect path.";
            throw new CommandException(errorMessage);
        }   // end if

        // The same lookup runs twice: once as the existence check and once to fetch the task.
        if (ContextImpl.selectElt.selectPlanningTask(this.path, Parameter.separator,getContext().getUser()) == null) {
            errorMessage = "CmdMaJTachePlanning - TachePlanning non mise à jour car non trouvée. ";
            throw new CommandException(errorMessage);
        }   // end if

        PlanningTask t = ContextImpl.selectElt.selectPlanningTask(this.path, Parameter.separator,getContext().getUser());
        if (!this.editTask(t, p)) {
            throw new CommandException(errorMessage);
        }   // end if
    }   // execute

    /**
     * Read the input data of the CmdEditPlanningTask context.
     *
     * Pre-condition: the context of CmdEditPlanningTask must contain the data
     * of the command.
     *
     * Post-condition: the data of CmdEditPlanningTask are available in the
     * attributes path, name, isActive, ... The return value indicates if the
     * input data are corrects.
     *
     * @return true if all the obligatory input data are correct, false in the
     * other case.
     */
    private boolean readData() {
        boolean res = true;
        path = null;
        name = null;
        description = null;
        theoriticalDuration = null;
        realDuration = null;
        type = null;
        category = null;
        cost = null;
        previousTasks = null;
        succTasks = null;
        isActive = null;
        criticalResources = null;
        taskRate = null;

        if (getContext().getData().get(InputDataField.PATH) != null) {
            path = ((String[]) getContext().getData().get(InputDataField.PATH))[0];
        }   // end if

        if (getContext().getData().get(InputDataField.NAME) != null) {
            name = ((String[]) getContext().getData().get(InputDataField.NAME))[0];
        }	// end if

        if (getContext().getData().get(InputDataField.DESCRIPTION) != null) {
            description = ((String[]) getContext().getData().get(InputDataField.DESCRIPTION))[0];
        }	// end if

        if (getContext().getData().get(InputDataField.THEORITICAL_DURATION) != null) {
            theoriticalDuration = ((String[]) getContext().getData().get(InputDataField.THEORITICAL_DURATION))[0];
        }	// end if

        if (getContext().getData().get(InputDataField.REAL_DURATION) != null) {
            realDuration = ((String[]) getContext().getData().get(InputDataField.REAL_DURATION))[0];
        }	// end if

        if (getContext().getData().get(InputDataField.COST) != null) {
            cost = ((String[]) getContext().getData().get(InputDataField.COST))[0];
        }	// end if

        if (getContext().getData().get(InputDataField.CATEGORY) != null) {
            category = ((String[]) getContext().getData().get(InputDataField.CATEGORY))[0];
        }	// end if

        // A missing category becomes the empty string. It is still passed to
        // TaskCategory.fromString and applied, so the category is reassigned on every edit.
        if (category == null) {
            category = "";
        }	// end if

        // These arrays are taken whole. Absence means null, and null previousTasks or
        // criticalResources clear the existing links.
        previousTasks = (String[]) getContext().getData().get(InputDataField.PREVIOUS_TASKS);
        criticalResources = (String[]) getContext().getData().get(InputDataField.CRITICAL_RESOURCES);
        taskRate = (String[]) getContext().getData().get(InputDataField.TASKRATE);
        succTasks = (String[]) getContext().getData().get(InputDataField.SUCC_TASKS);

        if (getContext().getData().get(InputDataField.TYPE) != null) {
            type = ((String[]) getContext().getData().get(InputDataField.TYPE))[0];
        }	// end if

        if (getContext().getData().get(InputDataField.IS_ACTIVE) != null) {
            isActive = ((String[]) getContext().getData().get(InputDataField.IS_ACTIVE))[0];
        }	// end if

        if ((path != null) && (!path.isEmpty())) {
            if ((name != null) && (!this.checkString(name))) {
                errorMessage = "CmdMaJTachePlanning - Tâche planning non mise à jour car le nom contient des caractères interdits. ";
                res = false;
            }   // end if
        } else {
            errorMessage = "CmdMaJTachePlanning - Tache planning non modifiée car chemin non specifie. ";
            res = false;
        }   // end if

        return res;
    }   // readData

    /**
     * Change the attribut of an planning task.
     *
     *
     * @param aModifier planning task à modifier
     * @param p projet contenant la planning task
     * @return true si modification OK
     */

    private boolean editTask(PlanningTask aModifier, Project p) {
        boolean res = true;

        // Nom de la tâche planning à modifier
        if ((name != null) && (!name.isEmpty())) {
            // A rename rewrites the stored path by replacing the text after the last separator.
            // For example, with separator "/", "p/set/old" renamed to "new" becomes "p/set/new".
            if (!aModifier.getName().equals(name)) {		// la tâche est renommée
                // Nom valide
                Node parent = (Node) ContextImpl.selectElt.getParent(this.path, Parameter.separator,getContext().getUser());
                // A parent that is null is reported as a duplicate name.
                if ((parent != null) && (parent.selectPlanningTask(name) == null)) { // la tâche n'existe pas
                    if (this.checkNameConflict(parent)) {
                        aModifier.setName(name);
                        // mise à jour du path
                        int fin = aModifier.getPath().lastIndexOf(Parameter.separator);
                        String nouvChemin = aModifier.getPath().substring(0, fin + 1) + name;
                        aModifier.setPath(nouvChemin);
                    } else {	// nom déjà utilisé (même dans un autre type de tâche planning
                        res = false;
                    }	// end if
                } else {
                    errorMessage = "CmdMaJTachePlanning - Tache planning non modifiee car une tache de meme nom est deja\ufffd presente. ";
                    res = false;
                }	// end if             
            }	// end if      
        }	// end if         

        // description
        if ((res) && (description != null) && (!description.isEmpty())) {
            aModifier.setDescription(description);
        }	// end if       

        Project projet = ContextImpl.selectElt.getProject(this.path, Parameter.separator,getContext().getUser());

        if ((res) && (theoriticalDuration != null) && (!theoriticalDuration.isEmpty())) {
            Duration d = null;
            // projet comes from the path; execute has already checked that a project exists for
            // it.
            d = Convert.stringToDuration(theoriticalDuration, Parameter.separator, projet.getParameters());
            if (d != null) {   // Theorical duration correcte
                aModifier.setTheoriticalDuration(d);
            } else {
                errorMessage = "CmdMaJTachePlanning - Tache planning non modifiée car PB de format de duree. ";
                res = false;
            }   // end if
        }   // end if

        // realDuration
        if ((res) && (realDuration == null) && (theoriticalDuration != null) && (!theoriticalDuration.isEmpty())) {
            realDuration = new String(theoriticalDuration); // initial real duration = theorical duration
            Duration d = null;
            d = Convert.stringToDuration(realDuration, Parameter.separator, projet.getParameters());
            if (d == null) {
                errorMessage = "CmdMaJTachePlanning - Tache planning non modifiée car PB de format de duree. ";
                res = false;
            }   // end if
        }   // end if

        // type
        if ((res) && (type != null) && (!type.isEmpty())) {
            aModifier.setTaskType(Task.TaskType.fromString(type));
        }	// end if   
        
        // cost
        if ((res) && (cost != null) && (!cost.isEmpty())) {
            // Bad text makes Double.parseDouble throw NumberFormatException, which is reported
            // through errorMessage.
            try {
                aModifier.setCost(Double.parseDouble(cost));
            } catch (NumberFormatException e) {
                errorMessage = "CmdMaJTachePlanning - Tache planning non modifiée car PB de format de coût. ";
                res = false;
            }   // end try
        }	// end if   

        // isActive
        if ((res) && (isActive != null) && (!isActive.isEmpty())) {
            // Only the exact strings "true" and "false" are accepted.
            if (isActive.equals("true")) {
                aModifier.setIsActive(true);
            } else if (isActive.equals("false")) {
                aModifier.setIsActive(false);
            } else {
                errorMessage = "CmdMaJTachePlanning - Tache planning non modifiée car PB de format de estActive. ";
                res = false;
            }   // end if
        }   // end if         

        // previousTasks: tâches précédentes
        Collection<PlanningTask> nouvTachePrec = new ArrayList<>(); // liste des tâches précédentes
        PlanningTask tp = null;
        boolean ajoutOK;
        // Every named predecessor must resolve before the set is changed. A single unknown name
        // leaves the previous links untouched and skips the category and successor steps.
        for (int i = 0; res && (previousTasks != null) && (i < previousTasks.length); i++) {
            tp = ContextImpl.selectElt.selectPlanningTask(previousTasks[i], Parameter.separator,getContext().getUser());
            if (tp != null) {
                nouvTachePrec.add(tp);

            } else {
                errorMessage = "CmdCreerTachePlanning - Tache planning non modifiee car tache precedente non trouvee. ";
                res = false;
            }   // end if
        }   // end for

        if (res) {
            // list of task which connot be a previous task of this planning task
            String nomsTachesCycle = "";

            ajoutOK = false;
            // Gestion de ceux qui ne sont plus precedents
            Iterator<PlanningTask> it = aModifier.getPreviousTasks().iterator();
            PlanningTask ancTache = null;
            // Removals are collected first and applied afterwards, so the task's own collection is
            // not modified while it is being iterated.
            ArrayList<PlanningTask> tabAncTache = new ArrayList();
            while (it.hasNext()) {
                ancTache = it.next();
                if (!nouvTachePrec.contains(ancTache)) { // n'est plus présent dans la nouvelle liste
                    tabAncTache.add(ancTache);
                }   // end if
            }   // end while
            // suppression dans tabAncTache
            for (int a = 0; a < tabAncTache.size(); a++) {
                aModifier.removePreviousTask(tabAncTache.get(a));
            }   // end for

            // Gestion des nouveaux précédents
            it = nouvTachePrec.iterator();
            PlanningTask nouvTache = null;
            while (it.hasNext()) {
                nouvTache = it.next();
                // A task is never made its own predecessor, and existing links are not added
                // twice. addPreviousTask returns false when adding the link would create a cycle;
                // such tasks are reported in endMsg, not treated as an error.
                if ((nouvTache != aModifier) && (aModifier.selectPreviousTask(nouvTache) == null)) { // pas la tâche elle-même et pas déjà précédente
                    ajoutOK = aModifier.addPreviousTask(nouvTache);
                    if (!ajoutOK) { // il y avait un PB de cycle										
                        nomsTachesCycle = nomsTachesCycle + nouvTache.getName() + ", ";
                    }   // end if
                }   // end if
            }   // end while

            if (!nomsTachesCycle.isEmpty()) {

                // suppression de la dernière virgule et de l'espace
                nomsTachesCycle = nomsTachesCycle.substring(0, nomsTachesCycle.length() - 2);

                if (nomsTachesCycle.contains(",")) {	// il y a plusieurs tâches qui n'ont pas pu être ajoutées comme précédentes
                    endMsg = endMsg + " Les tâches : " + nomsTachesCycle + " n'ont pas été ajoutées "
                            + "comme tâches précédentes de " + aModifier.getName() + " pour éviter la création de cycles dans le graphe de précédence. ";
                } else {
                    endMsg = endMsg + " La tâche : " + nomsTachesCycle + " n'a pas été ajoutée "
                            + "comme tâche précédente de " + aModifier.getName() + " pour éviter la création d'un cycle dans le graphe de précédence. ";
                }	// end if               
            }	// end if
            
            // catégorie
            Task.TaskCategory nouveauCategorie = Task.TaskCategory.fromString(category);
            aModifier.setTaskCategory(nouveauCategorie);
            
            // Successeurs
            if (succTasks != null) {
                ArrayList<PlanningTask> succ = new ArrayList<>();
                for (PlanningTask t : aModifier.getSuccTasks()) {
                    succ.add(t);
                }
                for (PlanningTask t: succ) {
                    aModifier.removeSuccTask(t);
                }
                
                for (String s: succTasks) {
                    PlanningTask t = ContextImpl.selectElt.selectPlanningTask(s, Parameter.separator,getContext().getUser());
                    if (t != null) {
                        t.addPreviousTask(aModifier);
                    }   // end if
                }   // end for
            }   // end if
        }   // end if
            
        // critcal resources management
        ArrayList<Pair<CriticalResource, Integer>> listCR = new ArrayList<>();
        if (res && (criticalResources != null)) {
            ArrayList<CriticalResource> setCR = p.getCriticalResources();
            
            System.out.println(" this.criticalResources.length: " + criticalResources.length);
            if (taskRate == null) {
                errorMessage = "CmdMaJTachePlanning - Tache planning non modifiée car taux de tâche non spécifiés. ";
                res = false;
            } else {
                System.out.println(" this.taskRate.length: " + taskRate.length);
            }   // end if
            ArrayList<CriticalResource> linkedCR = new ArrayList<CriticalResource>();
            
            int k = 0;
            for (int i = 0; res && (i < criticalResources.length); i++) {
                boolean notFound = true;
                System.out.println("RC " + (i+1) + "/" + criticalResources.length + " -> " + criticalResources[i]);  
                
                for (int j = 0; (notFound && (res) && (j < setCR.size())); j++) {
                    
                    // empty rates are skipped; a rate missing at the end is a format problem
                    if (k < taskRate.length && "".equals(taskRate[k])){
                        k++;
                    }
                    
                    // Resources are matched by name within the project's critical resources. If
                    // any name is missing, res is false and the task keeps its critical resources.
                    if (setCR.get(j).sameName(criticalResources[i])) {
                        try {
                            listCR.add(new Pair<CriticalResource, Integer>(setCR.get(j), Integer.valueOf(this.taskRate[k])));
                        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                            errorMessage = "CmdMaJTachePlanning - Tache planning non modifiée car PB de format de taux. ";
                            res = false;
                        }   // end try
                        notFound = false;
                    }   // end if
                }   // end for
                if (notFound) { // PB critical resource non trouvé
                    errorMessage = "CmdAddPlanningTask - Critical Resource not added: CriticalResource " 
                            + this.criticalResources[i] + " not found. ";
                    res = false;
                }   // end if
                
                k++;
            }   // end for
            if (res) {
                aModifier.setCriticalResources(listCR);
            }   // end if
            
        } else if (res) {
            ArrayList<Pair<CriticalResource, Integer>> listCRVide = new ArrayList<>();
            aModifier.setCriticalResources(listCRVide);            
        }   // end if

    return res;
}   // editTask

    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Tools"> 
    /**
     * Search if the name of the planning task is already used in this node.
     *
     * Pre-condition: parent non null.
     *
     * Post-condition: the return value indicates if the name exists.
     *
     * @param parent
     * @return true if the name is not used, false in the other cases.
     */
    private boolean checkNameConflict(Node parent) {
        boolean res = true;
        Project projet = ContextImpl.selectElt.getProject(this.path, Parameter.separator,getContext().getUser());

        if (parent == projet) {
            if ((projet.selectRisk(name) != null) || (projet.selectResult(name) != null) || (projet.selectTasksSet(name) != null)
                    || (projet.selectDependency(name) != null) || (projet.selectCriticalResource(name) != null)) {
                res = false;
                errorMessage = "CmdMaJTachePlanning - Tâche planning non mise à jour car nom déjà utilisé. ";
            } else { // name not used
                res = true;
            }   // end if-else
        } else if ((parent.selectTasksSet(name)) != null) {
            res = false;
            errorMessage = "CmdMaJTachePlanning - Tâche planning non mise à jour car nom déjà utilisé. ";
        } else { // name not used
            res = true;
        }   // end if-else 

        return res;
    }   // checkNameConflict
//</editor-fold>

}// CmdEditPlanningTask
