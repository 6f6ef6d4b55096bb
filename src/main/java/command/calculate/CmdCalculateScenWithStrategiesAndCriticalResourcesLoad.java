/*
 * Builds a tabular result for a project from its treatment-strategy scenarios. execute validates
 * the context, reads the project path through readData, and resolves the project before calculate
 * runs. calculate asks the algorithm for scenario data and criticity figures per ScT, and writes
 * one row for each into a table of strings. It then appends critical-resource start and end
 * frequency rows per strategy set and planning task, each with a chart URL built by urlChart. The
 * table, with a text image of the project's tasks and risks, is stored on the project under a name
 * that no other element uses.
 */
package command.calculate;

import com.googlecode.charts4j.AxisLabels;
import com.googlecode.charts4j.AxisLabelsFactory;
import com.googlecode.charts4j.AxisStyle;
import com.googlecode.charts4j.AxisTextAlignment;
import com.googlecode.charts4j.Color;
import com.googlecode.charts4j.Data;
import com.googlecode.charts4j.DataUtil;
import com.googlecode.charts4j.Fills;
import com.googlecode.charts4j.GCharts;
import com.googlecode.charts4j.LinearGradientFill;
import com.googlecode.charts4j.Plots;
import com.googlecode.charts4j.ScatterPlot;
import com.googlecode.charts4j.ScatterPlotData;
import com.googlecode.charts4j.Shape;
import com.googlecode.charts4j.UrlUtil;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import project.Algorithm;
import project.DelayImpact;
import project.PlanningTask;
import project.Project;
import project.ProjectFactory;
import project.ProjectScenario;
import project.Result;
import project.Risk;
import project.TableResult;
import project.TreatmentAction;
import project.TreatmentStrategy;

import util.Duration;
import util.Pair;
import util.Parameter;
import util.Triplet;

public class CmdCalculateScenWithStrategiesAndCriticalResourcesLoad extends CommandImpl
{
	/**
	 * Project path set by readData; calculate uses it to find the project, and selectRisks uses it
	 * to build risk paths.
	 */
	private  String path;
	/**
	 * Risk names from the RISKS input; may be null, since readData copies whatever the context
	 * holds.
	 */
	private String [] risks;
	/**
	 * Set by whichever step fails and passed to the CommandException that execute throws.
	 */
	private String errorMessage = "";
	
	public CmdCalculateScenWithStrategiesAndCriticalResourcesLoad (ContextImpl c)
	{
		super(c);
		setDescriptionCmd("To calculate the scenarios (risk/treatment + probability) list");
		endMsg = "Scenarios list calculated.";
		
	}
	
	/**
	 * Order matters: readData must fill path before the project lookup, and calculate reports
	 * failure only through its boolean return and errorMessage.
	 */
	@Override
	public void execute () throws CommandException
	{
		if (!checkContext())
		{
			errorMessage = "CmdCalculateScenariosWithStrategies - Scenarios list not calculated: context initialisation problem.";
			throw new CommandException(errorMessage);
		}
		
		
		if (!readData())
			throw new CommandException(errorMessage);

		// A null lookup means no project matches the path, so the command stops before any
		// calculation.
		if (getContext().getUser().selectProject(this.path) == null)
		{
			errorMessage = "CmdCalculateScenariosWithStrategies - Scenarios list not calculated: project " + this.path + " not found. ";
			throw new CommandException(errorMessage);
		}
		
		Project p = getContext().getUser().selectProject(this.path);

		
		if (!calculate(p))
			throw new CommandException(errorMessage);
		

	}

	/**
	 * Resets both fields first, so values left from an earlier run never leak into this one.
	 */
	private boolean readData()
	{
		boolean res = true;
		path = null;
		risks = null;
		
		// PATH is stored as a String array; only its first element is used as the path.
		if (getContext().getData().get(InputDataField.PATH) != null)
			path = ((String[])getContext().getData().get(InputDataField.PATH))[0];
		
		risks = (String[])getContext().getData().get(InputDataField.RISKS);

		// A missing or empty path is the only check here; a null RISKS value is not rejected.
		if (path == null || path.isEmpty())
		{
			errorMessage = "CmdCalculateScenariosWithStrategies - Scenarios list not calculated: project name can't be empty. ";
			res = false;
		}
		
		return res;
	}
	
