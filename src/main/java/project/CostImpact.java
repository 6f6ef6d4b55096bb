/*
 * An impact that holds one extra cost as a float, set from text.
 */
package project;

public class CostImpact extends ImpactImpl {

    private float additionnalCost = 0;

    CostImpact(Risk parent) {
        super(parent);
    }

    CostImpact(TreatmentStrategy strategie) {
        super(strategie);
    }

    CostImpact(Dependency dependance) {
        super(dependance);
    }

    public float getCoutSupp() {
        return additionnalCost;
    }

    public void setCoutSupp(float c) {
        additionnalCost = c;
    }

    @Override
    public boolean initValue(String value, ProjectParameters parametres) {
        boolean res = true;
        try {
            float v = Float.parseFloat(value);
            this.setCoutSupp(v);
        } catch (Exception e) {
            res = false;
        }
        return res;
    }

    @Override
    public String getValue() {
        return "" + this.getCoutSupp();
    }

    public String toString() {
        return "" + this.getCoutSupp();
    }

}
