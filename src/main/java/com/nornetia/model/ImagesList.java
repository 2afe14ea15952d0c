package com.nornetia.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One picture in its several sizes, each Image carrying its label. It is Parcelable so that
 * Parcel.writeList keeps it an ImagesList rather than a plain list.
 */
public class ImagesList extends ArrayList<Image> implements Parcelable {

    public ImagesList() {
    }

    protected ImagesList(Parcel in) {
        in.readTypedList(this, Image.CREATOR);
    }

    /**
     * The url of the image with the given label in each list that has one, in the lists' order.
     */
    public static ArrayList<String> getImagesFromLabel(ImageLabel label, List<ImagesList> images) {
        ArrayList<String> urls = new ArrayList<>();
        if (images == null) {
            return urls;
        }
        for (ImagesList imagesList : images) {
            for (Image image : imagesList) {
                if (image.label == label) {
                    urls.add(image.url);
                    break;
                }
            }
        }
        return urls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this);
    }

    public static final Creator<ImagesList> CREATOR = new Creator<ImagesList>() {
        @Override
        public ImagesList createFromParcel(Parcel in) {
            return new ImagesList(in);
        }

        @Override
        public ImagesList[] newArray(int size) {
            return new ImagesList[size];
        }
    };
}
