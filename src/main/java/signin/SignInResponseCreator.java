/*
 * Rebuilds a SignInResponse from a parcel, reading the version, connection outcome and account
 * response by field id within the length the object header declares.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import a4.ConnectionOutcome;

import f4.AccountResolutionResponse;

/**
 * Parcel Creator for {@link SignInResponse}.
 */
public final class SignInResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int strictHeaderPosition = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        ConnectionOutcome connectionResult = null;
        AccountResolutionResponse resolveAccount = null;

        // Loops until the parcel position reaches the header's end. Each readHeader consumes one
        // field header, and the matching case then reads that field's payload.
        while (parcel.dataPosition() < strictHeaderPosition) {
            int fieldHeader = SafeParcelReader.readHeader(parcel);

            switch (SafeParcelReader.getFieldId(fieldHeader)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, fieldHeader);
                    break;
                case 2:
                    connectionResult = (ConnectionOutcome) SafeParcelReader.createParcelable(parcel, fieldHeader, ConnectionOutcome.CREATOR);
                    break;
                case 3:
                    resolveAccount = (AccountResolutionResponse) SafeParcelReader.createParcelable(parcel, fieldHeader, AccountResolutionResponse.CREATOR);
                    break;
                default:
                    // Ids other than 1 to 3 are stepped over, so their data does not shift the
                    // reading of later fields.
                    SafeParcelReader.skipUnknownField(parcel, fieldHeader);
            }
        }

        // Rejects the parcel if the last field overran the declared end.
        SafeParcelReader.ensureAtEnd(parcel, strictHeaderPosition);
        return new SignInResponse(versionCode, connectionResult, resolveAccount);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInResponse[size];
    }
}
