/*
 * Parcelable result of a sign-in service request holding a version code, a result code and an
 * optional Intent, written with field ids 1 to 3, which SignInResultCreator reads back.
 */
package signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.i_2;

import h4.ParcelWriter;
import h4.SafeParcelableBase;

/**
 * Result object for requests made to a sign in service.
 */
public final class SignInResult extends SafeParcelableBase implements i_2 {
    public static final Parcelable.Creator<SignInResult> CREATOR = new SignInResultCreator();
    public final int versionCode;

    /**
     * Unlike versionCode, resultCode and data are not final, so they can be changed after
     * construction.
     */
    public int resultCode;

    public Intent data;

    public SignInResult(final int versionCode, final int resultCode, final Intent data) {
        this.versionCode = versionCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The position is saved so finishObjectHeader can patch in the size once all three fields
        // are written.
        int dataPosition = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeInt(dest, 1, this.versionCode);
        ParcelWriter.writeInt(dest, 2, this.resultCode);
        ParcelWriter.writeParcelable(dest, 3, this.data, flags, false);
        ParcelWriter.finishObjectHeader(dest, dataPosition);
    }
}
