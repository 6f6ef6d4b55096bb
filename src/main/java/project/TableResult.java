package project;

import java.util.ArrayList;

/**
 * This class represents a result object of the project planing system
 * it is a result of result hierarchy, that provides a table result
 *
 */
public class TableResult extends ResultImpl<ArrayList<ArrayList<String>> > {

    /** the value which is a table of strings */
    protected ArrayList<ArrayList<String>> value = null;

    /**
     * Constructor
     * 
     * @param n
     *            name of the result
     * @param d
     *            description of the result
     * @param v
     *            the table value of the result
     * @param c
     *            the user comment
     * @param i
     *            the project image
     * @param p
     *            the parent project
     */
    public TableResult(String n, String d, ArrayList<ArrayList<String>> v, String c, ArrayList<ArrayList<String>> i,  Project p) {
	// Sets the fields inherited from ResultImpl and timestamps the result through setDate.
	parent = p;
	format = ResultFormat.TABLE;
	name = n;
	description = d;
	value = v;
	userComment = c;
	projectImage = i;
	setDate();
    }

    /**
     * this method allows the setting of the value of this result
     * 
     * @param o
     *            the value
     */
    @Override
    public void setValue(ArrayList<ArrayList<String>> o) {
	value = o;
    }

    /**
     * this method allows the getting of the value of this result
     * 
     * @return o the value of the result
     */
    @Override
    public ArrayList<ArrayList<String>> getValue() {
	return value;
    }


    /**
     * This method is used to generate the presentation string, which will be displayed on
     * the result explorer panel
     */
    @Override
    public String toString() {
	// Prints the description, then one line per row with each cell followed by "; ". For example,
	// the rows [a,b] and [c] give "a; b; \nc; \n". A null value throws.
	String s = new String();
	s = s + this.getDescription() + "\n";
	for (int i = 0; i < value.size(); i++) {

	    for (int j = 0; j < value.get(i).size(); j++) {

		s = s + value.get(i).get(j) + "; ";

	    }
	    s = s + "\n";
	}

	return s;
    }
    
    public String getChain() {
	return toString();
    }

}
