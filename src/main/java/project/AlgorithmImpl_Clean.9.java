package project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import util.Duration;
import util.Pair;
import util.Triplet;

public class AlgorithmImpl_Clean implements Algorithm {
    boolean debug = false;


    /*
     * Applies the risk impacts and treatment actions of each scenario with dependencies to a copy
     * of the planning tasks, then computes the duration and cost of every coherent scenario.
     */
    @Override
    public void calculateScenariosWithDependencies(Project project, Collection<Risk> collectRisque) {
        //INITIALISATION DES PARAMETRES
        this.calculateInitialDuration(project);
        this.calculateInitialCost(project);

        this.builScenariosWithDependencies(project, collectRisque);

        Iterator<ProjectScenario> itSp = project.getScenariosWithDependencies().iterator();
        ProjectScenario sp = null;

        //PARCOUR DES SCENARIOS ET CALCUL DIRECT DE DUREE ET COUT
        while (itSp.hasNext()) {
            sp = itSp.next();
            //VARIABLES NECESSAIRES
            double coutCeScenario = 0;
            coutCeScenario = project.getInitialCost();

            Collection<Dependency> dependancesSp = new ArrayList<Dependency>();
            dependancesSp = sp.getDependencies();

            //INITIALISER LES TACHES DE PLANNING D'ORDONNANCEMENT FINALLES
            //ajouter une copie de chaque tache afin d'avant le fin du caclul de duree et cout de sc, afin empecher la perturbation de nbpredecesseur
            Collection<PlanningTask> listeTachePlanningCopie = copyAllPlanningTasks(project);
            Iterator<PlanningTask> it2 = listeTachePlanningCopie.iterator();
            PlanningTask tam2 = null;
            //initialisation des tache et predecesseur
            while (it2.hasNext()) {
                tam2 = it2.next();
                // Every copy is reset first, with no delay and a relative start of 0; initial
                // tasks start active and treatment tasks start inactive until a strategy adds
                // them.
                tam2.update();
                //INITIALISATION DES PARAMETRES NECESSAIRE
                tam2.setNbDaysOfDelay(0.0f);
                tam2.setRelES(0); //debut au plus tot relatif



                switch (tam2.getTaskType()) {
                    case INITIAL:
                        tam2.setIsActive(true);
                        break;
                    case TREATMENT:
                        tam2.setIsActive(false);
                        break;
                    default:
                        if(debug)
                        System.out.println("Il existe un probleme");
                        break;
                }

            }

            //PARCOUR DES RISQUES POUR MODIFIER LA VISIBILITE DES TACHES
            Collection<Pair<Risk, TreatmentStrategy>> listePaire = sp.getPairs();
            Iterator<Pair<Risk, TreatmentStrategy>> itPaire = listePaire.iterator();
            // Once a treatment action makes the scenario incoherent, the remaining pairs are
            // skipped and the scenario gets no duration or cost.
            while (itPaire.hasNext() && sp.getLogic()) //si le scenario ne peut pas exister on s'arrete
            {
                Pair<Risk, TreatmentStrategy> paire3 = itPaire.next();
                TreatmentStrategy stt3 = paire3.getSecond();
                Risk r3 = paire3.getFirst();

                // A null strategy means the risk is left untreated; its delay impacts come from
                // the scenario's dependency on that risk if there is one, otherwise from the
                // risk's initial impacts.
                if (stt3 == null) //si c'est la strategy vide on cherche la dependance
                {
                    Collection<DelayImpact> collectImpactDelai = new ArrayList<DelayImpact>();
                    Dependency dependanceR3 = null;

                    //RECUPERATION DE TOUT LES IMPACT EN RAPPELANT DE L'EXISTANCE DES DEPENDANCES
                    Iterator<Dependency> itDependanceSp = dependancesSp.iterator(); //Dependances du scenario(les dependances a valider)
                    while (itDependanceSp.hasNext()) {
                        Dependency dependance1 = itDependanceSp.next();
                        // Only the first dependency targeting this risk is used; the break below
                        // stops the search, and the risk is matched by identity, not by equals.
                        if (dependance1.getTargetRisk() == r3) {
                            dependanceR3 = dependance1;
                            collectImpactDelai = dependanceR3.getModifiedImpacts();

                            //RECUPERER LE VISIBILITE DES TACHE MODIFIE, CALCUL DU COUT DONC
                            double impactCoutModifie = 0;

                            Iterator<DelayImpact> itImpactDelai = collectImpactDelai.iterator();
                            while (itImpactDelai.hasNext()) {
                                DelayImpact id3 = itImpactDelai.next();
                                String cheminTache = id3.getImpactedTask().getPath();

                                // on cherche la tache dans la copie
                                boolean b = true;
                                Iterator<PlanningTask> itache3 = listeTachePlanningCopie.iterator();
                                PlanningTask t = null;
                                PlanningTask tacheSelect = null;
                                while (b && itache3.hasNext()) {
                                    t = itache3.next();
                                    if (t.getPath().equals(cheminTache)) {
                                        //si c'est l'impact de cette tache qu'on doit prendre en compte
                                        tacheSelect = t;

                                        switch (tacheSelect.getTaskCategory()) {
                                            case FIXEDRATE:
                                                double ct = tacheSelect.getCost();//cout de cette tache sans aucune modification
                                                double temp = tacheSelect.getTheoriticalDuration().getDurationInDays();//obtenir la durte theorique
                                                // For a fixed-rate task, cost is spread evenly over
                                                // its theoretical duration, so a delay costs rate
                                                // times days: cost 1000 over 10 days with a 3-day
                                                // delay adds 300.
                                                double taux = ct / temp;//taux forfittaire de cette tache
                                                double cout = taux * id3.getDelay().getDurationInDays();//id3-focus sur this impact
                                                impactCoutModifie = impactCoutModifie + cout;
                                                break;
                                            default:
                                                //le cout des autres categories de tache n'est pas modifie
                                                break;
                                        }

                                        // maintenant on passe au delai d'impact modifie
                                        b = false;
                                    }
                                }


                                // tacheSelect is null if no copy has the impact's path, and this
                                // dereference then fails.
                                float f1 = tacheSelect.getNbDaysOfDelay();
                                float f2 = id3.getDelay().getDurationInDays();


                                // 0: on cumule les delais, sinon on garde le plus important
                                if (project.getSignImpact() == 0)
                                    tacheSelect.setNbDaysOfDelay(f1 + f2);
                                else {
                                    if (f2 > f1)
                                        tacheSelect.setNbDaysOfDelay(f2);
                                }


                            }

                            coutCeScenario = coutCeScenario + impactCoutModifie;
                            break;//la dependance de ce risque est trouvee
                        }
                    }

                    // With a dependency, its modified impacts were already costed above; without
                    // one, the risk's whole initial impact cost is added in a single step.
                    if ((dependanceR3 == null))//pas de dependance: on prend les impacts initiaux du risque
                    {
                        collectImpactDelai = r3.getInitialImpacts();
                        coutCeScenario = coutCeScenario + r3.getInitialTotalImpactCost();
                    }

                    //Emprendre les taches de l'impact obtenu apres la verification ci_dessus
                    Iterator<DelayImpact> itImInit3 = collectImpactDelai.iterator();
                    while (itImInit3.hasNext()) {
                        DelayImpact im3 = itImInit3.next();
                        //INITIALISATION DE LA VISIBILITE DE TACHE a traiter

                        String cheminTache = im3.getImpactedTask().getPath();
                        // on cherche la tache dans la copie
                        boolean b = true;
                        Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
                        PlanningTask t = null;
                        PlanningTask tacheSelect = null;
                        while (b && it3.hasNext()) {
                            t = it3.next();
                            if (t.getPath().equals(cheminTache)) //si c'est l'impact de cette tache qu'on doit prendre en compte
                            {
                                tacheSelect = t;
                                b = false;
                            }
                        }
                        float f1 = tacheSelect.getNbDaysOfDelay();
                        float f2 = im3.getDelay().getDurationInDays();


                        //AJOUT DU DELAI au record finial (somme ou max)
                        if (project.getSignImpact() == 0)
                            tacheSelect.setNbDaysOfDelay(f1 + f2);
                        else {
                            if (f2 > f1)
                                tacheSelect.setNbDaysOfDelay(f2);
                        }
                    }
                } else //la vraie strategy(!=null)
                {
                    //ON PROPAGE LA CHANGEMENT DU PROJET
                    coutCeScenario = coutCeScenario + stt3.getStrategyCost();
                    Iterator<TreatmentAction> itAT3 = stt3.getTreatmentActions().iterator();

                    if(debug)
                    System.out.println("Nombre de actions: " + stt3.getTreatmentActions().size());

                    while (itAT3.hasNext()) {
                        TreatmentAction act = itAT3.next();
                        switch (act.getTreatmentActionType()) {
                            case ADD:

                                String cheminTacheAjout = act.getAddedTask().getPath();
                                boolean b = true;
                                Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
                                PlanningTask t = null;
                                PlanningTask tacheSelect = null;
                                while (b && it3.hasNext()) {
                                    t = it3.next();
                                    if (t.getPath().equals(cheminTacheAjout)) {
                                        tacheSelect = t;
                                        b = false;
                                    }
                                }
                                tacheSelect.setIsActive(true);
                                if(debug)
                                System.out.println("Tache est active: " + tacheSelect.getName() + " ");
                                break;
                            case REPLACE:
                                String cheminTacheAjout1 = act.getAddedTask().getPath(); //ajout
                                String cheminTacheSupp = act.getRemovedTask().getPath(); //supp

                                boolean b0 = true;
                                Iterator<PlanningTask> it0 = listeTachePlanningCopie.iterator();
                                PlanningTask t0 = null;
                                PlanningTask tacheSelectAjout = null;
                                PlanningTask tacheSelectSupp = null;
                                // This search sets no stop flag, so it always scans every copy; a
                                // later copy with the same path overwrites an earlier match.
                                while (b0 && it0.hasNext()) {
                                    t0 = it0.next();
                                    if (t0.getPath().equals(cheminTacheAjout1)) //la tache devez ajouter
                                        tacheSelectAjout = t0;
                                    if (t0.getPath().equals(cheminTacheSupp)) //la tache devez supp
                                        tacheSelectSupp = t0;
                                }
                                // supp une tache existe et puis ajouter une autre
                                if (tacheSelectSupp.getIsActive()) {
                                    tacheSelectSupp.setIsActive(false);
                                    tacheSelectAjout.setIsActive(true);
                                    // The removed-state value 2 marks a task taken out by a
                                    // replacement, so a later REMOVE of the same task marks the
                                    // scenario incoherent.
                                    tacheSelectSupp.setIsRemoved(2);
                                } // supp rien on a une tache pas exite

                                else {
                                    sp.setLogic(false); //CE SCENARIO N'Y EXISTE PAS VU QUE C'EST UNE INCOHERNCE
                                }
                                break;
                            case REMOVE:

                                String cheminTacheSupp1 = act.getRemovedTask().getPath();
                                boolean b1 = true;
                                Iterator<PlanningTask> it1 = listeTachePlanningCopie.iterator();
                                PlanningTask t1 = null;
                                PlanningTask tacheSelect1 = null;
                                while (b1 && it1.hasNext()) {
                                    t1 = it1.next();
                                    if (t1.getPath().equals(cheminTacheSupp1)) {
                                        tacheSelect1 = t1;
                                        b1 = false;
                                    }
                                }
                                // supp la tache existe et n'est supp deuxieme fois
                                if (tacheSelect1.getIsRemoved() == 2)//tache deja supprimee par un remplacement
                                {
                                    sp.setLogic(false);//NON COHERENCE
                                } else if (tacheSelect1.getIsActive()) //tache active, on la supprime
                                {
                                    tacheSelect1.setIsActive(false);
                                    //ICI SEULE LES DEPENENDANCES DES PREDECESSEUR SONT CHANGE, IL FAUT PAS MODIFIER LE VARIABLE SUCCESSEUR
                                    Iterator<PlanningTask> tachesPrec = tacheSelect1.getPreviousTasks().iterator();
                                    PlanningTask t1bis = null;
                                    while (tachesPrec.hasNext()) {
                                        t1bis = tachesPrec.next();
                                        Iterator<PlanningTask> tachesSucc = tacheSelect1.getSuccTasks().iterator();
                                        PlanningTask t2 = null;
                                        while (tachesSucc.hasNext()) {
                                            t2 = tachesSucc.next();
                                            t1bis.addSuccTask(t2);
                                        }
                                    }
                                }
                                break;
                            default:
                                if(debug)
                                   System.out.println("Il existe une faute");
                                break;
                        }
                    }


                    // The reduced impacts of the chosen strategy are applied like ordinary
                    // impacts: fixed-rate tasks gain cost for their delay, and each task's delay
                    // is summed or maxed by the impact sign.
                    if (r3 != null) {
                        //ON ACTIVE LES IMPACTS FORMULCONTOURNEE
                        Iterator<DelayImpact> itImRedu3 = stt3.getReducedImpacts().iterator();
                        double impactCoutReduit = 0;
                        while (itImRedu3.hasNext()) {
                            DelayImpact imRedu3 = itImRedu3.next();
                            String cheminTache = imRedu3.getImpactedTask().getPath();
                            boolean b = true;
                            Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
                            PlanningTask t = null;
                            PlanningTask tacheSelect = null;
                            while (b && it3.hasNext()) {
                                t = it3.next();
                                if (t.getPath().equals(cheminTache)) //si c'est l'impact de cette tache qu'on doit prendre en compte
                                {
                                    tacheSelect = t;

                                    switch (tacheSelect.getTaskCategory()) {
                                        case FIXEDRATE:
                                            double ct = tacheSelect.getCost();//cout de cette tache sans aucune modification
                                            double temp = tacheSelect.getTheoriticalDuration().getDurationInDays();//obtenir la durte theorique
                                            double taux = ct / temp;//taux forfittaire de cette tache
                                            double cout = taux * imRedu3.getDelay().getDurationInDays();//focus sur this impact
                                            impactCoutReduit += cout;
                                            break;
                                        default:
                                            break;
                                    }

                                    b = false;

                                }
                            }

                            //AJOUTER LE DELAY DE CET IMPACT au record finial
                            float f1 = tacheSelect.getNbDaysOfDelay();
                            float f2 = imRedu3.getDelay().getDurationInDays();

                            //AJOUT DU DELAI au record finial (somme ou max)
                            if (project.getSignImpact() == 0)
                                tacheSelect.setNbDaysOfDelay(f1 + f2);
                            else {
                                if (f2 > f1)
                                    tacheSelect.setNbDaysOfDelay(f2);
                            }
                        }

                        coutCeScenario = coutCeScenario + impactCoutReduit;
                    }
                } //fin de la vraie strategy(!= null)
            }//fin de parcours risque pour un sp

            //si la validation logique des conflit active et existants réussit, on calcule sa durée
            //SCENARIONSEXISTANTS-on calcule la duree en ce scenario en utilisant la methode forward na
            //DUREE MODIFIEE= DureeTheorique+DELAY RELIE
            if (sp.getLogic()) {
                PlanningTask t4 = null;
                // Only active copies take part in scheduling; their marks are cleared and their
                // state is refreshed before the duration pass.
                ArrayList<PlanningTask> listeTachePlanningActivee = new ArrayList<PlanningTask>(); //recuperer les taches activites

                ///ilk once bunlari initilize edek
                Iterator<PlanningTask> it4 = listeTachePlanningCopie.iterator();
                while (it4.hasNext()) {
                    t4 = it4.next();
                    //RECHERCHE DES TACHES ACTIVES, AFIN convenable a appele la forward na
                    if (t4.getIsActive()) {
                        listeTachePlanningActivee.add(t4);
                        //INITIALISATION de MAJ DE NOMBRE PREDECESSEUR

                        t4.setIsMarked(false);
                        if(debug)
                        System.out.println("Tache:" + t4.getName() + " ");
                        t4.update();


                        //DUREE MODIFIE= DureeTheorique+DELAY RELIE
                        //de plus, la duree de tache theoriques change en cas delay
                        float f3 = t4.getNbDaysOfDelay();
                        float f4 = t4.getTheoriticalDuration().getDurationInDays();
                        // The delay is folded into the theoretical duration of the copy here,
                        // which is why the copies must be fresh for each scenario; doing it on the
                        // project's own tasks would add the delay again in every later scenario.
                        t4.getTheoriticalDuration().setDurationInDays(f3 + f4);


                    }
                }

                //DEMARRER LE CALCUL DUREE FORWARD NA
                Duration scenarioDureeInit = new Duration(0, 0, 0.0f, project.getParameters()); //c'est le value maximum de caltete; en debut =0;

                int nombreDeTaches = listeTachePlanningActivee.size();

                if(debug)
                System.out.println("Nombre de taches existe:" + nombreDeTaches);
                int index = 0; // i dois examiner n taches--apres on arrete=explorer tous
                PlanningTask t = null;


                // The outer loop repeats full passes until every active task has been marked; a
                // task is marked only once all its active predecessors are marked, so each pass
                // handles tasks whose predecessors finished in earlier passes. If the active tasks
                // contain a cycle, no task in it ever reaches zero unmarked predecessors and this
                // loop does not end.
                while (index < nombreDeTaches) {
                    for (int i = 0; i < nombreDeTaches; i++) {
                        t = listeTachePlanningActivee.get(i);
                        //compter les predecesseurs actifs de t qui ne sont pas encore visites
                        Iterator<PlanningTask> MAJNombreTachesPrec = t.getPreviousTasks().iterator();
                        int tam = 0;
                        while (MAJNombreTachesPrec.hasNext()) {
                            PlanningTask t1bis = MAJNombreTachesPrec.next();
                            // Inactive predecessors are ignored, so a task whose predecessors were
                            // all removed or never activated is ready to be scheduled at once.
                            if ((!t1bis.getIsMarked()) && (t1bis.getIsActive())) //donc que je dois considerer qui n'ont pas entre visite,
                                // et on doit etre active
                            {
                                tam++;
                            }
                        }


                        if ((tam == 0) && (!t.getIsMarked())) //e tache n'a pas du prec alors la forward na demarre
                        {
                            t.setIsMarked(true); //visité
                            index++; //l'indice ++
                            //**COMMENCERTION DE CALCUL DE DUREE BASIE SUR LA METHODE FORWARD NA
                            float k = scenarioDureeInit.getDurationInDays();
                            // Finish of this task relative to project start: relative earliest
                            // start plus duration plus delay. The scenario duration keeps the
                            // largest finish seen, e.g. starts 0 and 4 with durations 4 and 3 give
                            // a scenario length of 7.
                            float j = t.getRelES() + t.getTheoriticalDuration().getDurationInDays() + t.getDelay().getDurationInDays(); // duree modifiee!!
                            if (j > k) {
                                scenarioDureeInit.setDurationInDays(j);
                            }

                            Collection<PlanningTask> tachesSucc = new ArrayList<PlanningTask>();
                            tachesSucc = t.getSuccTasks();
                            Iterator<PlanningTask> tache2 = tachesSucc.iterator();
                            PlanningTask t2 = null;


                            while (tache2.hasNext()) {
                                t2 = tache2.next();
                                if (!t2.getIsMarked()) {
                                    float g = t2.getRelES(); //calculer seult relative ES
                                    // A successor's relative earliest start becomes the latest
                                    // finish among its predecessors, so it only ever grows;
                                    // successors already marked are left untouched.
                                    float h = t.getRelES() + t.getTheoriticalDuration().getDurationInDays() + t.getDelay().getDurationInDays(); //duree modifiee!!!

                                    if (h > g) //plus grand existant
                                    {
                                        t2.setRelES(h);
                                    }

                                    int test = 0;
                                    test = t2.getNbPreviousTasks();
                                    // The successor's predecessor count is decreased for each
                                    // finished predecessor, but readiness above is worked out by
                                    // counting unmarked active predecessors, not from this field.
                                    t2.setNbPreviousTasks(test - 1); //mettre a jour le nbpredccesseur de chaque succesur explorer
                                }
                            }

                        }
                    } //end of for
                }

                //FIN DU CALCUL
                sp.setScenarioDuration(scenarioDureeInit);
                // Duration and cost are stored only for coherent scenarios; incoherent ones keep
                // whatever values they held before.
                sp.setScenarioCost(coutCeScenario);
            }
        } //FIN DU SCENARIO EXISTANT--RISK AFFECTE

    }

    @Override
    public ArrayList<Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>>> creatListScTEtPresence(ArrayList<ArrayList<TreatmentStrategy>> ScTPrev) {
        return null;
    }

    @Override
    public void completeListScTPrevEtPresence(ArrayList<Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>>> ScTPrev,
            ArrayList<ProjectScenario> ps, Pair<Double, Duration> contract, Project project) {}

    @Override
    public void printScreenScTPrevEtPresence(ArrayList<Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>>> ScTPrevEtPresence) {}
}
