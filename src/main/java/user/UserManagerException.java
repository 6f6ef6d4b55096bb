/*
 * Checked exception for user-manager errors; toString prints the stored message, null without one.
 */
package user;

public class UserManagerException extends Exception {

	String error=null;

	public UserManagerException(){}

	public UserManagerException(String s){
		super(s);
		this.error = s;
	}

	public String toString(){
		return "UserManagerException : "+ error +"\n";
	}
}
