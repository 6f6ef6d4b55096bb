package project;

/**
 * Exception du projet
 * Utilisee par ex lors de la creation de taches
 * 
 */
public class ProjectException extends Exception{
	/**
	 * The message passed to the constructor. It stays null when the constructor with no arguments
	 * is used.
	 */
	String error=null;
	
	public ProjectException() {		
	}
	
	public ProjectException(String s) {
		super(s);
		error=s;
	}

	@Override
	public String toString() {
		// A null message is printed as the text "null".
		String msg="ProjectException : "+error+"\n";
		return msg;
	}
}
