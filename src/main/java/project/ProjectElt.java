package project;

/**
 * Unite composante d'un projet
 * 
 */
public interface ProjectElt {

	/** Retourne le nom de l'objet**/
	String getName();
	/** Attribue une nom a l'objet**/
	void setName(String nom);

	/** Retourne une description de l'objet**/
	String getDescription();
	/** Attribue une description a l'objet**/
	void setDescription(String description);

	/** Retourne le parent de l'objet**/
	Object getParent();
}
