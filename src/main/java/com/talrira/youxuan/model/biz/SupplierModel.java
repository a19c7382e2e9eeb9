/*
 * Holds a supplier record: address, display name and name, two contacts with phone numbers, an int
 * id, a template id and u_time, each behind a getter and setter. writeToParcel writes the values
 * in declaration order. The protected constructor, reached through CREATOR, reads them back in
 * that same order. A null string is written as null and read back as null.
 */
package com.talrira.youxuan.model.biz;

import android.os.Parcel;
import android.os.Parcelable;

public class SupplierModel implements Parcelable {

    private String address;
    private String display_name;
    private String first_contact;
    private String first_contact_phone;
    private int id;
    private String name;
    private String second_contact;
    private String second_contact_phone;
    private int template_id;
    private long u_time;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getFirst_contact() {
        return first_contact;
    }

    public void setFirst_contact(String first_contact) {
        this.first_contact = first_contact;
    }

    public String getFirst_contact_phone() {
        return first_contact_phone;
    }

    public void setFirst_contact_phone(String first_contact_phone) {
        this.first_contact_phone = first_contact_phone;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSecond_contact() {
        return second_contact;
    }

    public void setSecond_contact(String second_contact) {
        this.second_contact = second_contact;
    }

    public String getSecond_contact_phone() {
        return second_contact_phone;
    }

    public void setSecond_contact_phone(String second_contact_phone) {
        this.second_contact_phone = second_contact_phone;
    }

    public int getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(int template_id) {
        this.template_id = template_id;
    }

    public long getU_time() {
        return u_time;
    }

    public void setU_time(long u_time) {
        this.u_time = u_time;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence is seven strings interleaved with two ints, ending with the long u_time.
        // The constructor must keep the same types at the same positions, or every value after a
        // mismatch is misread.
        dest.writeString(this.address);
        dest.writeString(this.display_name);
        dest.writeString(this.first_contact);
        dest.writeString(this.first_contact_phone);
        // Read back with readInt, so id must stay an int on both sides.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.second_contact);
        dest.writeString(this.second_contact_phone);
        dest.writeInt(this.template_id);
        dest.writeLong(this.u_time);
    }

    /**
     * Leaves the strings null and the numbers 0 until set.
     */
    public SupplierModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Mirrors writeToParcel read for read.
     */
    protected SupplierModel(Parcel in) {
        this.address = in.readString();
        this.display_name = in.readString();
        this.first_contact = in.readString();
        this.first_contact_phone = in.readString();
        this.id = in.readInt();
        this.name = in.readString();
        this.second_contact = in.readString();
        this.second_contact_phone = in.readString();
        this.template_id = in.readInt();
        this.u_time = in.readLong();
    }

    /**
     * Creator resolves to Parcelable.Creator without an import, because the class implements
     * Parcelable and so inherits its member types.
     */
    public static final Creator<SupplierModel> CREATOR = new Creator<SupplierModel>() {
        @Override
        public SupplierModel createFromParcel(Parcel source) {
            return new SupplierModel(source);
        }

        @Override
        public SupplierModel[] newArray(int size) {
            return new SupplierModel[size];
        }
    };
}