	/**
	 * Returns false only when the project has no special scenarios; in that case the table is
	 * built but not stored.
	 */
	private boolean calculate(Project p)
	{
		  boolean debug = true;
		  boolean res = true;
		  java.util.Iterator<ProjectScenario> it = null;
		  
		  Algorithm algo = ProjectFactory.algorithmInstance();
		  
		  
		  // debug is a local constant set to true, so this block runs every time, setting
		  // weighting coefficients of (0.5, 0.5) and a contract of 45 with a 38-day duration on
		  // the project.
		  if(debug)
		  {
			  Double a = new Double(0.5);
			  Pair<Double, Double> coefPonderation = new Pair<Double, Double>(a,a);
			  Double b = new Double(45);
			  Duration d= new Duration(p.getParameters());
			  d.setDurationInDays(38);
			  Pair<Double, Duration> Contrat = new Pair<Double, Duration>(b,d);
				  p.setCoefPonderation(coefPonderation);
				  p.setProjectContract(Contrat);
		  }
		  

		 algo.calculateScenariosWithStrategies(p);
		 
		 ArrayList<Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>, Triplet<Double,Double,Double>, Pair<Integer,Integer>>> ScTPrevEtPresence;
		 // Each entry holds a strategy list with two scenarios, three doubles, and two integers;
		 // the loop below turns these into the nine header columns.
		 ScTPrevEtPresence = algo.calculateAndReturnCriticityProject_FollowingScTPrev(p);
		 
		 java.util.Iterator<TreatmentStrategy> iTS;
		 
		 
		 ArrayList<ArrayList<String>> tab;			
		 tab = new ArrayList<ArrayList<String>>();
		 
		 ProjectScenario scenario =null;
		 ArrayList<String> premiereLigne, als;
		 premiereLigne = new ArrayList<String>();
		 
		 
		 // Nine header cells, matching the nine cells each entry adds: rank, strategies, three
		 // doubles, two criticities and two integers.
		 premiereLigne.add("Rank");
		 premiereLigne.add("ScT");
		 premiereLigne.add("(Nb de ScP presentant ce ScT)");
		 premiereLigne.add("Nb de ScP respectant le contrat");
		 premiereLigne.add("Proba Cumul\u00e9e des ScP respectant le contrat");
		 premiereLigne.add("Criticit\u00e9 mini");
		 premiereLigne.add("Criticit\u00e9 maxi");
		 premiereLigne.add("Surchage Maxi");
		 premiereLigne.add("Surchage Totale");
		 tab.add(premiereLigne);
		 
		 
		 
		 int index=0;
		 int rank =0;
		 int compte;
		 TreatmentStrategy TS ;
		 
		 // s collects the current entry's strategy names and is cleared at the end of each pass,
		 // so rows never share text.
		 String s = "";
		 for (Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>,Triplet<Double,Double,Double>,  Pair<Integer,Integer>> ri :  ScTPrevEtPresence)
		 {
		 	 
			 ArrayList<String> sousTab = new ArrayList<String>();


			 sousTab.add(""+rank);
			 
			  iTS = ri.getFirst().getFirst().iterator();
			 
			 compte = 0;
			 // An empty list gives "   vide   ". A null strategy adds a space and a named one adds
			 // "name, ", so [A, null, B] gives "A,  B, ".
			 if ( ri.getFirst().getFirst().isEmpty())
			 {
				 s =s+ "   vide   ";
			 }
			 while (iTS.hasNext())
			 {
				 compte ++;
				 TS = iTS.next();
				 if (TS == null)
				 {
					 s =s + " ";						
				 }
				 else
				 {
					 s = s + TS.getName() + ", ";
				 }
			 }				 
			 sousTab.add("" + s);			 
			 
			
			 // A null second or third element still adds its cells as "null", so every row keeps
			 // nine columns.
			 if (ri.getSecond() != null)
			 {
				sousTab.add("" + ri.getSecond().getFirst());
			   	sousTab.add("" + ri.getSecond().getSecond());
			 	sousTab.add("" + ri.getSecond().getThird());
			 } 
			 else
			 {
				sousTab.add("null");
			 	sousTab.add("null");
			 	sousTab.add("null");
			 }
			 
			 // The criticity of the triplet's second and third scenarios fill the two criticity
			 // columns, in that order.
			 if (ri.getFirst() != null)
			 {		    	
			    	sousTab.add("" + ri.getFirst().getSecond().getCriticity());
			    	sousTab.add("" + ri.getFirst().getThird().getCriticity());
			 }
			 else
			 {
				 sousTab.add("null");
				 sousTab.add("null");
			 }
			 
			 if (ri.getThird() != null)
			 {
				 sousTab.add("" + ri.getThird().getFirst());
				 sousTab.add("" + ri.getThird().getSecond());
			 }
			 else
			 {
				 sousTab.add("null");
				 sousTab.add("null");
			 }			  
			 	
			 tab.add(sousTab);
			 	
			 index++;
			 rank++;
			 s = "";
			 
		 }
		
		 // A row holding only "." separates the ScT section from the critical-resource section.
		 als = new ArrayList<String>();
		 als.add(".");
		 tab.add(als);
		 
		
		 // Header for the second section: strategy label, task, chart, then start value and
		 // frequency, then end value and frequency.
		 ArrayList<String> line = new ArrayList<String>();

		 line.add("Stt prev.");
		 line.add("Task");
		 line.add("Graphique");
		 line.add("Date debut");
		 line.add("Freq.");
		 line.add("Date fin");
		 line.add("Freq.");
		 tab.add(line); 
		 
		 
		// Each statistic pairs a strategy list with one triplet per planning task, holding that
		// task's list of start pairs and list of end pairs.
		for (Pair<ArrayList<TreatmentStrategy>, ArrayList<Triplet<PlanningTask,ArrayList<Pair<Float,Integer>>,ArrayList<Pair<Float,Integer>>>>> crStat : p.getComputedProjectPart().getCriticalResourcesStatistics())
		{
			
			ArrayList<String> sousTabST = new ArrayList<String>();
			ArrayList<TreatmentStrategy> scenarioTraitement = crStat.getFirst();
			String ns;
			compte = 0;
			 // All strategies go into one first cell, so [A, B] gives " St1 :  A t1; St2 :  B t2",
			 // where t1 and t2 are their types.
			 for (TreatmentStrategy ts : scenarioTraitement)
			 {
				 compte++;
				 if (compte==1)
				 {
					 sousTabST.add(" St"+compte+" :  "+ts.getName()+" "+ts.getTreatmentStrategyType());
				 }
				 else
				 {
					 ns = sousTabST.get(0).concat("; St"+compte+" :  "+ts.getName()+" "+ts.getTreatmentStrategyType());
					 sousTabST.set(0, ns);
				 }
			 }
			 // With no strategies, the label becomes " St0 :  vide   ", so the cell is still
			 // present.
			 if (compte==0)
			 {
				 sousTabST.add(" St"+compte+" :  vide   ");
				}
			 if (crStat.getSecond() != null)
			 {
				for (Triplet<PlanningTask,ArrayList<Pair<Float,Integer>>,ArrayList<Pair<Float,Integer>>> trip : crStat.getSecond())
				{
					Iterator<Pair<Float,Integer>> pairDeb = trip.getSecond().iterator();
					Iterator<Pair<Float,Integer>> pairEnd = trip.getThird().iterator();
					// Holds one chart URL per task, built from that task's start and end lists
					// together.
					String url = urlChart(trip.getFirst().getName(), trip.getSecond(), trip.getThird());
					ArrayList<String> sousTabT = new ArrayList<String>();
					sousTabT.add("Tache "+trip.getFirst().getName());
					sousTabT.add("url");
					sousTabT.add(url);
					
					int cpt = 0;

					// Writes one row per position until both lists run out. Given three start
					// pairs and one end pair, rows two and three get two blank end cells.
					while (pairDeb.hasNext() || pairEnd.hasNext())
					{
						ArrayList<String> sousTab = new ArrayList<String>();
						
						// Only the first row of a task carries the strategy label and the three
						// task cells; later rows begin with three blanks.
						if (cpt == 0)
						{
							sousTab.addAll(sousTabST);
							sousTab.addAll(sousTabT);
						}
						else
						{
							sousTab.add("");
							sousTab.add("");
							sousTab.add("");
						}
						
						if (pairDeb.hasNext())
						{
							
							Pair<Float, Integer> pairD = pairDeb.next();
							// A null pair adds one cell instead of two, so that row is one cell
							// shorter.
							if (pairD == null)
							{
								sousTab.add(" Pas de Critical Resource ");
							}
							else
							{	
								sousTab.add(pairD.getFirst().toString());
								sousTab.add(pairD.getSecond().toString());
							}
						}
						else
						{
							sousTab.add("");
							sousTab.add("");
						}
						
						if (pairEnd.hasNext())
						{
							
							Pair<Float, Integer> pairE = pairEnd.next();
							if (pairE == null)
							{
								sousTab.add(" Pas de Critical Resource ");
							} 
							else
							{
							sousTab.add(pairE.getFirst().toString());
							sousTab.add(pairE.getSecond().toString());
							}
						}
						else
						{
							sousTab.add("");
							sousTab.add("");
						}
						tab.add(sousTab);
						cpt++;
					}
					


				}
			 }
		}
		
		if (p.getSpecialScenarios() != null)
		 {

			// The result name must be chosen before the result is created, because the name is
			// checked against the project's existing elements.
			String nomRes = setResultName(p);
			
			Result<ArrayList<ArrayList<String>>> resultat = new TableResult(nomRes, "Scenarios list of project " + p.getName() + ".", tab, "", getImageProjet(p), p);
			p.addResult(resultat);
		 }
		 else
		 {
		 	errorMessage = "CmdCalculateScenariosWithStrategies - Scenarios list not calculated. ";
		 	res = false;
		 }
		 
			
		 System.out.println(" XXXXXX Youpala  -> calculateListScT ");
		 // Runs the criticity calculation on p again after the result is stored, then prints the
		 // project's maximum cost and duration to standard output.
		 algo.calculateCriticityProject_FollowingScTPrev(p);
		 
		
		 
		 System.out.println(" Cout max du projet " + p.getMaxCostPertinent());
		 System.out.println(" Dur\u00e9e max du projet " + p.getMaxDurationPertinent().getDurationInDays());
		 	 
		 System.out.println(" XXXXXX Youpala fin   -> calculateListScT ");
		 
		 return res;
			
	}


