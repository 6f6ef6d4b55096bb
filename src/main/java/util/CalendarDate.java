package util;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import project.Project;

/**
 * Holds a calendar day plus a part of that day, either 0 or 0.5, used to place work on half-day
 * boundaries.
 */
public class CalendarDate {

	/**
	 * jour du calendrier
	 */
	private Calendar date;
	
	/**
	 * demi-journée dans le cas d'un travail à temps partiel
	 */
	private float dayPart;
	
	private DateFormat format;
	
	/**
	 * The only values setDayPart accepts; any other value leaves dayPart as it was.
	 */
	private float[] partValues = {0, (float)0.5};
	
	/**
	 * Crée un objet CalendarDate initialisé à la date d'aujourd'hui et dayPart = 0
	 */
	public CalendarDate() {
		format = DateFormat.getDateInstance(DateFormat.SHORT, Locale.FRANCE);
		date = new GregorianCalendar(Locale.FRANCE);
		dayPart = 0;
	}
	
	/**
	 * Crée un objet CalendarDate à partir d'un autre
	 * @param d CalendarDate
	 */
	public CalendarDate(CalendarDate d) {
		format = DateFormat.getDateInstance(DateFormat.SHORT, Locale.FRANCE);
		// The calendar is cloned so that later add calls on this copy do not move the source date.
		setDate((Calendar)d.getDate().clone());
		// dayPart is set to 0 first because setDayPart ignores values not in partValues, so the
		// field still has a defined value.
		dayPart = 0;
		setDayPart(d.getDayPart());
	}
	
	/**
	 * Crée un objet CalendarDate et initialise ses attributs
	 * @param c Calendar
	 * @param f float
	 */
	public CalendarDate(Calendar c, float f) {
		format = DateFormat.getDateInstance(DateFormat.SHORT, Locale.FRANCE);
		// The calendar is kept by reference, so moving this date also moves the caller's Calendar.
		setDate(c);
		dayPart = 0;
		setDayPart(f);
	}
	
	/**
	 * Crée un objet CalendarDate et initialise ses attributs
	 * @param c String
	 * @param f String
	 * @throws ParseException erreur de parsing
	 */
	public CalendarDate(String c, String f) throws ParseException {
		format = DateFormat.getDateInstance(DateFormat.SHORT, Locale.FRANCE);
		setDate(c);
		dayPart = 0;
		setDayPart(f);
	}
	
	/**
	 * Test l'égalité entre deux CalendarDate
	 * @param t CalendarDate
	 * @return boolean
	 */
	public boolean equals(CalendarDate t) {
		boolean egaux = false;
		// Calendar.equals also compares time of day and calendar settings, so two dates on the
		// same day can still differ here.
		if(t!=null && this.getDate().equals(t.getDate()) && this.getDayPart() == t.getDayPart()) {
			egaux = true;
		}
		return egaux;
	}
	
	/**
	 * Renvoie la date du CalendarDate
	 * @return Calendar
	 */
	public Calendar getDate() {
		return date;
	}
	
	/**
	 * Affecte un Calendar à la date du CalendarDate 
	 * @param c Calendar
	 */
	public void setDate(Calendar c) {
		date = c;
	}
	
	/**
	 * Affecte à la date une string convertie en date
	 * @param s String
	 * @throws ParseException erreur de parsing
	 */
	public void setDate(String s) throws ParseException {
		// Parses the French short form, day then month; a text the format cannot read throws
		// ParseException and leaves date unchanged.
		Date d = format.parse(s);
		date = new GregorianCalendar(Locale.FRANCE);
		date.setTime(d);
	}
	
	/**
	 * Renvoie la part d'un jour dans le CalendarDate
	 * @return float
	 */
	public float getDayPart() {
		return dayPart;
	}
	
	/**
	 * Affecte à la part du jour une déliération en demi-jour
	 * @param f float
	 */
	public void setDayPart(float f) {
		// Exact float comparison; 0.5 and 0 are exact in binary, so a sum like 0 + 0.5 matches but
		// 0.3 never does.
		Boolean b = true;
		for(int i=0; b && i<partValues.length; i++) {
			if(partValues[i] == f) {
				b = false;
				dayPart = f;
			}
		}
	}
	
