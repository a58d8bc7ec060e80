/*
 * Receives incoming Binder transactions for the sign-in callbacks interface, reads each call's
 * arguments in their fixed order, checks that no bytes remain, and replies with no exception. Of
 * the handled codes, only 8 reaches a subclass, through onSignInComplete. Codes 3, 4, 6, 7 and 9
 * are read and answered without a callback.
 */
package signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import a4.ConnectionOutcome;

import r4.BaseStub;
import r4.ParcelCodec;

/**
 * Base stub implementation for the {@code ISignInCallbacks} definition, which reads the parcel
 * data of each call and forwards completed sign-ins to {@link SignInCallbacks#onSignInComplete}.
 */
public abstract class SignInCallbacksStub extends BaseStub implements SignInCallbacks {
    public SignInCallbacksStub() {
        // Descriptor string passed to BaseStub, naming the remote interface this stub answers for.
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel input, Parcel output, int flags) {
        switch (code) {
            case 3:
                ConnectionOutcome connectionResult = (ConnectionOutcome)ParcelCodec.createParcelable(input, ConnectionOutcome.CREATOR);
                SignInResult signInResult = (SignInResult)ParcelCodec.createParcelable(input, SignInResult.CREATOR);
                // Both arguments are read in the order the sender wrote them, and
                // enforceNoDataAvail then rejects a parcel that has bytes left over.
                ParcelCodec.enforceNoDataAvail(input);
                break;
            case 4:
                Status status1 = (Status)ParcelCodec.createParcelable(input, Status.CREATOR);
                ParcelCodec.enforceNoDataAvail(input);
                break;
            case 6:
                Status status2 = (Status)ParcelCodec.createParcelable(input, Status.CREATOR);
                ParcelCodec.enforceNoDataAvail(input);
                break;
            case 7:
                Status status3 = (Status)ParcelCodec.createParcelable(input, Status.CREATOR);
                GoogleSignInAccount account = (GoogleSignInAccount)ParcelCodec.createParcelable(input, GoogleSignInAccount.CREATOR);
                ParcelCodec.enforceNoDataAvail(input);
                break;
            case 8:
                SignInResponse signInResponse = (SignInResponse)ParcelCodec.createParcelable(input, SignInResponse.CREATOR);
                // The check runs before the callback, so a malformed parcel fails without calling
                // onSignInComplete.
                ParcelCodec.enforceNoDataAvail(input);
                onSignInComplete(signInResponse);
                break;
            case 9:
                SignInAccountsResult signInAccountsResult = (SignInAccountsResult)ParcelCodec.createParcelable(input, SignInAccountsResult.CREATOR);
                ParcelCodec.enforceNoDataAvail(input);
                break;
            default:
                // Unknown codes return false without writing a reply, which leaves them unhandled
                // here.
                return false;
        }
        output.writeNoException();
        return true;
    }
}
