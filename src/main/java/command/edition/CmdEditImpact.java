package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import project.Dependency;
import project.Impact;
import project.PlanningTask;
import project.Project;
import project.ProjectElt;
import project.Risk;
import project.TreatmentStrategy;

import util.Parameter;

//<editor-fold defaultstate="collapsed" desc="Attributes">
/**
 * A class to organise the process of the edition of an Impact.
 *
 */

//</editor-fold>
public class CmdEditImpact extends CommandImpl {

    private String name;
    private String description;
    private String path;
    private String value;
    private String impactedTask;

    private String errorMessage;    // Message of the errors.

    //<editor-fold defaultstate="collapsed" desc="Builder ">
    //-------------  Builders  ------------
    
    /**
     * Create a CmdEditImpact using the general Context c.
     *
     * Pre-condition: c must be non null.
     *
     * Post-condition: a CmdEditImpact was created.
     *
     * @param c
     */
    public CmdEditImpact(ContextImpl c) {
        super(c);
        errorMessage = "";
        this.setDescriptionCmd("La commande CmdMaJImpact permet de modifier les caractéristiques d'un impact dans projet existant");

        endMsg = "Impact mis à jour.";
    }
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Methods">

    /**
     * Execute the command CmdEditImpact, i.e. modifies an impact given by its
     * path in the context contained in CmdEditImpact, Take in account the data
     * provide in the context of the CmdEditImpact.
     *
     * Pre-condition: the context of the CmdEditImpact must be non null, and the
     * project of the CmdEditImpact must be non null.
     *
     * Post-condition: the indicated impact was modified be have new properties
     * described in the CmdEditImpact context, an error message was added to
     * contain the description of error if any.
     *
     * @throws command.CommandException
     */
    @Override
    public void execute() throws CommandException {

        // Check if the context is correctly initialize
        if (!this.checkContext()) {
            errorMessage = "CmdMaJImpact - Impact non modifié car PB d'initialisation du contexte.";
            throw new CommandException(errorMessage);
        }   // end if

        // Read the input data
        if (!readData()) {
            throw new CommandException(errorMessage);
        }   // end if

        // The three lookups run in a fixed order and the first non-null result is used. A path
        // that resolves in more than one kind is treated as an initial impact before a reduced
        // one, and as a reduced one before a modified one.
        Impact impact = ContextImpl.selectElt.selectInitialImpact(this.path, Parameter.separator,getContext().getUser());
        if (impact == null) {
            impact = ContextImpl.selectElt.selectReducedImpact(this.path, Parameter.separator,getContext().getUser());
            if (impact == null) {
                impact = ContextImpl.selectElt.selectModifiedImpact(this.path, Parameter.separator,getContext().getUser());
            }	// end if
        }   // end if

        if (impact == null) {
            errorMessage = "CmdMaJImpact - Impact non mis à jour car chemin incorrect. ";
            throw new CommandException(errorMessage);
        }   // end if

        if (!this.editImpact(impact)) {
            throw new CommandException(errorMessage);
        }   // end if
    }   // execute

    /**
     * Read the input data of the CmdEditImpact context.
     *
     * Pre-condition: the context of CmdEditImpact must contain the data of the
     * command.
     *
     * Post-condition: the data of CmdEditImpact are available in the attributes
     * name, description, .... The return value indicates if the input data are
     * corrects.
     *
     * @return true if all the obligatory input data are correct, false in the
     * other case.
     */
    private boolean readData() {
        boolean res = true;

        // All fields are reset before reading, so nothing from a previous run of the same command
        // object leaks into this one. Only the first element of each String[] entry is used.
        name = null;
        description = null;
        path = null;
        value = null;
        impactedTask = null;

        if (getContext().getData().get(InputDataField.NAME) != null) {
            name = ((String[]) getContext().getData().get(InputDataField.NAME))[0];
        }   // end if

        if (getContext().getData().get(InputDataField.DESCRIPTION) != null) {
            description = ((String[]) getContext().getData().get(InputDataField.DESCRIPTION))[0];
        }	// end if

        if (getContext().getData().get(InputDataField.PATH) != null) {
            path = ((String[]) getContext().getData().get(InputDataField.PATH))[0];
        }	// end if

        if (getContext().getData().get(InputDataField.VALUE) != null) {
            value = ((String[]) getContext().getData().get(InputDataField.VALUE))[0];
        }	// end if

        if (getContext().getData().get(InputDataField.IMPACTED_TASK) != null) {
            impactedTask = ((String[]) getContext().getData().get(InputDataField.IMPACTED_TASK))[0];
        }   // end if

        // The path is the only mandatory field. A name is checked for forbidden characters only
        // when it is present; an empty name passes here and is ignored later.
        if ((path != null) && (!path.isEmpty())) {
            if ((name != null) && (!this.checkString(name))) {
                errorMessage = "CmdMaJImpact - Impact non mis à jour car le nom contient des caractères interdits. ";
                res = false;
            }   // end if
        } else {
            errorMessage = "CmdMaJImpact - Impact non mis à jour car chemin non specifie. ";
            res = false;
        }   // end if

        return res;
    }   // readData