	/**
	 * Affecte à la part du jour une déliération en demi-jour
	 * @param s String
	 */
	public void setDayPart(String s) {
		try {
			// A text such as "0f" parses as 0 because Float.parseFloat accepts a trailing f; other
			// text that is not a number falls back to 0.
			float f = Float.parseFloat(s);
			setDayPart(f);
		} catch(NumberFormatException e) {
			setDayPart((float)0);
		}
	}
	
	/**
	 * Renvoie la chaine de caractères d'une date
	 * @return String
	 */
	public String getString() {
		return this.toString();
	}
	
	/**
	 * Renvoie sous forme de chaine de caractères de la date d'un CalendarDate
	 * @return String
	 */
	public String getStringDate() {
		String s = new String();
		s = s + format.format(date.getTime());
		return s;
	}
	
	/**
	 * Ajoute une durée à une date
	 * @param d Duration
	 */
	public void addDuration(Duration d) {
		int nbJoursEntiers = 0;
		float fraction = 0;
		float somme = (float)0;
		int nbJoursOuvrables = d.getDaysInWeek();
		// Integer part of the duration in days, for example 3.5 days gives 3 whole days and a
		// fraction of 0.5.
		nbJoursEntiers = 1 * ((int)d.getDurationInDays() / 1);
		fraction = d.getDurationInDays() % (float)1.0;
	
		// Walks one calendar day at a time and counts only working days: Monday to Friday when the
		// week has 5 days, otherwise every day but Sunday.
		while(nbJoursEntiers > 0) {
			if(nbJoursOuvrables == 5) {
				if(!(this.date.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || this.date.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)) {
					nbJoursEntiers--;
				} 
			}		
			else {
				if(this.date.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
					nbJoursEntiers--;
				}
			}
			this.date.add(Calendar.DAY_OF_MONTH,1);
		}
		
		// After the loop the date may land on a non-working day, so it is moved to the next
		// working day.
		if(nbJoursEntiers == 0) {
			if(nbJoursOuvrables == 5 && this.date.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
				this.date.add(Calendar.DAY_OF_MONTH, 1);
			}
	
			if(this.date.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
				this.date.add(Calendar.DAY_OF_MONTH, 1);
			}	
		}

		// Example: dayPart 0.5 plus fraction 0.5 gives 1, which moves the date on by one working
		// day and leaves dayPart at 0.
		somme = this.dayPart + fraction;
		if(somme < (float)1.0) {
			this.setDayPart(somme);
		}
		else {
			while (somme >= 1) {
				if(nbJoursOuvrables == 5) {
					if(!(this.date.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || this.date.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)) {
						somme -= (float)1.0;
					}
				}
				else {
					if(this.date.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
						somme -= (float)1.0;
					}
				}
				if(nbJoursOuvrables == 5) {
					// From Friday, three days reach Monday in a 5-day week.
					if(this.date.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
						this.date.add(Calendar.DAY_OF_MONTH,3);
					}
					else {
						this.date.add(Calendar.DAY_OF_MONTH, 1);
					}
				}
				else {
					if(this.date.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
						this.date.add(Calendar.DAY_OF_MONTH, 2);
					}
					else {
						this.date.add(Calendar.DAY_OF_MONTH, 1);
					}
				}
			}
			// A leftover that is not 0 or 0.5 is ignored by setDayPart, so dayPart keeps its old
			// value.
			this.setDayPart(somme);
		}
	}
	
	/**
	 * Compte les jours ouvrables entre cette date et la date donnée
	 * @param C CalendarDate
	 * @param project Project
	 * @return int
	 */
	public int getDurationBetween(CalendarDate C,Project project) {
		int nbJour = 0;
		// Works on a copy so this date is not moved.
		CalendarDate thisForTest = new CalendarDate(this);
		if(C.greaterThan(thisForTest)) {
			// Ends once the copy is no longer earlier than C, comparing the calendar first and then
			// dayPart.
			while(C.greaterThan(thisForTest)) {
				if(project.getDaysInWeek() == 5) {
					if(!(thisForTest.date.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || thisForTest.date.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)) {
						nbJour++;
					}
				} 
				else {
					if(thisForTest.date.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
						nbJour++;
					}
				}
				thisForTest.date.add(Calendar.DAY_OF_MONTH,1);
			}
		}
		return nbJour;
	}
	
