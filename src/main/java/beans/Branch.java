package beans;

/**
 * Clasa care reprezinta o instructiune de salt executata in program. 
 * Fiecare instructiune de salt va fi transmisa detectorului. 
 *
 */

public class Branch {

	// variabila care marcheaza daca saltul a fost efectuat.
	boolean taken;
	
	// Adresa instructiunii de salt executate in program. 
	int adrCurenta;
	
	// Adresa la care se face saltul (daca taken=true). 
	int adrSalt;
	
	public boolean isTaken() {
		return taken;
	}

	public void setTaken(boolean taken) {
		this.taken = taken;
	}

	public int getAdrCurenta() {
		return adrCurenta;
	}

	public void setAdrCurenta(int adrCurenta) {
		this.adrCurenta = adrCurenta;
	}

	public int getAdrSalt() {
		return adrSalt;
	}

	public void setAdrSalt(int adrSalt) {
		this.adrSalt = adrSalt;
	}

	@Override
	public String toString() {
		// Taken flag, then the current and target address: a taken branch at 100 jumping to 200
		// prints "BT 100 200".
		return ((taken)?"BT":"NT")+" "+adrCurenta+" "+adrSalt;
	}
}
