/*
 * Carries the login result under data: api_token plus user_info. LoginActivity saves user_info
 * with SharedUtils.putBean and the token separately under "token", which later requests send as a
 * "Bearer " Authorization header. Only the nested user class is Serializable.
 */
package com.zenlezo.lzb.bean;

import java.io.Serializable;

/**
 * Login answer: the API token and the user, which is stored locally (hence Serializable).
 */
public class Login_bean extends All_bean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * This wrapper is not Serializable; of its contents only user_info is stored, the token is
     * kept apart as a string.
     */
    public static class DataBean {
        private String api_token;
        private UserInfoBean user_info;

        public String getApi_token() {
            return api_token;
        }

        public void setApi_token(String api_token) {
            this.api_token = api_token;
        }

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public void setUser_info(UserInfoBean user_info) {
            this.user_info = user_info;
        }

        /**
         * The logged-in user as saved by SharedUtils.putBean; draw_count and energy are kept as text.
         */
        public static class UserInfoBean implements Serializable {
            /**
             * A fixed serialVersionUID keeps Java serialization from deriving one from the class
             * shape, so adding a field does not by itself change the stream version.
             */
            private static final long serialVersionUID = 1L;

            /**
             * id is an int, but draw_count and energy are Strings, so arithmetic needs parsing
             * first; Integer.parseInt throws on null or non-numeric text.
             */
            private int id;
            private String nickname;
            private String avatar;
            private String phone;
            private String invitation_code;
            private String draw_count;
            private String energy;
            /**
             * one_task is kept as the text the server sent; nothing here interprets it.
             */
            private String one_task;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getInvitation_code() {
                return invitation_code;
            }

            public void setInvitation_code(String invitation_code) {
                this.invitation_code = invitation_code;
            }

            public String getDraw_count() {
                return draw_count;
            }

            public void setDraw_count(String draw_count) {
                this.draw_count = draw_count;
            }

            public String getEnergy() {
                return energy;
            }

            public void setEnergy(String energy) {
                this.energy = energy;
            }

            public String getOne_task() {
                return one_task;
            }

            public void setOne_task(String one_task) {
                this.one_task = one_task;
            }
        }
    }
}
