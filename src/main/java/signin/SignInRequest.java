/*
 * Parcelable request carrying a version code and an AccountResolutionRequest, sent by
 * SignInServiceProxy.signIn and read back by SignInRequestCreator.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import f4.AccountResolutionRequest;

import h4.ParcelWriter;
import h4.SafeParcelableBase;

/**
 * Request type to be used with a {@link SignInServiceProxy}.
 */
public final class SignInRequest extends SafeParcelableBase {
    public static final Parcelable.Creator<SignInRequest> CREATOR = new SignInRequestCreator();
    public final int versionCode;
    public final AccountResolutionRequest request;

    public SignInRequest(final int versionCode, final AccountResolutionRequest request) {
        this.versionCode = versionCode;
        this.request = request;
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        // Field ids 1 and 2 must stay in step with SignInRequestCreator. The saved position lets
        // finishObjectHeader record the object's size.
        int dataPosition = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeInt(dest, 1, this.versionCode);
        ParcelWriter.writeParcelable(dest, 2, this.request, flags, false);
        ParcelWriter.finishObjectHeader(dest, dataPosition);
    }
}
