/*
 * Abstract perceptron state that subclasses fill in predict and train. The history getters read G
 * from index 1 and leave G[0] out.
 */
package predictor.predictorImpl.peceptron;

public abstract class Percepton {
	protected boolean[] G; // HRg
	protected boolean[] usedPerceptrons;
	protected long[][] W;
	protected long yOut;

	public abstract boolean predict(int pc);

	public abstract double train(boolean prediction, boolean outcome);

	public long[][] getWeights() {
		return W;
	}

	public long getYOut() {
		return yOut;
	}

	public int getNumberOfPerceptronsUsed() {
		int ct = 0;
		for (int i = 0; i < usedPerceptrons.length; i++) {
			if (usedPerceptrons[i])
				ct++;
		}

		return ct;
	}

	public String getHRgAsBinaryString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 1; i < G.length; i++) {
			if (G[i]) {
				sb.append(1);
			} else {
				sb.append(0);
			}
		}
		return sb.toString();
	}

	public long getHRg() {
		long hrg = 0;
		// G[1] becomes the most significant bit. With length 4 and G[1] and G[3] true, the result
		// is 101 = 5, which matches getHRgAsBinaryString.
		for (int i = 1; i < G.length; i++) {
			if (G[i]) {
				hrg += Math.pow(2, G.length - 1 - i);
			}
		}
		return hrg;
	}
}
