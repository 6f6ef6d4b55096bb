package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import java.util.ArrayList;

import project.DelayImpact;
import project.Dependency;
import project.Project;
import project.Risk;

import util.Parameter;

/**
 * Classe de gestion de la commande edition d'une dependance entre risques
 */
public class CmdEditDependency extends CommandImpl {

    private String path;
    private String name;
    private String description;
    private String dependencyType;
    private String targetRisk;
    private String targetProba;
    private String[] sourceRisks;
    private String[] modifiedImpacts;
    private String errorMessage;

    /**
     * Constructeur de la classe CmdMaJDependance
     *
     * @param c le contexte
     */
    public CmdEditDependency(ContextImpl c) {
        super(c);
        errorMessage = "";
        setDescriptionCmd("La commande majDependance permet de modifier une dépendance entre risques dans un projet existant.");
        endMsg = "Dépendance mise à jour.";
    }

    /**
     * Exécution de la commande CmdMaJDependance
     * Modification d'une dépendance entre risques
     *
     * @throws CommandException Une problème est survenu lors de l'edition d'une dépendance
     */
    @Override
    public void execute() throws CommandException {
        // Vérification du contexte
        if (!checkContext()) {
            errorMessage = "CmdMaJDépendance - Dépendance non mise à jour car PB d'initialisation du contexte.";
            throw new CommandException(errorMessage);
        }

        if (!readData()) throw new CommandException(errorMessage);

        Dependency dependance = selectDependency();

        if (dependance == null) throw new CommandException(errorMessage);

        if (!edit(dependance)) throw new CommandException(errorMessage);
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
        dependencyType = null;
        sourceRisks = null;
        targetRisk = null;
        targetProba = null;

        if (getContext().getData().get(InputDataField.PATH) != null)
            path = ((String[]) getContext().getData().get(InputDataField.PATH))[0];

        if (getContext().getData().get(InputDataField.NAME) != null)
            name = ((String[]) getContext().getData().get(InputDataField.NAME))[0];

        if (getContext().getData().get(InputDataField.DESCRIPTION) != null)
            description = ((String[]) getContext().getData().get(InputDataField.DESCRIPTION))[0];

        if (getContext().getData().get(InputDataField.DEPENDENCY_TYPE) != null)
            dependencyType = ((String[]) getContext().getData().get(InputDataField.DEPENDENCY_TYPE))[0];

        // Source risks keep the whole array, unlike the single-value fields, because a dependency
        // may have several sources.
        sourceRisks = (String[]) getContext().getData().get(InputDataField.SOURCE_RISKS);

        if (getContext().getData().get(InputDataField.TARGET_RISK) != null)
            targetRisk = ((String[]) getContext().getData().get(InputDataField.TARGET_RISK))[0];

        if (getContext().getData().get(InputDataField.TARGET_PROBABILITY) != null)
            targetProba = ((String[]) getContext().getData().get(InputDataField.TARGET_PROBABILITY))[0];

        if (description == null) description = "";

        // Modified impacts are optional; null or empty means none are added.
        modifiedImpacts = (String[]) getContext().getData().get(InputDataField.MODIFIED_IMPACTS);

        // If path(dependency) not specified
        if (path == null || path.isEmpty()) {
            errorMessage = "CmdMaJDépendance - Dependance non mise à jour car chemin non specifie. ";
            res = false;
        }
        // If the name is not specified
        else if (name == null || name.isEmpty()) {
            errorMessage = "CmdMaJDépendance - Dependance non mise à jour car nom non specifie. ";
            res = false;
        }
        // If dependencyType is not specified
        else if (dependencyType == null || dependencyType.isEmpty()) {
            errorMessage = "CmdMaJDépendance - Dependance non mise à jour car type de dépendance non specifié. ";
            res = false;
        }
        // If Source Risk is not specified
        else if (sourceRisks == null || sourceRisks.length == 0) {
            errorMessage = "CmdMaJDépendance - Dependance non mise à jour car aucun risque source n'est spécifié. ";
            res = false;
        }
        // If Target Risk is not specified
        else if (targetRisk == null || targetRisk.isEmpty()) {
            errorMessage = "CmdMaJDépendance - Dependance non mise à jour car risque cible non specifié. ";
            res = false;
        }
        // If the dependency name is not valid
        else if (!checkString(name)) {
            errorMessage = "CmdMaJDépendance - Dependance non mise à jour car le nom contient des caractères interdits. ";
            res = false;
        }

        return res;
    }

    /**
     * Sélection de la dépendance
     * Parcours de l'arbre par le path spécifié
     *
     * @return la dépendance sélectionnée
     */
    private Dependency selectDependency() {
        Dependency dependance = ContextImpl.selectElt.selectDependency(path, Parameter.separator, getContext().getUser());
        if (dependance == null)
            errorMessage = "CmdMaJDépendance - Dependance non mise à jour car chemin incorrect. ";
        return dependance;
    }

