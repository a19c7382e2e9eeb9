/*
 * Holds team figures as ints (member, order and team counts plus order income) and a MemberModel
 * list, with a getter and setter per field. writeToParcel writes the four ints and then the list.
 * The protected constructor, reached through CREATOR, reads them back in that order.
 */
package com.talrira.youxuan.model.biz;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class VipTeamModel implements Parcelable {
    private int member_count; // 会员数量
    private int order_count; // 订单数量
    private int order_income; // 订单收益
    private int team_count; // 团队总人数



    private List<MemberModel> member_list;


    public int getMember_count() {
        return member_count;
    }

    public void setMember_count(int member_count) {
        this.member_count = member_count;
    }

    public int getOrder_count() {
        return order_count;
    }

    public void setOrder_count(int order_count) {
        this.order_count = order_count;
    }

    public int getOrder_income() {
        return order_income;
    }

    public void setOrder_income(int order_income) {
        this.order_income = order_income;
    }

    public int getTeam_count() {
        return team_count;
    }

    public void setTeam_count(int team_count) {
        this.team_count = team_count;
    }

    public List<MemberModel> getMember_list() {
        return member_list;
    }

    public void setMember_list(List<MemberModel> member_list) {
        this.member_list = member_list;
    }


    public VipTeamModel() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four ints go in declaration order. The constructor reads them with readInt in the
        // same order, so reordering here alone would swap the counts.
        dest.writeInt(this.member_count);
        dest.writeInt(this.order_count);
        dest.writeInt(this.order_income);
        dest.writeInt(this.team_count);
        // The list goes last, each element with its class name. A null list reads back as an empty
        // list.
        dest.writeList(this.member_list);
    }

    protected VipTeamModel(Parcel in) {
        this.member_count = in.readInt();
        this.order_count = in.readInt();
        this.order_income = in.readInt();
        this.team_count = in.readInt();
        // An empty list is created first because readList only appends into an existing list.
        this.member_list = new ArrayList<MemberModel>();
        in.readList(this.member_list, MemberModel.class.getClassLoader());
    }

    /**
     * The framework finds this field by name to rebuild VipTeamModel from a Parcel.
     */
    public static final Parcelable.Creator<VipTeamModel> CREATOR = new Parcelable.Creator<VipTeamModel>() {
        @Override
        public VipTeamModel createFromParcel(Parcel source) {
            return new VipTeamModel(source);
        }

        @Override
        public VipTeamModel[] newArray(int size) {
            return new VipTeamModel[size];
        }
    };
}
