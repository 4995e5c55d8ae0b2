package predictor.predictorImpl.peceptron.fastpath;

import predictor.predictorImpl.peceptron.Percepton;

public class FastPathBasedNeuralPredictor extends Percepton {

	

	private int n; // numarul de perceptroni
	private int h; // lungimea HRg-ului
	private int b; // numarul de biti/pondere
	private int theta; // pragul pt nr de unde trebuie antrenat perceptronul

	private int max_weight;
	private int min_weight;

	private boolean saturated;

	private long n_misses;
	private long n_branches;

	private int i;

	// Oracle data
	private boolean[] SG; // speculative global history register i guesses
							// (most recent guess
							// first)
	private long[] SR; // dot product sums for speculative state
	private long[] R; // dot product sums for real state
	private int[] v; // index of perceptron that guessed i time steps ago
	private int[] spec_v; // speculative state for v()

	private final boolean taken = true;
	private final boolean not_taken = false;

	private int[] v1;

	private boolean[] H;

	public FastPathBasedNeuralPredictor(int _n, int _h, int theta, int _b) {
		n = _n; // number of perceptrons
		h = _h; // global history length
		this.b = _b;
		this.theta = theta;

		usedPerceptrons = new boolean[_n]; // lista indecsilor perceptronilor
											// utilizati (adresa
											// hash a pc-ului) -- init false
		G = new boolean[h + 1]; // global history register containing guesses-
								// boolean (most recent is first)
		SG = new boolean[h + 1];
		// One row per perceptron. Column 0 is the bias, and column j weighs the branch j steps
		// back.
		W = new long[n][h + 1];

		SR = new long[h + 1];
		R = new long[h + 1];

		int i;
		int j;
		for (i = 0; i < n; i++) {
			for (j = 0; j <= h; j++) {
				W[i][j] = 0;
			}
		}
		for (j = 0; j <= h; j++) {
			SR[j] = R[j] = 0;
			G[j] = SG[j] = not_taken;
		}
		v = new int[h + 1];
		spec_v = new int[h + 1];
		for (i = 0; i <= h; i++) {
			v[i] = 0;
		}
		// b-bit two's complement range: b = 8 gives [-128, 127].
		max_weight = (1 << (b - 1)) - 1;
		min_weight = -(max_weight + 1);
	}

	public FastPathBasedNeuralPredictor(int _n, int _h, int theta, int _b, long[][] weights) {
		n = _n; // number of perceptrons
		h = _h; // global history length
		b = _b; // weight bitwidth
		this.theta = theta;

		usedPerceptrons = new boolean[_n]; // list of perceptron indices used in
											// hash of PC
		G = new boolean[h + 1]; // global history register containing guesses-
								// boolean (most recent is first)
		SG = new boolean[h + 1];
		// Uses the caller's array itself, so training writes into it. It must be at least n by h +
		// 1.
		W = weights;

		SR = new long[h + 1]; // dot product sums for speculative state
		R = new long[h + 1]; // dot product sums for real state

		int j;
		for (j = 0; j <= h; j++) {
			SR[j] = R[j] = 0;
			G[j] = SG[j] = not_taken;
		}
		v = new int[h + 1];
		spec_v = new int[h + 1];
		for (int i = 0; i <= h; i++) {
			v[i] = 0;
		}
		max_weight = (1 << (b - 1)) - 1;
		min_weight = -(max_weight + 1);
	}

	private void shift_int(int[] v, int x) {
		// Shifts all h + 1 slots, so slot 0 holds the current perceptron index.
		System.arraycopy(v, 0, v, 1, h);
		v[0] = x;
	}

	private void shift_bool(boolean[] v, boolean x) {
		// Leaves slot 0 alone; boolean histories use slots 1 to h, newest in 1.
		System.arraycopy(v, 1, v, 2, h - 1);
		v[1] = x;
	}

