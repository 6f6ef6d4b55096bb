package util;

/**
 * Sert dans le cas où l'on veut travailler sur des triplets d'éléments, comme Pair pour les couples.
 *
 * @param <P> type du premier élément
 * @param <S> type du second élément
 * @param <T> type du troisième élément
 */
public class Triplet<P,S,T> {

	/**
	 * The fields are package-visible and mutable. Nothing checks the arguments, so any of the
	 * three may be null.
	 */
	P first;

	S second;

	T third;

	/**
	 * Crée un objet Triplet avec les trois éléments spécifiés
	 */
	public Triplet(P p, S s, T t) {
		this.first = p;
		this.second = s;
		this.third = t;
	}

	public P getFirst() {
		return this.first;
	}

	public void setFirst(P p) {
		this.first = p;
	}

	public S getSecond() {
		return this.second;
	}

	public void setSecond(S s) {
		this.second = s;
	}

	public T getThird() {
		return this.third;
	}

	public void setThird(T t) {
		this.third = t;
	}
}