    /**
     * Change the attribut of an impact.
     *
     * Pre-condition : impact souhaité non null
     *
     * @param impact impact à modifier
     * @return true si modification OK
     */
    private boolean editImpact(Impact impact) {
        boolean res = true;

        if ((name != null) && (!name.isEmpty())) {
            try {
                // The parent's kind is found by casting. A failed cast, or any other exception
                // thrown in this block, sends control to the next parent kind. So the catch blocks
                // are the dispatch mechanism, and each must keep the same order as the lookups in
                // execute.
                Risk parent = (Risk) ContextImpl.selectElt.getParent(this.path, Parameter.separator,getContext().getUser());

                // A name equal to the current one is not a rename and skips the conflict checks. A
                // null parent also skips the rename silently, and res stays true.
                if ((parent != null) && (!name.equals(impact.getName()))) {
                    // Both conditions must hold to rename: no sibling impact has the name, and no
                    // treatment strategy of the risk has it. If only checkNameConflict fails, its
                    // more specific message is overwritten by the generic duplicate message below.
                    if ((parent.selectInitialImpact(name) == null) && (this.checkNameConflict(parent))) {
                        impact.setName(name); // renommage
                    } else {
                        errorMessage = "CmdMaJImpact - Impact non mis à jour car un impact de même nom est déjà présent. ";
                        res = false;
                    }   // end if
                }   // end if
            } catch (Exception e) {
                try {
                    TreatmentStrategy parentS = (TreatmentStrategy) ContextImpl.selectElt.getParent(this.path, Parameter.separator,getContext().getUser());

                    if (((parentS != null) && (!name.equals(impact.getName())))) {
                        if ((parentS.selectReducedImpact(name) == null) && (this.checkNameConflict(parentS))) {
                            impact.setName(name); // renommage
                        } else {
                            errorMessage = "CmdMaJImpact - Impact non mis à jour car un impact de même nom est déjà présent. ";
                            res = false;
                        }   // end if
                    }   // end if
                } catch (Exception E) {
                    try {
                        Dependency parentD = (Dependency) ContextImpl.selectElt.getParent(this.path, Parameter.separator,getContext().getUser());

                        if (((parentD != null) && (!name.equals(impact.getName())))) {
                            if ((parentD.selectModifiedImpact(name) == null) && (this.checkNameConflict(parentD))) {
                                impact.setName(name); // renommage
                            } else {
                                errorMessage = "CmdMaJImpact - Impact non mis à jour car un impact de même nom est déjà présent. ";
                                res = false;
                            }   // end if
                        }   // end if
                    } catch (Exception ex) {
                        // This is reached only when the parent is none of the three kinds.
                        res = false;
                        errorMessage = "CmdMaJImpact - Impact non mis à jour car chemin incorrect. ";
                    }	// end catch
                }	// end catch
            }	// end catch
        }	// end if

        // A failed rename blocks every later change. Earlier changes are not rolled back:
        // description and value may already be set when a later step fails.
        if ((res) && (description != null) && (!description.isEmpty())) {
            impact.setDescription(description);
        }	// end if

        if ((res) && (value != null) && (!value.isEmpty())) {
            Project projet = this.selectProject();
            // The value is parsed against the owning project's parameters. If no project can be
            // found for the path, that counts as an invalid value.
            if ((projet == null) || (!impact.initValue(value, projet.getParameters()))) {
                errorMessage = "CmdMaJImpact - Impact non mis à jour car valeur incorrecte. ";
                res = false;
            }   // end if
        }   // end if

        if ((res) && (impactedTask != null) && (!impactedTask.isEmpty())) {
            PlanningTask tache = ContextImpl.selectElt.selectPlanningTask(impactedTask, Parameter.separator,getContext().getUser());
            if (tache != null) {
                impact.setImpactedTask(tache);
            } else {
                errorMessage = "CmdMaJImpact - Impact non mis a jour car tache impactee non trouvee. ";
                res = false;
            }   // end if
        }   // end if

        return res;
    }   // editImpact

