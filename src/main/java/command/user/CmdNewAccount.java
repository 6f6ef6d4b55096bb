/*
 * Command that creates a user account from request data. execute checks that a user manager is
 * present and calls readData to take the email, password, name, forename and role. It then passes
 * them, together with the current user, to the user manager's createUser. A UserManagerException
 * is rethrown as a CommandException that carries its message.
 */
package command.user;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.DefaultContext;
import command.InputDataField;

import java.util.Map;

import user.UserManagerException;

public class CmdNewAccount extends CommandImpl {
    protected String email = "";
    protected String pw = "";
    protected String name = "";
    protected String forename = "";
    protected String role = "";
    /**
     * Set by execute or readData just before a CommandException is thrown.
     */
    private String errorMsg = "";

    public CmdNewAccount(DefaultContext c) {
        super(c);
        setDescriptionCmd("To create a new user account (identified by an e-mail address)");
        setEndMsg("New account created.");
    }

    public DefaultContext getContext() {
        return (DefaultContext) super.getContext();
    }

    public void setContext(ContextImpl c) {
        super.contextImpl = (DefaultContext) c;
    }

    protected boolean checkContext() {
        return (super.checkContext() && (this.getContext().getUserManager() != null));
    }

    @Override
    public void execute() throws CommandException {
        if (!this.checkContext()) {
            errorMsg = "CmdNewAccount - context initialization problem.";
            throw new CommandException(errorMsg);
        }
        if (!readData()) {
            throw new CommandException(errorMsg);
        }
        try {
            getContext().getUserManager().createUser(
                    getContext().getUser(), email, pw, name, forename, role);
        } catch (UserManagerException e) {
            throw new CommandException("CmdNewAccount - " + e.getMessage());
        }
    }


    private boolean readData() {
        Map<String, String[]> donnees = this.getContext().getData();
        boolean res = true;
        // All fields are reset first, so values from an earlier run of the same command object
        // never carry over. A field missing from the data stays empty, and only the first value of
        // each field is used.
        this.email = "";
        this.pw = "";
        this.name = "";
        this.forename = "";
        this.role = "";

        if (donnees.get(InputDataField.EMAIL) != null)
            this.email = donnees.get(InputDataField.EMAIL)[0];
        if (donnees.get(InputDataField.PW) != null)
            this.pw = donnees.get(InputDataField.PW)[0];
        if (donnees.get(InputDataField.NAME) != null)
            this.name = donnees.get(InputDataField.NAME)[0];
        if (donnees.get(InputDataField.FORENAME) != null)
            this.forename = donnees.get(InputDataField.FORENAME)[0];
        if (donnees.get(InputDataField.ROLE) != null)
            this.role = donnees.get(InputDataField.ROLE)[0];

        // Email and password are required, while name, forename and role may stay empty. When both
        // required fields are missing, the password message is the one kept, because it is
        // assigned last.
        if ((this.email == null) || this.email.isEmpty()) {
            res = false;
            errorMsg = "CmdNewAccount - email can't be empty.";
        }
        if ((this.pw == null) || this.pw.isEmpty()) {
            res = false;
            errorMsg = "CmdNewAccount - password can't be empty.";
        }
        return res;
    }
}
