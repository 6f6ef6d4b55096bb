/*
 * Command that sets which of the current user's projects the other members of one chosen group can
 * see. execute first checks that the context has a user manager. readData then takes the group
 * name and the selected project names from the request data. The group's visible set is brought in
 * line with the selection: selected projects not yet visible are added, and every project of the
 * user that was not selected is removed. The groups are then saved through the user manager, and
 * any failure is reported as a CommandException.
 */
package command.user;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;
import command.ProjectManagerContext;

import java.util.ArrayList;
import java.util.Map;

import project.Project;

import user.UserManagerException;

public class CmdManageProjectVisibility extends CommandImpl {
    protected String group;
    protected String[] projects;

    /**
     * Holds the message of the last failed check; execute and readData fill it just before a
     * CommandException is thrown.
     */
    private String errorMessage = "";

    public CmdManageProjectVisibility(command.ProjectManagerContext c) {
        super(c);
        setDescriptionCmd("To manage the projects visibility (other members of the same group can / can't see some projects).");
        setEndMsg("Projects visibility updates.");
    }

    public ProjectManagerContext getContext() {
        return (ProjectManagerContext) super.getContext();
    }

    public void setContext(ContextImpl c) {
        super.contextImpl = (ProjectManagerContext) c;
    }

    protected boolean checkContext() {
        // This command also needs a user manager, which is used at the end to save the groups.
        return (super.checkContext() && (this.getContext().getUserManager() != null));
    }


    @Override
    public void execute() throws CommandException {
        if (!this.checkContext()) {
            errorMessage = "CmdManageProjectVisibility - Projects visibility not updates: context initialization problem.";
            throw new CommandException(errorMessage);
        }
        if (!readData()) {
            throw new CommandException(errorMessage);
        }


        // Both lists are filled before the group is touched, so the comparison runs against the
        // visibility as it was. For example, with user projects A, B and C, B already visible and
        // selection {A, B}: toAdd gets A, toRemove gets C, and B is left as it is.
        ArrayList<String> toAdd = new ArrayList<String>();
        ArrayList<String> toRemove = new ArrayList<String>();
        String user1 = getContext().getUser().getEmail();
        if (projects != null) {
            for (int i = 0; i < projects.length; i++) {
                if (!getContext().getUser().getGroups().get(group).isVisible(user1, projects[i]))
                    toAdd.add(projects[i]);
            }
            boolean contains = false;
            for (Project p : getContext().getUser().getProjects()) {
                contains = false;
                // The !contains condition stops the scan at the first selected name that matches
                // the project.
                for (int i = 0; !contains && i < projects.length; i++) {
                    if (p.getName().equals(projects[i]))
                        contains = true;
                }
                if (!contains)
                    toRemove.add(p.getName());
            }
        } else {
            for (Project p : getContext().getUser().getProjects())
                toRemove.add(p.getName());
        }
        for (String p : toAdd)
            getContext().getUser().getGroups().get(group).addProject(user1, p);
        for (String p : toRemove)
            getContext().getUser().getGroups().get(group).removeProject(user1, p);


        try {
            getContext().getUserManager().saveGroups();
        } catch (UserManagerException e) {
            throw new CommandException("CmdManageProjectVisibility - Projects vivibility not updated. " + e.getMessage());
        }
    }

    private boolean readData() {
        Map<String, String[]> donnees = this.getContext().getData();
        boolean res = true;
        this.group = "";
        this.projects = null;
        if (donnees.get(InputDataField.GROUP_NAME) != null)
            this.group = donnees.get(InputDataField.GROUP_NAME)[0];
        this.projects = donnees.get(InputDataField.PROJECTS);
        // A missing PROJECTS entry becomes an empty array, which makes execute remove every
        // project of the user from the group's visible set.
        if (projects == null)
            projects = new String[0];

        // A group is required; without one readData returns false and execute throws with this
        // message.
        if ((this.group == null) || this.group.isEmpty()) {
            res = false;
            errorMessage = "CmdManageProjectVisibility - Projects vivibility not updated: one group has to be selected.";
        }
        return res;
    }
}