		/**
		 * Start points take indices 0 to pairB.size()-1 and end points follow them. The same
		 * indices are used later to colour the markers, so the two loops must keep this layout.
		 */
		private static String urlChart(String taskName, ArrayList<Pair<Float,Integer>> pairB, ArrayList<Pair<Float,Integer>> pairE)
		{
			

			double xMin   = 0;
			double xMax  = 0;
			double yMin = 0;
			double yMax = 0;
			
			
			
			double[] d1 = new double[pairB.size() + pairE.size()];
			double[] d2 = new double[pairB.size() + pairE.size()];
			double[] sizes = new double[pairB.size() + pairE.size()];
			// The bounds are seeded from the first start point, then widened by every start and
			// end point.
			for (int i = 0; i < pairB.size(); i++)
			{
				d1[i] = pairB.get(i).getFirst();
				d2[i] = pairB.get(i).getSecond();
				sizes[i] = 5*10;
				if (i == 0)
				{
					xMin = d1[i];
					xMax = d1[i];
					yMin = d2[i];
					yMax = d2[i];
				}
				if (d1[i] < xMin)
					xMin = d1[i];
				if (d1[i] > xMax)
					xMax = d1[i];
				if (d2[i] < yMin)
					yMin = d2[i];
				if (d2[i] > yMax)
					yMax = d2[i];
			}
			for (int i = 0; i < pairE.size(); i++)
			{
				d1[pairB.size()+i] = pairE.get(i).getFirst();
				d2[pairB.size()+i] = pairE.get(i).getSecond();
				sizes[pairB.size()+i] = 5*10;
				if (d1[pairB.size()+i] < xMin)
					xMin = d1[pairB.size()+i];
				if (d1[pairB.size()+i] > xMax)
					xMax = d1[pairB.size()+i];
				if (d2[pairB.size()+i] < yMin)
					yMin = d2[pairB.size()+i];
				if (d2[pairB.size()+i] > yMax)
					yMax = d2[pairB.size()+i];
			}
			
			// Axis ranges: smallest power of ten covering the spread, aligned on that interval
			int intervalle = 10;
			while ((xMax - xMin) > intervalle)
				intervalle = 10*intervalle;
			// Worked example from main: x spans 226 to 283, so the interval is 100. xMin becomes
			// 226+28.5-50 = 204.5, is floored to 200, and xMax becomes 300 because 283 < 300.
			xMin = xMin + (xMax-xMin)/2 - intervalle/2;
			xMin = xMin - xMin % intervalle;
			// If the window aligned on the interval still misses the maximum, it is doubled to two
			// intervals.
			if (xMax < xMin + intervalle)
				xMax = xMin + intervalle;
			else
				xMax = xMin + 2*intervalle;
			
			intervalle = 10;
			while ((yMax - yMin) > intervalle)
				intervalle = 10*intervalle;
			// For main's y values of 4 to 8, the interval stays 10. yMin becomes 4+2-5 = 1, floors
			// to 0, and yMax becomes 10.
			yMin = yMin + (yMax-yMin)/2 - intervalle/2;
			yMin = yMin - yMin % intervalle;
			if (yMax < yMin + intervalle)
				yMax = yMin + intervalle;
			else
				yMax = yMin + 2*intervalle;
			
			// charts4j rescales raw values into its fixed data range using these bounds, so the
			// axis labels below must use the same bounds.
			Data dx = DataUtil.scaleWithinRange(xMin, xMax, d1);
			Data dy = DataUtil.scaleWithinRange(yMin, yMax, d2);
			Data pointSizesB = Data.newData(sizes);
		    
		    ScatterPlotData data = Plots.newScatterPlotData(dx, dy, pointSizesB);
		    
		    Color cb = Color.RED;
		    Color ce = Color.GREENYELLOW;
		    // Start points are red and end points green-yellow, matching the "start" and "end"
		    // labels added on the right axis.
		    for (int i = 0; i < pairB.size(); i++)
		    	  data.addShapeMarker(Shape.CIRCLE, cb, 10, i);
		    for (int i = pairB.size(); i < pairB.size()+pairE.size(); i++)
		        data.addShapeMarker(Shape.CIRCLE, ce, 10, i);

			ScatterPlot chart = GCharts.newScatterPlot(data);
			chart.setSize(500, 400);
			chart.setGrid(10, 10, 3, 2);
			// Ticks fall every tenth of the range, so 200 to 300 gives a label every 10.
			AxisLabels xaxisLabels = AxisLabelsFactory.newNumericRangeAxisLabels(xMin, xMax, (xMax-xMin)/10);
			xaxisLabels.setAxisStyle(AxisStyle.newAxisStyle(Color.WHITE, 13, AxisTextAlignment.RIGHT));
			AxisLabels xaxisLabelsTitle = AxisLabelsFactory.newAxisLabels("time", 100d);
			xaxisLabelsTitle.setAxisStyle(AxisStyle.newAxisStyle(Color.WHITE, 13, AxisTextAlignment.CENTER));
			AxisLabels yaxisLabels = AxisLabelsFactory.newNumericRangeAxisLabels(yMin, yMax, (yMax-yMin)/10);
			yaxisLabels.setAxisStyle(AxisStyle.newAxisStyle(Color.WHITE, 13, AxisTextAlignment.CENTER));
			AxisLabels yaxisLabelsTitle = AxisLabelsFactory.newAxisLabels("frequency", 100d);
			yaxisLabelsTitle.setAxisStyle(AxisStyle.newAxisStyle(Color.WHITE, 13, AxisTextAlignment.CENTER));
			
			  AxisLabels legendS = AxisLabelsFactory.newAxisLabels("start", 50d);
			  legendS.setAxisStyle(AxisStyle.newAxisStyle(cb, 13, AxisTextAlignment.LEFT));
			  AxisLabels legendE = AxisLabelsFactory.newAxisLabels("end", 50d);
			  legendE.setAxisStyle(AxisStyle.newAxisStyle(ce, 13, AxisTextAlignment.LEFT));
			  
			  chart.addXAxisLabels(xaxisLabels);
			  chart.addXAxisLabels(xaxisLabelsTitle);
			  chart.addYAxisLabels(yaxisLabels);
			  chart.addYAxisLabels(yaxisLabelsTitle);
			  chart.addRightAxisLabels(legendS);
			  chart.addRightAxisLabels(legendE);
			chart.setTitle(taskName, Color.WHITE, 16);
			chart.setBackgroundFill(Fills.newSolidFill(Color.newColor("2F3E3E")));


			LinearGradientFill fill = Fills.newLinearGradientFill(0, Color.newColor("3783DB"), 100);
			fill.addColorAndOffset(Color.newColor("9BD8F5"), 0);
			chart.setAreaFill(fill);
			
			
			
			// The raw URL is printed to standard output; the normalized form is what goes into the
			// table.
			String url = chart.toURLString();
			
		    System.out.println(url);
		    
		    

		    return UrlUtil.normalize(url);
		}
		

