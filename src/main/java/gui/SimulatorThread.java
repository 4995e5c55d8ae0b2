package gui;

import beans.ResultDetector;
import beans.ResultDetectorEntry;
import beans.ResultPredictor;

import detector.DetectorThread;

import gui.chart.XAxisChartParameters;
import gui.chart.YAxisChartParameters;

import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.jfree.data.category.DefaultCategoryDataset;

import predictor.PredictorThread;

import util.BenchmarkType;
import util.GUI;
import util.Log;

/**
 * This is a separate thread used to read traces which will allow updating the GUI after a trace was read/processed.
 */
public class SimulatorThread extends Observable implements Runnable, Observer {
    public static enum SimulationType {DETECTION, PREDICTION, PREDICTION_WITH_CHART};

    private SimulationType simType;
    private boolean isUnbiasedSelected;
    private Object[] files;
    private int benchType;
    private PredictorThread predictorThread;
    private DetectorThread detectorThread;
    private Thread thread;
    private ResultPredictor resultPredictor;//important pentru afisarea de forma "interactiva"/dinamica
    private JProgressBar progressBar;
    private JLabel tstLabel;
    private LinkedList<Thread> predictorThreads = new LinkedList<Thread>();
    private LinkedList<Thread> detectorThreads = new LinkedList<Thread>();
    private boolean isSimulationAborted;

    //variables needed for the chart
    private Vector<Double> values;
    private int specInd;
    private String selectedTab;
    private int xSelectedIndex;
    private int ySelectedIndex;
    private DefaultCategoryDataset dataset;
    private boolean isBarChart;
    private String variationParam;

    private long oldTime;
    private long oldPerPercentTime;

    /**
     * Constructor
     * @param simType the simulation type: detection, prediction or prediction with chart.
     * @param isUnbiasedSelected says whether unbiased configuration was selected.
     * @param files the set of traces for testing.
     * @param benchType the type of the benchmarks.
     * @param progressBar the progress bar used to show the progress of the simulation.
     * @param tstLabel the label which shows the estimated simulation time.
     * @param estLabel unused.
     * @param startTime the moment at which this thread was started.
     */
    public SimulatorThread(SimulationType simType, boolean isUnbiasedSelected, Object[] files,
      int benchType, JProgressBar progressBar, JLabel tstLabel, JLabel estLabel, long startTime) {
        this.simType = simType;
        this.isUnbiasedSelected = isUnbiasedSelected;
        this.files = files;
        this.benchType = benchType;
        this.progressBar = progressBar;
        this.tstLabel = tstLabel;
        // startTime is the baseline for the first per-step time measured in update.
        oldTime = startTime;
    }

