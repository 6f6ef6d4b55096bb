package project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import util.Pair;

public class AlgorithmImpl_Clean implements Algorithm
{
    boolean debug = false;

    /**
     * Builds every scenario as a list of risk and strategy pairs. It starts from a single scenario
     * with probability 1, the initial duration and the initial cost, then branches on each
     * selected risk in project order. Existing scenarios in the project are cleared first.
     */
    private void builScenariosWithDependencies(Project project,Collection<Risk> collectRisque)
    {

        //Attendre: cette fonction a pour utilité de generer l'espace de scneario
        //Pour chaque scenario, il y a une liste de pair risque-stt
        //On va considerer une proba initial 1 et on ajoute les risques sans dependance suivant le sens des risques dans le projet
        //On ajoute progressivement les risques ayant des dependances
        //On compare ensuite les risques dans le scenario et les ressources dans les dependances:
        //Comment traiter les dependances: en utilisant la cible
        //Si SP correspond la dependance d'exclusion, on ajoute le risque sans stt
        //on ajoute la probabilité (1- Probainitial)  pour la probabilité de occurence du scenario
        //On ajoute 2 scenarios, un SP + ri + saStt et SP + ri + acPar defaut
        //Si SP correspond la dependance d'implication, on ajoute le risque sans stt
        //on ajoute la nÃ©grligeance la probabilité pour la probabilité de occurnce du scenario
        //On ajoute juste un scenario  SP + ri + saStt
        //Si SP correspond la dependance d'ELright: d'entrainement, a disparition, 
        //on ajoute le risque avec un stt qui est la strategie stt

        //On fusionne et on supprime dependance redondante
        // si on trouve la faute

        project.getScenariosWithDependencies().clear();
        Collection<Dependency> dependancesProjet = project.getDependencies();        
        Iterator<Risk> itRisque =  project.getRisks().iterator();            
        ProjectScenario sp = new ProjectScenarioImpl(project.getParameters());        
        sp.setProbability(1);
        sp.setScenarioDuration(project.getInitialDuration());

     	// The initial cost must be computed before it is read into the starting scenario.
     	calculateInitialCost(project);

        sp.setScenarioCost(project.getInitialCost());                        
        project.getScenariosWithDependencies().add(sp);

        while (itRisque.hasNext()) 
        {
            Risk ri=itRisque.next();

            // Only risks in collectRisque create branches, and the others are skipped. The order
            // of branching follows the project's risk order.
            if(collectRisque.contains(ri)) 
            { 
                if(debug) System.out.println("Ajouter Risque:"+ri.getName()+" anciens scenarios :");
                //on a 2 choix, ajouter ce risque  avec ou sans startegie de traitement

                int n=project.getScenariosWithDependencies().size();

                Iterator<ProjectScenario> itSPAD=project.getScenariosWithDependencies().iterator();
                Collection<ProjectScenario> scenariosPADBis=new ArrayList<ProjectScenario>();
                Collection<ProjectScenario> scenariosAEnlever=new ArrayList<ProjectScenario>();

                // The bound n and the separate scenariosPADBis list keep the scenario collection
                // unchanged while its iterator is live. New scenarios are added only after every
                // existing one has been examined for ri.
                for(int i=1;i<=n && itSPAD.hasNext();i++) 
                { 
                    ProjectScenario sp1=null;
                    sp1=itSPAD.next();
                    double probaSp1=sp1.getProbabily();
                    Collection<Pair <Risk,TreatmentStrategy> > paSp1=new ArrayList<Pair <Risk,TreatmentStrategy> >();// les pairs dans le scenario Sp
                    paSp1=(Collection<Pair <Risk,TreatmentStrategy> >)sp1.getPairs();
                    Collection<Risk> risquesSp1=new ArrayList<Risk>();
                    risquesSp1=(Collection<Risk>)sp1.getRisks();
                    if(debug) System.out.print("1 sp: ");
                    Collection<Pair <Risk,TreatmentStrategy> > paireTrinhbay=sp1.getPairs();
                    Iterator<Pair<Risk,TreatmentStrategy>> itPaireTrinhbay=paireTrinhbay.iterator();
                    while(itPaireTrinhbay.hasNext())
                    {
                        Pair<Risk,TreatmentStrategy> p1= itPaireTrinhbay.next();
                        if(debug)System.out.print(p1.getFirst().getName()+" ");
                    }
                    if(debug) System.out.print(" proba:"+sp1.getProbabily());
                    if (debug)System.out.println(".");
                    
                    Collection<Risk> risquesSp1Ri=new ArrayList<Risk>();//les risques dans le scenario +le nouveau risque
                    risquesSp1Ri.addAll(risquesSp1);
                    risquesSp1Ri.add(ri);                    
                    Collection<Dependency> dependancesAncienDansSp1=new ArrayList<Dependency>();//les anciences dependances dans le projet
                    dependancesAncienDansSp1=sp1.getDependencies();                    
                    Iterator<Dependency> itDependancesProjet=dependancesProjet.iterator();
                    boolean existNouvelleDependance=false;                    
                    while(itDependancesProjet.hasNext())
                    {
                        Dependency dependance= itDependancesProjet.next();
                        //Verifier si la cible dans le project Ri, Ri existe dans le scenario
                        //et que les ressources correspondent, 
                        //et que cette dependance n'existe pas avant
                        // on ajoute cette dependance dans le scenario
                        if (
                                ( risquesSp1Ri.contains(dependance.getTargetRisk())==true)
                                        && ( risquesSp1Ri.containsAll(dependance.getSourceRisks())==true)
                                        && ( dependancesAncienDansSp1.contains(dependance)==false)
                                        )
                        {
                            existNouvelleDependance=true;                                
                            break;                                
                        }
                    }//end while depedance projet
                    // No new dependency involves ri, so ri branches independently of the other
                    // risks.
                    if(existNouvelleDependance==false)
                    {   
                        //le risque Ri n'a pas de dependance
                        //il faut clasifier 2 cas: Si SP a une dependance d'imopisbilité:
                        //on ajoute Ri sans strt
                        //sinon
                        //on ajoute Ri avec 2 strategies differences
                        //En deduit dans la suite : les StT forcer    
                        Collection<Dependency> dependancesCu=new ArrayList<Dependency>();
                        dependancesCu.addAll(dependancesAncienDansSp1);//dependances correpondant au nouveau scenario
                        Collection<Risk> risquesCu=new ArrayList<Risk>();//ajouter des risques referant aux stt
                        risquesCu.addAll(sp1.getRisks());//risques contants dans un sp
                        Collection<Risk> risquesMoi=new ArrayList<Risk>();//ajouter des risques contenant lri
                        risquesMoi.addAll(sp1.getRisks());//risques corant dans un SP
                        risquesMoi.add(ri);
                        if((sp1.getAsIncoherentDependency()) )
                        {
                            //possible permis de ajoute une seul stretegie
                            //on ajoute Ri sans strategie
                            ProjectScenario sp0 = new ProjectScenarioImpl(project.getParameters());
                            sp0.getRisks().addAll(risquesMoi);
                            sp0.getDependencies().addAll(dependancesAncienDansSp1);
                            sp0.getPairs().addAll(paSp1);
                            TreatmentStrategy stt0=null;
                            Pair<Risk,TreatmentStrategy> pa0=new Pair<Risk,TreatmentStrategy>(ri,stt0);
                            sp0.addPair(pa0);                                
                        }
                        else 
                        {
                            //on ajoute Ri sans strategie
                            //on modifie sp car le sp ne contains pas Ri
                            double probaProvisoire1=probaSp1;
                            
                            // The scenario splits on whether ri occurs: sp1 keeps the branch where
                            // ri does not occur, with p*(1-q), and sp2 takes the branch where it
                            // occurs, with p*q. The two shares add back to p. For example, p=0.5
                            // and q=0.2 give 0.4 for sp1 and 0.1 for sp2.
                            probaProvisoire1=probaProvisoire1*(1-((Risk)ri).getInitialProbability());
                            sp1.setProbability(probaProvisoire1);                                

                            //on ajoute Sp+Ri

                            Iterator<Pair <Risk,TreatmentStrategy> > itPaSp1=paSp1.iterator();
                            TreatmentStrategy stt1=null;                                
                            Pair<Risk,TreatmentStrategy> pa1=new Pair<Risk,TreatmentStrategy>(ri,stt1);
                            ProjectScenario sp2 = new ProjectScenarioImpl(project.getParameters());
                            while(itPaSp1.hasNext())
                            {
                                Pair<Risk,TreatmentStrategy> pa=itPaSp1.next();
                                sp2.addPair(pa);
                            }
                            sp2.addPair(pa1);                                
                            //probabilité après traitement
                            double probaSp2=probaSp1*ri.getInitialProbability();
                            sp2.setProbability(probaSp2);
                            sp2.getDependencies().addAll(dependancesCu);
                            sp2.getRisks().addAll(risquesMoi);
                            scenariosPADBis.add(sp2);

                            //on ajoute donc sp+shtetagi et la probabilité est fonction
                            Iterator<TreatmentStrategy>  itSt1=((Risk)ri).getTreatmentStrategies().iterator();
                            while(itSt1.hasNext())
                            {   
                                TreatmentStrategy stt2=itSt1.next();
                                Pair<Risk,TreatmentStrategy> pa2=new Pair<Risk,TreatmentStrategy>(ri,stt2);
                                ProjectScenario sp3 = new ProjectScenarioImpl (project.getParameters());
                                Iterator<Pair <Risk,TreatmentStrategy> > itPaSp2=paSp1.iterator();
                                while(itPaSp2.hasNext())
                                {
                                    Pair<Risk,TreatmentStrategy> pa=itPaSp2.next();
                                    sp3.addPair(pa);
                                }
                                sp3.addPair(pa2);
                                //probabilité après traitement
                                double probaSp3=probaSp1;
                                sp3.getDependencies().addAll(dependancesCu);
                                sp3.getRisks().addAll(risquesMoi);
                                scenariosPADBis.add(sp3);                                    

                                // PREVENTIVE and PREVENTIVEandCORRECTIVE are handled the same way
                                // here. Any other type leaves sp3 with probability p.
                                switch(stt2.getTreatmentStrategyType())
                                {
                                    //si la StT est preventive, on ajout une nouvelle stretegie sans stt  et ne change pas le cost
                                    case PREVENTIVE:
                                    {
                                        // A preventive strategy splits the branch again. sp3,
                                        // where ri still occurs, gets p*reduced, and sp4 gets
                                        // p*(1-reduced). With p=0.5 and reduced=0.3, that gives
                                        // 0.15 and 0.35.
                                        probaSp3=probaSp3*stt2.getReducedProbability();
                                        sp3.setProbability(probaSp3);
                                        ProjectScenario sp4 = new ProjectScenarioImpl (project.getParameters());
                                        Iterator<Pair <Risk,TreatmentStrategy> > itPaSp3=paSp1.iterator();
                                        while(itPaSp3.hasNext())
                                        {
                                            Pair<Risk,TreatmentStrategy> pa=itPaSp3.next();
                                            sp4.addPair(pa);
                                        }
                                        Risk r0=null;
                                        // The pair holds a null risk, which marks a scenario where
                                        // the strategy was applied and ri was avoided. Code that
                                        // reads pair risks must allow for null, as the debug print
                                        // at the end of the loop does.
                                        Pair<Risk,TreatmentStrategy> pa3=new Pair<Risk,TreatmentStrategy>(r0,stt2);
                                        sp4.addPair(pa3);
                                        //probabilité après traitement
                                        double probaSp4=probaSp1;
                                        probaSp4=probaSp4*(1-stt2.getReducedProbability());
                                        sp4.setProbability(probaSp4);
                                        sp4.getDependencies().addAll(dependancesCu);
                                        // sp4 takes risquesCu, the scenario risks without ri,
                                        // because ri does not occur in this branch. sp2 and sp3
                                        // take risquesMoi, which includes ri.
                                        sp4.getRisks().addAll(risquesCu);
                                        scenariosPADBis.add(sp4);                                            
                                    }
                                    break;
                                    //si la StT est correctrive , on change la proba  et dÃ©cide s'et qu'on ajoute pas
                                    case PREVENTIVEandCORRECTIVE:
                                    {
                                        probaSp3=probaSp3*stt2.getReducedProbability();                                                      
                                        sp3.setProbability(probaSp3);
                                        ProjectScenario sp4 = new ProjectScenarioImpl (project.getParameters());
                                        Iterator<Pair <Risk,TreatmentStrategy> > itPaSp3=paSp1.iterator();
                                        while(itPaSp3.hasNext())
                                        {
                                            Pair<Risk,TreatmentStrategy> pa=itPaSp3.next();
                                            sp4.addPair(pa);
                                        }
                                        Risk r0=null;
                                        Pair<Risk,TreatmentStrategy> pa3=new Pair<Risk,TreatmentStrategy>(r0,stt2);
                                        sp4.addPair(pa3);
                                        //probabilité après traitement
                                        double probaSp4=probaSp1;
                                        probaSp4=probaSp4*(1-stt2.getReducedProbability());
                                        sp4.setProbability(probaSp4);
                                        sp4.getDependencies().addAll(dependancesCu);
                                        sp4.getRisks().addAll(risquesCu);
                                        scenariosPADBis.add(sp4);    
                                    }
                                    break;
                                    case CORRECTIVE:
                                    {
                                        // A corrective strategy does not change whether ri occurs,
                                        // so sp3 only takes the occurrence share p*q. No matching
                                        // non-occurrence scenario is added here, because sp1
                                        // already holds that share.
                                        probaSp3=probaSp3*ri.getInitialProbability();                                                      
                                        sp3.setProbability(probaSp3);
                                    }
                                    break;
                                    default:                                           
                                    {
                                        if(debug) System.out.println("Il y a un probleme pour ajouter une StT preventive seule");
                                    }
                                    break;
                                }
                            }//end while Stt Ri
                        }// end if permi ajoute 1 strategie                            

                    }// end if correspond [1.1]
                    else
                    {
                        boolean avoirExclusition1=false;
                        boolean avoirExclusition2=false;
                        boolean avoirDisparition1=false;
                        boolean avoirDisparition2=false;
                        boolean avoirEntrainement1=false;
                        boolean avoirEntrainement2=false;
                        boolean avoirImplication1=false;
                        boolean avoirImplication2=false;
                        boolean problemeIncoherent1=false;
                        boolean problemeIncoherent2=false;
                        boolean pasDependance1=true;
                        boolean pasDependance2=true;
                        boolean supprimerSp1=false;
                        //si Ri a des dependances, on va suivent les cas suivants: 
                        //cas 1: que tous les ancesteurs ont ne dependance ou que un dependance.
                        //+ Si les dependances incoherent, le cas anormal
                        //+ Sinon, on compare aves des dependances de Ri
                        //S'il n'y a pas de dependance, on traite normalement
                        //S'il y a une disparition ou exclusion, on ajoute le risque ri sans strat
                        //S'il y a une implication ou autres, on ajoute fusion les dependances


                        //cas 2: que tous les ancesteurs ont plus de dependance .
                        //+ Si les dependances incoherent, le cas anormal
                        //+ Sinon, on normalise en un seul dependance
                        //S'il n'y a pas de dependance, on traite normalement
                        //S'il y a une disparition ou exclusion, on ajoute le risque ri sans strat
                        //S'il y a une implication ou autres, on ajoute fusion les dependances
                        //C'est pour que on peut traiter de le meme manier comme le cas1

                        //donc on traite le cas 1....

                        //on va collecter les dependances entre les risques dans SP et Ri
                        Collection<Dependency> dependancesSp1Ri=new ArrayList<Dependency>();
                        Dependency dependanceRiCible=null;
                        //les risques de SP
                        Collection<Risk> risquesSp1Cible=new ArrayList<Risk>();

                        Iterator<Risk> itRisqueSp1 = risquesSp1.iterator();
                        while (itRisqueSp1.hasNext()) 
                        {
                            Risk rj=itRisqueSp1.next();
                            //ajouter la dependance avec un risque j de SP tel que le risqu rj existe dans le projet
                            Collection<Dependency> dependancesTempoRj=new ArrayList<Dependency>();
                            Dependency dependanceActuel=null;// pour suppirmer la dependance d'un risque dans SP vers le risque ri
                            Iterator<Dependency> itDependancesSp1=dependancesAncienDansSp1.iterator();
                            while (itDependancesSp1.hasNext()) 
                            {
                                Dependency dependance0=itDependancesSp1.next();
                                // The match uses reference identity, and only the first old
                                // dependency targeting rj is kept as dependanceActuel.
                                if(dependance0.getTargetRisk()==rj) 
                                {
                                	dependanceActuel=dependance0;
                                	dependancesTempoRj.add(dependanceActuel);
                                    break;
                                }                              
                            }

                            Iterator<Dependency> itDependancesProjet1=dependancesProjet.iterator();
                            while (itDependancesProjet1.hasNext()) 
                            {
                                Dependency dependance1=itDependancesProjet1.next();
                                if (dependance1.getTargetRisk()==rj 
                                        && dependance1.getSourceRisks().contains(ri) 
                                        && risquesSp1Ri.containsAll(dependance1.getSourceRisks()))
                                {
                                    boolean chua=false;
                                    boolean bichua=false;

                                    //supprimer les dependances redondes
                                    Iterator<Dependency> itDependancesTempoRj1=dependancesTempoRj.iterator();
                                    while (itDependancesTempoRj1.hasNext()) 
                                    {
                                        Dependency dependance11= itDependancesTempoRj1.next();
                                        if (dependance1==dependance11) continue;
                                        //comparer
                                        //si d2 inclus dans d1 alors d1 inclus dans d2 est true
                                        if(dependance1.getSourceRisks().containsAll(dependance11.getSourceRisks())==true)
                                        {
                                            dependancesTempoRj.remove(dependance11); 
                                            dependancesTempoRj.add(dependance1);
                                            chua=true;
                                            break;
                                        }

                                        if(dependance11.getSourceRisks().containsAll(dependance1.getSourceRisks())==true)
                                        {
                                            bichua=true;                                       
                                            break;    
                                        }

                                    }//end while Dependance Tempo rj 1
                                    if(chua==false && bichua==false)
                                        dependancesTempoRj.add(dependance1);

                                }// end existe dependance ri
                            }//end while depedance projet

                            // pasDependance1 starts as true and only a retained dependency sets it
                            // to false, so an empty list keeps it true.
                            if (dependancesTempoRj.size()==0)
                            {
                                //il n'y existe pas de dependance
                                //on conti normallement
                                pasDependance1=true;
                            }
                            else if (dependancesTempoRj.size()==1)
                            {
                                //il y a une dependance
                                // on dit qu'il Exist les dependances.
                            	Dependency dependanceTam=null;
                                Iterator <Dependency> itDependancesTempoRj=dependancesTempoRj.iterator();
                                //chercher la dependance pour chaque sickle?
                                if(itDependancesTempoRj.hasNext()) dependanceTam=itDependancesTempoRj.next();

                              //si elle est ancienn, on ne fait rien
                                if (dependancesTempoRj.contains(dependanceActuel)) {
                                	 if(debug) System.out.println("encien dependance");
                                	continue;
                                	
                                }else {
                              	  //Il n'y a pas d'ancienne dependance
                                  //Ajout une dependance selon la cible et leurs tpyes de ces dependances
                              	dependancesSp1Ri.add(dependanceTam);                             	
                              	pasDependance1=false;
                              	risquesSp1Cible.add(rj);
                              	switch(dependanceTam.getDependencyType()) 
                              	{
                              	 	case EXCLUSION:
							 		{
							 			avoirExclusition1=true	; 
							 		}
                              	 	break;
                              	 	case IMPLICATION:
							 		{
							 			avoirImplication1=true;
							 			supprimerSp1=true;
							 		}
                              	 	break;
                              	 	
                              	 	case ENTRAINEMENT:
							 		{
							 			avoirEntrainement1=true;
							 		}
                              	 	break;
                              	 	case DISPARITION:
							 		{
							 			avoirDisparition1=true;
							 		}
                              	 	break;
                              	 	case IMPACT_ONLY: 
                              	 	case FLEXIBILITY:
                              	 	default:
                              	}
                                }
                            }
                            else 
                            {
                                //il y a plus de 2 dependances sur un risque
                            	Dependency dependanceTam=null;
                                //le cas conflit?
                                if (debug)System.out.println("Il y a plus de 2 dependance sur un risque!");
                                Iterator <Dependency> itDependancesTempoRj2=dependancesTempoRj.iterator();
                                //cherche la dependance entre plusieur dependances qui les source-risques sont maximiser
                                while(itDependancesTempoRj2.hasNext())
                                {
                                	// After this loop dependanceTam is the last dependency in the
                                	// list, and every other dependency is compared against it.
                                	dependanceTam=itDependancesTempoRj2.next();                                    
                                }
                                //cherche si les types de dependances sont identical
                                Iterator<Dependency> itDependancesTempoRj3=dependancesTempoRj.iterator();

                                while(itDependancesTempoRj3.hasNext())
                                {
                                    Dependency dependanceTam3=itDependancesTempoRj3.next();
                                    //comparer 2 dependances
                                    //si leur types de ders dependnces sont differents alors inorcoherent
                                    if(dependanceTam.getDependencyType()!= dependanceTam3.getDependencyType()){
                                        problemeIncoherent1=true;
                                        break;
                                    }  
                                    //s'ils sont identical et different de
                                    switch(dependanceTam.getDependencyType()) 
                                    {
                                        case FLEXIBILITY:
                                            // For several dependencies on one target to count as
                                            // coherent, they must share the same type, the same
                                            // target probability and the same set of modified
                                            // impacts. Equality of the impact sets is checked with
                                            // containsAll in both directions.
                                            if( dependanceTam.getTargetProbability()!= dependanceTam3.getTargetProbability() 
                                            || !((dependanceTam.getModifiedImpacts().containsAll(dependanceTam3.getModifiedImpacts()))
                                                && (dependanceTam3.getModifiedImpacts().containsAll(dependanceTam.getModifiedImpacts()))))
                                               	problemeIncoherent1=true;
                                        break;
                                        case IMPACT_ONLY: if (!((dependanceTam.getModifiedImpacts().containsAll(dependanceTam3.getModifiedImpacts()))
                                                && (dependanceTam3.getModifiedImpacts().containsAll(dependanceTam.getModifiedImpacts())))
                                                || dependanceTam.getTargetProbability()!= dependanceTam3.getTargetProbability())
                                        	problemeIncoherent1=true;                                       
                                        break;
                                        default: if(debug) System.out.println("Il existe une faute 1");
										break;                                     
                                    }
                                }                                

                                if(problemeIncoherent1==false)
                                {
                                    //on verifier s'il existe une dependance ancien
                                    if (dependanceTam==dependanceActuel)continue;
                                  	dependancesSp1Ri.add(dependanceTam);                             	
                                  	pasDependance1=false;
                                  	risquesSp1Cible.add(rj);
                                  	switch(dependanceTam.getDependencyType()) 
                                  	{
	                                  	 	case EXCLUSION:
								 		    {
								 			  avoirExclusition1=true	; 
								 			} break;
								 						 			
	                                  	 	case IMPLICATION:
									 		{
									 			avoirImplication1=true;
									 			supprimerSp1=true;
									 		}break;

	                                  	 	case ENTRAINEMENT:
									 		{
									 			avoirEntrainement1=true;
									 		}break;

	                                  	 	case DISPARITION:
									 		{
									 			avoirDisparition1=true;
									 		}break;
	                                  	 	
	                                  	 	default:
                                  	 	
                                  	}
                             

                                    //pour les anciennees dependances dans le SP: changer , traiter
                                }

                            }

                        }//*********tous les risques du SP existantes dnas le projet son explores

                        //Chercher les dependances que le risque ri appartient aux ressources de dependances que la target exite dans le SP
                        Iterator<Dependency> itDependancesProjet2=dependancesProjet.iterator();
                        //chercher les dependances pour chaque sickle?
                        Collection<Dependency> dependancesTempoRi=new ArrayList<Dependency>();//chaque dependance avec un rj correspond
                        while (itDependancesProjet2.hasNext()) 
                        {
                            Dependency dependance2=itDependancesProjet2.next();
                            // These are dependencies pointing at ri whose sources all lie in the
                            // scenario before ri is added.
                            if ( dependance2.getTargetRisk()==ri 
                                    && risquesSp1.containsAll(dependance2.getSourceRisks())
                                    )
                            {
                                boolean chua=false;
                                boolean bichua=false;
                                //s'il fait la fusion?
                                //supprimer les dependances redondes
                                Iterator<Dependency> itDependancesTempoRi2=dependancesTempoRi.iterator();
                                while (itDependancesTempoRi2.hasNext()) 
                                {
                                    Dependency dependance22 = itDependancesTempoRi2.next();
                                    if (dependance2==dependance22) continue;
                                    //comparer
                                    //si d2 inclus dans d1 alors d1 inclus dans d2 est true
                                    if(dependance2.getSourceRisks().containsAll(dependance22.getSourceRisks())==true)
                                    {
                                        dependancesTempoRi.remove(dependance22); 
                                        dependancesTempoRi.add(dependance2);
                                        chua=true;
                                        break;
                                    }

                                    if(dependance22.getSourceRisks().containsAll(dependance2.getSourceRisks())==true)
                                    {
                                        bichua=true;                                       
                                        break;    
                                    }

                                }//end While dependance tempo ri2
                                if(chua==false && bichua==false)
                                    dependancesTempoRi.add(dependance2);

                            }// end if depenance et ri

                        }//end while depedance projet
                        if (dependancesTempoRi.size()==0)
                        {
                            pasDependance2=true;
                        }
                        else if (dependancesTempoRi.size()==1)
                        {
                            //il y a une dependance
                            // on dit qu'il Exist les dependances.
                        	Dependency dependanceTam=null;
                            Iterator <Dependency> itDependancesTempoRi=dependancesTempoRi.iterator();
                            if(itDependancesTempoRi.hasNext()) dependanceTam=itDependancesTempoRi.next();
                            //Il n'y a pas d'ancienne dependance
                            //Ajout une dependance selon la cible et leurs tpyes de ces dependances
                          	
                          	pasDependance2=false;
                          	// With exactly one dependency towards ri, its type decides which flags
                          	// are set.
                          	dependanceRiCible=dependanceTam;
                          	switch(dependanceRiCible.getDependencyType()) 
                          	{
                          	 	case EXCLUSION:
						 		{
						 			avoirExclusition2=true; 
						 		}break;                                  	 	
                          	 	case IMPLICATION:
						 		{
						 			avoirImplication2=true;
						 		}break;
                          	 	case ENTRAINEMENT:
						 		{
						 			avoirEntrainement2=true;
						 		}break;
                          	 	case DISPARITION:
						 		{
						 			avoirDisparition2=true;
						 		}break;
						 		default:
                          	} 

                        }
                        else 
                        {
                            //il y a plus de 2 dependances sur un risque
                        	Dependency dependanceTam2=null;
                            //le cas conflit?
                            if (debug)System.out.println("Il y a plus de 2 dependance sur un risque!");
                            //chercher la dependance 
                            Iterator <Dependency> itDependancesTempoRi2=dependancesTempoRi.iterator();
                            if(itDependancesTempoRi2.hasNext())
                            {
                            	// In the multi-dependency case the first dependency is the
                            	// reference. It is compared with every entry, including itself.
                            	dependanceTam2=itDependancesTempoRi2.next();
                            }
                            
                            Iterator<Dependency> itDependancesTempoRi3=dependancesTempoRi.iterator();
                            while(itDependancesTempoRi3.hasNext())
                            {
                                Dependency dependanceTam4=itDependancesTempoRi3.next();
                                // Any difference in type marks the set as incoherent, and ri is
                                // then added without dependency handling.
                                if(dependanceTam2.getDependencyType()!= dependanceTam4.getDependencyType()){
                                    problemeIncoherent2=true;
                                    break;
                                }  
                                //s'ils sont identical et different de
                                switch(dependanceTam2.getDependencyType()) 
                                {
                                    case FLEXIBILITY:
                                        if(!((dependanceTam2.getModifiedImpacts().containsAll(dependanceTam4.getModifiedImpacts()))
                                            && (dependanceTam4.getModifiedImpacts().containsAll(dependanceTam2.getModifiedImpacts()))))   
                                              problemeIncoherent2=true;    
                                        else if(debug) System.out.println("Il existe une faute");
                                    break;
                                    default: if(debug) System.out.println("Il existe une faute");
                                    break;
                                                                     
                                }
                            }   
                            
                            if(problemeIncoherent2==false)
                            {
                                                         	
                              	pasDependance2=false;
                              	dependanceRiCible=dependanceTam2;
                              	
                              	// In the multi-dependency case, only exclusion sets a flag.
                              	switch(dependanceRiCible.getDependencyType()) 
                              	{
                              	 	case EXCLUSION:
							 		{
							 			avoirExclusition2=true; 
							 		}
                              		break;                                  	 	
							 		default:
                              	} 
                            }
                               
                        } //end if dependance > 1

                        // Ajouter Ri dans SP  suivent les dependances
                        if(problemeIncoherent1|avoirExclusition1)
                        {
                            //une ancienne de Ri incoherent, les dependances donc on ignore
                        }
                        else
                        {                        
                            if(problemeIncoherent2|avoirExclusition2)
                            {
                                //une dependance actuel de ri et ancienes dependances incoherent, les dependances donc on ignore
                            }
                            else
                            {//               tous dependances sont coherent donc on traite

                                //****       on ajoute/modifie scenario et dependances avec cette dependance globale

                                //verifier que il n'y a pas de traitement preventive dans le SP:
                                //si oui on ne traite pas, sinon on continue

                                boolean sach=true;//par defaut le SP satisfait et on ne traite pas

                                paSp1=sp1.getPairs();
                                Iterator<Pair <Risk,TreatmentStrategy> > itPairesSp1= paSp1.iterator();
                                while(itPairesSp1.hasNext())
                                {
                                	Pair <Risk,TreatmentStrategy> paireTam=itPairesSp1.next();  
                                	if (risquesSp1Cible.contains(paireTam.getFirst())==true) 
                                    {
                                        if(paireTam.getSecond()!=null) sach=false;
                                    }
                                }
                                if(sach==false)
                                {
                                    //pas de stt dans ce SP: modifier SP suivent le type dependence.
                                    //si oui on ne traite pas, sinon on continue
                                    //les risques ri n'a pas dependance, donc la proba est malus a prob de Ri
                                    if(pasDependance2) //pas de dependence entre Ri et le dependances
                                    {
                                        //on fusionne la proba de daps le seul scenario
                                        //on collecter les uncienne dependance, avec un cible dans SP
                                        //On effecte neglige parceque la dependance est traitÃ© dans SP
                                        double proba=sp1.getProbabily();
                                        // Without a dependency on ri, the in-place update keeps
                                        // only the non-occurrence share. For example, 0.6 with
                                        // q=0.5 becomes 0.3.
                                        proba=proba*(1.0D-ri.getInitialProbability());
                                        sp1.setProbability(proba);
                                    }
                                    else
                                    {    //il a la dependense entre Ri est     Cible dans SP
                                         //comprend en 3 cas: permission, Exclusion, impapiblité    
                                         
                                        switch(dependanceRiCible.getDependencyType())     
                                        { 
                                            case EXCLUSION:
                                            {
    	                                        double proba=sp1.getProbabily();
    	                                        proba=proba*(1.0D-ri.getInitialProbability());
    	                                        sp1.setProbability(proba);
                                            }
                                    	    break;
                                            case IMPLICATION: supprimerSp1=true; break;
                                            case FLEXIBILITY:
                                            {
                                            	double proba=sp1.getProbabily();
                                            	// For flexibility, the non-occurrence share uses the
                                            	// dependency's target probability rather than ri's
                                            	// own probability.
                                            	proba=proba*(1.0D-dependanceRiCible.getTargetProbability());
                                            	sp1.setProbability(proba);
                                            }
                                            break;
                                            default:if (debug)System.out.println("Il existe une faute 2");
                                            break;
                                       }
                                }
                            }
                            else
                            {
                                //on traite la possibilité: alors on ajoute les SP

                                //il faut le commencer par supprimer les riquesCibles

                                //on  ajoute les dependances de risques dans SP vers ri

                                Collection<Dependency> dependancesPourChaqueNouveauScP=new ArrayList<Dependency>();
                                // Every new scenario inherits the new dependencies from scenario
                                // risks towards ri. Old dependencies are added only when their
                                // target is not being re-expanded.
                                dependancesPourChaqueNouveauScP.addAll(dependancesSp1Ri);

                                //repasDependence2 une SP1-Cible
                                //cas 1 : on ne suppose pas SP
                                ProjectScenario sp0 = new ProjectScenarioImpl(project.getParameters());

                                paSp1= sp1.getPairs();
                                Iterator<Pair <Risk,TreatmentStrategy> > itPairesSp0= paSp1.iterator();
                                while(itPairesSp0.hasNext())
                                {
                                	Pair <Risk,TreatmentStrategy> paireTam=itPairesSp0.next();  
                                	// Pairs of target risks are left out so they can be added
                                	// again under the new dependency.
                                	if (risquesSp1Cible.contains(paireTam.getFirst())==false) 
                                    {
                                        sp0.addPair(paireTam);
                                    }
                                }
                                //os risques ri n'a pas dependance, donc la proba est malus a prob de Ri
                                double proba=sp1.getProbabily();

                                Iterator<Dependency> itDependanceCu=dependancesAncienDansSp1.iterator();///modifier la probabité suivent le risue cible:
                                while(itDependanceCu.hasNext())
                                {
                                	Dependency dependanceTam= itDependanceCu.next();  
                                	if (risquesSp1Cible.contains(dependanceTam.getTargetRisk())==true) 
                                    {
                                        // Dividing by the target probability undoes the factor a
                                        // target risk of the scenario added when its old
                                        // dependency was applied. The result is the base
                                        // probability from which the target risks are re-expanded
                                        // below. A target probability of 0 yields infinity or NaN
                                        // here.
                                        proba=proba/dependanceTam.getTargetProbability();                                        
                                        continue;
                                    } 
                                    dependancesPourChaqueNouveauScP.add(dependanceTam);

                                }

                                sp0.setProbability(proba);                               
                                //cas 2
                                //genrerer les SP pour cahcun risques suppriment
                                //commence par 1 stretegei

                                Collection<ProjectScenario> scenariosPotentiel=new ArrayList<ProjectScenario>();
                                scenariosPotentiel.add(sp0);
                                //remove chaque decison suppriment
                                //on va ajouter des cas d'exclusion spÃ©ciaux                              
                                
                                Iterator<Risk> itRisquesSp1Cible=risquesSp1Cible.iterator();
                                while(itRisquesSp1Cible.hasNext())
                                {
                                    Risk rSp1=itRisquesSp1Cible.next();
                                    Iterator<ProjectScenario> itSPotentiel=scenariosPotentiel.iterator();

                                    Collection<ProjectScenario> scenariosPotentielBis= new ArrayList<ProjectScenario>();
                                    Collection<Pair <Risk,TreatmentStrategy> > pairesSpTempo= new ArrayList<Pair <Risk,TreatmentStrategy> > ();   
                                    ProjectScenario spTempo=null;
                                    int n1=0;
                                    n1=scenariosPotentiel.size();
                                    // The bound n1 is taken before the loop, and new scenarios go
                                    // into scenariosPotentielBis, which is merged after the loop.
                                    // Each target risk therefore branches only the scenarios that
                                    // existed before it.
                                    for(int i1=1;i1<=n1 && itSPotentiel.hasNext();i1++)
                                    {
                                        spTempo=itSPotentiel.next();
                                        double probaTempo=spTempo.getProbabily();
                                        pairesSpTempo=spTempo.getPairs();
                                        
                                        Dependency dependanceNouvelle=null;//s'il eewxiste une dependance entre SPricourant etc rj:ajouter la dependacn eselon la cible: ajouter une strategie ou erreur                
                                        Iterator<Dependency> itDependanceTam=dependancesSp1Ri.iterator();
                                        while(itDependanceTam.hasNext())
                                        {                                  	
                                            Dependency dependanceTam=itDependanceTam.next();  
                                            if (dependanceTam.getTargetRisk()==rSp1)                                   
                                                    dependanceNouvelle=dependanceTam;
                                        }
                                                                              
                                        // Every risk in risquesSp1Cible was added at the same
                                        // moment as a dependency targeting it in dependancesSp1Ri,
                                        // so this lookup finds one. If several match, the last one
                                        // wins.
                                        Iterator<TreatmentStrategy> itStrategieAjouter=dependanceNouvelle.getSpecialStrategies().iterator();
                                   	    while(itStrategieAjouter.hasNext())
                                        {   
                                            TreatmentStrategy stt2=itStrategieAjouter.next();
                                            Pair<Risk,TreatmentStrategy> pa2=new Pair<Risk,TreatmentStrategy>(rSp1,stt2);
                                            ProjectScenario spTempo2 = new ProjectScenarioImpl (project.getParameters());
                                            Collection<Pair <Risk,TreatmentStrategy> > pairesSpTempo2= new ArrayList<Pair <Risk,TreatmentStrategy> > (); 
                                            pairesSpTempo2.addAll(pairesSpTempo);
                                            pairesSpTempo2.add(pa2);
                                            spTempo2.getPairs().addAll(pairesSpTempo2);                                        
                                            //probabilité après traitement
                                            double probaSpTempo2=probaTempo;
                                            switch(stt2.getTreatmentStrategyType()  )
                                            {
                                                //si la StT est preventive, on ajout une nouvelle stretegie sans stt  et ne change pas le cost
                                                case PREVENTIVE:
                                                {
                                                    probaSpTempo2=probaSpTempo2*stt2.getReducedProbability();                                                        

                                                    spTempo2.setProbability(probaSpTempo2);

                                                }
                                                break;
                                                //si la StT est correctrive , on change la proba  et dÃ©cide s'et qu'on ajoute pas
                                                case PREVENTIVEandCORRECTIVE:
                                                {
                                                    probaSpTempo2=probaSpTempo2*stt2.getReducedProbability();                                                     
                                                    spTempo2.setProbability(probaSpTempo2);
                                                }
                                                break;
                                                case CORRECTIVE:
                                                { 
                                                	probaSpTempo2=probaSpTempo2*dependanceNouvelle.getTargetProbability();                                         
                                                	spTempo2.setProbability(probaSpTempo2);
                                                }
                                                break; 
                                 	
                                                default:  if (debug)System.out.println("Il existe un probleme a strategie de traitement");
                                                break;  
                                            } 
                                            scenariosPotentielBis.add(spTempo2);

                                        }// end for stg ajouters
                                   	    // pour chaque spTempo ajoute stt= null
                                        TreatmentStrategy stt1=null;                                
                                        Pair<Risk,TreatmentStrategy> pa1=new Pair<Risk,TreatmentStrategy>(rSp1,stt1);
                                        // The base scenario is changed in place. It receives the
                                        // target risk with no strategy, and its probability is
                                        // scaled by the dependency's target probability. Strategy
                                        // variants branch from the probability that was read
                                        // before this change.
                                        spTempo.addPair(pa1);
                                        //probabilité après traitement simple
                                        double probaTempo1=probaTempo;
                                        probaTempo1=probaTempo1*dependanceNouvelle.getTargetProbability();
                                        spTempo.setProbability(probaTempo1);

                                    }//end while spPotentil
                                    scenariosPotentiel.addAll(scenariosPotentielBis);

                                }//end whil risque suppriment
                               //treat ri                                

                                Collection<TreatmentStrategy> strategiesPeuventAjouter =new ArrayList<TreatmentStrategy>();      
                                
                                // If nothing in the scenario points at ri, ri's own strategies
                                // apply. Otherwise only the special strategies of the chosen
                                // dependency apply.
                                if(pasDependance2)
                                {
                                    strategiesPeuventAjouter.addAll(ri.getTreatmentStrategies());
                                }
                                else
                                {
                                	strategiesPeuventAjouter.addAll(dependanceRiCible.getSpecialStrategies());
                                }
                                
                                Iterator<ProjectScenario> itSPotentiel=scenariosPotentiel.iterator();
                                Collection<ProjectScenario> scenariosPotentielBis= new ArrayList<ProjectScenario>();
                                Collection<Pair <Risk,TreatmentStrategy> > pairesSpTempo= new ArrayList<Pair <Risk,TreatmentStrategy> > ();   
                                ProjectScenario spTempo=null;
                                int n2=0;
                                n2=scenariosPotentiel.size();
                                // The bound n2 is again fixed first, so ri branches only the
                                // scenarios that existed before it.
                                for(int i2=1;i2<=n2 && itSPotentiel.hasNext();i2++)
                                {
                                    spTempo=itSPotentiel.next();
                                    double probaTempo=spTempo.getProbabily();
                                    pairesSpTempo=spTempo.getPairs();
                                    //chaque SP tempore ajoute  selon les StT ri et les STT sacondables
                                    Iterator<TreatmentStrategy> itStrategieAjouter2=strategiesPeuventAjouter.iterator();
                               	    while(itStrategieAjouter2.hasNext())
                                    {   
                                        TreatmentStrategy stt2=itStrategieAjouter2.next();
                                        Pair<Risk,TreatmentStrategy> pa2=new Pair<Risk,TreatmentStrategy>(ri,stt2);
                                        ProjectScenario spTempo2 = new ProjectScenarioImpl (project.getParameters());
                                        Collection<Pair <Risk,TreatmentStrategy> > pairesSpTempo2= new ArrayList<Pair <Risk,TreatmentStrategy> > (); 
                                        pairesSpTempo2.addAll(pairesSpTempo);
                                        pairesSpTempo2.add(pa2);
                                        spTempo2.getPairs().addAll(pairesSpTempo2);                                        
                                        //probabilité après traitement
                                        double probaSpTempo2=probaTempo;
                                        switch(stt2.getTreatmentStrategyType()  )
                                        {
                                            //si la StT est preventive, on ajout une nouvelle stretegie sans stt  et ne change pas le cost
                                            case PREVENTIVE:
                                            {
                                                probaSpTempo2=probaSpTempo2*stt2.getReducedProbability();                                            
                                                spTempo2.setProbability(probaSpTempo2);
                                            }
                                            break;		                                          

                                            case CORRECTIVE:
                                            {                                         	
                                            	// For the corrective and the untreated cases, the
                                            	// occurrence probability of ri is its own initial
                                            	// probability when nothing points at it. Otherwise
                                            	// it is the dependency's target probability.
                                            	if(pasDependance2)
                                                {
                                                    probaSpTempo2=probaSpTempo2*ri.getInitialProbability();  
                                                }
                                                else
                                                {
                                                	probaSpTempo2=probaSpTempo2*dependanceRiCible.getTargetProbability();  
                                                }
                                                                                                
                                                spTempo2.setProbability(probaSpTempo2);
                                            }
                                            break; 
                                         	
                                            default:  if (debug)System.out.println("Il existe un probleme de strategie de traitement");
                                            break;  
                                        } 
                                        scenariosPotentielBis.add(spTempo2);

                                    }// end for stg ajouters
                               	   // pour chaque spTempo ajoute stt= null                                    
                               	    
                                    TreatmentStrategy stt1=null;                   
                                    Pair<Risk,TreatmentStrategy> pa1=new Pair<Risk,TreatmentStrategy>(ri,stt1);
                                    spTempo.addPair(pa1);
                                    //probabilité après traitement normal
                                    double probaTempo1=probaTempo;                                    
                                    // The untreated branch scales by the same occurrence
                                    // probability as the corrective branch.
                                    if(pasDependance2)
                                    {
                                        probaTempo1=probaTempo1*ri.getInitialProbability();  
                                    }
                                    else
                                    {
                                    	probaTempo1=probaTempo1*dependanceRiCible.getTargetProbability();  
                                    }
                                    spTempo.setProbability(probaTempo1);

                                }//end while spPotentil
                                //add dependance to all

                                Iterator<ProjectScenario> itScenariosPotentiel=scenariosPotentiel.iterator();
                                while(itScenariosPotentiel.hasNext())
                                {
                                    ProjectScenario spTam=itScenariosPotentiel.next();
                                    // All potential scenarios share one set of dependencies and
                                    // the full risk set, including ri.
                                    spTam.getDependencies().addAll(dependancesPourChaqueNouveauScP);
                                    spTam.getRisks().addAll(risquesSp1Ri);
                                }
                                //ajoute tous les SPs potentiels
                               	scenariosPADBis.addAll(scenariosPotentiel);
                                
                               	    // An implication towards ri also removes sp1, since the
                               	    // expanded scenarios replace it.
                               	    if(pasDependance2==false)
                               		{
                                        switch(dependanceRiCible.getDependencyType()) 
                                        {                                                                                                                                                                      
                                            case IMPLICATION:supprimerSp1=true; break;        
											default://on ignore
                                        }
                               		}

                                
                            }

                        }                          
                        
	
                    }                        	
                        
                    // A scenario is dropped when an implication dependency touches it, either from
                    // ri or towards ri. Its probability mass is then carried only by the expanded
                    // scenarios.
                    if(supprimerSp1==true) 
                    {
                    	scenariosAEnlever.add(sp1);
                    }

                    }

                }//end Pour tous scenarios
    
                // New scenarios are added first and the ones marked for removal are removed
                // afterwards. removeAll matches by equals, so a scenario equal to a removed one is
                // dropped as well.
                project.getScenariosWithDependencies().addAll(scenariosPADBis);
                //suppriment scenario representent le Risque noun traite avec neglige.
                //il faut aussi le supprimier pour les SP suppriment
                project.getScenariosWithDependencies().removeAll(scenariosAEnlever);
                if(debug)
                {
	                System.out.println(" Apr\ufffds ajouter risque: "+ri.getName());
	                Iterator<ProjectScenario> itsp=project.getScenariosWithDependencies().iterator();
	                while (itsp.hasNext())
	                {
	                    ProjectScenario sp1=itsp.next();
	                    System.out.print("sp:");
	                    Collection<Pair <Risk,TreatmentStrategy> > paireTrinhbay=sp1.getPairs();
	                    Iterator<Pair<Risk,TreatmentStrategy>> itPaireTrinhbay=paireTrinhbay.iterator();
	                    while(itPaireTrinhbay.hasNext())
	                    {
	                        Pair<Risk,TreatmentStrategy> p1= itPaireTrinhbay.next();
	                        if(p1.getFirst()!=null)System.out.print(p1.getFirst().getName()+" ");
	                        
	                    }
	                    System.out.print(" proba:"+sp1.getProbabily());
	                    System.out.println(".");
	                    System.out.println();
	                                        
	                }
	                
	                
                }
                
            }
        }


        //DEBUG
        System.out.println("-- DEBUG");
        // After all risks are placed, each scenario is adjusted for dependencies whose sources are
        // all present but whose target is absent. This output is printed whether or not debug is
        // set.
        for (ProjectScenario scen : project.getScenariosWithDependencies()) {
            Collection<Dependency> onlySources = new ArrayList<Dependency>();
            
            //Add all potential dependencies
            for(Dependency d : project.getDependencies()){
                if(scen.getRisks().containsAll(d.getSourceRisks()) 
                        && !scen.getRisks().contains(d.getTargetRisk())){
                    onlySources.add(d);
                    System.out.println(" + "+d.getName());
                }
            }
            
            //Remove all dependencies already found in the scenario
            Collection<Dependency> toRemove = new ArrayList<Dependency>();
            for(Dependency d : scen.getDependencies()){
                for(Dependency only : onlySources){
                    // Targets already covered by a dependency recorded in the scenario are dropped
                    // and not applied twice.
                    if(d.getTargetRisk().equals(only.getTargetRisk())){
                        toRemove.add(only);
                        System.out.println(" - "+d.getName());
                    }
                }
            }
            onlySources.removeAll(toRemove);
            
            
            //Add one of the max proba dependencies
            HashMap<Risk,Double> probaMaxR = new HashMap<Risk,Double>();
            for(Dependency d : onlySources){
                boolean add=false;
                System.out.println(" . "+d.getName());
                
                // Only the highest target probability per target risk is kept, so several
                // dependencies on one target count once.
                if(probaMaxR.containsKey(d.getTargetRisk())){
                    if(d.getTargetProbability()>probaMaxR.get(d.getTargetRisk()))
                        probaMaxR.put(d.getTargetRisk(), d.getTargetProbability());
                }else{
                    probaMaxR.put(d.getTargetRisk(), d.getTargetProbability());
                }
            }
            
            for(Risk r : probaMaxR.keySet()){
                System.out.println(" R "+r.getName());
                // The scenario keeps only the share where each target does not occur. For example,
                // 0.4 with a maximum of 0.3 becomes 0.28.
                scen.setProbability(scen.getProbabily() * (1.0D - probaMaxR.get(r)));
            }
        }
        System.out.println("DEBUG --");
        //DEBUG
    }
}
