package project;

import java.util.ArrayList;

/**
 * This class represents a result object of the project planing system
 * it is a result of result hierarchy, that provides a text result
 *
 */
public class TextResult extends ResultImpl<String> {

    /** the value which is a text */
    protected String value = null;

    /**
     * Constructor
     * 
     * @param n
     *            name of the result
     * @param d
     *            description of the result
     * @param v
     *            the text value of the result
     * @param c
     *            the user comment
     * @param i
     *            the project image
     * @param p
     *            the parent project
     */
    public TextResult(String n, String d, String v, String c, ArrayList<ArrayList<String>> i,  Project p) {
	// Sets the fields inherited from ResultImpl and timestamps the result through setDate.
	parent = p;
	format = ResultFormat.TEXT;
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
    public void setValue(String o) {
	value = o;
    }

    /**
     * this method allows the getting of the value of this result
     * 
     * @return o the value of the result
     */
    @Override
    public String getValue() {
	return value;
    }


    /**
     * This method is used to generate the presentation string, which will be displayed on
     * the result explorer panel
     */
    @Override
    public String toString() {
	String s = new String();
	// Throws if the value is null.
	s = this.getDescription() + " : " + this.getValue().toString();
	return s;
    }
    
    public String getChain() {
	return toString();
    }

}