    /**
     * Do the setup for the start of the simulation.
     */
    public void run() {
        try {
            switch(simType) {
                case DETECTION:
                    startDetection(files, benchType);
                    break;
                case PREDICTION:
                    startPrediction(files, benchType);
                    break;
                case PREDICTION_WITH_CHART:
                    generateChart();
                    break;
            }
        } catch(InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Run the {@link java.util.Observer} pattern to update the progress bar
     * @param obs the Observable object.
     * @param obj the update value.
     */
    public synchronized void update(Observable obs, Object obj) {
        // A null argument is ignored; any other non-Long value is reported as an internal error.
        if(obj != null) {
            if(obj instanceof Long) {
                int updatePercent = ((Long)obj).intValue();
                int currentValue = progressBar.getValue();
                int divisions = files.length;
                if(isUnbiasedSelected) {
                    divisions *= 2;
                }
                if(simType.equals(SimulationType.PREDICTION_WITH_CHART)) {
                    // values must be set through setValues before any worker reports in chart
                    // mode.
                    divisions *= values.size();
                }
                // The bar advances only when a worker reports a multiple of divisions. divisions
                // is the trace count, doubled when a detector runs beside each predictor, and
                // multiplied by the number of chart values. For example, 3 traces, unbiased, with
                // 4 values give 24, so only reports 0, 24, 48 and so on count.
                if(updatePercent % divisions == 0) {
                    // Each qualifying update moves the bar by exactly one step. updateProgressBar
                    // never lowers the value, so these extra steps are kept when a worker
                    // finishes.
                    progressBar.setValue(currentValue + 1);
                    long newTime = System.currentTimeMillis();
                    long perPercentTime = newTime - oldTime;
                    // The per-step time never shrinks, so the remaining-time estimate uses the
                    // slowest step seen so far. For example, 40 remaining steps at a slowest step
                    // of 1500 ms show 60000 ms.
                    perPercentTime = Math.max(perPercentTime, oldPerPercentTime);
                    oldTime = newTime;
                    oldPerPercentTime = perPercentTime;

                    int remainingPercents = progressBar.getMaximum() - progressBar.getValue();

                    SimulatorFrame.rstLabel.setText("RST: " + util.Math.convertMillis(remainingPercents*perPercentTime));
                }
            } else {
                GUI.displayException(null, "Internal error: An invalid progress bar update value was sent!");
            }
        }
    }

    /**
     * Starts the trace prediction process.
     * @param files the set of traces for testing.
     * @param benchType the type of benchmark.
     */
    private void startPrediction(Object[] files, int benchType) throws InterruptedException {
        initProgressBar();
        LinkedList<PredictorThread> predictors = new LinkedList<PredictorThread>();
        ResultDetector resultDetector;
        for(int i=0; i<files.length && !isSimulationAborted; ++i) {
            String trace = files[i].toString();

            System.out.println("se lanseaza trace-ul "+trace);
            PredictorThread predictor = new PredictorThread(trace, benchType, this);

            if(isUnbiasedSelected) {
                //pornim detectorul
                DetectorThread detector = new DetectorThread(trace, benchType, this);
                Thread detectorThread = new Thread(detector);
                System.out.println("se detecteaza trace-ul "+trace);
                detectorThread.start();
                detectorThreads.add(detectorThread);
                // join(0) waits with no timeout. Each trace's detection finishes before its
                // predictor starts, because the predictor needs the detection result. Predictors
                // of different traces still run at the same time.
                detectorThread.join(0);

                resultDetector = detector.getResultDetector();
                //if-ul de mai jos pentru faza de oprire din cauza unei intreruperi
                if(isSimulationAborted)
                    break;

                //debug
                LinkedList<ResultDetectorEntry> resultDetectorEntries = resultDetector.getResponses();
                for(ResultDetectorEntry res : resultDetectorEntries) {
                    System.out.print("PC = "+res.getPC());
                    System.out.print(" HRg = "+res.getHRg());
                    System.out.print(" HRl = "+res.getHRl());
                    System.out.println(" Bias: "+res.getBias()+" ");
                }
                //ENDdebug

                System.out.println("s-a terminat detectia trace-ului "+trace);

                //setam rezultatul detectiei
                predictor.setResultDetector(resultDetector);
            }
            //...predictorul
            Thread thread = new Thread(predictor);
            thread.setName(trace);
            System.out.println("se predictioneaza trace-ul "+trace);
            thread.start();
            predictorThreads.add(thread);
            // predictorThreads and predictors are filled in the same iteration, so index i refers
            // to the same trace in both lists.
            predictors.add(predictor);
        }

        boolean allDead = false;
        boolean[] deadThreads = new boolean[predictorThreads.size()];
        int ct = 0;
        // With no traces, the inner loop does nothing and this loop exits on its first pass.
        while(!allDead && !isSimulationAborted) {
            allDead = true;
            for(int i=0; i<predictorThreads.size(); ++i) {
                if(!deadThreads[i]) {
                    Thread t = predictorThreads.get(i);
                    // The one-second timeout lets the loop re-check isSimulationAborted instead of
                    // blocking on one long trace.
                    t.join(1000);
                    // A thread that an abort stopped is not reported as finished.
                    if(!t.isAlive() && !isSimulationAborted) {
                        // Marking the thread as dead keeps it from being counted or reported
                        // twice; ct counts traces in the order they finish, not the order they
                        // were started.
                        deadThreads[i] = true;
                        updateProgressBar(ct++, predictorThreads.size());
                        System.out.println("s-a terminat de predictionat trace-ul "+predictorThreads.get(i).getName());
                        // The finished predictor and its thread are stored before notifying, so
                        // observers read them through getPredictorThread and getThread. Each
                        // notification refers to the one that just finished, and the argument is
                        // null.
                        predictorThread = predictors.get(i);
                        thread = predictorThreads.get(i);
                        setChanged();
                        notifyObservers();
                    } else {
                        allDead = false;
                    }
                }
            }
        }
        closeProgressBar();
    }

    /**
     * Used to stop all running threads whenever the simulation is aborted by the user.
     */
    public void destroyThreads() {
        // The flag is set first so the polling loops and the chart loops stop launching or waiting
        // on further work.
        isSimulationAborted = true;
        setChanged();
        // Observers get Boolean true on abort, while a finished thread is signalled with a null
        // argument.
        notifyObservers(new Boolean(true));

        //stopping predictor threads
        Log.println("Killing predictor threads");
        for(int i=0; i<predictorThreads.size(); ++i) {
            predictorThreads.get(i).stop();
        }

        //stopping detector threads
        Log.println("Killing detector threads");
        for(int i=0; i<detectorThreads.size(); ++i) {
            detectorThreads.get(i).stop();
        }
    }

    /**
     * Starts the trace detection for the selected traces.
     * @param files The selected traces.
     * @param benchType the type of benchmark.
     */
    private void startDetection(Object[] files, int benchType) throws InterruptedException {
        initProgressBar();
        LinkedList<DetectorThread> detectors = new LinkedList<DetectorThread>();
        for(int i=0; i<files.length; ++i) {
            String trace = files[i].toString();

            System.out.println("se lanseaza trace-ul "+trace);
            DetectorThread detector = new DetectorThread(trace, benchType, this);
            Thread thread = new Thread(detector);
            thread.setName(trace);
            thread.start();
            detectorThreads.add(thread);
            detectors.add(detector);
        }
        
        boolean allDead = false;
        boolean[] deadThreads = new boolean[detectorThreads.size()];
        int ct = 0;
        while(!allDead && !isSimulationAborted) {
            allDead = true;
            for(int i=0; i<detectorThreads.size(); ++i) {
                if(!deadThreads[i]) {
                    Thread t = detectorThreads.get(i);
                    t.join(1000);
                    if(!t.isAlive() && !isSimulationAborted) {
                        deadThreads[i] = true;
                        updateProgressBar(ct++, detectorThreads.size());
                        System.out.println("s-a terminat de detectat trace-ul "+detectorThreads.get(i).getName());
                        // This is the same notification pattern as in startPrediction: the
                        // finished detector is stored before observers are notified.
                        detectorThread = detectors.get(i);
                        thread = detectorThreads.get(i);
                        setChanged();
                        notifyObservers();
                    } else {
                        allDead = false;
                    }
                }
            }
        }
        closeProgressBar();
    }

    /**
     * Sets the index of the parameter selected for the X axis.
     */
    public void setXSelectedIndex(int xSelectedIndex) {
        this.xSelectedIndex = xSelectedIndex;
    }

    /**
     * Sets the index of the parameter selected for the Y axis.
     */
    public void setYSelectedIndex(int ySelectedIndex) {
        this.ySelectedIndex = ySelectedIndex;
    }

    /**
     * Sets the name of the selected option pane.
     */
    public void setSelectedTab(String selectedTab) {
        this.selectedTab = selectedTab;
    }

    /**
     * Sets the value which split the benchmarks set into integer and flotaing point.
     */
    public void setSpecInd(int specInd) {
        this.specInd = specInd;
    }

    /**
     * Sets the set of numeric values which will be taken into consideration.
     */
    public void setValues(Vector<Double> values) {
        this.values = values;
    }

    /**
     * Specifies whether a bar chart should be generated.
     */
    public void setBarChart(boolean isBarChart) {
        this.isBarChart = isBarChart;
    }

    /**
     * Returns the variation parameter used in the simulation.
     */
    public String getVariationParameter() {
        return variationParam;
    }

    /**
     * Sets the variation parameter used in this simulation.
     */
    public void setVariationParameter(String param) {
        variationParam = param;
    }

    /**
     * Generates a chart using the current parameters (initialized through setters)
     */
    private void generateChart() throws InterruptedException {
        initProgressBar();
        YAxisChartParameters.resetIRSpeedup();

        String[] legendLabels = new String[values.size()];

        for(int i=0; i<legendLabels.length; ++i) {
            legendLabels[i] = values.get(i).toString();
        }

        String[] labelsAxisLabels = new String[files.length];

        for(int i=0; i<labelsAxisLabels.length; ++i) {
            labelsAxisLabels[i] = files[i].toString();
        }

        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        int size = legendLabels.length * labelsAxisLabels.length;
        for(int i=0; i<legendLabels.length && !isSimulationAborted; ++i) {
            // The varied parameter is applied once per value, before every trace is simulated with
            // it.
            XAxisChartParameters.setVariationParameter(selectedTab, xSelectedIndex, values.get(i).intValue());
            for(int j=0; j<labelsAxisLabels.length && !isSimulationAborted; ++j) {
                // Traces at or after index specInd run as SPEC2000 benchmarks and the ones before
                // it as Stanford ones, so files must list the Stanford traces first.
                if(j >= specInd) {//floating point
                    startPredictionForChart(files[j].toString(), BenchmarkType.SPEC2000);
                } else {
                    startPredictionForChart(files[j].toString(), BenchmarkType.STANFORD);
                }
                // resultPredictor was just overwritten by startPredictionForChart for this trace
                // and value.
                setData(dataset, labelsAxisLabels[j], values.get(i).toString(), resultPredictor);
                // Steps are numbered row by row. For example, with 3 values and 5 traces, i=1 and
                // j=2 is step 7 of 15, which gives 53 percent.
                updateProgressBar(labelsAxisLabels.length*i + j, size);
            }
        }
        // The dataset is stored even after an abort, but observers are told only when every value
        // and trace was simulated.
        this.dataset = dataset;
        if(!isSimulationAborted) {
            setChanged();
            notifyObservers();
        }
        closeProgressBar();
    }

    /**
     * Starts the prediction for a particular benchmark (only used for chart generation and not regular prediction).
     * @param file the benchamrk which will be simulated.
     * @param benchType the type of the bechmark.
     */
    private void startPredictionForChart(Object file, int benchType) {
        String trace = file.toString();
        System.out.println("se lanseaza (pt. generare grafic) trace-ul "+trace);
        PredictorThread predictor = new PredictorThread(trace, benchType, this);

        if(isUnbiasedSelected) {
            //pornim detectorul
            DetectorThread detector = new DetectorThread(trace, benchType, this);
            Thread detectorThread = new Thread(detector);
            detectorThread.start();
            detectorThreads.add(detectorThread);
            try {
                detectorThread.join(0);
            } catch(InterruptedException e) {
                e.printStackTrace();
            }

            ResultDetector resultDetector = detector.getResultDetector();

            //setam rezultatul detectiei
            predictor.setResultDetector(resultDetector);
        }
        //apoi...predictorul
        Thread thread = new Thread(predictor);
        thread.setName("ChartGeneratorThread - " + trace);
        thread.start();
        predictorThreads.add(thread);
        try {
            thread.join(0);
        } catch(InterruptedException e) {
            e.printStackTrace();
        }
        System.out.println("s-a terminat trace-ul "+thread.getName());
        // Only the latest result is kept; each call replaces the previous one.
        resultPredictor = predictor.getResultPredictor();
    }

    /**
     * Sets data using the specified value and parameter.
     */
    private void setData(DefaultCategoryDataset dataset, String xValue, String parameterValue,
                ResultPredictor rp) {
        double val = YAxisChartParameters.getYAxisValue(selectedTab, ySelectedIndex, rp, parameterValue);
        // Arguments are passed in swapped order. In a bar chart, each varied value becomes a
        // series and the traces are the categories. In a line chart, each trace becomes a line
        // across the varied values.
        addValueToDataset(dataset, val, parameterValue, xValue);//!!!parameter and value inverted to avoid a method replication
    }

    /**
     * Adds the specified value into the specified dataset.
     */
    private void addValueToDataset(DefaultCategoryDataset dataset, double value,
                String xValue, String parameterValue) {
        if(isBarChart) {
            dataset.addValue(value, xValue, parameterValue);
        } else {
            dataset.addValue(value, parameterValue, xValue);//!!!xValue and parameterValue inverted to avoid a method replication
        }
    }
    
    /**
     *
     * <br>&nbsp &nbsp Method initProgressBar exemplaplu:
     * <br>procedura care lanseaza/initializeaza/face setarile necesare pentru afisarea barei de progres
     *
     */
    private void initProgressBar() {
        progressBar.setValue(0);
        progressBar.setVisible(true);
        tstLabel.setVisible(true);
        SimulatorFrame.rstLabel.setVisible(true);
    }

    /**
     *
     * <br>&nbsp &nbsp Method updateProgressBar:
     * <br>procedura care actualizeaza bara de progres
     * @param i the index of the finished step.
     * @param size the total number of steps.
     *
     */
    private void updateProgressBar(int i, int size) {
        // The percentage is truncated toward zero, and the bar only moves forward. For example,
        // i=0 and size=4 give 25, while i=0 and size=3 give 33.
        int newValue = (int) ((1.0 * (i + 1) / size) * 100);
        int oldValue = progressBar.getValue();
        if(newValue > oldValue) {
            progressBar.setValue(newValue);
        }
    }

    /**
     * <br>&nbsp &nbsp Method closeProgressBar
     * <br>ascunde progress bar
     */
    private void closeProgressBar() throws InterruptedException {
        // The one-second pause keeps the final bar value visible before the bar and labels are
        // hidden.
        Thread.sleep(1000);
        progressBar.setVisible(false);
        tstLabel.setVisible(false);
        SimulatorFrame.rstLabel.setVisible(false);
    }

    /**
     * Returns the predictor thread.
     */
    public PredictorThread getPredictorThread() {
        return predictorThread;
    }

    /**
     * Returns the predictor/detector thread.
     */
    public Thread getThread() {
        // This returns the thread that most recently finished, whether a predictor or a detector.
        return thread;
    }

    /**
     * Returns the detector thread.
     */
    public DetectorThread getDetectorThread() {
        return detectorThread;
    }

    /**
     * Returns the result of the predictor simulation.
     */
    public ResultPredictor getResultPredictor() {
        return resultPredictor;
    }

    /**
     * Returns the type of the simulation: detection or prediction(with or without charting).
     */
    public SimulationType getSimType() {
        return simType;
    }

    /**
     * Returns the dataset used for generating the chart.
     */
    public DefaultCategoryDataset getDataset() {
        return dataset;
    }
}