		/**
		 * Builds each risk path as path + separator + name and keeps only the risks that resolve.
		 * It needs risks to be non-null, which readData does not guarantee.
		 */
		private Collection<Risk> selectRisks()
		{
			Collection<Risk> colRisques = new ArrayList<Risk>();
			String c;
			Risk r;
			for (int i = 0; i < risks.length; i++)
			{
				c = path + Parameter.separator + risks[i];
				r = ContextImpl.selectElt.selectRisk(c, Parameter.separator, getContext().getUser());
				if (r != null)
				    colRisques.add(r);
			}
			return colRisques;
		}
		
		/**
		 * Starts at "result" plus the current result count and counts upward. For example, with
		 * three results and "result3" taken by a task, it returns "result4".
		 */
		private String setResultName(Project projet)
		{
			int i = projet.getResults().size();
			String nomRes = "result"+Integer.valueOf(i).toString();
			// The name must not clash with a task set, risk, planning task or result of the
			// project.
			while ((projet.selectTasksSet(nomRes) != null) || 
					(projet.selectRisk(nomRes) != null) ||
					(projet.selectPlanningTask(nomRes) != null) ||
					(projet.selectResult(nomRes) != null))
			{
				i = i + 1;
				nomRes = "result"+Integer.valueOf(i).toString();
			}
			
			return nomRes;
		}
		
