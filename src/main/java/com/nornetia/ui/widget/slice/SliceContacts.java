/*
 * Shows one contact through SliceText and sends a tap on its text to the OnClickLinkListener. The
 * listener method is picked by the contact's type.
 */
package com.nornetia.ui.widget.slice;

import android.content.Context;
import android.util.AttributeSet;

import com.nornetia.model.ContactType;

/**
 * A titled contact (an address, a phone number) that reports a tap to its listener by kind.
 */
public class SliceContacts extends SliceText {

    /**
     * One callback per kind of link; setContact calls only onClickPhoneLink and
     * onClickAddressLink.
     */
    public interface OnClickLinkListener {
        void onClickWebLink(String website);

        void onClickEmailLink(String email);

        void onClickPhoneLink(String phoneNumber);

        void onClickAddressLink(String address);

        void onClickFacebookLink(String facebook);

        void onClickInstagramLink(String instagram);

        void onClickTwitterLink(String twitter);

        void onClickPinterestLink(String pinterest);

        void onClickTiktokLink(String tiktok);

        void onClickSnapchatLink(String snapchat);

        void onClickYoutubeLink(String youtube);
    }

    public SliceContacts(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContact(String contact, ContactType type, OnClickLinkListener listener) {
        // An empty contact hides the whole block through SliceText.setInfo.
        setInfo(contact);
        mInfoView.setOnClickListener(v -> {
            // Only PHONE goes to the phone callback; every other type, null included, is handed
            // over as an address.
            if (type == ContactType.PHONE) {
                listener.onClickPhoneLink(contact);
            } else {
                listener.onClickAddressLink(contact);
            }
        });
    }
}
