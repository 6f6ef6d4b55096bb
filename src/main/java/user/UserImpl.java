/*
 * Keeps a user's profile, project list and roles in memory. Projects are unique by name:
 * addProject and removeProject both go through selectProject's linear name search. Roles are keyed
 * by their role name; the first role added becomes active, and removeRole never removes the last
 * role, moving the active role elsewhere when the active one is removed. reset restores every
 * field except debug to its initial value.
 */
package user;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import project.Project;

import util.Languages;

public class UserImpl implements User {
	private boolean debug = false;

	private String email = new String();
	private String name = new String();
	private String forename = new String();
	private String lang = Languages.UNDEF;

	private boolean isAuthenticated = false;

	private Collection<Project> projects = new ArrayList<Project>();

	private Role role;
	/**
	 * Created in the constructor and replaced by a fresh map in reset, so it is never null.
	 */
	private Map<String,Role> roles;

	private String saveDir = new String();

	public UserImpl(){
		roles = new HashMap<String,Role>();
	}

	/**
	 * Reinitialise l'utilisateur
	 */
	public void reset(){
		// L'utilisateur n'est PAS sauvegarde
		this.email = new String();
		this.name = new String();
		this.forename = new String();
		this.lang = Languages.UNDEF;
		this.isAuthenticated = false;
		this.projects = new ArrayList<Project>();
		this.saveDir = new String();
		this.roles = new HashMap<>();
		this.role = null;
	}

	public boolean getDebug(){ return debug;}
	public void setDebug(boolean b){ this.debug = b;}

	public String getEmail(){ return this.email;}
	public void setEmail(String e){ this.email = e;}
	
	public String getName(){ return this.name;}
	public void setName(String n){ this.name = n;}
	
	public String getForename(){ return this.forename;}
	public void setForename(String n){ this.forename = n;}

	public String getLang(){ return this.lang; }
	public void setLang(String l){ this.lang=l; }
	
	public boolean getIsAuthenticated(){ return this.isAuthenticated;}
	public void setIsAuthenticated(boolean b){ this.isAuthenticated = b;}
	
	/**
	 * Looks up the groups through the active role's context user manager; with no active role, or
	 * any exception on the way including the cast, an empty map is returned instead of an
	 * exception.
	 */
	public Map<String,Group> getGroups(){
		Map<String,Group> gr = null;
		try{
			gr = ((UM4ProjectManager)this.role.getContext().getUserManager()).getUserGroups(this);
		}
		catch(Exception e){
			gr = new HashMap<String,Group>();
		}
		return gr;
	}

	public void setSaveDir(String s){
		this.saveDir = s;
	}
	public String getSaveDir(){ return this.saveDir;}

	/**
	 * Retourne la liste de ts les projets dont l'utilisateur est responsable
	 */
	public Collection<Project> getProjects(){ return this.projects;}
	
	/**
	 * Ajoute un projet a la liste des projets dont l'utilisateur est responsable
	 */
	public void addProject(Project p){
		// A project whose name is already present is ignored, so a second project named like an
		// existing one leaves the list unchanged.
		if(this.selectProject(p.getName()) == null) // il n'existe pas
			this.projects.add(p);
	}

	/**
	 * Retourne l'objet Project correspondant au nom passe en parametres
	 * Si le projet n'existe pas, retourne null
	 */
	public Project selectProject(String nomP){
		Project projetSelectionne = null;
		Project p = null;
		boolean projTrouve = false;

		Iterator<Project> it = this.projects.iterator();
		// Stops at the first match, so among equal names the earliest added project is returned; a
		// stored project with a null name throws here.
		while (!projTrouve && it.hasNext()) {
			p = (Project) it.next();
			if (((Project)p).getName().equals(nomP)) {
				projetSelectionne = p;
				projTrouve = true;
			}
		}
		return projetSelectionne;
	}
	
	public void removeProject(String nomP){
		Project aSupprimer = this.selectProject(nomP);
		// For an unknown name selectProject gives null, and remove(null) then changes nothing
		// unless the list holds a null entry.
		this.projects.remove(aSupprimer);
	}
	
	public Role getRole(){
		return this.role;
	}

	public String getRoleName(){
		// Empty string, not null, when no role is active.
		String r = new String();
		if(this.getRole() != null)
			r = this.getRole().getRoleName();
		return r;
	}

	public Map<String,Role> getRoles(){
		return this.roles;
	}

	public void addRole(Role r){
		String nr = r.getRoleName();
		// A role whose name is already a key is ignored, so the first role added under a name
		// stays.
		if(!this.roles.containsKey(nr)){
			this.roles.put(nr,r);

			// Si pas de role selectionnes, active par defaut
			if(this.getRole() == null){
				this.setActiveRole(nr);
			}
		}
	}

	public void removeRole(String s){
		if(this.roles.containsKey(s)){
			// Removal happens only with at least two roles, so the last remaining role is never
			// removed.
			if(this.roles.size() > 1){
				this.roles.remove(s);

				// Si le role actif etait celui supprime
				if(this.getRoleName().equals(s)){
					Iterator<String> it = this.roles.keySet().iterator();
					if(it.hasNext()){
						String otherRole = it.next();
						this.setActiveRole(otherRole);
					}
				}
			}
		}
	}

	/**
	 * Unknown names leave the active role unchanged.
	 */
	public void setActiveRole(String s){
		if(this.roles.containsKey(s)){
			this.role = this.roles.get(s);
		}
	}

	public String toString(){
		String s = new String();

		s = this.getEmail() + " (";
		s = s + this.getForename() + " " + this.getName() + ") ";
		// Appends the role's class simple name, not its role name.
		if(this.getRole() != null)
			s = s + this.getRole().getClass().getSimpleName();
		if(this.isAuthenticated){
			s = s + " -connecté";
		}
		else{
			s = s + " -déconnecté";
		}

		s = s + "\n";
		Iterator<Project> it = this.getProjects().iterator();
		while(it.hasNext()){
			Project p = (Project)it.next();
			s = s + " - " + p.toString() + "\n";
		}
		return s;
	}
}
