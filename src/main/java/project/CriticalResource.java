/*
 * Describes a named project resource with a description, an organisation rate and two lists of
 * date periods: organisation availability and project unavailability. Each list can also be read
 * and set as a string.
 */
package project;

import java.util.ArrayList;

import util.CalendarDate;
import util.Pair;

public interface CriticalResource extends ProjectElt {
	public ArrayList<Pair<CalendarDate,CalendarDate>> getOrganisationAvailability();
	public void setOrganisationAvailability (ArrayList<Pair<CalendarDate,CalendarDate>> oA);
	public ArrayList<Pair<CalendarDate,CalendarDate>> getProjectUnavailability();
	public void setProjectUnavailability (ArrayList<Pair<CalendarDate,CalendarDate>> unA);
	public String getDescription();
	public void setDescription(String d);
	public String getOrganisationAvailabilityString();
	public String getProjectUnavailabilityString();
	public String getName();
	public void setName(String n);
	public void setOrganisationAvailabilityString(String oA);
	public void setProjectUnavailabilityString(String unA);
	public int getOrganisationRate();
	public void setOrgaRate(int rate);
	public void setParent(Project parent);
	/**
	 * Names can be compared with another resource or with a plain string.
	 */
	public boolean sameName(CriticalResource ressource);
	public boolean sameName(String s);
	public void printScreen();


}
