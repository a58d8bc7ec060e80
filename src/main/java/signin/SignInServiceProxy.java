package signin;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import r4.BaseProxy;
import r4.ParcelCodec;

/**
 * Client-side proxy class facilitating communication with a remote sign-in service through an
 * {@link IBinder}.
 */
public final class SignInServiceProxy extends BaseProxy implements IInterface {
    public SignInServiceProxy(IBinder impl) {
        super(impl, "com.google.android.gms.signin.internal.ISignInService");
    }

    /**
     * Passes a {@link SignInRequest} and the given callbacks to the remote service.
     */
    public final void signIn(final SignInRequest signInRequest, final SignInCallbacks callbacks) {
        // The request is written before the callbacks binder, and the remote side reads them in
        // that order. Code 12 identifies this call remotely, so it must not change.
        Parcel parcel = this.obtainRequestParcel();
        ParcelCodec.writeParcelable(parcel, signInRequest);
        ParcelCodec.writeStrongBinder(parcel, callbacks);
        this.transactAndReadException(12, parcel);
    }
}
