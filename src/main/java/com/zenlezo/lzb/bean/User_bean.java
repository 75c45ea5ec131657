/*
 * Wraps the current user's profile under data.user_info: contact and login identifiers, display
 * name, invitation code and avatar as text, plus the energy and draw counts as ints. Nothing is
 * checked, so data and user_info must be tested for null before reading a field.
 */
package com.zenlezo.lzb.bean;

/**
 * Current user's profile with energy and draw count.
 */
public class User_bean extends All_bean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null when the answer has no user_info block; every profile read goes through it.
         */
        private UserInfoBean user_info;

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public void setUser_info(UserInfoBean user_info) {
            this.user_info = user_info;
        }

        public static class UserInfoBean {
            /**
             * Kept as text so leading zeros and a plus sign survive.
             */
            private String phone;
            /**
             * Text field, with the same name as in Weixin_result and Weixin_userinfo.
             */
            private String openid;
            private String nickname;
            /**
             * Invitation code as text; Constant.SHARE_URL ends in "code=", so a code string can be
             * appended to it directly.
             */
            private String invitation_code;
            private String avatar;
            /**
             * Energy and draw count are plain ints, 0 until set, with no range check.
             */
            private int energy;
            private int draw_count;

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getOpenid() {
                return openid;
            }

            public void setOpenid(String openid) {
                this.openid = openid;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getInvitation_code() {
                return invitation_code;
            }

            public void setInvitation_code(String invitation_code) {
                this.invitation_code = invitation_code;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getEnergy() {
                return energy;
            }

            public void setEnergy(int energy) {
                this.energy = energy;
            }

            public int getDraw_count() {
                return draw_count;
            }

            public void setDraw_count(int draw_count) {
                this.draw_count = draw_count;
            }
        }
    }
}
