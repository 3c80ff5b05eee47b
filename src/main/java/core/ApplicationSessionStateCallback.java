/*
 * Callback pair signalling that a session recreation has started and whether it succeeded.
 */
package core;

public interface ApplicationSessionStateCallback {

    void onStartSessionRecreation();

    void onFinishSessionRecreation(boolean success);

}
