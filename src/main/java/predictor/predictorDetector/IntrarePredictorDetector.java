/*
 * Per-context counters of correct and incorrect predictions, paired with their composite key.
 * PredictorDetector creates one per Adresa, seeds both counts and then increments one of them per
 * recorded outcome.
 */
package predictor.predictorDetector;

public class IntrarePredictorDetector {
    private long nrPredictiiCorecte;
    private long nrPredictiiIncorecte;
    private PredictorDetector.Adresa adresa;

    public long getNrPredictiiCorecte() {
        return nrPredictiiCorecte;
    }

    public void setNrPredictiiCorecte(long nrPredictiiCorecte) {
        this.nrPredictiiCorecte = nrPredictiiCorecte;
    }

    public long getNrPredictiiIncorecte() {
        return nrPredictiiIncorecte;
    }

    public void setNrPredictiiIncorecte(long nrPredictiiIncorecte) {
        this.nrPredictiiIncorecte = nrPredictiiIncorecte;
    }

    public PredictorDetector.Adresa getAdresa() {
        return adresa;
    }

    public void setAdresa(PredictorDetector.Adresa adresa) {
        this.adresa = adresa;
    }
}
