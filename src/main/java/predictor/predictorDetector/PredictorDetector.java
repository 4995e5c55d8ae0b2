/*
 * Tracks prediction accuracy separately for the (local history, global history, PC) contexts a
 * ResultDetector lists, with one counter entry per context keyed by Adresa. addToExtendedTable
 * seeds or bumps those counters per branch. getApUnbiased sums them into a percentage, and
 * getIRreal combines that with global accuracy and the biased share. Percentages are truncated,
 * not rounded, to SimulatorFrame.precision decimals.
 */
package predictor.predictorDetector;

import beans.Branch;
import beans.ResultDetector;

import gui.SimulatorFrame;

import java.util.HashMap;

import predictor.PredictionTester;
import predictor.data.PredictorInitData;
import predictor.predictorImpl.intrare.IntrareTabela;

public class PredictorDetector {
    private HashMap<Adresa,IntrarePredictorDetector> extendedTable= new HashMap<Adresa, IntrarePredictorDetector>();
    //unbiased predictions are those computed using only unbiased contexts.
    private ResultDetector resultDetector;

    public PredictorDetector(ResultDetector resultDetector){
        this.resultDetector=resultDetector;
    }

    /**
     * this method adds an entry into the extended table or updates an existing one;
     */
    public void addToExtendedTable(long HRl, long HRg, IntrareTabela intrareTabela, Branch branch, boolean taken){

        // Records only when the detector is on, a ResultDetector exists and it lists this exact
        // context. Short-circuiting keeps contains off a null reference.
        if (PredictorInitData.isDetectorUsed()  &&  resultDetector != null && resultDetector.contains(HRg, HRl, branch.getAdrCurenta())) {
            //contextul HRg, HRl si PC are detector asociat in rezultatul detectorului
            Adresa adresaCompusa = new Adresa(HRl, HRg, branch.getAdrCurenta());
            if (extendedTable.containsKey(adresaCompusa)) {
                //update
                long nrPredictiiCorecte = extendedTable.get(adresaCompusa).getNrPredictiiCorecte();
                long nrPredictiiIncorecte = extendedTable.get(adresaCompusa).getNrPredictiiIncorecte();
                // Known context: PredictionTester judges the outcome, and exactly one counter
                // grows by one.
                if (PredictionTester.isCorrectPrediction(branch, taken)) {
                    nrPredictiiCorecte = nrPredictiiCorecte + 1;
                    extendedTable.get(adresaCompusa).setNrPredictiiCorecte(nrPredictiiCorecte);
                } else {
                    nrPredictiiIncorecte = nrPredictiiIncorecte + 1;
                    extendedTable.get(adresaCompusa).setNrPredictiiIncorecte(nrPredictiiIncorecte);

                }
            } else {
                //nu contine deci o initializez cu valorile predictiilor facute pana acum pt contextul analizat de detector;
                IntrarePredictorDetector intrarePredictorDetector = new IntrarePredictorDetector();
                // First sighting: the entry starts from the table entry's running totals, and this
                // call's outcome is not added on top.
                intrarePredictorDetector.setNrPredictiiCorecte(intrareTabela.getNrPredictiiCorecte());
                intrarePredictorDetector.setNrPredictiiIncorecte(intrareTabela.getNrPredictiiIncorecte());
                intrarePredictorDetector.setAdresa(adresaCompusa);
                extendedTable.put(adresaCompusa, intrarePredictorDetector);
            }
        }
    }

    /**
     * Calculeaza procentul predictiilor corecte din totalul predictiilor, doar pentru contextele la care exista un detector asociat;
     */
    public double getApUnbiased(){
        double nrOfCorectPredictions=0;
        double nrOfPredictions=0;
        for(IntrarePredictorDetector intrarePredictorDetector: extendedTable.values()){
            nrOfCorectPredictions=nrOfCorectPredictions+intrarePredictorDetector.getNrPredictiiCorecte();
            nrOfPredictions=nrOfPredictions+(intrarePredictorDetector.getNrPredictiiIncorecte()+intrarePredictorDetector.getNrPredictiiCorecte());
        }
        // Also covers an empty map, where the division below would be 0/0.
        if(nrOfCorectPredictions==0) {
            return 0;
        }
        double p = Math.pow(10d, SimulatorFrame.precision);
        // Example: 30 correct, 10 incorrect gives 75.0. With precision 2, 66.6666 becomes 66.66.
        return  Math.floor(nrOfCorectPredictions/nrOfPredictions * 100 * p) / p;

    }



    public double getUnbiasedContextsRatio(){
        double p = Math.pow(10d, SimulatorFrame.precision);
        // Scales the detector's ratio by 100, e.g. 0.25 gives 25.0. resultDetector must not be
        // null here.
        return Math.floor(resultDetector.getRatioOfUnbiasedContexts()* 100 * p) / p;
    }

    public double getBiasedContextsRatio(){
        double p = Math.pow(10d, SimulatorFrame.precision);
        // Complement of the unbiased percentage: 25.0 unbiased gives 75.0.
        return Math.floor((1-getUnbiasedContextsRatio()/100) * 100 * p) / p;
    }


    //b = 0.07, C = 7
    //IR = (Sqrt(1+16*t) - 1) / (2*t);
    //t = 4*C*b(1 - Ap + (1 - Apbiased_ratio)*Apunbiased);
    public double getIRreal(double Apglobal){
        double C = 7d;
        double b = 0.07d;
        // 1 - biased/100 is the unbiased share. Example: Apglobal 90, biased 75, Apunbiased 60
        // gives 0.9 - 0.25*0.6 = 0.75, so t = 1.96 * 0.25 = 0.49.
        double t = 4*C*b*(1-(Apglobal/100 - (1-getBiasedContextsRatio()/100)*(getApUnbiased()/100)));
        // With t = 0.49 this is (sqrt(8.84) - 1) / 0.98, about 2.01. If t is 0 it is 0/0, giving
        // NaN.
        double IRreal =(Math.sqrt(1 + 16 * t) - 1) / (2 * t);
        return IRreal;

    }

    public HashMap<Adresa, IntrarePredictorDetector> getExtendedTable() {
        return extendedTable;
    }




    public class Adresa {

        long HRl;
        long HRg;
        long PC;

        public Adresa(long HRl, long HRg, long PC) {
            this.HRl = HRl;
            this.HRg = HRg;
            this.PC = PC;
        }

        /**
         * @return the hRl
         */
        public long getHRl() {
            return HRl;
        }


        /**
         *@param HRl the hRl to set
         */
        public void setHRl(long HRl) {
            // Changing a field of a key already in extendedTable changes its hash, so the map
            // stops finding it.
            this.HRl = HRl;
        }

        /**
         *@return the hRg
         */
        public long getHRg() {
            return HRg;
        }


        /**
         *@param HRg the hRg to set
         */
        public void setHRg(long HRg) {
            this.HRg = HRg;
        }


        /**
         *@return the pC
         */
        public long getPC() {
            return PC;
        }


        /**
         *@param PC the pC to set
         */
        public void setPC(long PC) {
            this.PC = PC;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Adresa adresa = (Adresa) o;

            if (HRg != adresa.HRg) return false;
            if (HRl != adresa.HRl) return false;
            if (PC != adresa.PC) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // XORs each long's upper and lower halves and mixes the three with 29. It uses the
            // fields equals compares, so equal keys hash alike.
            int result = (int) (HRl ^ (HRl >>> 32));
            result = 29 * result + ((int) (HRg ^ (HRg >>> 32)));
            result = 29 * result + ((int) (PC ^ (PC >>> 32)));
            return result;
        }

    }
}
