package util;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Sert dans le cas où l'on veut utiliser et travailler sur des couples d'éléments comme dans un tableau associatif.
 *
 * @param <P> type P
 * @param <S> type S
 */
public class Pair<P,S> {
	
	/**
	 * premier élément du couple 
	 */
	P first;
	
	/**
	 * second élément du couple 
	 */
	S second;
	
	/**
	 * Crée un objet Pair avec les deux éléments spécifiés
	 * @param p premier élément
	 * @param s second élément
	 */
	public Pair(P p, S s) {
		this.first = p;
		this.second = s;
	}
	
	/**
	 * Renvoie le premier élément du couple
	 * @return P
	 */
	public P getFirst() {
		return this.first;
	}
	
	/**
	 * Définit le premier élément du couple
	 * @param p P
	 */
	public void setFirst(P p) {
		this.first = p;
	}
	
	/**
	 * Renvoie le second élément du couple
	 * @return S
	 */
	public S getSecond() {
		return this.second;
	}
	
	/**
	 * Définit le second élément du couple
	 * @param s S
	 */
	public void setSecond(S s) {
		this.second = s;
	} 
	
	/**
	 * Test l'égalité de deux couples
	 * @param p Pair<P, S>
	 * @return boolean
	 */
	public boolean equals(Pair<P, S> p) {
		boolean b = false;
		// A null first element throws NullPointerException; this method overloads equals rather
		// than overriding Object.equals, so collections do not use it.
		if (this.first.equals(p.first) && this.second.equals(p.second))
			b=true;
		return b;		
	}
	
	/**
	 * Transforme le pair en une chaine de caractères
	 * @return String
	 */
	public String toString() {
		// Throws NullPointerException when either element is null.
		return "(" + this.first.toString() + ", " + this.second.toString() + ")";
	}
	
	public static void main(String[] args) {
		Pair<String, Integer> maPaire = new Pair<String, Integer>("a", 3);
 
		Collection<Pair<String, Integer>> liste = new ArrayList<Pair<String, Integer>>();
		liste.add(maPaire);
		liste.add(new Pair<String, Integer>("b",2));
	}
}
