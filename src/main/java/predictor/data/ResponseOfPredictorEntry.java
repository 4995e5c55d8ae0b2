package predictor.data;

/**
 * Aceasta clasa va retine informatii referitoare la predictiile realizate de predictor pt fiecare instructiune de salt conditionat;
 */
public class ResponseOfPredictorEntry {
    /**
     * Both history registers are held as long, so values up to 64 bits fit, while PC is an int.
     */
    private long HRg;
    private long HRl;
    private int PC;


    /**
     * The counts and bias are stored independently. Nothing here keeps bias in step with
     * numberOfTaken and numberOfNotTaken, so callers that change the counts must set bias again.
     */
    private int numberOfTaken;   //indica numarul de ori cat a fost o anumita adresa PC si un context rezultand in taken
    private int numberOfNotTaken;

    private double bias;        //gradul de bias al unui context;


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
     *@return the hRl
     */
    public long getHRl() {
        return HRl;
    }


    /**
     *@param HRl the hRl to set
     */
    public void setHRl(long HRl) {
        this.HRl = HRl;
    }


    /**
     *@return the pC
     */
    public int getPC() {
        return PC;
    }


    /**
     *@param PC the pC to set
     */
    public void setPC(int PC) {
        this.PC = PC;
    }


    /**
     *@return the numberOfTaken
     */
    public int getNumberOfTaken() {
        return numberOfTaken;
    }


    /**
     *@param numberOfTaken the numberOfTaken to set
     */
    public void setNumberOfTaken(int numberOfTaken) {
        this.numberOfTaken = numberOfTaken;
    }


    /**
     *@return the numberOfNotTaken
     */
    public int getNumberOfNotTaken() {
        return numberOfNotTaken;
    }


    /**
     *@param numberOfNotTaken the numberOfNotTaken to set
     */
    public void setNumberOfNotTaken(int numberOfNotTaken) {
        this.numberOfNotTaken = numberOfNotTaken;
    }


    /**
     *@return the bias
     */
    public double getBias() {
        return bias;
    }


    /**
     *@param bias the bias to set
     */
    public void setBias(double bias) {
        this.bias = bias;
    }
}
