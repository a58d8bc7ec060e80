/*
 * Parses a SignInRequest from a safe-parcel stream, dispatching on each field's id until it
 * reaches the end position from the object header.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import f4.AccountResolutionRequest;

/**
 * Parcel Creator for {@link SignInRequest}.
 */
public final class SignInRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int strictHeaderPosition = SafeParcelReader.validateObjectHeader(parcel);
        // When a field is absent these defaults apply: version 0 and a null request, which the
        // constructor accepts as is.
        int versionCode = 0;
        AccountResolutionRequest request = null;

        while (parcel.dataPosition() < strictHeaderPosition) {
            int fieldHeader = SafeParcelReader.readHeader(parcel);

            switch (SafeParcelReader.getFieldId(fieldHeader)) {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, fieldHeader);
                    break;
                case 2:
                    request = (AccountResolutionRequest) SafeParcelReader.createParcelable(parcel, fieldHeader, AccountResolutionRequest.CREATOR);
                    break;
                default:
                    // Unrecognised ids are skipped using the size in their header, so a sender
                    // that writes extra fields still parses.
                    SafeParcelReader.skipUnknownField(parcel, fieldHeader);
            }
        }

        SafeParcelReader.ensureAtEnd(parcel, strictHeaderPosition);
        return new SignInRequest(versionCode, request);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SignInRequest[size];
    }
}
