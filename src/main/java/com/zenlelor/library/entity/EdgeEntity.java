/*
 * Parcelable record of an edge item's position, color, name and size. equals and hashCode read
 * only pos, so two entities at the same position but with different color, name or size count as
 * duplicates in sets and as the same key in maps. writeToParcel and the protected Parcel
 * constructor must keep the same field order, or values land in the wrong fields.
 */
package com.zenlelor.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class EdgeEntity implements Parcelable {
    private int color;
    private int pos;
    private String name;
    private int size;

    public EdgeEntity() {
    }

    public int getColor() {
        return color;
    }

    public int getPos() {
        return pos;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        EdgeEntity that = (EdgeEntity) obj;

        // Two entities at the same pos are equal even if color, name or size differ.
        return pos == that.pos;
    }

    @Override
    public int hashCode() {
        // Returns pos directly, so equal entities get equal hashes.
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is pos, color, name, size; the Parcel constructor reads back in exactly this
        // order.
        dest.writeInt(this.pos);
        dest.writeInt(this.color);
        dest.writeString(this.name);
        dest.writeInt(this.size);
    }

    protected EdgeEntity(Parcel in) {
        this.pos = in.readInt();
        this.color = in.readInt();
        this.name = in.readString();
        this.size = in.readInt();
    }

    public static final Parcelable.Creator<EdgeEntity> CREATOR = new Parcelable.Creator<EdgeEntity>() {
        @Override
        public EdgeEntity createFromParcel(Parcel source) {
            return new EdgeEntity(source);
        }

        @Override
        public EdgeEntity[] newArray(int size) {
            return new EdgeEntity[size];
        }
    };
}
