/*
 * Purchase callback: success with prop code and amount, failure, or cancel.
 */
package android.tlcs.net;

public interface PayListener {

    public void onSuccess(String propsCode, int amount);

    public void onFailed(String responseCode);

    public void onCancel(String responseCode);
}
