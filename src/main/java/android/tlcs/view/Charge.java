package android.tlcs.view;

/**
 * The recharge panel inside the ingot dialog (YuanBaoGouMai): the Recharge screen's packs and
 * payment, but where the screen would leave, the panel only sets isFinished.
 */
public class Charge extends Recharge {
	public boolean isFinished;

	public void run() {
		if (isProcess) {
			isProcess = false;
			isFinished = true;
		} else {
			super.run();
		}
	}
}
