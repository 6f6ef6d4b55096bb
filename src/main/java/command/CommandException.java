/*
 * Checked exception carrying an error text; creating one prints the current call stack to standard
 * error.
 */
package command;

@SuppressWarnings("serial")
public class CommandException extends Exception {
	
	String error = null;
	
    public CommandException(String er){
		error = er;
		// affiche la pile d'appels courante
		Exception e = new Exception(); 
		e.printStackTrace();
    }
    
    public String toString() {
    		return "CommandeException : "+error+"\n";
    }
}
