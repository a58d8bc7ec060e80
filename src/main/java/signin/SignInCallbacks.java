/*
 * Binder interface through which a finished sign-in delivers its SignInResponse.
 */
package signin;

import android.os.IInterface;

public interface SignInCallbacks extends IInterface {
    void onSignInComplete(SignInResponse signInResponse);
}
