package predictor.data;

import java.util.LinkedList;

/**
 * Keeps per-branch entries in insertion order. nrPredictiiCorecte is set by callers and is not
 * derived from responses.
 */
public class ResponseOfPredictor {
    LinkedList<ResponseOfPredictorEntry> responses = new LinkedList<ResponseOfPredictorEntry>();
    long nrPredictiiCorecte = 0; //nr de predictii corecte obtinute de predictor pt
    //instructiunile de salt conditionat care s-au executat;


    ResponseOfPredictor generateResponseFromFile(String filePath) {
        return null;
    }

    public void toFile(String fileName) {

    }

    /**
     * Duplicates are kept, so the same entry may appear more than once.
     */
    public void addResponse(ResponseOfPredictorEntry responseEntryOf) {
        responses.add(responseEntryOf);
    }


    /**
     * @return the responses
     */
    public LinkedList<ResponseOfPredictorEntry> getResponses() {
        return responses;
    }


    public long getNrPredictiiCorecte() {
        return nrPredictiiCorecte;
    }

    public void setNrPredictiiCorecte(long nrPredictiiCorecte) {
        this.nrPredictiiCorecte = nrPredictiiCorecte;
    }
}
