/*
 * Parcelable response bundling a version code, a ConnectionOutcome and an
 * AccountResolutionResponse. SignInCallbacksStub reads it for transaction code 8 and hands it to
 * onSignInComplete, where callers read the two objects through the getters.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import a4.ConnectionOutcome;

import f4.AccountResolutionResponse;

import h4.ParcelWriter;
import h4.SafeParcelableBase;

/**
 * Response object delivered to {@link SignInCallbacks#onSignInComplete}.
 */
public final class SignInResponse extends SafeParcelableBase {
    public static final Parcelable.Creator<SignInResponse> CREATOR = new SignInResponseCreator();
    public final int versionCode;
    public final ConnectionOutcome connectionResult;
    public final AccountResolutionResponse resolveAccount;

    public SignInResponse(int versionCode, ConnectionOutcome connectionResult, AccountResolutionResponse resolveAccount) {
        this.versionCode = versionCode;
        this.connectionResult = connectionResult;
        this.resolveAccount = resolveAccount;
    }

    /**
     * Returns the account resolution part of the response, which is null if field 3 was absent
     * when the parcel was parsed.
     */
    public final AccountResolutionResponse getResolveAccount() {
        return resolveAccount;
    }

    /**
     * Returns the connection result of the response.
     */
    public final ConnectionOutcome getConnectionResult() {
        return connectionResult;
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        // Ids 1 to 3 here match SignInResponseCreator, and the saved position lets
        // finishObjectHeader write the length after the fields.
        int dataPosition = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeInt(dest, 1, this.versionCode);
        ParcelWriter.writeParcelable(dest, 2, this.connectionResult, flags, false);
        ParcelWriter.writeParcelable(dest, 3, this.resolveAccount, flags, false);
        ParcelWriter.finishObjectHeader(dest, dataPosition);
    }
}