    /**
     * Search if the name of the impact is already used by a treatment strategy
     * of this risk, or by an impact of its own of one of its strategies or of a
     * dependency on it (an impact is saved by name).
     *
     * Pre-condition: parent non null.
     *
     * Post-condition: the return value indicates if the name exists.
     *
     * @param parent
     * @return true if the name is OK, false in the other cases.
     */
    private boolean checkNameConflict(Risk parent) {
        boolean res = true;
        if (parent.selectTreatmentStrategy(name) != null) {
            res = false;
            errorMessage = "CmdMaJImpact - Impact non mis à jour car nom déjà utilisé. ";
        }   // end if
        for (TreatmentStrategy s : parent.getTreatmentStrategies()) {
            if (s.selectReducedImpact(name) != null) {
                res = false;
            }   // end if
        }   // end for
        for (Dependency d : this.selectProject().getDependencies()) {
            if ((d.getTargetRisk() == parent) && (d.selectModifiedImpact(name) != null)) {
                res = false;
            }   // end if
        }   // end for
        return res;
    }   // checkNameConflict

    /**
     * Search if the name of the impact is already used by a treatment action
     * of this treatment strategy, or by an impact of the risk or dependency
     * holding it (an impact is saved by name).
     *
     * Pre-condition: parent non null.
     *
     * Post-condition: the return value indicates if the name exists.
     *
     * @param parent
     * @return true if the name is OK, false in the other cases.
     */
    private boolean checkNameConflict(TreatmentStrategy parent) {
        boolean res = true;
        if (parent.selectTreatmentAction(name) != null) {
            res = false;
            errorMessage = "CmdMaJImpact - Impact non mis à jour car nom déjà utilisé. ";
        }   // end if
        ProjectElt parentS = ContextImpl.selectElt.getParent(this.path.substring(0, this.path.lastIndexOf(Parameter.separator)),
                Parameter.separator, getContext().getUser());
        if (((parentS instanceof Risk) && (((Risk) parentS).selectInitialImpact(name) != null))
                || ((parentS instanceof Dependency) && (((Dependency) parentS).selectModifiedImpact(name) != null))) {
            res = false;
        }   // end if
        return res;
    }   // checkNameConflict

    /**
     * Search if the name of the impact is already used by a special strategy
     * of this dependency, or by an impact of its target risk (an impact is
     * saved by name).
     *
     * Pre-condition: parentD non null.
     *
     * Post-condition: the return value indicates if the name exists.
     *
     * @param parentD
     * @return true if the name is OK, false in the other cases.
     */
    private boolean checkNameConflict(Dependency parentD) {
        boolean res = true;
        if ((parentD.selectSpecialStrategy(name) != null) || (parentD.getTargetRisk().selectInitialImpact(name) != null)) {
            res = false;
            errorMessage = "CmdMaJImpact - Impact non mis à jour car nom déjà utilisé. ";
        }   // end if
        return res;
    }   // checkNameConflict

    /**
     * Access to the project containing the element given by the path.
     *
     * @return the project, or null if the path is incorrect.
     */
    private Project selectProject() {
        // Returns null when the path does not lead to a project.
        Project projet = ContextImpl.selectElt.getProject(this.path, Parameter.separator,getContext().getUser());
        return projet;
    }   // selectProject

    //</editor-fold>
}   // CmdEditImpact
