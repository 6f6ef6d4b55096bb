/*
 * Holds one critical resource of a project: a name, a description, an integer organisation rate, a
 * parent project, and the organisation's availability and the project's unavailability. Each of
 * the last two is kept both as a list of CalendarDate pairs and as a separate string. The
 * constructors differ only in which fields they fill; any field they leave out starts as an empty
 * string, an empty list or a rate of 0. The string and list forms are stored independently, so
 * setting one does not update the other, and getters and setters hand over the stored objects
 * without copying.
 */
package project;

import java.util.ArrayList;

import util.CalendarDate;
import util.Pair;

public class CriticalResourceImpl implements CriticalResource {
	private String name;
	private String description;
	/**
	 * Each entry pairs a first and a second CalendarDate; every constructor except the one taking
	 * a list starts this empty.
	 */
	private ArrayList<Pair<CalendarDate,CalendarDate>> organisationAvailability;
	private ArrayList<Pair<CalendarDate,CalendarDate>> projectUnavailability;
	private String projectUnavailabilityString;
	private String organisationAvailabilityString;
	private int organisationRate;
	private ProjectElt parent;
	

	CriticalResourceImpl(Project p) {
		this.name = "";
		this.projectUnavailabilityString = "";
		this.organisationAvailabilityString = "";
		this.description = "";
		this.organisationAvailability = new ArrayList<Pair<CalendarDate,CalendarDate>>();
		this.projectUnavailability = new ArrayList<Pair<CalendarDate,CalendarDate>>();
		this.organisationRate = 0;
		this.parent = p;
	}

	CriticalResourceImpl(String name, String description, Project p) {
		this.name = name;
		this.description= description;
		this.projectUnavailabilityString = "";
		this.organisationAvailabilityString = "";
		this.organisationAvailability = new ArrayList<Pair<CalendarDate,CalendarDate>>();
		this.projectUnavailability = new ArrayList<Pair<CalendarDate,CalendarDate>>();
		this.organisationRate = 0;
		this.parent = p;
	}

	CriticalResourceImpl(String name, String description, int or, Project p) {
		this.name = name;
		this.description= description;
		this.projectUnavailabilityString = "";
		this.organisationAvailabilityString = "";
		this.organisationAvailability = new ArrayList<Pair<CalendarDate,CalendarDate>>();
		this.projectUnavailability = new ArrayList<Pair<CalendarDate,CalendarDate>>();
		this.organisationRate = or;
		this.parent = p;
	}
	/**
	 * The given list is stored as is, not copied, so later changes made through the caller's
	 * reference show up in this resource.
	 */
	CriticalResourceImpl(String name, String description, ArrayList<Pair<CalendarDate,CalendarDate>> av, String as, int or, Project p) {
		this.name = name;
		this.description= description;
		this.organisationAvailabilityString=as;
		this.projectUnavailabilityString = "";
		this.organisationAvailability = av;
		this.projectUnavailability = new ArrayList<Pair<CalendarDate,CalendarDate>>();
		this.organisationRate = or;
		this.parent = p;
	}

	/**
	 * Builds a copy that belongs to another project. The strings and the rate are taken over as
	 * they are, while both period lists are rebuilt from new Pair and CalendarDate objects, so the
	 * copy's lists share no Pair with the source's. The parent becomes the given project, not the
	 * source's parent.
	 */
	CriticalResourceImpl(CriticalResource aCopier, Project parent)
	{
		//COPIE TEXTUELLE
		this.name = aCopier.getName();
		this.description = aCopier.getDescription();
		this.organisationAvailabilityString = aCopier.getOrganisationAvailabilityString();
		this.projectUnavailabilityString = aCopier.getProjectUnavailabilityString();
		this.organisationAvailability = new ArrayList<Pair<CalendarDate,CalendarDate>>();
		this.projectUnavailability = new ArrayList<Pair<CalendarDate,CalendarDate>>();
		//COPIE PROFONDE 1
		for(Pair<CalendarDate, CalendarDate> p :aCopier.getOrganisationAvailability())
		{
			Pair<CalendarDate, CalendarDate> newPair = new Pair<CalendarDate,CalendarDate>
			(new CalendarDate(p.getFirst()),new CalendarDate(p.getSecond()));
			this.organisationAvailability.add(newPair);
		}
		//COPIE PROFONDE 2
		for(Pair<CalendarDate, CalendarDate> p2 :aCopier.getProjectUnavailability())
		{
			Pair<CalendarDate, CalendarDate> new2Pair = new Pair<CalendarDate,CalendarDate>
			(new CalendarDate(p2.getFirst()),new CalendarDate(p2.getSecond()));
			this.projectUnavailability.add(new2Pair);
		}
		this.organisationRate = aCopier.getOrganisationRate();

		this.parent = parent;
	}



	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public void setName(String s) {
		this.name = s;
	}

	@Override
	public String getDescription() {
		return this.description;
	}

	@Override
	public void setDescription(String s) {
		this.description = s;
	}

	/*
	 * The two following methods give the string representations of the availability and unavailability.
	 */
	@Override 
	public String getOrganisationAvailabilityString() {
		return organisationAvailabilityString;
	}

	@Override
	public void setOrganisationAvailabilityString(String av) {
		organisationAvailabilityString= av;
	}

	@Override
	public String getProjectUnavailabilityString() {
		return projectUnavailabilityString;
	}

	@Override
	public void setProjectUnavailabilityString(String av) {
		projectUnavailabilityString= av;
	}

	/*
	 * The two following methods provide the availability and unavailability periods as date pairs.
	 */
	@Override
	public ArrayList<Pair<CalendarDate, CalendarDate>> getOrganisationAvailability() {
		// Returns the live list, so adding or removing periods through it changes this resource
		// directly.
		return this.organisationAvailability;
	}

	@Override
	public void setOrganisationAvailability(
			ArrayList<Pair<CalendarDate, CalendarDate>> a) {
		this.organisationAvailability = a;
	}

	@Override
	public ArrayList<Pair<CalendarDate, CalendarDate>> getProjectUnavailability() {
		return this.projectUnavailability;
	}

	@Override
	public void setProjectUnavailability(
			ArrayList<Pair<CalendarDate, CalendarDate>> a) {
		this.projectUnavailability = a;
	}

	@Override
	public Object getParent() {
		return parent;
	}

	@Override
	public void setParent(Project p) {
		this.parent = p;
	}

	/**
	 * Uses exact, case-sensitive String.equals on the two names; for example "Crane" and "crane"
	 * do not match.
	 */
	@Override
	public boolean sameName(CriticalResource cr) {
		boolean eq =false;
		if ( this.getName().equals(cr.getName()) )
			eq = true;
		return eq;
	}

	/**
	 * Makes the same comparison against a raw name; a null argument gives false, because
	 * String.equals returns false for null.
	 */
	@Override
	public boolean sameName(String cr) {
		boolean eq =false;
		if ( this.getName().equals(cr) )
			eq = true;
		return eq;
	}

	@Override
	public int getOrganisationRate() {
		return organisationRate;
	}

	/**
	 * Any int is stored as given, including 0 or a negative value; getOrganisationRate reads it
	 * back.
	 */
	@Override
	public void setOrgaRate(int orgaRate) {
		this.organisationRate=orgaRate;
	}

	@Override
	public void printScreen() {
		// Prints only the name, on one line of standard output.
		System.out.println("Critical Resource : " + name);
	}

}
