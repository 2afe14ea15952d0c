package com.nornetia.model.filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.nornetia.network.UrlParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * The filters offered for a list, with the user's choices.
 */
public class FiltersList extends ArrayList<Filter> implements Parcelable {

    public FiltersList() {
    }

    /**
     * The filters are copied, so choices made on the copy leave this list as it is.
     */
    public FiltersList(FiltersList other) {
        for (Filter filter : other) {
            add(new Filter(filter));
        }
    }

    protected FiltersList(Parcel in) {
        in.readTypedList(this, Filter.CREATOR);
    }

    /**
     * One key=id parameter for each selected filter, in the list's order.
     */
    public List<UrlParameter> toUrlParameters() {
        List<UrlParameter> parameters = new ArrayList<>();
        for (Filter filter : this) {
            if (filter.isSelected) {
                parameters.add(new UrlParameter(filter.key, filter.id));
            }
        }
        return parameters;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this);
    }

    public static final Creator<FiltersList> CREATOR = new Creator<FiltersList>() {
        @Override
        public FiltersList createFromParcel(Parcel in) {
            return new FiltersList(in);
        }

        @Override
        public FiltersList[] newArray(int size) {
            return new FiltersList[size];
        }
    };
}