	/**
	 * Avance la date jusqu'au jour ouvrable suivant
	 * @param project Project
	 */
	public void addOneDay(Project project) {
		if(project.getDaysInWeek() == 5) {
			// Friday and Saturday both jump to Monday in a 5-day week.
			if(this.date.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
				this.date.add(Calendar.DAY_OF_MONTH, 3);
			} 
			else if(this.date.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
				this.date.add(Calendar.DAY_OF_MONTH,2);
			}
			else {
				this.date.add(Calendar.DAY_OF_MONTH,1);
			}
		}		
		else {
			if(this.date.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
				this.date.add(Calendar.DAY_OF_MONTH,2);
			}
			else {
				this.date.add(Calendar.DAY_OF_MONTH,1);
			}
		}
	}
	
	/**
	 * Renvoie une copie de la date reportée au lundi si elle tombe sur un jour non ouvrable
	 * @param project Project
	 * @return CalendarDate
	 */
	public CalendarDate correctedDate(Project project) {
		CalendarDate thisForTest = new CalendarDate(this);
		if(project.getDaysInWeek() == 5) {
			if(thisForTest.date.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
				thisForTest.date.add(Calendar.DAY_OF_MONTH, 2);
			} 
			
			if(thisForTest.date.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
				thisForTest.date.add(Calendar.DAY_OF_MONTH,1);
			}
			
		}		
		else {
			if(thisForTest.date.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
				thisForTest.date.add(Calendar.DAY_OF_MONTH,1);
			}
		}
		return(thisForTest);
	}
	
	/**
	 * Test si une date est supérieure à une autre dans le calendrier
	 * @param t CalendarDate
	 * @return boolean
	 */
	public boolean greaterThan(CalendarDate t) {
		boolean b = false;
		//test sur la date
		int dd = date.compareTo(t.getDate());
		if(dd>0) {
			b = true;
		}
		//si les dates sont égales, sinon c'est b=false
		else if(date.compareTo(t.getDate())==0 && dayPart>t.getDayPart()) {
				b = true;
		}
	  
		return b;
	}
	
	/**
	 * Test si une date est supérieure ou égale à une autre dans le calendrier
	 * @param t CalendarDate
	 * @return boolean
	 */
	
	public boolean greaterOrEqualThan(CalendarDate t) {
		boolean b = false;
		//test sur la date
		if(date.compareTo(t.getDate())>0) {
			b = true;
		}
		//si les dates sont égales, sinon c'est b=false
		else if(date.compareTo(t.getDate())==0 && dayPart>=t.getDayPart()) {
					b = true;
		}
	   
		return b;
	}
	
	/**
	 * Transforme une chaine de caractères en une ArrayList de paires de CalendarDate dont le premier constitue la date de début de la période de disponibilité du membre de projet considéré et le second la date de fin de la période
	 * @param input String
	 * @return ArrayList<Pair<CalendarDate, CalendarDate>>
	 * @throws ParseException erreur de parsing
	 */
	public static ArrayList<Pair<CalendarDate, CalendarDate>> getAvailabilityFromString(String input) throws ParseException {
		ArrayList<Pair<CalendarDate, CalendarDate>> availability = new ArrayList<Pair<CalendarDate, CalendarDate>>();
		List<String> list = new ArrayList<String>();
		// Splits text of the form "[d1,d2][d3,d4]" on ']' and then removes the '[' from each
		// piece.
		StringTokenizer st = new StringTokenizer(input, "]");
		while (st.hasMoreTokens()) {
			String tok = st.nextToken();
			if (!tok.isEmpty()) {
				tok = tok.replace("[", "");
				list.add(tok);			
			}
		}
		for (String s : list) {
			st = new StringTokenizer(s, ","); //creation tokenizer		
			// Pieces without exactly two dates are skipped; a date that cannot be parsed throws
			// ParseException.
			if (st.countTokens() == 2) {
				String tok1 = st.nextToken();
				String tok2 = st.nextToken();
				if (!tok1.isEmpty() && !tok2.isEmpty()) {
					CalendarDate begin = new CalendarDate(tok1, "0f");
					CalendarDate end = new CalendarDate(tok2, "0f");
					availability.add(new Pair<CalendarDate, CalendarDate>(begin, end));
				}
			}			
		}		
		return availability;
	}
	
	/**
	 * Renvoie la chaine de caractères d'un CalendarDate
	 * @return String
	 */
	public String toString() {
		String s = new String();
		s = s + format.format(date.getTime());
		s = s + " " + dayPart;
		return s;
	}
}
