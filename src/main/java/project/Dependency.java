package project;

import java.util.Collection;
import java.util.Locale;

/**
 * Dependency entre risques.  
 *
 */
public interface Dependency extends ProjectElt {

	/** 
	 * Etablit le projet parent pour la dependance.
	 */
	public void setParent(Project p);
	
	/**
	 * @return Le Projet parent de la dependance
	 */
	public Project getParent(); 

	/**
	 * Donne la probabilite cible dans le cas des implications (voir definition de l'enumeration DependencyType).
	 * @param tp la probabilite (entre 0.0 et 1.0)
	 */
	public void setTargetProbability(double tp);
	/**
	 * @return la probabilite cible dans le cas des implications.
	 */
	public double getTargetProbability();

	/**
	 * Pre-condition: pour etre consistante, une dependance doit etre associee a au moins un risque et a un risque origine.
	 * Si un de ses deux elements n'est pas associe, les informations que renvoie la dependance ne veulent rien dire.
	 */
	
	/**
	 * @return la collection des risques origine de la dependance.
	 */
	public Collection<Risk> getSourceRisks();
	/**
	 * @return le risque objet de la dependance.
	 */
	public Risk getTargetRisk();
	
	/**
	 * Même fonctionnement que pour les fonctions de strategie de risque.
	 */
	public Collection<TreatmentStrategy> getSpecialStrategies();
	/**
	 * Lookup by name; null when no strategy has that name.
	 */
	public TreatmentStrategy selectSpecialStrategy(String s);
	public boolean addSpecialStrategy(TreatmentStrategy s);
	public boolean removeSpecialStrategy(String s);

	/** 
	 * Ajout des risques origine. Si le risque est deja objet, l'ajout n'est pas effectue.
	 * Si la fonction ne reussit pas, le risque peut etre la cause de cette erreur.
	 * @return true si l'ajout est reussi, false sinon.
	 */
	public boolean addSourceRisk(Risk r);
	/**
	 * Suppression du risque origine de nom s.
	 * @return true si la suppression est reussi, false sinon.
	 */
	public boolean removeSourceRisk(String s);
	/**
	 * Selection du risque origine r.
	 * @param s nom du risque
	 * @return le risque origine de la dependance ou null si non trouve.
	 */
	public Risk selectSourceRisk(String s);
	
	/**
	 * Pour etre consistante, la dependance ne peut avoir qu'un seul risque objet. Cette fonction
	 * remplace le risque objet.
	 * Si la fonction ne reussit pas c'est qu'un des risques origine a le meme nom que le risque nouvellement
	 * en objet.
	 * @param r Risk
	 * @return true si r devient le risque objet, false sinon.
	 */
	public boolean setTargetRisk(Risk r);
	
	public Collection<DelayImpact> getModifiedImpacts();
	public boolean addModifiedImpact(DelayImpact i);
	public boolean removeModifiedImpact(String s);
	public DelayImpact selectModifiedImpact(String s);
	
	public void setDependencyType(DependencyType d);
	public DependencyType getDependencyType();
	
	/**
	 * Relation between the source risks and the target risk; unknown names parse to FLEXIBILITY.
	 */
	public enum DependencyType {
		EXCLUSION      ,        
		IMPLICATION       ,
		ENTRAINEMENT       ,
		DISPARITION        ,
		IMPACT_ONLY        ,
		FLEXIBILITY           ;
	
		// type inconnu : FLEXIBILITY par defaut
		public static DependencyType fromString(String s) {
			// Upper-casing with a fixed locale keeps the match stable under locales with special
			// case rules.
			s=s.toUpperCase(Locale.ENGLISH);		 				
			DependencyType resultat = FLEXIBILITY;
			 try  {
				 if (DependencyType.valueOf(s) != null) resultat = valueOf(s);
				 return resultat;
			 } catch(Throwable t) {
					return resultat;
			}		
		}
}
}