		/**
		 * Returns the scenarios' positions in the collection, ordered by falling probability using
		 * insertion into a parallel list. Probabilities [0.2, 0.5, 0.5] give [1, 2, 0].
		 */
		private List<Integer> sortProba (Collection<ProjectScenario> scenarios)
		{
			List<Integer> liste = new ArrayList<Integer>();
			List<Double> listeProba = new ArrayList<Double>();
			int indice = 0;
			int rang = 0;
			boolean ajoutOK = false;
			for (ProjectScenario sp : scenarios)
			{
				rang = 0;
				ajoutOK = false;
				while ((ajoutOK  == false) && (rang < liste.size() ) && (rang < listeProba.size()))
				{
					// A strict comparison places a tie after the earlier scenario, so equal
					// probabilities keep their original order.
					if (sp.getProbabily() > listeProba.get(rang))
						ajoutOK = true;
					else
						rang = rang + 1;
				}
				if (ajoutOK)
				{
					liste.add(rang, indice);
					listeProba.add(rang, sp.getProbabily());
				}
				if (ajoutOK == false)
				{
					liste.add(indice);
					listeProba.add(sp.getProbabily());
				}
				indice = indice + 1;
			}
			
			return liste;
		}

		/**
		 * Builds a four-column text image: a header and one row per planning task with its
		 * previous tasks, a blank row, then a header and one row per risk.
		 */
		private ArrayList<ArrayList<String>> getImageProjet(Project projet)
	    {
	        ArrayList<ArrayList<String>> image = new ArrayList<ArrayList<String>>();

	        ArrayList<String> ligne1 = new ArrayList<String>();
	        ligne1.add("Task");
	        ligne1.add("Duration");
	        ligne1.add("Previous tasks");
	        ligne1.add("");
	        image.add(ligne1);
	        ArrayList<String> ligne = null;
	        for (PlanningTask tache : projet.getAllPlanningTasks())
	        {
	           	ligne = new ArrayList<String>();
	            ligne.add(tache.getPath());
	            ligne.add(tache.getTheoriticalDuration().getString());
	            String prec = new String();
	            for (PlanningTask tPrec : tache.getPreviousTasks())
	                prec = prec + tPrec.getPath() + ", ";
	            ligne.add(prec);
	            ligne.add("");
	            image.add(ligne);
	        }
	        
	        ArrayList<String> ligneVide = new ArrayList<String>();
	        ligneVide.add(new String());
	        ligneVide.add(new String());
	        ligneVide.add(new String());
	        ligneVide.add(new String());
	        image.add(ligneVide);
	        
	        ArrayList<String> ligneR = new ArrayList<String>();
	        ligneR.add("Risks");  
	        ligneR.add("Probability");  
	        ligneR.add("Impacts");  
	        ligneR.add("Treatment Strategies");  
	        image.add(ligneR);
	        String strat;
	        String imp;
  	        for (Risk risque : projet.getRisks())
	        {
  	        	ligne = new ArrayList<String>();
	        	ligne.add(risque.getName());
	        	ligne.add(""+risque.getInitialProbability());
	        	imp = new String();
	        	for (DelayImpact impact : risque.getInitialImpacts())
	        	{
	        		// Each impact is written as "name (value taskPath), ", so a trailing separator
	        		// stays at the end of the cell.
	        		imp = imp + impact.getName() + " (" + impact.getValue() +" "+ impact.getImpactedTask().getPath() + "), ";
	        	}
	        	ligne.add(imp);
	        	strat = new String();
	        	for (TreatmentStrategy st : risque.getTreatmentStrategies())
	        	{
	        		// Each strategy is written as "name [reduced impacts | actions] ", with every
	        		// action's task change in parentheses.
	        		strat = strat +  st.getName() + " [";
	        		for (DelayImpact impact : st.getReducedImpacts())
	                {
	        			strat = strat + impact.getName() + " (" + impact.getValue() +" "+ impact.getImpactedTask().getPath() + "), ";
	                }
	        		strat = strat + " | ";
	        		 for (TreatmentAction action : st.getTreatmentActions())
	        	        {
		        		 	strat = strat + action.getName() + " (";
		        		 	// REPLACE lists both the removed and the added task; any other type
		        		 	// leaves the parentheses empty.
		        		 	switch (action.getTreatmentActionType())
		        		 	{ 
				        		case REMOVE :
				        			strat = strat + "- " + action.getRemovedTask().getPath();
				        			break;
				        		case ADD :
				        			strat = strat + "+ " + action.getAddedTask().getPath();
				        			break;
				        		case REPLACE :
				        			strat = strat + "- " + action.getRemovedTask().getPath() + " et + " + action.getAddedTask().getPath();
				        			break;
				        		default :
				        			break;
		        		 	}
		        		 	strat = strat + ") ";
		        		 	
	        	        }
	        		 strat = strat + "] ";
	        		 
	        	}
	        	ligne.add(strat);
	        	image.add(ligne);
    	 	}

	        return image;
	    }
		/**
		 * Charts six start and six end pairs for one task. The ranges come out as x 200 to 300 and
		 * y 0 to 10, and the URL is printed.
		 */
		public static void main(String[] args)
		{		
			ArrayList<Pair<Float,Integer>> p1 = new ArrayList<Pair<Float,Integer>>();
			ArrayList<Pair<Float,Integer>> p2 = new ArrayList<Pair<Float,Integer>>();
			p1.add(new Pair<Float, Integer>((float) 226, 4));
			p1.add(new Pair<Float, Integer>((float) 231, 8));
			p1.add(new Pair<Float, Integer>((float) 246, 4));
			p1.add(new Pair<Float, Integer>((float) 251, 8));
			p1.add(new Pair<Float, Integer>((float) 236, 4));
			p1.add(new Pair<Float, Integer>((float) 256, 4));
			p2.add(new Pair<Float, Integer>((float) 253, 4));
			p2.add(new Pair<Float, Integer>((float) 258, 8));
			p2.add(new Pair<Float, Integer>((float) 273, 4));
			p2.add(new Pair<Float, Integer>((float) 278, 8));
			p2.add(new Pair<Float, Integer>((float) 263, 4));
			p2.add(new Pair<Float, Integer>((float) 283, 4));
			
			urlChart("task", p1, p2);
		}
}