	/**
	 * Also sets saturated, which train reads right after each call.
	 */
	private long satincdec(long w, boolean inc) {
		if (inc) {
			if (w < max_weight) {
				w++;
				saturated = false;
			} else
				saturated = true;
		} else if (w > min_weight) {
			w--;
			saturated = false;
		} else
			saturated = true;
		return w;
	}

	@Override
	public boolean predict(int pc) {

		// pc must be non-negative, because a negative remainder is not a valid row.
		int i = pc % n; // get an index for the branch address

		usedPerceptrons[i] = true;

		// Oracle prediction:
		shift_int(spec_v, i);

		// Record mapping between truly speculative history and prediction i
		// time steps past:
		v1 = new int[h + 1];
		// Fresh arrays, so later shifts of spec_v and SG leave this snapshot intact for train.
		H = new boolean[h + 1];

		int j;
		for (j = 0; j <= h; j++) {
			v1[j] = spec_v[j];
			H[j] = SG[j];
		}

		// dot product of inputs and weights:
		long y = W[i][0] + SR[h];
		boolean prediction = y >= 0;

		// update SR for true speculative history:
		for (j = 1; j <= h; j++) {
			// k runs downward so SR[k] is read before it is overwritten. W[i][j] lands in SR[h - j
			// + 1] and reaches SR[h] after j - 1 shifts, which is the branch j steps ahead.
			int k = h - j;

			if (prediction)
				SR[k + 1] = SR[k] + W[i][j];
			else
				SR[k + 1] = SR[k] - W[i][j];
		}

		// Slot 0 restarts the partial sum for the newest perceptron.
		SR[0] = 0;
		shift_bool(SG, prediction);

		// setter done as we are returning 2 values from this function (and just
		// 1 is returned)
		// . some of these could be omitted if there were getters for them
		this.yOut = y;
		// train reads i, yOut, v1 and H from here, so it pairs only with the latest predict.
		this.i = i;

		return prediction;
	}

	@Override
	public double train(boolean prediction, boolean outcome) {

		double saturation = 0.0;

		if (!prediction) // get info for bookeeping
			n_misses++;

		n_branches++;

		// Oracle execute:
		int i, j;

		// Generate correct R[i] given outcome and all possible prior weights:

		i = this.i;

		long y = this.yOut; // out() from predict

		for (j = 1; j <= h; j++) {
			int k = h - j;

			if (outcome)
				R[k + 1] = R[k] + W[i][j];
			else
				R[k + 1] = R[k] - W[i][j];
		}

		R[0] = 0;

		shift_bool(G, outcome);

		// update v:
		shift_int(v, this.i);

		// A mispredict replaces the speculative sums, history and indices with the real ones.
		if (outcome != prediction) {
			// restart with corrected state:

			for (j = 0; j <= h; j++) {
				SR[j] = R[j];
				SG[j] = G[j];
				spec_v[j] = v[j];
			}
		}

		// train bias weight:
		if (outcome != prediction || Math.abs(yOut) < theta) {
			W[i][0] = satincdec(W[i][0], outcome);
			if (saturated)
				saturation++;

			for (j = 1; j <= h; j++) {
				// This is the perceptron that predicted j steps ago. Its weight moves up when the
				// outcome matches that speculative bit, down otherwise.
				int k = v1[j];

				W[k][j] = satincdec(W[k][j], outcome == H[j]);

				if (saturated)
					saturation++;
			}
			// Number of saturated updates, at most h + 1.
			return saturation;
		}
		return saturation;
	}

	/**
	 * Encoded HRg (global history), the most recent outcome being the least
	 * significant bit.
	 */
	@Override
	public long getHRg() {
		long hrg = 0;
		for (int i = 1; i < G.length; i++) {
			if (G[i]) {
				// Here G[1] is the least significant bit, the reverse of Percepton.getHRg. G[1]
				// alone gives 1.
				hrg += Math.pow(2, i - 1);
			}
		}
		return hrg;
	}

}
