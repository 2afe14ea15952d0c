/*
 * Holds a user's public profile as Gson reads it, usable both as an author and as a list item. The
 * copy constructor and the Parcel form each handle Author's part first, then the six fields here
 * in one fixed order.
 */
package com.nornetia.model.user;

import android.os.Parcel;
import android.text.TextUtils;

import com.nornetia.model.Author;
import com.nornetia.model.generic.GenericItem;
import com.google.gson.annotations.SerializedName;

public class UserPreview extends Author implements GenericItem {
    public static final String TYPE = "user";
    @SerializedName("firstname")
    public String firstname;
    @SerializedName("lastname")
    public String lastname;
    @SerializedName("picture")
    public String picture;
    @SerializedName("gender")
    public String gender;
    @SerializedName("following")
    public boolean following;
    @SerializedName("coach_attachment_state")
    public String coachAttachmentState;

    public UserPreview() {
    }

    /**
     * Author's part is copied first, then each field here; the strings are shared, which is
     * harmless because they are immutable.
     */
    public UserPreview(UserPreview user) {
        super(user);
        firstname = user.firstname;
        lastname = user.lastname;
        picture = user.picture;
        gender = user.gender;
        following = user.following;
        coachAttachmentState = user.coachAttachmentState;
    }

    /**
     * Author's fields come first because writeToParcel writes super's part first, and the six
     * fields here follow in the same order.
     */
    protected UserPreview(Parcel in) {
        super(in);
        firstname = in.readString();
        lastname = in.readString();
        picture = in.readString();
        gender = in.readString();
        // following travels as one byte, 1 for true and 0 for false.
        following = in.readByte() == 1;
        coachAttachmentState = in.readString();
    }

    /**
     * First and last names joined by a space, or the name when both are empty.
     */
    @Override
    public String getAuthorFullName() {
        // An empty part becomes "", so a first name with no last name gives the first name plus a
        // space, which trims to the first name alone. When both are empty, the trimmed " " is
        // empty and the inherited name is used instead.
        String fullName = (TextUtils.isEmpty(firstname) ? "" : firstname) + " " + (TextUtils.isEmpty(lastname) ? "" : lastname);
        return TextUtils.isEmpty(fullName.trim()) ? name : fullName.trim();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Super's part must be written first, to match the order the Parcel constructor reads.
        super.writeToParcel(dest, flags);
        dest.writeString(firstname);
        dest.writeString(lastname);
        dest.writeString(picture);
        dest.writeString(gender);
        dest.writeByte((byte) (following ? 1 : 0));
        dest.writeString(coachAttachmentState);
    }

    public static final Creator<UserPreview> CREATOR = new Creator<UserPreview>() {
        @Override
        public UserPreview createFromParcel(Parcel in) {
            return new UserPreview(in);
        }

        @Override
        public UserPreview[] newArray(int size) {
            return new UserPreview[size];
        }
    };
}
