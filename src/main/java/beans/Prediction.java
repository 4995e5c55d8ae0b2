package beans;

/**
 * The prediction a predictor gives for one branch: its PC, the target and the direction.
 */
public class Prediction {

	private int pc;

	private int target;

	private boolean taken;

	public void setPc(int pc) {
		this.pc = pc;
	}

	public void setTarget(int target) {
		this.target = target;
	}

	public boolean isTaken() {
		return taken;
	}

	public void setTaken(boolean taken) {
		this.taken = taken;
	}
}
