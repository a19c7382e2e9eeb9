/*
 * Holds one SKU record: id, SPU id, price, original price, remaining inventory, VIP income, serial
 * number, spec, name, description and a WrapperMediaModel image. Getters and setters expose each
 * field, and setPrice and setSpu_id also have int overloads beside the long ones. writeToParcel
 * and the protected Parcel constructor copy all eleven values through an Android Parcel in one
 * shared order.
 */
package com.talrira.youxuan.model.biz;

import android.os.Parcel;
import android.os.Parcelable;

public class SkuModel implements Parcelable {

    private long id;
    private WrapperMediaModel image;
    private long original_price;
    private long price;
    private long remain_inventory;
    private String serial_number;
    private String spec;
    private long spu_id;
    private long vip_income;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Declared after the other fields; description and name are also the last two values
     * parcelled.
     */
    private String description;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public WrapperMediaModel getImage() {
        return image;
    }

    public void setImage(WrapperMediaModel image) {
        this.image = image;
    }

    /**
     * This long version sits beside setPrice(int) further down. An int argument picks the int
     * version and a long picks this one. Both store the same value, because int widens to long
     * exactly.
     */
    public void setPrice(long price) {
        this.price = price;
    }

    /**
     * Pairs with setSpu_id(int) below in the same way. For example, passing 7 as an int or as 7L
     * leaves spu_id equal to 7.
     */
    public void setSpu_id(long spu_id) {
        this.spu_id = spu_id;
    }




    public long getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(long original_price) {
        this.original_price = original_price;
    }

    public long getPrice() {
        return price;
    }

    /**
     * The int is widened to long on assignment, so price ends up equal to the argument.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public long getRemain_inventory() {
        return remain_inventory;
    }

    public void setRemain_inventory(long remain_inventory) {
        this.remain_inventory = remain_inventory;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public long getSpu_id() {
        return spu_id;
    }

    public void setSpu_id(int spu_id) {
        this.spu_id = spu_id;
    }

    public long getVip_income() {
        return vip_income;
    }

    public void setVip_income(long vip_income) {
        this.vip_income = vip_income;
    }


    public SkuModel() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        // A null image becomes a null marker and reads back as null. The flags pass through to
        // WrapperMediaModel.
        dest.writeParcelable(this.image, flags);
        dest.writeLong(this.original_price);
        dest.writeLong(this.price);
        dest.writeLong(this.remain_inventory);
        dest.writeString(this.serial_number);
        dest.writeString(this.spec);
        dest.writeLong(this.spu_id);
        dest.writeLong(this.vip_income);
        // description and name are written after vip_income, matching the last two reads in the
        // constructor.
        dest.writeString(this.description);
        dest.writeString(this.name);
    }

    /**
     * Reads the eleven values in the same order and with the same types as writeToParcel.
     */
    protected SkuModel(Parcel in) {
        this.id = in.readLong();
        // The class loader resolves the nested image class from the name stored in the parcel.
        this.image = in.readParcelable(WrapperMediaModel.class.getClassLoader());
        this.original_price = in.readLong();
        this.price = in.readLong();
        this.remain_inventory = in.readLong();
        this.serial_number = in.readString();
        this.spec = in.readString();
        this.spu_id = in.readLong();
        this.vip_income = in.readLong();
        this.description = in.readString();
        this.name = in.readString();
    }

    /**
     * The framework finds this field by name to rebuild SkuModel from a Parcel or to size typed
     * arrays.
     */
    public static final Parcelable.Creator<SkuModel> CREATOR = new Parcelable.Creator<SkuModel>() {
        @Override
        public SkuModel createFromParcel(Parcel source) {
            return new SkuModel(source);
        }

        @Override
        public SkuModel[] newArray(int size) {
            return new SkuModel[size];
        }
    };
}
