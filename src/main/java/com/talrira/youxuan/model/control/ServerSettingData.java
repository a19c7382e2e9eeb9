/*
 * Holds a tree of settings groups, handed to modules through getServerSetting on the delegate and
 * messenger types. It is one top-level object with a field per group, and each group is a static
 * nested Serializable class of plain getters and setters. Nearly every value is kept as a raw
 * String, so consumers parse on read; GiftBean.parseLong is the only built-in conversion and
 * CustomerServiceBean.isValid the only check. Setters neither validate nor synchronize, and any
 * group left unset reads back as null.
 */
package com.talrira.youxuan.model.control;

import com.android.sdk.common.toolbox.StringUtils;

import java.io.Serializable;

/**
 * No serialVersionUID is declared here or in any nested class, so the JVM derives one from each
 * class's shape. Adding, removing or renaming a field changes it, and instances serialized before
 * the change will then fail to deserialize.
 */
public class ServerSettingData implements Serializable{

    private GiftBean gift;
    private PlayerBean player;
    private CustomerServiceBean customer_service;
    private RecordBean record;
    /**
     * vip and post have getters but no setters, and nothing else in this class assigns them, so
     * they stay null unless deserialization or reflection fills them.
     */
    private VipBean vip;
    private PostBean post;
    private SystemBean system;
    private PreviewBean preview;
    private StaticsBean statics;
    private NetConditionModel net;
    private PCUploadBean upload;

    public VipBean getVip() {
        return vip;
    }

    public PostBean getPost() {
        return post;
    }

    public PCUploadBean getUpload() {
        return upload;
    }

    public void setUpload(PCUploadBean upload) {
        this.upload = upload;
    }

    public GiftBean getGift() {
        return gift;
    }

    public void setGift(GiftBean gift) {
        this.gift = gift;
    }

    public CustomerServiceBean getCustomer_service() {
        return customer_service;
    }

    public void setCustomer_service(CustomerServiceBean customer_service) {
        this.customer_service = customer_service;
    }

    public PlayerBean getPlayer() {
        return player;
    }

    public void setPlayer(PlayerBean player) {
        this.player = player;
    }


    public RecordBean getRecord() {
        return record;
    }

    public void setRecord(RecordBean record) {
        this.record = record;
    }

    public SystemBean getSystem() {
        return system;
    }

    public void setSystem(SystemBean system) {
        this.system = system;
    }


    public PreviewBean getPreview() {
        return preview;
    }

    public void setPreview(PreviewBean preview) {
        this.preview = preview;
    }


    public StaticsBean getStatics() {
        return statics;
    }

    public void setStatics(StaticsBean statics) {
        this.statics = statics;
    }

    public NetConditionModel getNet() {
        return net;
    }

    public void setNet(NetConditionModel net) {
        this.net = net;
    }

    /**
     * Retry counts and limit times are kept as unparsed strings with no unit attached and no
     * default. A caller must convert them itself and decide what to do on null or non-numeric
     * text, as GiftBean.parseLong does for its own value.
     */
    public static class NetConditionModel implements Serializable{
        private String net_switch;
        private String push_weak_retry_limit_time;
        private String push_weak_retry_count;
        private String push_fail_retry_count;
        private String push_fail_retry_limit_time;

        public String getNet_switch() {
            return net_switch;
        }
        public void setNet_switch(String net_switch) {
            this.net_switch = net_switch;
        }
        public String getPush_weak_retry_limit_time() {
            return push_weak_retry_limit_time;
        }
        public void setPush_weak_retry_limit_time(String push_weak_retry_limit_time) {
            this.push_weak_retry_limit_time = push_weak_retry_limit_time;
        }
        public String getPush_weak_retry_count() {
            return push_weak_retry_count;
        }
        public void setPush_weak_retry_count(String push_weak_retry_count) {
            this.push_weak_retry_count = push_weak_retry_count;
        }
        public String getPush_fail_retry_count() {
            return push_fail_retry_count;
        }

        public void setPush_fail_retry_count(String push_fail_retry_count) {
            this.push_fail_retry_count = push_fail_retry_count;
        }

        public String getPush_fail_retry_limit_time() {
            return push_fail_retry_limit_time;
        }

        public void setPush_fail_retry_limit_time(String push_fail_retry_limit_time) {
            this.push_fail_retry_limit_time = push_fail_retry_limit_time;
        }
    }

    /**
     * ipurl is stored and returned verbatim with no format check, so a caller building requests
     * from it must handle null or empty values.
     */
    public static class StaticsBean implements Serializable {

        private String ipurl;

        public String getIpurl() {
            return ipurl;
        }

        public void setIpurl(String ipurl) {
            this.ipurl = ipurl;
        }
    }

    /**
     * The two upload addresses are independent strings; either may be null when never set, and
     * neither getter falls back to the other.
     */
    public static class PCUploadBean implements Serializable {
        private String pc_video_upload_url;
        private String pc_video_resource_upload_url;

        public String getPc_video_upload_url() {
            return pc_video_upload_url;
        }

        public void setPc_video_upload_url(String pc_video_upload_url) {
            this.pc_video_upload_url = pc_video_upload_url;
        }

        public String getPc_video_resource_upload_url() {
            return pc_video_resource_upload_url;
        }

        public void setPc_video_resource_upload_url(String pc_video_resource_upload_url) {
            this.pc_video_resource_upload_url = pc_video_resource_upload_url;
        }
    }

    /**
     * max_time and min_time are separate strings, and nothing here checks that min is at most max,
     * so a consumer comparing them must parse both first.
     */
    public static class PreviewBean  implements Serializable {
        private String max_time;
        private String min_time;

        public String getMax_time() {
            return max_time;
        }

