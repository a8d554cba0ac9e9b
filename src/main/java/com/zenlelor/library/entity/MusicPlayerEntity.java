/*
 * Parcelable pair of an app package name and the label shown for a music player. Equality and
 * hashing use only packageName through the null-safe Objects helpers, so the same package under
 * another label counts as a duplicate in a set or map. The Parcel constructor reads packageName
 * then label, matching writeToParcel; changing one order without the other swaps the two strings.
 */
package com.zenlelor.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class MusicPlayerEntity implements Parcelable {
    private String packageName;
    private String label;

    public MusicPlayerEntity(String packageName, String label) {
        this.packageName = packageName;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        MusicPlayerEntity that = (MusicPlayerEntity) obj;
        // label is ignored; a null packageName equals only another null packageName.
        return Objects.equals(packageName, that.packageName);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null packageName, so such instances share one bucket.
        return Objects.hashCode(packageName);
    }

    @Override
    public String toString() {
        return "MusicPlayerEntity{" +
                "packageName='" + packageName + '\'' +
                ", label='" + label + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // packageName goes first because the Parcel constructor reads it first.
        dest.writeString(this.packageName);
        dest.writeString(this.label);
    }

    protected MusicPlayerEntity(Parcel in) {
        this.packageName = in.readString();
        this.label = in.readString();
    }

    public static final Parcelable.Creator<MusicPlayerEntity> CREATOR = new Parcelable.Creator<MusicPlayerEntity>() {
        @Override
        public MusicPlayerEntity createFromParcel(Parcel source) {
            return new MusicPlayerEntity(source);
        }

        @Override
        public MusicPlayerEntity[] newArray(int size) {
            return new MusicPlayerEntity[size];
        }
    };
}
