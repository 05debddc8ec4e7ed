/*
 * Immutable Parcelable value for one filter entry: its label, the index of the filter it belongs
 * to and its position among that filter's entries.
 */
package io.calvaza.app.views.search;

import android.os.Parcel;
import android.os.Parcelable;

public class FilterDescriptor implements Parcelable {
    
    private final String text;
    private final int index;
    private final int subIndex;
    
    public FilterDescriptor(final String text, final int index, final int subIndex) {
        this.text = text;
        this.index = index;
        this.subIndex = subIndex;
    }
    
    /**
     * Reads fields in the same order writeToParcel writes them (text, index, subIndex); changing
     * either order breaks restoring.
     */
    public FilterDescriptor(Parcel in) {
        this.text = in.readString();
        this.index = in.readInt();
        this.subIndex = in.readInt();
    }
    
    public String getText() {
        return text;
    }
    
    public int getIndex() {
        return index;
    }
    
    public int getSubIndex() {
        return subIndex;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(index);
        dest.writeInt(subIndex);
    }
    
    /**
     * Parcel uses this creator to rebuild descriptors, including when a list of them is read back
     * from fragment arguments.
     */
    public static final Parcelable.Creator<FilterDescriptor> CREATOR = new Parcelable.Creator<FilterDescriptor>() {
        public FilterDescriptor createFromParcel(Parcel in) {
            return new FilterDescriptor(in);
        }
        
        public FilterDescriptor[] newArray(int size) {
            return new FilterDescriptor[size];
        }
    };
}