        public void setMax_time(String max_time) {
            this.max_time = max_time;
        }

        public String getMin_time() {
            return min_time;
        }

        public void setMin_time(String min_time) {
            this.min_time = min_time;
        }
    }

    /**
     * talrira_version is a raw string, so any version comparison has to parse it in the caller.
     */
    public static class SystemBean implements Serializable{
        private String talrira_version;

        public String getTalrira_version() {
            return talrira_version;
        }

        public void setTalrira_version(String talrira_version) {
            this.talrira_version = talrira_version;
        }
    }

    /**
     * min_record_time is a raw string with no default, so null is possible and the unit is left to
     * the caller.
     */
    public static class RecordBean implements Serializable{
        private String min_record_time;

        public String getMin_record_time() {
            return min_record_time;
        }

        public void setMin_record_time(String min_record_time) {
            this.min_record_time = min_record_time;
        }
    }

    /**
     * Most player fields start as null and need a null check before use; fee_audio and vod_format
     * are the exceptions, starting as "1" and 1.
     */
    public static class PlayerBean implements Serializable{
        private String bps;
        private String pull_sdk;
        private String link_status;
        private String push_sdk;
        private String format;
        private String whitening;
        private String beauty_param;
        private String hardware_decode;
        private String definition;
        private String resolution;
        /**
         * This default holds for any instance built through the constructor until setFee_audio
         * replaces it, and null is accepted as a replacement.
         */
        private String fee_audio = "1";
        private String fps;
        private String camera;
        /**
         * vod_format is an int rather than a String, so it can never be null, and it starts at 1
         * rather than Java's default 0.
         */
        private int vod_format = 1;

        public int getVod_format() {
            return vod_format;
        }

        public void setVod_format(int vod_format) {
            this.vod_format = vod_format;
        }

        public String getLink_status() {
            return link_status;
        }

        public void setLink_status(String link_status) {
            this.link_status = link_status;
        }

        public String getFee_audio() {
            return fee_audio;
        }

        public void setFee_audio(String fee_audio) {
            this.fee_audio = fee_audio;
        }

        public String getWhitening() {
            return whitening;
        }

        public void setWhitening(String whitening) {
            this.whitening = whitening;
        }

        public String getBps() {
            return bps;
        }

        public void setBps(String bps) {
            this.bps = bps;
        }

        public String getPush_sdk() {
            return push_sdk;
        }

        public void setPush_sdk(String push_sdk) {
            this.push_sdk = push_sdk;
        }

        public String getPull_sdk() {
            return pull_sdk;
        }

        public void setPull_sdk(String pull_sdk) {
            this.pull_sdk = pull_sdk;
        }

        public String getFps() {
            return fps;
        }

        public void setFps(String fps) {
            this.fps = fps;
        }

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public String getHardware_decode() {
            return hardware_decode;
        }

        public void setHardware_decode(String hardware_decode) {
            this.hardware_decode = hardware_decode;
        }

        public String getDefinition() {
            return definition;
        }

        public void setDefinition(String definition) {
            this.definition = definition;
        }

        public String getCamera() {
            return camera;
        }

        public void setCamera(String camera) {
            this.camera = camera;
        }

        public String getResolution() {
            return resolution;
        }

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }


        public String getBeauty_param() {
            return beauty_param;
        }

        public void setBeauty_param(String beauty_param) {
            this.beauty_param = beauty_param;
        }

    }

    public static class CustomerServiceBean implements Serializable{
        /**
         * Being an int, room_id reads 0 when never set, which isValid treats as no room.
         */
        private int room_id;
        private String passport;
        private String nickname;

        private String service_time;

        public String getService_time() {
            return service_time;
        }

        public void setService_time(String service_time) {
            this.service_time = service_time;
        }

        public int getRoom_id() {
            return room_id;
        }

        public void setRoom_id(int room_id) {
            this.room_id = room_id;
        }

        public String getPassport() {
            return passport;
        }

        public void setPassport(String passport) {
            this.passport = passport;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        /**
         * 0 and negative ids report invalid and positive ids valid: 0 and -1 give false, 1 gives
         * true. Passport, nickname and service_time play no part in the result.
         */
        public boolean isValid(){
            return room_id > 0;
        }
    }

    public static class GiftBean implements Serializable{
        private String gift_time_interval;

        public String getGift_time_interval() {
            return gift_time_interval;
        }

        public void setGift_time_interval(String gift_time_interval) {
            this.gift_time_interval = gift_time_interval;
        }

        /** Interval in milliseconds; defaults to 60 seconds when missing or malformed. */
        public long parseLong(){
            // Only strings passing StringUtils.isNotEmpty reach the parse; anything else goes
            // straight to the default. The text is read as whole seconds and scaled by 1000.
            if (StringUtils.isNotEmpty(gift_time_interval)) {
                try {
                    // Example: "30" gives 30000. A negative value is scaled rather than defaulted,
                    // so "-5" gives -5000.
                    return Long.parseLong(gift_time_interval) * 1000;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            return 60 * 1000;
        }
    }
    public static class VipBean implements Serializable {
         /**
          * vip_discount is returned as stored with no numeric parsing or range check, so a caller
          * applying it must convert and bound it itself.
          */
         private String vip_discount;

        public String getVip_discount() {
            return vip_discount;
        }

        public void setVip_discount(String vip_discount) {
            this.vip_discount = vip_discount;
        }
    }

    public static class PostBean implements Serializable {
        /**
         * post_tips is returned verbatim and may be null.
         */
        private String post_tips;

        public String getPost_tips() {
            return post_tips;
        }

        public void setPost_tips(String post_tips) {
            this.post_tips = post_tips;
        }
    }
}
