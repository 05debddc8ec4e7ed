/*
 * Holds an ordered, growable list of FilterDescriptor objects and makes it Parcelable, so the
 * whole list can travel in a Parcel. writeToParcel and the Parcel constructor must stay symmetric,
 * writing and reading the same single list.
 */
package io.calvaza.app.views.search.bean;

import android.os.Parcel;
import android.os.Parcelable;

import io.calvaza.app.views.search.FilterDescriptor;

import java.util.ArrayList;
import java.util.List;

public class FilterDescriptorList implements Parcelable {

    public static final Parcelable.Creator<FilterDescriptorList> CREATOR = new Parcelable.Creator<FilterDescriptorList>() {
        @Override
        public FilterDescriptorList createFromParcel(Parcel parcel) {
            return new FilterDescriptorList(parcel);
        }

        @Override
        public FilterDescriptorList[] newArray(int i) {
            return new FilterDescriptorList[i];
        }
    };

    private final List<FilterDescriptor> filterDescriptors = new ArrayList<>();

    public FilterDescriptorList() {
    }

    public FilterDescriptorList(Parcel parcel) {
        // readList appends into the still-empty final list, using FilterDescriptor's class loader
        // to rebuild each element in the order it was written.
        parcel.readList(filterDescriptors, FilterDescriptor.class.getClassLoader());
    }

    public void add(FilterDescriptor descriptor) {
        filterDescriptors.add(descriptor);
    }

    public List<FilterDescriptor> getDescriptors() {
        // Returns the live backing list rather than a copy, so changes made by callers alter this
        // object and what it later writes to a Parcel.
        return filterDescriptors;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeList(filterDescriptors);
    }
}
