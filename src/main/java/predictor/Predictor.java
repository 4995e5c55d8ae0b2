package predictor;

import beans.Branch;
import beans.Prediction;
import beans.ResultPredictor;

/**
 * Toate predictoarele vor implementa acest interfata.
 */
public interface Predictor {
    /**
     * PredictorThread calls this once for each branch, in trace order.
     */
    Prediction getPrediction(Branch branch);
    String toFile(String fileName);
    ResultPredictor getResults(); //trebuie sa intoarca null daca nu are rezultate sau rezultate particulare
}
