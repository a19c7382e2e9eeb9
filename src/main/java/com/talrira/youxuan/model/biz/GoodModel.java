/*
 * Holds one commodity entry: listing data such as prices, sales, images and promise text; nested
 * freight, supplier, SKU and detail-template models; selection state for the chosen SKU and
 * quantity; and income, refund and shipping values. Each field is a plain value with a getter and
 * setter, and no setter checks or updates any other field. writeToParcel and the Parcel
 * constructor move all 35 fields through an Android Parcel in one fixed order. Nested
 * WrapperMediaModel, FreightInfoModel, ServicePromisesModel, SkuModel, SupplierModel and
 * DetailTemplateInfo objects go through their own Parcelable code, so a GoodModel can be passed
 * between components whole.
 */
package com.talrira.youxuan.model.biz;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GoodModel implements Parcelable {
    /**
     * 商品id
     */
    private long id;
    /**
     * 商品名称
     */
    private String name;
    /**
     * 商品原价
     */
    private long original_price;
    /**
     * 商品价格
     */
    private long price;
    /**
     * 商品推荐语
     */
    private String recommend_word;
    /**
     * 商品销量
     */
    private long sales;
    /**
     * 商品状态
     */
    private int status;
    /**
     * 商品列表封面图片
     */
    private WrapperMediaModel cover_image;
    /**
     * 商品发货承诺
     */
    private String delivery_promises;
    /**
     * 商品运费描述
     */
    private String freight_description;
    /**
     * 商品运费信息
     */
    private FreightInfoModel freight_info;
    /**
     * 商品图片
     */
    private List<WrapperMediaModel> images;
    /**
     * 服务承诺
     */
    private List<ServicePromisesModel> service_promises;
    /**
     * 商品多规格列表
     */
    private List<SkuModel> skus;
    /**
     * 商品供货商
     */
    private SupplierModel supplier;
    /**
     * 供货商所在地
     */
    private String supplier_line;
    /**
     * VIP收益
     */
    private long vip_income;

    /**
     * 总素材数
     */
    private int material_count;

    /**
     * Parcelled right after recommend_word rather than in declaration order, so its position in
     * writeToParcel and in the Parcel constructor must stay matched.
     */
    private String co_recommend_word;
    /**
     * 商品创建时间
     */
    private long create_time;
    /**
     * 商品详情
     */
    private List<DetailTemplateInfo> detail_info;

    /**
     * 被选中的规格信息
     */
    private SkuModel selectSkuInfo;
    /**
     * 被选中规格的下标值 默认0
     */
    private int selectSkuIndex;
    /**
     * 用户选择的商品数量
     */
    private int amount;
    /**
     * 发货状态
     */
    private int deliver_status;
    /**
     * 收益
     */
    private int income;
    /**
     * 图片
     */
    private WrapperMediaModel image;
    /**
     * 最终收益
     */
    private long final_income;
    /**
     * 售后退款金额
     */
    private long refund_money;
    /**
     * 售后退款状态
     */
    private int refund_status;
    /**
     * 售后退货时间
     */
    private long refund_time;
    /**
     * 售后签收时间
     */
    private long sign_time;
    /**
     * 售后发货时间
     */
    private long start_shipping_time;
    /**
     * 总价
     */
    private long total_price;
    /**
     * 默认Sku的id
     */
    private long default_sku;

    /**
     * An SKU id stored as a long; nothing in this class looks it up in skus or ties it to
     * selectSkuInfo or selectSkuIndex.
     */
    public long getDefault_sku() {
        return default_sku;
    }

    public void setDefault_sku(long default_sku) {
        this.default_sku = default_sku;
    }

    public long getFinal_income() {
        return final_income;
    }

    public void setFinal_income(long final_income) {
        this.final_income = final_income;
    }

    public long getRefund_money() {
        return refund_money;
    }

    public void setRefund_money(long refund_money) {
        this.refund_money = refund_money;
    }

    public long getRefund_time() {
        return refund_time;
    }

    public void setRefund_time(long refund_time) {
        this.refund_time = refund_time;
    }

    public long getSign_time() {
        return sign_time;
    }

    public void setSign_time(long sign_time) {
        this.sign_time = sign_time;
    }

    public long getStart_shipping_time() {
        return start_shipping_time;
    }

    public void setStart_shipping_time(long start_shipping_time) {
        this.start_shipping_time = start_shipping_time;
    }

    public long getTotal_price() {
        return total_price;
    }

    public void setTotal_price(long total_price) {
        this.total_price = total_price;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public WrapperMediaModel getImage() {
        return image;
    }

    public void setImage(WrapperMediaModel image) {
        this.image = image;
    }

    public int getRefund_status() {
        return refund_status;
    }

    public void setRefund_status(int refund_status) {
        this.refund_status = refund_status;
    }

    /**
     * Returned as stored, with no check against skus, so an index of 0 can sit beside a null or
     * empty skus list; code that indexes into getSkus() needs its own bounds check.
     */
    public int getSelectSkuIndex() {
        return selectSkuIndex;
    }

    public void setSelectSkuIndex(int selectSkuIndex) {
        this.selectSkuIndex = selectSkuIndex;
    }

    public int getAmount() {
        return amount;
    }

    /**
     * Takes any int, including zero or a negative number; no limit from the SKU list is applied
     * here.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getDeliver_status() {
        return deliver_status;
    }

    public void setDeliver_status(int deliver_status) {
        this.deliver_status = deliver_status;
    }

    public int getIncome() {
        return income;
    }

    /**
     * income is an int and is parcelled with writeInt, unlike the long final_income and
     * vip_income, so it cannot hold more than 2147483647; changing its type means changing both
     * the writeInt and the readInt.
     */
    public void setIncome(int income) {
        this.income = income;
    }

    public SkuModel getSelectSkuInfo() {
        return selectSkuInfo;
    }

    /**
     * Stores only the reference; selectSkuIndex is left unchanged, so the index and the held
     * SkuModel agree only when both are set.
     */
    public void setSelectSkuInfo(SkuModel selectSkuInfo) {
        this.selectSkuInfo = selectSkuInfo;
    }

    public List<DetailTemplateInfo> getDetail_info() {
        return detail_info;
    }

    public void setDetail_info(List<DetailTemplateInfo> detail_info) {
        this.detail_info = detail_info;
    }

    public String getFreight_description() {
        return freight_description;
    }

    public void setFreight_description(String freight_description) {
        this.freight_description = freight_description;
    }

    public List<SkuModel> getSkus() {
        return skus;
    }

    /**
     * Keeps the caller's list reference without copying, so later changes to that list show
     * through getSkus() and are what writeToParcel writes.
     */
    public void setSkus(List<SkuModel> skus) {
        this.skus = skus;
    }

    public SupplierModel getSupplier() {
        return supplier;
    }

    public void setSupplier(SupplierModel supplier) {
        this.supplier = supplier;
    }

    public String getSupplier_line() {
        return supplier_line;
    }

    public void setSupplier_line(String supplier_line) {
        this.supplier_line = supplier_line;
    }

    public long getVip_income() {
        return vip_income;
    }

    public void setVip_income(long vip_income) {
        this.vip_income = vip_income;
    }

    public WrapperMediaModel getCover_image() {
        return cover_image;
    }

    public void setCover_image(WrapperMediaModel cover_image) {
        this.cover_image = cover_image;
    }

    public String getDelivery_promises() {
        return delivery_promises;
    }

    public void setDelivery_promises(String delivery_promises) {
        this.delivery_promises = delivery_promises;
    }

    public FreightInfoModel getFreight_info() {
        return freight_info;
    }

    public void setFreight_info(FreightInfoModel freight_info) {
        this.freight_info = freight_info;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setPrice(long price) {
        this.price = price;
    }

    public String getRecommend_word() {
        return recommend_word;
    }

    public void setRecommend_word(String recommend_word) {
        this.recommend_word = recommend_word;
    }

    public long getSales() {
        return sales;
    }

    public void setSales(long sales) {
        this.sales = sales;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<WrapperMediaModel> getImages() {
        return images;
    }

    public void setImages(List<WrapperMediaModel> images) {
        this.images = images;
    }

    public List<ServicePromisesModel> getService_promises() {
        return service_promises;
    }

    public void setService_promises(List<ServicePromisesModel> service_promises) {
        this.service_promises = service_promises;
    }

    public String getCo_recommend_word() {
        return co_recommend_word;
    }

    public void setCo_recommend_word(String co_recommend_word) {
        this.co_recommend_word = co_recommend_word;
    }

    /**
     * Leaves every numeric field at 0 and every reference null until setters fill them.
     */
    public GoodModel() {
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no special contents flag is reported.
        return 0;
    }

    /**
     * Writes 35 values, one per field, in an order that differs from declaration order; a Parcel
     * carries no field names, so the constructor must read the same types in exactly this
     * sequence. For example, swapping the writeLong of id with the writeString of name would make
     * the reader take string data as id's long and misalign every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the object's class name before its contents, and a null value is
        // written as a marker that readParcelable turns back into null.
        dest.writeParcelable(this.cover_image, flags);
        dest.writeString(this.delivery_promises);
        dest.writeString(this.freight_description);
        dest.writeParcelable(this.freight_info, flags);
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeLong(this.original_price);
        dest.writeLong(this.price);
        dest.writeString(this.recommend_word);
        dest.writeString(this.co_recommend_word);
        dest.writeLong(this.sales);
        dest.writeInt(this.status);
        // writeTypedList writes the element count and then each element without class names; a
        // null list is written as -1 and comes back as null from createTypedArrayList, and an
        // empty list comes back empty.
        dest.writeTypedList(this.images);
        dest.writeTypedList(this.service_promises);
        dest.writeTypedList(this.skus);
        dest.writeLong(this.vip_income);
        dest.writeParcelable(this.supplier, flags);
        dest.writeString(this.supplier_line);
        dest.writeLong(this.create_time);
        dest.writeTypedList(this.detail_info);
        // material_count travels between detail_info and default_sku, even though its accessors
        // sit at the end of the class.
        dest.writeInt(this.material_count);
        dest.writeLong(this.default_sku);
        // The selected SKU is parcelled as its own object, so after a round trip it is a separate
        // SkuModel instance, not the same reference as the matching element of skus.
        dest.writeParcelable(this.selectSkuInfo, flags);
        dest.writeInt(this.selectSkuIndex);
        dest.writeInt(this.amount);
        dest.writeInt(this.deliver_status);
        dest.writeInt(this.income);
        dest.writeParcelable(this.image, flags);
        dest.writeLong(this.final_income);
        dest.writeLong(this.refund_money);
        dest.writeInt(this.refund_status);
        dest.writeLong(this.refund_time);
        dest.writeLong(this.sign_time);
        dest.writeLong(this.start_shipping_time);
        dest.writeLong(this.total_price);
    }

    /**
     * Mirrors writeToParcel read for write; being protected, it is reached from outside the
     * package and subclasses only through CREATOR.
     */
    protected GoodModel(Parcel in) {
        // The class loader lets readParcelable resolve the class name stored by writeParcelable.
        this.cover_image = in.readParcelable(WrapperMediaModel.class.getClassLoader());
        this.delivery_promises = in.readString();
        this.freight_description = in.readString();
        this.freight_info = in.readParcelable(FreightInfoModel.class.getClassLoader());
        this.id = in.readLong();
        this.name = in.readString();
        this.original_price = in.readLong();
        this.price = in.readLong();
        this.recommend_word = in.readString();
        this.co_recommend_word = in.readString();
        this.sales = in.readLong();
        this.status = in.readInt();
        // Each list is rebuilt through its element type's CREATOR, so the type read at each
        // position must be the one written there.
        this.images = in.createTypedArrayList(WrapperMediaModel.CREATOR);
        this.service_promises = in.createTypedArrayList(ServicePromisesModel.CREATOR);
        this.skus = in.createTypedArrayList(SkuModel.CREATOR);
        this.vip_income = in.readLong();
        this.supplier = in.readParcelable(SupplierModel.class.getClassLoader());
        this.supplier_line = in.readString();
        this.create_time = in.readLong();
        this.detail_info = in.createTypedArrayList(DetailTemplateInfo.CREATOR);
        this.material_count = in.readInt();
        this.default_sku = in.readLong();
        this.selectSkuInfo = in.readParcelable(SkuModel.class.getClassLoader());
        this.selectSkuIndex = in.readInt();
        this.amount = in.readInt();
        this.deliver_status = in.readInt();
        this.income = in.readInt();
        this.image = in.readParcelable(WrapperMediaModel.class.getClassLoader());
        this.final_income = in.readLong();
        this.refund_money = in.readLong();
        this.refund_status = in.readInt();
        this.refund_time = in.readLong();
        this.sign_time = in.readLong();
        this.start_shipping_time = in.readLong();
        this.total_price = in.readLong();
    }

    /**
     * Android finds this static field by name when it rebuilds a GoodModel, including through
     * readParcelable in classes that nest one.
     */
    public static final Parcelable.Creator<GoodModel> CREATOR = new Parcelable.Creator<GoodModel>() {
        @Override
        public GoodModel createFromParcel(Parcel source) {
            return new GoodModel(source);
        }

        @Override
        public GoodModel[] newArray(int size) {
            return new GoodModel[size];
        }
    };

    public int getMaterial_count() {
        return material_count;
    }

    public void setMaterial_count(int material_count) {
        this.material_count = material_count;
    }
}
