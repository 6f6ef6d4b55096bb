package user;

import command.Command;
import command.ContextImpl;

import java.util.Map;

public interface Role {
	//Duplique
	public Role clone(ContextImpl context);
	
	//Retourne les commandes associées au role
	public Map<String, Command> getCommands();
	
	
	//Retourne le nom du role
	public String getRoleName();
	
	//Ajoute une commande au role
	public void addCommand(Command c);

	//Enlève une commande au role
	public void removeCommand(String command);
	
	//Selectionne une commande associée au role
	public Command selectCommand(String command);
	
	//Modifie le contexte du role
	public void setContext(ContextImpl context);
	
	//Retourne le contexte du role
	public ContextImpl getContext();
}
