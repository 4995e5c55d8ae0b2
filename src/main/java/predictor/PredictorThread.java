/*
 * Runs one trace through one branch predictor and counts how often the prediction was right. run
 * picks a trace reader from benchType and builds the predictor chosen by PredictorInitData. It
 * then feeds every branch from the reader to that predictor and counts the branches whose
 * predicted taken flag matches. Afterwards it fills resultPredictor with the predictor's own
 * results, extra perceptron figures where they apply, and the counts, so read getResultPredictor
 * only after run has returned. Call setResultDetector before run, because run hands the current
 * detector to the predictor it creates.
 */
package predictor;

import beans.Branch;
import beans.Prediction;
import beans.ResultDetector;
import beans.ResultPredictor;

import gui.SimulatorThread;

import predictor.data.PredictorInitData;
import predictor.predictorImpl.PredictorGAG;
import predictor.predictorImpl.PredictorGShare;
import predictor.predictorImpl.PredictorPAG;
import predictor.predictorImpl.PredictorPAP;
import predictor.predictorImpl.PredictorPerceptron;
import predictor.predictorImpl.PredictorPerceptronFastPath;
import predictor.predictorImpl.PredictorPerceptronSimplu;

import util.BenchmarkType;
import util.Log;
import util.SPEC2000TraceReader;
import util.StanfordTraceReader;
import util.TraceReader;

/**
 * Citeste din trace-uri si le trimite la predictori
 */
public class PredictorThread implements Runnable {
    private String traceName;
    /**
     * Passed to the predictor built in run, so a replacement made after run has started does not
     * reach that predictor.
     */
    private ResultDetector resultDetector = new ResultDetector();
    /**
     * Holds a fresh object until run ends; run may replace it with the result object that the
     * predictor returns.
     */
    private ResultPredictor resultPredictor = new ResultPredictor();
    /**
     * STANFORD reads a Stanford trace and SPEC2000 a SPEC2000 trace; any other value falls back to
     * Stanford.
     */
    private int benchType = BenchmarkType.STANFORD;
    /**
     * Null when the two-argument constructor is used; it is passed unchanged to the trace reader.
     */
    private SimulatorThread simThread;
    
    public ResultPredictor getResultPredictor() {
        return resultPredictor;
    }
    
    public PredictorThread( String traceName , int benchType ) {
        this.traceName = traceName;
        this.benchType = benchType;
    }
    
    public PredictorThread( String traceName, int benchType, SimulatorThread simThread ) {
        this( traceName, benchType );
        this.simThread = simThread;
    }
    
    /**
     *Pune un obiect de tip {@link ResultDetector} in predictor
     * @param resultDetector 
     */
    public void setResultDetector( ResultDetector resultDetector ) {
        this.resultDetector = resultDetector;
    }
    
    public void run() {
        int nrPredictiiCorecte = 0;
        TraceReader citire;
        switch ( benchType ) {
            case BenchmarkType.STANFORD:
                citire = new StanfordTraceReader(traceName,simThread);
                break;
            case BenchmarkType.SPEC2000:
                citire = new SPEC2000TraceReader(traceName,simThread);
                break;
            default:
                citire = new StanfordTraceReader(traceName,simThread);
        }
            
        
       /* PREDICTOARE */
        Predictor predictor = new PredictorPAG( resultDetector );
        if( PredictorInitData.getTipPredictor() == PredictorInitData.TIP_GAG )
            predictor = new PredictorGAG( resultDetector );
        if( PredictorInitData.getTipPredictor() == PredictorInitData.TIP_GSHARE )
            predictor = new PredictorGShare( resultDetector );
        if( PredictorInitData.getTipPredictor() == PredictorInitData.TIP_PAG )
            predictor = new PredictorPAG( resultDetector );
        if( PredictorInitData.getTipPredictor() == PredictorInitData.TIP_PAP )
            predictor = new PredictorPAP( resultDetector );        
        if( PredictorInitData.getTipPredictor() == PredictorInitData.TIP_PERCEPTRON_SIMPLU )
            predictor = new PredictorPerceptronSimplu( resultDetector );
        if( PredictorInitData.getTipPredictor() == PredictorInitData.TIP_PERCEPTRON_FAST_PATH )
            predictor = new PredictorPerceptronFastPath( resultDetector );
                
        Branch branch;
        Log.println("Acum chiar incep predictia pt. "+traceName);
        while((branch=citire.getNextBranch())!=null){
            Log.println("Branch-ul curent: "+branch);
            Prediction predictie=predictor.getPrediction(branch);
            // A prediction counts as correct only when its taken flag equals the branch's real
            // outcome; target addresses are not compared.
            if(branch.isTaken()==predictie.isTaken()){
                nrPredictiiCorecte++;
                Log.println("Predictie buna");
            }
            else {
                Log.println("Predictie Proasta");
            }
        }


        // When the predictor has no results, the ResultPredictor created with this thread is kept,
        // so the counts set below still have an object to go into.
        if(predictor.getResults()!=null)
            resultPredictor=predictor.getResults();
        //verific daca predictorul este de tip Perceptron
        if(predictor instanceof PredictorPerceptronSimplu || predictor instanceof PredictorPerceptronFastPath){
            // Both perceptron variants are handled through the PredictorPerceptron type, which
            // supplies the predicted, saturation and used-perceptron figures copied onto the
            // result.
            PredictorPerceptron predictorTmp=(PredictorPerceptron)predictor;
            resultPredictor.setPredicted(predictorTmp.getPredicted());
            resultPredictor.setSaturation(predictorTmp.getSaturation());
            resultPredictor.setUsedPerceptrons(predictorTmp.getUsedPerceptrons());
        }

        resultPredictor.setNrPredictiiCorecte(nrPredictiiCorecte);
        resultPredictor.setNrTotalInstructiuni(citire.getNrOfBranches());

        // Prints a ratio between 0 and 1: 750 correct out of 1000 branches prints 0.75. When both
        // counts are zero, the double division gives NaN.
        System.out.println("Procent Predictii Corecte:"+( (double)nrPredictiiCorecte/citire.getNrOfBranches())+" pt. trace-ul "+traceName);
    }
}
