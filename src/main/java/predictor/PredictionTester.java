package predictor;

import beans.Branch;

public class PredictionTester {
    
    /**
     * Correct only when both outcomes are taken and the branch target differs from ip.
     */
    public static boolean isCorrectPrediction(Branch branch,boolean isTaken,int ip){
        //ambele taken si adresa de salt diferita de ip
        if(branch.isTaken()==true && isTaken==true && branch.getAdrSalt()!=ip)
            return true;
        
        return false;
    }
    
    /**
     * Matching not-taken outcomes still return false; only taken/taken counts.
     */
    public static boolean isCorrectPrediction(Branch branch,boolean isTaken){
        //ambele taken
        if(branch.isTaken()==true && isTaken==true )
            return true;
        
        return false;
    }
}
