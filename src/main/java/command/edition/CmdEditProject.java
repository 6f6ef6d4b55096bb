/*
 * Updates a project's global settings from the current context's input data. execute first checks
 * the context and then calls readData, which copies each input field into the instance fields. It
 * then finds the project by name through the context's user, and editProject applies the changes
 * in a fixed order. readData and editProject report failure by setting errorMessage and returning
 * false, and execute throws that message as a CommandException. A rename also rewrites the paths
 * of the project's planning tasks and moves the project's entries in the user's groups through
 * updateGroups.
 */
package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import java.text.ParseException;
import java.util.Iterator;

import project.PlanningTask;
import project.Project;
import project.ProjectParameters;

import user.Group;

import util.CalendarDate;

/**
 * Command that updates an existing project's global settings: name, description, start dates, days
 * per month and week, time unit and signal impact. Fields left absent or empty keep their current
 * value.
 */
public class CmdEditProject extends CommandImpl {

	/**
	 * Current project name, used to find the project; during a rename it is also the old name
	 * replaced in task paths and group entries.
	 */
	private String name;
	private String newName;
	private String description;
	private String theoriticalStartDate;
	private String realStartDate;
	private String daysInMonth;
	private String daysInWeek;
	private String timeUnit;
	private String signImpact;
	/**
	 * Filled by readData or editProject just before they return false, and thrown by execute.
	 */
	private String errorMessage = "";
	
	
	
	public CmdEditProject(ContextImpl c) {
		super(c);
		setDescriptionCmd("La commande MajProjet permet de modifier certaines caracteristiques globales d'un projet.");
		endMsg = "Projet mis a jour.";
	}
	
	
	
	/*
	 * (non-Javadoc)
	 * @see command.CommandImpl#execute()
	 */
	@Override
	public void execute() throws CommandException {
				
		// The context is checked first because readData reads every field from
		// getContext().getData().
		if (!checkContext()) {
			errorMessage = "CmdMaJProjet - Projet non cree car PB d'initialisation du contexte.";
			throw new CommandException(errorMessage);
		}
		
		if (!readData()) {
			throw new CommandException(errorMessage);
		}		
		
		// An unknown project name fails the command before any field is changed.
		if ((getContext().getUser()).selectProject(name) == null) {
			errorMessage = "CmdMaJProjet - Projet non mis a jour car non trouve. ";
			throw new CommandException(errorMessage);
		}		
				
		Project p = getContext().getUser().selectProject(name);
		
		if (!editProject(p)) {
			throw new CommandException(errorMessage);
		}
		
	}
	
	
	
	/**
	 * Récupère les données saisies pour la commande
	 */
	private boolean readData() {
		boolean res = true;
		// All fields are reset so that values from an earlier run of this instance cannot carry
		// over.
		name = null;
		newName = null;
		description = null;
		theoriticalStartDate = null;
		realStartDate = null;
		daysInMonth = null;
		daysInWeek = null;
		timeUnit = null;
		signImpact = null;
		
		
		// Each field takes only the first element of its String[] entry, and an absent key leaves
		// the field null, which means the current value is kept.
		if ((getContext().getData()).get(InputDataField.NAME) != null)
			name = ((String[]) (getContext().getData()).get(InputDataField.NAME))[0];
		
		if ((getContext().getData()).get(InputDataField.NEW_NAME) != null)
			newName = ((String[]) (getContext().getData()).get(InputDataField.NEW_NAME))[0];
		
		if ((getContext().getData()).get(InputDataField.DESCRIPTION) != null)
			description = ((String[]) (getContext().getData()).get(InputDataField.DESCRIPTION))[0];
			
		if ((getContext().getData()).get(InputDataField.THEORITICAL_START_DATE) != null)
			theoriticalStartDate = ((String[]) (getContext().getData()).get(InputDataField.THEORITICAL_START_DATE))[0];
		
		if ((getContext().getData()).get(InputDataField.REAL_START_DATE) != null)
			realStartDate = ((String[]) (getContext().getData()).get(InputDataField.REAL_START_DATE))[0];
		
		if ((getContext().getData()).get(InputDataField.DAYS_IN_MONTH) != null)
			daysInMonth = ((String[]) (getContext().getData()).get(InputDataField.DAYS_IN_MONTH))[0];
		
		if ((getContext().getData()).get(InputDataField.DAYS_IN_WEEK) != null)
			daysInWeek = ((String[]) (getContext().getData()).get(InputDataField.DAYS_IN_WEEK))[0];
		
		if ((getContext().getData()).get(InputDataField.TIME_UNIT) != null)
			timeUnit = ((String[]) (getContext().getData()).get(InputDataField.TIME_UNIT))[0];
		
		if ((getContext().getData()).get(InputDataField.SIGN_IMPACT) != null)
			signImpact = ((String[]) (getContext().getData()).get(InputDataField.SIGN_IMPACT))[0];
		
		// The name check comes first, so newName is validated only when a name is present, and a
		// non-null newName must pass checkString.
		if ((name == null) || (name.isEmpty())) {
			errorMessage = "CmdMaJProjet - Projet non mis a jour car nom non specifie. ";
			res = false;
		} else if ((newName != null) && (!checkString(newName))) {
			errorMessage = "CmdMaJProjet - Projet non mis a jour car le nom contient des caracteres interdits. ";
			res = false;
		}
		
		// An absent time unit becomes "" so that editProject can call isEmpty on it without a null
		// check.
		if (timeUnit == null)
			timeUnit = "";
		
		return res;
	}

	
	
