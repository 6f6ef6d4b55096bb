package command.user;

import command.CommandException;
import command.CommandImpl;
import command.InputDataField;
import command.ProjectManagerContext;

import java.util.Map;

import util.Languages;

/**
This class is inherited from the abstract command class.<br>
This class allows a user to change his preference language.
@see command.CommandImpl
*/
public class CmdChangeLang extends CommandImpl {
	
	protected String email = "";
	protected String lang = "";
	
	private String errorMessage = "";	
	
/**
 *  This method constructs and initializes all fields of the CmdChangeLang object.
 * @param c ProjectManagerContext object to set
 */
	public CmdChangeLang(ProjectManagerContext c) {
		super(c);
		setDescriptionCmd("To change prefered language");
		setEndMsg("Language updated");
	}
	
	
	@Override
	public void execute() throws CommandException {
		
		if (!checkContext()){
			errorMessage = "CmdChangeLang - Language unchanged: context initialization problem.";
			throw new CommandException(errorMessage);
		}
		
		if (!readData()) throw new CommandException(errorMessage);
		
		// Reached only when lang is one of the known languages.
		getContext().getUser().setLang(lang);
		
	}

	private boolean readData() {
		Map<String, String[]> donnees = getContext().getData();
		boolean res = true;
		email = "";
		lang = "";
		if (donnees.get(InputDataField.EMAIL) != null) email =donnees.get(InputDataField.EMAIL)[0];
		if (donnees.get(InputDataField.LANG) != null) lang =donnees.get(InputDataField.LANG)[0];
		
		if (lang==null || lang.isEmpty()){
			res = false;
			errorMessage = "CmdChangeLang - Language unchanged: a language has to be specified";
		}
		
		// This check also runs for an empty language and overwrites the earlier message, so that
		// case reports "language unknown".
		if (!Languages.getLanguages().contains(lang)){
			errorMessage = "CmdChangeLang - Language unchanged: language unknown";
			res = false;
		}
		
		return res;
	}

}