    /**
     * Edition de la dépendance
     *
     * @param dependance la dépendance à éditer
     * @return un booléen indiquant si la modification s'est bien déroulée
     */
    private boolean edit(Dependency dependance) {
        boolean res = true;
        double proba = -1;
        Risk rCible = null;
        ArrayList<Risk> rSource = new ArrayList<>();
        ArrayList<DelayImpact> iModifies = new ArrayList<>();

        Project projet = ContextImpl.selectElt.getProject(path, Parameter.separator, getContext().getUser());

        // Renaming is checked only when the name differs, so editing other fields under the same
        // name is allowed.
        if (!dependance.getName().equals(name)) {
            if (projet == null) {
                res = false;
                errorMessage = "CmdMaJDependance - Dependance non mise à jour car chemin incorrect. ";
            } else if (projet.selectDependency(name) != null || !this.checkNameConflict(projet)) {
                res = false;
                errorMessage = "CmdMaJDependance - Dependance non mise à jour car nom déjà utilisé. ";
            }
        }

        Dependency.DependencyType type;
        // A bad type only marks failure; the source risk lookup below still runs, and type stays
        // null until the switch, which is reached only when res is true.
        if ((type = Dependency.DependencyType.fromString(dependencyType)) == null) {
            res = false;
            errorMessage = "CmdMaJDependance - Dependance non mise à jour car type de dépendance incorrect. ";
        }

        //Recherche des risques sources à partir des paths spécifiés
        for (String s : sourceRisks) {
            Risk r = ContextImpl.selectElt.selectRisk(s, Parameter.separator, getContext().getUser());

            if (r == null) {
                errorMessage = "CmdMaJDependance - Dependance non mise à jour car risque source " + s + " non trouvé. ";
                res = false;
            } else if (dependance.selectSourceRisk(r.getName()) == null) {
                rSource.add(r);
            }
        }
        if (res) {
            //Vérification que le risque cible ne fait pas partie des risques source
            for (String r : sourceRisks) {
                if (targetRisk.equals(r)) {
                    errorMessage = "CmdMaJDependance - Dependance non mise à jour car risque cible " + targetRisk + " inclu dans la liste des risques source. ";
                    res = false;
                }
            }
        }
        if (res) {
            //Recherche du risque cible à partir du path spécifié
            rCible = ContextImpl.selectElt.selectRisk(targetRisk, Parameter.separator, getContext().getUser());

            if (rCible == null) {
                errorMessage = "CmdMaJDependance - Dependance non mise à jour car risque cible " + targetRisk + " non trouvé. ";
                res = false;
            }
        }
        if (res) {
            //Détermination de la probabilité suivant le type de dépendance
            switch (type) {
                case EXCLUSION:
                    proba = 0;
                    break;
                case IMPLICATION:
                    proba = 1;
                    break;
                default:
                    try {
                        proba = Double.parseDouble(targetProba);
                    } catch (Exception e) {
                        proba = -1;
                    }
                    if (proba < 0 || proba > 1) {
                        errorMessage = "CmdMaJDependance - Dependance non mise à jour car valeur de la probabilité de cible non comprise entre 0 et 1";
                        res = false;
                    }
                    break;
            }
        }

        // rCible is non-null here because res would be false if the target lookup had failed.
        if (res && modifiedImpacts != null && modifiedImpacts.length != 0) {
            //Recherche des impacts modifiés du risque cibles à partir des noms spécifiés

            for (int i = 0; i < modifiedImpacts.length; i++) {
                // Each name must be an initial impact of the target risk; one unknown name fails
                // the whole edit, though the search goes on.
                DelayImpact id = rCible.selectInitialImpact(modifiedImpacts[i]);
                if (id != null) {
                    iModifies.add(id);
                } else {
                    errorMessage = "CmdMaJDependance - Dependance non mise à jour car l'impact " + modifiedImpacts[i] + " n'est pas un impact initial du risque cible.";
                    res = false;
                }
            }
        }

        if (res) {
            dependance.setName(name);
            dependance.setDescription(description);
            // Parses the type again rather than reusing type; both give the same value since the
            // string has not changed.
            dependance.setDependencyType(Dependency.DependencyType.fromString(dependencyType));
            dependance.setTargetProbability(proba);

            ArrayList<String> aSupprimer = new ArrayList<>();

            for (Risk r : dependance.getSourceRisks()) {
                // A current source counts as kept only when "project name + separator + risk name"
                // matches one of the given paths exactly, so sources given through another path
                // form are dropped.
                String s = projet.getName() + Parameter.separator + r.getName();
                boolean app = false;
                for (int i = 0; !app && i < sourceRisks.length; i++) {
                    if (s.equals(sourceRisks[i])) {
                        app = true;
                    }
                }
                if (!app) {
                    aSupprimer.add(r.getName());
                }
            }

            //Suppression des risques de la dépendance
            for (String s : aSupprimer) {
                dependance.removeSourceRisk(s);
            }

            // Only sources not already present are added, so the kept ones are not duplicated.
            for (Risk r : rSource) {
                dependance.addSourceRisk(r);
            }

            dependance.setTargetRisk(rCible);

            for (DelayImpact id : iModifies) {
                dependance.addModifiedImpact(id);
            }
        }

        return res;
    }

    /**
     * Vérification du conflit d'un nom pour une dépendance
     *
     * @param projet le projet où l'on cherche un conflit
     * @return un booléen indiquant si le nom de la dépendance est différent de celui des autres TàFs, résultats et risques
     */
    private boolean checkNameConflict(Project projet) {
        boolean res = true;

        // Unlike the critical-resource check, this one does not look at critical resources;
        // dependencies are checked by the caller.
        if (projet.selectTasksSet(name) != null || projet.selectResult(name) != null || projet.selectPlanningTask(name) != null || projet.selectRisk(name) != null) {
            res = false;
            errorMessage = "CmdMaJDependance - Dependance non mise à jour car nom déjà utilisé. ";
        }

        return res;
    }
}