	/*
	 * Modifie un projet exsitant
	 */
	private boolean editProject(Project p) {
		boolean res = true;
		
		// A rename happens only for a non-empty newName that differs from the current name. If
		// another project already has that name, res becomes false and every later setting except
		// the time unit is skipped.
		if ((newName != null) && (!newName.isEmpty())) {
			if (!newName.equals(p.getName())) {
				if ((getContext().getUser()).selectProject(newName) != null) {
					errorMessage = "CmdMaJProjet - Projet non mis a jour car un projet de meme nom deja existant";
					res = false;
				} else {
					// Each planning task path has its first match of the old name replaced. For
					// example, a path "P1" + separator + "T1" with name "P1" and newName "P2"
					// becomes "P2" + separator + "T1".
					Iterator<PlanningTask> it = p.planningTaskIterator();
					PlanningTask t = null;
					while (it.hasNext()) {
						t = it.next();
						String ch = t.getPath();
						String nouvCh = ch.replaceFirst(name, newName);
						t.setPath(nouvCh);
					}
					// The project name is changed after the task paths are rewritten, and
					// updateGroups then moves the group entries from the old name to the new one.
					p.setName(newName);
					updateGroups();
				}
			}
		}

		// propriétés du projet
    	int nbJoursM = 0;
		int nbJoursS = 0;
		// The time unit is applied even when the rename failed, unlike the other settings, which
		// all require res to be true; an absent or empty unit keeps the current one.
		ProjectParameters.TimeUnit ut = ProjectParameters.TimeUnit.fromString(timeUnit);
		if (!timeUnit.isEmpty())
			p.getParameters().setTimeUnit(ut);
		
		// Both counts must be given. If either one fails to parse, both are reset to 0, so "20"
		// with "x" changes neither value.
		if (res && daysInMonth != null && !daysInMonth.isEmpty() && 
				daysInWeek != null && !daysInWeek.isEmpty()
				) {
			try {
			  nbJoursM = Integer.parseInt(daysInMonth);
			  nbJoursS = Integer.parseInt(daysInWeek);
			} catch (Exception e) {
				nbJoursM = 0;
				nbJoursS = 0;
			}
			
		}
		
		// Only strictly positive counts are written, and each is written only when it differs from
		// the project's current value.
		if (res && nbJoursM > 0 && nbJoursS > 0) {
			boolean modif = false;
			
			if (nbJoursM != p.getDaysInMonth()) {
				modif = true;
				p.getParameters().setDaysInMonth(nbJoursM);
			}
			
			if (nbJoursS != p.getDaysInWeek()) {
				modif = true;
				p.getParameters().setDaysInWeek(nbJoursS);
			}
		
		
		}
		
		// An empty description leaves the current one unchanged, so this command cannot clear it.
		if (res && description != null && !description.isEmpty()) {
			p.setDescription(description);
		}

		// date de début théorique
		if (res && theoriticalStartDate != null && !theoriticalStartDate.isEmpty()) {
			try {
				// If parsing throws a ParseException the command fails, but changes already made
				// above stay applied.
				CalendarDate dd = new CalendarDate(theoriticalStartDate, "0f");
				p.setTheoriticalStartDate(dd);
			} catch (ParseException e) {
				errorMessage = "CmdMaJProjet - Projet non mis a jour car PB de format de date";
				res = false;
			} 
		}
		
		// date de début réelle
		if (res && realStartDate != null && !realStartDate.isEmpty()) {
			// This runs only if the theoretical date was absent or parsed successfully, because a
			// failure there sets res to false.
			try {
				CalendarDate dd = new CalendarDate(realStartDate, "0f");
				p.setRealStartDate(dd);
			} catch (ParseException e) {
				errorMessage = "CmdMaJProjet - Projet non mis a jour car PB de format de date";
				res = false;
			} 
		}
		
		// impact du signal
		if (res && signImpact != null && !signImpact.isEmpty()) {
			// A non-numeric value is reported as an error; changes already made stay in place.
			try {
				p.setSignImpact(Double.parseDouble(signImpact));
			} catch (NumberFormatException e) {
				errorMessage = "CmdMaJProjet - Projet non mis a jour car PB de format de l'impact du signal";
				res = false;
			}
		}
		
		return res;
	}
		
	
	
	/**
	 * Mise à jour des groupes auquel le projet est associé 
	 */
	private void updateGroups() {
		// For each of the user's groups where the project is visible under the user's email and
		// the old name, the entry is removed and then re-added under newName. The field name still
		// holds the old name at this point.
		for (Group g : (contextImpl.getUser()).getGroups().values()) {
			if (g.isVisible(getContext().getUser().getEmail(), name)) {
				g.removeProject(getContext().getUser().getEmail(), name);
				g.addProject(getContext().getUser().getEmail(), newName);
			}
		}
	}
    
}
